/*
 * Holds the client's local setup as static state shared by the whole program: paths to the
 * components jar, the office executable and the office jars, plus flags about the OS and earlier
 * changes. The paths are filled either by cargarConfiguracionCliente from the local properties
 * file, or by asistenteGeneracionProperties from the wizard dialog, which then calls
 * salvarConfiguracion to write them back. validarConfiguracion checks each path and reads the
 * office version stored next to the executable. insertPolicy writes a grant for each jar into the
 * Java policy file, and the two variable checks compare UNO_PATH and PATH against the executable's
 * folder. validarComponentesWebOffice must run before the wizard if a downloaded jar is to be
 * offered as its default.
 */
package es.pelvovio.weboffice.conf;

import es.pelvovio.weboffice.WebOfficeConstantes;
import es.pelvovio.weboffice.ui.swing.AsistenteConfigDialog;
import es.pelvovio.weboffice.util.UtilidadesStatic;
import es.pelvovio.weboffice.util.WriterFile;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class WeboConf {
    //Atributos del SO
    public static boolean bWindows = false;
    /**
     * Parent used for every JOptionPane here and for placing the wizard; when it is null, Swing
     * places the dialogs without an owner.
     */
    public static Component componentePadre = null;
    
    /**
     * Each path starts as "" from the static block, except the executable and libofficebean paths,
     * which stay null until a load or the wizard sets them.
     */
    private static String ruta_Componentes_WebOffice = null;
    private static String ruta_Exe_OpenOffice = null;
    private static String ruta_LibOO_Officebean = null;
    private static String ruta_LibOO_LibOfficebean = null;
    private static String ruta_LibOO_Unoil = null;
    private static String ruta_LibOO_Ridl = null;
    private static String ruta_LibOO_Jurt = null;
    private static String ruta_LibOO_Juh = null;
    /**
     * Rebuilt by insertPolicy from the current paths before writePermisos walks it; it is empty
     * until then.
     */
    private static ArrayList<File> arrToPolicy = null;
    /**
     * Reset to false when insertPolicy starts, and then set to its result only on the write and
     * exception paths; the early return for an already correct file leaves it false.
     */
    private static boolean bPolicyModificado = false;
    /**
     * Changed only through the setters; nothing in this class reads these two flags besides their
     * getters.
     */
    private static boolean bUnoPathModificado = false;
    private static boolean bPathModificado = false;
    /**
     * Filled by validarConfiguracion; null means no version was found beside the executable.
     */
    private static String versionOpenOffice = null;
    /**
     * Set only when the first version key is missing and a fallback key supplies the value.
     */
    private static boolean esLibreOffice = false;
    /**
     * Set by validarComponentesWebOffice to the official jar location; the wizard reads it and
     * uses it as its default only if the file exists.
     */
    private static File componentesWebOOficial = null;
    /**
     * Stored by validarComponentesWebOffice on every call, even when no download is needed.
     */
    public static String urlDescargaComponentes = null;
    public static boolean bTerminarAlSalir = true;
    /**
     * @return String
     */
    public static String obtenerVersionComponentes() {
    	// Reads key "Version" from the "version" bundle; a missing bundle or key is printed and
    	// the empty string is returned instead of an exception.
    	String strVersion = new String();
    	try{
    		ResourceBundle bun = ResourceBundle.getBundle("version");
    		strVersion = bun.getString("Version");
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
		return strVersion;
	}
    /**
     * @return String
     */
	public static String obtenerFechaComponentes() {
    	// Same lookup as above but for key "Fecha"; returns "" when the bundle or key cannot be
    	// read.
    	String strFecha = new String();
    	try{
    		ResourceBundle bun = ResourceBundle.getBundle("version");
    		strFecha = bun.getString("Fecha");
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
		return strFecha;
	}
	/**
	 * @return String
	 */
    public static String obtenerVersionWebo() {
    	// Reads "Version" from the separate "versionWebo" bundle; returns "" on any failure.
    	String strVersion = new String();
    	try{
    		ResourceBundle bun = ResourceBundle.getBundle("versionWebo");
    		strVersion = bun.getString("Version");
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
		return strVersion;
	}
    /**
     * @return String
     */
	public static String obtenerFechaWebo() {
    	// Reads "Fecha" from "versionWebo"; returns "" on any failure.
    	String strFecha = new String();
    	try{
    		ResourceBundle bun = ResourceBundle.getBundle("versionWebo");
    		strFecha = bun.getString("Fecha");
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
		return strFecha;
	}
    
	/**
	 * Almacena valores iniciales de atributos e info del SO
	 */
	static {
		// Runs once at class load, before any static method here is used, so every path getter
		// returns a non-null value for these six fields even if no configuration was loaded.
		componentesWebOOficial = null;
        bUnoPathModificado = false;
        bPathModificado = false;
        bPolicyModificado = false;
        bTerminarAlSalir = true;
        
        arrToPolicy = new ArrayList<File>();
        ruta_LibOO_Officebean = "";
        ruta_LibOO_Unoil = "";
        ruta_LibOO_Ridl = "";
        ruta_LibOO_Jurt = "";
        ruta_LibOO_Juh = "";
        ruta_Componentes_WebOffice = "";
        
        // Case-insensitive substring test on os.name: "Windows 10" gives true, while "Linux" and
        // "Mac OS X" both give false, because the linux and fallback branches set the same value.
        if(System.getProperty("os.name").toLowerCase().indexOf("windows") != -1){
        	bWindows = true;
        }
        else if(System.getProperty("os.name").toLowerCase().indexOf("linux") != -1){
        	bWindows = false;
        }	
        else{
         	bWindows = false; 
        }	
	}
	
	/**
	 * Indica si existe el properties de configuración local.
	 * @return True si existe, false en caso contrario.
	 */
	public static boolean existeWebOProperties() {
		// Only existence is tested; a file that exists but cannot be read still yields true and
		// makes the later load fail.
		File fileProperties = new File(WebOfficeConstantes.RUTA_COMPLETA_WEBO_PROPERTIES);
		return fileProperties.exists();
	}
	
	/**
	 * True si ha sido cargada la configuración de las props local.
	 * En caso contrario false. 
	 */
	public static boolean cargarConfiguracionCliente(){
		// On Windows both characters are the backslash, so the replace calls change nothing;
		// elsewhere "\\opt\\office" becomes "/opt/office".
		char barraReal 	= '\\';
		char barraJava 	= File.separatorChar;
		
		// Returns false both when the file is absent and when reading it throws; true means only
		// that the file was parsed.
		boolean bConfiguracionObtenida = true;
		if(!existeWebOProperties()){
			return false;
		}
		
		// Clears all eight paths first, so a key missing from the file leaves "" rather than a
		// value from an earlier load or wizard run.
		ruta_Componentes_WebOffice = "";
		ruta_Exe_OpenOffice = "";
        ruta_LibOO_Officebean = "";
        ruta_LibOO_LibOfficebean = "";
        ruta_LibOO_Unoil = "";
        ruta_LibOO_Ridl = "";
        ruta_LibOO_Jurt = "";
    	ruta_LibOO_Juh = "";
    	
		String strTmpRutaComponentes = null;
		String strTmpRutaExeOO = null;
		String strTmpRutaLibOOOfficeBean = null;
		String strTmpRutaLibOOLibOfficeBean = null;
		String strTmpRutaLibOOUnoil = null;
		String strTmpRutaLibOORidl = null;
		String strTmpRutaLibOOJurt = null;
		String strTmpRutaLibOOJuh = null;
		
		
		File ficheroPropiedades = new File(WebOfficeConstantes.RUTA_COMPLETA_WEBO_PROPERTIES);
		try{
			Properties properties = new Properties();
			FileInputStream fis = new FileInputStream(ficheroPropiedades);
			properties.load(fis);
			fis.close();
			
			// Every key follows the same rule: null or empty keeps the "" set above, and any other
			// value has its backslashes turned into the platform separator.
			strTmpRutaComponentes = properties.getProperty(WebOfficeConstantes.PROPERTIE_RUTA_COMPONENTES_WEBO);
			if(strTmpRutaComponentes != null && !strTmpRutaComponentes.equals("")){
				strTmpRutaComponentes = strTmpRutaComponentes.replace(barraReal,barraJava);
				ruta_Componentes_WebOffice = strTmpRutaComponentes;
			}
			
			strTmpRutaExeOO = properties.getProperty(WebOfficeConstantes.PROPERTIE_RUTA_EXE_OPEN_OFFICE);
			if(strTmpRutaExeOO != null && !strTmpRutaExeOO.equals("")){
				strTmpRutaExeOO = strTmpRutaExeOO.replace(barraReal,barraJava);
				ruta_Exe_OpenOffice = strTmpRutaExeOO;
			}
			
			strTmpRutaLibOOOfficeBean = properties.getProperty(WebOfficeConstantes.PROPERTIE_RUTA_LIB_OO_OFFICEBEAN);
			if(strTmpRutaLibOOOfficeBean != null && !strTmpRutaLibOOOfficeBean.equals("")){
				strTmpRutaLibOOOfficeBean = strTmpRutaLibOOOfficeBean.replace(barraReal,barraJava);
				ruta_LibOO_Officebean = strTmpRutaLibOOOfficeBean;
			}
			
			strTmpRutaLibOOLibOfficeBean = properties.getProperty(WebOfficeConstantes.PROPERTIE_RUTA_LIB_OO_LIBOFFICEBEAN);
			if(strTmpRutaLibOOLibOfficeBean != null && !strTmpRutaLibOOLibOfficeBean.equals("")){
				strTmpRutaLibOOLibOfficeBean = strTmpRutaLibOOLibOfficeBean.replace(barraReal,barraJava);
				ruta_LibOO_LibOfficebean = strTmpRutaLibOOLibOfficeBean;
			}
			
			strTmpRutaLibOOUnoil = properties.getProperty(WebOfficeConstantes.PROPERTIE_RUTA_LIB_OO_UNOIL);
			if(strTmpRutaLibOOUnoil != null && !strTmpRutaLibOOUnoil.equals("")){
				strTmpRutaLibOOUnoil = strTmpRutaLibOOUnoil.replace(barraReal,barraJava);
				ruta_LibOO_Unoil = strTmpRutaLibOOUnoil;
			}
			
			strTmpRutaLibOORidl = properties.getProperty(WebOfficeConstantes.PROPERTIE_RUTA_LIB_OO_RIDL);
			if(strTmpRutaLibOORidl != null && !strTmpRutaLibOORidl.equals("")){
				strTmpRutaLibOORidl = strTmpRutaLibOORidl.replace(barraReal,barraJava);
				ruta_LibOO_Ridl = strTmpRutaLibOORidl;
			}
			
			strTmpRutaLibOOJurt = properties.getProperty(WebOfficeConstantes.PROPERTIE_RUTA_LIB_OO_JURT);
			if(strTmpRutaLibOOJurt != null && !strTmpRutaLibOOJurt.equals("")){
				strTmpRutaLibOOJurt = strTmpRutaLibOOJurt.replace(barraReal,barraJava);
				ruta_LibOO_Jurt = strTmpRutaLibOOJurt;
			}
			
			strTmpRutaLibOOJuh = properties.getProperty(WebOfficeConstantes.PROPERTIE_RUTA_LIB_OO_JUH);
			if(strTmpRutaLibOOJuh != null && !strTmpRutaLibOOJuh.equals("")){
				strTmpRutaLibOOJuh = strTmpRutaLibOOJuh.replace(barraReal,barraJava);
				ruta_LibOO_Juh = strTmpRutaLibOOJuh;
			}	
			System.out.println("\n- [ Info ] PROPERTIES DE CONFIGURACIÓN LOCAL cargado con éxito...");			
		}
		catch (Exception e) {
			// Paths read before the failure keep their new values; the rest stay "".
			bConfiguracionObtenida = false;
			System.out.println("- [ Error ] Cargando properties de configuración cliente en: ");
			System.out.println(ficheroPropiedades.getAbsolutePath());
			e.printStackTrace();
		}
		return bConfiguracionObtenida;
	}
    
    /** 
     * Salva el properties con la configuración local, en la carpeta de instalación local del WebOffice
     */ 
    public static void salvarConfiguracion(){
    	// Values are written with forward slashes because Properties.load treats a backslash as an
    	// escape, so "C:\\Program Files\\x.exe" is saved as "C:/Program Files/x.exe" and reads
    	// back intact.
    	char barraReal 	= '\\';
		char barraJava 	= '/';
    	
    	String strRutaConfigProperties = WebOfficeConstantes.RUTA_COMPLETA_WEBO_PROPERTIES;

		try{		
			String strRutaComponentesWebO = "";
			String strRutaExeOO = "";
			String strRutaLibOOOfficebean = "";
			String strRutaLibOOLibOfficebean = "";
			String strRutaLibOOUnoil = "";
			String strRutaLibOORidl = "";
			String strRutaLibOOJurt = ""; 
			String strRutaLibOOJuh = "";
			
			// Lines go out as a header comment and then one key=value line per path; order does
			// not matter to the Properties lookup when the file is read back.
			WriterFile creador = new WriterFile();
			creador.crearArchivo(strRutaConfigProperties);
			creador.escribir("#Archivo de configuracion del Applet WebOffice");
			
			strRutaExeOO = getRutaExeOpenOffice();
			creador.escribir(WebOfficeConstantes.PROPERTIE_RUTA_EXE_OPEN_OFFICE+"="+strRutaExeOO.replace(barraReal,barraJava));
			
			strRutaLibOOOfficebean = getRutaLibOOOfficeBean();
			creador.escribir(WebOfficeConstantes.PROPERTIE_RUTA_LIB_OO_OFFICEBEAN+"="+strRutaLibOOOfficebean.replace(barraReal,barraJava));
			
			strRutaLibOOLibOfficebean = getRutaLibOOLibOfficeBean();
			// The libofficebean key is written only off Windows, matching the wizard and
			// validarConfiguracion, which set and check it only there.
			if (!bWindows) creador.escribir(WebOfficeConstantes.PROPERTIE_RUTA_LIB_OO_LIBOFFICEBEAN+"="+strRutaLibOOLibOfficebean.replace(barraReal,barraJava));
			
			strRutaLibOOUnoil = getRutaLibOOUnoil();
			creador.escribir(WebOfficeConstantes.PROPERTIE_RUTA_LIB_OO_UNOIL+"="+strRutaLibOOUnoil.replace(barraReal,barraJava));
			
			strRutaLibOORidl = getRutaLibOORidl();
			creador.escribir(WebOfficeConstantes.PROPERTIE_RUTA_LIB_OO_RIDL+"="+strRutaLibOORidl.replace(barraReal,barraJava));
			
			strRutaLibOOJurt = getRutaLibOOJurt();
			creador.escribir(WebOfficeConstantes.PROPERTIE_RUTA_LIB_OO_JURT+"="+strRutaLibOOJurt.replace(barraReal,barraJava));
			
			strRutaLibOOJuh = getRutaLibOOJuh();
			creador.escribir(WebOfficeConstantes.PROPERTIE_RUTA_LIB_OO_JUH+"="+strRutaLibOOJuh.replace(barraReal,barraJava));
			
			strRutaComponentesWebO = getRutaComponentesWebOffice();
			creador.escribir(WebOfficeConstantes.PROPERTIE_RUTA_COMPONENTES_WEBO+"="+strRutaComponentesWebO.replace(barraReal,barraJava));
			
			creador.cerrarArchivoSalida();
			
			System.out.println("- [ Info ] Configuración local salvada con éxito en: "+strRutaConfigProperties);
		}
		catch (Exception e) {
			System.out.println("- [ Error ] Salvando archivo de configuración en: "+strRutaConfigProperties);
			e.printStackTrace();
		}
    	
    }
    
    /**
	 * Valida la existencia de los directorios locales necesarios, en caso contrario los crea.
	 */
    public static void validarDirectoriosLocales() {
    	// mkdir creates one level only, so the install folder is made before the other two; the
    	// results of mkdir are not checked.
    	System.out.println("- [ Info ] Validando directorios locales necesarios...");
    	File dirInstalacion = new File(WebOfficeConstantes.RUTA_COMPLETA_INSTALACION);
    	File dirTemporales = new File(WebOfficeConstantes.RUTA_COMPLETA_TEMPORALES_FILES);
    	File dirLibrerias = new File(WebOfficeConstantes.RUTA_COMPLETA_LIBRERIAS);
    	if(!dirInstalacion.exists()){
    		dirInstalacion.mkdir();
    		dirTemporales.mkdir();
    		dirLibrerias.mkdir();
    		
    		System.out.println("- Directorios locales creados");
    		return;
    	}
    	// When the install folder already existed, each missing subfolder is created on its own.
    	if(!dirTemporales.exists()){
    		dirTemporales.mkdir();
    		System.out.println("- Directorio para ficheros temporales creado");
    	}
    	if(!dirLibrerias.exists()){
    		dirLibrerias.mkdir();
    		System.out.println("- Directorio para librerías creado");
    	}
    	return;
	}
    
	/**
	 * Valida la configuración del properties cargado
	 * @return	True si la configuración es válida, false en caso contrario.
	 */
	public static boolean validarConfiguracion() {
		// Checks run in a fixed order and the first failure shows one error dialog and returns
		// false; this flag never changes, so reaching the end returns true.
		boolean bConfiguracionValidada = true;
		File fileValidador = null;
		String versionFile = "version.ini";

		System.out.println("- Validando configuración local...");
		// isFile is false for a missing path and for a directory, so an empty path such as "" also
		// fails here.
		fileValidador = new File(ruta_Componentes_WebOffice);
		if (!fileValidador.isFile() || !fileValidador.exists()) {
			JOptionPane.showMessageDialog(componentePadre,	"Hay un problema con la ruta indicada para ComponentesWebOffice.jar:\n"
									+ "Compruebe que la siguiente ruta existe en su equipo:\n" + ruta_Componentes_WebOffice,
						"WebOffice: Error validando configuración",	JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// The executable check must pass before the version lookup below, which reads a file from
		// this path's parent folder.
		fileValidador = new File(ruta_Exe_OpenOffice);
		if (!fileValidador.isFile() || !fileValidador.exists()) {
			JOptionPane.showMessageDialog(componentePadre,
						"Hay un problema con la ruta indicada para OpenOffice/LibreOffice:\n"
									+ "No se encuentra el ejecutable bajo ella",
						"WebOffice: Error validando configuración",
						JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The version file sits in the executable's folder: version.ini on Windows and versionrc
		// elsewhere, read as key=value pairs.
		if (!bWindows) versionFile = "versionrc";
		versionOpenOffice = UtilidadesStatic.leerPropiedad(fileValidador.getParentFile().getPath() + File.separator +
				versionFile, "OOOBaseVersion", "=");
		// When OOOBaseVersion is absent or empty, the code tries ProductMajor off Windows or
		// MsiProductVersion on Windows, and a value found that way marks the install as
		// LibreOffice; a value found under the first key leaves esLibreOffice as it was.
		if ((null == versionOpenOffice) || ("".equals(versionOpenOffice))) {
			if (!bWindows) versionOpenOffice = UtilidadesStatic.leerPropiedad(fileValidador.getParentFile().getPath() + 
					File.separator + versionFile, "ProductMajor", "=");
			else versionOpenOffice = UtilidadesStatic.leerPropiedad(fileValidador.getParentFile().getPath() + 
					File.separator + versionFile, "MsiProductVersion", "=");
			if ((null != versionOpenOffice) && (!"".equals(versionOpenOffice))) esLibreOffice = true;
			else esLibreOffice = false;
		}
		//Si devuelve versión vacía, no hay versión
		if ((null != versionOpenOffice) && (versionOpenOffice.equals(""))) versionOpenOffice = null;
		
		// Jars are checked in the order officebean, libofficebean (off Windows only), ridl, juh,
		// jurt, unoil; the message names the expected jar but not the path that failed.
		fileValidador = new File(ruta_LibOO_Officebean);
		if (!fileValidador.isFile() || !fileValidador.exists()) {
			JOptionPane.showMessageDialog(
								componentePadre,
								"Hay un problema con la ruta indicada para OpenOffice/LibreOffice:\n"
										+ "No se encuentra el fichero "
										+ WebOfficeConstantes.NOMBRE_JAR_OO_OFFICEBEAN
										+ " bajo ella",
								"WebOffice: Error validando configuración",
								JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (!bWindows) {
			fileValidador = new File(ruta_LibOO_LibOfficebean);
			if (!fileValidador.isFile() || !fileValidador.exists()) {
				JOptionPane.showMessageDialog(
									componentePadre,
									"Hay un problema con la ruta indicada para OpenOffice/LibreOffice:\n"
											+ "No se encuentra el fichero "
											+ WebOfficeConstantes.NOMBRE_JAR_OO_LIBOFFICEBEAN
											+ " bajo ella",
									"WebOffice: Error validando configuración",
									JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		fileValidador = new File(ruta_LibOO_Ridl);
		if (!fileValidador.isFile() || !fileValidador.exists()) {
			JOptionPane.showMessageDialog(
						    componentePadre,
							"Hay un problema con la ruta indicada para OpenOffice/LibreOffice:\n"
									+ "No se encuentra el fichero "
									+ WebOfficeConstantes.NOMBRE_JAR_OO_RIDL
									+ " bajo ella",
							"WebOffice: Error validando configuración", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		fileValidador = new File(ruta_LibOO_Juh);
		if (!fileValidador.isFile() || !fileValidador.exists()) {
			JOptionPane.showMessageDialog(
								componentePadre,
								"Hay un problema con la ruta indicada para OpenOffice/LibreOffice:\n"
										+ "No se encuentra el fichero "
										+ WebOfficeConstantes.NOMBRE_JAR_OO_JUH
										+ " bajo ella",
								"WebOffice: Error validando configuración",
								JOptionPane.ERROR_MESSAGE);
			return false;
		}
		fileValidador = new File(ruta_LibOO_Jurt);
		if (!fileValidador.isFile() || !fileValidador.exists()) {
			JOptionPane.showMessageDialog(
								componentePadre,
								"Hay un problema con la ruta indicada para OpenOffice/LibreOffice:\n"
										+ "No se encuentra el fichero "
										+ WebOfficeConstantes.NOMBRE_JAR_OO_JURT
										+ " bajo ella",
								"WebOffice: Error validando configuración",
								JOptionPane.ERROR_MESSAGE);
			return false;
		}
		fileValidador = new File(ruta_LibOO_Unoil);
		if (!fileValidador.isFile() || !fileValidador.exists()) {
			JOptionPane.showMessageDialog(
								componentePadre,
								"Hay un problema con la ruta indicada para OpenOffice/LibreOffice:\n"
										+ "No se encuentra el fichero "
										+ WebOfficeConstantes.NOMBRE_JAR_OO_UNOIL
										+ " bajo ella",
								"WebOffice: Error validando configuración",
								JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Reached only when every check above has passed.
		System.out.println("- Todas las librerías encontradas");
		return bConfiguracionValidada;
	}
    
    /**
     * Valida el valor de la Var UNO_PATH tras la instalación correcta de OO
     */
    public static boolean validarVariableUnoPath() {
    	// The expected value is the executable's parent folder, so "/opt/office/program/soffice"
    	// expects "/opt/office/program"; the comparison is exact, so a trailing separator or
    	// different letter case counts as invalid.
    	System.out.println("- [ Info ] Validando variable UNO_PATH...");
    	File fileExeOOaux = new File(getRutaExeOpenOffice());
    	String valorValido = fileExeOOaux.getParent();
    	boolean bValido = true;
    	String strValorActual = UtilidadesStatic.getValorVariableEntorno("UNO_PATH");
    	
    	// A null lookup result is reported as a missing variable and the user is told which value
    	// to create.
    	if(strValorActual == null){
    		JOptionPane.showMessageDialog(
					componentePadre,
					"La variable de sistema UNO_PATH no existe, debe crearla con valor:\n"
							+ valorValido
							+ "\nDeberá reiniciar su navegador para que los cambios tengan efecto",
					"WebOffice: Error validando UNO_PATH", 
					JOptionPane.ERROR_MESSAGE);  
    		return false;
    	}
    	if(!strValorActual.equals(valorValido)){
    		JOptionPane.showMessageDialog(componentePadre,
							"La variable de sistema UNO_PATH no tiene un valor válido:\n"
							+ "Valor actual:\n"
							+ strValorActual
							+ "\nValor válido:\n"
							+ valorValido 
							+ "\nDeberá reiniciar su navegador para que los cambios tengan efecto",
							"WebOffice: Error validando UNO_PATH", JOptionPane.ERROR_MESSAGE);  
    		return false;
    	}
		System.out.println("- Valor correcto");
    	return bValido;
	}
    
    /**
     * Valida el valor de la Var PATH tras la instalación correcta de OO
     */
    public static boolean validarVariablePath() {
    	// The lookups try "PATH", then "Path", then "path", because the variable's name can differ
    	// in case.
    	System.out.println("- [ Info ] Validando variable PATH...");
    	File fileExeOOaux = new File(getRutaExeOpenOffice());
    	String valorValido = fileExeOOaux.getParent();
    	boolean bValido = true;
    	String strValorActual = UtilidadesStatic.getValorVariableEntorno("PATH");
    	
    	if(strValorActual == null){
    		strValorActual = UtilidadesStatic.getValorVariableEntorno("Path");
    	}
    	if(strValorActual == null){
    		strValorActual = UtilidadesStatic.getValorVariableEntorno("path");
    	}
    	if(strValorActual == null){
    		JOptionPane.showMessageDialog(componentePadre,
							"La variable de sistema PATH no existe, debe crearla con valor:\n"
							+ valorValido
							+ ";\nDeberá reiniciar su navegador para que los cambios tengan efecto",
							"WebOffice: Error validando PATH", 
							JOptionPane.ERROR_MESSAGE);  
    		return false;
    	}
    	// This is a plain substring test on the whole value, not a split on separators:
    	// "/usr/bin:/opt/office/program" passes for "/opt/office/program".
    	if(strValorActual.indexOf(valorValido) == -1){
    		JOptionPane.showMessageDialog(componentePadre,
							"La variable de sistema PATH no tiene un valor válido:\n"
							+ "Debe añadirle:\n"
							+ valorValido
							+ ";\nDeberá reiniciar su navegador para que los cambios tengan efecto",
							"WebOffice: Error validando PATH",
							JOptionPane.ERROR_MESSAGE);  
    		return false;
    	}
		System.out.println("- Valor correcto");
    	return bValido;
	}

	/**
	 * Muestra asistente inicial para la generación del properties de configuración
	 * y salva la configuración indicada.
	 * @return True si se indicaron los valores, false si se canceló el asistente.
	 */
	public static boolean asistenteGeneracionProperties(){
		// Returns false only when the dialog reports a cancel; otherwise every path is taken from
		// the dialog and saved.
		System.out.println("- [ Info ] Asistente de generación de properties de configuración local...");
		boolean bValoresIndicados = true;
		AsistenteConfigDialog selector = new AsistenteConfigDialog();
		selector.setLocationRelativeTo(componentePadre);
		
		//Pasamos al asistente la ruta de los componentesWebO si fueron descargados previamente
		if(componentesWebOOficial != null && componentesWebOOficial.exists()){
			selector.setRutaComponentes(componentesWebOOficial.getAbsolutePath());
		}
		else{
			selector.setRutaComponentes(null);
		}
		selector.setVisible(true);
		// isCancelado is read as soon as setVisible returns, and the getters below are used only
		// when it is false.
		if(selector.isCancelado()){ 
			return false;
		}
		else{
			// Each chosen file's path replaces the static value; on Windows the libofficebean path
			// is not asked for and keeps its earlier value.
			ruta_Componentes_WebOffice = selector.getFileComponentes().getPath();
			ruta_Exe_OpenOffice = selector.getFileExeOpenOffice().getPath();
			ruta_LibOO_Officebean = selector.getFileLibOO_officebean().getPath();
			if (!bWindows) ruta_LibOO_LibOfficebean = selector.getFileLibOO_libofficebean().getPath();
			ruta_LibOO_Ridl = selector.getFileLibOO_ridl().getPath();
			ruta_LibOO_Unoil = selector.getFileLibOO_unoil().getPath();
			ruta_LibOO_Jurt = selector.getFileLibOO_jurt().getPath();
			ruta_LibOO_Juh = selector.getFileLibOO_juh().getPath();
			
			System.out.println("Ruta Componentes WebOffice indicada: "+ruta_Componentes_WebOffice);
			System.out.println("Ruta Ejecutable OpenOffice/LibreOffice: "+ruta_Exe_OpenOffice);
			System.out.println("Ruta Libreria officebean.jar: "+ruta_LibOO_Officebean);
			if (!bWindows) System.out.println("Ruta Libreria libofficebean.so: "+ruta_LibOO_LibOfficebean);
			System.out.println("Ruta Libreria unoil.jar: "+ruta_LibOO_Unoil);
			System.out.println("Ruta Libreria ridl.jar: "+ruta_LibOO_Ridl);
			System.out.println("Ruta Libreria jurt.jar: "+ruta_LibOO_Jurt);
			System.out.println("Ruta Libreria juh.jar: "+ruta_LibOO_Juh);

			//Salvamos la configuración en local
			salvarConfiguracion();
			
			return bValoresIndicados;
		}
	}
	
	
	/** 
	 * Actualiza el fichero java.policy de java, si fuese necesario.
	 * @return True si fue escrito el java.policy o éste ya se encontraba
	 * correctamente configurado, false en otro caso.
	 */
	public static boolean insertPolicy() {
		// Result: true when the file already held every jar path or when the grants were written;
		// false when writing fails or throws.
		System.out.println("- [ Info ] Procesando java.policy...");
		boolean bResul = true;
		bPolicyModificado = false;
		BufferedWriter modificadorPolicy;
		BufferedWriter creadorNewPolicy;
		// The jar list comes from the current paths, so a configuration must be loaded or entered
		// first.
		arrToPolicy = obtenerJarsToPolicy();
		try {
			String sPathPolicy = WebOfficeConstantes.RUTA_COMPLETA_JAVA_POLICY;
			String sPathPolicyAux = sPathPolicy;
			
			//Validamos si ya existe el fichero java.policy o .java.policy
			boolean bExiste = true;
			File fileBuscado = new File(sPathPolicyAux);
			if(fileBuscado.exists()){
				System.out.println("- El fichero ya existe, se procede a su validación");
			}
			else{
				// The pattern is a regex where '.' matches any character; for
				// "/home/u/.java.policy" the match is ".java.policy", which gives
				// "/home/u/java.policy".
				sPathPolicyAux = sPathPolicy.replaceAll(".java.policy","java.policy");
				System.out.println("- El fichero no existe, buscándolo en ruta alternativa: "+sPathPolicyAux);
				fileBuscado = new File(sPathPolicyAux);
				if(fileBuscado.exists()){
					System.out.println("- Fichero encontrado en ruta alternativa");
				}
				else{
					bExiste = false;
					System.out.println("Fichero no encontrado en ruta alternativa");
				}		
			}
			if(bExiste){
				//Si el fichero existe, procedemos a agregar las nuevas confs
				boolean bFicheroYaCorrecto = true;
				char barraReal 	= File.separatorChar;
				char barraJava 	= '/';
				
				// Each jar's absolute path is compared with forward slashes, the form writePermiso
				// writes, so a grant written earlier is recognised; the first missing path forces
				// a rewrite.
				for(File fileAux: arrToPolicy){
					//Si alguno de los elementos no se encuentra en el fichero, lo actualizaremos
					if(!UtilidadesStatic.contieneString(fileBuscado,fileAux.getAbsolutePath().replace(barraReal,barraJava))){
						bFicheroYaCorrecto = false;
						break;
					}
				}
				if(bFicheroYaCorrecto){
					//Está todo ya correctamente configurado
					System.out.println("- El fichero ya está configurado correctamente");
					return true;
				}
				System.out.println("- El fichero debe ser modificado");
				// The writer targets the primary path in append mode, so existing grants stay and
				// a new marked block is added after them.
				modificadorPolicy = new BufferedWriter(new FileWriter(WebOfficeConstantes.RUTA_COMPLETA_JAVA_POLICY,true));
				if(!writePermisos(modificadorPolicy)){
					modificadorPolicy.close();
					return false;
				}
				modificadorPolicy.close();
			}
			else{
				//El fichero no existe, será creado y toda la info será incluida en él
				creadorNewPolicy = new BufferedWriter(new FileWriter(WebOfficeConstantes.RUTA_COMPLETA_JAVA_POLICY));
				if(!writePermisos(creadorNewPolicy)){
					creadorNewPolicy.close();
					return false;
				}
				creadorNewPolicy.close();
				System.out.println("- El fichero ha sido creado con éxito");
			}
			
		} 
		catch (Exception e) {
			// An I/O failure while searching or writing lands here and makes the stored flag
			// false.
			bResul = false;
			System.out.println("- [ Error ] Procesando java.policy...");
			e.printStackTrace();
		}
		bPolicyModificado = bResul;
		return bResul;
	}
	
	/** 
	 * Escribe los permisos sobre el fichero java.policy
	 * @param BufferedWriter - Fichero java.policy
	 * @return 1) True si se escribieron permisos sin errores. 2) False en caso contrario.
	 */
	private static boolean writePermisos(BufferedWriter buffOut){
		// Emits a block between start and end marker comments; off Windows it adds a grant for
		// everything under /usr/share/java, where a trailing "/-" in policy syntax covers all
		// files below that folder.
		boolean bRes = true;
		String sLineConf = "";
		try{
			//Escribimos información de inicio
			sLineConf = "\n/*INICIO PERMISOS PARA WEBOFFICE*/";
			buffOut.write(sLineConf);
			buffOut.newLine();
			
			//Escribimos información
			if(!bWindows){
				//Para linux: jars configurados y /usr/share/java
				for(File file : arrToPolicy){	
					// Off Windows the first failed grant returns false at once, so the end marker
					// is not written.
					if(!writePermiso(buffOut,file.getAbsolutePath())) return false;
				}
				writePermiso(buffOut,"/usr/share/java/-");
			}
			else{
				//Para windows
				for(File file : arrToPolicy){	
					// The Windows branch goes on through every jar whatever each grant returns.
					writePermiso(buffOut,file.getAbsolutePath());
				}
			}
			
			//Escribimos información de fin
			sLineConf = "/*FIN PERMISOS PARA WEBOFFICE*/";
			buffOut.write(sLineConf);
			buffOut.newLine();
		}
		catch(Exception e){
			bRes = false;
			System.out.println("- [ Error ] Escribiendo permisos sobre el policy");
			e.printStackTrace();
		}
		return bRes;
	}	
	
	/** 
	 * Escribe los permisos sobre el fichero java.policy para un objeto dado
	 * @param BufferedWriter - Fichero java.policy
	 * @param String - Ruta al objeto
	 * @return 1) True si se escribieron permisos sin errores. 2) False en caso contrario.
	 */
	private static boolean writePermiso(BufferedWriter buffOut,String objeto){
		boolean bRe = true;
		String sLineConf = "";
		try{
			// The regex "\\\\" matches a single backslash, so "C:\\lib\\ridl.jar" becomes
			// "C:/lib/ridl.jar", the form a file codeBase expects.
			String objetoPolicy = objeto.replaceAll("\\\\", "/");
			//Escribimos toda la información
			sLineConf = "grant codeBase \"file:"+objetoPolicy+"\"{";
			buffOut.write(sLineConf);
			buffOut.newLine();
			
			sLineConf = "permission java.security.AllPermission;";
			buffOut.write(sLineConf);
			buffOut.newLine();
			
			sLineConf = "};";
			buffOut.write(sLineConf);
			buffOut.newLine();
		}
		catch(Exception e){
			bRe = false;
			System.out.println("- [ Error ] Escribiendo objeto sobre el policy: "+objeto);
			e.printStackTrace();
		}
		return bRe;
	}
	
	/**
	 * Devuelve un arrayList con todos los jars necesarios para el applet.
	 * @return ArrayList con todos los jars necesarios.
	 */
	private static ArrayList<File> obtenerJarsToPolicy() {
		// Six entries in fixed order: the components jar and five office jars; neither the
		// executable nor libofficebean is included.
		ArrayList<File> jarsToPolicy = new ArrayList<File>();
		File jarToPolicy = null;
		jarToPolicy = new File(ruta_Componentes_WebOffice);		 
		jarsToPolicy.add(jarToPolicy);
		jarToPolicy = new File(ruta_LibOO_Officebean);
		jarsToPolicy.add(jarToPolicy);
		jarToPolicy = new File(ruta_LibOO_Unoil);
		jarsToPolicy.add(jarToPolicy);
		jarToPolicy = new File(ruta_LibOO_Ridl);
		jarsToPolicy.add(jarToPolicy);
		jarToPolicy = new File(ruta_LibOO_Jurt);
		jarsToPolicy.add(jarToPolicy);
		jarToPolicy = new File(ruta_LibOO_Juh);
		jarsToPolicy.add(jarToPolicy);
		return jarsToPolicy;
	}
	
	/**
	 * Comprueba si los componentesWebOffice.jar se encuentran en la ruta oficial; si no están,
	 * intentará su descarga desde la URL indicada, copiándolos a dicha ruta.
	 * Si no se recibe URL de descarga, se continuará normalmente.
	 * 
	 * El componente así preparado, será utilizado como jar predefinido en el asistente de configuración 
	 */
	public static void validarComponentesWebOffice(String urlDescarga) {
	    urlDescargaComponentes = urlDescarga;
		System.out.println("\n- [ Info ] BUSCANDO COMPONENTES de WebOffice en ruta oficial...");
		componentesWebOOficial = new File(WebOfficeConstantes.RUTA_COMPLETA_COMPONENTES_WEBO);
		// An existing file counts as valid without any further check, and no download is
		// attempted.
		if(componentesWebOOficial.exists()){
			System.out.println("- Componentes localizados en "+WebOfficeConstantes.RUTA_COMPLETA_COMPONENTES_WEBO);
			return;
		}
		else{
			//Se procede a descargarlos
			if(urlDescarga == null || urlDescarga.equals("")){
				System.out.println("- No se ha recibido ruta de descarga: Deberá disponer de una copia local");
				return;
			}
			System.out.println("- Tratando de descargar componentes desde: "+urlDescarga);
			// UtilidadesStatic does the download to the official path and reports success as a
			// boolean.
			if(UtilidadesStatic.descargarFicheroALocal(urlDescarga,WebOfficeConstantes.RUTA_COMPLETA_COMPONENTES_WEBO,
					true,"Descargando Componentes...")){
				System.out.println("- Fichero descargado en: "+WebOfficeConstantes.RUTA_COMPLETA_COMPONENTES_WEBO);

				// The file object is rebuilt so the wizard sees the downloaded jar.
				componentesWebOOficial = new File(WebOfficeConstantes.RUTA_COMPLETA_COMPONENTES_WEBO);
			}
			else{
				System.out.println("- No se han descargado los Componentes: Deberá disponer de una copia local");				
				// After a failed download any file left at the official path is deleted, so a
				// later run does not take a partial file as present.
				File fileAuxi = new File(WebOfficeConstantes.RUTA_COMPLETA_COMPONENTES_WEBO);
				if(fileAuxi.exists()){
					//Si el fichero llegó a crearse, se elimina
					fileAuxi.delete();
				}
			}
			return;
		}
	}
	
	/**
	 * @return the ruta_Componentes_WebOffice
	 */
	public static String getRutaComponentesWebOffice() {
		return ruta_Componentes_WebOffice;
	}
	/**
	 * @return the ruta_Exe_OpenOffice
	 */
	public static String getRutaExeOpenOffice() {
		return ruta_Exe_OpenOffice;
	}
	/**
	 * @return the ruta_LibOO_Officebean
	 */
	public static String getRutaLibOOOfficeBean() {
		return ruta_LibOO_Officebean;
	}
	/**
	 * @return the ruta_LibOO_LibOfficebean
	 */
	public static String getRutaLibOOLibOfficeBean() {
		return ruta_LibOO_LibOfficebean;
	}
	/**
	 * @return the ruta_LibOO_Unoil
	 */
	public static String getRutaLibOOUnoil() {
		return ruta_LibOO_Unoil;
	}
	/**
	 * @return the ruta_LibOO_Ridl
	 */
	public static String getRutaLibOORidl() {
		return ruta_LibOO_Ridl;
	}
	/**
	 * @return the ruta_LibOO_Jurt
	 */
	public static String getRutaLibOOJurt() {
		return ruta_LibOO_Jurt;
	}
	/**
	 * @return the ruta_LibOO_Juh
	 */
	public static String getRutaLibOOJuh() {
		return ruta_LibOO_Juh;
	}

	/** 
	 * Devuelve true si anteriormente se modificó el policy.
	 * @return boolean
	 */
	public static boolean isPolicyModificado() {
		return bPolicyModificado;
	}
	
	/** 
	 * Devuelve true si anteriormente se modificó la variable UNO_PATH.
	 * @return boolean
	 */
	public static boolean isUnoPathModificado() {
		return bUnoPathModificado;
	}

	/**
	 * @param bValor - si >true< se configuró correctamente la variable UNO_PATH 
	 */
	public static void setUnoPathModificado(boolean bValor) {
		WeboConf.bUnoPathModificado = bValor;
	}

	/** 
	 * Devuelve true si anteriormente se modificó la variable PATH.
	 * @return boolean
	 */
	public static boolean isPathModificado() {
		return bPathModificado;
	}

	/**
	 * @param bValor - si >true< se configuró correctamente la variable PATH 
	 */
	public static void setPathModificado(boolean bValor) {
		WeboConf.bPathModificado = bValor;
	}

	/**
	 * Devuelve true si está activa la opción que ordena el cierre tras la personalización de parámetros
	 * @return boolean
	 */
	public static boolean isTerminarAlSalir() {
		return bTerminarAlSalir;
	}

	/**
	 * @param bValor - si >true< la opción estará activa
	 */
	public static void setTerminarAlSalir(boolean bValor) {
		WeboConf.bTerminarAlSalir = bValor;
	}
	
	/**
	 * Null until validarConfiguracion finds a non-empty version.
	 */
	public static String getVersionOO() {
	    return versionOpenOffice;
	}
	
	/**
	 * Only meaningful after validarConfiguracion has run; it is false by default.
	 */
	public static boolean getEsLibreOffice() {
        return esLibreOffice;
    }
	
	public static String getURLdescargaComponentes() {
	    return urlDescargaComponentes;
	}
}
