/*
 * Builds a modal dialog with two read-only reports and lets the user save both to a text file. One
 * report covers the client machine and the installation, and the other covers the XML
 * configuration of the currently loaded document. The constructor builds the layout and wires the
 * listeners, then fills both text areas once from static state in WeboConf, UtilidadesStatic and
 * WebOfficeInformador. The dialog registers itself as key and container listener on every
 * component, so Escape closes it and Enter generates the report wherever focus is. The saved file
 * copies whatever the text areas currently hold.
 */
package es.pelvovio.weboffice.ui.swing;

import es.pelvovio.weboffice.WebOfficeConstantes;
import es.pelvovio.weboffice.conf.WeboConf;
import es.pelvovio.weboffice.joffice.config.OOConfig;
import es.pelvovio.weboffice.joffice.config.variables.VariableImage;
import es.pelvovio.weboffice.joffice.config.variables.VariableParagraph;
import es.pelvovio.weboffice.joffice.config.variables.VariableTable;
import es.pelvovio.weboffice.joffice.config.variables.VariableXML;
import es.pelvovio.weboffice.swing.CreadorButton;
import es.pelvovio.weboffice.swing.FileFilterEx;
import es.pelvovio.weboffice.swing.FreeXYConstraints;
import es.pelvovio.weboffice.swing.FreeXYLayout;
import es.pelvovio.weboffice.ui.WeboUI;
import es.pelvovio.weboffice.util.UtilidadesStatic;
import es.pelvovio.weboffice.util.WebOfficeInformador;
import es.pelvovio.weboffice.util.WriterFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class InformadorConfigDialog extends JDialog implements ContainerListener, KeyListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Shared by both error paths, the initial load in jbInit and the report generation.
	 */
	static Logger logger = Logger.getLogger(InformadorConfigDialog.class);

	// Swing.
	private final FreeXYLayout xYLayout = new FreeXYLayout();
	/**
	 * Holds the two report panels. The pane and the button are placed with absolute
	 * FreeXYConstraints coordinates.
	 */
	private final JTabbedPane tabbedOpciones = new JTabbedPane();
	
	private final JPanel panelInfoSistema = new JPanel();
	/**
	 * Filled by cargarInformacionSistema and read back verbatim when the report is written.
	 */
	private final JTextArea textInfoSistema = new JTextArea();

	private final JPanel panelInfoDocumento = new JPanel();
	/**
	 * Filled by cargarInformacionDocumento. It stays empty when no document configuration is
	 * available.
	 */
	private final JTextArea textInfoDocumento = new JTextArea();

	/**
	 * The same icon is passed for all four button states. The cast relies on TIPO_JBUTTON making
	 * crearBoton return a JButton.
	 */
	JButton buttonInformeConfig = (JButton)CreadorButton.crearBoton(
		CreadorButton.TIPO_JBUTTON, true,
		WeboUI.ICONO_INFORME_CONFIG, WeboUI.ICONO_INFORME_CONFIG, WeboUI.ICONO_INFORME_CONFIG, WeboUI.ICONO_INFORME_CONFIG
	);

	/**
	 * All setup happens here, so the information is gathered once and later configuration changes
	 * appear only in a newly created dialog.
	 */
	public InformadorConfigDialog()
	{
		jbInit();
	}

	private void jbInit()
	{
		this.setTitle("WebOffice: Información sobre la configuración actual");
		// The absolute layout uses fixed coordinates sized to the 700x450 window, which is why
		// resizing is disabled below.
		this.getContentPane().setLayout(xYLayout);
		this.setResizable(false);
		this.setEnabled(true);
		// As a modal JDialog, showing it blocks input to other windows of the application until it
		// is disposed.
		this.setModal(true);
		this.setSize(new Dimension(700, 450));
		this.setAlwaysOnTop(true);
		
		// Text Area: Información del Sistema, deshabilitado.
		this.textInfoSistema.setEditable(false);
		
		// Panel: Información del sistema.
		this.panelInfoSistema.setLayout(new BorderLayout());
		// The scroll pane lets a long report scroll inside the fixed-size tab.
		this.panelInfoSistema.add(new JScrollPane(this.textInfoSistema), BorderLayout.CENTER);
		
		// Text Area: Información del Documento, deshabilitado.
		this.textInfoDocumento.setEditable(false);
				
		// Panel: Información del documento.
		this.panelInfoDocumento.setLayout(new BorderLayout());
		this.panelInfoDocumento.add(new JScrollPane(this.textInfoDocumento), BorderLayout.CENTER);
		
		// Botón Informar Configuración.
		this.buttonInformeConfig.setText("Generar informe");
		
		// Pestañas.
		this.tabbedOpciones.addTab("Equipo cliente", WeboUI.ICONO_CAMBIAR_CONFIG, this.panelInfoSistema);
		this.tabbedOpciones.addTab("XML Documento", WeboUI.ICONO_PESTANA_XML_DOC, this.panelInfoDocumento);
		
	    // The tabs fill 675x375 at (10,10), and the button sits under their right edge at
	    // (535,390).
	    this.getContentPane().add(this.tabbedOpciones, new FreeXYConstraints(10, 10, 675, 375));
	    this.getContentPane().add(this.buttonInformeConfig, new FreeXYConstraints(535, 390, 150, 28));
	    	    
	    // Runs after every component is in the content pane, so the recursive walk reaches all of
	    // them.
	    this.addListeners();
	    
	    // Both loads share one try block. If the system load throws, the document tab is never
	    // filled, and the error is only logged.
	    try {
	    	this.cargarInformacionSistema();
	    	this.cargarInformacionDocumento();
	    }catch(Exception e) {
	    	logger.error("· [ Error ] Mostrando información de la configuración actual");
	    	e.printStackTrace();
	    }
	}
	
	public void cargarInformacionSistema()
	{
		// This empty value is immediately replaced by the first heading.
		String strInfoSistema = new String();
	    
	    // WebOffice version.
	    strInfoSistema = "# Versiones:";
	    strInfoSistema+="\n- OOProject.jar: " + WeboConf.obtenerVersionWebo() + " [ " + WeboConf.obtenerFechaWebo() + " ]";
	    strInfoSistema+="\n- ComponentesWebOffice.jar: " + WeboConf.obtenerVersionComponentes() + " [ " + WeboConf.obtenerFechaComponentes() + " ]";
	    strInfoSistema+="\n\n";
	    
	    // Usuario, sistema, JVM.
	    strInfoSistema+="# Usuario: " + System.getProperty("user.name");
	    strInfoSistema+="\n- Máquina: " + UtilidadesStatic.getValorVariableEntorno("COMPUTERNAME");
	    strInfoSistema+="\n- Sistema Operativo: " + System.getProperty("os.name");
	    strInfoSistema+="\n- Java Runtime Environment: " + System.getProperty("java.version");
	    String javaHome = UtilidadesStatic.getValorVariableEntorno("JAVA_HOME");
	    // The JAVA_HOME line appears only when the variable is found.
	    if (javaHome!=null)
	    	strInfoSistema+="\n- JAVA_HOME: " + javaHome;
	    strInfoSistema+="\n\n";
	    	    
	    // OOoffice y componentes.
	    strInfoSistema+="# WebOffice instalado en: " + WebOfficeConstantes.RUTA_COMPLETA_INSTALACION;
	    // The product label comes from the LibreOffice flag, and the version and executable path
	    // come from WeboConf.
	    strInfoSistema+="\n- " + ((WeboConf.getEsLibreOffice()) ? "LibreOffice" : "OpenOffice") + " asociado: " + WeboConf.getVersionOO() + " (" + WeboConf.getRutaExeOpenOffice() + ")";
	    strInfoSistema+="\n- Componentes en: " + WeboConf.getRutaComponentesWebOffice();
	    String urlCompo = WeboConf.getURLdescargaComponentes();
	    // The download location line is omitted when no URL is configured.
	    if (urlCompo!=null)
	    	strInfoSistema+="\n- Disponibles en: " + urlCompo;
	    strInfoSistema+="\n\n";
	    
	    // ¿Variable de entorno UNO_PATH?
	    strInfoSistema+="# ¿Variable de sistema UNO_PATH requerida?";
	    // UNO_PATH counts as required for any version string starting with "3" or for LibreOffice.
	    // For example, "3.2.1" gives Sí, while "2.4" gives No unless LibreOffice is set.
	    if (((WeboConf.getVersionOO()!=null && WeboConf.getVersionOO().startsWith("3"))) || (WeboConf.getEsLibreOffice()))
	    {
	    	strInfoSistema+=" Sí";
	    	strInfoSistema+="\n- Valor UNO_PATH: " + UtilidadesStatic.getValorVariableEntorno("UNO_PATH");
	    }
	    else
	    	strInfoSistema+=" No";
	    strInfoSistema+="\n";
	    
	    // ¿Variable de entorno PATH?
	    strInfoSistema+="# ¿Variable de sistema PATH con ruta de " + ((WeboConf.getEsLibreOffice()) ? "LibreOffice" : "OpenOffice") + " requerida?";
	    // This rule is narrower than the UNO_PATH one because 3.0 and 3.1 are excluded. For
	    // example, "3.1.1" gives No and "3.2" gives Sí, and LibreOffice always gives Sí.
	    if (((WeboConf.getVersionOO()!=null && WeboConf.getVersionOO().startsWith("3") && !WeboConf.getVersionOO().startsWith("3.0") && !WeboConf.getVersionOO().startsWith("3.1"))
    		) || (WeboConf.getEsLibreOffice()))
	    {
	    	// Three spellings are tried in turn and the first non-null value wins. If all three
	    	// are null, Java string concatenation prints "null".
	    	String valorPath = UtilidadesStatic.getValorVariableEntorno("PATH");
		    if (valorPath==null) 
		    	valorPath = UtilidadesStatic.getValorVariableEntorno("Path");
		    if (valorPath==null)
		    	valorPath = UtilidadesStatic.getValorVariableEntorno("path");
	    	strInfoSistema+=" Sí";
	    	strInfoSistema+="\n- Valor PATH: " + valorPath;
	    }
	    else
	    	strInfoSistema+=" No";
	    strInfoSistema+="\n\n";	    
	    
	    // Posible migración de versión antigua, v2.1.0.
	    strInfoSistema+="# ¿Versión 2.1.0 de WebOffice presente (total o parcialmente)?";
	    // Only the presence of the old installation directory is checked, so any leftover
	    // directory counts as present.
	    File dirV210 = new File(WebOfficeConstantes.RUTA_COMPLETA_INSTALACION_V210);
	    if (dirV210.exists())
	    {
	    	strInfoSistema+=" Sí";
	    	strInfoSistema+="\n- En: " + WebOfficeConstantes.RUTA_COMPLETA_INSTALACION_V210;
	    }
	    else
	    	strInfoSistema+=" No";
	    
	    // Replaces the whole text of the area rather than appending.
	    this.textInfoSistema.setText(strInfoSistema);
	}
	
	public void cargarInformacionDocumento()
	{
	    String strInfoDocumento = new String();
	    	    
	    // When no configuration is available, the area is set to an empty string.
	    OOConfig configDoc = WebOfficeInformador.getConfiguracionXML();
	    if (configDoc!=null)
	    {
		    // Información " Documento ".
		    strInfoDocumento = "# Documento: " + WebOfficeInformador.getNombreDoc();
		    strInfoDocumento+="\n- Descargado en: " + WebOfficeInformador.getRutaLocalDeDocumento();
		    // The origin line is printed only when the configuration has a source, even though the
		    // path comes from WebOfficeInformador.
		    if (configDoc.getSource()!=null)
		    	strInfoDocumento+="\n- Desde: " + WebOfficeInformador.getRutaOriginalDocumento();
		    if (configDoc.getStorage()!=null)
		    	strInfoDocumento+="\n- Destino: " + configDoc.getStorage().getPath();
		    strInfoDocumento+="\n\n";
		    
		    // Información " Configuración ".
		    strInfoDocumento+="# Configuración en: " + configDoc.getXMLOrigen();
		    if (configDoc.getSource()!=null)
		    	strInfoDocumento+="\n- OO_TIPO_APERT_DOC: " + configDoc.getSource().getType();
		    strInfoDocumento+="\n- OO_MODO_APERTURA_APP: " + configDoc.getType();
		    strInfoDocumento+="\n- OO_COPIES: " + configDoc.getCopies();
		    strInfoDocumento+="\n- OO_AUTO_GUARDA: " + configDoc.getAutoSave();
		    if (configDoc.getStorage()!=null)
		    	strInfoDocumento+="\n- OO_TIPO_DESTINO: " + configDoc.getStorage().getDefaultType();
		    
		    // Información " Variables ".
		    if (configDoc.getVariables()!=null)
		    {
		    	strInfoDocumento+="\n- OO_MARCA_VARIABLE: " + configDoc.getVariables().getMark();
			    strInfoDocumento+="\n- OO_SEPARADOR_COLUMNA: " + configDoc.getVariables().getColumnSeparator();
			    strInfoDocumento+="\n- OO_SEPARADOR_FILA: " + configDoc.getVariables().getRowSeparator();
			    strInfoDocumento+="\n- OO_FORMATO_TABLA: " + configDoc.getVariables().getDefaultFormatTable();
			    strInfoDocumento+="\n\n";
			    
			    // Valor variables.
			    strInfoDocumento+="# Variables recibidas:";
			    // The first matching instanceof check sets the label, and any other subclass shows
			    // as Normal. Only the first value, getValue(0), is printed for each variable.
			    for (VariableXML variableAux : configDoc.getVariables().getTodasVariables())
			    {
			    	String tipoVariable = "Normal";
			    	if (variableAux instanceof VariableTable)
			    		tipoVariable = "Tabla";
			    	else if (variableAux instanceof VariableImage)
			    		tipoVariable = "Imagen";
			    	else if (variableAux instanceof VariableParagraph)
			    		tipoVariable = "Párrafo";
			    	strInfoDocumento+="\n- " + variableAux.getName() + " [ " + tipoVariable + " ]: " + variableAux.getValue(0);
			    }
		    }
	    }
	    
	    this.textInfoDocumento.setText(strInfoDocumento);
	}
	
	private void addListeners()
	{
		this.addWindowListener(new WindowAdapter() 
		{
			// Closing with the window's X disposes the dialog instead of just hiding it.
			public void windowClosing(WindowEvent e) {dispose();} // Cierre con la X de Cerrar.	
		});

		// The button and the Enter key both end up in the same handler.
		this.buttonInformeConfig.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) {
				buttonInformeConfig_actionPerformed();
			}
		});
		// Starting from the dialog itself covers every component currently inside it.
		this.addKeyAndContainerListenerRecursively(this); // KeyListener.
	}
	
	/**
	 * ActionListener: Generar el informe de la configuración actual
	 **/
	public void buttonInformeConfig_actionPerformed()
	{
		// Any exception from the chooser, from creating the file or from writing it shows the
		// error dialog and logs the failure.
		try {
			JFileChooser fileDlg = new JFileChooser();
			fileDlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
			
			String[] ext = {"txt"};
			FileFilterEx filter = new FileFilterEx(ext,"Archivos txt");
			fileDlg.addChoosableFileFilter(filter);

			fileDlg.setDialogTitle("Generar informe en...");
			fileDlg.setApproveButtonText("Generar");
			// An open dialog with a "Generar" approve button serves as the save prompt. The txt
			// filter is added alongside the chooser's default all-files filter.
			int nRet = fileDlg.showOpenDialog(this);

			if (nRet == JFileChooser.APPROVE_OPTION)
			{
				// Nombre del archivo.
				String rutaInforme = fileDlg.getSelectedFile().getPath();
				// The check is case-sensitive. For example, "informe" becomes "informe.txt" and
				// "informe.TXT" becomes "informe.TXT.txt".
				if (!rutaInforme.endsWith(".txt"))
					rutaInforme+=".txt";
								
				// Crear el archivo.
				WriterFile creador = new WriterFile();
				// The file is created before anything is written. The later escribir calls write
				// into it line by line.
				creador.crearArchivo(rutaInforme);
				
				// Cabecera.
				Date instanteActual = new Date();
				// Day and month names follow the default locale.
				SimpleDateFormat formatoFecha = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss");
				creador.escribir ("[ INFORME DE CONFIGURACIÓN WebOffice ] " + formatoFecha.format(instanteActual));
				creador.escribir ("");
				
				// Información: Equipo cliente.
				creador.escribir ("-> EQUIPO CLIENTE <-");
				// Writes the displayed text, so the file matches exactly what the tab shows.
				creador.escribir (this.textInfoSistema.getText());
				creador.escribir ("");
				
				// Información: Documento.
				creador.escribir ("-> XML & DOCUMENTO <-");
				creador.escribir (this.textInfoDocumento.getText());
				
				// Closed before the success message. If an earlier write throws, this call is
				// skipped and the error path runs instead.
				creador.cerrarArchivoSalida();
				
				JOptionPane.showMessageDialog(this, "Informe de configuración generado con éxito", "WebOffice: Informe", JOptionPane.INFORMATION_MESSAGE);
				
			}
		}catch(Exception e) {
			JOptionPane.showMessageDialog(this, "Error al generar el informe de configuración", "WebOffice: Error informe", JOptionPane.ERROR_MESSAGE);
			logger.error("· [ Error ] Generando informe de la configuración actual");
			e.printStackTrace();
		}
	}	

	/***********************************************************************************************************************/
	/********************************************* LISTENER Y OTROS MÉTODOS EXTRA ******************************************/
	/***********************************************************************************************************************/
	
	public void componentAdded(ContainerEvent e) {
		//funcion añadir listeners	Container
		this.addKeyAndContainerListenerRecursively(e.getChild());
	}

	/**
	 * Strips the listeners from a removed subtree so it no longer routes keys to this dialog.
	 */
	public void componentRemoved(ContainerEvent e) {
		//funcion quitar listeners   Container
		this.removeKeyAndContainerListenerRecursively(e.getChild());
	}
	
	/** Funcion que captura la acción en el teclado. 
	 * Si se pulsa Esc termina.
	 * Si se pulsa enter realiza la funcion performEnterAction() **/
	public void keyPressed(KeyEvent e) {
		// Only key presses act here: Escape disposes the dialog and Enter generates the report.
		int code = e.getKeyCode();
		if (code == KeyEvent.VK_ESCAPE) {
			this.dispose();
		} else if (code == KeyEvent.VK_ENTER){
			performEnterAction(e);
		}
	}
	
	
	/**
	 * Left empty because KeyListener requires it.
	 */
	public void keyReleased(KeyEvent e) {
		//funcion al soltar tecla
	}

	/**
	 * Left empty because KeyListener requires it.
	 */
	public void keyTyped(KeyEvent e) {
		//funcion al escribir tecla
	}
	
	/**
	 *  Funcion que realiza la acción por defecto si se pulsa enter 
	 * */
	void performEnterAction(KeyEvent e){
		// Enter opens the same file chooser as clicking the button.
		this.buttonInformeConfig_actionPerformed();
	}
	
	/**
	 * Añade al componente, y a todos los hijos que posea, un KeyListener 
	 * Este método es utilizado para poder capturar el "enter" y la "escape" en todos los componentes de la ventana.
	 * @param c el componente a añadir un KeyListener */
	private void addKeyAndContainerListenerRecursively(Component c){
		// Removing before adding keeps a component from being registered twice, which would
		// otherwise make each key press fire twice.
		c.removeKeyListener(this);
		c.addKeyListener(this);
		
		if (c instanceof Container)
		{
			Container cont = (Container)c;
			cont.removeContainerListener(this);
			cont.addContainerListener(this);
	
			// The walk is depth-first, and componentAdded reuses it for subtrees attached later.
			Component[] children = cont.getComponents();
	
			for (int i = 0; i < children.length; i++)
				addKeyAndContainerListenerRecursively(children[i]);
		}
	
	}
	
/**
	 * Remove the KeyListener al componente c y todos sus hijos
	 * 
	 * @param c the Component to remove the KeyListener to
	 * @see addKeyAndContainerListenerRecursively
	 */
	private void removeKeyAndContainerListenerRecursively(Component c){
		// Mirrors the add walk, removing both listener kinds from the component and all its
		// descendants.
		c.removeKeyListener(this);
		if (c instanceof Container) {
			Container cont = (Container) c;
			cont.removeContainerListener(this);
			Component[] children = cont.getComponents();
			for (int i = 0; i < children.length; i++)
				removeKeyAndContainerListenerRecursively(children[i]);
		}
	}		
	
}
