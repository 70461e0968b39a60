package es.pelvovio.weboffice.joffice.config;

import org.apache.log4j.Logger;

public class Storage {
	/**
	 * Shared by all instances. The parsing methods below log through it and return null instead of
	 * throwing.
	 */
	static Logger logger = Logger.getLogger(Storage.class);
	private String path = null;
	private String defaultType = null;

	//**************************************************
	// Métodos de acceso
	//**************************************************
	
	public void setPath(String nuevoPath){

		path = nuevoPath;

	}

	//**************************************************
	
	public String getPath(){

		return path;

	}

	//**************************************************
	
	public void setDefaultType(String nuevoDefaultType){

		defaultType = nuevoDefaultType;

	}

	//**************************************************
	
	public String getDefaultType(){

		return defaultType;

	}
	//-----------------------------------------------------------------------------------------------------------

	public String getServletSubida() {
		// For a path ending in "/srv/?docExp=42;nombDoc=a.odt" the result is everything before
		// "/?docExp", so it ends in "/srv".
		String strResul = path;
		if (strResul == null || strResul.equals("")) {
			logger.error("· [ Error ] No se puede obtener la ruta del Servlet de subida: path nulo o vacío");

			return null;
		} else if (!strResul.startsWith("http")) {
			logger.error("· [ Error ] No se puede obtener la ruta del Servlet de subida: No es una dirección http:");
			logger.error("- " + path);

			return null;

		} else {// Si comienza por "http"...
			try {

				//Buscamos la posición donde se encuentra "/?docExp" y sustraemos la cadena:
				final String subCadena = "/?docExp";
				// If the marker is absent, indexOf gives -1, substring throws, and the catch turns
				// that into null.
				int finalUrlServlet = strResul.indexOf(subCadena);

				strResul = strResul.substring(0,finalUrlServlet);

			} catch (Exception ex) {
				logger.error("· [ Error ] No se puede obtener la ruta del Servlet de subida:");
				// printStackTrace writes to standard error, not through the log4j logger.
				ex.printStackTrace();
				logger.error("· [ Error ] El path en el que se buscó el servlet es:");
				logger.error("- " + path);
				return null;
			}
		}

		return strResul;
	}


	public String getIdDocExp() {
		String strResul = path;
		if (strResul == null || strResul.equals("")) {
			logger.error("· [ Error ] No se puede obtener el idDocExp: path nulo o vacío");

			return null;
		} else if (!strResul.startsWith("http")) {
			logger.error("· [ Error ] No se puede obtener el idDocExp: No es una dirección http:");
			logger.error("- " + path);
			return null;

		} else {// Si comienza por "http"...
			try {

				//Buscamos la posición donde se encuentra "/?docExp=" 
				//y la posición donde se encuentra ";nombDoc=", y sustraemos la cadena:
				final String inicio = "/?docExp=";
				final String fin = ";nombDoc=";

				// The start is just past "/?docExp=" (9 chars) and the end is where ";nombDoc="
				// begins, so the example above yields "42". Without "/?docExp=" null is returned.
				if (strResul.indexOf(inicio) < 0)
					throw new IllegalArgumentException("Falta " + inicio);
				int inicioIDExp = strResul.indexOf(inicio)+inicio.length();
				int finIDExp = strResul.indexOf(fin);

				// If ";nombDoc=" is absent the end index is -1, substring throws and null is
				// returned.
				strResul = strResul.substring(inicioIDExp,finIDExp);

			} catch (Exception ex) {
				logger.error("· [ Error ] No se puede obtener el idDocExp:");
				ex.printStackTrace();
				logger.error("· [ Error ] El path en el que se buscó el idDocExp es:");
				logger.error("- " + path);
				return null;
			}
		}

		return strResul;
	}


	public String getNombreDoc() {
		String strResul = path;
		if (strResul == null || strResul.equals("")) {
			logger.error("· [ Error ] No se puede obtener el nombreDoc: path nulo o vacío");
			return null;

		} else if (strResul.startsWith("http")) {// Si comienza por "http"...
			try {

				//Buscamos la posición donde se encuentra ";nombDoc=" y sustraemos la cadena:
				final String subCadena = ";nombDoc=";
				// Everything after ";nombDoc=" is the name, for example "a.odt". Without
				// ";nombDoc=" null is returned.
				if (strResul.indexOf(subCadena) < 0)
					throw new IllegalArgumentException("Falta " + subCadena);
				int finNombDoc = strResul.indexOf(subCadena)+subCadena.length();

				strResul = strResul.substring(finNombDoc);

			} catch (Exception ex) {
				logger.error("· [ Error ] No se puede obtener el nombreDoc:");
				ex.printStackTrace();
				logger.error("· [ Error ] El path en el que se buscó el nombreDoc es:");
				logger.error("- " + path);
				return null;
			}
		} else {
			//Sustituir la barra invertida que reconoce el SO por la barra que reconoce javascript
			strResul = strResul.replaceAll("\\\\", "/");
			
			// With no slash, lastIndexOf gives -1, so the start is 0 and the whole path is
			// returned. Otherwise the result is "a.odt".
			int inicioNombDoc = strResul.lastIndexOf("/")+1;
			strResul = strResul.substring(inicioNombDoc);
		}

		return strResul;
	}

}
