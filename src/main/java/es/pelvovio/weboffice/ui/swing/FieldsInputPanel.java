package es.pelvovio.weboffice.ui.swing;

import es.pelvovio.weboffice.joffice.config.fields.BloqueDatos;
import es.pelvovio.weboffice.joffice.config.fields.CampoUsuario;
import es.pelvovio.weboffice.joffice.document.OODocument;
import es.pelvovio.weboffice.swing.excontrols.JListBase;
import es.pelvovio.weboffice.swing.excontrols.JTextAreaBase;
import es.pelvovio.weboffice.swing.excontrols.JTreePanelEx;
import es.pelvovio.weboffice.ui.WeboUI;
import es.pelvovio.weboffice.ui.swing.renderers.BloquesTreeRenderer;
import es.pelvovio.weboffice.ui.swing.renderers.CamposListRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * Clase padre para los componentes que representan a los Controladores de Entrada de Campos (IFC)
 *
 * Esta clase es la encargada de la interconexión entre el documento y la imagen que lo lista los campos que acepta
 *
 */
public class FieldsInputPanel extends JSplitPane
{
  private static final long serialVersionUID = 1740077552876992428L;

  static Logger logger = Logger.getLogger( FieldsInputPanel.class );

  /**
   * Constantes para el tipo de tabla
   */
  public static final int TIPO_CAMPO_DOC = 1;
  public static final int TIPO_CAMPO_XML = 2;

  protected JTabbedPane tabbedTipoCampos;
  JSplitPane panelSplitCamposXML;

    protected JPanel panelNorteAux;
    protected JLabel etiquetaBloques;
    protected JTreePanelEx treeBloquesXML;

    protected JPanel panelCentralAux;
    protected JLabel etiquetaCampos;
    protected JListBase listFieldsXML;

   protected JListBase listFieldsDOC;

  protected JTabbedPane tabbedEdicion;
  protected JTextAreaBase textAreaEdicion;
  protected JTextAreaBase textAreaInfo;


  protected OODocument documento;

  protected BloqueDatos ultimoBloqueSeleccionado;
  protected CampoUsuario ultimoCampoSeleccionado;

  protected int nTipoCampo = TIPO_CAMPO_DOC;

  /**
   * Constructor de la imagen IFC
   * @param ooDoc documento a linkar
   */
  public FieldsInputPanel(OODocument ooDoc)
  {
    super(JSplitPane.VERTICAL_SPLIT);

    prepararDisenio();

    documento = ooDoc;

    ultimoCampoSeleccionado = null;
    ultimoBloqueSeleccionado = null;
  }

  private void prepararDisenio()
  {
    this.setBorder(BorderFactory.createEtchedBorder());
    this.setOneTouchExpandable(false);
    this.setDividerSize(5);

    tabbedTipoCampos = new JTabbedPane();
    tabbedTipoCampos.setPreferredSize(new Dimension(0, 500));

      listFieldsDOC = new JListBase();
      listFieldsDOC.setCellRenderer(new CamposListRenderer());
      tabbedTipoCampos.addTab("Campos del Documento", listFieldsDOC.getScrollableArea());

      panelSplitCamposXML = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      panelSplitCamposXML.setOneTouchExpandable(false);
      panelSplitCamposXML.setDividerSize(5);
      panelSplitCamposXML.setDividerLocation(230);
      
        panelNorteAux = new JPanel();
        panelNorteAux.setLayout(new BorderLayout());
        
          etiquetaBloques = new JLabel(" Bloques de datos");
          etiquetaBloques.setFont(WeboUI.fuentePrincipalNegrita);
          treeBloquesXML = new JTreePanelEx();
          treeBloquesXML.getTree().setRootVisible(false);
          treeBloquesXML.getTree().setCellRenderer(new BloquesTreeRenderer());
          
          panelNorteAux.add(etiquetaBloques, BorderLayout.NORTH);
          panelNorteAux.add(treeBloquesXML, BorderLayout.CENTER);
          
        panelCentralAux = new JPanel();
        panelCentralAux.setLayout(new BorderLayout());
        
          etiquetaCampos = new JLabel(" Campos del bloque");
          etiquetaCampos.setFont(WeboUI.fuentePrincipalNegrita);
          listFieldsXML = new JListBase();
          listFieldsXML.setCellRenderer(new CamposListRenderer());
          
          panelCentralAux.add(etiquetaCampos, BorderLayout.NORTH);
          panelCentralAux.add(listFieldsXML.getScrollableArea(), BorderLayout.CENTER);
          
         panelSplitCamposXML.setTopComponent(panelNorteAux);
         panelSplitCamposXML.setBottomComponent(panelCentralAux);
         
      tabbedTipoCampos.addTab("Campos indicados en el XML", panelSplitCamposXML);

    tabbedEdicion = new JTabbedPane();

    textAreaEdicion = new JTextAreaBase();
    textAreaEdicion.establecerTipografia(JTextAreaBase.NORMAL);
    textAreaEdicion.setEditable(false);
    tabbedEdicion.addTab( "Edición", textAreaEdicion.getScrollableArea() );

    textAreaInfo = new JTextAreaBase();
    textAreaInfo.establecerTipografia(JTextAreaBase.NORMAL);
    textAreaInfo.setEditable(false);
    tabbedEdicion.addTab( "Información", textAreaInfo.getScrollableArea() );

    this.setTopComponent( tabbedTipoCampos );
    this.setBottomComponent( tabbedEdicion );

    addListeners();
  }

