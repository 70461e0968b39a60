package es.pelvovio.weboffice.joffice.config.variables.reutilizables;

import com.sun.star.frame.XDispatchHelper;

/**
 * Variable reutilizable del documento: su contenido no viene en el XML, sino que se copia del
 * documento reutilizable del expediente que contiene su etiqueta (BEGINBODY_/ENDBODY_).
 * Dos variables son iguales si tienen el mismo nombre.
 */
public class VariableReutilizable {

	/** Nombre sin la marca, por ejemplo REUTILIZABLE_acta */
	private String name;

	/** Dispatcher con el que se copia y pega el contenido localizado */
	private XDispatchHelper contenido = null;

	private boolean bContenidoFound = false;
	private boolean bReemplazoCorrecto = false;

	/** URL del documento reutilizable donde se encontró el contenido */
	private String sURLDocumento = null;

	public VariableReutilizable(String nombre) {
		name = nombre;
	}

	//**************************************************
	// Métodos de acceso
	//**************************************************

	public String getName() {
		return name;
	}

	public void setContenido(XDispatchHelper dh) {
		contenido = dh;
	}

	public boolean isContenidoFound() {
		return bContenidoFound;
	}

	public void setContenidoFound(boolean bValor) {
		bContenidoFound = bValor;
	}

	public boolean isReemplazoCorrecto() {
		return bReemplazoCorrecto;
	}

	public void setReemplazoCorrecto(boolean bValor) {
		bReemplazoCorrecto = bValor;
	}

	public String getURLDocumento() {
		return sURLDocumento;
	}

	public void setURLDocumento(String sURL) {
		sURLDocumento = sURL;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof VariableReutilizable))
			return false;
		String otroNombre = ((VariableReutilizable) obj).getName();
		return name == null ? otroNombre == null : name.equals(otroNombre);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
