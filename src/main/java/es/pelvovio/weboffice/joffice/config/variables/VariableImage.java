package es.pelvovio.weboffice.joffice.config.variables;

import java.util.ArrayList;

/**
 * Clase que contiene el nombre de la etiqueta de la variable de tipo imagen
 * del documento
 */
public class VariableImage extends VariableXML {
	
	/**
	   * Constructor por defecto de la clase.
	   * Inicializa todos sus miembros a valores por defecto.
	   */
		public VariableImage() {
			name = null;
			// Replaces the list from the field initializer with a new empty one.
			value = new ArrayList<String>();
		}
  
}
