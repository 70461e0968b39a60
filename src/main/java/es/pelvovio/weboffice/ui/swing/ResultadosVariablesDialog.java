/*
 * Shows a modal results dialog for a variable-replacement run, with one table of general variables
 * and, when there are any, a second tab of reusable variables. cargarResultados clears and refills
 * both tables, and the reusable tab is added the first time that table gets rows. The radio
 * buttons apply the same filter to both tables. Selecting a row builds an explanatory message from
 * the variable's status flags into the detail area. Escape, Enter, closing the window or pressing
 * Aceptar all dispose the dialog. The dialog registers itself as key listener on every component
 * in its tree, so those keys work wherever focus is.
 */
package es.pelvovio.weboffice.ui.swing;

import es.pelvovio.weboffice.joffice.config.variables.VariableImage;
import es.pelvovio.weboffice.joffice.config.variables.VariableXML;
import es.pelvovio.weboffice.joffice.config.variables.reutilizables.VariableReutilizable;
import es.pelvovio.weboffice.swing.CreadorButton;
import es.pelvovio.weboffice.swing.FreeXYConstraints;
import es.pelvovio.weboffice.swing.FreeXYLayout;
import es.pelvovio.weboffice.swing.excontrols.JTextAreaBase;
import es.pelvovio.weboffice.ui.WeboUI;
import es.pelvovio.weboffice.ui.swing.auxiliares.JTableResultados;
import es.pelvovio.weboffice.ui.swing.auxiliares.JTableResultadosReuti;
import es.pelvovio.weboffice.ui.swing.renderers.ResultadosReutiTableRenderer;
import es.pelvovio.weboffice.ui.swing.renderers.ResultadosTableRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Implements ContainerListener and KeyListener so it can hear keys on every descendant and keep
 * that registration current as children are added or removed.
 */
public class ResultadosVariablesDialog extends JDialog implements ContainerListener, KeyListener
{
  static Logger logger = Logger.getLogger(ResultadosVariablesDialog.class);
  
  private static final long serialVersionUID = 808645448744333251L;
  private FreeXYLayout xYLayout;
  private JTabbedPane tabbedResultados;
  JPanel panelFiltros;
  JTableResultados tablaResultados;
  JTableResultadosReuti tablaResultadosReuti;
  ButtonGroup grupoOpciones;
  JRadioButton opcionVarTodas, opcionVarCorrectas, opcionVarIncidencias;
  JPanel panelInfoDetallada;
  JTextAreaBase areaInfoDetallada;
  JButton buttonAceptar;
  boolean bTabGeneralesAdded=false;
  /**
   * Guards against adding the reusable tab twice. cargarResultados may run more than once, and the
   * tab stays in place once added even if a later load returns no rows.
   */
  boolean bTabReutilizablesAdded=false;


  /**
   * Only builds and wires the UI; the tables stay empty until cargarResultados is called.
   */
  public ResultadosVariablesDialog()
  {
    jbInit();
  }

