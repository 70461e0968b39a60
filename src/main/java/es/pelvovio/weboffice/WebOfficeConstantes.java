package es.pelvovio.weboffice;

import es.pelvovio.weboffice.util.UtilidadesStatic;

/**
 * Clase pública con las variables que guardan valores constantes
 */
public class WebOfficeConstantes {

	/**
	 * Para indicar el modo de apertura view
	 */
	public static final String OO_MODO_APERTURA_DOC_VIEW = "view";

	/**
	 * Para indicar el modo de apertura edit.
	 */
	public static final String OO_MODO_APERTURA_DOC_EDIT = "edit";

	/**
	 * Para indicar el modo de apertura edit template.
	 */
	public static final String OO_MODO_APERTURA_DOC_EDIT_TEMPLATE = "editTemplate";

	/**
	 * Para indicar el modo de apertura edit replaced.
	 */
	public static final String OO_MODO_APERTURA_DOC_EDIT_REPLACED = "editReplaced";

	/**
	 * Para indicar el tipo de documento de salida txt
	 */
	public static final String OO_TIPO_DESTINO_TXT = "Text";
	/**
	 * Para indicar el tipo de documento de salida doc
	 */
	public static final String OO_TIPO_DESTINO_DOC = "MS Word 97";
	/**
	 * Para indicar el tipo de documento de salida pdf
	 */
	public static final String OO_TIPO_DESTINO_PDF = "writer_pdf_Export";
	/**
	 * Para indicar el tipo de documento de salida rtf
	 */
	public static final String OO_TIPO_DESTINO_RTF = "Rich Text Format";
	/**
	 * Para indicar el tipo de documento de salida odt
	 */
	public static final String OO_TIPO_DESTINO_ODT = "writer8";
	/**
	 * Para indicar el tipo de documento de salida sxw
	 */
	public static final String OO_TIPO_DESTINO_SXW = "StarOffice XML (Writer)";
	/**
	 * Para indicar el tipo de documento de salida HTML
	 */
	public static final String OO_TIPO_DESTINO_HTML = "HTML (StarWriter)";

	/**
	 * Para indicar el tipo de documento 'nuevo'
	 */
	public static final String OO_TIPO_APERTURA_DOC_NEW = "new";
	/**
	 * Para indicar el tipo de documento 'loaded'
	 */
	public static final String OO_TIPO_APERTURA_DOC_LOADED = "loaded";

	/**
	 * Para indicar el tipo de documento 'loaded' con sistema documental Alfresco
	 */
	public static final String OO_TIPO_APERTURA_DOC_LOADED_ALFRESCO = "loaded_alfresco";

	/**
	 * Texto fijo de la aplicación que componga el título web
	 */
	public static final String TITULO_FIJO = "WebOffice";

	/**
	 * Variable para modo edición en el título web
	 */
	public static final String TITULO_VARIABLE_MODO_EDIT = "[ Edición ]";

	/**
	 * Variable para modo visualización en el título web.
	 */
	public static final String TITULO_VARIABLE_MODO_VIEW = "[ Sólo consulta ]";

	/**
	 * Variable para modo de edicion de plantilla en el título web.
	 */
	public static final String TITULO_VARIABLE_MODO_EDIT_TEMPLATE = "[ Edición de plantilla ]";

	/**
	 * Variable para modo de edicion de plantilla (vista previa) en el título web.
	 */
	public static final String TITULO_VARIABLE_MODO_EDIT_TEMPLATE_RESULT = 
			"[ Edición de plantilla: Vista preliminar ]";

	/**
	 * Variable para modo de edicion de plantilla (Sustitución de variables automática) en el título web.
	 */
	public static final String TITULO_VARIABLE_MODO_EDIT_REPLACED = 
			"[ Edición (sustitución de variables automática) ]";

	/**
	 * Nombre del estilo para párrafo normal.
	 */
	public static final String ESTILO_PARRAFO_NORMAL = "NORMAL";

