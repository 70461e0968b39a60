/*
 * A modal Swing dialog that collects two dependencies from the user: an OpenOffice/LibreOffice
 * executable and the components JAR. It validates them and, on acceptance, finds the office
 * library JARs and stores every result in fields the caller reads through the getters once the
 * dialog is disposed. The executable comes either from the combo, filled at construction with
 * installations found under the platform's default paths, or from a directory search started by
 * the browse button; both paths end in validarOpenOfficeVersion, which records versionOOElegida
 * and the OpenOffice validity flag. The components path comes from its own file chooser or from
 * setRutaComponentes, and Aceptar is enabled only while both validity flags are true. Closing by
 * Cancelar, Escape or the window's close box sets bCancelado and nulls every output File, while
 * buttonAceptar_actionPerformed clears bCancelado only after all of its checks pass.
 */
package es.pelvovio.weboffice.ui.swing;

import es.pelvovio.weboffice.WebOfficeConstantes;
import es.pelvovio.weboffice.conf.OOVersion;
import es.pelvovio.weboffice.conf.WeboConf;
import es.pelvovio.weboffice.swing.CreadorButton;
import es.pelvovio.weboffice.swing.FileFilterEx;
import es.pelvovio.weboffice.swing.FreeXYConstraints;
import es.pelvovio.weboffice.swing.FreeXYLayout;
import es.pelvovio.weboffice.swing.excontrols.JComboBoxEx;
import es.pelvovio.weboffice.swing.excontrols.JTextAreaBase;
import es.pelvovio.weboffice.ui.WeboUI;
import es.pelvovio.weboffice.ui.swing.auxiliares.HyperLinkLabel;
import es.pelvovio.weboffice.util.UtilidadesStatic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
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
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Dialog modal para que el usuario configure las dependencias de la aplicación:
 * OpenOffice y Los componentes
 */
