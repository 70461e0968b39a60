/*
 * SUSTITUTO (stand-in) del cliente del repositorio documental, que no se puede obtener aquí:
 * contenido de un fichero recuperado del repositorio.
 */
package es.pelvovio.gestor.util;

public class Fichero {

	private final byte[] contenido;

	public Fichero(byte[] contenido) {
		this.contenido = contenido;
	}

	public byte[] getContenido() {
		return contenido;
	}
}