	/**
	 * Nombre del estilo para párrafo negrita.
	 */
	public static final String ESTILO_PARRAFO_NEGRITA = "NEGRIT";

	/**
	 * Nombre del estilo para párrafo cursiva.
	 */
	public static final String ESTILO_PARRAFO_CURSIVA = "CURSIV";

	/**
	 * Nombre del estilo para párrafo subrayado.
	 */
	public static final String ESTILO_PARRAFO_SUBRAYA = "SUBRAY";

	/**
	 * Nombre del estilo para párrafo negrita-cursiva.
	 */
	public static final String ESTILO_PARRAFO_NEGRITA_CURSIVA = "NE-CU";

	/**
	 * Nombre del estilo para párrafo negrita-subrayado.
	 */
	public static final String ESTILO_PARRAFO_NEGRITA_SUBRAYA = "NE-SU";

	/**
	 * Nombre del estilo para párrafo cursiva-subrayada.
	 */
	public static final String ESTILO_PARRAFO_CURSIVA_SUBRAYA = "CU-SU";

	/**
	 * Nombre del estilo para párrafo negrita-cursiva-subrayado.
	 */
	public static final String ESTILO_PARRAFO_NEGRITA_CURSIVA_SUBRAYA = "NE-CU-SU";

	/**
	 * Nombre del alineamiento izquierda.
	 */
	public static final String ALINEACION_PARRAFO_IZQUIERDA = "I";

	/**
	 * Nombre del alineamiento derecha.
	 */
	public static final String ALINEACION_PARRAFO_DERECHA = "D";

	/**
	 * Nombre del alineamiento centrada.
	 */
	public static final String ALINEACION_PARRAFO_CENTRADA = "C";

	/**
	 * Nombre del alineamiento justificada.
	 */
	public static final String ALINEACION_PARRAFO_JUSTIFICADA = "J";

	/**
	 * Variable para definir el tipo de un marcador como normal.
	 */
	public static final int VARIABLE_NORMAL = 0;

	/**
	 * Variable para definir el tipo de un marcador como tabla.
	 */
	public static final int VARIABLE_TABLA = 1;

	/**
	 * Variable para definir el tipo de un marcador como imagen.
	 */
	public static final int VARIABLE_IMAGEN = 2;

	/**
	 * Variable para definir el tipo de un marcador como párrafo.
	 */
	public static final int VARIABLE_PARRAFO = 3;

	/**
	 * Texto para el valor de una variable no encontrado.
	 */
	public static final String VALOR_VARIABLE_NO_ENCONTRADO = "##NO SE PUDO OBTENER EL VALOR DE LA VARIABLE";

	/**
	 * Prefijo para los ficheros temporales.
	 */
	public static final String PREFIJO_FILETMP_MODO_VIEW = "WebOView";

	/**
	 * Prefijo para los ficheros temporales.
	 */
	public static final String PREFIJO_FILETMP_PARSEO = "WebOXml";
	
	/**
	 * Nombre del directorio de instalación 2.1.0
	 */
	public static String NOMBRE_DIR_INSTALACION_210 = ".wo210";

	/**
	 * Nombre del directorio de instalación
	 */
	public static String NOMBRE_DIR_INSTALACION = ".wo3";

	/**
	 * Nombre del directorio de librerias
	 */
	public static String NOMBRE_DIR_LIBRERIAS = "Lib";

	/**
	 * Nombre del directorio de ficheros temporales
	 */
	public static String NOMBRE_DIR_TEMPORALES_FILES = "FilesTmp";

	/**
	 * Nombre del fichero de properties
	 */
	public static String NOMBRE_FICHERO_PROPERTIES = "webO.properties";

	/**
	 * Nombre del fichero java.policy
	 */
	public static String NOMBRE_FICHERO_JAVA_POLICY = ".java.policy";

