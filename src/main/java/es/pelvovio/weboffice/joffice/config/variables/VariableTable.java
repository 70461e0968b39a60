package es.pelvovio.weboffice.joffice.config.variables;

import java.util.ArrayList;

/**
 * Clase que contiene el nombre de la etiqueta de la variable de tipo tabla del documento
 */
public class VariableTable extends VariableXML{
 
	/**
	 * Null until setFormatTable is called. Nothing in this class falls back to the
	 * defaultFormatTable held by Variables.
	 */
	private String formatTable = null;
	/**
	 * Off unless setAutoFit(true) is called.
	 */
	private boolean autoFit = false;
	
	/**
	   * Constructor por defecto de la clase.
	   * Inicializa todos sus miembros a valores por defecto.
	   */
		public VariableTable() {
			name = null;
			value = new ArrayList<String>();
		}
		
		//**************************************************
		// Métodos propios de la clase
		//**************************************************

		/**
		* Permite cambiar el formato en la tabla de salida
		*
		* @param pNuevoFormato formato   
		**/
		public void setFormatTable(String pNuevoFormato){
		
		  formatTable = pNuevoFormato;
		
		}
		
		//**************************************************
		
		public String getFormatTable(){
			
			  return formatTable;
			
		}
		
		//**************************************************
		
		public void setAutoFit(boolean pValor){
			
			  autoFit = pValor;
			
		}
		
		//**************************************************
		
		public boolean getAutoFit(){
			
			  return autoFit;
			
		}
		
		
}
