/*
 * Builds an AWT window around one loaded text document and sends each menu and toolbar action to
 * the document model. The window puts an optional top panel (menu, toolbar and activity panel)
 * over a split pane. The split pane holds the document component on the left and the field-editing
 * panel on the right. Each action handler wraps one document call and turns any exception into an
 * error dialog, and several handlers run on their own threads. Closing goes through cerrarWebO,
 * which can prompt to save before it disposes the window and closes the document I/O. Variable
 * replacement pastes reusable fragments, then fills table, image, paragraph and normal variables
 * once per copy.
 */
package es.pelvovio.weboffice.joffice.document;

import com.sun.star.frame.XDispatchHelper;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.text.XTextDocument;

import es.pelvovio.weboffice.WebOfficeConstantes;
import es.pelvovio.weboffice.conf.WeboConf;
import es.pelvovio.weboffice.joffice.config.CopiesParagraph;
import es.pelvovio.weboffice.joffice.config.OOConfig;
import es.pelvovio.weboffice.joffice.config.Paragraph;
import es.pelvovio.weboffice.joffice.config.fields.CampoUsuario;
import es.pelvovio.weboffice.joffice.config.variables.VariableParagraph;
import es.pelvovio.weboffice.joffice.config.variables.reutilizables.GestionaVarReutilizables;
import es.pelvovio.weboffice.joffice.config.variables.reutilizables.VariableReutilizable;
import es.pelvovio.weboffice.joffice.exception.OOException;
import es.pelvovio.weboffice.swing.CreadorButton;
import es.pelvovio.weboffice.ui.WeboUI;
import es.pelvovio.weboffice.ui.swing.AcercaDeDialogRev;
import es.pelvovio.weboffice.ui.swing.FieldsInputPanel;
import es.pelvovio.weboffice.ui.swing.InformadorConfigDialog;
import es.pelvovio.weboffice.ui.swing.auxiliares.InformacionPanel;
import es.pelvovio.weboffice.util.MimeType;
import es.pelvovio.weboffice.util.OOClipboard;
import es.pelvovio.weboffice.util.UtilidadesStatic;
import es.pelvovio.weboffice.util.WebOfficeInformador;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

/**
 * One instance exists per shown document and keeps references to the document model and its
 * display component. The Swing fields it fills depend on whether tools were requested at
 * construction. Without tools, the menu and button fields stay null, so code outside createMenuBar
 * and createToolBar must not assume they exist.
 */
public class OODocumentShow {

	/**
	 * Shared by all instances; most handlers log through it and also print the stack trace to
	 * standard error.
	 */
	static Logger					logger	= Logger.getLogger(OODocumentShow.class);

	/**
	 * Created with the instance, so it already exists as the parent for dialogs and the activity
	 * panel before prepararDisenio lays it out; cerrarWebO disposes it.
	 */
	Frame							frame	= new Frame();

	/**
	 * Takes the menu bar, toolbar and activity panel in the NORTH, CENTER and SOUTH slots of a
	 * BorderLayout. It is added to the frame even when tools are off, and then holds nothing but
	 * its raised etched border.
	 */
	JPanel							panelSuperior				= new JPanel();
	/**
	 * Created only when tools are requested, otherwise null. Every method here that touches it
	 * checks for null first, so without tools status messages and results are dropped.
	 */
	InformacionPanel				panelInfoActividad;
	
	/**
	 * Holds oODocumentInOut on the left and panelFields on the right. Its divider size is 0 while
	 * the field editor is hidden and 10 while it is shown.
	 */
	JSplitPane						panelSplitPrincipal;
	
	/**
	 * Must be non-null at construction, because the constructor calls setOODocumentShow on it
	 * first. The bar-visibility, zoom, properties, read-only and dispatch methods all delegate to
	 * it.
	 */
	OODocumentInOut					oODocumentInOut				= null;
	FieldsInputPanel					panelFields;
    
	/**
	 * Its OOConfig decides the opening mode, which actions are enabled, the storage path and type,
	 * and the variable lists used by replacement. Every action wrapper forwards to this object.
	 */
	OODocument						oODocumentoMostrado			= null;
    /**
     * Stays null until setDocument is called. lock and unLock dereference it, so they need
     * setDocument to have run first.
     */
    XTextDocument					xTextDocument;
	
	/**
	 * Set through setIsVistaPrevia. When true, cerrarWebO skips the unsaved-changes prompt, does
	 * not call closeIO and does not mark the document closed.
	 */
	boolean 						bEsVistaPrevia				= false;
		
	//Menu Principal
	JMenu menuFile;
	/**
	 * Assigned only in createMenuBar, which prepararDisenio calls only with tools, so each of
	 * these items is null until then.
	 */
	JMenuItem menuItemSaveBD,
			menuItemSaveAs,
			menuItemExportPdf,
			menuItemPrint,
			menuItemPreview,
			menuItemProperties,
			menuItemClose,
			menuItemExit;
	
	JMenu menuEdition;
	JMenuItem menuItemUndo,
			menuItemRedo,
			menuItemCopy,
			menuItemCut,
			menuItemPaste,
			menuItemSelectAll;
	
	JMenu menuInsert;
	JMenuItem menuItemInsertSaltoManual;
	JMenu subMenuCampos;
	JMenuItem menuItemInsertFieldFecha,
			menuItemInsertFieldHora,
			menuItemInsertFieldNumPag,
			menuItemInsertFieldConPag,
			menuItemInsertFieldTema,
			menuItemInsertFieldTitulo,
			menuItemInsertFieldAutor,
			menuItemInsertSimbolos,
			menuItemInsertSeccion,
			menuItemInsertHyperlink,
			menuItemInsertHeader,
			menuItemInsertFooter,
			menuItemInsertFootNote,
			menuItemInsertTextMark,
			menuItemInsertNote, 
			menuItemInsertIndex,
			menuItemInsertSobre,
			menuItemInsertFrame,
			menuItemInsertTable,
			menuItemInsertReglaHorizontal;
	JMenu subMenuImagen;
	JMenuItem menuItemInsertImagenFromFile;
	JMenu subMenuEscanear;
	JMenuItem 
			menuItemSeleccionarFuente,
			menuItemSolicitar,
			menuItemInsertAVMedia,
			menuItemInsertMarcoFlotante,
			menuItemInsertFile;
	JMenu subMenuObjeto;
	JMenuItem menuItemInsertObjetoOle,
			menuItemInsertObjetoPlugIn,
			menuItemInsertObjetoFormula,
			menuItemInsertObjetoDiagrama;
		
	JMenu menuTool;
	JMenuItem menuItemZoom,
			menuItemSpell;
	
	JMenu menuConfig;
	JMenuItem menuItemChangeConfig,
			menuItemInfoConfig;

	JMenu menuHelp;
	JMenuItem menuItemAbout;
	
	//ToolBar
	JButton buttonSaveBD,
			buttonSaveAs,
			buttonExportToPdf,
			buttonPreview,
			buttonPrint,
			buttonMail,
			buttonUndo,
			buttonRedo,
			buttonCopy,
			buttonCut,
			buttonPaste,
			buttonSelectAll,
			buttonZoom,
			buttonSpell,
			buttonProperties,
			buttonReplace,
			buttonShowFields;
	
	/**
	 * Its selection state drives the field editor: selected shows the right side of the split
	 * pane, unselected hides it.
	 */
	JToggleButton buttonEditFields;
	
	//OPCIONES
	JButton buttonAcercaDe,
			buttonCambiarConfig,
			buttonInfoConfig;

	
	/**
	 * Preferred size of each spacer from getSeparadorInvisible: 5 pixels wide by 20 high, giving a
	 * small gap between toolbar buttons.
	 */
	public static final Dimension SIZE_SEPARADORES_BOTONES=new Dimension(5,20);
	public static final Dimension SIZE_SEPARADORES_GRUPOS=new Dimension(10,30);

	

	//*************************************************************************************************************

	/** Crea el entorno de presentación del documento */
	public OODocumentShow(OODocument pOODocument, OODocumentInOut pOODocumentInOut, boolean bHerramientas) {

		// Both references are stored before prepararDisenio runs. The layout reads the document's
		// configuration for the title and enablement, and places the display component in the
		// split pane.
		oODocumentoMostrado=pOODocument;
		oODocumentInOut=pOODocumentInOut;
		// Hands this view to the display component before the window exists. A null
		// pOODocumentInOut fails here with a NullPointerException.
		oODocumentInOut.setOODocumentShow(this);
        xTextDocument=null;    //cuando se crea el frame no hay ningún documento cargado todavía
		// Builds and shows the window, so the constructor returns with the frame already visible
		// and maximised.
		prepararDisenio(bHerramientas);
		
	}

	
	//*****************************************************************
	//* METODOS PARA LA PRESENTACION
	//*****************************************************************

	/**
	 * Layout del panel
	 * 
	 */