  private void jbInit()
  {
    xYLayout = new FreeXYLayout();
    tabbedResultados = new JTabbedPane();
    bTabGeneralesAdded=false;
    bTabReutilizablesAdded=false;
    
    setTitle("WebOffice: Resultados del proceso de reemplazo de variables");
    getContentPane().setLayout(xYLayout);
    // The window is not resizable because every child is placed at absolute coordinates with
    // FreeXYLayout, sized to fit this 950x440 window.
    setResizable(false);
    setEnabled(true);
    setModal(true);
    setSize(new Dimension(950, 440));
    setAlwaysOnTop(true);
    
    tablaResultados = new JTableResultados();
    tablaResultados.setDefaultRenderer( tablaResultados.getColumnClass(JTableResultados.INDICE_COLUMNA_VARIABLE), new ResultadosTableRenderer());
    // The general tab is always present, while the reusable tab is added later, in
    // cargarResultados, only when it has rows.
    tabbedResultados.addTab("Generales: ", tablaResultados.getScrollableArea());
    
    tablaResultadosReuti = new JTableResultadosReuti();
    // The renderer is registered for the column class read from the general table's variable
    // column, not from the reusable table's own model.
    tablaResultadosReuti.setDefaultRenderer( tablaResultados.getColumnClass(JTableResultados.INDICE_COLUMNA_VARIABLE), new ResultadosReutiTableRenderer());
        
    panelFiltros = new JPanel();
    panelFiltros.setLayout(new GridLayout(1,0));
    grupoOpciones = new ButtonGroup();

    opcionVarTodas = new JRadioButton("Todos");
    opcionVarTodas.setSelected(true);
    opcionVarCorrectas = new JRadioButton("Correctos");
    opcionVarIncidencias = new JRadioButton("Incidencias");

    grupoOpciones.add(opcionVarTodas);
    grupoOpciones.add(opcionVarCorrectas);
    grupoOpciones.add(opcionVarIncidencias);

    panelFiltros.add(opcionVarTodas);
    panelFiltros.add(opcionVarCorrectas);
    panelFiltros.add(opcionVarIncidencias);

    panelInfoDetallada = new JPanel();
    TitledBorder bordePanel = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Información detallada");
    bordePanel.setTitleFont(WeboUI.fuentePrincipal);
    panelInfoDetallada.setBorder(bordePanel);
    panelInfoDetallada.setLayout( new BorderLayout() );
    areaInfoDetallada = new JTextAreaBase();
    areaInfoDetallada.setEditable(false);  
    areaInfoDetallada.setBackground(WeboUI.colorFondoPanel);
    areaInfoDetallada.getScrollableArea().setBorder(BorderFactory.createEmptyBorder());
    areaInfoDetallada.updateUI();
    panelInfoDetallada.add( areaInfoDetallada.getScrollableArea() );
    
    buttonAceptar = (JButton)CreadorButton.crearBoton(
                CreadorButton.TIPO_JBUTTON, true,
                WeboUI.ICONO_ACEPTAR,
                WeboUI.ICONO_ACEPTAR_DISABLE,
                WeboUI.ICONO_ACEPTAR,
                WeboUI.ICONO_ACEPTAR_SOBRE);
    buttonAceptar.setText( "Aceptar" );
    
    // The filter panel is added before the tabbed pane and sits inside the tab strip's area. In
    // Swing, a sibling with a lower index is painted above later ones, so this order keeps the
    // radio buttons visible over the tabs.
    getContentPane().add(panelFiltros, new FreeXYConstraints(200, 12, 270, 20));
    getContentPane().add(tabbedResultados, new FreeXYConstraints(10, 10, 925, 275));
    getContentPane().add(panelInfoDetallada, new FreeXYConstraints(10, 295, 925, 80));    
    getContentPane().add(buttonAceptar, new FreeXYConstraints(785, 380, 150, 28));

    // Listeners are attached after every component is added, so the recursive key registration
    // reaches the whole tree built above.
    addListeners();
  }

  /**
   * Carga en las tablas los resultados del reemplazo de variables.
   * La pestaña de reutilizables se añade solo si hay resultados de este tipo.
   */
  public void cargarResultados(){
    // Both tables are emptied before reloading, so repeated calls replace the rows rather than
    // append to them.
    logger.info("Actualizando resultados...");
    try 
    { 
        //Borramos contenido anterior de las tablas...
        tablaResultados.removeAllRows();
        //...y las cargamos con los resultados
        tablaResultados.cargarResultados();

        //Borramos contenido anterior de las tablas...
        tablaResultadosReuti.removeAllRows();
        //...y las cargamos con los resultados
        if (tablaResultadosReuti.cargarResultados() > 0 && !bTabReutilizablesAdded){
          // The tab is added only when cargarResultados on the reusable table reports more than
          // zero rows and the flag is still false. For example, a first load of 3 rows adds it; a
          // second load of 3 rows does not add it again.
          tabbedResultados.addTab("Reutilizables: ", tablaResultadosReuti.getScrollableArea());      
          bTabReutilizablesAdded=true;
        }
    } 
    catch (Exception e) 
    {
        // Any exception stops loading at that point and is only logged. The general table may
        // already be refilled while the reusable table stays empty or partly loaded.
        logger.error("· [ Error ] Cargando información de las variables y valores recibidos");
        e.printStackTrace();
    }
  }