  private void addListeners()
  {
    treeBloquesXML.getTree().addTreeSelectionListener( new TreeSelectionListener(){

      public void valueChanged(TreeSelectionEvent e)
      {
        // A null lead path means the selection was cleared, which empties the field list. The cast
        // holds because addBloqueXMLeHijosToTree stores only BloqueDatos in the nodes.
        nuevoBloqueSeleccionado( e.getNewLeadSelectionPath() != null ? (BloqueDatos) ((DefaultMutableTreeNode) e.getNewLeadSelectionPath().getLastPathComponent()).getUserObject() : null);
      }

    });
    
    listFieldsXML.addListSelectionListener( new ListSelectionListener(){

      public void valueChanged(ListSelectionEvent e)
      {
        nuevoCampoSeleccionado( (CampoUsuario) listFieldsXML.getSelectedValue());
      }

    });

    listFieldsDOC.addListSelectionListener( new ListSelectionListener(){

      public void valueChanged(ListSelectionEvent e)
      {
        nuevoCampoSeleccionado( (CampoUsuario) listFieldsDOC.getSelectedValue());
      }

    });

    // Acción que se produce cada vez que hay un cambio en el area 1 de edición
    textAreaEdicion.addKeyListener( new KeyAdapter()
    {
      // VK_ESCAPE equals the character Escape produces, so comparing it with getKeyChar works.
      // Arrow keys are skipped so that moving the caret or changing field does not write the text
      // back and refresh the document. Every other release, including modifier keys, rewrites the
      // whole field; the read-only editor of a field absent from the document writes nothing.
      public void keyReleased(KeyEvent evento)
      {
        if (!textAreaEdicion.isEditable()) return;

        // Cuando presiona la ESC, restaura el campo
        if (evento.getKeyChar() == KeyEvent.VK_ESCAPE)
        {
          // Returning skips the normal apply step, since the default has already been written and
          // the document refreshed.
          setDefaultValueField(ultimoCampoSeleccionado, true);
          return;
        }

        // En cualquier otro caso, aplicamos la edición Excepto si se pulsan las FLECHAS del cursor
        if ( evento.getKeyCode() != KeyEvent.VK_UP &&
             evento.getKeyCode() != KeyEvent.VK_DOWN &&
             evento.getKeyCode() != KeyEvent.VK_LEFT &&
             evento.getKeyCode() != KeyEvent.VK_RIGHT
           )
          aplicarNuevoValor();
      }

      // VK_ENTER equals the character Enter produces, so comparing it with getKeyChar works.
      public void keyPressed(KeyEvent anEvent)
      {
        // En cuanto presiona ENTER, pasa al siguiente campo
        if ((anEvent.getKeyChar() == KeyEvent.VK_ENTER))
        {
          // Pero no cuando pulsa control + enter
          if (!anEvent.isControlDown()) {
            // Consuming Enter keeps the text area from inserting a line break. The following key
            // release still applies the current text.
            anEvent.consume();
            avanzarEnEdicion();
          }
          else
          {
            // The break is always appended at the end of the text, not at the caret, and the caret
            // then moves to the end.
            textAreaEdicion.append("\n");
            textAreaEdicion.setSelectionStart(textAreaEdicion.getText().length());
            textAreaEdicion.setSelectionEnd(textAreaEdicion.getText().length());
          }
        }

        // FLECHA ARRIBA sobre 1 línea, retroceder en el moverse en el documento
        if ((anEvent.getKeyCode() == KeyEvent.VK_UP) &&
            (textAreaEdicion.getLineCount() < 2))
        {
          // Up and Down change field only while the value has a single line. With two or more
          // lines they move the caret.
          anEvent.consume();
          retrocederEnEdicion();
        }

        // FLECHA ABAJO sobre 1 línea, avanzar en el moverse en el documento
        if ((anEvent.getKeyCode() == KeyEvent.VK_DOWN) &&
            (textAreaEdicion.getLineCount() < 2))
        {
          anEvent.consume();
          avanzarEnEdicion();
        }
      }
    });
  }