	/**
	 * Nombre del jar de componentes WebOffice
	 */
	public static String NOMBRE_JAR_COMPONENTES_WEBO = "ComponentesWebOffice.jar";

	/**
	 * Nombre del jar de la libería de operaciones con OpenOffice OfficeBean
	 */
	public static String NOMBRE_JAR_OO_OFFICEBEAN = "officebean.jar";

	/**
	 * Nombre de la libería libofficebean para linux
	 */
	public static String NOMBRE_JAR_OO_LIBOFFICEBEAN = "libofficebean.so";

	/**
	 * Nombre del jar de la libería de operaciones con OpenOffice juh
	 */
	public static String NOMBRE_JAR_OO_JUH = "juh.jar";

	/**
	 * Nombre del jar de la libería de operaciones con OpenOffice jurt
	 */
	public static String NOMBRE_JAR_OO_JURT = "jurt.jar";

	/**
	 * Nombre del jar de la libería de operaciones con OpenOffice ridl
	 */
	public static String NOMBRE_JAR_OO_RIDL = "ridl.jar";

	/**
	 * Nombre del jar de la libería de operaciones con OpenOffice unoil
	 */
	public static String NOMBRE_JAR_OO_UNOIL = "unoil.jar";

	/**
	 * Nombre del fichero ejecutable de OpenOffice en win
	 */
	public static String FICHERO_OPENOFFICE_WIN = "soffice.exe";

	/**
	 * Nombre del fichero ejecutable de OpenOffice en linux
	 */
	public static String FICHERO_OPENOFFICE_LIN = "soffice.bin";

	/**
	 * Ruta default de instalación OpenOffice en windows 2.3
	 */
	public static String RUTA_DEFAULT_OPENOFFICE_WIN_V23 = UtilidadesStatic.getValorVariableEntorno("ProgramFiles")
			+ System.getProperty("file.separator") + "OpenOffice.org 2.3";

	/**
	 * Ruta default de instalación OpenOffice en windows 2.4
	 */
	public static String RUTA_DEFAULT_OPENOFFICE_WIN_V24 = UtilidadesStatic.getValorVariableEntorno("ProgramFiles")
			+ System.getProperty("file.separator") + "OpenOffice.org 2.4";

	/**
	 * Ruta default de instalación OpenOffice en windows 3.x
	 */
	public static String RUTA_DEFAULT_OPENOFFICE_WIN_V3 = UtilidadesStatic.getValorVariableEntorno("ProgramFiles")
			+ System.getProperty("file.separator") + "OpenOffice.org 3";

	/**
	 * Ruta default de instalación LibreOffice en Windows 4.x
	 */
	public static String RUTA_DEFAULT_LIBREOFFICE_WIN_V4 = UtilidadesStatic.getValorVariableEntorno("ProgramFiles") +
			System.getProperty("file.separator") + "LibreOffice 4.0";


	/**
	 * Ruta default de instalación OpenOffice en linux 2.3 directorio /opt
	 */
	public static String RUTA_DEFAULT_OPENOFFICE_LIN_V23_OPT = "/opt/openoffice.org2.3";

	/**
	 * Ruta default de instalación OpenOffice en linux 2.4 directorio /opt
	 */
	public static String RUTA_DEFAULT_OPENOFFICE_LIN_V24_OPT = "/opt/openoffice.org2.4";

	/**
	 * Ruta default de instalación OpenOffice en linux 3.x directorio /opt
	 */
	public static String RUTA_DEFAULT_OPENOFFICE_LIN_V3_OPT = "/opt/openoffice.org3";

	/**
	 * Ruta default de instalación OpenOffice en linux directorio /usr/lib
	 */
	public static String RUTA_DEFAULT_OPENOFFICE_LIN_LIB = "/usr/lib/openoffice";

