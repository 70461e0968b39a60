/*
 * Holds one node of a tree of user data blocks: an id, a name, an ordered list of user fields and
 * a list of child blocks, plus a parent link kept both as an id and as an object reference. The
 * lists are handed out and taken in as the stored objects themselves, so callers read and change
 * them directly. Blocks sort by the numeric value of their id through compareTo.
 */
package es.pelvovio.weboffice.joffice.config.fields;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Clase que contiene el identificador, el nombre, los campos
 * y los subbloques de un bloque de datos de usuario
 * del documento
 */
public class BloqueDatos implements Comparable<Object> {

	
	protected BigDecimal id = null;
	protected BigDecimal idPadre = null;
	protected String name = null;
	/**
	 * Only stored and returned here; arrCampos keeps its insertion order whatever this flag holds.
	 */
	protected boolean bSortFieldsByName = false;
	protected ArrayList<CampoUsuario> arrCampos = new ArrayList<CampoUsuario>();
	protected ArrayList<BloqueDatos> arrSubBloques = new ArrayList<BloqueDatos>();
	protected BloqueDatos bloquePadre = null;

	//**************************************************
	// Métodos de acceso
	//**************************************************

	public void setId(BigDecimal newId){

		id = newId;

	}

	//**************************************************

	public BigDecimal getId(){

		return id;

	}

	//**************************************************

	public void setName(String pNombre){

		name = pNombre;

	}

	//**************************************************

	public String getName(){

		return name;

	}

	//**************************************************

	public void setCampos(ArrayList<CampoUsuario> newArrCampos){

		// The block keeps the caller's list object itself, so later changes the caller makes to
		// that list show up here.
		arrCampos = newArrCampos;

	}
	
	
	
	//**************************************************

	public ArrayList<CampoUsuario> getCampos(){

		return arrCampos;

	}
	
	
	//**************************************************

	public void addCampo(CampoUsuario campo){
		
		// contains compares with equals(Object), which CampoUsuario inherits unchanged, so only
		// the very same field object counts as already present.
		if(!arrCampos.contains(campo))
		  arrCampos.add(campo);
	}
	
	

	//**************************************************

	public void setSubBloques(ArrayList<BloqueDatos> newArrSubBloques){

		arrSubBloques = newArrSubBloques;

	}

	//**************************************************

	public ArrayList<BloqueDatos> getSubBloques(){

		return arrSubBloques;

	}

	//**************************************************

	public void setSortFieldsByName(boolean sortByName){
		this.bSortFieldsByName = sortByName;
	}
	
	//**************************************************
	
	public boolean isSortFieldsByName(){
		return bSortFieldsByName;
	}
	
	//**************************************************

	public void setIdPadre(BigDecimal pIdPadre){

		idPadre = pIdPadre;

	}

	//**************************************************

	public BigDecimal getIdPadre(){

		return idPadre;

	}


	//**************************************************

	public void setBloquePadre(BloqueDatos pBloquePadre){

		// The parent object and idPadre are set separately, and no method here keeps the two in
		// step.
		bloquePadre = pBloquePadre;

	}

	//**************************************************

	public BloqueDatos getBloquePadre(){

		return bloquePadre;

	}




	//*********************************************
  
	public String toString() {
		return name;
	}
  
    //*********************************************
    // Métodos relativos a interfaz Comparable:
    //*********************************************
    
  public int compareTo(Object arg0){
    
      BloqueDatos bloqueAux = (BloqueDatos)arg0;
      
      // Orders by BigDecimal value, so ids 2.0 and 2.00 compare as equal and 10 sorts after 9; a
      // null id on either side throws, and an argument that is not a BloqueDatos fails the cast.
      return getId().compareTo(bloqueAux.getId());
    
  }
  
  //*********************************************
  
  /// Compara dos bloques de campos de usuario
  public boolean equals(BloqueDatos compara){
    
    if (compara == null)
      return false;
      
    // Matches on the whole-number part only: ids 4.2 and 4.9 both give 4 and count as equal. A
    // null id on either block throws here.
    return compara.getId().longValue() == this.getId().longValue();
      
    
  }

}
