/*
 * Groups the variables of a template by kind, in four lists for normal, table, image and paragraph
 * variables, together with the marker and the column, row and default table format settings. The
 * lists are created once and never replaced; callers fill them through the getters. The summary
 * methods read all four lists in a fixed order: image, normal, table, paragraph.
 */
package es.pelvovio.weboffice.joffice.config.variables;

import java.util.ArrayList;

/**
 * Clase que definen las variables de usuario
 */
public class Variables {
	private String mark = null;
	private String columnSeparator = null;
	private String rowSeparator = null;
	/**
	 * Kept apart from each VariableTable's own formatTable; nothing here copies one into the
	 * other.
	 */
	private String defaultFormatTable = null;
	
	/**
	 * Final and built here, so each getter always returns the same live list and anything added
	 * through it lands in this object.
	 */
	private final ArrayList<VariableNormal> variablesNormal = new ArrayList<VariableNormal>();
	private final ArrayList<VariableTable> variablesTable = new ArrayList<VariableTable>();
	private final ArrayList<VariableImage> variablesImage = new ArrayList<VariableImage>();
	private final ArrayList<VariableParagraph> variablesParagraph = new ArrayList<VariableParagraph>();

	
	//**************************************************
	// Métodos propios de la clase
	//**************************************************

	/**
	 * Permite cambiar la etiqueta de la variable de usuario
	 *
	 * @param strMarca nueva etiqueta.
	 **/
	public void setMark(String strMarca){

		mark = strMarca;

	}

	//**************************************************

	public String getMark(){

		return mark;

	}
	
	//**************************************************

	/**
	 * Permite cambiar el separador de columnas
	 *
	 */
	public void setColumnSeparator(String pColumnSeparator){

		columnSeparator = pColumnSeparator;
	}

	//**************************************************

	public String getColumnSeparator(){

		return columnSeparator;

	}
	
	//**************************************************

	/**
	 * Permite cambiar el separador de filas
	 *
	 */
	public void setRowSeparator(String pRowSeparator){

		rowSeparator = pRowSeparator;

	}

	//**************************************************

	public String getRowSeparator(){

		return rowSeparator;

	}
	
	//**************************************************
	
	/**
	 * Permite cambiar el formato por defecto de la tabla de salida
	 * @param pFormato formato
	 **/
	public void setDefaultFormatTable(String pFormato){
	  
	  defaultFormatTable = pFormato;
	  
	}
	
	//**************************************************
	
	public String getDefaultFormatTable(){
		
		  return defaultFormatTable;
		  
		}
	
	//**************************************************
	
	public ArrayList<VariableNormal> getVariablesNormal(){
	  return variablesNormal;
	}

	//**************************************************
	
	public ArrayList<VariableTable> getVariablesTable(){
	  return variablesTable;
	}
	
	//**************************************************

	public ArrayList<VariableImage> getVariablesImage(){
	  return variablesImage;
	}
	
	//**************************************************

	public ArrayList<VariableParagraph> getVariablesParagraph(){
	  return variablesParagraph;
	}

	//**************************************************
	
	public int getNumTotalVariables(){
		// Sum of the four list sizes; for example 2 normal, 1 table, no image and 1 paragraph
		// variable give 4.
		int nTotal = 0;
		if(variablesNormal != null){
			nTotal += variablesNormal.size();
		}
		if(variablesTable != null){
			nTotal += variablesTable.size();
		}
		if(variablesImage != null){
			nTotal += variablesImage.size();
		}
		if(variablesParagraph != null){
			nTotal += variablesParagraph.size();
		}
		return nTotal;
	}
	
	//**************************************************
	
	public ArrayList<String> getNombresVariables(){
		// Names come out image first, then normal, table and paragraph, each in list order; a name
		// repeated across lists, or a null name, is kept as it is. Example: image "logo" and
		// normal "fecha" give ["logo", "fecha"].
		ArrayList<String> arrNombres = new ArrayList<String>();
		VariableXML variableAux = null;
		
		for(int i=0; i < variablesImage.size(); i++){
			variableAux = variablesImage.get(i);
			arrNombres.add(variableAux.getName());
		}
		
		for(int i=0; i < variablesNormal.size(); i++){
			variableAux = variablesNormal.get(i);
			arrNombres.add(variableAux.getName());
		}
		
		for(int i=0; i < variablesTable.size(); i++){
			variableAux = variablesTable.get(i);
			arrNombres.add(variableAux.getName());
		}
		
		for(int i=0; i < variablesParagraph.size(); i++){
			variableAux = variablesParagraph.get(i);
			arrNombres.add(variableAux.getName());
		}
		
		return arrNombres;
	}
	
	//**************************************************
	
	public ArrayList<VariableXML> getTodasVariables(){
		// Same order as getNombresVariables, holding the variable objects themselves, so changes
		// made to them show in the typed lists; only the returned list is new.
		ArrayList<VariableXML> arrVariables = new ArrayList<VariableXML>();
		VariableXML variableAux = null;
		
		for(int i=0; i < variablesImage.size(); i++){
			variableAux = variablesImage.get(i);
			arrVariables.add(variableAux);
		}
		
		for(int i=0; i < variablesNormal.size(); i++){
			variableAux = variablesNormal.get(i);
			arrVariables.add(variableAux);
		}
		
		for(int i=0; i < variablesTable.size(); i++){
			variableAux = variablesTable.get(i);
			arrVariables.add(variableAux);
		}
		
		for(int i=0; i < variablesParagraph.size(); i++){
			variableAux = variablesParagraph.get(i);
			arrVariables.add(variableAux);
		}
		
		return arrVariables;
	}

}
