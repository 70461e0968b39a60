package es.pelvovio.weboffice.util;

import com.sun.star.container.XIndexAccess;
import com.sun.star.text.XTextRange;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.XSearchDescriptor;
import com.sun.star.util.XSearchable;

import es.pelvovio.weboffice.conf.WeboConf;
import es.pelvovio.weboffice.joffice.document.OODocument;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.net.ssl.SSLHandshakeException;
import javax.swing.ProgressMonitorInputStream;

/**
 * Static helpers for temporary file names, array and list conversion, file search, simple property
 * reading, downloads, elapsed-time text and document variables. Failures are printed to the
 * console and reported as null, false or an empty result, not thrown.
 */
public class UtilidadesStatic {

	/**
	 * Genera un sufijo con el formato yyMMddHHmmss para los ficheros temporales
	 * Es el instante en el que se realiza la descarga
	 * @return
	 */
	public static String getSufijoUnicoToFichero(){
		Date instanteActual  = new Date();
		// The suffix has 12 digits, two each for year, month, day, hour, minute and second. Two
		// calls within the same second return the same suffix.
		SimpleDateFormat formatoFecha = new SimpleDateFormat("yyMMddHHmmss");
	    return formatoFecha.format(instanteActual);			
 	}
	
	/**
	 * Retorna un ArrayList con todos los elementos del array recibido
	 * @param array
	 * @return
	 */
    public static ArrayList<Object> parserArrayToArrayList(Object [] array) {
		// A null or empty array gives an empty list, never null.
		ArrayList<Object> arrayList = new ArrayList<Object>();
		//Siempre si vienen elementos en el array se regresa el arraylist
		if (array != null && array.length > 0){
	        for (int i = 0; i <array.length; i++) {
	        	arrayList.add(array[i]);
	        }
		}
		return arrayList;
    }
   
    /**
	 * Retorna un Object con todos los elementos del ArrayList recibido
	 * @param arrayList
	 * @return
	 */
    public static Object [] parseArrayListToArray(ArrayList<Object> arrayList) {
		// Unlike parserArrayToArrayList, a null or empty list gives null here, not an empty array.
		Object [] array = null;
		//Solo si vienen elementos en el arraylist se regresa el array
		if (arrayList != null && arrayList.size() > 0){
	        array = new Object[arrayList.size()];
	        array = arrayList.toArray(array);		
		}
		return array;
    }
    
