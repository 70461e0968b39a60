/*
 * Accepts file names by prefix, suffix or both; a null part is not checked, and with both null
 * every name is rejected. For example ("inf", ".odt") accepts "inf1.odt" but not "inf1.doc".
 */
package es.pelvovio.weboffice.util;

import java.io.File;
import java.io.FilenameFilter;

public class Filtro implements FilenameFilter {

	String inicioFichero;
	String finalFichero;
	
	
	public Filtro(String pInicio, String pFin){
		inicioFichero = pInicio;
		finalFichero = pFin;
	}
	
	public boolean accept(File dir, String name) {
		if(inicioFichero!=null && finalFichero!=null){
			return ((name.endsWith(finalFichero) && (name.startsWith(inicioFichero))));
		}else if(inicioFichero!=null){
			return (name.startsWith(inicioFichero));
		}else if (finalFichero!=null){
			return (name.endsWith(finalFichero));
		}else{
			return false;
		}
		
	}

}
