/*
 * SUSTITUTO (stand-in) del cliente del repositorio documental, que no se puede obtener aquí:
 * referencia a un nodo del repositorio, identificado por su uuid.
 */
package org.alfresco.webservice.types;

public class Reference {

	private final String uuid;

	public Reference(String uuid) {
		this.uuid = uuid;
	}

	public String getUuid() {
		return uuid;
	}
}
