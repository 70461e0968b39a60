/*
 * Base for template variables: a tag name, a list of string values indexed by position, and four
 * status flags recording whether the variable was found in the document, in the XML, whether its
 * class was found and whether its replacement succeeded. The normal, image, table and paragraph
 * subclasses reset the name and value list in their constructors. Variables sort by name.
 */
package es.pelvovio.weboffice.joffice.config.variables;

import java.util.ArrayList;

/**
 * Clase que contiene el nombre de la etiqueta de la variable de la plantilla del documento
 * y el valor que se insertará en él
 */

public class VariableXML implements Comparable<Object>{
  protected String name;
  protected ArrayList<String> value = new ArrayList<String>();
  
  /**
   * Both found-flags start true and stay so until a setter clears them.
   */
  protected boolean bFoundInDocument = true;
  protected boolean bClassFound;
  /**
   * Read and written through isReemplazoCorrecto and setReemplazoCorrecto.
   */
  protected boolean bReemplazada;
  protected boolean bFoundInXML = true;

	//*********************************************
	// Constructor:
	//*********************************************
  public VariableXML(){	
	  bClassFound = true;
	  bReemplazada = false;
  }

	//**************************************************
	// Métodos de acceso
	//**************************************************
  
  public void setFoundInDocument(boolean bValor){
  	bFoundInDocument = bValor;
  }
  
  //**************************************************
  
  public boolean isFoundInDocument(){
  	return bFoundInDocument;
  }
  
  //**************************************************
  
  public void setFoundInXML(boolean bValor){
  	bFoundInXML = bValor;
  }
  
  //**************************************************
  
  public boolean isFoundInXML(){
  	return bFoundInXML;
  }
  
    //**************************************************
    
    public void setClassFound(boolean bValor){
      bClassFound = bValor;
    }
    
    //**************************************************
    
    public boolean isClassFound(){
      return bClassFound;
    }
    
    //**************************************************
    
    public void setReemplazoCorrecto(boolean bValor){
      bReemplazada = bValor;
    }
    
    //**************************************************
    
    public boolean isReemplazoCorrecto(){
      return bReemplazada;
    }
    
  
  //**************************************************

  public void setName(String nuevoNombre){

    name = nuevoNombre;

  }

  //**************************************************

  public String getName(){

    return name;

  }

  //**************************************************
  
  public void setValue(String pValor, int nPosition){
    // Inserts rather than overwrites: with values ["a", "b"], setValue("x", 1) gives ["a", "x",
    // "b"]. A position above the current size throws IndexOutOfBoundsException.
    value.add(nPosition, pValor);
  }
  
  
  
  //**************************************************
  
  public String getValue(int nPosition){
    // Throws IndexOutOfBoundsException when no value sits at that position.
    return value.get(nPosition);
  }
  
	//*********************************************
  
	public String toString() {
		return name;
	}
	
    //*********************************************
    // Métodos relativos a interfaz Comparable:
    //*********************************************
    
	public int compareTo(Object arg0){
		VariableXML variableAux = (VariableXML)arg0;
		// Case-sensitive order by name; a null name on either side throws.
		return getName().compareTo(variableAux.getName());
	}
}
