import es.pelvovio.weboffice.WebOfficeConstantes;
import es.pelvovio.weboffice.conf.WeboConf;
import es.pelvovio.weboffice.ui.WeboUI;
import es.pelvovio.weboffice.util.ClassPathHack;
import es.pelvovio.weboffice.util.Filtro;
import es.pelvovio.weboffice.util.MySecurityManager;

import java.io.File;
import java.lang.reflect.Method;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Applet que carga la aplicación WebOffice.
 * 
 * Comprobará que se dispone de la configuración adecuada para la ejecución de 
 * WebOffice.  En caso no ser así, deberá proceder a ajustar ciertas variables 
 * propias del equipo cliente.
 * 
 * Si no se requiere realizar ningún ajuste, se procede a mostrar el documento
 * solicitado mediante los parámetros recibidos.
 * 
 * 
 * Los parámetros de entrada deben ser los siguientes:
 * 
 * - urlComponentes (Dirección web de los componentes de WebOffice)
 * - urlXML (Dirección de localización del XML de configuración de la aplicación administrativa)
 * - urlFields (Dirección de localización del XML con los datos de fichero XML)
 * - jsessionid (Identificador de la session de la aplicación administrativa)
 */
public class WebOffice extends JApplet {
	private static final long serialVersionUID = 1L;

	/** Objeto de logger */
	Object objetoLogger = null;
	
	/** Método que devuelve una traza para debugar */
	Method metodoLoggerInfo = null;
	
	/** Método que devuelve una traza de error para depuración */
	Method metodoLoggerError = null;
	
	/** Objeto que muestra el documento solicitado */
	Object objetoOODocument = null;
	
	/** Método que invoca al objeto que muestra el documento solicitado */
	Method metodoLanzarDocumento = null;
	
	/** Método que invoca al objeto que cierra la aplicación */
	Method metodoCerrarWebO = null;
	
	/** Método que cierra la conexión soffice auxiliar que haya quedado abierta */
	Method metodoCerrarWebOAuxiliar = null;
	
	/** Método que obtiene el detalle del último error detectado */
	Method metodoGetErrorMessage = null;
	
	/** Método que invoca al objeto que comprueba si se ha cerrado la session */
	Method metodoIsDocumentClosed = null;
	
	/** Título del último error producido */
	String errorEnInitTitulo = "WebOffice: Error";
	
