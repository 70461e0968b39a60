package es.pelvovio.weboffice.joffice.config.variables;

import es.pelvovio.weboffice.joffice.config.CopiesParagraph;

import java.util.ArrayList;

/**
 * Clase que contiene el nombre de la etiqueta de la variable de tipo parrafo del documento
 * y el vector de los párrafos del XML que se insertarán en él
 */
public class VariableParagraph extends VariableXML {
  private ArrayList<CopiesParagraph> arrCopies;
  
  /**
   * Constructor por defecto de la clase.
   * Inicializa todos sus miembros a valores por defecto.
   */
  public VariableParagraph(){
    name = null;
    arrCopies = new ArrayList<CopiesParagraph>();
    value = new ArrayList<String>();
  }
  
  public CopiesParagraph getCopyParagraph(int nPosition){
	  // Throws IndexOutOfBoundsException for a position outside 0..size-1.
	  return arrCopies.get(nPosition);
  }

  /**
   * Valor del primer párrafo de la copia indicada, tal como se leyó del XML
   * (también antes del reemplazo de variables)
   */
  public String getValue(int nPosition){
	  return getCopyParagraph(nPosition).getParagraph(0).getValue();
  }
  
  
  public ArrayList<CopiesParagraph> getVector(){
	  // Returns the live list, so paragraph copies are added to it directly.
	  return arrCopies;
  }

}