  /**
   * Establecer el tipo de campos a usar
   * @param nTipo se puede establecer los tipos {@link #TIPO_CAMPO_DOC} y {@link #TIPO_CAMPO_XML}
   */
  public void setTipoCampos(int nTipo)
  {
    nTipoCampo = nTipo;

    // Si esta en modo XML entonces quitar la tab de visualización
    if(nTipoCampo == TIPO_CAMPO_XML)
    {
      // Tab indexes assume both tabs still exist, so call this at most once. In XML mode index 0
      // is the document-fields tab, and a second call would remove the remaining tab or fail on a
      // missing index.
      tabbedTipoCampos.removeTabAt(0);
    }
    else if(nTipoCampo == TIPO_CAMPO_DOC)
    {
      // Index 1 is the XML tab of the upper pane and the "Información" tab of the lower pane.
      tabbedTipoCampos.removeTabAt(1);
      tabbedEdicion.removeTabAt(1);
    }
  }

  /**
   * Añade los campos del documento a la lista del interfaz para poder editarlos
   * 
   * @return el número de campos añadidos, o -1 si se produce un error
   */
  public int addFieldsDOCtoList()
  {
    int nCamposAdd = 0;

    try
    {
      // The list is cleared first and filled only after every name is read, so on an exception it
      // stays empty and -1 is returned.
      inicializarListaDOC();

      ArrayList<String> arrNombresCampo = documento.getAllFieldsName();

      ArrayList<CampoUsuario> arrCamposDoc = new ArrayList<CampoUsuario>();
      CampoUsuario campoAux = null;
      for (String strNombre : arrNombresCampo)
      {
        campoAux = new CampoUsuario();
        
        campoAux.setName(strNombre);
        campoAux.setText(strNombre);
        // The default is the value at load time, so Escape restores the field to what the document
        // held when the list was built.
        campoAux.setDefaultValue(documento.getValueField(strNombre));
        campoAux.setPresente(true);
        
        arrCamposDoc.add(campoAux);
        nCamposAdd++;
      }

      addFieldsDOCtoList(arrCamposDoc);
    }
    catch(Exception e)
    {
      nCamposAdd = -1;

      logger.error("· [ Error ] Obteniendo campos del documento: ");
      e.printStackTrace();
    }

    return nCamposAdd;
  }

  protected void addFieldsDOCtoList(ArrayList<CampoUsuario> arrFields)
  {
    listFieldsDOC.addArrayDatos(arrFields);
    listFieldsDOC.ordenarAZ();

    listFieldsDOC.updateUI();
  }

  protected void inicializarListaDOC()
  {
    listFieldsDOC.removeAllItems();
  }


