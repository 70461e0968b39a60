package es.pelvovio.weboffice.joffice.config;

/**
 * Clase encargada de obtener el origen de la plantilla.
 * 
 */
public class Source {

	/**
	 * Plain holder: every field starts null and each setter stores the value as given, with no
	 * checks, so every getter may return null.
	 */
	private String type = null;
	private String path = null;
	
	// Datos de Alfresco:
	private String locationAlfresco = null;
	private String userAlfresco = null;
	/**
	 * Kept and handed back exactly as set; this class applies no encoding to it.
	 */
	private String passAlfresco = null;
	private String rootSpaceAlfresco = null;
	/**
	 * Unlike its siblings this name starts with an upper-case letter; the getter and setter still
	 * use spaceStoreAlfresco.
	 */
	private String SpaceStoreAlfresco = null;
	private String uuidAlfresco = null;

	//**************************************************
	// Métodos de acceso
	//**************************************************
	
	public void setType(String nuevoTipo){

		type = nuevoTipo;

	}

	//**************************************************
	
	public String getType(){

		return type;

	}

	//**************************************************
	
	public void setPath(String nuevoPath){

		path = nuevoPath;

	}

	//**************************************************
	
	public String getPath(){

		return path;

	}


	/**
	 * @param locationAlfresco the locationAlfresco to set
	 */
	public void setLocationAlfresco(String locationAlfresco) {
		this.locationAlfresco = locationAlfresco;
	}


	/**
	 * @return the locationAlfresco
	 */
	public String getLocationAlfresco() {
		return locationAlfresco;
	}


	/**
	 * @param userAlfresco the userAlfresco to set
	 */
	public void setUserAlfresco(String userAlfresco) {
		this.userAlfresco = userAlfresco;
	}


	/**
	 * @return the userAlfresco
	 */
	public String getUserAlfresco() {
		return userAlfresco;
	}


	/**
	 * @param passAlfresco the passAlfresco to set
	 */
	public void setPassAlfresco(String passAlfresco) {
		this.passAlfresco = passAlfresco;
	}


	/**
	 * @return the passAlfresco
	 */
	public String getPassAlfresco() {
		return passAlfresco;
	}


	/**
	 * @param rootSpaceAlfresco the rootSpaceAlfresco to set
	 */
	public void setRootSpaceAlfresco(String rootSpaceAlfresco) {
		this.rootSpaceAlfresco = rootSpaceAlfresco;
	}


	/**
	 * @return the rootSpaceAlfresco
	 */
	public String getRootSpaceAlfresco() {
		return rootSpaceAlfresco;
	}


	/**
	 * @param spaceStoreAlfresco the spaceStoreAlfresco to set
	 */
	public void setSpaceStoreAlfresco(String spaceStoreAlfresco) {
		// The parameter differs from the field only in case, so no this. qualifier is needed.
		SpaceStoreAlfresco = spaceStoreAlfresco;
	}


	/**
	 * @return the spaceStoreAlfresco
	 */
	public String getSpaceStoreAlfresco() {
		return SpaceStoreAlfresco;
	}


	/**
	 * @param uuidAlfresco the uuidAlfresco to set
	 */
	public void setUuidAlfresco(String uuidAlfresco) {
		this.uuidAlfresco = uuidAlfresco;
	}


	/**
	 * @return the uuidAlfresco
	 */
	public String getUuidAlfresco() {
		return uuidAlfresco;
	}
	
	


}