public class AsistenteConfigDialog
        extends JDialog
        implements ContainerListener, KeyListener
{
    private static final long serialVersionUID = 1L;
    /**
     * A single layout instance is shared by the content pane and by all three panels, so every
     * container here is laid out by the same object.
     */
    FreeXYLayout xyLayout = new FreeXYLayout();

    /**
     * Starts false and is set to true by Cancelar, Escape or the window close box.
     * buttonAceptar_actionPerformed sets it back to false just before a successful dispose.
     */
    boolean bCancelado = false;
    /**
     * Set only by validarOpenOfficeVersion and combined with bRutaComponentesValida. Every place
     * that changes either flag recomputes whether Aceptar is enabled.
     */
    boolean bRutaOOValida = false;
    /**
     * Set by seleccionarRutaComponentes, when the chosen file has the expected JAR name, and by
     * setRutaComponentes, when the given path exists.
     */
    boolean bRutaComponentesValida = false;

    JButton buttonAceptar = (JButton) CreadorButton.crearBoton   (   CreadorButton.TIPO_JBUTTON,
			                                                            true,
			                                                            WeboUI.ICONO_ACEPTAR,
			                                                            WeboUI.ICONO_ACEPTAR_DISABLE,
			                                                            WeboUI.ICONO_ACEPTAR_SOBRE,
			                                                            WeboUI.ICONO_ACEPTAR_SOBRE  );

    JButton buttonCancelar = (JButton) CreadorButton.crearBoton  (   CreadorButton.TIPO_JBUTTON,
					                                                        true,
					                                                        WeboUI.ICONO_CANCELAR,
					                                                        WeboUI.ICONO_CANCELAR_DISABLE,
					                                                        WeboUI.ICONO_CANCELAR_SOBRE,
					                                                        WeboUI.ICONO_CANCELAR_SOBRE   );
	
    /**
     * Holds the OpenOffice/LibreOffice panel and the components panel as two tabs. The system
     * panel sits above it, outside the tabs.
     */
    private JTabbedPane tabbedDependencias;

    JPanel panelSistema;
	JLabel labelSistema;
	JLabel labelValorSistema;
	JLabel labelVersionJRE;
	JLabel labelValorVersionJRE;
	JLabel labelJavaHome;
	JLabel labelValorJavaHome;

	JPanel panelOpenOffice;
	JLabel labelOpenOffice;
	JLabel labelNotaOpenOffice;
	
	JComboBoxEx comboVersionesOO;
	JTextField fieldOpenOffice;
    JLabel labelVersionOO;
    JLabel labelValorVersionOO;
	JTextAreaBase labelNotaOO;
	JButton buttonExaminarOO  = (JButton) CreadorButton.crearBoton   (   CreadorButton.TIPO_JBUTTON,
                                                                            true,
                                                                            WeboUI.ICONO_EXAMINAR_FOLDER,
                                                                            WeboUI.ICONO_EXAMINAR_FOLDER_DISABLE,
                                                                            WeboUI.ICONO_EXAMINAR_FOLDER_SOBRE,
                                                                            WeboUI.ICONO_EXAMINAR_FOLDER_SOBRE  );

	JPanel panelComponentes;
	JLabel labelComponentes;
	JLabel labelNotaComponentes;
    JLabel labelURLComponentes;
    HyperLinkLabel linkURLComponentes;
	JTextField fieldComponentes;
    JButton buttonExaminarComponentes =  (JButton) CreadorButton.crearBoton (    CreadorButton.TIPO_JBUTTON,
                                                                                    true,
                                                                                    WeboUI.ICONO_EXAMINAR_FILE,
                                                                                    WeboUI.ICONO_EXAMINAR_FILE_DISABLE,
                                                                                    WeboUI.ICONO_EXAMINAR_FILE_SOBRE,
                                                                                    WeboUI.ICONO_EXAMINAR_FILE_SOBRE   );

	/**
	 * Replaces the detected Java version in the system panel when infoSistema finds a version
	 * prefix older than 1.5.
	 */
	private String mensajeNotaJRE = "Debe instalar una JRE 1.5 ó superior.";
	/**
	 * The note for OpenOffice versions starting with 3.0 or 3.1, which only need UNO_PATH. Later
	 * 3.x versions get mensajeNotaOOv32 and LibreOffice gets mensajeNotaLibreOffice.
	 */
	private String mensajeNotaOOv3 = "Debe existir la variable de sistema UNO_PATH con la ruta donde está el ejecutable OpenOffice.";
	private String mensajeNotaOOv32 = "Deben existir las variables de sistema UNO_PATH y PATH con la ruta donde está el ejecutable OpenOffice.";
	private String mensajeNotaLibreOffice = "Deben existir las variables de sistema UNO_PATH y PATH con la ruta donde está el ejecutable LibreOffice.";
	/**
	 * Shown when a version string was read and no environment change is needed, for example
	 * version 2.4.0.
	 */
	private String mensajeNoAccion = "Ninguna acción requerida.";
	/**
	 * Initial note text, restored whenever validarOpenOfficeVersion receives no usable executable.
	 */
	private String mensajeOpenOfficeNoIndicado = "Ninguna versión de OpenOffice/LibreOffice indicada.";
	
    //Salida:
    File fileComponentes = null;
    /**
     * These File fields are the dialog's output. They are filled by buttonAceptar_actionPerformed
     * and obtenerLibreriasOpenOffice and reset to null on any form of cancel.
     */
    File fileExeOpenOffice = null;
    File fileLibOO_officebean = null;
    File fileLibOO_libofficebean = null;
    File fileLibOO_unoil = null;
    File fileLibOO_ridl = null;
    File fileLibOO_jurt = null;
    File fileLibOO_juh = null;
    /**
     * Replaced by each call to validarOpenOfficeVersion, even with null. Aceptar can only be
     * pressed while bRutaOOValida is true, which requires a non-null value here.
     */
    OOVersion versionOOElegida = new OOVersion();
    /**
     * While false, the combo's action listener ignores events. This lets code change the selection
     * without re-running validation.
     */
    boolean bActivoListenerCombo;

    /**
     * Builds the whole dialog but does not show it. Because the dialog is modal, the caller's
     * setVisible(true) blocks until one of the dispose paths runs.
     */
    public AsistenteConfigDialog()
    {
        jbInit();
    }
    
    private void jbInit()
    {
        setTitle("WebOffice: Asistente de configuración cliente");
        getContentPane().setLayout(xyLayout);
        setResizable(false);
        setEnabled(true);
        // A modal dialog makes setVisible(true) return only after dispose, so the caller can read
        // isCancelado and the getters right after that call.
        setModal(true);
        // The size is fixed and resizing is off because every child is placed with fixed numeric
        // constraints rather than a size-aware layout.
        setSize(new Dimension(600, 315));
        setAlwaysOnTop(true);

        panelSistema = new JPanel();
        panelSistema.setLayout(xyLayout);
        panelSistema.setBorder(BorderFactory.createEtchedBorder());
		labelSistema = new JLabel(" Sistema: ");
		labelSistema.setFont(WeboUI.fuentePrincipalNegrita);
		labelValorSistema = new JLabel("-");
		labelVersionJRE = new JLabel(" Java Runtime Environment: ");
		labelVersionJRE.setFont(WeboUI.fuentePrincipalNegrita);
		labelValorVersionJRE = new JLabel("-");
		labelJavaHome = new JLabel(" JAVA_HOME en: ");
		labelJavaHome.setFont(WeboUI.fuentePrincipalNegrita);
		labelValorJavaHome = new JLabel("-");
		panelSistema.add(labelSistema,			 new FreeXYConstraints(  1,  1, 70, 20));
		panelSistema.add(labelValorSistema,		 new FreeXYConstraints(65,  1, 400, 20));
		panelSistema.add(labelVersionJRE,		 new FreeXYConstraints(  1, 20, 200, 20));
		panelSistema.add(labelValorVersionJRE,	 new FreeXYConstraints(185, 20, 400, 20));
		panelSistema.add(labelJavaHome,			 new FreeXYConstraints(  1, 39, 115, 20));
		panelSistema.add(labelValorJavaHome,	 new FreeXYConstraints(110, 39, 400, 20)); 
        // Must run after the three value labels above exist, because infoSistema writes into them.
        infoSistema();

        panelOpenOffice = new JPanel();
        panelOpenOffice.setLayout(xyLayout);
        panelOpenOffice.setBorder(BorderFactory.createEtchedBorder());
		labelOpenOffice = new JLabel("Elija una versión autodetectada o seleccione la ruta de instalación de su OpenOffice/LibreOffice: ");
        labelNotaOpenOffice = new JLabel ("* Bajo la ruta seleccionada se buscará el ejecutable de OpenOffice ó LibreOffice");
        labelNotaOpenOffice.setFont(WeboUI.fuenteSecundaria);
		// Enabled before the combo is created. Listeners are attached before
		// cargarComboVersionesOO fills the combo, so selection events raised while loading are
		// handled normally.
		bActivoListenerCombo = true;
		comboVersionesOO = new JComboBoxEx();
		comboVersionesOO.setCambiarColorAlModificar(false);
		comboVersionesOO.setFont(WeboUI.fuentePrincipal);
		fieldOpenOffice = new JTextField();
		// The path field is read-only; only validarOpenOfficeVersion writes to it, with either the
		// executable path or a placeholder message.
		fieldOpenOffice.setEditable(false);
		fieldOpenOffice.setBackground(WeboUI.colorFondoTextoDeshabilitado); 
		buttonExaminarOO.setToolTipText("Seleccionar ruta de OpenOffice ó LibreOffice");
		labelVersionOO = new JLabel("Versión OpenOffice/LibreOffice: ");
		labelVersionOO.setFont(WeboUI.fuentePrincipalNegrita);
		labelValorVersionOO = new JLabel("-");

		labelNotaOO = new JTextAreaBase();
		labelNotaOO.setText(mensajeOpenOfficeNoIndicado);
		labelNotaOO.setEditable(false);
		labelNotaOO.setBackground(WeboUI.colorFondoPanel);

		panelOpenOffice.add(labelOpenOffice,		 new FreeXYConstraints(  5,  1, 600, 20));
		panelOpenOffice.add(comboVersionesOO,	     new FreeXYConstraints(  5, 23,  65, 25));
        panelOpenOffice.add(fieldOpenOffice,         new FreeXYConstraints( 75, 23, 430, 25));
        panelOpenOffice.add(buttonExaminarOO,        new FreeXYConstraints(510, 22,  53, 25));
        panelOpenOffice.add(labelVersionOO,          new FreeXYConstraints(  5, 58, 500, 20));
        panelOpenOffice.add(labelValorVersionOO,     new FreeXYConstraints(220, 58, 500, 20));
		panelOpenOffice.add(labelNotaOO,         	 new FreeXYConstraints(  5, 85, 550, 35));

        panelComponentes = new JPanel();
        panelComponentes.setLayout(xyLayout);
        panelComponentes.setBorder(BorderFactory.createEtchedBorder());
        
        labelURLComponentes = new JLabel("Disponibles en: ");
        labelURLComponentes.setFont(WeboUI.fuentePrincipalNegrita);
        // With a configured download URL the link shows and targets that URL. Otherwise a disabled
        // label with no target explains that a local copy is needed.
        if (WeboConf.urlDescargaComponentes != null)
		{
            linkURLComponentes = new HyperLinkLabel(WeboConf.urlDescargaComponentes, null, WeboConf.urlDescargaComponentes);
            linkURLComponentes.setEnabled(true);
        }
		else
		{
            linkURLComponentes = new HyperLinkLabel("No se ha especificado URL de descarga. Deberá disponer de una copia en local", null, null);
            linkURLComponentes.setEnabled(false);
        }
        
		labelComponentes = new JLabel("Seleccione la ubicación de ComponentesWebOffice.jar");
		fieldComponentes = new JTextField();
		fieldComponentes.setEditable(false);
		buttonExaminarComponentes.setToolTipText("Seleccionar fichero ComponentesWebOffice.jar");
        labelNotaComponentes = new JLabel ("* Los Componentes ya han sido instalados: No necesita seleccionar su ubicación");
        labelNotaComponentes.setFont(WeboUI.fuenteSecundaria);
        // Stays hidden unless setRutaComponentes is given a path that exists.
        labelNotaComponentes.setVisible(false);

		panelComponentes.add(labelComponentes,		    	new FreeXYConstraints(  5,  1, 500, 20));
		panelComponentes.add(fieldComponentes,				new FreeXYConstraints(  5, 23, 500, 25));
		panelComponentes.add(buttonExaminarComponentes,		new FreeXYConstraints(510, 22,  53, 25));
		panelComponentes.add(labelNotaComponentes,          new FreeXYConstraints(  5, 48, 600, 20));
		panelComponentes.add(labelURLComponentes,           new FreeXYConstraints(  5, 70, 520, 20));
		panelComponentes.add(linkURLComponentes,            new FreeXYConstraints(  5, 90, 550, 20));

        tabbedDependencias = new JTabbedPane();
        tabbedDependencias.addTab("OpenOffice/LibreOffice", WeboUI.ICONO_OPENOFFICE_MINILOGO, panelOpenOffice);
        tabbedDependencias.addTab("Componentes", WeboUI.ICONO_COMPONENTES_MINILOGO, panelComponentes);
   
		buttonAceptar.setText("Aceptar");
		// Aceptar starts disabled and is only enabled once both validity flags become true.
		buttonAceptar.setEnabled(false);
		buttonCancelar.setText("Cancelar");

		getContentPane().add(panelSistema,             	new FreeXYConstraints( 10, 10, 575,  65));
		getContentPane().add(tabbedDependencias,		new FreeXYConstraints(  5, 75, 580, 170));
		getContentPane().add(buttonAceptar,             new FreeXYConstraints(360,250, 110,  28));
		getContentPane().add(buttonCancelar,            new FreeXYConstraints(475,250, 110,  28));
		 
		// Listeners are registered before the combo is filled, and the recursive key listener
		// covers all components added up to this point.
		addListeners();
        try
        {
            // The printed count excludes the "-" placeholder. For example, two detected
            // installations give three combo items, and the method returns 2.
            System.out.println("- " + cargarComboVersionesOO()  + " versiones autodetectadas de OpenOffice/LibreOffice en las rutas por defecto");
        } 
        catch (Exception e)
        {
            // If probing the default paths throws, the combo is hidden and the browse button
            // becomes the only way to choose an executable.
            comboVersionesOO.setVisible(false);
        }
    }

    private void infoSistema()
	{
		// The user and OS come from JVM system properties and the machine name from the
		// COMPUTERNAME environment variable, read through UtilidadesStatic.
		labelValorSistema.setText("Usuario " + System.getProperty("user.name") + " en máquina " + UtilidadesStatic.getValorVariableEntorno("COMPUTERNAME") + " (" + System.getProperty("os.name") +  
																  ")");
		labelValorVersionJRE.setText(System.getProperty("java.version"));
		// A non-empty version is checked by prefix. For example, "1.4.2" starts with "1.4" and is
		// replaced by mensajeNotaJRE, while "1.6.0" is kept as shown. A null or empty value shows
		// the "could not detect" text instead.
		if (labelValorVersionJRE.getText() != null && !labelValorVersionJRE.getText().equals(""))
		{
			if (labelValorVersionJRE.getText().startsWith("1.1") || labelValorVersionJRE.getText().startsWith("1.2") || 
			    labelValorVersionJRE.getText().startsWith("1.3") || labelValorVersionJRE.getText().startsWith("1.4"))
			{
				labelValorVersionJRE.setText(mensajeNotaJRE);
			}
		}
		else
		{
			labelValorVersionJRE.setText("No se ha podido detectar la versión de Java: Recuerde, necesita una 1.5 ó superior");
		}
		// Shows the JAVA_HOME environment variable as returned by UtilidadesStatic, whatever that
		// value is.
		labelValorJavaHome.setText(UtilidadesStatic.getValorVariableEntorno("JAVA_HOME"));
	}

    /**
     * Index 0 always holds the "-" placeholder. Each default install path for the current platform
     * is probed with buscarOpenOfficeEn, and only hits are appended. Returns the number of
     * detected installations.
     */
    private int cargarComboVersionesOO()
    {
        OOVersion versionAux = null;
        // The "-" entry at index 0 is assumed by seleccionarVersionEnCombo, which skips it, and by
        // the resets that select index 0.
        comboVersionesOO.addItem("-");

        String [] ooDefaultVersionsWin = new String []
		{
            WebOfficeConstantes.RUTA_DEFAULT_OPENOFFICE_WIN_V23, 
            WebOfficeConstantes.RUTA_DEFAULT_OPENOFFICE_WIN_V24, 
            WebOfficeConstantes.RUTA_DEFAULT_OPENOFFICE_WIN_V3,
            WebOfficeConstantes.RUTA_DEFAULT_LIBREOFFICE_WIN_V4 
		};
        String [] ooDefaultVersionsLin = new String []
		{
            WebOfficeConstantes.RUTA_DEFAULT_OPENOFFICE_LIN_LIB,
            WebOfficeConstantes.RUTA_DEFAULT_OPENOFFICE_LIN_V23_OPT,
            WebOfficeConstantes.RUTA_DEFAULT_OPENOFFICE_LIN_V24_OPT,
            WebOfficeConstantes.RUTA_DEFAULT_OPENOFFICE_LIN_V3_OPT
		};
        
        // WeboConf.bWindows picks which of the two path lists is probed; the other list is never
        // searched.
        if (!WeboConf.bWindows)
		{
            for (int n=0; n < ooDefaultVersionsLin.length; n++)
			{
                versionAux = buscarOpenOfficeEn(ooDefaultVersionsLin [n]);
                // buscarOpenOfficeEn returns null when no executable is found, so only real
                // installations enter the combo, including those without a readable version.
                if (versionAux != null)
				{
                    comboVersionesOO.addItem(versionAux);
                }
            }
        }
		else 
		{
            for (int n=0; n < ooDefaultVersionsWin.length; n++)
			{
                versionAux = buscarOpenOfficeEn(ooDefaultVersionsWin [n]);
                if (versionAux != null)
				{
                    comboVersionesOO.addItem(versionAux);
                }
            }
        }

        // Leaves the combo listener active after loading so later user selections trigger
        // validation.
        bActivoListenerCombo = true;
        return comboVersionesOO.getItemCount() -1;
    }

    private void addListeners()
	{
        // The directory search runs on a new thread, so the event thread stays free while the
        // search under the chosen folder runs.
        buttonExaminarOO.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                new Thread()
                {
                    public void run()
                    {
                        seleccionarRutaOO();
                    }
                }.start();
            }
        });

        // The components chooser runs directly on the event thread because it does no search, only
        // a name comparison.
        buttonExaminarComponentes.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                seleccionarRutaComponentes();
            }
        });

        // Aceptar's checks run on a new thread, the same way the Enter key triggers them in
        // keyPressed.
        buttonAceptar.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e)
			{
                new Thread() 
                {	
                    public void run()
                    {
                        buttonAceptar_actionPerformed();
                    }
                }.start();
            }
        });
        
        buttonCancelar.addActionListener(new ActionListener() 
		  {
            public void actionPerformed(ActionEvent e) 
            {
                buttonCancelar_actionPerformed();
            }
        });
        
        // The close box behaves like Cancelar: every output File is nulled and bCancelado is set,
        // so the caller sees a cancelled dialog.
        this.addWindowListener(new WindowAdapter()
        {   
          public void windowClosing(WindowEvent e) {
            fileComponentes = null;
            fileExeOpenOffice = null;
            fileLibOO_officebean = null;
            fileLibOO_libofficebean = null;
            fileLibOO_unoil = null;
            fileLibOO_ridl = null;
            fileLibOO_jurt = null;
            fileLibOO_juh = null;
            bCancelado = true;
            dispose();
            }
        });
        
        comboVersionesOO.addActionListener(new ActionListener ()
		{
            public void actionPerformed(ActionEvent event)
			{
				// This is skipped while code changes the selection, for example in
				// seleccionarRutaOO, so a programmatic selection of "-" does not wipe a result
				// just validated.
				if (bActivoListenerCombo)
				{
					JComboBoxEx cb = (JComboBoxEx) event.getSource();
	              	// Selecting the "-" placeholder, or any other item that is not an OOVersion,
	              	// validates null and so clears the OpenOffice state and disables Aceptar.
	              	if (cb.getSelectedItem() instanceof OOVersion)
					{
						validarOpenOfficeVersion( (OOVersion) cb.getSelectedItem());
	              	}
					else
					{
						validarOpenOfficeVersion(null);
					}
				}
            }
        });

        // Registers the dialog as key listener on every component so Escape and Enter work
        // whatever has focus. It also registers as container listener so children added later are
        // covered.
        addKeyAndContainerListenerRecursively(this);
    }

    private void seleccionarRutaOO()
	{
		// The chooser starts in the ProgramFiles environment directory when it is set. It starts
		// in the configured executable path instead when that path exists on disk.
		String rutaPorDefecto = UtilidadesStatic.getValorVariableEntorno("ProgramFiles");
        if (rutaPorDefecto == null)
        {
            rutaPorDefecto = "";
        }
		if (WeboConf.getRutaExeOpenOffice() != null && new File(WeboConf.getRutaExeOpenOffice()).exists())
        {
            rutaPorDefecto = WeboConf.getRutaExeOpenOffice();
        }

		JFileChooser fileDlg = new JFileChooser(rutaPorDefecto);
		// Only directories can be chosen; the executable is then searched for under the chosen
		// folder by buscarOpenOfficeEn.
		fileDlg.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileDlg.setDialogTitle("Buscar ejecutable de OpenOffice/LibreOffice en / desde...");
		fileDlg.setApproveButtonText("Seleccionar");
		fileDlg.setApproveButtonToolTipText("Buscar en / desde esta ruta");

		int nRet = fileDlg.showOpenDialog(this);
		if (nRet == JFileChooser.APPROVE_OPTION)
		{
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // Validation runs even when nothing is found: a null result turns the field red and
            // clears bRutaOOValida.
            OOVersion versionEncontrada = buscarOpenOfficeEn(fileDlg.getSelectedFile().getPath());
			validarOpenOfficeVersion(versionEncontrada);
            // The listener is turned off before syncing the combo. Otherwise selecting index 0
            // would re-run validation with null and undo a valid executable that has no readable
            // version.
            bActivoListenerCombo = false;
			// Only results with a detected version string are added to the combo. A valid
			// executable without a version stays in the field while the combo shows "-".
			if (versionEncontrada != null && versionEncontrada.getOoVersionExe() != null)
			{
                seleccionarVersionEnCombo(versionEncontrada);
            }
			else
			{
                comboVersionesOO.setSelectedIndex(0);
            }
            bActivoListenerCombo = true;
		}
        // Also runs when the chooser was cancelled, when the wait cursor was never set.
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));  
	}

    /**
     * Selects versionBuscada in the combo, appending it first when no existing entry equals it by
     * OOVersion.equals. With only the "-" entry present, it appends directly. Any exception falls
     * back to selecting "-".
     */
    private void seleccionarVersionEnCombo(OOVersion versionBuscada)
    {
        try
        {
            ArrayList<Object> arrListCombo = comboVersionesOO.toArrayList();
            if (arrListCombo == null || arrListCombo.size() < 2)
            {
                comboVersionesOO.addItem(versionBuscada);
                comboVersionesOO.setSelectedItem(versionBuscada);
            } 
            else
            {
                // The scan starts at index 1 so the "-" placeholder is never compared. On the
                // first equal entry it selects and returns without adding a duplicate.
                for (int n = 1; n < arrListCombo.size(); n++) // NO miro el "-" del 0
                {
                    if (arrListCombo.get(n) instanceof OOVersion)
                    {
                        OOVersion vAux = (OOVersion) arrListCombo.get(n);
                        if (vAux.equals(versionBuscada))
                        {
                            comboVersionesOO.setSelectedItem(versionBuscada);
                            return;
                        }
                    }
                } 
                comboVersionesOO.addItem(versionBuscada);
                comboVersionesOO.setSelectedItem(versionBuscada);
            }
        }
        catch(Exception e)
        {
            comboVersionesOO.setSelectedIndex(0);
        }
    }

    /** Busca un OpenOffice/LibreOffice bajo la ruta indicada y si lo encuentra obtiene su versión y devuelve un objeto encapsulando toda esta info */
    private OOVersion buscarOpenOfficeEn(String buscarEn)
    {
        OOVersion ooVersionEncontrada = null;
        // Null or empty input returns null without touching the file system.
        if (null != buscarEn && !"".equals(buscarEn))
        {
            String exeOO = WebOfficeConstantes.FICHERO_OPENOFFICE_WIN;
            String versionFile = "version.ini";
            
            // Outside Windows the executable name and the version file change: versionrc instead
            // of version.ini.
            if (!WeboConf.bWindows)
            {
                exeOO = WebOfficeConstantes.FICHERO_OPENOFFICE_LIN; 
                versionFile = "versionrc";
            }
            // The search is delegated to UtilidadesStatic.buscarFichero starting at the given
            // directory. A null or missing result leaves the method returning null.
            File exeOpenOffice = UtilidadesStatic.buscarFichero(buscarEn + File.separator, exeOO);
            if (null != exeOpenOffice && exeOpenOffice.exists())
            {
				ooVersionEncontrada = new OOVersion();
				ooVersionEncontrada.setOoExecutable(exeOpenOffice);
                // The version file is read from the executable's own directory. OOOBaseVersion is
                // tried first, as a key=value property.
                String versionOpenOfficeAux = UtilidadesStatic.leerPropiedad(exeOpenOffice.getParentFile().getPath() + File.separator + versionFile, "OOOBaseVersion", "=");
				if (null == versionOpenOfficeAux || "".equals(versionOpenOfficeAux))
                {
					// With no OOOBaseVersion, MsiProductVersion is read and the result is flagged
					// as LibreOffice. The flag is set even if that key is missing too.
					versionOpenOfficeAux = UtilidadesStatic.leerPropiedad(exeOpenOffice.getParentFile().getPath() + File.separator + versionFile, "MsiProductVersion", "=");
					ooVersionEncontrada.setEsLibreOffice(true);
				}
				
                // The version stays unset when both keys are missing or empty, so the result
                // carries an executable but no version; validarOpenOfficeVersion marks such
                // results yellow.
                if (versionOpenOfficeAux != null && !versionOpenOfficeAux.equals(""))
                {
					ooVersionEncontrada.setOoVersionExe(versionOpenOfficeAux);
                }
            }
        }
        return ooVersionEncontrada;
    }

    private void validarOpenOfficeVersion(OOVersion versionValidada)
	{
        // Valid means an OOVersion whose executable is non-null and exists on disk now. The
        // version string is not required for validity.
        if (versionValidada != null && versionValidada.getOoExecutable() != null && versionValidada.getOoExecutable().exists())
        {
            bRutaOOValida = true;
			fieldOpenOffice.setText(versionValidada.getOoExecutable().getPath());
			fieldOpenOffice.setBackground(Color.green);
    
            // With a version, the note depends on its prefix. For example, "3.1.2" gets the
            // UNO_PATH note, "3.3.0" gets the UNO_PATH and PATH note, LibreOffice gets its own
            // note, "2.3.1" turns yellow, and "2.4.0" keeps "no action".
            if (versionValidada.getOoVersionExe() != null && !versionValidada.getOoVersionExe().equals(""))
			{
				labelValorVersionOO.setText(versionValidada.getOoVersionExe());
				labelNotaOO.setText(mensajeNoAccion);
				if (versionValidada.getOoVersionExe().startsWith("3") || versionValidada.isEsLibreOffice())
				{
                    if (versionValidada.getOoVersionExe().startsWith("3.0") || versionValidada.getOoVersionExe().startsWith("3.1"))
                    {
					    labelNotaOO.setText(mensajeNotaOOv3);
                    }
                    else
                    {
                        labelNotaOO.setText(mensajeNotaOOv32);
                    }
					// Checked last so that LibreOffice always ends with its own note, whatever 3.x
					// branch ran before it.
					if (versionValidada.isEsLibreOffice())
					{
						labelNotaOO.setText(mensajeNotaLibreOffice);
					}
				}
				else if (versionValidada.getOoVersionExe().startsWith("2.3"))
				{
					fieldOpenOffice.setBackground(Color.yellow);
					labelNotaOO.setText("Necesita una 2.4 ó superior para un correcto funcionamiento");
				}
			}
            else
            {
				// A valid executable with no readable version is accepted, but the field turns
				// yellow with a reminder that 2.4 or later is needed.
				fieldOpenOffice.setBackground(Color.yellow);
				labelNotaOO.setText("No se ha podido detectar la versión de OpenOffice/LibreOffice: Recuerde, necesita una 2.4 ó superior");
			}
		}
		else
        {
			labelValorVersionOO.setText("-");
            labelNotaOO.setText(mensajeOpenOfficeNoIndicado);
            bRutaOOValida = false;
			// The placeholder text is not a path, so the isFile check in
			// buttonAceptar_actionPerformed would reject it if Aceptar were reached.
			fieldOpenOffice.setText(" No hay establecida una ruta válida para OpenOffice/LibreOffice ...");
			fieldOpenOffice.setBackground(Color.red); 
		}

        // Stored even when null; buttonAceptar_actionPerformed reads this to decide the UNO_PATH
        // and PATH warnings.
        versionOOElegida = versionValidada;
		buttonAceptar.setEnabled(bRutaOOValida && bRutaComponentesValida);
	}
	
	private void seleccionarRutaComponentes()
	{
		JFileChooser fileDlg;
        // The chooser opens at the configured components path when it exists, otherwise at the
        // chooser's default directory.
        if (WeboConf.getRutaComponentesWebOffice() != null && new File(WeboConf.getRutaComponentesWebOffice()).exists())
		{
            fileDlg = new JFileChooser(WeboConf.getRutaComponentesWebOffice());
        }
		else
		{
            fileDlg = new JFileChooser();
        }
        
		fileDlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
		
		String[] ext = { "jar" };
		// The JAR filter is added as an extra choosable filter, so other filters offered by the
		// chooser remain available.
		FileFilterEx filter = new FileFilterEx(ext, "Archivos JAR");
		fileDlg.addChoosableFileFilter(filter);
		fileDlg.setDialogTitle(labelComponentes.getText());
		fileDlg.setApproveButtonText("Seleccionar");
		fileDlg.setApproveButtonToolTipText("Seleccionar fichero");

		int nRet = fileDlg.showOpenDialog(this);
		if (nRet == JFileChooser.APPROVE_OPTION)
		{
			String strRutaSeleccionada = fileDlg.getSelectedFile().getPath();
			if (null != strRutaSeleccionada && !"".equals(strRutaSeleccionada))
			{
				String strFicheroSeleccionado = fileDlg.getSelectedFile().getName();
				// Validity is an exact, case-sensitive match of the file name against
				// NOMBRE_JAR_COMPONENTES_WEBO. A differently named JAR is still shown, but in red,
				// and the flag is cleared.
				if (strFicheroSeleccionado.equals(WebOfficeConstantes.NOMBRE_JAR_COMPONENTES_WEBO))
                {
                    bRutaComponentesValida = true;
					fieldComponentes.setText(strRutaSeleccionada);
					fieldComponentes.setBackground(Color.green);
				} 
                else
                {
                    bRutaComponentesValida = false;
					fieldComponentes.setText(strRutaSeleccionada);
					fieldComponentes.setBackground(Color.red);
				}
			}
		}
		// Runs even when the chooser was cancelled; the flags are then unchanged, so the button
		// state stays the same.
		buttonAceptar.setEnabled(bRutaOOValida && bRutaComponentesValida);
	}
	
    /**
     * Runs the final checks in a fixed order: executable file, library JARs, environment warnings,
     * components file. Each failure shows a message, restores the cursor and returns with the
     * dialog still open. Only full success clears bCancelado and disposes.
     */
    private void buttonAceptar_actionPerformed()
    {
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));    
        // The executable is rebuilt from the field text, which holds the path only after a
        // successful validation.
        fileExeOpenOffice = new File(fieldOpenOffice.getText());
		if (!fileExeOpenOffice.isFile() || !fileExeOpenOffice.exists())
        {
            JOptionPane.showMessageDialog(this, "Hay un problema con la ruta indicada para OpenOffice/LibreOffice:\nCompruebe que la siguiente ruta existe en su equipo:\n" + fileExeOpenOffice.getPath(), 
			                              "WebOffice: Error en la ruta indicada", 
										   JOptionPane.ERROR_MESSAGE);	
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));  
            return;
        }
        // obtenerLibreriasOpenOffice shows its own error message, so this branch only restores the
        // cursor.
        if (!obtenerLibreriasOpenOffice(fileExeOpenOffice.getPath()))
        {
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));  
            return; // Mensaje ya ha sido mostrado
        }
        
		// Si version >= 3.x propongo la variable UNO_PATH
		if (versionOOElegida.getOoVersionExe() != null && (versionOOElegida.getOoVersionExe().startsWith("3") || versionOOElegida.isEsLibreOffice()))
        {
            // UNO_PATH
			String valorUNOPATH = UtilidadesStatic.getValorVariableEntorno("UNO_PATH");
			// UNO_PATH must equal the executable's parent directory exactly. For example, an
			// executable at /opt/office/program/soffice expects /opt/office/program.
			if (valorUNOPATH == null)
			{
                JOptionPane.showMessageDialog(this, "Cuando se inición esta sesión no existía la variable de sistema UNO_PATH:\nAsegúrese de añadirla con valor:\n" + fileExeOpenOffice.getParent(),
                                             "WebOffice: Variable de sistema UNO_PATH", JOptionPane.WARNING_MESSAGE);
				WeboConf.setUnoPathModificado(true);
			}
			else if (!valorUNOPATH.equals(fileExeOpenOffice.getParent()))
			{
    			JOptionPane.showMessageDialog(this, "Cuando se inición esta sesión la variable de sistema UNO_PATH tenía el valor:\n" + valorUNOPATH +
                                             "\nAsegúrese de actualizar ese valor a:\n" + fileExeOpenOffice.getParent(),
                                             "WebOffice: Variable de sistema UNO_PATH", JOptionPane.WARNING_MESSAGE);
				WeboConf.setUnoPathModificado(true);
			}

			// Si 3.2 ó superior propongo también que se establezca la ruta del PATH
			if ( (!versionOOElegida.getOoVersionExe().startsWith("3.0") && !versionOOElegida.getOoVersionExe().startsWith("3.1")) || versionOOElegida.isEsLibreOffice() )
			{
				String valorPATH = UtilidadesStatic.getValorVariableEntorno("PATH");
				if (valorPATH == null)
				{
					valorPATH = UtilidadesStatic.getValorVariableEntorno("Path");
				}
                if (valorPATH == null)
                {
					valorPATH = UtilidadesStatic.getValorVariableEntorno("path");	
				}
				if (valorPATH == null)
				{
					JOptionPane.showMessageDialog(this,
						    "Cuando se inición esta sesión no existía la variable de sistema PATH:"
							+"\nAsegúrese de crearla con valor:"
							+"\n"+fileExeOpenOffice.getParent(),
							"WebOffice: Variable de sistema PATH", JOptionPane.WARNING_MESSAGE);
					WeboConf.setPathModificado(true);
				}
				else if (valorPATH.indexOf(fileExeOpenOffice.getParent()) == -1)
				{
					JOptionPane.showMessageDialog(this,
							"Cuando se inición esta sesión la variable de sistema PATH no tenía un valor válido."
							+"\n\nAsegúrese de actualizar ese valor añadiendo:"
							+"\n"+fileExeOpenOffice.getParent(),
							"WebOffice: Variable de sistema PATH", JOptionPane.WARNING_MESSAGE);
					WeboConf.setPathModificado(true);
				}
			}
		}
        // The components file is checked last. When it fails, the library fields filled above keep
        // their values until a later Cancelar or close resets them.
        fileComponentes = new File(fieldComponentes.getText());
		if (!fileComponentes.isFile() || !fileComponentes.exists())
        {
            JOptionPane.showMessageDialog(this, "Hay un problema con la ruta indicada para ComponentesWebOffice.jar:\n"+
                                          "Compruebe que la siguiente ruta existe en su equipo:\n" + fileComponentes.getPath(),
                                          "WebOffice: Error en la ruta indicada", JOptionPane.ERROR_MESSAGE);
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));  
            return;
		}
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));  
        // Cleared only here, after every check has passed, so the caller reads a non-cancelled
        // result only with all outputs set.
        bCancelado = false;
		this.dispose();
    }

    /**
     * Mirrors the window-closing handler: all outputs are nulled before dispose, so the getters
     * return null after a cancel.
     */
    private void buttonCancelar_actionPerformed()
    {
        bCancelado = true;
        fileComponentes = null;
        fileExeOpenOffice = null;
        fileLibOO_officebean = null;
        fileLibOO_libofficebean = null;
        fileLibOO_unoil = null;
        fileLibOO_ridl = null;
        fileLibOO_jurt = null;
        fileLibOO_juh = null;
        this.dispose();
    }

    /**
     * Searches the library JARs under the installation home, which is the executable's
     * grandparent. For example, /opt/office/program/soffice gives /opt/office. The first JAR not
     * found shows an error and returns false, while the JARs already found stay in their fields.
     */
    private boolean obtenerLibreriasOpenOffice(String rutaExe)
    {
        boolean bOk = true;
		File ejecutableOO = new File(rutaExe);
		if (!ejecutableOO.isFile() || !ejecutableOO.exists())
        {
            JOptionPane.showMessageDialog(this, "Hay un problema con la ruta indicada para OpenOffice/LibreOffice:\nCompruebe que la siguiente ruta existe en su equipo:\n" + rutaExe,
			                                    "WebOffice: Error en la ruta indicada", JOptionPane.ERROR_MESSAGE);
            return bOk;
		}
		
        // Every JAR search below starts from this same home directory.
        String dirHomeOpenOffice = ejecutableOO.getParentFile().getParent();
		fileLibOO_officebean = UtilidadesStatic.buscarFichero(dirHomeOpenOffice, 
		                                                      WebOfficeConstantes.NOMBRE_JAR_OO_OFFICEBEAN);
        if (fileLibOO_officebean == null || !fileLibOO_officebean.isFile() || !fileLibOO_officebean.exists())
        {
            JOptionPane.showMessageDialog(this, "Hay un problema con la ruta indicada para OpenOffice/LibreOffice:"
			                                   +"\nNo se encuentra el fichero "+WebOfficeConstantes.NOMBRE_JAR_OO_OFFICEBEAN+" bajo ella."
                                               +"\nCompruebe que la instalación es correcta y completa",
			                                    "WebOffice: Error validando configuración", JOptionPane.ERROR_MESSAGE);
            return false;
		}
        
        // Fuera de Windows también se requiere libofficebean
        if (!WeboConf.bWindows)
		{
			fileLibOO_libofficebean = UtilidadesStatic.buscarFichero(dirHomeOpenOffice, WebOfficeConstantes.NOMBRE_JAR_OO_LIBOFFICEBEAN);
			if (fileLibOO_libofficebean == null || !fileLibOO_libofficebean.isFile() || !fileLibOO_libofficebean.exists())
			{
				JOptionPane.showMessageDialog(this, "Hay un problema con la ruta indicada para OpenOffice/LibreOffice:"
											       +"\nNo se encuentra el fichero "+WebOfficeConstantes.NOMBRE_JAR_OO_LIBOFFICEBEAN+" bajo ella."
                                                   +"\nCompruebe que la instalación es correcta y completa",
											        "WebOffice: Error validando configuración", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		
		// The remaining JARs are searched in a fixed order: unoil, ridl, jurt and then juh. The
		// error message names the first one missing.
		fileLibOO_unoil = UtilidadesStatic.buscarFichero(dirHomeOpenOffice, WebOfficeConstantes.NOMBRE_JAR_OO_UNOIL);
        if (fileLibOO_unoil == null || !fileLibOO_unoil.isFile() || !fileLibOO_unoil.exists())
        {
            JOptionPane.showMessageDialog(this, "Hay un problema con la ruta indicada para OpenOffice/LibreOffice:"
			                                   +"\nNo se encuentra el fichero "+WebOfficeConstantes.NOMBRE_JAR_OO_UNOIL+" bajo ella."
                                               +"\nCompruebe que la instalación es correcta y completa",
			                                    "WebOffice: Error validando configuración", JOptionPane.ERROR_MESSAGE);
            return false;
		}
		
		fileLibOO_ridl = UtilidadesStatic.buscarFichero(dirHomeOpenOffice, WebOfficeConstantes.NOMBRE_JAR_OO_RIDL);
        if (fileLibOO_ridl == null || !fileLibOO_ridl.isFile() || !fileLibOO_ridl.exists())
        {
            JOptionPane.showMessageDialog(this, "Hay un problema con la ruta indicada para OpenOffice/LibreOffice:"
			                                   +"\nNo se encuentra el fichero "+WebOfficeConstantes.NOMBRE_JAR_OO_RIDL+" bajo ella."
                                               +"\nCompruebe que la instalación es correcta y completa",
			                                    "WebOffice: Error validando configuración", JOptionPane.ERROR_MESSAGE);
            return false;
		}
		
		fileLibOO_jurt = UtilidadesStatic.buscarFichero(dirHomeOpenOffice, WebOfficeConstantes.NOMBRE_JAR_OO_JURT);
        if (fileLibOO_jurt == null || !fileLibOO_jurt.isFile() || !fileLibOO_jurt.exists())
        {
            JOptionPane.showMessageDialog(this, "Hay un problema con la ruta indicada para OpenOffice/LibreOffice:"
			                                   +"\nNo se encuentra el fichero "+WebOfficeConstantes.NOMBRE_JAR_OO_JURT+" bajo ella."
                                               +"\nCompruebe que la instalación es correcta y completa",
			                                    "WebOffice: Error validando configuración", JOptionPane.ERROR_MESSAGE);
            return false;
		}
		
		fileLibOO_juh = UtilidadesStatic.buscarFichero(dirHomeOpenOffice, WebOfficeConstantes.NOMBRE_JAR_OO_JUH);
        if (fileLibOO_juh == null || !fileLibOO_juh.isFile() || !fileLibOO_juh.exists()) {
            JOptionPane.showMessageDialog(this, "Hay un problema con la ruta indicada para OpenOffice/LibreOffice:"
			                                   +"\nNo se encuentra el fichero "+WebOfficeConstantes.NOMBRE_JAR_OO_JUH+" bajo ella."
                                               +"\nCompruebe que la instalación es correcta y completa",
			                                    "WebOffice: Error validando configuración", JOptionPane.ERROR_MESSAGE);
            return false;
		}		
		return bOk;
	}
    
    /**
     * Removing before adding leaves exactly one registration on each component, even when a
     * subtree is visited again through componentAdded.
     */
    private void addKeyAndContainerListenerRecursively(Component c)
    {
        c.removeKeyListener(this);
        c.addKeyListener(this);
        if (c instanceof Container) 
		{
            Container cont = (Container) c;
            cont.removeContainerListener(this);
            cont.addContainerListener(this);
            Component[] children = cont.getComponents();

            // Recurses into every child, so nested panels and the components inside the tabs all
            // forward key events to the dialog.
            for (int i = 0; i < children.length; i++) 
            {
                addKeyAndContainerListenerRecursively(children[i]);
            }
        }
    }

    /**
     * The reverse of the registration walk, applied to a removed subtree so it no longer reports
     * to this dialog.
     */
    private void removeKeyAndContainerListenerRecursively(Component c) 
    {
        c.removeKeyListener(this);
        if (c instanceof Container)
		{
            Container cont = (Container) c;
            cont.removeContainerListener(this);
            Component[] children = cont.getComponents();
            for (int i = 0; i < children.length; i++) 
            {
                removeKeyAndContainerListenerRecursively(children[i]);
            }
        }
    }
   
    /**
     * A component added at any depth gets the listeners for its whole subtree.
     */
    public void componentAdded(ContainerEvent event)
    {
        addKeyAndContainerListenerRecursively(event.getChild());
    }

    public void componentRemoved(ContainerEvent event)
    {
        removeKeyAndContainerListenerRecursively(event.getChild());
    } 
    
    public void keyTyped(KeyEvent event) 
    {}

    /**
     * Escape cancels at any moment. Enter runs the acceptance checks on a new thread, and only
     * when Aceptar is enabled, so it obeys the same validity flags as the button.
     */
    public void keyPressed(KeyEvent event)
	{
        int code = event.getKeyCode();
        if (code == KeyEvent.VK_ESCAPE)
        {
            buttonCancelar_actionPerformed();
        } 
        else if (code == KeyEvent.VK_ENTER && buttonAceptar.isEnabled())
        {
            new Thread()
            {        
                public void run() 
                {
                    buttonAceptar_actionPerformed();
                }
            }.start();
        }
    }

    public void keyReleased(KeyEvent event)
	{}


  /**
   * Meaningful once setVisible(true) has returned. It is false only after a successful Aceptar.
   */
  public boolean isCancelado()
  {
    return bCancelado;
  }

  /**
   * Null after a cancel. After a successful Aceptar it is the executable rebuilt from the field
   * text.
   */
  public File getFileExeOpenOffice()
  {
    return fileExeOpenOffice;
  }

  public File getFileLibOO_officebean()
  {
    return fileLibOO_officebean;
  }

  /**
   * Set only outside Windows, where obtenerLibreriasOpenOffice searches for this JAR.
   */
  public File getFileLibOO_libofficebean()
  {
    return fileLibOO_libofficebean;
  }

  public File getFileLibOO_unoil()
  {
    return fileLibOO_unoil;
  }

  public File getFileLibOO_ridl()
  {
    return fileLibOO_ridl;
  }

  public File getFileLibOO_jurt()
  {
    return fileLibOO_jurt;
  }

  public File getFileLibOO_juh()
  {
    return fileLibOO_juh;
  }

  /**
   * Null after a cancel. After acceptance it is the file built from the components field text.
   */
  public File getFileComponentes()
  {
    return fileComponentes;
  }

  /**
   * Used to report an existing components installation. A non-null path that exists marks the
   * components as valid, disables the browse button, shows the note and adds "*" to the label
   * text. A null path or one that does not exist leaves the browse button enabled and shows the
   * red placeholder.
   */
  public void setRutaComponentes(String rutaCompo)
  {
    boolean bRutaValida = false;
    if ( rutaCompo != null  &&  !rutaCompo.equals("")) 
    {   
      File fileAux = new File(rutaCompo);
      if (fileAux != null  &&  fileAux.exists())
      {
        bRutaValida = true;
      }
    }
    labelComponentes.setText(bRutaValida?(labelComponentes.getText() + "*"):labelComponentes.getText());
    labelNotaComponentes.setVisible(bRutaValida);
    buttonExaminarComponentes.setEnabled(!bRutaValida);

    // Updates the shared flag, so Aceptar can become enabled without the user ever opening the
    // components chooser.
    bRutaComponentesValida = bRutaValida;
	buttonAceptar.setEnabled(bRutaOOValida && bRutaComponentesValida);

    if (bRutaValida)
    {
       fieldComponentes.setText(rutaCompo);
       fieldComponentes.setBackground(Color.green);
    }
    else
    {
       fieldComponentes.setText(" No hay establecida una ubicación válida para los Componentes ...");
       fieldComponentes.setBackground(Color.red);
    }
    buttonAceptar.setEnabled(bRutaOOValida && bRutaComponentesValida);
  }
}
