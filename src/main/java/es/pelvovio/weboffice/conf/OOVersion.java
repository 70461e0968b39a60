/*
 * Holds an office executable file, its version text and a LibreOffice flag; toString and equals
 * use only the version text and the flag, never the file.
 */
package es.pelvovio.weboffice.conf;

import java.io.File;

public class OOVersion {
	
	File ooExecutable			=	null;
	String ooVersionExe			=	null;
	boolean esLibreOffice		=	false;
	
	public File getOoExecutable(){
		
		return ooExecutable;
	}
	
	public void setOoExecutable(File pExecutable){
				
		ooExecutable = pExecutable;
	}
	
	public String getOoVersionExe(){
		
		return ooVersionExe;
	}
	
	public void setOoVersionExe(String pVersionExe){
		
		ooVersionExe = pVersionExe;
	}
	
	public boolean isEsLibreOffice(){
		
		return esLibreOffice;
	}
	
	public void setEsLibreOffice(boolean esLibreOffice){
		
		this.esLibreOffice = esLibreOffice;
		
	}
	
	public String toString(){
		
		// A null or empty version prints as "Desconocida".
		if (ooVersionExe != null && !ooVersionExe.equals("")){
			
			return ooVersionExe;
		}else{
			
			return "Desconocida";
		}		
	}
	
	public boolean equals(Object obj){
		
		// True only when the other version is non-null, equals this one and has the same
		// LibreOffice flag, so two objects with null versions compare unequal.
		if (obj instanceof OOVersion && ((OOVersion)obj).ooVersionExe != null && 
				((OOVersion)obj).ooVersionExe.equals(ooVersionExe) &&
				((OOVersion)obj).esLibreOffice == esLibreOffice){
		
			return true;
		}
		
		return false;
	}
	
	/**
	 * Consistent with equals: equal versions give the same hash.
	 */
	public int hashCode(){
		
		return ooVersionExe == null ? 0 : ooVersionExe.hashCode();
	}
}