  /**
   * Refrescar las ramas del arbol con los bloques XML pasados por parámtro
   *
   * @param arrBloques El conjunto de bloques definidos en la plantilla XML
   * @return el número de campos incluidos desde el XML
   */
  public int addFieldsXMLtoTree(ArrayList<BloqueDatos> arrBloques)
  {
    int nCamposAdd = 0;

    try
    {
      // The returned count covers every field of the document configuration, not just those
      // reachable from arrBloques, and becomes -1 if any later step throws.
      nCamposAdd = documento.getOOConfig().getConjuntoBloques().getAllCampos().size();

      inicializarArbol();

      for(BloqueDatos bloqueActual : arrBloques)
      {
        // Si no tiene padre es un nodo raiz
        if(bloqueActual.getBloquePadre() == null)
        {
          // Only parentless blocks start a branch. Their children come from getSubBloques, so
          // non-root entries of arrBloques are never added directly.
          addBloqueXMLeHijosToTree(bloqueActual, null);
        }
      }

      // Obtenemos todos los campos de la plantilla XML y vamos rellenando el valor de cada campo con el valor
      // de la plantilla
      ArrayList<?> arrFieldsAux = documento.getOOConfig().getConjuntoBloques().getAllCampos();
      CampoUsuario userAux = null;
      for(int n = 0 ; n < arrFieldsAux.size() ; n++)
      {
        userAux = (CampoUsuario) arrFieldsAux.get(n);
        // Writes each template default into the document without refreshing, so loading the
        // template resets every field to its default. Presence is only checked afterwards.
        setDefaultValueField(userAux, false);

        userAux.setPresente( documento.existField(userAux.getName()) );
      }
    }
    catch(Exception e)
    {
      nCamposAdd = -1;

      logger.error("· [ Error ] Obteniendo campos del documento: ");
      e.printStackTrace();
    }

    return nCamposAdd;
  }


  /**
   * Esta función crea las ramas de los componentes para ir inicializando los componentes XML
   * que se definen en la plantilla
   */
  protected void addBloqueXMLeHijosToTree(BloqueDatos bloqueToAdd, DefaultMutableTreeNode nodoPadre)
  {
    // Blocks are added depth-first, each under the node created for its parent.
    DefaultMutableTreeNode nodoPadreActual = treeBloquesXML.addObject(nodoPadre, bloqueToAdd, true);

    // Añadir cada uno de sus hijos
    for(BloqueDatos bloqueHijo : bloqueToAdd.getSubBloques() )
    {
      addBloqueXMLeHijosToTree(bloqueHijo, nodoPadreActual);
    }
  }

  protected void addFieldsXMLtoList(ArrayList<CampoUsuario> arrFields, boolean bOrdenar)
  {
    listFieldsXML.addArrayDatos(arrFields);

    if (bOrdenar)
      listFieldsXML.ordenarAZ();
  }

  protected void inicializarArbol()
  {
    treeBloquesXML.clear();
    // Resetting the selection to null also empties the field list.
    nuevoBloqueSeleccionado( null );
  }

  protected void nuevoBloqueSeleccionado(BloqueDatos nuevoBloque)
  {
    // Si están nulos ambos
    if(ultimoBloqueSeleccionado == null && nuevoBloque == null)
      return;

    // Si no están nulos, comprobar que el nuevo DOC es distinto del anterior
    if(ultimoBloqueSeleccionado != null && ultimoBloqueSeleccionado.equals(nuevoBloque))
      return;

    // Reaching here means the block really changed. Reselecting the same block keeps the list and
    // its selection untouched.
    ultimoBloqueSeleccionado = nuevoBloque;

    inicializarListaXML();

    // A null block leaves the field list empty.
    if(ultimoBloqueSeleccionado == null) return;

    addFieldsXMLtoList(ultimoBloqueSeleccionado.getCampos(), ultimoBloqueSeleccionado.isSortFieldsByName());

    // Selecting the first field fires the selection listener, so the editor immediately shows that
    // field.
    if(listFieldsXML.getNumItems() > 0)
      listFieldsXML.setSelectedIndex(0);

    listFieldsXML.updateUI();
  }

  protected void inicializarListaXML()
  {
    listFieldsXML.removeAllItems();
  }

  protected void cotejarValorField(CampoUsuario userAux)
  {
    // The document value wins over the cached one. A null from the document keeps the cached
    // value.
    String valorEnDocumento = documento.getValueField(userAux.getName());

    if (valorEnDocumento != null && !valorEnDocumento.equals(userAux.getValue()))
      userAux.setValue(valorEnDocumento);
  }

  protected void setDefaultValueField(CampoUsuario campoAplicar, boolean bRefrescarFields)
  {
    if (campoAplicar == null) return;

    // A missing default clears the field to an empty string.
    String defaultValueCampo = campoAplicar.getDefaultValue() == null ? "" : campoAplicar.getDefaultValue();

    // bRefrescarFields is true only for the Escape restore. Bulk loading passes false to avoid a
    // refresh per field.
    documento.updateField(campoAplicar.getName(), defaultValueCampo);

    // Importante llamar a esto para que los campos queden insertados en el documento
    // Sólo llamarlo cuando se restaura un campo que se ha modificado
    if (bRefrescarFields)
      documento.refreshFields();

    campoAplicar.setValue(defaultValueCampo);
    textAreaEdicion.setText(defaultValueCampo);

    // Refrescar en función del tipo de campo
    if(nTipoCampo == TIPO_CAMPO_XML)
      listFieldsXML.updateUI();
    else if(nTipoCampo == TIPO_CAMPO_DOC)
      listFieldsDOC.updateUI();
  }

