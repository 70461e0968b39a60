/*
 * Holds application-wide static state shared between classes: the local and original paths of the
 * document, its original content as bytes, the open document, the loaded XML configuration and a
 * modified flag. The getters and setters read and write the public static fields directly, so
 * every caller sees the same values. UtilidadesStatic.getVariables reads the configuration without
 * a null check, so setConfiguracionXML must run first; otherwise that method catches the exception
 * and returns an empty list.
 */
package es.pelvovio.weboffice.util;

import es.pelvovio.weboffice.joffice.config.OOConfig;
import es.pelvovio.weboffice.joffice.document.OODocument;

public class WebOfficeInformador {

	/**
	 * Ruta destino local
	 */
	public static String strRutaLocalDeDocumento = null;
	/**
	 * Ruta original del Documento
	 */
	public static String strRutaOriginalDocumento = null;
	/**
	 * Contenido original del Documento
	 */
	public static byte[] ficheroOriginalAlfresco = null;
	/**
	 * Informacion del documento OpenOffice
	 */
	public static OODocument ooDocumento = null;
	/**
	 * Configuración XML
	 */
	public static OOConfig configuracionXML = null;
	/**
	 * Determina si ha sido modificado el documento
	 */
	public static boolean bDocumentoModificado = false;
	
	public static String getRutaLocalDeDocumento() {
		return strRutaLocalDeDocumento;
	}
	public static void setRutaLocalDeDocumento(String pValor) {
		WebOfficeInformador.strRutaLocalDeDocumento = pValor;
	}

	/**
	 * The setter keeps the array it is given without copying it, so later changes made by the
	 * caller are visible here.
	 */
	public static byte[] getFicheroOriginalAlfresco() {
		return ficheroOriginalAlfresco;
	}
	public static void setFicheroOriginalAlfresco(byte[] pValor) {
		WebOfficeInformador.ficheroOriginalAlfresco = pValor;
	}	
	public static String getRutaOriginalDocumento() {
		return strRutaOriginalDocumento;
	}

	public static void setRutaOriginalDocumento(String pValor) {
		WebOfficeInformador.strRutaOriginalDocumento = pValor;
	}
	public static OOConfig getConfiguracionXML() {
		return configuracionXML;
	}
	public static void setConfiguracionXML(OOConfig pConfig) {
		WebOfficeInformador.configuracionXML = pConfig;
	}

	public static boolean isDocumentoModificado() {
		return bDocumentoModificado;
	}
	/**
	 * This class never sets the flag itself; callers must raise it and clear it.
	 */
	public static void setDocumentoModificado(boolean pValor) {
		WebOfficeInformador.bDocumentoModificado = pValor;
	}	
	
	//Funciones estaticas de apoyo
	
	public static String getServletSubida(){
		// Returns null instead of throwing when no configuration is loaded or it has no storage
		// section; the next two helpers use the same guard.
		if (configuracionXML ==null || configuracionXML.getStorage() == null) return null;
		return configuracionXML.getStorage().getServletSubida();
	}
	
	public static String getIdDocExp(){
		if (configuracionXML ==null || configuracionXML.getStorage() == null) return null;
	
		return configuracionXML.getStorage().getIdDocExp();
	}
	
	public static String getNombreDoc(){
		if (configuracionXML ==null || configuracionXML.getStorage() == null) return null;
	
		return configuracionXML.getStorage().getNombreDoc();
	}

	public static OODocument getOODocumento() {
		return ooDocumento;
	}

	public static void setOODocumento(OODocument ooDoc) {
		WebOfficeInformador.ooDocumento = ooDoc;
	}
	
}