	private void prepararDisenio(boolean bHerramientas){
				         
		// BorderLayout gives the menu, toolbar and activity panel fixed NORTH, CENTER and SOUTH
		// slots in the top panel.
		panelSuperior.setLayout(new BorderLayout());
		panelSuperior.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));

		// Without tools, no menu, toolbar or activity panel is created, but the document component
		// and the field panel below are still built.
		if (bHerramientas){
			panelSuperior.add(createMenuBar(), BorderLayout.NORTH);			//menu
	    	panelSuperior.add(createToolBar(), BorderLayout.CENTER);			//barra de herramientas
	    	
	    	// The panel receives the frame as its parent component; cerrarWebO later calls
	    	// pararTimers on it while closing.
	    	panelInfoActividad=new InformacionPanel();
			panelInfoActividad.setComponenteParent(frame);

	    	panelSuperior.add(panelInfoActividad, BorderLayout.SOUTH);		//barra de información sobre operaciones
		}
		// The frame's own layout puts the top panel at NORTH and the split pane at CENTER.
		frame.setLayout(new BorderLayout());
		
		// 1024 by 768 is only the restore size, because setExtendedState below maximises the
		// window before it is shown.
		frame.setSize(1024, 768);
		
		frame.add(panelSuperior, BorderLayout.NORTH);
		
		//Creación del panel de edición de campos, contenido en un jsplit(izq:oODocument, der:panelFields)
		panelFields = new FieldsInputPanel(oODocumentoMostrado);
		// A horizontal split, with the document component on the left and the field-input panel on
		// the right.
		panelSplitPrincipal = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		panelSplitPrincipal.setOneTouchExpandable(false);
		panelSplitPrincipal.setLeftComponent(oODocumentInOut);		
		panelSplitPrincipal.setRightComponent(panelFields);
		panelSplitPrincipal.setDividerSize(10);
		// The divider sits 800 pixels from the left. In a 1024-pixel-wide split that leaves about
		// 214 pixels (1024 - 800 - 10) for the field panel once the editor is shown.
		panelSplitPrincipal.setDividerLocation(800);
		// The window starts with the field editor hidden and a zero-size divider. This call must
		// follow setRightComponent, because mostrarEditorCampos reads the right component.
		mostrarEditorCampos(false);
		
		//Panel de contenedor (JSplitPane)
		frame.add(panelSplitPrincipal, BorderLayout.CENTER);		
		// Registers the window-closing handler. An AWT Frame does not close itself, so the window
		// goes away only when cerrarWebO disposes it.
		addListeners();
		
        // Needs the document model to be set already, because the title depends on the opening
        // mode in its configuration.
        inicializarIconoYTitulo();
        
        // Maximised before setVisible, so the window first appears full-screen.
        frame.setExtendedState(Frame.MAXIMIZED_BOTH); 
		
		// validate runs after setVisible so the components, now realised, are laid out.
		frame.setVisible(true);
		frame.validate();

	}	
    
	/**
	 * Picks the title by comparing the configuration's opening type with four mode constants,
	 * stopping at the first match. A type that matches none of them leaves the title as it was,
	 * which is empty for a new Frame. A null document name from WebOfficeInformador becomes an
	 * empty string, so a document named Informe in the view mode is titled "WebOffice [ Sólo
	 * consulta ] Informe". The icon is set first, whatever the mode.
	 */
	public void inicializarIconoYTitulo(){
		//Titulo del frame según tipo de OO que se cargue e icono correspondiente
		String name = WebOfficeInformador.getNombreDoc();
        if (name==null)
        	name="";
		setImageIcon(WeboUI.ICONO_WEBOFFICE.getImage());
		// equals is called on the configured type, so the type must be non-null when this method
		// runs.
		if (oODocumentoMostrado.getOOConfig().getType().equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_EDIT))
	        setTitle ("WebOffice [ Edición ] "+name);
	    else if (oODocumentoMostrado.getOOConfig().getType().equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_VIEW))
	    	setTitle ("WebOffice [ Sólo consulta ] "+name);
	    else if (oODocumentoMostrado.getOOConfig().getType().equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_EDIT_TEMPLATE))
	    	setTitle ("WebOffice [ Edición de plantilla ] "+name);
	    else if (oODocumentoMostrado.getOOConfig().getType().equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_EDIT_REPLACED))
	    	setTitle ("WebOffice [ Edición (sustitución de variables automática) ] "+name);
	}
	
	/**
	 * Replaces whatever title inicializarIconoYTitulo set with a fixed preview title, and changes
	 * how cerrarWebO treats this window.
	 */
	public void setIsVistaPrevia(boolean pValor){
		bEsVistaPrevia=pValor;
		setTitle ("WebOffice - [ Edición de plantilla: Vista preliminar ]");
	}
	
	/**
	 * The title, colour and icon setters act directly on the frame.
	 */
	public void setTitle(String sTitle){	frame.setTitle(sTitle);	}
	
	public String getTitle(){	return frame.getTitle();	}

	public void setColor(Color color){	frame.setForeground(color);	}

    public void setImageIcon(Image image){	frame.setIconImage(image);	}

    /**
     * Stores the UNO text document used by lock and unLock; no other method here reads it.
     */
    public void setDocument(XTextDocument pXTextDocument){ xTextDocument=pXTextDocument; }

    /**
     * Only hides the frame; nothing is disposed or closed.
     */
    public void hideTextProcessor(){ frame.setVisible(false); }

    /**
     * The visibility setters and getters from here on forward to the display component; of them,
     * only this one declares OOException.
     */
    public void visibleMenuBar() throws OOException{ oODocumentInOut.setMenuBarVisible(true); }

    public void hideMenuBar(){ oODocumentInOut.setMenuBarVisible(false); }

	public boolean isVisibleMenuBar(){ return oODocumentInOut.isMenuBarVisible(); }

	public void visibleToolBar(){ oODocumentInOut.setToolBarVisible(true); }

	public void hideToolBar(){ oODocumentInOut.setToolBarVisible(false); }

	public boolean isVisibleToolBar(){ return oODocumentInOut.isToolBarVisible(); }

	public void visibleObjectBar(){ oODocumentInOut.setObjectBarVisible(true); }

	public void hideObjectBar(){ oODocumentInOut.setObjectBarVisible(false); }

	public boolean isVisibleObjectBar(){ return oODocumentInOut.isObjectBarVisible(); }

    public void visibleToolFunBar(){ oODocumentInOut.setToolFunBarVisible(true); }

	public void hideToolFunBar(){ oODocumentInOut.setToolFunBarVisible(false); }

	public boolean isVisibleToolFunBar(){ return oODocumentInOut.isToolFunBarVisible(); }

	/**
	 * Forwards only true; there is no matching method here to hide the preview.
	 */
	public void visiblePreview(){ oODocumentInOut.setPreviewVisible(true); }

	public void showProperties(){ oODocumentInOut.showProperties(); }

	public void showZoom()throws OOException{ oODocumentInOut.showZoom(); }

	public void readOnly(boolean readOnly) { oODocumentInOut.setReadOnly(readOnly); }

	/**
	 * lockControllers and unlockControllers belong to the UNO document model and work in pairs, so
	 * every lock needs a later unLock.
	 */
	public void lock()throws OOException{ xTextDocument.lockControllers(); }

	public void unLock(){ xTextDocument.unlockControllers(); }
	
	/**
	 * Any exception from the model is shown as an error dialog over the frame and logged, and the
	 * field display stays as it was.
	 */
	public void mostrarValorCampos(boolean pValor){
		try{
			oODocumentoMostrado.mostrarValorCampos(pValor);
		} catch (Exception ex) {
            JOptionPane.showMessageDialog(frame,
                "Error al mostrar/ocultar el valor de los campos",
                "WebOffice: Error con valor de campos", JOptionPane.ERROR_MESSAGE);
            logger.error("· [ Error ] En la utilidad mostrarValorCampos ");
            ex.printStackTrace();
        }		
	}
	
	/**
	 * Hiding the right component and setting the divider size to zero lets the document fill the
	 * whole split pane. Showing the editor always resets the divider to 10 pixels at position 800,
	 * so any position the user dragged to is lost each time the editor is reopened.
	 */
	public void mostrarEditorCampos(boolean pValor){
		
		panelSplitPrincipal.getRightComponent().setVisible(pValor);
		if (pValor){
			panelSplitPrincipal.setDividerSize(10);
			panelSplitPrincipal.setDividerLocation(800);
		}
		else
			panelSplitPrincipal.setDividerSize(0);
	
	}

	/**
	 * Any exception counts as false, so the show-fields button then asks the model to show the
	 * field values.
	 */
	public boolean isValorCamposMostrado(){
		boolean bValoresMostrados=false;
		try{
			bValoresMostrados=oODocumentoMostrado.isValorCamposMostrado();
		} catch (Exception ex) {
            bValoresMostrados=false;
            logger.error("· [ Error ] Consultando si el valor de los campos es mostrado o no");
            ex.printStackTrace();
        }		
		return bValoresMostrados;
		
	}

	//Métodos para coger la referencia a los dispatch
	public XDispatchHelper getDispatchHelper() {
		// Both dispatch getters forward to the display component and hold nothing themselves.
		return oODocumentInOut.getDispatchHelper();
	}
	public XDispatchProvider getDispatchProvider() {
		return oODocumentInOut.getDispatchProvider();
	}

	/**
	 * Accessors for the display component and for the field panel built in prepararDisenio.
	 */
	public OODocumentInOut getOODocumentInOut(){return oODocumentInOut;}
	public FieldsInputPanel getPanelFields(){return panelFields;}
		
	
	/**
	 * Called from the window-closing handler and from the Close and Exit menu items, each time on
	 * a new thread. Reusable documents are closed first, ahead of the modified-document prompt.
	 * When the prompt cancels, a non-preview window returns without disposing anything. Otherwise
	 * the frame is disposed, the activity timers stop and the dispatches close. For a non-preview
	 * window the I/O is also closed and the document marked closed.
	 */
	public void cerrarWebO(){
        logger.info("\n- [ Info ] SALIENDO del entorno o de la vista previa");
        
        cerrarDocsReutilizables();
        
        if (!bEsVistaPrevia){	//La vista previa se cierra sin modificacar nada
	        //En cambio, en el entorno validamos el cierre si se ha modificado el documento
	        int nRespuestaUsuario=validarCierreDocumento();
	        // 2 means cancel. That covers the Cancelar button, dismissing the dialog, a save
	        // attempt with required fields missing and a failed save. The window then stays open.
	        if (nRespuestaUsuario==2)
	        	return;
        }
        
        // Disposes the window before the document shutdown below, so the window disappears first.
        if (frame!= null) {
            frame.dispose();
            logger.info("Dispose del frame principal");
        }
        
        // Null without tools. The activity timers are stopped only after the frame has been
        // disposed.
        if (panelInfoActividad != null){
        	panelInfoActividad.pararTimers();
        }
        
        try {
            //Cerramos los dispatches indicando en el objecto oODocuInOut
        	//que ha sido realizado.
            oODocumentInOut.closeDocument();
            // closeDocument runs for both preview and normal windows.
            logger.info("CloseDocument gestor in/out");

            //Cerrar document inout sólo si no era una vista previa
            if (!bEsVistaPrevia) {
                // Only the non-preview path reaches this call and the closed flag after it; a
                // preview keeps its I/O open and is not marked closed.
                oODocumentInOut.closeIO();
                logger.info("CloseIO gestor in/out");
                
                //Marcamos el documento como cerrado
                oODocumentoMostrado.setDocumentClosed(true);
            }
            else
            	logger.info("Vista previa cerrada");
            
        } catch (Exception ex) {
            //Si hay errores cerrando
            JOptionPane.showMessageDialog(null,
                    "No se ha podido salir del entorno de forma correcta", "WebOffice: Error cerrando el entorno",
                    JOptionPane.ERROR_MESSAGE);
            // Any exception from the shutdown steps ends up here and skips the steps after the
            // failing one. The dialog has no parent, because the frame is already disposed.
            logger.error("· [ Error ] Error al cerrar el entorno: ");
            ex.printStackTrace();
        }
    }
	
    /**
     * Closes the reusable documents, dispatches and I/O and marks the document closed. It shows no
     * prompt, does not dispose the frame, does not stop the timers and ignores bEsVistaPrevia.
     * Failures are only logged.
     */
    public void cerrarWeboAuxiliar(){
    	try{
	        //Nos aseguramos de que se hayan cerrado los ficheros reutilizables
	    	cerrarDocsReutilizables();
	        
	        //Cerramos los dispatches indicando en el objecto oODocuInOut
	    	oODocumentInOut.closeDocument();
        
        
	    	//Cerrar document inout
	    	oODocumentInOut.closeIO();
       
          
	        oODocumentoMostrado.setDocumentClosed(true);
        }catch (Exception ex) {
	         logger.error("· [ Error ] Error al cerrar inesperadamente el entorno y tratar de cerrar conexiones latentes: ");
	         ex.printStackTrace();
        }
    }
    
    /**
     * A null list makes the method return at once. Each document is closed inside its own try, so
     * one failure does not stop the others, and i counts only successful closes. With three
     * documents where the second throws, the log reports 2 of 3.
     */
    public void cerrarDocsReutilizables(){
    	
    	//Nos aseguramos de que se hayan cerrado los ficheros reutilizables
        
    	if (oODocumentoMostrado.getDocumentosReutilizables()==null)
    		return;
    	
        int i=0;
        for (OODocumentStream doc: oODocumentoMostrado.getDocumentosReutilizables()){
        	try{
        		doc.close();
        		i++;
        	}catch (Exception e){
        		logger.error("[ Error ] No se ha podido cerrar el documento reutilizable");
        		e.printStackTrace();
        	}
        }
        logger.info("[ Info ] Se han cerrado "+ i + " documentos reutilables, de " + 
        			oODocumentoMostrado.getDocumentosReutilizables().size()+" documentos reutilizables cargados");
        
    }


	//*************************************************************************************************************
	/**
	 * Metodos que monitorizan los eventos de la ventana
	 */

	private void addListeners(){

        // WindowAdapter supplies empty methods, so windowClosing is the only event handled.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Clicking the window's close box acts like Cerrar rather than Terminar, because
                // the termination flag is cleared before closing.
                WeboConf.setTerminarAlSalir(false);
            	// cerrarWebO runs on a new thread, so the event thread returns before the document
            	// shuts down.
            	new Thread() { public void run() { cerrarWebO(); }; }.start();
            }
        });

				        
	}
    
	
    //*************************************************************************************************************
    
    /**
     * Valida el cierre del documento si ha sido modificado:
     * 0: Guardar
     * 1: No salvar
     * 2: Cancelar
     */
    public int validarCierreDocumento() {

        // The default of 1 means "don't save"; an unmodified document returns it without showing
        // any dialog.
        int nRespuestaUsuario = 1;
        if (WebOfficeInformador.isDocumentoModificado()) {
            // showOptionDialog returns the index of the chosen option, so Guardar, No and Cancelar
            // give 0, 1 and 2, and Cancelar is the option preselected.
            Object[] opciones = {"Guardar", "No", "Cancelar"};
            // A null parent centres the dialog on the screen; the frame is still visible at this
            // point.
            nRespuestaUsuario = JOptionPane.showOptionDialog(null,
                    "El documento ha sido modificado\n¿Desea guardar los cambios?",
                    "WebOffice: Cambios detectados",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    opciones,
                    opciones[2]);
            
            // Closing the dialog returns CLOSED_OPTION, which is -1, and is treated like Cancelar.
            if (nRespuestaUsuario==JOptionPane.CLOSED_OPTION)
            	nRespuestaUsuario=2;

            if (nRespuestaUsuario==2)
            	logger.info("[ Info ] Proceso de salida cancelado por el usuario");
            // Choosing No clears the global modified flag before the close goes on.
            if (nRespuestaUsuario==1){
            	logger.info("[ Info ] No salvar los cambios antes de salir");
            	WebOfficeInformador.setDocumentoModificado(false);
            }
            // First checks the required fields, showing a warning if any are missing. Then it
            // saves to the storage path and type from WebOfficeInformador's XML configuration, not
            // from the document's own OOConfig as guardar does.
            if (nRespuestaUsuario==0) {
                logger.info("[ Info ] Salvar los cambios antes de salir");
                try {
                    //Validamos los campos antes de guardar y, si se cumple,
                	//salvamos el fichero, y no custodiamos fichero.
                    if (faltanCamposObligatorios(true))
                    	return 2;	//Faltan campos

                    //Guardamos documento bajo su nombre en la ruta indicada
                    oODocumentoMostrado.saveCopyDocumentAs(
                    		WebOfficeInformador.getConfiguracionXML().getStorage().getPath(),
                    		WebOfficeInformador.getConfiguracionXML().getStorage().getDefaultType());
                    // Reached only when saveCopyDocumentAs did not throw.
                    logger.info("[ Info ] Documento salvado con éxito");
				} catch (Exception e) {
					logger.error("· [ Error ] Al salvar el documento antes de salir: ");
					e.printStackTrace();
					// A failed save is reported as Guardar reports it and cancels the close, so the
					// window stays open with its changes and the modified flag.
					JOptionPane.showMessageDialog(frame,
							"Error al guardar el documento","WebOffice: Error guardando documento",
							JOptionPane.ERROR_MESSAGE);
					return 2;
				}
				// Only a successful save clears the flag and returns 0, so the close goes on.
				WebOfficeInformador.setDocumentoModificado(false);
                return nRespuestaUsuario;
            }
        }

        // Reached for an unmodified document and for the No, Cancelar and dialog-closed answers;
        // the Guardar branch returns earlier.
        return nRespuestaUsuario;
    }  


	//*************************************************************************************************************
	//*************************************************************************************************************
	/**
	 * Menu Principal
	 */
	public JMenuBar createMenuBar() {

		// Builds the six top menus, enables items from the configuration and then wires the
		// listeners. prepararDisenio calls it only when tools are requested.
		JMenuBar menuBar = new JMenuBar();

		//********************************************************************
		// Menu Archivo
		//********************************************************************	
		menuFile				= new JMenu("Archivo");
		// Guardar needs edition allowed, and Guardar copia needs both edition and local copy.
		// Export, print and preview need local copy only. Propiedades, Cerrar and Terminar are not
		// disabled here.
		menuItemSaveBD			= new JMenuItem("Guardar", WeboUI.ICONO_GUARDAR);								//disabled para todos excepto edición
		menuItemSaveBD.setEnabled(oODocumentoMostrado.getOOConfig().isEdicionPermitida());
		menuItemSaveAs			= new JMenuItem("Guardar copia ...", WeboUI.ICONO_GUARDAR_COMO);				//disabled para todos excepto edición
		menuItemSaveAs.setEnabled(oODocumentoMostrado.getOOConfig().isEdicionPermitida() && oODocumentoMostrado.getOOConfig().isCopiaLocalPermitida());
		menuItemExportPdf		= new JMenuItem("Exportar en formato PDF ...", WeboUI.ICONO_EXPORTAR_PDF);
		menuItemExportPdf.setEnabled(oODocumentoMostrado.getOOConfig().isCopiaLocalPermitida());
		menuItemPrint			= new JMenuItem("Imprimir ...", WeboUI.ICONO_IMPRIMIR);
		menuItemPrint.setEnabled(oODocumentoMostrado.getOOConfig().isCopiaLocalPermitida());
		menuItemPreview			= new JMenuItem("Vista preliminar", WeboUI.ICONO_PREVISUALIZAR);
		menuItemPreview.setEnabled(oODocumentoMostrado.getOOConfig().isCopiaLocalPermitida());
		menuItemProperties		= new JMenuItem("Propiedades ...", WeboUI.ICONO_PROPIEDADES);
		// Cerrar and Terminar both run cerrarWebO; they differ only in the termination flag that
		// addListenersMenu sets before the call.
		menuItemClose			= new JMenuItem("Cerrar esta instancia", WeboUI.ICONO_CERRAR);
		menuItemExit			= new JMenuItem("Terminar", WeboUI.ICONO_TERMINAR);

		menuFile.add(menuItemSaveBD);
		menuFile.add(menuItemSaveAs);
		menuFile.add(menuItemExportPdf);
		menuFile.addSeparator();
		menuFile.add(menuItemPreview);
		menuFile.add(menuItemPrint);
		menuFile.addSeparator();
		menuFile.add(menuItemProperties);
		menuFile.addSeparator();
		menuFile.add(menuItemClose);
		menuFile.add(menuItemExit);

		//********************************************************************
		// Menu Edición
		//********************************************************************
		menuEdition				= new JMenu("Edición");
		// Disabling the whole Edición menu makes all its items unreachable without disabling each
		// one.
		menuEdition.setEnabled(oODocumentoMostrado.getOOConfig().isEdicionPermitida());
		menuItemUndo			= new JMenuItem("Deshacer", WeboUI.ICONO_DESHACER);
		menuItemRedo			= new JMenuItem("Restaurar", WeboUI.ICONO_REHACER);
		menuItemCopy			= new JMenuItem("Copiar", WeboUI.ICONO_COPIAR);
		menuItemCut				= new JMenuItem("Cortar", WeboUI.ICONO_CORTAR);
		menuItemPaste			= new JMenuItem("Pegar", WeboUI.ICONO_PEGAR);
		menuItemSelectAll		= new JMenuItem("Seleccionar todo", WeboUI.ICONO_SELECCIONAR_TODO);

		menuEdition.add(menuItemUndo);
		menuEdition.add(menuItemRedo);
		menuEdition.addSeparator();
		menuEdition.add(menuItemCopy);
		menuEdition.add(menuItemCut);
		menuEdition.add(menuItemPaste);
		menuEdition.addSeparator();
		menuEdition.add(menuItemSelectAll);
		
		
		//********************************************************************
		// Menu Insertar
		//********************************************************************		
		menuInsert					= new JMenu("Insertar");	
		// Follows the same rule as Edición: the whole Insertar menu, submenus included, depends on
		// edition being allowed.
		menuInsert.setEnabled(oODocumentoMostrado.getOOConfig().isEdicionPermitida());
		// A null icon gives a text-only item.
		menuItemInsertSaltoManual	= new JMenuItem("Salto manual ...", null);
		// Fields submenu; each item is wired to one insertarField method.
		subMenuCampos				= new JMenu("Campos");
		menuItemInsertFieldFecha	= new JMenuItem("Fecha", WeboUI.ICONO_INSERT_FIELD_CALENDAR);
		menuItemInsertFieldHora		= new JMenuItem("Hora", WeboUI.ICONO_INSERT_FIELD_CLOCK); 
		menuItemInsertFieldNumPag	= new JMenuItem("Número de página", WeboUI.ICONO_INSERT_FIELD_NUMPAG);
		menuItemInsertFieldConPag	= new JMenuItem("Contar páginas", WeboUI.ICONO_INSERT_FIELD_CONPAG);
		menuItemInsertFieldTema		= new JMenuItem("Tema", WeboUI.ICONO_INSERT_FIELD_TEMA);
		menuItemInsertFieldTitulo	= new JMenuItem("Título", WeboUI.ICONO_INSERT_FIELD_TITULO);
		menuItemInsertFieldAutor	= new JMenuItem("Autor", WeboUI.ICONO_INSERT_FIELD_AUTOR);
		subMenuCampos.add(menuItemInsertFieldFecha);
		subMenuCampos.add(menuItemInsertFieldHora);
		subMenuCampos.add(menuItemInsertFieldNumPag);
		subMenuCampos.add(menuItemInsertFieldConPag);
		subMenuCampos.add(menuItemInsertFieldTema);
		subMenuCampos.add(menuItemInsertFieldTitulo);
		subMenuCampos.add(menuItemInsertFieldAutor);
		menuItemInsertSimbolos		= new JMenuItem("Símbolos ...", WeboUI.ICONO_INSERT_SIMBOLOS);
		menuItemInsertSeccion		= new JMenuItem("Sección ...", WeboUI.ICONO_INSERT_SECTION);
		menuItemInsertHyperlink		= new JMenuItem("Hiperenlace ...", WeboUI.ICONO_INSERT_HYPERLINK);
		menuItemInsertHeader		= new JMenuItem("Encabezamiento", WeboUI.ICONO_INSERT_HEADER);
		menuItemInsertFooter		= new JMenuItem("Pie de página", WeboUI.ICONO_INSERT_FOOTER);
		menuItemInsertFootNote		= new JMenuItem("Nota al pie/Nota al final ...", WeboUI.ICONO_INSERT_FOOTER_NOTE);
		menuItemInsertTextMark		= new JMenuItem("Marca de texto ...", WeboUI.ICONO_INSERT_TEXT_MARK);
		menuItemInsertNote			= new JMenuItem("Nota ...", WeboUI.ICONO_INSERT_NOTE);
		menuItemInsertIndex			= new JMenuItem("Índice ...", WeboUI.ICONO_INSERT_INDEX);
		menuItemInsertSobre			= new JMenuItem("Sobre ...", WeboUI.ICONO_INSERT_SOBRE);
		menuItemInsertFrame			= new JMenuItem("Marco ...", WeboUI.ICONO_INSERT_FRAME);
		menuItemInsertTable			= new JMenuItem("Tabla ...", WeboUI.ICONO_INSERT_TABLE);
		menuItemInsertReglaHorizontal= new JMenuItem("Regla horizontal ...", WeboUI.ICONO_INSERT_REGLA_HORIZONTAL);
		// Image submenu; the only item added to it inserts an image from a file.
		subMenuImagen				= new JMenu("Imagen");
		subMenuImagen.setIcon(WeboUI.ICONO_INSERT_PICTURE);
		menuItemInsertImagenFromFile= new JMenuItem("A partir de archivo ...", WeboUI.ICONO_INSERT_IMAGE_FILE);
		subMenuEscanear = new JMenu("Escanear");
        menuItemSeleccionarFuente = new JMenuItem("Seleccionar fuente ...", null);
        menuItemSolicitar = new JMenuItem("Solicitar ...", null);
		subMenuEscanear.add(menuItemSeleccionarFuente);
		subMenuEscanear.add(menuItemSolicitar);
		subMenuImagen.add(menuItemInsertImagenFromFile);
		menuItemInsertAVMedia		= new JMenuItem("Vídeo y sonido ...", WeboUI.ICONO_INSERT_AVMEDIA);
		menuItemInsertMarcoFlotante	= new JMenuItem("Marco flotante ...", WeboUI.ICONO_INSERT_MARCO_FLOTANTE);
		menuItemInsertFile			= new JMenuItem("Archivo ...", WeboUI.ICONO_INSERT_FILE);		
		// Objects submenu with four insert items: OLE, plug-in, formula and diagram.
		subMenuObjeto				= new JMenu("Objetos");
		menuItemInsertObjetoOle		= new JMenuItem("Objeto OLE ...", WeboUI.ICONO_INSERT_OLE);
		menuItemInsertObjetoPlugIn	= new JMenuItem("Plug-In ...", WeboUI.ICONO_INSERT_PLUG_IN);
		menuItemInsertObjetoFormula	= new JMenuItem("Fórmula ...", WeboUI.ICONO_INSERT_FORMULA);
		menuItemInsertObjetoDiagrama= new JMenuItem("Diagrama ...", WeboUI.ICONO_INSERT_GRAFICO);
		subMenuObjeto.add(menuItemInsertObjetoOle);
		subMenuObjeto.add(menuItemInsertObjetoPlugIn);
		subMenuObjeto.add(menuItemInsertObjetoFormula);
		subMenuObjeto.add(menuItemInsertObjetoDiagrama);
		
		// The order of these add calls sets the on-screen order of the Insertar menu, separators
		// included.
		menuInsert.add(menuItemInsertSaltoManual);
		menuInsert.add(subMenuCampos);
		menuInsert.add(menuItemInsertSimbolos);
		menuInsert.addSeparator();
		menuInsert.add(menuItemInsertSeccion);
		menuInsert.add(menuItemInsertHyperlink);		
		menuInsert.addSeparator();
		menuInsert.add(menuItemInsertHeader);
		menuInsert.add(menuItemInsertFooter);
		menuInsert.add(menuItemInsertFootNote);
		menuInsert.add(menuItemInsertTextMark);
		menuInsert.add(menuItemInsertNote);
		menuInsert.add(menuItemInsertIndex);
		menuInsert.addSeparator();
		menuInsert.add(menuItemInsertSobre);
		menuInsert.addSeparator();
		menuInsert.add(menuItemInsertFrame);
		menuInsert.add(menuItemInsertTable);
		menuInsert.add(menuItemInsertReglaHorizontal);
		menuInsert.add(subMenuImagen);
		menuInsert.add(menuItemInsertAVMedia);
		menuInsert.add(subMenuObjeto);
		menuInsert.add(menuItemInsertMarcoFlotante);
		menuInsert.addSeparator();
		menuInsert.add(menuItemInsertFile);
		

		//********************************************************************
		// Menu Herramientas
		//********************************************************************
		menuTool				= new JMenu("Herramientas");
		menuItemZoom			= new JMenuItem("Zoom ...", WeboUI.ICONO_ZOOM);
		// Spelling is the only edition-gated item in Herramientas; Zoom stays enabled.
		menuItemSpell			= new JMenuItem("Ortografía ...", WeboUI.ICONO_ORTOGRAFIA);  //disable para todos excepto edición
		menuItemSpell.setEnabled(oODocumentoMostrado.getOOConfig().isEdicionPermitida());
		
		menuTool.add(menuItemZoom); 
		menuTool.addSeparator();
		menuTool.add(menuItemSpell);
				

		//********************************************************************
		// Menu OPCIONES
		//********************************************************************
		menuConfig				= new JMenu("Configuración");
		// Neither configuration item depends on the document's configuration for being enabled.
		menuItemChangeConfig	= new JMenuItem("Cambiar configuración cliente ...", WeboUI.ICONO_CAMBIAR_CONFIG);
		menuItemInfoConfig		= new JMenuItem("Configuración actual ...", WeboUI.ICONO_INFO_CONFIG);
		menuConfig.add(menuItemChangeConfig);
		menuConfig.addSeparator();
		menuConfig.add(menuItemInfoConfig);
		
		menuHelp    			= new JMenu("Ayuda");
		// The help menu holds a single item.
		menuItemAbout  			= new JMenuItem("Acerca de ...", WeboUI.ICONO_ACERCA_DE_2);
		menuHelp.add(menuItemAbout);
		
	
		//********************************************************************
		// Ensamblamos el menu con los listeners
		//********************************************************************
		menuBar.add(menuFile);
		// The menus appear left to right in the order they are added.
		menuBar.add(menuEdition);
		menuBar.add(menuInsert);
		menuBar.add(menuTool);
		menuBar.add(menuConfig);
		menuBar.add(menuHelp);

		// Must come after every item above has been created, because each addActionListener call
		// dereferences a field that is null until then.
		addListenersMenu();	
		
		return menuBar;

	}
	/**
	 * Actions that open dialogs or do longer work start a new Thread, so the event thread returns
	 * at once. Undo, redo, clipboard, select-all, field, header and footer inserts, preview,
	 * spelling and the configuration and help dialogs run directly on the event thread. guardar is
	 * called inline but starts its own thread once the required fields pass.
	 */
	private void addListenersMenu(){

		menuItemSaveBD.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// guardar runs on the event thread, so its required-field warning appears before
				// the save thread starts.
				guardar();
			}
		});

		menuItemSaveAs.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Unlike the toolbar button, the menu starts guardarCopia on its own thread.
				new Thread(){public void run(){ guardarCopia(); }}.start();
			}
		});


		menuItemExportPdf.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				new Thread(){public void run(){ exportPDF(); }}.start();
			}
		});

		menuItemPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				new Thread(){public void run(){ imprimir(); }}.start();
			}
		});

		menuItemPreview.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				vistaPreliminar();
			}
		});

		menuItemProperties.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				new Thread(){public void run(){ mostrarPropiedades(); }}.start();
			}
		});
		
		menuItemClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Cerrar clears the termination flag, so only this instance closes.
				WeboConf.setTerminarAlSalir(false);
				new Thread(){public void run(){ cerrarWebO(); }}.start();
			}
		});

		menuItemExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Terminar sets the termination flag to true before closing; apart from that it
				// does the same as Cerrar.
				WeboConf.setTerminarAlSalir(true);
				new Thread(){public void run(){ cerrarWebO(); }}.start();
			}
		});


		// Edit actions run inline on the event thread.
		menuItemUndo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deshacer();
			}
		});

		menuItemRedo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rehacer();
			}
		});

		menuItemCopy.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				copiar();
			}
		});

		menuItemCut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cortar();
			}
		});

		menuItemPaste.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pegar();
			}
		});

		menuItemSelectAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				seleccionarTodo();
			}
		});

		
		menuItemInsertSaltoManual.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				new Thread(){public void run(){ insertarSaltoManual(); }}.start();
			}
		});

		// Field inserts run inline, and each wrapper shows its own error dialog.
		menuItemInsertFieldFecha.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertarFieldFecha();
			}
		});

		menuItemInsertFieldHora.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertarFieldHora();
			}
		});

		menuItemInsertFieldNumPag.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertarFieldNumPag();
			}
		});

		menuItemInsertFieldConPag.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertarFieldConPag();
			}
		});

		menuItemInsertFieldTema.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertarFieldTema();
			}
		});

		menuItemInsertFieldTitulo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertarFieldTitulo();
			}
		});

		menuItemInsertFieldAutor.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				insertarFieldAutor();
			}
		});

		menuItemInsertSimbolos.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				new Thread(){public void run(){ insertarSimbolos(); }}.start();
			}
		});

		menuItemInsertSeccion.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {	
				new Thread(){public void run(){ insertarSeccion(); }}.start();
			}
		});

		menuItemInsertHyperlink.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				new Thread(){public void run(){ insertarHyperlink(); }}.start();
			}
		});

		// Header and footer are, besides the field items, the only Insertar entries called inline.
		menuItemInsertHeader.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				insertarHeader();
			}
		});

		menuItemInsertFooter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				insertarFooter();
			}
		});

		// From here to the end of the insert items, each insert starts its own thread.
		menuItemInsertFootNote.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new Thread(){public void run(){ insertarFootNote(); }}.start();
			}
		});

		menuItemInsertTextMark.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new Thread(){public void run(){ insertarTextMark(); }}.start();
			}
		});

		menuItemInsertNote.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new Thread(){public void run(){ insertarNote(); }}.start();
			}
		});

		menuItemInsertIndex.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new Thread(){public void run(){ insertarIndex(); }}.start();
			}
		});

		menuItemInsertSobre.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new Thread(){public void run(){ insertarSobre(); }}.start();
			}
		});

		menuItemInsertFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new Thread(){public void run(){ insertarFrame(); }}.start();
			}
		});

		menuItemInsertTable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new Thread(){public void run(){ insertarTable(); }}.start();
			}
		});

		menuItemInsertReglaHorizontal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new Thread(){public void run(){ insertarReglaHorizontal(); }}.start();
			}
		});

		menuItemInsertImagenFromFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new Thread(){public void run(){ insertarImagenFromFile(); }}.start();
			}
		});

		menuItemSeleccionarFuente.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new Thread(){public void run(){ insertarImagenSeleccionarFuente(); }}.start();
			}
		});

		menuItemSolicitar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new Thread(){public void run(){ insertarImagenSolicitar(); }}.start();
			}
		});

		menuItemInsertAVMedia.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new Thread(){public void run(){ insertarAVMedia(); }}.start();
			}
		});

		menuItemInsertMarcoFlotante.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new Thread(){public void run(){ insertarMarcoFlotante(); }}.start();
			}
		});

		menuItemInsertFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new Thread(){public void run(){ insertarFile(); }}.start();
			}
		});

		menuItemInsertObjetoOle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new Thread(){public void run(){ insertarObjetoOle(); }}.start();
			}
		});

		menuItemInsertObjetoPlugIn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new Thread(){public void run(){ insertarObjetoPlugIn(); }}.start();
			}
		});

		menuItemInsertObjetoFormula.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new Thread(){public void run(){ insertarObjetoFormula(); }}.start();
			}
		});

		menuItemInsertObjetoDiagrama.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				new Thread(){public void run(){ insertarObjetoDiagrama(); }}.start();
			}
		});

		menuItemZoom.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The menu runs zoom on a new thread, while the toolbar button runs it inline.
				new Thread(){public void run(){ aplicarZoom(); }}.start();
			}
		});

		menuItemSpell.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Spelling runs inline from both the menu and the toolbar.
				correctorOrtografico();
			}
		});
		
        menuItemChangeConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	// The configuration and help dialogs are opened from the event thread.
            	asistenteConf();
            }
        });
		
        menuItemInfoConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	informadorConf();
            }
        });

		menuItemAbout.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				acercaDe();
			}
		});
	}

	
    //*************************************************************************************************************
    //*************************************************************************************************************
    //*************************
    //My Tools Bar
    public JToolBar createToolBar() {

	    // The main toolbar uses BorderLayout, putting the function group at WEST and the options
	    // group at EAST with free space between them on a wide window.
	    JToolBar toolBarPrincipal	= new JToolBar();
		// Non-floatable toolbars cannot be dragged out of the window.
		toolBarPrincipal.setFloatable(false);
		toolBarPrincipal.setLayout(new BorderLayout());
	    
	    // Function group: save, output, edit, zoom, spelling and field actions.
	    JToolBar toolbarFunciones	= new JToolBar();
	    toolbarFunciones.setFloatable(false);
	    toolbarFunciones.setBorder(BorderFactory.createEtchedBorder());


	    // Options group: configuration and about.
	    JToolBar toolbarOpciones	= new JToolBar();
	    toolbarOpciones.setFloatable(false);
	    toolbarOpciones.setBorder(BorderFactory.createEtchedBorder());


	    //Creación y configuración inicial de los botones (1: botón normal, 2: botón conmutable)
		buttonSaveBD				= (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_GUARDAR_2,null,null,null);		
		// Each cast relies on crearBoton returning the type named by its first argument.
		// buttonEditFields below passes the toggle type and is cast to JToggleButton.
		buttonSaveAs				= (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_GUARDAR_COMO_2,null,null,null);		
		buttonExportToPdf			= (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_EXPORTAR_PDF_2,null,null,null);		
		buttonPreview				= (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_PREVISUALIZAR_2,null,null,null);		
		buttonPrint					= (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_IMPRIMIR_2,null,null,null);		
		buttonMail					= (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_ENVIAR_MAIL_2,null,null,null);		
		buttonUndo					= (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_DESHACER_2,null,null,null);		
		buttonRedo					= (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_REHACER_2,null,null,null);		
		buttonCopy					= (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_COPIAR_2,null,null,null);		
		buttonCut					= (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_CORTAR_2,null,null,null);		
		buttonPaste					= (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_PEGAR_2,null,null,null);		
		buttonSelectAll				= (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_SELECCIONAR_TODO_2,null,null,null);
		buttonZoom					= (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_ZOOM_2,null,null,null);		
		buttonSpell					= (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_ORTOGRAFIA_2,null,null,null);		
		buttonProperties			= (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_PROPIEDADES_2,null,null,null);		
		buttonReplace				= (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_REEMPLAZAR,null,null,null);		
		buttonShowFields			= (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_SHOW_FIELDS,null,null,null);		
		buttonEditFields			= (JToggleButton)CreadorButton.crearBoton(CreadorButton.TIPO_JTOGGLEBUTTON,true, WeboUI.ICONO_EDIT_FIELDS,null,WeboUI.ICONO_EDIT_FIELDS,null);		
		

		buttonSaveBD.setToolTipText("Guardar");
		// Toolbar enablement mirrors the menu. Mail also needs local copy, and Zoom and Properties
		// are not disabled here.
		buttonSaveBD.setEnabled(oODocumentoMostrado.getOOConfig().isEdicionPermitida());
		buttonSaveAs.setToolTipText("Guardar copia ...");
		buttonSaveAs.setEnabled(oODocumentoMostrado.getOOConfig().isEdicionPermitida() && oODocumentoMostrado.getOOConfig().isCopiaLocalPermitida());
		buttonExportToPdf.setToolTipText("Exportar en formato PDF ...");
		buttonExportToPdf.setEnabled(oODocumentoMostrado.getOOConfig().isCopiaLocalPermitida());
		buttonPreview.setToolTipText("Vista preliminar");
		buttonPreview.setEnabled(oODocumentoMostrado.getOOConfig().isCopiaLocalPermitida());
		buttonPrint.setToolTipText("Imprimir ...");
		buttonPrint.setEnabled(oODocumentoMostrado.getOOConfig().isCopiaLocalPermitida());
		buttonMail.setToolTipText("Envíar adjunto en correo electrónico ...");
		buttonMail.setEnabled(oODocumentoMostrado.getOOConfig().isCopiaLocalPermitida());
		buttonUndo.setToolTipText("Deshacer");
		buttonUndo.setEnabled(oODocumentoMostrado.getOOConfig().isEdicionPermitida());
		buttonRedo.setToolTipText("Restaurar");
		buttonRedo.setEnabled(oODocumentoMostrado.getOOConfig().isEdicionPermitida());
		buttonCopy.setToolTipText("Copiar");
		buttonCopy.setEnabled(oODocumentoMostrado.getOOConfig().isEdicionPermitida());
		buttonCut.setToolTipText("Cortar");
		buttonCut.setEnabled(oODocumentoMostrado.getOOConfig().isEdicionPermitida());
		buttonPaste.setToolTipText("Pegar");
		buttonPaste.setEnabled(oODocumentoMostrado.getOOConfig().isEdicionPermitida());
		buttonSelectAll.setToolTipText("Seleccionar todo");
		buttonSelectAll.setEnabled(oODocumentoMostrado.getOOConfig().isEdicionPermitida());
		buttonZoom.setToolTipText("Zoom ...");
		buttonSpell.setToolTipText("Revisar ortografía ...");
		buttonSpell.setEnabled(oODocumentoMostrado.getOOConfig().isEdicionPermitida());
		buttonProperties.setToolTipText("Propiedades ...");
		buttonReplace.setToolTipText("Reemplazar variables");
		// Replace depends on its own configuration flag, and accionesTrasReemplazar disables it
		// again after a replacement.
		buttonReplace.setEnabled(oODocumentoMostrado.getOOConfig().isReemplazoVarPermitido());
		buttonShowFields.setToolTipText("Mostrar/ocultar campos");
		buttonShowFields.setEnabled(oODocumentoMostrado.getOOConfig().isEdicionPermitida());
		buttonEditFields.setToolTipText("Mostrar/ocultar edición de campos");
		// The editor toggle is gated on edition, as the show-fields button is.
		buttonEditFields.setEnabled(oODocumentoMostrado.getOOConfig().isEdicionPermitida());

		
		
		toolbarFunciones.add(buttonSaveBD);
		toolbarFunciones.add(buttonSaveAs);
		toolbarFunciones.add(buttonExportToPdf);
		// Invisible separators only add spacing; the addSeparator calls draw a visible divider
		// between groups.
		toolbarFunciones.add(getSeparadorInvisible());
		toolbarFunciones.add(buttonPreview);
		toolbarFunciones.add(buttonPrint);
		toolbarFunciones.add(buttonMail);


		toolbarFunciones.add(getSeparadorInvisible());

		toolbarFunciones.add(buttonProperties);
		toolbarFunciones.add(getSeparadorInvisible());
		toolbarFunciones.addSeparator();

		toolbarFunciones.add(buttonUndo);
		toolbarFunciones.add(buttonRedo);
		toolbarFunciones.add(getSeparadorInvisible());
		toolbarFunciones.add(buttonCut);
		toolbarFunciones.add(buttonCopy);
		toolbarFunciones.add(buttonPaste);
		toolbarFunciones.add(getSeparadorInvisible());
		toolbarFunciones.add(buttonSelectAll);
		toolbarFunciones.addSeparator();

		toolbarFunciones.add(getSeparadorInvisible());
		toolbarFunciones.add(buttonZoom);
		toolbarFunciones.add(buttonSpell);
		toolbarFunciones.add(getSeparadorInvisible());
		toolbarFunciones.addSeparator();

		toolbarFunciones.add(buttonReplace);
		toolbarFunciones.add(buttonShowFields);
		toolbarFunciones.add(buttonEditFields);
		toolbarFunciones.add(getSeparadorInvisible());

		
		// The about button is drawn without a border, unlike the other buttons here.
		buttonAcercaDe = (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_ACERCA_DE,null,null,null);		
		buttonAcercaDe.setToolTipText("Acerca de ...");
		buttonAcercaDe.setBorderPainted(false);		
		buttonCambiarConfig = (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_CAMBIAR_CONFIG_2,null,null,null);		
		buttonCambiarConfig.setToolTipText("Cambiar configuración cliente");
		buttonInfoConfig = (JButton)CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON,true, WeboUI.ICONO_INFO_CONFIG_2,null,null,null);		
        buttonInfoConfig.setToolTipText("Configuración actual");
		
		toolbarOpciones.add(getSeparadorInvisible());
		toolbarOpciones.add(buttonCambiarConfig);
		toolbarOpciones.add(buttonInfoConfig);
		toolbarOpciones.add(getSeparadorInvisible());
		toolbarOpciones.addSeparator();
		toolbarOpciones.add(buttonAcercaDe);

		// The two groups are placed at opposite sides of the main toolbar.
		toolBarPrincipal.add(toolbarFunciones, BorderLayout.WEST);
		toolBarPrincipal.add(toolbarOpciones, BorderLayout.EAST);
		
		// Listeners are attached only after every button exists.
		addListenersBotones();
		
		return toolBarPrincipal;
				
	}
	

	/**
	 * A new separator is built on each call, because a Swing component can have only one parent
	 * and adding a reused one would move it. Matching the background and foreground to the panel
	 * colour leaves it visible only as a gap.
	 */
	private JSeparator getSeparadorInvisible(){
		JSeparator sepBotones=new JSeparator(SwingConstants.VERTICAL);
		sepBotones.setPreferredSize(SIZE_SEPARADORES_BOTONES);
		sepBotones.setBackground(WeboUI.colorFondoPanel);
		sepBotones.setForeground(WeboUI.colorFondoPanel);
		return sepBotones;
	}

	/**
	 * Toolbar handlers call each action directly on the event thread; guardar and
	 * reemplazarVariables start their own threads internally.
	 */
	private void addListenersBotones(){
		buttonSaveBD.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				guardar();
			}
		});

		buttonSaveAs.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				guardarCopia();
			}
		});

		buttonExportToPdf.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exportPDF();
			}
		});
		
		buttonPreview.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				vistaPreliminar();
			}
		});
		
		buttonPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				imprimir();
			}
		});

		buttonMail.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				enviarMail();
			}
		});

		buttonUndo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deshacer();
			}
		});

		buttonRedo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				rehacer();
			}
		});

		buttonCopy.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				copiar();
			}
		});

		buttonCut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cortar();
			}
		});

		buttonPaste.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pegar();
			}
		});

		buttonSelectAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				seleccionarTodo();
			}
		});
		
		buttonZoom.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				aplicarZoom();
			}
		});

		buttonSpell.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				correctorOrtografico();
			}
		});
		
		buttonProperties.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mostrarPropiedades();
			}
		});
		
		buttonReplace.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				reemplazarVariables();
			}
		});
		
		buttonShowFields.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Flips the current state: it asks the model whether values are shown and requests
				// the opposite.
				mostrarValorCampos(!isValorCamposMostrado());
			}
		});
		
		buttonEditFields.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reads the toggle's new selection, so the editor follows the button state.
				mostrarEditorCampos(buttonEditFields.isSelected());
			}
		});
		
	 	buttonCambiarConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	asistenteConf();
            }
        });

	 	buttonInfoConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	informadorConf();
            }
        });

        buttonAcercaDe.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				acercaDe();
			}
		});		
	}
	
	
	//*************************************************************************************************************
	//*************************************************************************************************************
	// PANEL DE INFORMACION DE ACTIVIDAD
	
	/*
	 * Métodos de uso general
	 */
	public void mostrarPanelInformacion(int nTipoMensaje, String informacion, boolean bVerIcono, boolean bVerCrono){
		
		// Null without tools, in which case the message is dropped.
		if (panelInfoActividad == null) return;
		panelInfoActividad.mostrarInformacion(nTipoMensaje, informacion, bVerIcono, bVerCrono);
		
	}

	public void ocultarPanelInformacion(){
		
		if (panelInfoActividad == null) return;
		// Clears the panel by showing an empty, icon-less message with both display flags false.
		panelInfoActividad.mostrarInformacion(InformacionPanel.MENSAJE_SIN_ICONO, "", false, false);
		
	}

	public void mostrarResultados(int nTipoMensaje, String mensaje, int nTipoResul){

		if (panelInfoActividad == null) return;
		// Result messages also carry a result type; replaceVariables passes the
		// variable-replacement type.
		panelInfoActividad.mostrarResultados(nTipoMensaje, mensaje, nTipoResul);
		
	}
			
	
	//*************************************************************************************************************
	//*************************************************************************************************************
	/*
	 * Métodos para acceder a las funciones/utilidades de los botones/menú
	 */
    private void guardar() {
    	// Runs on the calling thread, so the warning appears before any save starts; when fields
    	// are missing, nothing is saved.
    	if (faltanCamposObligatorios(true))
    		return;

    	// The save itself runs on a new thread.
    	new Thread(){public void run(){
    		
    		try {
                // Saves to the path and type from the document's own storage configuration.
                oODocumentoMostrado.saveCopyDocumentAs(
                		oODocumentoMostrado.getOOConfig().getStorage().getPath(),
                		oODocumentoMostrado.getOOConfig().getStorage().getDefaultType());
                JOptionPane.showMessageDialog(frame,
                        "Documento guardado con éxito",
                        "WebOffice: Documento guardado", JOptionPane.INFORMATION_MESSAGE);
                // The modified flag is cleared only after a save that did not throw.
                WebOfficeInformador.setDocumentoModificado(false);
            } catch (Exception ex) {
                //Si hay error guardando
                JOptionPane.showMessageDialog(frame,
                        "Error al guardar el documento","WebOffice: Error guardando documento",
                        JOptionPane.ERROR_MESSAGE);
                logger.error("· [ Error ] Error al guardar");
                ex.printStackTrace();
            } 
    	}}.start();
    }
    
    /**
     * The success message appears only when saveDocumentAsWithDialog returns true; the window
     * keeps working on the original document either way.
     */
    private void guardarCopia() {

		try {
            if (oODocumentoMostrado.saveDocumentAsWithDialog())
                JOptionPane.showMessageDialog(frame,
                        "Copia creada con éxito:\nRecuerde que sigue trabajando con el documento original",
                        "WebOffice: Copia del documento guardada",JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(frame,
                    "Error al guardar copia del documento","WebOffice: Error guardando copia del documento",
                    JOptionPane.ERROR_MESSAGE);
            logger.error("· [ Error ] Error al guardar copia");
            ex.printStackTrace();
        }
    }
    
    private void exportPDF() {
        try {
            // Any exception from the export is shown as an error dialog and logged; nothing is
            // retried.
            oODocumentoMostrado.exportToPdfWithDialog();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(frame,
                    "Error al exportar el documento","WebOffice: Error exportando a PDF",
                    JOptionPane.ERROR_MESSAGE);
            logger.error("· [ Error ] Error al exportar a pdf");
            ex.printStackTrace();
        } 
    }
    
    private void imprimir() {
        try {
            // Printing follows the same pattern: one model call, and on failure a dialog and a log
            // entry.
            oODocumentoMostrado.printDocumentWithDialog();

        } catch (Exception ex) {
            JOptionPane.showMessageDialog(frame,
                    "Error al imprimir el documento","WebOffice: Error imprimiendo",
                    JOptionPane.ERROR_MESSAGE);
            logger.error("· [ Error ] Error al imprimir");
            ex.printStackTrace();
        } 
    }
    
    private void vistaPreliminar() {
    	
        try {
        	// Asks the model to show its preview; this does not set bEsVistaPrevia on this window.
        	oODocumentoMostrado.visiblePreview();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(frame,
                    "Error al mostrar la vista preliminar","WebOffice: Error mostrando vista preliminar",
                    JOptionPane.ERROR_MESSAGE);
            logger.error("· [ Error ] Error al mostrar la vista preliminar");
            ex.printStackTrace();
        } 
    }
    
    /**
     * Reached only from the toolbar, because no menu item calls it.
     */
    private void enviarMail() {
         try {
            oODocumentoMostrado.enviarMail();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(frame,
                    "Error al enviar el documento","WebOffice: Error mailing",
                    JOptionPane.ERROR_MESSAGE);
            logger.error("· [ Error ] Error al Envíar vía Mail");
            ex.printStackTrace();
        } 
    }
   
    private void mostrarPropiedades() {
    	try {
    		// Called inline from the toolbar and on a separate thread from the menu.
    		oODocumentoMostrado.showProperties();
        } catch (Exception ex) {
            //Si hay error
            JOptionPane.showMessageDialog(frame,
                    "Error al mostrar las propiedades del documento","WebOffice: Error mostrando propiedades",
                    JOptionPane.ERROR_MESSAGE);
            logger.error("· [ Error ] Error al mostrar propiedades");
            ex.printStackTrace();
        } 
    }  

    /**
     * The edit wrappers from here on share one pattern: a single model call and, on any exception,
     * an error dialog over the frame plus a log entry and stack trace.
     */
    private void deshacer() {
    	try {
	    	oODocumentoMostrado.undo();
        } catch (Exception ex) {
	        //Si hay error
	        JOptionPane.showMessageDialog(frame,
	                "Error al deshacer cambios","WebOffice: Error deshaciendo",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al deshacer");
	        ex.printStackTrace();
        } 
    }

    private void rehacer() {
    	try {
    		oODocumentoMostrado.redo();
        } catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al rehacer cambios","WebOffice: Error rehaciendo",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al rehacer");
	        ex.printStackTrace();
        } 
    }

    private void copiar() {
    	try {
    		oODocumentoMostrado.copy();
        } catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al copiar","WebOffice: Error copiando",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al copiar");
	        ex.printStackTrace();
        } 
    }

    private void cortar() {
    	try {
    		oODocumentoMostrado.cut();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al cortar","WebOffice: Error cortando",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al cortar");
	        ex.printStackTrace();
		} 
    }

    private void pegar() {
    	try {
    		oODocumentoMostrado.paste();
        } catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al pegar","WebOffice: Error pegando",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al pegar");
	        ex.printStackTrace();
		} 
    }

    private void seleccionarTodo() {
    	
    	try {
    		oODocumentoMostrado.selectAll();
        } catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al seleccionar","WebOffice: Error seleccionando todo",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al seleccionar todo");
	        ex.printStackTrace();
		} 
    }

    /**
     * The insert wrappers follow the same pattern. All of them use the dialog title "WebOffice:
     * Error al insertar" except this one, which names the manual break.
     */
    private void insertarSaltoManual() {
    	try {
    		oODocumentoMostrado.insertarSaltoManual();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al invocar Salto Manual...","WebOffice: Error en Salto Manual",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al invocar Salto Manual...");
	        ex.printStackTrace();	
		} 
    }

    /**
     * Field inserts are called inline from the menu and have no toolbar button.
     */
    private void insertarFieldFecha() {
    	try {
    		oODocumentoMostrado.insertarFieldFecha();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Campo Fecha...","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Campo Fecha...");
	        ex.printStackTrace();	
		} 
    }

    private void insertarFieldHora() {
    	try {
    		oODocumentoMostrado.insertarFieldHora();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Campo Hora...","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Campo Hora...");
	        ex.printStackTrace();	
		} 
    }

    private void insertarFieldNumPag() {
    	try {
    		oODocumentoMostrado.insertarFieldNumPag();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Campo Número de Página...","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Campo Número de Página...");
	        ex.printStackTrace();	
		} 
    }

    private void insertarFieldConPag() {
    	try {
    		oODocumentoMostrado.insertarFieldConPag();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Campo Contador de Páginas...","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Campo Contador de Páginas...");
	        ex.printStackTrace();	
		} 
    }

    private void insertarFieldTema() {
    	try {
    		oODocumentoMostrado.insertarFieldTema();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Campo Tema...","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Campo Tema...");
	        ex.printStackTrace();	
		} 
    }

    private void insertarFieldTitulo() {
    	try {
    		oODocumentoMostrado.insertarFieldTitulo();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Campo Título...","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Campo Título...");
	        ex.printStackTrace();	
		} 
    }

    private void insertarFieldAutor() {
    	try {
    		oODocumentoMostrado.insertarFieldAutor();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Campo Autor...","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Campo Autor...");
	        ex.printStackTrace();	
		} 
    }

    private void insertarSimbolos() {
    	try {
    		oODocumentoMostrado.insertarSimbolos();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Símbolos...","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Símbolos...");
	        ex.printStackTrace();	
		} 
    }

    private void insertarSeccion() {

    	try {
    		oODocumentoMostrado.insertarSeccion();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Sección...","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Sección...");
	        ex.printStackTrace();	
		} 
    }
  
    private void insertarHyperlink() {
    	try {
    		oODocumentoMostrado.insertarHyperlink();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Hiperenlace...","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Hiperenlace...");
	        ex.printStackTrace();	
		} 
    }

    /**
     * Header and footer run inline from the menu, unlike the inserts that open dialogs.
     */
    private void insertarHeader() {
    	try {
    		oODocumentoMostrado.insertarHeader();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Encabezamiento...","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Encabezamiento...");
	        ex.printStackTrace();	
		} 
    }

    private void insertarFooter() {
    	try {
    		oODocumentoMostrado.insertarFooter();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Pie de Página...","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Pie...");
	        ex.printStackTrace();	
		} 
    }

    /**
     * From this wrapper on, the menu starts each insert on its own thread.
     */
    private void insertarFootNote() {
    	try {
    		oODocumentoMostrado.insertarFootNote();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Nota de Pie de Página...","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Nota de Pie de Página...");
	        ex.printStackTrace();	
		} 
    }

    private void insertarTextMark() {
    	try {
    		oODocumentoMostrado.insertarTextMark();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Marca de Texto...","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Marca de Texto...");
	        ex.printStackTrace();	
		} 
    }

    private void insertarNote() {
    	try {
    		oODocumentoMostrado.insertarNote();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Nota","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Nota");
	        ex.printStackTrace();	
		} 
    }

    private void insertarIndex() {
    	try {
    		oODocumentoMostrado.insertarIndex();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Índice","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Índice");
	        ex.printStackTrace();	
		} 
    }

    private void insertarSobre() {
    	try {
    		oODocumentoMostrado.insertarSobre();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Sobre","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Sobre");
	        ex.printStackTrace();	
		} 
    }

    private void insertarFrame() {
    	try {
    		oODocumentoMostrado.insertarFrame();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Frame","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Frame");
	        ex.printStackTrace();	
		} 
    }

    private void insertarTable() {
    	try {
    		oODocumentoMostrado.insertarTable();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Tabla","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Tabla");
	        ex.printStackTrace();	
		} 
    }

    private void insertarReglaHorizontal() {
    	try {
    		oODocumentoMostrado.insertarReglaHorizontal();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Regla","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Regla");
	        ex.printStackTrace();	
		} 
    }

    private void insertarImagenFromFile() {
    	try {
    		oODocumentoMostrado.insertarImagenFromFile();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Imagen desde archivo","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Imagen desde archivo");
	        ex.printStackTrace();	
		} 
    }

    private void insertarImagenSeleccionarFuente() {
    	try {
    		oODocumentoMostrado.insertarImagenSeleccionarFuente();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al Seleccionar Fuente de Scan","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al Seleccionar Fuente de Scan");
	        ex.printStackTrace();	
		} 
    }

    private void insertarImagenSolicitar() {
    	try {
    		oODocumentoMostrado.insertarImagenSolicitar();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al Solicitar imagen desde escáner","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al solicitar imagen desde escáner");
	        ex.printStackTrace();	
		} 
    }

    private void insertarAVMedia() {
    	try {
    		oODocumentoMostrado.insertarAVMedia();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar contenido Audio/Video","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar contenido Audio/Vídeo");
	        ex.printStackTrace();	
		} 
    }

    private void insertarMarcoFlotante() {
    	try {
    		oODocumentoMostrado.insertarMarcoFlotante();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Marco Flotante","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Marco Flotante");
	        ex.printStackTrace();	
		} 
    }

    private void insertarFile() {
    	try {
    		oODocumentoMostrado.insertarFile();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Archivo","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Archivo");
	        ex.printStackTrace();	
		} 
    }

    private void insertarObjetoOle() {
    	try {
    		oODocumentoMostrado.insertarObjetoOle();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Objeto OLE","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Objeto OLE");
	        ex.printStackTrace();	
		} 
    }

    private void insertarObjetoPlugIn() {
    	try {
    		oODocumentoMostrado.insertarObjetoPlugIn();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Objeto PlugIn","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Objeto PlugIn");
	        ex.printStackTrace();	
		} 
    }

    private void insertarObjetoFormula() {
    	try {
    		oODocumentoMostrado.insertarObjetoFormula();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Objeto Fórmula","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Objeto Fórmula");
	        ex.printStackTrace();	
		} 
    }

    private void insertarObjetoDiagrama() {
    	try {
    		oODocumentoMostrado.insertarObjetoDiagrama();
		} catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al insertar Objeto Diagrama","WebOffice: Error al insertar",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al insertar Objeto Diagrama");
	        ex.printStackTrace();	
		} 

    }
    
    /**
     * Runs on a new thread from the menu and inline from the toolbar.
     */
    private void aplicarZoom() {
    	
    	try {
    		oODocumentoMostrado.showZoom();
        } catch (Exception ex) {
	         JOptionPane.showMessageDialog(frame,
	                "Error al aplicar zoom","WebOffice: Error en zoom",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al mostrar zoom");
	        ex.printStackTrace();
		} 
    }

    /**
     * Called inline from both the menu and the toolbar.
     */
    private void correctorOrtografico() {
    	try {
    		oODocumentoMostrado.spell();
        } catch (Exception ex) {
	        JOptionPane.showMessageDialog(frame,
	                "Error al ejecutar el corrector","WebOffice: Error en corrector",
	                JOptionPane.ERROR_MESSAGE);
	        logger.error("· [ Error ] Error al revisar ortografía");
	        ex.printStackTrace();
		} 
    }
 

    private void asistenteConf() {
    	
    	// The static parent is set before the wizard so its dialogs can use this frame; the
    	// assignment stays in place after this call returns.
    	WeboConf.componentePadre=frame;
		// The success message appears only when the wizard returns true.
		if (WeboConf.asistenteGeneracionProperties())
			 JOptionPane.showMessageDialog(frame,
					 					   "Se ha almacenado la nueva configuración correctamente:\nDebe reiniciar su navegador para que el sistema la valide",
							  			   "WebOffice: Cambiar configuración",JOptionPane.INFORMATION_MESSAGE);

    }
    
    private void informadorConf() {
    	
		// A new dialog is built on every call and centred over the frame.
		InformadorConfigDialog infoConfig=new InformadorConfigDialog();
		infoConfig.setLocationRelativeTo(frame);
		infoConfig.setVisible(true);

    }

    private void acercaDe(){
        // Also built on every call and centred over the frame.
        AcercaDeDialogRev acercaDeDialog = new AcercaDeDialogRev();
        acercaDeDialog.setLocationRelativeTo(frame);
        acercaDeDialog.setVisible(true);
    }

    private void reemplazarVariables() {
    	// The whole replacement runs on a new thread, so the toolbar click returns at once.
    	new Thread(){
    		public void run(){
		    	try {
		    		// Template edit mode works through a temporary copy and an auxiliary document;
		    		// every other mode replaces directly in the shown document.
		    		if (oODocumentoMostrado.getOOConfig().getType().equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_EDIT_TEMPLATE)){
		    			replaceVariablesEditTemplate();
		    		}
		    		else{
		    			replaceVariables(oODocumentoMostrado);
		    		}
		        } catch (Exception ex) {
		        	String msgUsuario="Error al reemplazar variables";
		        	String msgErr=ex.getMessage();
		        	// A message containing "no text selection" gets an extra hint about selected
		        	// images or objects; a null message keeps the plain text.
		        	if (msgErr!=null && msgErr.indexOf("no text selection")!=-1)
		        		msgUsuario+=":\nNo debe tener ninguna imagen u objeto seleccionado";
		        	JOptionPane.showMessageDialog(frame, msgUsuario,"WebOffice: Error reemplazando variables",
		        			JOptionPane.ERROR_MESSAGE);
			        logger.error("· [ Error ] Error al reemplazar variables");
			        ex.printStackTrace();
				}
    		}
    	}.start();
    }

    
    
    //------------------------------------------------------------------------------------
    
    /**
     * Reemplaza las variables presentes en el documento.
     */
    public boolean replaceVariables(OODocument pOODocumento) throws OOException {
    	
    	// The variable lists, the copies count and the mark always come from oODocumentoMostrado's
    	// config, even when pOODocumento is another document. The per-variable flags (found,
    	// replaced, class found) are written into that same config.
    	boolean bTodoCorrecto=true;
    	
        // Logs the start and, when the activity panel exists, shows a processing message with icon
        // and timer.
        logger.info("\n- [ Info ] Inicio método de REEMPLAZO DE VARIABLES");
        
        mostrarPanelInformacion(InformacionPanel.MENSAJE_PROCESANDO, " Reemplazando variables... ", true, true);
        
        //Primero se sustituyen las variables reutilizables
        try{
        	// Reusable fragments are pasted first. Any failure there is only logged, and the rest
        	// of the replacement goes on.
        	replaceVariablesReutilizables(pOODocumento);
        } catch (Exception e) {
        	logger.info("\n- [ Error ] En el método de Reemplazo de Reutilizables ");
        }
        
        //Creamos cursor y cargamos las tablas
        pOODocumento.createCursor();
        // A cursor and the table list are prepared before any lookup or replacement below.
        pOODocumento.loadTables();
       
        //Copiamos el documento si es requerido más de una copia
        if (oODocumentoMostrado.getOOConfig().getCopies() > 1) {
            // With more than one copy, the whole document goes to the clipboard before anything is
            // replaced, so the clipboard holds the unreplaced content that is pasted for each
            // further copy.
            pOODocumento.selectAll();
            pOODocumento.copy();
        }
        
        // Set by any failed replacement and by any value carrying the not-found marker. A variable
        // missing from the document only clears its found flag and does not set this.
        boolean bErroresDuranteElProceso=false;
        // nCopy runs from 1 to copies, while value lists are indexed from 0, hence nCopy-1. With
        // copies at 0 the loop body never runs, yet reusable fragments and accionesTrasReemplazar
        // still apply.
        for (int nCopy = 1; nCopy <= oODocumentoMostrado.getOOConfig().getCopies(); nCopy++) {
            logger.info("Procesando copia: " + nCopy + " de " + oODocumentoMostrado.getOOConfig().getCopies());
	
            //Obtenemos la marca usada para las variables de reemplazo
            String variableMark = oODocumentoMostrado.getOOConfig().getVariables().getMark();
            // The separators and the default table format are read again for each copy from the
            // same configuration.
            String columnSeparator = oODocumentoMostrado.getOOConfig().getVariables().getColumnSeparator();
            String rowSeparator = oODocumentoMostrado.getOOConfig().getVariables().getRowSeparator();
            String defaultFormatTable = oODocumentoMostrado.getOOConfig().getVariables().getDefaultFormatTable();
            
            // Obtenemos cada una de las variables a insertar para luego hacer el reemplazo
            for (int i = 0; i < oODocumentoMostrado.getOOConfig().getVariables().getVariablesTable().size(); i++) {
                //Cada una de las variables
            	int nVariableActual=i+1;
                // Name and value for this copy; getValue(nCopy-1) picks the entry for the current
                // copy.
                String variableName = oODocumentoMostrado.getOOConfig().getVariables().getVariablesTable().get(i).getName();
                String variableValue = oODocumentoMostrado.getOOConfig().getVariables().getVariablesTable().get(i).getValue(nCopy - 1);
                //Comprobar si existe la variable a remplazar para evitar exceptiones en este caso
                if (pOODocumento.existVariable(variableName, variableMark)) {
	                // A null or empty per-variable format falls back to the configuration's
	                // default table format.
	                boolean autoFit=oODocumentoMostrado.getOOConfig().getVariables().getVariablesTable().get(i).getAutoFit();
	            	String formatTable=oODocumentoMostrado.getOOConfig().getVariables().getVariablesTable().get(i).getFormatTable();
	            	if (formatTable==null || formatTable.equals(""))
	            		formatTable=defaultFormatTable;
                    // Reports failure through its return value rather than by throwing. The result
                    // is stored on the variable and, when false, flags the run as having errors.
                    boolean bReemplazoCorrecto=pOODocumento.replaceVariableTable(
                    		variableName, variableValue, variableMark, columnSeparator, 
                    		rowSeparator, formatTable, autoFit);
                    
                    //Detectamos si el reemplazo ha fallado (sólo a los efectos de mostrar un mensaje general de error)
                    oODocumentoMostrado.getOOConfig().getVariables().getVariablesTable().get(i).setReemplazoCorrecto(bReemplazoCorrecto);
                    if (!bReemplazoCorrecto)
                    	bErroresDuranteElProceso=true;
                }
                else{ //la variable seleccionada no existe en el documento
                    logger.error("[ Error ] No se ha encontrado la variable " + variableName + " en el documento");
                    // Only the found flag is cleared; bErroresDuranteElProceso stays unchanged for
                    // a missing variable.
                    oODocumentoMostrado.getOOConfig().getVariables().getVariablesTable().get(i).setFoundInDocument(false);
                }
                
                // A value containing the not-found marker clears the class-found flag and flags an
                // error. For table, image and normal variables, this check runs whether or not the
                // variable is in the document.
                if (variableValue!=null){
                	if (variableValue.indexOf(WebOfficeConstantes.VALOR_VARIABLE_NO_ENCONTRADO)!=-1){
                		oODocumentoMostrado.getOOConfig().getVariables().getVariablesTable().get(i).setClassFound(false);
                		bErroresDuranteElProceso=true;
                	}
                }
            }
            // Image variables treat the value for the current copy as the image path.
            for (int i = 0; i < oODocumentoMostrado.getOOConfig().getVariables().getVariablesImage().size(); i++) {
                //Cada una de las variables
            	int nVariableActual=i+1;
                logger.info("Procesando variable Imagen: " + nVariableActual + " de " + oODocumentoMostrado.getOOConfig().getVariables().getVariablesImage().size());
                String variableName = oODocumentoMostrado.getOOConfig().getVariables().getVariablesImage().get(i).getName();
                String variablePath = oODocumentoMostrado.getOOConfig().getVariables().getVariablesImage().get(i).getValue(nCopy - 1);
                //Comprobar si existe la variable a remplazar para evitar exceptiones en este caso
                if (pOODocumento.existVariable(variableName, variableMark)) {
                    // The result is stored and flagged as in the table loop.
                    boolean bReemplazoCorrecto=pOODocumento.replaceVariableImage(variableName, variablePath, variableMark);
                    
                    //Detectamos si el reemplazo ha fallado (sólo a los efectos de mostrar un mensaje general de error)
                    oODocumentoMostrado.getOOConfig().getVariables().getVariablesImage().get(i).setReemplazoCorrecto(bReemplazoCorrecto);
                    if (!bReemplazoCorrecto)
                    	bErroresDuranteElProceso=true;
                }
                else{ //la variable seleccionada no existe en el documento
                    logger.error("[ Error ] No se ha encontrado la variable " + variableName + " en el documento");
                    oODocumentoMostrado.getOOConfig().getVariables().getVariablesImage().get(i).setFoundInDocument(false);
                }
                
                if (variablePath!=null){
                	if (variablePath.indexOf(WebOfficeConstantes.VALOR_VARIABLE_NO_ENCONTRADO)!=-1){
                		oODocumentoMostrado.getOOConfig().getVariables().getVariablesImage().get(i).setClassFound(false);
                		bErroresDuranteElProceso=true;
                	}
                }
            }
            // Paragraph variables use the first paragraph of the current copy, together with its
            // style, alignment and protection flag.
            for (int i = 0; i < oODocumentoMostrado.getOOConfig().getVariables().getVariablesParagraph().size(); i++) {
                //Cada una de las variables
            	int nVariableActual=i+1;
                logger.info("Procesando variable Párrafo: " + nVariableActual + " de " + oODocumentoMostrado.getOOConfig().getVariables().getVariablesParagraph().size());
                String variableName = oODocumentoMostrado.getOOConfig().getVariables().getVariablesParagraph().get(i).getName();
                
                VariableParagraph varPar = oODocumentoMostrado.getOOConfig().getVariables().getVariablesParagraph().get(i);
                // getCopyParagraph(nCopy-1) and getParagraph(0) are not range-checked here, so the
                // configuration must hold a paragraph for every copy.
                CopiesParagraph copyPar = varPar.getCopyParagraph(nCopy-1);
                Paragraph par = copyPar.getParagraph(0);
                String variableValue = par.getValue();
                String variableStyle = par.getStyle();
				String variableAlign = par.getAlign();
				boolean variableIsProtected = par.getIsProtected();
                
                // Writes the paragraph text back as the variable's value for this copy before
                // replacing.
                oODocumentoMostrado.getOOConfig().getVariables().getVariablesParagraph().get(i).setValue(variableValue, nCopy-1);
                //Comprobar si existe la variable a remplazar para evitar exceptiones en este caso
                if (pOODocumento.existVariable(variableName, variableMark)){
                    boolean bReemplazoCorrecto= pOODocumento.replaceVariableParagraph(variableName, variableValue, variableMark, variableStyle,variableAlign, variableIsProtected);
                    
                    //Detectamos si el reemplazo ha fallado (sólo a los efectos de mostrar un mensaje general de error)
                    oODocumentoMostrado.getOOConfig().getVariables().getVariablesParagraph().get(i).setReemplazoCorrecto(bReemplazoCorrecto);
                    if (!bReemplazoCorrecto)
                    	bErroresDuranteElProceso=true;
                	// In this loop, the not-found-marker check runs only when the variable exists
                	// in the document.
                	if (variableValue!=null){
                		if (variableValue.indexOf(WebOfficeConstantes.VALOR_VARIABLE_NO_ENCONTRADO)!=-1){
		                	oODocumentoMostrado.getOOConfig().getVariables().getVariablesParagraph().get(i).setClassFound(false);
		                	bErroresDuranteElProceso=true;
		                }
                	}
                }
                else{ //la variable seleccionada no existe en el documento
                    logger.error("[ Error ] No se ha encontrado la variable " + variableName + " en el documento");
                    oODocumentoMostrado.getOOConfig().getVariables().getVariablesParagraph().get(i).setFoundInDocument(false);
                }


            }
            // Normal variables carry plain text values and are replaced with
            // replaceVariableNormal.
            for (int i = 0; i < oODocumentoMostrado.getOOConfig().getVariables().getVariablesNormal().size(); i++) {
                //Cada una de las variables
                
            	int nVariableActual=i+1;
                logger.info("Procesando variable Normal: " + nVariableActual + " de " + oODocumentoMostrado.getOOConfig().getVariables().getVariablesNormal().size());
                String variableName = oODocumentoMostrado.getOOConfig().getVariables().getVariablesNormal().get(i).getName();
                String variableValue = oODocumentoMostrado.getOOConfig().getVariables().getVariablesNormal().get(i).getValue(nCopy-1);
                
                //Comprobar si existe la variable a remplazar para evitar exceptiones en este caso
                if (pOODocumento.existVariable(variableName, variableMark)){
                    boolean bReemplazoCorrecto=pOODocumento.replaceVariableNormal(variableName, variableValue, variableMark);
                    
                    //Detectamos si el reemplazo ha fallado (sólo a los efectos de mostrar un mensaje general de error)
                    oODocumentoMostrado.getOOConfig().getVariables().getVariablesNormal().get(i).setReemplazoCorrecto(bReemplazoCorrecto);
                    if (!bReemplazoCorrecto)
                    	bErroresDuranteElProceso=true;
                }
                else{ //la variable seleccionada no existe en el documento
                    logger.error("[ Error ] No se ha encontrado la variable " + variableName + " en el documento");
                    oODocumentoMostrado.getOOConfig().getVariables().getVariablesNormal().get(i).setFoundInDocument(false);
                }
                if (variableValue!=null){
                	if (variableValue.indexOf(WebOfficeConstantes.VALOR_VARIABLE_NO_ENCONTRADO)!=-1){
		                oODocumentoMostrado.getOOConfig().getVariables().getVariablesNormal().get(i).setClassFound(false);
		                bErroresDuranteElProceso=true;
                	}
                }
            }
            
            // While more copies remain, moves to the end, ends the sentence, adds a page break and
            // pastes the clipboard content. With copies set to 3, this runs after copies 1 and 2
            // but not after 3.
            if (oODocumentoMostrado.getOOConfig().getCopies() > nCopy) {
                pOODocumento.goToEndDocument();
                pOODocumento.goToEndDocument();
                pOODocumento.insertEndOfSentence();
                pOODocumento.insertEndOfPage();
                pOODocumento.paste();
            }
        }
        // Clears the processing message before the after-steps, which can show their own message.
        ocultarPanelInformacion();
        logger.info("Fin del reemplazo de variables\n");
        
        // Runs before the outcome is worked out. It saves the template temp file, moves the cursor
        // and disables the replace button.
        accionesTrasReemplazar(pOODocumento);
        
        //Obtenemos y mostramos los resultados del proceso de reemplazo
        if (bErroresDuranteElProceso){
        	bTodoCorrecto=false;
            // The error message is also stored as the panel's original message. It is built
            // through the panel's inner class, which needs a non-null panel instance, hence the
            // null check.
            mostrarResultados(InformacionPanel.MENSAJE_ERROR, "Reemplazo de variables con incidencias", InformacionPanel.TIPO_RESULTADOS_REEMPLAZO_VARIABLES);
            if (panelInfoActividad != null){
            	panelInfoActividad.setMensajeOriginal(panelInfoActividad.new MensajeInformativo(InformacionPanel.MENSAJE_ERROR, "Reemplazo de variables con incidencias", InformacionPanel.TIPO_RESULTADOS_REEMPLAZO_VARIABLES));
            }
        }
        else{
        	bTodoCorrecto=true;
        	// With no replacement errors, problems with reusable variables still mark the run as
        	// failed.
        	if (!oODocumentoMostrado.getOOConfig().isCorrectasVariablesReutilizables()){
        		mostrarResultados(InformacionPanel.MENSAJE_ERROR, "Reemplazo de variables con incidencias", InformacionPanel.TIPO_RESULTADOS_REEMPLAZO_VARIABLES);
        		bTodoCorrecto=false;
                if (panelInfoActividad != null){
                	panelInfoActividad.setMensajeOriginal(panelInfoActividad.new MensajeInformativo(InformacionPanel.MENSAJE_ERROR, "Reemplazo de variables con incidencias", InformacionPanel.TIPO_RESULTADOS_REEMPLAZO_VARIABLES));
                }
        	}
        	else if(!oODocumentoMostrado.getOOConfig().isCoherenciaVariablesDocXML()){
        		// A mismatch between the document's and the XML's variables shows its own message,
        		// but that message is not stored as the panel's original message.
        		mostrarResultados(InformacionPanel.MENSAJE_ERROR, "Posibles incoherencias detectadas", InformacionPanel.TIPO_RESULTADOS_REEMPLAZO_VARIABLES);
        		bTodoCorrecto=false;
        	}
        	else{
        		// A clean run reports success when at least one variable was configured, and a
        		// warning when none were.
        		if (oODocumentoMostrado.getOOConfig().getVariables().getNumTotalVariables()>0){
			        mostrarResultados(InformacionPanel.MENSAJE_CORRECTO, "Reemplazo de variables correcto", InformacionPanel.TIPO_RESULTADOS_REEMPLAZO_VARIABLES);
        		}
		        else
		        	mostrarResultados(InformacionPanel.MENSAJE_AVISO, "No se indicaron variables", InformacionPanel.TIPO_RESULTADOS_REEMPLAZO_VARIABLES);        		
        	}
        }
        
        // True only when no error was flagged and both configuration checks passed.
        return bTodoCorrecto;
        
    }
	
    /**
     * Revisa cada una de las variables reutilizables susceptibles de sustitución para luego recorrer
     * las diferentes etiquetas de guardadas en su contenido. El contenido (párrafo/s) guardado entre
     * etiquetas es el que será obtenido a través de los documentos reutilizables cargados.
     * El proceso consta de cuatro fases:
     * 1ª Formar la etiqueta de la variable
     * 2ª Buscar etiqueta en cada documento reutilizable cargado
     * 3ª Copiar contenido del documento reutilizable
     * 4ª Pegar en documento actual
     * 
     * @param pOODocumento contiene el documento actual el cual se quiere editar
     * @throws OOException
     */
    private void replaceVariablesReutilizables(OODocument pOODocumento) throws OOException{
    	
    	// Takes the variable list and mark from WebOfficeInformador's configuration and the
    	// reusable documents from the shown document, whichever document is passed in.
    	logger.info("\n- [ Info ] Inicio método de REEMPLAZO DE VARIABLES REUTILIZABLES");
    	
    	// The system clipboard is saved here and restored at the end, because fragments are copied
    	// and pasted through it.
    	OOClipboard oOClipboard=null;
    	
    	//Salvamos clipboard del sistema en memoria
    	try {
			oOClipboard = new OOClipboard();
			oOClipboard.saveSystemClipboard();
	    	logger.info("Clipboard actual salvado");
		} catch (OOException e) {
			logger.error("[ Error ] Gestionando portapapeles");
			e.printStackTrace();
		}
    	
    	//Cargamos etiquetas
    	GestionaVarReutilizables gestorReutilizables = new GestionaVarReutilizables(pOODocumento.getXTextDocument());
    	// Reads the tags from the document being edited.
    	gestorReutilizables.loadVariablesReutilizables();
    	
    	//Copiamos la información a las variables usando las etiquetas
        if (WebOfficeInformador.getConfiguracionXML().getVariablesReutilizables().size() > 0 && 
        		oODocumentoMostrado.getDocumentosReutilizables().size() > 0){
        	// Counts the variables whose fragment was found and pasted.
        	int ocurrencias=0;
        	for(VariableReutilizable variable : WebOfficeInformador.getConfiguracionXML().getVariablesReutilizables()){
        		try{
                    // Per-variable search state: whether the tag was found, and the index of the
                    // next reusable document to try.
                    boolean encontrado = false;
                    int i = 0;
                    
	                //Formamos la etiqueta correspondiente a la variable
                	String etiqueta = GestionaVarReutilizables.var2etiqueta(WebOfficeInformador.getConfiguracionXML().getVariables().getMark() + 
                			variable.getName() + WebOfficeInformador.getConfiguracionXML().getVariables().getMark());
                    // The tag is built from mark, name and mark, then converted by var2etiqueta.
                    logger.info("Procesando variable reutilizable " + etiqueta);
                    
                	// Buscamos en cada uno de los documentos reutilizables que se conocen, porque no sabemos dentro de cuál está la etiqueta
                    OODocumentStream doc = null;
            		// Stops at the first document that contains the tag. With three documents and
            		// the tag in the second, the first is loaded and searched, the second is
            		// loaded and matches, and the third is left alone.
            		while (!encontrado && i<oODocumentoMostrado.getDocumentosReutilizables().size()){
            			//Para cada doc, debemos hacer el load aquí
            			doc = oODocumentoMostrado.getDocumentosReutilizables().get(i++);
            			// A document is loaded only when the search first reaches it; a failed
            			// load is logged and the search moves to the next document.
            			if (!doc.isLoaded()){
            				try{
            					doc.load();
            				} catch(OOException ooE){
            					logger.info("No se pudo buscar en este documento, se intenta con el siguiente...");
            				}
            			}
            			// Checked again because the load above may have failed.
            			if (doc.isLoaded()){
            				encontrado = doc.searchDocReu(etiqueta);
            			}
                	}
                    
                	//Si se ha detectado la etiqueta, copiamos info del doc reutilizable al actual
                    if (encontrado){
                    	// The target document's dispatch helper, used both to copy from the
                    	// fragment and to paste it.
                    	XDispatchHelper dh = pOODocumento.getXDispatchHelper();
                    	//Actualizar contenido de la variable
                    	variable.setContenido(dh);
                    	// The found and replaced flags are set only when the helper is non-null,
                    	// but the copy and paste run either way.
                    	if (dh != null)
                    		variable.setContenidoFound(true);
                    	//Copiar info al portapapeles
                    	doc.copyParteReu(dh, etiqueta);
                    	//Pegar portapapeles en la etiqueta del docMestro, hay que formar la etiq
                    	pOODocumento.paste(dh, WebOfficeInformador.getConfiguracionXML().getVariables().getMark() + 
                    			variable.getName() + WebOfficeInformador.getConfiguracionXML().getVariables().getMark());
                    	//Actualizar el estado de variable reutilizable
                    	if (dh != null)
                    		variable.setReemplazoCorrecto(true);
                    	// Records which reusable document supplied the fragment.
                    	variable.setURLDocumento(doc.getURL().toString());
                    	ocurrencias++;
                    }
        		}
            	catch (Exception e) { logger.error("[ Error ] Fallo referente a la etiqueta " + variable + ": " + e.toString()); }
        	}
        	// Reached only when there were reusable variables and reusable documents to search.
        	logger.info("Se han sustituido " + ocurrencias + " variables con datos de documentos reutilizables");
        	// Refreshes the document once, after all fragments have been pasted.
        	pOODocumento.refreshDoc();
        }
        
      //Reestablecemos clipboard del sistema en memoria
    	logger.info("Reestablecemos clipboard con los datos originales");
    	// Restores the clipboard saved at the start, even when no variable was processed.
    	try {
			oOClipboard.restoreSystemClipboard();
		} catch (OOException e) {
			logger.error("[ Error ] Gestionando portapapeles");
			e.printStackTrace();
		}
    	
    	logger.info("Fin del reemplazo de variables reutilizables\n");
    }
    
    /**A ejecutar tras el reemplazo de variables
     * 1. En edición de plantilla, salvar un fichero "temporal" y fijarlo a sólo lectura.
     * 2. Ir hasta el final del documento tras el reemplazo (modos edit y editReplaced).
     * @param pOODocumento contenedor del documento actual
     * @throws OOException si hay problemas con los métodos de OO
     */
    private void accionesTrasReemplazar(OODocument pOODocumento) throws OOException{
        //Si somos Vista Previa de Edición de Plantilla, debemos salvar un temporal
        if (oODocumentoMostrado.getOOConfig().getType().equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_EDIT_TEMPLATE)){
        	//Construimos el nombre del salvado temporal
            String sPathTemp=WebOfficeConstantes.RUTA_COMPLETA_TEMPORALES_FILES+System.getProperty("file.separator")+MimeType.getInstance().extractNameWithOutExtension(oODocumentoMostrado.getOOConfig().getStorage().getNombreDoc())+UtilidadesStatic.getSufijoUnicoToFichero();
        	sPathTemp="file:///"+sPathTemp;
            String sTemp = sPathTemp.replaceAll("\\\\", "/");	//Reemplazar '\' x '/'
            String filterNameValidado = oODocumentoMostrado.getOOConfig().getStorage().getDefaultType();
            // A PDF storage type is replaced by ODT for the temp file, and the extension comes
            // from the chosen filter.
            if (filterNameValidado.equals(WebOfficeConstantes.OO_TIPO_DESTINO_PDF)){
            	filterNameValidado=WebOfficeConstantes.OO_TIPO_DESTINO_ODT;
            }
            sTemp += "." + MimeType.getInstance().webOfficeTypeOf(filterNameValidado);
            //Guardamos el temporal
    		mostrarPanelInformacion(InformacionPanel.MENSAJE_PROCESANDO,
    				" Salvando temporal...", true,true);
            // Saves the temp file while a processing message is shown, then clears the message.
            pOODocumento.saveTmpInBackground(sTemp, filterNameValidado);
            ocultarPanelInformacion();
            
        	//Fijar readonly en el entorno de Edición de Plantilla
        	logger.info("Modo Vista o Edición de Plantilla encontrado: Estableciendo fichero a sólo lectura");
        	// In template edit mode, the replaced document is set read-only.
        	pOODocumento.readOnly(true);
        }
    	
        //Establecer el cursor al final del doc, sólo para algunos modos de trabajo
        if (oODocumentoMostrado.getOOConfig().getType().equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_EDIT) || 
        		oODocumentoMostrado.getOOConfig().getType().equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_EDIT_REPLACED))
        	pOODocumento.goToEndDocument();
        
        // Replacement is allowed once per window: the button stays disabled after this point,
        // except in the template path, which re-enables it. Without tools buttonReplace is never
        // created, and there is no button to disable.
        if (buttonReplace != null)
        	buttonReplace.setEnabled(false);
        
        // Clears any message the temp save left behind.
        ocultarPanelInformacion();
    }
    
    /**
     * Método que salva un temporal del documento actual y crea una interfaz auxiliar
     * sobre él para hacer el reemplazo de variables.
     * @throws OOException si hay problemas con los métodos de OO
     */
    private void replaceVariablesEditTemplate() throws OOException{
    	// Saves the user's current edits to a temp file and loads it into a new document with no
    	// interface, using the same XML source and session. It runs replaceVariables on that
    	// document, then turns the replace button back on.
    	logger.info("[ Info ] Inicio método de reemplazo de variables para el modo Edición de Plantilla.");

    	//Construimos el nombre del salvado temporal
        String sPathTemp=WebOfficeConstantes.RUTA_COMPLETA_TEMPORALES_FILES+System.getProperty("file.separator")+MimeType.getInstance().extractNameWithOutExtension(oODocumentoMostrado.getOOConfig().getStorage().getNombreDoc())+UtilidadesStatic.getSufijoUnicoToFichero();
    	// Uses the same temp naming, URL and filter rules as accionesTrasReemplazar.
    	sPathTemp="file:///"+sPathTemp;
        
        String sTemp = sPathTemp.replaceAll("\\\\", "/");	//Reemplazar '\' x '/'
        String filterNameValidado = oODocumentoMostrado.getOOConfig().getStorage().getDefaultType();
        if (filterNameValidado.equals(WebOfficeConstantes.OO_TIPO_DESTINO_PDF)){
        	filterNameValidado=WebOfficeConstantes.OO_TIPO_DESTINO_ODT;
        }
        // Adds the extension for the filter, which is ODT when storage is PDF.
        sTemp += "." + MimeType.getInstance().webOfficeTypeOf(filterNameValidado);
        
        //Salvamos el temporal con los cambios hechos sobre éste por el usuario
        oODocumentoMostrado.saveTmpInBackground(sTemp, filterNameValidado);

        //Creación y carga del nuevo oODocument
        OODocument oODocumentoMostradoAux = new OODocument();
    	//Lectura del XML en el gestor
		oODocumentoMostradoAux.obtenerConfigDesdeXML(oODocumentoMostrado.getOOConfig().getXMLOrigen(), sTemp, oODocumentoMostrado.getOOConfig().getJsessionid());
		
		//Comprueba si ha habido algún error al intentar recuperar el OOConfig
		OOConfig oOConfigIniAux = oODocumentoMostradoAux.getOOConfig();
		// A null configuration means the auxiliary document could not read its XML; its error
		// message is shown and nothing is replaced.
		if (oOConfigIniAux==null){	//ha habido alguna avería
			String errorMessage=oODocumentoMostradoAux.getErrorMessage();
            JOptionPane.showMessageDialog(frame, errorMessage,
            							  "WebOffice: Error reemplazando variables en modo edit template", 
            							  JOptionPane.ERROR_MESSAGE);
		}
		else{	//todo bien--> se procesa el temporal con campos rellenos

			//Para sólo crear documento
			oODocumentoMostradoAux.mostrarInterfaz(false);
			// The auxiliary document is marked as a preview before its source is loaded.
			oODocumentoMostradoAux.setIsVistaPrevia(true);
			
			//Carga documento indicado a través del gestor
			oODocumentoMostradoAux.loadDocument(oOConfigIniAux.getSource().getPath());
			
	        //Se hace el reemplazo
			replaceVariables(oODocumentoMostradoAux);
            
	        // Turns the button back on after replaceVariables, whose after-steps disable it. This
	        // method is reached only from the replace button, so buttonReplace exists here.
	        buttonReplace.setEnabled(true);

		}

    }

    //------------------------------------------------------------------------------------
    	
    /**
     * Devuelve a true si al menos uno de los campos obligatorios está en blanco. Si
     * además, pide mostrar un mensaje se muestra un aviso al usuario con los campos
     * obligatorios pendientes.
     */
    public boolean faltanCamposObligatorios(boolean bMostrarMensaje) {

    	// Asks the model for the required fields that are still empty.
    	ArrayList<CampoUsuario> arrCampos = oODocumentoMostrado.getRequieredFieldsIncomplete();
    	// An empty list means nothing is missing.
    	if (arrCampos.size()>0){
    		// Builds one bullet per field: fields labelled Nombre and DNI give "\n- Nombre\n- DNI"
    		// after the prompt text.
    		String msgCampos="";
    		for (CampoUsuario campoAux: arrCampos){
    			msgCampos+="\n- "+campoAux.getText();
    		}
	    	// The flag controls only the warning; the return value does not depend on it.
	    	if (bMostrarMensaje)
	    		JOptionPane.showMessageDialog(frame, "Revise e indique el valor de los campos:"+msgCampos, "WebOffice: Faltan campos", JOptionPane.WARNING_MESSAGE);	    	
	    	return true;
    	}

    	// Reached only when the list is empty.
    	return false;
    }


}