  /**
   * Aplicar a la interfaz y al modelo el nuevo valor del campo en edición
   */
  private void aplicarNuevoValor()
  {
    if (ultimoCampoSeleccionado == null) return;

    // Every qualifying key release updates the model and the document, then refreshes the
    // document's fields.
    ultimoCampoSeleccionado.setValue(textAreaEdicion.getText());
    documento.updateField(ultimoCampoSeleccionado.getName(), textAreaEdicion.getText());
    
    // Importante llamar a esto para que los campos queden insertados en el documento
    documento.refreshFields();

    // Refrescar en función del tipo de campo
    if(nTipoCampo == TIPO_CAMPO_XML)
      listFieldsXML.updateUI();
  }

  private void nuevoCampoSeleccionado(CampoUsuario nuevoCampo)
  {
    // Si están nulos ambos
    if(ultimoCampoSeleccionado == null && nuevoCampo == null)
      return;

    // Si no están nulos, comprobar que el nuevo DOC es distinto del anterior
    if(ultimoCampoSeleccionado != null && ultimoCampoSeleccionado.equals(nuevoCampo))
      return;

    // Reaching here means the field changed. Reselecting the same field does not reset the
    // editor's text or selection.
    ultimoCampoSeleccionado = nuevoCampo;

    // Fields absent from the document, or a cleared selection, leave the editor empty and
    // read-only.
    if (ultimoCampoSeleccionado != null && documento.existField(ultimoCampoSeleccionado.getName()))
    {
      // Reconciling first makes the editor show the document's current value, not the cached one.
      cotejarValorField(ultimoCampoSeleccionado);
      textAreaEdicion.setText(ultimoCampoSeleccionado.getValue());
      textAreaEdicion.setEditable(true);
      // Focus moves to the editor and the whole text is selected, so typing replaces the value.
      textAreaEdicion.requestFocus();
      textAreaEdicion.setSelectionStart(0);
      textAreaEdicion.setSelectionEnd(textAreaEdicion.getText().length());
      textAreaInfo.setText(ultimoCampoSeleccionado.getDescription());

      documento.gotoField(ultimoCampoSeleccionado.getName());
    }
    else
    {
      textAreaEdicion.setText("");
      textAreaEdicion.setEditable(false);
      textAreaInfo.setText("");
    }
  }

  /**
   * Avanza al siguiente campo de la lista para que se pueda editar inmediatamente
   */
  public void avanzarEnEdicion()
  {
    if(nTipoCampo == TIPO_CAMPO_DOC)
    {
      // With no selection the index is -1, so this selects the first item. Selecting fires the
      // list listener, which loads the field and moves the document to it.
      if (listFieldsDOC.getSelectedIndex()+1 < listFieldsDOC.getNumItems())
      {
          listFieldsDOC.setSelectedIndex(listFieldsDOC.getSelectedIndex()+1);
      }
    }
    else if(nTipoCampo == TIPO_CAMPO_XML)
    {
      if (listFieldsXML.getSelectedIndex() + 1 < listFieldsXML.getNumItems())
      {
        listFieldsXML.setSelectedIndex(listFieldsXML.getSelectedIndex() + 1);
      }
    }
  }

  /**
   * Vuelve al campo anterior de la lista para que se pueda editar inmediatamente
   */
  public void retrocederEnEdicion()
  {
    if(nTipoCampo == TIPO_CAMPO_DOC)
    {
      // At index 0, or with no selection, nothing changes.
      if (listFieldsDOC.getSelectedIndex()-1 > -1)
      {
        listFieldsDOC.setSelectedIndex(listFieldsDOC.getSelectedIndex()-1);
      }
    }
    else if(nTipoCampo == TIPO_CAMPO_XML)
    {
      if (listFieldsXML.getSelectedIndex()-1 > -1)
      {
        listFieldsXML.setSelectedIndex(listFieldsXML.getSelectedIndex()-1);
      }
    }
  }
}