  //Método que añade los listeners necesarios
  private void addListeners(){
    
    //Listener para cerrar
    addWindowListener(new WindowAdapter()
    {
      // Closing from the window frame disposes the dialog, the same as Aceptar or Escape.
      public void windowClosing(WindowEvent e)
      {
        dispose();   
      }
    }
    );
    
    //Listeners de las opciones de filtrado
    opcionVarTodas.addActionListener(new ActionListener()
            {
              public void actionPerformed(ActionEvent e)
              {
                  // Each option filters both tables together so the two tabs always show the same
                  // category of results.
                  tablaResultados.aplicarFiltro(JTableResultados.FILTRO_TODOS);
                  tablaResultadosReuti.aplicarFiltro(JTableResultadosReuti.FILTRO_TODOS);
              }
            });
    
    opcionVarCorrectas.addActionListener(new ActionListener()
            {
              public void actionPerformed(ActionEvent e)
              {
                  tablaResultados.aplicarFiltro(JTableResultados.FILTRO_CORRECTAS);
                  tablaResultadosReuti.aplicarFiltro(JTableResultadosReuti.FILTRO_CORRECTAS);
              }
            });    

    opcionVarIncidencias.addActionListener(new ActionListener()
            {
              public void actionPerformed(ActionEvent e)
              {
                  tablaResultados.aplicarFiltro(JTableResultados.FILTRO_INCIDENCIAS);
                  tablaResultadosReuti.aplicarFiltro(JTableResultadosReuti.FILTRO_INCIDENCIAS);
              }
            });    
    
    //Listener del boton aceptar
    buttonAceptar.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) 
        {
          buttonAceptar_actionPerformed();
        }
    });
    
    // Selection changes on either table rewrite the shared detail area, so the text always
    // describes the latest selection made in either tab.
    tablaResultados.getSelectionModel().addListSelectionListener( 
            new ListSelectionListener(){
                public void valueChanged(ListSelectionEvent e) {
                    registroSeleccionadoVariableClasica(e);
                }
            }
    );

    tablaResultadosReuti.getSelectionModel().addListSelectionListener( 
            new ListSelectionListener(){
                public void valueChanged(ListSelectionEvent e) {
                    registroSeleccionadoVariableReuti(e);
                }
            }
    );

    //Añade los listeners de teclado.
    addKeyAndContainerListenerRecursively(this);
  }
    
  /**
   * Components added after construction, such as the reusable tab's scroll area, get the key and
   * container listeners through this callback.
   */
  public void componentAdded(ContainerEvent e) {
    addKeyAndContainerListenerRecursively(e.getChild());
  }

  /**
   * Stops listening on a removed subtree so the dialog stays registered only on components still
   * inside it.
   */
  public void componentRemoved(ContainerEvent e) {
    removeKeyAndContainerListenerRecursively(e.getChild());
  }

  public void keyPressed(KeyEvent e) {
    int code = e.getKeyCode();
    // Escape closes without any other action. Enter goes through performEnterAction, which ends in
    // the same dispose as Aceptar.
    if ( code == KeyEvent.VK_ESCAPE ){
        dispose();   
    }
    else if ( (code == KeyEvent.VK_ENTER)){
        performEnterAction(e);
    }
  }

  public void keyReleased(KeyEvent e) {
    
  }

  public void keyTyped(KeyEvent e) {
    
  }

    /**
     * Package-private hook for Enter; its current behaviour equals pressing Aceptar.
     */
    void performEnterAction(KeyEvent e) 
    {
        buttonAceptar_actionPerformed();
    }
    
  /**
   *  Registra este diálogo como listener de teclado y de contenedor en el componente y sus hijos.
   */
  private void addKeyAndContainerListenerRecursively(Component c) {
    // Make sure we don't add this as a listener multiple times. If already added, it won't be added again.
    c.removeKeyListener(this);
    // Calling remove before add keeps this listener registered at most once per component, even
    // when a subtree is visited again by componentAdded.
    c.addKeyListener(this);
    if(c instanceof Container) {
      Container cont = (Container)c;
      cont.removeContainerListener(this);
      cont.addContainerListener(this);
      Component[] children = cont.getComponents();
      for(int i = 0; i < children.length; i++) {
        // Recursion covers every nested container, so a key press on any descendant reaches
        // keyPressed.
        addKeyAndContainerListenerRecursively(children[i]);
      }
    }
  }

  /**
   * Mirror of the add method: it walks the same tree and removes both listeners at each level.
   */
  private void removeKeyAndContainerListenerRecursively(Component c) {
    c.removeKeyListener(this);
    if(c instanceof Container) {
      Container cont = (Container)c;
      cont.removeContainerListener(this);
      Component[] children = cont.getComponents();
      for(int i = 0; i < children.length; i++) {
        removeKeyAndContainerListenerRecursively(children[i]);
      }
    }
  }   
  
  /**
   * Pulsar el botón aceptar
   */
  private void buttonAceptar_actionPerformed(){
      // Aceptar only closes the dialog; it saves and changes nothing.
      dispose();
  }
  
  public void registroSeleccionadoVariableClasica(ListSelectionEvent e){
      // Stays empty when the selection is empty, so clearing the selection also clears the detail
      // area.
      String mensajeDetallado="";
      ListSelectionModel lsm = (ListSelectionModel)e.getSource();
      if (!lsm.isSelectionEmpty()) {
          // The first selected row index is used as the model row, and column 1 of the model is
          // expected to hold the VariableXML object itself.
          VariableXML variableActual = (VariableXML) tablaResultados.getModel().getValueAt(lsm.getMinSelectionIndex(), 1);
          
          //si la variable no viene indicada en el xml => mensaje genérico
          if(!variableActual.isFoundInXML()){
              // A variable that is absent from the XML gets this message no matter what its other
              // flags say.
              mensajeDetallado = "La variable "+variableActual.getName()+" se encuentra en el documento pero no venía indicada por el xml de configuración.";
              mensajeDetallado += " \nEsta incoherencia entre el xml y el documento aconseja una revisión de la plantilla del documento y de las variables asociadas a éste.";
          }
          else{
              mensajeDetallado="La variable "+variableActual.getName();
              
              //si hemos reemplazado correcto, estaba en el doc y se encontró clase
              //mensaje genérico con estado correcto de reemplazo.
              if(variableActual.isReemplazoCorrecto() && variableActual.isClassFound() && variableActual.isFoundInDocument()){
                  mensajeDetallado += " se encuentra en el documento y ha sido reemplazada por el valor indicado por su clase asociada.";
              }
              //si no se ha reemplazado y no estaba en el doc ni había clase.
              //mensaje de incidencia indicando que no se tiene información para editar la variable.
              else if(!variableActual.isReemplazoCorrecto() && !variableActual.isFoundInDocument() && !variableActual.isClassFound()){
                  mensajeDetallado += " no se encuentra en el documento y no se encontró clase asociada que indicara su valor.";           
                  mensajeDetallado += " \nSe aconseja una revisión del documento y de sus variables asociadas en el procedimiento.";
              }
              //Si se encuentra en el doc
              //mensaje de incidencia:
              //- indicando las operaciones realizadas.
              //- editar manualmente el valor de la variable en el documento. 
              else if(variableActual.isFoundInDocument()){
                  mensajeDetallado += " se encuentra en el documento";
                  if(!variableActual.isClassFound() && variableActual.isReemplazoCorrecto()){
                    mensajeDetallado += " pero ha sido reemplazada por un mensaje de aviso ya que no se encontró su clase asociada.";
                    mensajeDetallado += " \nEdite manualmente el valor de esta variable en el propio documento.";                      
                  }
                  if(!variableActual.isReemplazoCorrecto()){
                    mensajeDetallado += " pero no se ha podido reemplazar por el valor que indicó la clase asociada.";                      
                    // The image hint is added only for VariableImage instances that failed
                    // replacement.
                    if(variableActual instanceof VariableImage){
                    mensajeDetallado += " \nProbablemente la ruta indicada no devuelve una imagen o no es accesible.";  
                    }
                  }
              }
              //No se encuentra en doc (pero podría haber sido reemplazada previamente)
              //mensaje de incidencia:
              //- indicando las operaciones realizadas.
              //- revisar la plantilla y sus variables. 
              else if(!variableActual.isFoundInDocument()){
                  mensajeDetallado += " no se encuentra en el documento por lo que no ha sido posible el reemplazo.";
                  if(variableActual.isClassFound()){
                    mensajeDetallado += " Sí se encontró su clase asociada.";                        
                  }
                  mensajeDetallado += " \nEsta incoherencia entre el xml y el documento puede deberse a que la variable ha sido reemplazada previamente por su valor.";                      
                  mensajeDetallado += " \nEn caso contrario se aconsejaría una revisión de la plantilla del documento y de las variables asociadas a éste.";
              }          
          }
      }
      
      //Actualizamos panel info detallada
      areaInfoDetallada.setText(mensajeDetallado);
  }
  
  public void registroSeleccionadoVariableReuti(ListSelectionEvent e){
      String mensajeDetallado="";
      ListSelectionModel lsm = (ListSelectionModel)e.getSource();
      if (!lsm.isSelectionEmpty()) {
          // The reusable table keeps the VariableReutilizable in model column 0, unlike column 1
          // in the general table.
          VariableReutilizable variableActual = (VariableReutilizable) tablaResultadosReuti.getModel().getValueAt(lsm.getMinSelectionIndex(), 0);
          mensajeDetallado="La variable "+variableActual.getName();
          
          //Correcta: encontrado y reemplazado
          if( variableActual.isReemplazoCorrecto() && variableActual.isContenidoFound() ){
            mensajeDetallado += " ha sido reemplazada por el valor localizado en el documento reutilizable:\n"+variableActual.getURLDocumento();
          }
          //Incorrecta: no encontrado, no reemplazado
          else if( !variableActual.isReemplazoCorrecto() && !variableActual.isContenidoFound() ){
            mensajeDetallado += " no ha podido ser reemplazada porque no se encontró su valor entre los documentos reutilizables.";
          }
          //Incorrecta: encontrado, no reemplazado
          else if( !variableActual.isReemplazoCorrecto() && variableActual.isContenidoFound() ){
            mensajeDetallado += " no ha podido ser reemplazada porque se produjeron errores al reemplazarla por el valor encontrado.";
          }
      }

      //Actualizamos panel info detallada
      areaInfoDetallada.setText(mensajeDetallado);
  } 
}