    /**
     * Pasa un inputStream a un array de byte[]
     * @param inputStream
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unused")
	public static byte[] InputStreamToByte(InputStream inputStream) throws Exception{
    	// A null stream gives null. Otherwise the stream passed in is closed before returning, so
    	// the caller must not reuse it.
    	if(inputStream == null) return null;
    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
    	int numBytes;
	    byte[] buffer = new byte[512];
	    byte[] datos = null;
	    // The loop ends at the first read that returns 0 or -1.
	    while ((numBytes = inputStream.read(buffer)) > 0) {
	      bos.write(buffer, 0, numBytes); 
	    }
		datos = bos.toByteArray();	
	    bos.close();
    	inputStream.close(); 
    	return datos;                   
    }
	
	/**
	 * Devuelve el fichero cuyo nombre coincide con el parametro pasado
	 * @param rutaRaiz
	 * @param nombre
	 * @return
	 */
	public static File buscarFichero(String rutaRaiz,String nombre ) {
		try{
			// Breadth-first search from rutaRaiz. The first match in a shallower directory wins
			// over deeper ones. The name must match exactly, including case.
			ArrayList<File>directorios = new ArrayList<File>();
			File raiz = new File(rutaRaiz);
			directorios.add(raiz);
			while(directorios.size()>0){
				File dir = directorios.get(0);
				directorios.remove(0);
				// listFiles gives null for unreadable directories and non-directories, and those
				// are skipped.
				File[] ficheros = dir.listFiles();
				if(ficheros != null)
					for(File fichero:ficheros){
						if(fichero.isFile()){
							if(nombre.equals(fichero.getName())){
								return fichero;
							}
						}else if(fichero.isDirectory()){
							directorios.add(fichero);
						}
					}
			}
			return null;
		}catch(Exception ex){
			System.out.println("- [ Error ] Al buscar fichero: "+nombre);
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Devuelve los ficheros cuyo nombre coincide con el parametro pasado
	 * @param rutaRaiz
	 * @param nombre
	 * @return
	 */
	public static ArrayList<File> buscarFicheros(String rutaRaiz,String nombre ) {
		// No match gives an empty list. Only an exception, such as a null nombre, gives null.
		ArrayList<File> arrFiles = new ArrayList<File>();
		try{
			ArrayList<File>directorios = new ArrayList<File>();
			File raiz = new File(rutaRaiz);
			directorios.add(raiz);
			while(directorios.size()>0){
				File dir = directorios.get(0);
				directorios.remove(0);
				File[] ficheros = dir.listFiles();
				if(ficheros != null)
					for(File fichero:ficheros){
						if(fichero.isFile()){
							if(nombre.equals(fichero.getName())){
								arrFiles.add(fichero);
							}
						}else if(fichero.isDirectory()){
							directorios.add(fichero);
						}
					}
			}
			return arrFiles;
		}catch(Exception ex){
			System.out.println("- [ Error ] Al buscar fichero: "+nombre);
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Dado un fichero y una propiedad busca la propiedad en el fichero y devuelve el valor de la propiedad
	 * @param fichero
	 * @param propiedad
	 * @param separador
	 * @return
	 */
	public static String leerPropiedad(String fichero, String propiedad, String separador){
		try{
			BufferedReader in = new BufferedReader(new FileReader(fichero)); 
			String linea = "";
			boolean encontrado = false;
			String valor = "";
			// The loop stops after the first line that starts with propiedad+separador. Later
			// lines with the same key are ignored.
			for(linea = in.readLine(); linea != null && encontrado==false; linea = in.readLine())
				if(linea.startsWith(propiedad+separador)){
					encontrado = true;
					// Because of startsWith, indexOf is 0 here. With propiedad "a" and separador
					// "=", "a=b" yields "b".
					int ini = (linea.indexOf(propiedad))+propiedad.length()+separador.length();
					valor = linea.substring(ini);
				}

			in.close();
			// A missing property gives "", while a read error gives null.
			return valor;
		}catch(Exception ex){
			System.out.println("- [ Error ] Al leer propiedad: "+propiedad+" del fichero: "+fichero);
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Retorna true si contiene el string recibido
	 * @param pFichero
	 * @param pString
	 * @return
	 */
	public static boolean contieneString(File pFichero, String pString){
        boolean bContiene= false;
        StringBuilder sb = new StringBuilder();
        try {
        	BufferedReader reader = new BufferedReader(new FileReader(pFichero));
        	while(reader.ready()){
        		// Lines are joined with no separator, so pString must not contain a line break.
        		// Text split across two lines still matches as if it were joined.
        		sb.append(reader.readLine());
        	}
        	reader.close();
        }
        catch ( IOException ex) {
        	System.out.println("- [ Error ] Al buscar la cadena: "+pString+" en el fichero: "+pFichero);
			ex.printStackTrace();
        }   
        String fileText = sb.toString();
        if (fileText.indexOf(pString)!=-1){
            bContiene=true;
            return bContiene;
        }
        return bContiene;
    }
	
	/**
	 * Añade la cadena recibida al final del fichero
	 * @param pFichero
	 * @param pLinea
	 */
	public static void addLinea(File pFichero, String pLinea){
		try{
		    // Opened in append mode. No line break is added, and the bytes use the platform
		    // default charset.
		    OutputStream out = new FileOutputStream(pFichero,true); 
		    out.write(pLinea.getBytes());
		    out.close();			
		}catch(Exception e){
			System.out.println("- [ Error ] Al añadir la cadena: "+pLinea+" al fichero: "+pFichero);
			e.printStackTrace();
		}
	}
	
	/**
	 * Devuelve el valor de la variable del entorno
	 * @param variableEntorno
	 * @return
	 */
	public static String getValorVariableEntorno(String variableEntorno){
		Map<String, String> env = System.getenv();
		// Gives null when the variable is not set.
		return env.get(variableEntorno);
	}
	
	/**
	 *  Traspasa el fichero origen al local, devuelve true si ha ido bien
	 * @param rutaOrigen
	 * @param rutaDestinoYNombreFile
	 * @param bMostrarProgreso
	 * @param tituloDialogo
	 * @return
	 */
	public static boolean descargarFicheroALocal(String rutaOrigen,String rutaDestinoYNombreFile,boolean bMostrarProgreso, String tituloDialogo){
		long inicio = System.currentTimeMillis();
		char barraReal = '\\';
		char barraJava = File.separatorChar;
		if(rutaOrigen == null || rutaDestinoYNombreFile==null ){
			System.out.println("- [ Error ] Origen o destino no indicado"); 
			return false;
		}
		// Backslashes become the platform separator, so Windows-style destinations also work
		// elsewhere.
		rutaDestinoYNombreFile = rutaDestinoYNombreFile.replace(barraReal,barraJava);
		File fileEnLocal = new File(rutaDestinoYNombreFile);

		if (fileEnLocal.getParent() != null){
			// From here fileEnLocal names the parent directory, not the file. Only one missing
			// level is created, because mkdir does not create ancestors.
			fileEnLocal = new File(fileEnLocal.getParent());
			if (fileEnLocal != null && !fileEnLocal.exists()) fileEnLocal.mkdir();
		}
		FileOutputStream fOS = null;
		ProgressMonitorInputStream pm = null;    	
		InputStream in = null;
		try {	
			URL url = new URL(rutaOrigen);
			URLConnection urlConnect = url.openConnection();
    		in = urlConnect.getInputStream();
    		// HTTPS downloads always skip the progress dialog.
    		if (url.getProtocol().equals("https")) bMostrarProgreso = false;
    		// Used as a size estimate only when the server gives no length. For example, 8
    		// available bytes gives 8192.
    		int fileInput = in.available() * 1024; 	    		
			if (in != null){
				int aBuffSize = 1024;
				byte[] buff = new byte[aBuffSize];
				fOS = new FileOutputStream(rutaDestinoYNombreFile);
				int k;
				if (bMostrarProgreso){
					//Método utilizado si sabemos el tamaño del fichero
					pm = new ProgressMonitorInputStream(WeboConf.componentePadre, tituloDialogo, in);	    			
					int fileSize = url.openConnection().getContentLength();
					//Se proporciona esta leida de la lectura para ofrecer el porcentaje de descarga si no se sabe la longitud del fichero
					if (fileSize<0 && fileInput>0) fileSize = fileInput;
					pm.getProgressMonitor().setMaximum(fileSize);
					int nItera = 1;
					int actualKB = 0;
					// A total under 1 KB gives totalKB 0, so the note shows 100% from the start.
					int totalKB = fileSize / 1024;
					int percent = 0;
					while((k = pm.read(buff)) != -1){
						fOS.write(buff,0,k);
						// Each read counts as one 1 KB buffer, so actualKB equals the number of
						// reads, not the bytes received. The percentage is capped at 100.
						actualKB = nItera*aBuffSize/1024;
						percent = totalKB > 0 ? (actualKB *100)/totalKB : 100;
						if (percent>100) percent= 100;
						pm.getProgressMonitor().setNote(percent+"% Completado (" + actualKB + " de " + totalKB + " KB )         ");
						nItera++;
					}
					pm.close();
				}
				else{
					//Método utilizado si no sabemos el tamaño del fichero
					while((k = in.read(buff)) != -1){
						fOS.write(buff,0,k);
					}
					in.close();    			  					
				}
				//Siempre cerramos el fichero
				fOS.flush();
				fOS.close();
				if (!new File(rutaDestinoYNombreFile).exists()) System.out.println("- [ Error ] No se ha podido crear el fichero en local");
				long nFinal = System.currentTimeMillis();
				long nTiempoTranscurrido = (nFinal-inicio)/1000;
				if (nTiempoTranscurrido<1) System.out.println("- Fichero descargado en menos de 1 Seg.");
				else System.out.println("- Fichero descargado en "+nTiempoTranscurrido+" Seg.");
				return true;
			}
			System.out.println("- [ Error ] El origen devuelve un Stream null");
			try{
				if (fOS != null) fOS.close();
				if (pm != null) pm.close();						
			}catch(Exception exiop){}
			return false;
		}catch(InterruptedIOException ex) {            			    
			System.out.println("- [ Error ] Proceso cancelado");
			try{
				if (fOS != null) fOS.close();
				if (pm != null) pm.close();    	   		    			
				if (in != null) in.close();
			}catch(Exception exi){}
			return false;
		}catch (SSLHandshakeException sslE) {
			System.out.println("- [ Error ] Por motivos de seguridad no se leerá la url recibida: Certificado no válido");
			System.out.println("- Pulse en el enlace y descarge manualmente el fichero para posteriormente seleccionarlo");
			sslE.printStackTrace();			
			return false;
		}catch (FileNotFoundException fnfE) {
			System.out.println("- [ Error ] No se ha encontrado el fichero en el origen indicado");
			fnfE.printStackTrace();
			return false;
		}catch (Exception e) {
			System.out.println("- [ Error ] Al descargar el fichero:");
			System.out.println("- Origen: "+rutaOrigen);
			System.out.println("- Destino: "+rutaDestinoYNombreFile);
			e.printStackTrace();
			try{
				if (fOS != null) fOS.close();
				if (pm != null) pm.close();        	
				if (in != null) in.close();
			}catch(Exception exio){}
			return false;
		}    	
	}

	/**
	 * Convierte un long en formato de día en un contador, utilizado para controlar el tiempo que tarda una acción
	 * @param contarDesde
	 * @return
	 */
	public static String contadorTiempo(long contarDesde){
		String resulEnTexto = null;
		try{
			long nSegundosDif = 0;
			long nMinutosDif = 0;
			long nHorasDif = 0;	
			long diferenciaEnSegundos = 0;
			//Obtenemos la diferencia en segundos
			diferenciaEnSegundos = (System.currentTimeMillis() - contarDesde) / 1000;

			//Sumamos todos los segundos que han pasado
			if (diferenciaEnSegundos < 60){
				nHorasDif = 0;
				nMinutosDif = 0;
				nSegundosDif = diferenciaEnSegundos;
			} 
			//Calculamos si ya se ha sobrepasado un minuto
			else{
				nSegundosDif = diferenciaEnSegundos % 60;
				nMinutosDif = Math.abs(diferenciaEnSegundos/ 60);

				//Calculamos si ya pasado una hora
				if (nMinutosDif<60){
					nHorasDif = 0;
				}
				else{
					nHorasDif = nMinutosDif/ 60;
					nMinutosDif = Math.abs(nMinutosDif % 60);
				}
			}
			String strHoras = String.valueOf(nHorasDif);
			String strMinutos = String.valueOf(nMinutosDif);
			String strSegundos = String.valueOf(nSegundosDif);
			if (strHoras.length()<2) strHoras = "0"+strHoras;
			if (strMinutos.length()<2) strMinutos = "0"+strMinutos;
			if (strSegundos.length()<2) strSegundos = "0"+strSegundos;
			resulEnTexto = strHoras+"h "+strMinutos+"m "+strSegundos+"s";
		}catch(Exception e){
			System.out.println("· [ Error ] Calculando el tiempo transcurrido");
			e.printStackTrace();
			resulEnTexto = null;
		}
		return resulEnTexto;
	}
	
	
	/**
	 * Obtiene las variables del documento
	 * @param ooDocument
	 * @return
	 */
		public static List<String> getVariables(OODocument ooDocument, String markVariables, boolean bUnicas) {
			List<String> vars = new LinkedList<String>();
			
			XSearchable xSearchable = (XSearchable) UnoRuntime.queryInterface(XSearchable.class,  ooDocument.getXTextDocument());
			XSearchDescriptor           xSearchDesc     = xSearchable.createSearchDescriptor();
		    
		    try {
		    	boolean bPrimeraVez = false;
		    	// Only the call that creates the original list fills it. Later calls leave it
		    	// unchanged.
		    	if (WebOfficeInformador.getConfiguracionXML().getVariablesOriginales() == null){
		    		WebOfficeInformador.getConfiguracionXML().setVariablesOriginales(new ArrayList<String>());
		    		bPrimeraVez = true;
		    	}
		    	xSearchDesc.setPropertyValue("SearchRegularExpression", new Boolean(true));
		    	//Preparamos la cadena para la expresion regular, escapando cada caracter de la marca
		    	String strMarcaTratada = "";
		    	// Every character of the mark is escaped so the regular expression treats it
		    	// literally.
		    	for (int i = 0; i<WebOfficeInformador.getConfiguracionXML().getVariables().getMark().length();i++){
		    		strMarcaTratada += "\\"+WebOfficeInformador.getConfiguracionXML().getVariables().getMark().charAt(i);
		    	}
		    	// The pattern ".*" is greedy, so one match runs from the first mark to the last
		    	// mark in the same paragraph. The tokenizer below then splits that match.
		    	xSearchDesc.setSearchString(strMarcaTratada+".*"+strMarcaTratada);
		        XIndexAccess tagIndex = xSearchable.findAll(xSearchDesc);
		        
		        for(int i=0;i<tagIndex.getCount();++i) {
		            XTextRange tagTextRange = (XTextRange)UnoRuntime.queryInterface(XTextRange.class, tagIndex.getByIndex(i));

		                boolean bAddVar = true;
		                // Each character of the mark counts as a delimiter, and empty tokens are
		                // dropped.
		                StringTokenizer strToken = new StringTokenizer(tagTextRange.getString(), 
		                										WebOfficeInformador.getConfiguracionXML().getVariables().getMark(), 
		                										false);  				                		                		                       
		                while (strToken.hasMoreElements()){
		                	//Contamos las vars en documento
		                		String strVariable = strToken.nextToken();
		                		if (bAddVar){
		                			if (!bUnicas){
		                				vars.add(strVariable);
		                				if (bPrimeraVez)
		                					WebOfficeInformador.getConfiguracionXML().getVariablesOriginales().add(strVariable);
		                			}
		                			else{
		                				if (!vars.contains(strVariable)) {
		                					vars.add(strVariable);
		                					if (bPrimeraVez)
		                						WebOfficeInformador.getConfiguracionXML().getVariablesOriginales().add(strVariable);
		                				}		
		                			}
		                		}
		                		// Tokens alternate between inside and outside the marks. Only the
		                		// 1st, 3rd, 5th and so on are taken as variables.
		                		bAddVar = !bAddVar;
		                }
		            }
		    } catch (Exception e) {
		            System.out.println("- [ Error ] Obteniendo las variables del documento:\n");
		            e.printStackTrace();
		    }
			return vars;			
		}	
	
}
