package es.pelvovio.weboffice.swing;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro de ficheros de JFileChooser por extensiones. Los directorios se 
 * aceptan siempre para poder navegar.
 */
public class FileFilterEx extends FileFilter {

	/** Extensiones aceptadas, sin punto */
	private final String[] extensiones;

	/** Descripción que muestra el diálogo */
	private final String descripcion;

	/**
	 * @param extensiones Extensiones aceptadas (sin punto)
	 * @param descripcion Descripción del filtro
	 */
	public FileFilterEx(String[] extensiones, String descripcion) {
		this.extensiones = extensiones;
		this.descripcion = descripcion;
	}

	@Override
	public boolean accept(File f) {
		if (f.isDirectory()) return true;
		String nombre = f.getName().toLowerCase();
		for (String ext : extensiones) {
			if (nombre.endsWith("." + ext.toLowerCase())) return true;
		}
		return false;
	}

	@Override
	public String getDescription() {
		return descripcion;
	}
}