	/** Mensaje de error que se muestra */
	String errorEnInit = "Error sin especificar\nConsulte la Consola de Java";
	
	
	/**
	 * Realiza la carga de librerías, instancia de objetos e invocación de
	 * diferentes métodos.
	 */
	@Override
	public void init(){		
		// No logger has been loaded yet, so this and every message until obtenerObjetosClassPath
		// succeeds go to System.out.
		loggerInfo("- [ Info ] ########## INIT DEL APPLET: Se inicia la aplicación");
 
		//--- La aplicación establece su propia session de seguridad
		SecurityManager sm = new MySecurityManager();
 		// Installed before any file deletion or class loading, so those steps already run under
 		// MySecurityManager. System.setSecurityManager replaces the manager for the whole JVM.
 		System.setSecurityManager(sm);
		
		//---- Aplica estilo visual en el applet
		if (!aplicarEstiloVisual()) {
			// salirTrasError shows errorEnInitTitulo and errorEnInit, which the failing step has
			// just set.
			salirTrasError();
			return;
		}
		
		//--- Elimina ficheros temporales y residuales de versiones anteriores
		eliminarFicherosResiduos();
		
		
		
		//---- Valida todas las configuraciones del cliente
		if (validarConfigCliente()){
			
			//---- Carga el ClassPath con las librerías necesarias
			if (!cargarClassPath()) {
				// cargarClassPath must precede obtenerObjetosClassPath, because log4j and
				// OODocument are only resolvable once these jars are on the class path.
				salirTrasError();
				return;
			}
			//---- Obtiene los objetos necesarios
			if (!obtenerObjetosClassPath()) {
				salirTrasError();
				return;
			}
			//---- Abre la ventana para mostrar el documento
			if (!mostrarDocumento()) {
				salirTrasError();
				return;				
			}
			
		}

	}
	
	
	/**
	 * Efectúa las acciones necesarias para finalizar la ejecución del applet.
	 * En particular, cerrar la conexión soffice si sigue abierta.
	 */
	@Override
	public void destroy() {
		loggerInfo("[ Info ] ########## DESTROY DEL APPLET: Se cierra la aplicación");
		//--- Si la sessión del WebO auxiliar está abierta, se cierra
		if (!isDocumentClosed()) {
			// Reached when OODocument reports the connection still open, or when the check itself
			// failed.
			loggerError("¡¡SALIDA INESPERADA DE LA APLICACIÓN!!: Conexión soffice corrupta latente");
			cerrarWebOAuxiliar();
		}
		objetoLogger = null;
		objetoOODocument = null;
		metodoIsDocumentClosed = null;
		super.destroy();
	}	
	
	
	/**
	 * Valida la configuración del equipo cliente.  
	 * - Comprueba que exista el .properties con los path de las librerías
	 * - Comprueba que los path indicados en el .properties son correctos
	 * - Comprueba los path de las variables UNO_PATH y PATH
	 * 
	 * @return  boolean que indica el éxito de la funcionalidad
	 * 
	 */
	public boolean validarConfigCliente() {
		
		// Variable para gestionar la elección sobre varias opciones
		Object[] opciones;
		// Variable que contiene la elección de la opción del usuario
		int nRespuestaUsuario;
		// Indica si se puede continuar con la ejecución
		boolean bValida = true;
		
		
		//--- Se asigna al componente padre sobre el que se emitirán mensajes
		//--- durante la ejecución
		WeboConf.componentePadre = this;	
		
		
		//--- Se validan los directorios locales
		WeboConf.validarDirectoriosLocales();
		
		
		//--- Se valida la versión de los componentes WebOffice almacenados
		//--- en el directorio local a partir de la URL de los componentes
		WeboConf.validarComponentesWebOffice(getParameter("urlComponentes"));
		
		
		//---- Comprueba si existe el .properties con la configuración cliente
		//---- Si no existe, se trata de generar con el asistente de configuración
		if (!WeboConf.existeWebOProperties()) {
			// When no properties file exists, the wizard must create it. The file is then loaded
			// below exactly like an existing one.
			if (!WeboConf.asistenteGeneracionProperties()) {
				loggerError("El equipo cliente no se ha configurado correctamente");
				mostrarMensaje("WebOffice: Error en la configuración",
					"El equipo cliente no se ha configurado correctamente",
					JOptionPane.ERROR_MESSAGE);
				return false;				
			}
		}

		
		//---- Carga la configuración almacenada en el .properties
		if (!WeboConf.cargarConfiguracionCliente()) {
			loggerError("No se ha podido obtener la configuración del properties");
			mostrarMensaje("WebOffice: Error al cargar configuración",
				"No se ha podido obtener la configuración cliente",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		
		//--- Comprueba si la configuración actual es válida
		//--- Si no lo fuera, se consulta la opción a seguir
		if (!WeboConf.validarConfiguracion()) {
			loggerError("La configuración indicada no es válida");
		
			opciones = new Object[] {"Sí", "No, Salir" };
			// showOptionDialog returns the index of the chosen entry in opciones (0 = "Sí", 1 =
			// "No, Salir") or CLOSED_OPTION when the window is closed; closing is then mapped to
			// 1.
			nRespuestaUsuario = JOptionPane.showOptionDialog(
				this,  "La configuración actual no es válida\n¿Desea lanzar el asistente de configuración?", 
				"WebOffice: Configuración no válida",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, opciones, opciones[0]);
						
					
			//--- Si se pulsa al aspa se entiende que la respuesta es NO
			if (nRespuestaUsuario == JOptionPane.CLOSED_OPTION) nRespuestaUsuario = 1;
								
			//---- Si se selecciona : No se sale
			if (nRespuestaUsuario == 1) {
				loggerError("El equipo cliente no se ha configurado correctamente");
				mostrarMensaje("WebOffice: Error en la configuración",
						"El equipo cliente no se ha configurado correctamente",
						JOptionPane.ERROR_MESSAGE);
				return false;
				
			//---- Si se selecciona : Sí se genera una nueva configuración
			//---- Se asume que si ha abandonado el asistente se sale
			} else if (nRespuestaUsuario == 0) {
					
					//--- Se invoca al asistente de generación de la configuración
					if (!WeboConf.asistenteGeneracionProperties()) {
						loggerError("El equipo cliente no se ha configurado correctamente");
						mostrarMensaje("WebOffice: Error en la configuración",
								"El equipo cliente no se ha configurado correctamente",
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
					
					//--- Se vuelve a cargar la configuración local
					if (!WeboConf.cargarConfiguracionCliente()) {
						loggerError("No se ha podido obtener la configuración del properties");
						mostrarMensaje("WebOffice: Error al cargar configuración",
							"No se ha podido obtener la configuración cliente",
							JOptionPane.ERROR_MESSAGE);
						return false;
					}
			}
		}
		
		
		
		//--- La configuración actual es válida
		
		//--- Se intenta insertar el java.policy necesario para la aplicación
		if (!WeboConf.insertPolicy()) {
			loggerError("No se ha podido procesar el java.policy");
			mostrarMensaje("WebOffice: Error en java.policy",
				"No se ha podido procesar el fichero java.policy",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		//--- Si ha habido modificación del java.policy se solicita reiniciar el browser.
		if (WeboConf.isPolicyModificado()) {
			// A changed java.policy only applies after a browser restart, so execution stops here,
			// before any office version check.
			mostrarMensaje("WebOffice: Reiniciar navegador",
				"Se han aplicado nuevas políticas de seguridad:\nDebe reiniciar su navegador para que los cambios tengan efecto",
				JOptionPane.INFORMATION_MESSAGE);
			// Every "restart the browser" exit calls destroy here and returns false. init then
			// stops without salirTrasError, because each failure in this method has already shown
			// its own dialog.
			destroy();
			return false;
		}

		//------ Hay varios niveles de validación según la versión OpenOffice ------------
		
		//-- Si el sistema detectó una OpenOffice, se selecciona 
		//-- el siguiente conjunto de variables de entorno
		if (WeboConf.getVersionOO() != null) {
			// Branch order matters. Any version starting with "3" (e.g. "3.2.1") takes this branch
			// before the LibreOffice flag is consulted. "3.0" and "3.1" check only UNO_PATH; later
			// 3.x also check PATH. A version that is neither 3.x, "2.3" nor LibreOffice passes
			// with no further checks.
			if (WeboConf.getVersionOO().startsWith("3")) { 
		
				//--- Si se ha modificado la variable de entorno, debe reiniciarse el browser
				if (WeboConf.isUnoPathModificado()) {
					mostrarMensaje("WebOffice: Reiniciar navegador",
						"La variable de sistema UNO_PATH requería actualización:\nDeberá reiniciar su navegador para que los cambios tengan efecto",
						JOptionPane.INFORMATION_MESSAGE);
					destroy();
					return false;
				}
						
				//--- Comprueba que el equipo cliente tiene el sistema correctamente configurado
				//--- para OpenOffice. Si se encuentra con algún problema se muestra aviso
				//--- y se sale.  El usuario debe conocer el fallo para avisar al administrador
				//--- pues tiene que modificar las variables de entorno PATH y UNO_PATH
				if (!WeboConf.validarVariableUnoPath()) {
					loggerError("El equipo cliente no se ha configurado correctamente");
					mostrarMensaje("WebOffice: Error en la configuración",
						"El equipo cliente no se ha configurado correctamente",
						JOptionPane.ERROR_MESSAGE);
					return false;
				}
				
				
				//--- para OpenOffice 3.0 y 3.1 no se comprueba la variable PATH
				if (!(WeboConf.getVersionOO().startsWith("3.0") || WeboConf.getVersionOO().startsWith("3.1"))){
					
					//--- Si se ha modificado la variable de entorno, debe reiniciarse el browser
					if (WeboConf.isPathModificado()) {
						mostrarMensaje("WebOffice: Reiniciar navegador",
							"La variable de sistema PATH requería actualización:\nDeberá reiniciar su navegador para que los cambios tengan efecto",
							JOptionPane.INFORMATION_MESSAGE);
						destroy();
						return false;
					}
					
					//--- UNO_PATH OK, comprueba que el equipo cliente tiene el sistema 
					//--- correctamente configurado para OpenOffice
					//--- Si se encuentra con algún problema se muestra aviso
					//--- y se sale.  El usuario debe conocer el fallo para avisar al administrador
					//--- pues tiene que modificar las variables de entorno PATH y UNO_PATH 
					if (!WeboConf.validarVariablePath()) {
						loggerError("El equipo cliente no se ha configurado correctamente");
						mostrarMensaje("WebOffice: Error en la configuración",
							"El equipo cliente no se ha configurado correctamente",
							JOptionPane.ERROR_MESSAGE);
						return false;
					}
					
				}

			//--- OpenOffice 2.3
			} else if (WeboConf.getVersionOO().startsWith("2.3")) {
					opciones = new Object[] {"Continuar", "Asistente", "Salir" };
					// The highlighted default is "Asistente". "Continuar" (index 0) matches no
					// branch below and falls through to return true, so a 2.3 installation is
					// accepted.
					nRespuestaUsuario = JOptionPane.showOptionDialog(
						this,  "Versión de OpenOffice 2.3: Se requiere 2.4 ó superior:\n¿Desea continuar o lanzar el asistente de configuración?", 
						"WebOffice: Versión OpenOffice",
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
						null, opciones, opciones[1]);
								
					//--- Si se pulsa al aspa se entiende que la respuesta es 2 (Salir)
					if (nRespuestaUsuario == JOptionPane.CLOSED_OPTION) nRespuestaUsuario = 2;
										
					//---- Si se selecciona : Salir
					if (nRespuestaUsuario == 2) return false;
										
					//---- Si se selecciona : "Asistente" se lanza el asistente de configuración
					//---- y se sale pues se asume que ha cambiado la rutas OpenOffice
					//---- Por ello es necesario que se reinicie el browser
					if (nRespuestaUsuario == 1) {
						// Even a successful wizard ends with false: the new paths are only
						// validated after the browser restarts.
						if (!WeboConf.asistenteGeneracionProperties()) return false;
						JOptionPane.showMessageDialog(this,
							"Se ha almacenado la nueva configuración correctamente:\nDebe reiniciar su navegador para que el sistema la valide",
							"Configuración local", JOptionPane.INFORMATION_MESSAGE);
						return false;
					}

			//--- LibreOffice
			} else if (WeboConf.getEsLibreOffice()) {
				//--- Comprueba la existencia de la PATH en el equipo cliente
				//--- Si se ha modificado la variable de entorno, debe reiniciarse el browser
				if (WeboConf.isPathModificado()) {
					mostrarMensaje("WebOffice: Reiniciar navegador",
						"La variable de sistema PATH requería actualización:\nDeberá reiniciar su navegador para que los cambios tengan efecto",
						JOptionPane.INFORMATION_MESSAGE);
					destroy();
					return false;
				}

				if (!WeboConf.validarVariablePath()) {
					loggerError("El equipo cliente no se ha configurado correctamente");
					mostrarMensaje("WebOffice: Error en la configuración",
							"El equipo cliente no se ha configurado correctamente",
							JOptionPane.ERROR_MESSAGE);
					return false;
				}	
			}
		} else if (WeboConf.getVersionOO()==null) {
			//--- La versión OO es muy inferior o no se ha podido comprobar
			opciones = new Object[] {"Continuar", "Asistente", "Salir" };
			// Reached only when getVersionOO() returned null. The user decides the same way as for
			// 2.3: closing means "Salir" and "Continuar" falls through to success.
			nRespuestaUsuario = JOptionPane.showOptionDialog(
					this,  "Versión de OpenOffice/LibreOffice desconocida (se requiere 2.4 ó superior):\n¿Desea continuar o lanzar el asistente de configuración?", 
					"WebOffice: Versión OpenOffice",
					JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
					null, opciones, opciones[1]);
							
				//--- Si se pulsa al aspa se entiende que la respuesta es 2 (Salir)
				if (nRespuestaUsuario == JOptionPane.CLOSED_OPTION) nRespuestaUsuario = 2;
									
				//---- Si se selecciona : Salir
				if (nRespuestaUsuario == 2) return false;
									
				//---- Si se selecciona : "Asistente" se lanza el asistente de configuración
				//---- y se sale pues se asume que ha cambiado la rutas OpenOffice
				//---- Por ello es necesario que se reinicie el browser
				if (nRespuestaUsuario == 1) {
					if (!WeboConf.asistenteGeneracionProperties()) return false;
					JOptionPane.showMessageDialog(this,
						"Se ha almacenado la nueva configuración correctamente:\nDebe reiniciar su navegador para que el sistema la valide",
						"Configuración local", JOptionPane.INFORMATION_MESSAGE);
					return false;
				}


					
		}

		
		// bValida is never reassigned, so reaching this point always means success.
		return bValida;
	}
	
	
	/** Carga en el ClassPath de la JVM las librerías necesarios para WebOffice 
	 * @return booleano que indica el éxito de la operación */
	public boolean cargarClassPath(){
		
		boolean resul = true;
		
		try {
			//---- Carga el ClassPath con las librerías OpenOffice necesarias
			File urlOfficeBean = new File(WeboConf.getRutaLibOOOfficeBean());
			// A null path from WeboConf makes new File throw NullPointerException. It is caught
			// below and the method returns false.
			File urlJuh = new File(WeboConf.getRutaLibOOJuh());
			File urlJurt = new File(WeboConf.getRutaLibOOJurt());
			File urlRidl = new File(WeboConf.getRutaLibOORidl());
			File urlUnoil = new File(WeboConf.getRutaLibOOUnoil());
			
			//--- En windows no se carga libOfficeBean
			File urlLibOfficeBean = null;
			// libOfficeBean is created and added only off Windows. Both uses are guarded by the
			// same bWindows test, so the null File is never passed to addFile.
			if (!WeboConf.bWindows)
				urlLibOfficeBean = new File(WeboConf.getRutaLibOOLibOfficeBean());
			
			//--- Librerías específicas desarrolladas para el uso de WebOffice
			File urlComponentesWebo = new File(WeboConf.getRutaComponentesWebOffice());
		
			
			//---- Añade las librerías al ClassPath
			ClassPathHack.addFile(urlOfficeBean);
			ClassPathHack.addFile(urlJuh);
			ClassPathHack.addFile(urlJurt);
			ClassPathHack.addFile(urlRidl);
			ClassPathHack.addFile(urlUnoil);
			if (!WeboConf.bWindows) ClassPathHack.addFile(urlLibOfficeBean);
			ClassPathHack.addFile(urlComponentesWebo);
		
			// Paths are logged only after every addFile has succeeded. If one throws, the jars
			// added before it stay on the class path.
			loggerInfo("- [ Info ] Librerías cargadas con éxito en el ClassPath: ");
			loggerInfo("- " + WeboConf.getRutaLibOOOfficeBean());
			loggerInfo("- " + WeboConf.getRutaLibOOJuh());
			loggerInfo("- " + WeboConf.getRutaLibOOJurt());
			loggerInfo("- " + WeboConf.getRutaLibOORidl());
			loggerInfo("- " + WeboConf.getRutaLibOOUnoil());
			if (!WeboConf.bWindows) loggerInfo("- " + WeboConf.getRutaLibOOLibOfficeBean());
			loggerInfo("- " + WeboConf.getRutaComponentesWebOffice());
			
		} catch (Exception e) {
			errorEnInitTitulo = "WebOffice: cargarClassPath";
			loggerError("Al cargar librerías en el ClassPath:");
			e.printStackTrace();
			resul = false;
		}
		
		return resul;
	}
	
	
	/** Tras añadir al ClassPath las librerías necesarias, se instancia la clase 
	 * OODocument del package es.pelvovio.weboffice.joffice.document
	 * @return booleano que indica el éxito de la operación */
	private boolean obtenerObjetosClassPath() {
		
		boolean resul = true;
		
		try {
			
			/*------------- Obtiene el log4Java --------------------*/
			loggerInfo("- [ Info ] Obteniendo objetos y métodos del ClassPath...");
			
			Class<?> claseLog = null;
			claseLog = Class.forName("org.apache.log4j.Logger");		
			
			// Se obtiene el logger implementado en log4java para tracear el applet
			Method metodoGetLogger = claseLog.getMethod("getLogger", new Class[] {java.lang.Class.class});
			// getLogger is static, hence the null target; the logger is bound to the WebOffice
			// class.
			objetoLogger = metodoGetLogger.invoke(null, new Object[] { WebOffice.class });	    		
			
			// Se obtiene el método para emitir traza y para informar errores
			metodoLoggerInfo = claseLog.getMethod("info", new Class[] {Object.class});
			metodoLoggerError = claseLog.getMethod("error", new Class[] {Object.class});
			metodoLoggerInfo.setAccessible(true);
			metodoLoggerError.setAccessible(true);
			
			// From here on loggerInfo and loggerError write through log4j. If loading OODocument
			// fails below, the logger stays in use.
			loggerInfo("Objeto y métodos Log4Java obtenidos");
	    	
			/*------------- Obtiene el OODocument -------------------*/
			Class<?> claseOODocument = null;
			claseOODocument = Class.forName("es.pelvovio.weboffice.joffice.document.OODocument");
				
			// Se crea el objeto OODocument
			objetoOODocument = claseOODocument.newInstance();
	    		    	
			// Se obtiene el método OODocument que lanza el documento		
			metodoLanzarDocumento = claseOODocument.getMethod("lanzarDocumento", new Class[] {String.class, String.class, String.class});
			// lanzarDocumento must be public and take exactly three String parameters. getMethod
			// sees only public members, and a mismatch throws NoSuchMethodException, making init
			// end through salirTrasError.
			metodoLanzarDocumento.setAccessible(true);
			
			// Se obtiene el método que cierra la aplicación
			metodoCerrarWebO = claseOODocument.getMethod("cerrarWebO");
			metodoCerrarWebO.setAccessible(true);
			
			// Se obtiene el método que cierra la aplicación secundaria, bien por error o en el destroy
			metodoCerrarWebOAuxiliar = claseOODocument.getMethod("cerrarWebOAuxiliar");
			metodoCerrarWebOAuxiliar.setAccessible(true);
			
			// Se obtiene el método que obtiene el detalle de un error
			metodoGetErrorMessage = claseOODocument.getMethod("getErrorMessage");
			metodoGetErrorMessage.setAccessible(true);
			
			// Se obtiene el método que valida si se ha cerrado correctamente
			metodoIsDocumentClosed = claseOODocument.getMethod("isDocumentClosed");
			metodoIsDocumentClosed.setAccessible(true);
			
			loggerInfo("Objeto y métodos OODocument obtenidos");
	    		
		} catch (Exception e) {
			errorEnInitTitulo = "WebOffice: obtenerObjetosClassPath";
			loggerError("Al instanciar objetos del ClassPath: ");
			e.printStackTrace();
			resul = false;
		}
		
		return resul;
	}

	
	
	/** Borra los posibles ficheros residuales abandonados debido a cierres
	 * anormales en el cliente */
	private void eliminarFicherosResiduos() {
		
		// This runs before the logger is loaded, so all output goes to the console. A failed
		// deletion is only logged and never stops startup; delete returns false for, e.g., a
		// non-empty subdirectory.
		String barra = System.getProperty("file.separator");
		
		/*--------------- Ficheros del directorio de temporales --------------*/
		loggerInfo("- [ Info ] Eliminando posibles ficheros temporales...");
		File directorio = new File(WebOfficeConstantes.RUTA_COMPLETA_TEMPORALES_FILES);
		
		//--- Se obtiene la lista de todos los ficheros almacenados
		if (directorio.exists() && directorio.isDirectory()) {
			String[] listaFicheros = directorio.list();
			for (int i = 0; i < listaFicheros.length; i++) {
				File fichero = new File(directorio.getAbsoluteFile() + barra + listaFicheros[i]);
				try {
					if (fichero.delete()) {
						loggerInfo("- Fichero local temporal eliminado: " + fichero.getAbsolutePath());
					} else {
						loggerInfo("- Imposible eliminar fichero local temporal : " + fichero.getAbsolutePath() +
								"; Probablemente OpenOffice lo manteniene referenciado");
					}
				} catch (SecurityException e) {
					loggerError("Faltan permisos: Imposible eliminar fichero local temporal : " + fichero.getAbsolutePath());
				}
				fichero = null;
			}
		}
		
		/*---------- Ficheros con terminación .sourceLocal ----------*/
		loggerInfo("- [ Info ] Eliminando posibles ficheros residuales de versiones anteriores...");
		//--- Se obtiene la lista de todos los ficheros almacenados en el home
		Filtro filtro = new Filtro(".sourceLocal", ".tmp");
		// The three passes over the home directory differ only in the arguments given to Filtro.
		directorio = new File(System.getProperty("user.home"));
		String[] listaFicheros = directorio.list(filtro);
		
		//--- Se proceden a borrar todos los ficheros .sourceLocal para evitar 
		//--- que "molesten" en la ejecución
		for (int i = 0; i < listaFicheros.length; i++) {
			File fichero = new File(directorio.getAbsoluteFile() + barra + listaFicheros[i]);
			try {
				if (fichero.delete()) {
					loggerInfo("- Fichero local temporal eliminado: " + fichero.getAbsolutePath());
				} else {
					loggerInfo("- Imposible eliminar fichero local temporal : " + fichero.getAbsolutePath());
				}
			} catch (SecurityException e) {
				loggerError("Faltan permisos: Imposible eliminar fichero local temporal : " + fichero.getAbsolutePath());
			}
			fichero = null;
		}

		
		
		/*----------- Ficheros con terminación .webOfficeCopy -----------*/
		//--- Se obtiene la lista de todos los ficheros almacenados en el home
		filtro = new Filtro(".webOfficeCopy", ".tmp");
		directorio = new File(System.getProperty("user.home"));
		listaFicheros = directorio.list(filtro);
		
		//--- Se proceden a borrar todos los ficheros .webOfficeCopy para evitar 
		//--- que "molesten" en la ejecución
		for (int i = 0; i < listaFicheros.length; i++) {
			File fichero = new File(directorio.getAbsoluteFile() + barra + listaFicheros[i]);
			try {
				if (fichero.delete()) {
					loggerInfo("- Fichero local temporal eliminado: " + fichero.getAbsolutePath());
				} else {
					loggerInfo("- Imposible eliminar fichero local temporal : " + fichero.getAbsolutePath());
				}
			} catch (SecurityException e) {
				loggerError("Faltan permisos: Imposible eliminar fichero local temporal : " + fichero.getAbsolutePath());
			}
			fichero = null;
		}
		
		
		/*---------- Ficheros con terminación .webOfficeTemp ----------*/
		//--- Se obtiene la lista de todos los ficheros almacenados en el home
		filtro = new Filtro(".webOfficeTemp", ".tmp");
		directorio = new File(System.getProperty("user.home"));
		listaFicheros = directorio.list(filtro);
		
		//--- Se proceden a borrar todos los ficheros .webOfficeTemp para evitar 
		//--- que "molesten" en la ejecución
		for (int i = 0; i < listaFicheros.length; i++) {
			File fichero = new File(directorio.getAbsoluteFile() + barra + listaFicheros[i]);
			try {
				if (fichero.delete()) {
					loggerInfo("- Fichero local temporal eliminado: " + fichero.getAbsolutePath());
				} else {
					loggerInfo("- Imposible eliminar fichero local temporal : " + fichero.getAbsolutePath());
				}
			} catch (SecurityException e) {
				loggerError("Faltan permisos: Imposible eliminar fichero local temporal : " + fichero.getAbsolutePath());
			}
			fichero = null;
		}
		
		
	}	
	
	
	

	/** Se procede a lanzar el método OODocument.lanzarDocumento para mostrar el
	 * documento solicitado
	 * @return Booleano que indica el éxito o fracaso de la operación */
	private boolean mostrarDocumento() {
		boolean resultado = true;
		
		try {
			// Arguments go in the order urlXML, urlFields, jsessionid. getParameter yields null
			// for an absent applet parameter, and that null is passed on unchanged.
			Object resul = metodoLanzarDocumento.invoke(objetoOODocument, 
					getParameter("urlXML"), getParameter("urlFields"), getParameter("jsessionid"));
	             
			//-- Si se ha producido un error, se forma el mensaje a mostrar
			if (resul instanceof Boolean && !(Boolean)resul) {
				// getErrorMessage may itself call loggerError and overwrite errorEnInit; the
				// string it returns is assigned afterwards and is what gets shown.
				errorEnInitTitulo = "WebOffice: Error mostrando documento";
				errorEnInit = getErrorMessage();
				resultado = false;
			}
			
		} catch (Exception e) {
			errorEnInitTitulo = "WebOffice: mostrarDocumento";
			loggerError("Al invocar el método lanzarDocumento:");
			e.printStackTrace();
			resultado = false;
		}
		
		return resultado;
	}
	
	
	/** Imprime el mensaje de log en informaciones, tanto si se encuentra
	 * implementado el logger como si no */
	private void loggerInfo(String mensaje) {
		
		if (metodoLoggerInfo == null || objetoLogger == null) {
			System.out.println(mensaje);
		} else {
			try {
				metodoLoggerInfo.invoke(objetoLogger, new String(mensaje));
			} catch (Exception e) {
				System.out.println("- [ Error ] Al tratar de utilizar el log4java para mostrar el mensaje: " + mensaje);
			}
		}
	}
		
	
	/** Imprime el mensaje de log en errores, tanto si se encuentra
	 * implementado el logger como si no */
	private void loggerError(String mensaje) {
		
		//--- Asigna el mensaje de error
		errorEnInit = mensaje;
		// errorEnInit already holds the text without the "[ Error ]" prefix, so salirTrasError
		// shows whatever was logged last, e.g. "Al instanciar objetos del ClassPath: " after a
		// reflection failure.
		mensaje =  "[ Error ] " + mensaje;
		
		if (metodoLoggerError == null || objetoLogger == null) {
			System.out.println(mensaje);
		} else {
			try {
				metodoLoggerError.invoke(objetoLogger, new String(mensaje));
			} catch (Exception e) {
				System.out.println("- [ Error ] Al tratar de utilizar el log4java para mostrar el mensaje: " + mensaje);
			}
		}
	}

		
	/** 
	 * Devuelve el detalle del último error detectado en la ejecución de la 
	 * aplicación.
	 * 
	 * @return String con el mensaje de error 
	 */
	private String getErrorMessage() {
		try {
			
			Object mensajeError = metodoGetErrorMessage.invoke(objetoOODocument);
			
			// instanceof already rejects null; an empty string also falls back to the generic
			// message.
			if (mensajeError instanceof String && mensajeError != null && 
					!mensajeError.equals("")) {
				return (String)mensajeError;
			} else {
				return "No se obtuvo detalle del error:\nConsulte la Consola de Java";
			}
			
			
		} catch (Exception e) {
			loggerError("Al invocar el método getErrorMessage:");
			e.printStackTrace();
			return "No se obtuvo detalle del error:\nConsulte la Consola de Java";
		}
		
	}
	
	
	/** Invoca al método que cierra la aplicación */
	private void cerrarWebO() {
		try {
			
			metodoCerrarWebO.invoke(objetoOODocument);
			
		} catch (Exception e) {
			loggerError("Al invocar el método cerrarWebO:");
			e.printStackTrace();
		} finally {
			// destroy runs whether or not the close call succeeded.
			destroy();
		}
	}

	
	
	/** Invoca al método que cierra la aplicación secundaria, la de la session soffice */
	private void cerrarWebOAuxiliar() {
		try {
			loggerInfo("Intentanto finalizar la conexión soffice latente...");
			metodoCerrarWebOAuxiliar.invoke(objetoOODocument);
			// Success is logged only if OODocument reports the connection closed afterwards.
			if (isDocumentClosed()) 
				loggerInfo("Conexión finalizada con éxito");
		} catch (Exception e) {
			loggerError("No se pudo cerrar la conexión latente:");
			e.printStackTrace();
		}
	}	

	
	/** 
	 * Invoca al método que comprueba si la conexión con el documento está cerrada
	 * 
	 * @return Booleano que indica si la conexión con el documento está cerrada
	 */
	private boolean isDocumentClosed() {
		
		// A null method means OODocument was never loaded or destroy already released it.
		// Reporting "closed" keeps destroy from trying to close an auxiliary connection that
		// cannot exist at that point.
		if (metodoIsDocumentClosed == null) return true;
		
		try {
			
			Object bCerrado = metodoIsDocumentClosed.invoke(objetoOODocument);
			// Any result that is not a Boolean, including null, throws inside the try and ends as
			// false, so the connection is then treated as still open and destroy tries to close
			// it.
			return ((Boolean)bCerrado).booleanValue();
			
		} catch (Exception e) {
			loggerError("Al invocar el método isClosed:");
			e.printStackTrace();
			return false;
		}
	}	

	
	
	/** Se procede a aplicar el estilo visual del sistema y la configuración
	 * visual local del applet */
	private boolean aplicarEstiloVisual() {
		
		boolean bResul = true;
		
		try {
			//--- Se aplica el estilo visual del sistema
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			
			//--- Se asignan la config. visual local del applet según propiedades
			WeboUI.aplicarUI();
			// Components created before the look and feel changed are refreshed here; without this
			// the applet would keep the previous look.
			SwingUtilities.updateComponentTreeUI(this);
			
		} catch(Exception e) {
			errorEnInitTitulo = "WebOffice: Error aplicando estilo visual";
			loggerError("No se pudo aplicar el estilo visual a la aplicación");
			e.printStackTrace();
			bResul = false;
		}
		
		return bResul;
	}

	
	
	/**
	 *  Se muestra el mensaje del último error producido
	 *  y se sale de la aplicación
	 */
	private void salirTrasError() {
		mostrarMensaje(errorEnInitTitulo, errorEnInit, JOptionPane.ERROR_MESSAGE);
		// Before the reflected methods are loaded, this call only logs an error from its catch
		// block. Its finally already runs destroy, so destroy executes twice on this path; the
		// second run finds the document released and closes nothing.
		cerrarWebO();
		destroy();
	}


	/** Muestra el mensaje que proceda según los parámetros recibidos
	 * @param titulo Titulo de la ventana de mensaje
	 * @param mensaje Mensaje a mostrar
	 * @param tipoMensaje Indica el tipo de Mensaje a mostrar */
	private void mostrarMensaje(String titulo, String mensaje, int tipoMensaje) {
		JOptionPane.showMessageDialog(this, mensaje, titulo, tipoMensaje);
	}
	
	
}