	/**
	 * Ruta completa del directorio de instalación.
	 */
	public static String RUTA_COMPLETA_INSTALACION = System.getProperty("user.home")
			+ System.getProperty("file.separator") + NOMBRE_DIR_INSTALACION;

	/**
	 * Ruta completa del directorio de instalación 2.1.0.
	 */
	public static String RUTA_COMPLETA_INSTALACION_V210 = System.getProperty("user.home")
			+ System.getProperty("file.separator") + NOMBRE_DIR_INSTALACION_210;

	/**
	 * Ruta completa del directorio de librerias.
	 */
	public static String RUTA_COMPLETA_LIBRERIAS = WebOfficeConstantes.RUTA_COMPLETA_INSTALACION
			+ System.getProperty("file.separator") + NOMBRE_DIR_LIBRERIAS;

	/**
	 * Ruta completa del directorio de ficheros temporales.
	 */
	public static String RUTA_COMPLETA_TEMPORALES_FILES = WebOfficeConstantes.RUTA_COMPLETA_INSTALACION
			+ System.getProperty("file.separator") + NOMBRE_DIR_TEMPORALES_FILES;

	/**
	 * Ruta completa del fichero properties de WebOffice.
	 */
	public static String RUTA_COMPLETA_WEBO_PROPERTIES = WebOfficeConstantes.RUTA_COMPLETA_INSTALACION
			+ System.getProperty("file.separator") + NOMBRE_FICHERO_PROPERTIES;

	/**
	 * Ruta completa del fichero .java.policy de WebOffice.
	 */
	public static String RUTA_COMPLETA_JAVA_POLICY = System.getProperty("user.home")
			+ System.getProperty("file.separator") + NOMBRE_FICHERO_JAVA_POLICY;

	/**
	 * Ruta completa del jar de componentes WebOffice.
	 */
	public static String RUTA_COMPLETA_COMPONENTES_WEBO = WebOfficeConstantes.RUTA_COMPLETA_LIBRERIAS
			+ System.getProperty("file.separator") + NOMBRE_JAR_COMPONENTES_WEBO;

	/**
	 * Etiqueta del fichero properties para la ruta de los Componentes WebO
	 */
	public static final String PROPERTIE_RUTA_COMPONENTES_WEBO = new String("RutaComponentesWebO");

    /**
	 * Etiqueta del fichero properties para la ruta del exe OpenOffice
	 */
	public static final String PROPERTIE_RUTA_EXE_OPEN_OFFICE = new String("RutaExeOO");

    
	/**
	 * Etiqueta del fichero properties para la ruta directa de la libreria officebean de OpenOffice
	 */
	public static final String PROPERTIE_RUTA_LIB_OO_OFFICEBEAN = new String("RutaLibOOOfficebean");

	
    /**
	 * Etiqueta del fichero properties para la ruta directa de la libreria libofficebean de OpenOffice (linux)
	 */
	public static final String PROPERTIE_RUTA_LIB_OO_LIBOFFICEBEAN = new String("RutaLibOOLibOfficebean");
	
	/**
	 * Etiqueta del fichero properties para la ruta directa de la libreria unoil de OpenOffice
	 */
	public static final String PROPERTIE_RUTA_LIB_OO_UNOIL = new String("RutaLibOOUnoil");

	/**
	 * Etiqueta del fichero properties para la ruta directa de la libreria ridl de OpenOffice
	 */
	public static final String PROPERTIE_RUTA_LIB_OO_RIDL = new String("RutaLibOORidl");

	/**
	 * Etiqueta del fichero properties para la ruta directa de la libreria jurt de OpenOffice
	 */
	public static final String PROPERTIE_RUTA_LIB_OO_JURT = new String("RutaLibOOJurt");

	/**
	 * Etiqueta del fichero properties para la ruta directa de la libreria juh de OpenOffice
	 */
	public static final String PROPERTIE_RUTA_LIB_OO_JUH = new String("RutaLibOOJuh");
}
