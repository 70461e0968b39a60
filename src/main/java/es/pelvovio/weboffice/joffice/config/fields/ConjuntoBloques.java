/*
 * Keeps a flat, insertion-ordered list of data blocks and looks up blocks by id and fields by name
 * across them. Each field lookup rebuilds a combined field list from the blocks.
 */
package es.pelvovio.weboffice.joffice.config.fields;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ConjuntoBloques {

	private ArrayList<BloqueDatos> arrBloques = new ArrayList<BloqueDatos>();
	
	//-------------------------------------------------------------------------------------------
	
	public ArrayList<BloqueDatos> getBloques(){
		return arrBloques;
	}
	
	//-------------------------------------------------------------------------------------------
	
	public void addBloque(BloqueDatos newBloque){
		// The duplicate check goes through equals(Object), which BloqueDatos inherits, so only the
		// same block object is skipped.
		if(!arrBloques.contains(newBloque)){
		  arrBloques.add(newBloque);
		}
	}
	
	//-------------------------------------------------------------------------------------------
	
	/**
	 * Busca el bloque que tenga el id buscado como parámetro y lo devuelve.
	 * Si no lo encuentra devuelve null.
	 */
	  public BloqueDatos obtenerBloque(BigDecimal idBuscado){
	    
		if(idBuscado == null){
		  return null;
		}

	    for(BloqueDatos bloqueAux : arrBloques){
	      // Blocks with a null id are passed over; ids compare by whole-number part, so a search
	      // for 3.7 returns the first block whose id is 3.
	      if(bloqueAux.getId() != null && bloqueAux.getId().longValue() == idBuscado.longValue()){
	    	return bloqueAux;
	      }
	    }
	    
	    return null;
	  }
	  
	  
	  //-------------------------------------------------------------------------------------------
		
		public ArrayList<CampoUsuario> getAllCampos(){
			
			ArrayList<CampoUsuario> arrTodosCampos = new ArrayList<CampoUsuario>();
			
			for(BloqueDatos bloqueAux : arrBloques){
				// Only the fields held directly by the top-level blocks are gathered; sub-blocks
				// are not walked, and a field held by two blocks appears twice.
				for(CampoUsuario campoAux : bloqueAux.getCampos()){
					arrTodosCampos.add(campoAux);
				}
			}
			
			return arrTodosCampos;
		}
	  
	    //-------------------------------------------------------------------------------------------
		
		public CampoUsuario getCampoByName(String nombreCampo){
			
			CampoUsuario campoEncontrado = null;
			
			for(CampoUsuario campoAux : getAllCampos()){
				
				// nombreCampo must not be null; the first field in block order with that exact
				// name wins.
				if(nombreCampo.equals(campoAux.getName())){
					campoEncontrado = campoAux;
					break;
				}
				
			}
			
			return campoEncontrado;
		}
}
