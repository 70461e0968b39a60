/*
 * Describes one user field of a document: its name, a display text, an entered value, a default
 * value, a description and two flags, one for required and one for present. Fields are ordered and
 * matched by name only, while toString shows the text instead.
 */
package es.pelvovio.weboffice.joffice.config.fields;

/**
 * Clase que contiene el nombre del campo del usuario, el valor que se inserta
 * y si es obligatorio o no
 */
public class CampoUsuario implements Comparable<Object> {

	private String name = null;
	private String text = null;
	private boolean bRequerido = false; // false si es no requerido y true si es requerido
	private String defaultValue;
	private String description;
	private String value = null;
	private boolean bPresente;

	//*********************************************
	// Constructor:
	//*********************************************
  
	/**
   * Constructor por defecto
   */
	public CampoUsuario() {
		this.description = null;
		this.defaultValue = null;
		// All three start at the same values their declarations would give them; bPresente stays
		// false until setPresente is called.
		this.bPresente = false;
	}

	//**************************************************
	// Métodos de acceso
	//**************************************************

	public void setName(String pNombre){

		name = pNombre;

	}

	//**************************************************

	public String getName(){

		return name;

	}

	//**************************************************

	public void setText(String pValor){

		text = pValor;

	}

	//**************************************************

	public String getText(){

		return text;

	}

	//**************************************************

	public void setRequired(boolean pValue){

		bRequerido = pValue;

	}

	//**************************************************

	public boolean isRequired(){

		return bRequerido;

	}
	
	//**************************************************

	public void setValue(String pValue){

		value = pValue;

	}

	//**************************************************

	public String getValue(){

		return value;

	}
	
	//**************************************************

	public void setDefaultValue(String pValue){

		defaultValue = pValue;

	}

	//**************************************************

	public String getDefaultValue(){

		return defaultValue;

	}
	
	//**************************************************

	public void setDescription(String pValue){

		description = pValue;

	}

	//**************************************************

	public String getDescription(){

		return description;

	}
	
	
	//**************************************************

	public void setPresente(boolean pValue){

		bPresente = pValue;

	}

	//**************************************************

	public boolean isPresente(){

		return bPresente;

	}

	
	
	
	//*********************************************
  
	public String toString() {
		// Returns text, not name or value, so a list of fields shows their texts; a field with no
		// text shows as null.
		return text;
	}
  
    //*********************************************
    // Métodos relativos a interfaz Comparable:
    //*********************************************
    
	public int compareTo(Object arg0){
		CampoUsuario fieldAux = (CampoUsuario)arg0;
		// Case-sensitive character order: "Nombre" sorts before "nombre", since 'N' (78) minus 'n'
		// (110) gives -32. A null name on either side throws, as does an argument of another type.
		return getName().compareTo(fieldAux.getName());
	}
  
	//*********************************************
  
	//Compara dos campos de usuario
	public boolean equals(CampoUsuario compara){
		if (compara == null)
			return false;

		// Equal when the names match exactly; compara's name must not be null, while a null name
		// on this field just gives false.
		return compara.getName().equals(getName());
	}


}
