/*
 * Stores and fetches one document in an Alfresco repository through the InterfazAlfrescoWS client,
 * using the location, user, password, root space, space store and uuid held in the OOConfig
 * source. Each method opens a session, does its work, then ends the session. On any exception it
 * tries to end the session and then throws an OOException, so callers see only that type.
 */
package es.pelvovio.weboffice.alfresco;

import es.pelvovio.gestor.GestionDocumentosCompleja;
import es.pelvovio.gestor.alfrescoImplWS.InterfazAlfrescoWS;
import es.pelvovio.gestor.util.Fichero;
import es.pelvovio.weboffice.joffice.config.OOConfig;
import es.pelvovio.weboffice.joffice.exception.OOException;
import es.pelvovio.weboffice.util.MimeType;

import java.util.Properties;

import org.alfresco.webservice.types.Reference;
import org.apache.log4j.Logger;

public class AlfrescoServices {

	public static Logger log = Logger.getLogger(AlfrescoServices.class);

	/**
	 * Overwrites the content of the node found by uuid, then renames it and changes its mimetype
	 * to match sFileType. MimeType first maps sFileType to an extension, then maps that extension
	 * to a mime type.
	 */
	public static void guardar(OOConfig oOConfig, byte[] contenido, String sFileType)
			throws OOException {
		
		log.info("[ Info ] Iniciando guardado de documento en Alfesco");

		GestionDocumentosCompleja apiAlfresco = null;
		try {

			apiAlfresco = new InterfazAlfrescoWS();

			String location =  oOConfig.getSource().getLocationAlfresco();
			String user = oOConfig.getSource().getUserAlfresco();
			String password = oOConfig.getSource().getPassAlfresco();
			String rootSpace = oOConfig.getSource().getRootSpaceAlfresco();
			String spaceStore =oOConfig.getSource().getSpaceStoreAlfresco();
			String uuid = oOConfig.getSource().getUuidAlfresco();
			
			// The password is read but left out of the logged parameters.
			log.info("[ Info ] Iniciando sesión Alfresco con los siguientes parámetros: ");
			log.info("location: " + location);
			log.info("user: " + user);
			log.info("rootSpace: " + rootSpace);
			log.info("spaceStore: " + spaceStore);
			log.info(" uuid: " + uuid);
			
			// The session must be open before any reference, content or metadata call below.
			apiAlfresco.iniciarSesion(location, user, password, rootSpace,
					spaceStore);

			Reference ref = apiAlfresco.getReferenciaPorUuid(uuid);
			// Content is replaced before the metadata is touched, so a later failure leaves the
			// new bytes under the old name and mimetype.
			apiAlfresco.actualizarContenido(ref, contenido);

			MimeType mime = MimeType.getInstance();
			String extension = mime.webOfficeTypeOf(sFileType);
			String mimeType = mime.mimeTypeOfExtension(extension);
			
			Properties metadatos = apiAlfresco.recuperarMetadatos(ref.getUuid());
			String nombreMetadato = metadatos.getProperty("name");
			String contentMetadato = metadatos.getProperty("content");
			// Valor entre "mimetype=" y el siguiente separador '|'
			String mimeTypeMetadato = contentMetadato.substring(
					contentMetadato.indexOf("mimetype=") + 9, 
					contentMetadato.indexOf("|", 
					contentMetadato.indexOf("mimetype=")));
			
			// If extractNameWithOutExtension gives "informe" for "informe.doc" and the extension
			// is "pdf", the stored name becomes "informe.pdf".
			String nombre = mime.extractNameWithOutExtension(nombreMetadato);
			nombre += "." + extension;
			// With content "mimetype=application/msword|size=10", the substring above yields
			// "application/msword". replaceFirst uses that value as a regex pattern and swaps only
			// its first match for the new mime type.
			contentMetadato = 
				contentMetadato.replaceFirst(mimeTypeMetadato, mimeType);
			
			// Only name and content are sent in the update.
			Properties nuevosMetadatos = new Properties();
			nuevosMetadatos.setProperty("name", nombre);
			nuevosMetadatos.setProperty("content", contentMetadato);
			apiAlfresco.actualizarMetadatos(ref.getUuid(), nuevosMetadatos);
			
			apiAlfresco.terminarSesion();

			
			log.info("[ Info ] Guardado en sesión Alfresco terminado con éxito y sesión cerrada");
		} catch (Exception e) {
			log.error("· [ Error ] Errores en el proceso de guardado Alfresco: ");
			e.printStackTrace();
			// If ending the session also fails, the OOException thrown reports the session
			// failure, not the save failure. The original exception is only printed.
			try {
				apiAlfresco.terminarSesion();
				log.info("[ Info ] Cerrada la sesión Alfresco tras producirse errores");
			} catch (Exception ex) {
				log.info("[ Info ] No se ha podido cerrar la sesión Alfresco tras producirse errores: ");
				ex.printStackTrace();
				throw new OOException(
						"No se ha podido finalizar la sesion de Alfresco");
			}
			throw new OOException(
					"Error al guardar el documento en Alfresco");
		}
	}

	/**
	 * Returns the Fichero that the client gives for the configured uuid. It follows the same
	 * session steps and error handling as guardar.
	 */
	public static Fichero recuperarFichero(OOConfig oOConfig)
			throws OOException {

		log.info("[ Info ] Iniciando recuperación de documento en Alfesco");
		
		GestionDocumentosCompleja apiAlfresco = null;
		try {

			apiAlfresco = new InterfazAlfrescoWS();

			String location =  oOConfig.getSource().getLocationAlfresco();
			String user = oOConfig.getSource().getUserAlfresco();
			String password = oOConfig.getSource().getPassAlfresco();
			String rootSpace = oOConfig.getSource().getRootSpaceAlfresco();
			String spaceStore =oOConfig.getSource().getSpaceStoreAlfresco();
			String uuid = oOConfig.getSource().getUuidAlfresco();
			
			log.info("[ Info ] Iniciando sesión Alfresco con los siguientes parámetros: ");
			log.info("location: " + location);
			log.info("user: " + user);
			log.info("rootSpace: " + rootSpace);
			log.info("spaceStore: " + spaceStore);
			log.info(" uuid: " + uuid);
			
			apiAlfresco.iniciarSesion(location, user, password, rootSpace,
					spaceStore);

			Fichero fichero = apiAlfresco.recuperarFichero(uuid);

			// The session is ended before the file is returned, so the Fichero is used after the
			// connection is closed.
			apiAlfresco.terminarSesion();

			log.info("[ Info ] Fichero Alfresco recuperado: " + fichero);
			log.info("[ Info ] Sesión Alfresco terminada con éxito");
			return fichero;
		} catch (Exception e) {
			log.error("· [ Error ] Errores en el proceso de recuperación fichero Alfresco: ");
			e.printStackTrace();
			try {
				apiAlfresco.terminarSesion();
				log.info("[ Info ] Cerrada la sesión Alfresco tras producirse errores");
			} catch (Exception ex) {
				log.info("[ Info ] No se ha podido cerrar la sesión Alfresco tras producirse errores: ");
				ex.printStackTrace();
				throw new OOException(
						"No se ha podido finalizar la sesion de Alfresco");
			}
			throw new OOException(
					"Error al recuperar el documento de Alfresco");
		}

	}
}
