/*
 * SUSTITUTO (stand-in) del cliente del repositorio documental, que no se puede obtener aquí:
 * operaciones sobre el repositorio que usa WebOffice (alfresco/AlfrescoServices).
 */
package es.pelvovio.gestor;

import es.pelvovio.gestor.util.Fichero;

import java.util.Properties;

import org.alfresco.webservice.types.Reference;

public interface GestionDocumentosCompleja {

	/** Abre sesión en el espacio rootSpace del almacén spaceStore del repositorio location */
	void iniciarSesion(String location, String user, String password, String rootSpace,
			String spaceStore) throws Exception;

	Reference getReferenciaPorUuid(String uuid) throws Exception;

	void actualizarContenido(Reference referencia, byte[] contenido) throws Exception;

	/** Metadatos del nodo: name y content (contentUrl=...|mimetype=...|...) */
	Properties recuperarMetadatos(String uuid) throws Exception;

	/** Cambia los metadatos indicados; el resto se conserva */
	void actualizarMetadatos(String uuid, Properties metadatos) throws Exception;

	Fichero recuperarFichero(String uuid) throws Exception;

	void terminarSesion() throws Exception;
}
