package es.pelvovio.weboffice.util;

import es.pelvovio.weboffice.WebOfficeConstantes;

import java.util.HashMap;

/**
 * Correspondencia entre los filtros de guardado de WebOffice (WebOfficeConstantes.OO_TIPO_DESTINO_*),
 * las extensiones de fichero y los tipos MIME.
 */
public class MimeType {

	private static MimeType instancia = null;

	/**
	 * Filtro de guardado -> extensión.
	 */
	private final HashMap<String, String> extensiones = new HashMap<String, String>();

	/**
	 * Extensión -> tipo MIME.
	 */
	private final HashMap<String, String> tiposMime = new HashMap<String, String>();

	private MimeType() {
		extensiones.put(WebOfficeConstantes.OO_TIPO_DESTINO_TXT, "txt");
		extensiones.put(WebOfficeConstantes.OO_TIPO_DESTINO_DOC, "doc");
		extensiones.put(WebOfficeConstantes.OO_TIPO_DESTINO_PDF, "pdf");
		extensiones.put(WebOfficeConstantes.OO_TIPO_DESTINO_RTF, "rtf");
		extensiones.put(WebOfficeConstantes.OO_TIPO_DESTINO_ODT, "odt");
		extensiones.put(WebOfficeConstantes.OO_TIPO_DESTINO_SXW, "sxw");
		extensiones.put(WebOfficeConstantes.OO_TIPO_DESTINO_HTML, "html");

		tiposMime.put("txt", "text/plain");
		tiposMime.put("doc", "application/msword");
		tiposMime.put("pdf", "application/pdf");
		tiposMime.put("rtf", "application/rtf");
		tiposMime.put("odt", "application/vnd.oasis.opendocument.text");
		tiposMime.put("sxw", "application/vnd.sun.xml.writer");
		tiposMime.put("html", "text/html");
	}

	public static synchronized MimeType getInstance() {
		if (instancia == null)
			instancia = new MimeType();
		return instancia;
	}

	/**
	 * Nombre del fichero sin su última extensión: "acta.v2.odt" da "acta.v2"; un nombre sin punto
	 * se devuelve tal cual.
	 */
	public String extractNameWithOutExtension(String sNombre) {
		int nPunto = sNombre.lastIndexOf('.');
		return nPunto == -1 ? sNombre : sNombre.substring(0, nPunto);
	}

	/**
	 * Extensión que corresponde a un filtro de guardado ("writer8" da "odt"), o null si el filtro
	 * no es uno de los de WebOffice.
	 */
	public String webOfficeTypeOf(String sFiltro) {
		return extensiones.get(sFiltro);
	}

	/**
	 * Tipo MIME de una extensión ("pdf" da "application/pdf"); application/octet-stream si no se
	 * conoce.
	 */
	public String mimeTypeOfExtension(String sExtension) {
		String sTipo = sExtension == null ? null : tiposMime.get(sExtension.toLowerCase());
		return sTipo == null ? "application/octet-stream" : sTipo;
	}
}
