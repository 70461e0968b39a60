package es.pelvovio.weboffice.ui.swing.auxiliares;

import es.pelvovio.weboffice.joffice.config.variables.reutilizables.GestionaVarReutilizables;
import es.pelvovio.weboffice.joffice.config.variables.reutilizables.VariableReutilizable;
import es.pelvovio.weboffice.swing.excontrols.JTableEx;
import es.pelvovio.weboffice.ui.WeboUI;
import es.pelvovio.weboffice.util.WebOfficeInformador;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Tabla que muestra el resultado de la recuperación de las variables reutilizables.
 */
public class JTableResultadosReuti extends JTableEx implements MouseMotionListener
{

    private static final long serialVersionUID = 8682860505415411031L;

    /**
     * Filter codes for aplicarFiltro; any value other than these three falls back to showing every
     * result.
     */
    public static final int FILTRO_TODOS = 1;     //Mostrar todos los resultados
    public static final int FILTRO_CORRECTAS = 2; //Mostrar las variables con contenido encontrado y reemplazadas correctamente
    public static final int FILTRO_INCIDENCIAS = 3; //Mostrar todas aquellas cuyo contenido no se ha encontrado o no se han reemplazado correctamente

    /**
     * Every row in modelo also goes into exactly one of the two filter models, so the filters
     * never need recomputing when they are switched.
     */
    protected DefaultTableModel modelo;
    protected DefaultTableModel modeloFiltroCorrectas;
    protected DefaultTableModel modeloFiltroIncidencias;

    protected boolean bEditable = false;

    public static final int VARIABLE_ESTADO_CORRECTA = 1;
    public static final int VARIABLE_ESTADO_ERROR = 2;

    //Definición de los índices de cada una de las columnas
    public static final int INDICE_COLUMNA_VARIABLE = 0;
    public static final int INDICE_COLUMNA_VALOR_ENCONTRADO_EN_DOC = 1;
    public static final int INDICE_COLUMNA_DOCUMENTO_ASOCIADO = 2;
    public static final int INDICE_COLUMNA_REEMPLAZADA = 3;

    public JTableResultadosReuti()
    {
        super();
        jbInit();
    }

    /**
     * Función que inicializa los componentes gráficos de la tabla
     */
    public void jbInit()
    {
        this.setVisible(true);

        this.setRowSelectionAllowed(true);
        this.setColumnSelectionAllowed(false);
        this.setAutoscrolls(true);

        Vector<String> filaCabeceras = new Vector<String>();
        filaCabeceras.add("Variable");
        filaCabeceras.add("Valor encontrado");
        filaCabeceras.add("En el documento...");
        filaCabeceras.add("Reemplazada");

        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        this.getTableHeader().setReorderingAllowed(false);
        this.getTableHeader().setFont(WeboUI.fuenteMenu);


        // All three models share the same four headers, so the INDICE_COLUMNA_* constants are
        // valid whichever model is shown.
        modelo = new DefaultTableModel(filaCabeceras, 0);
        modeloFiltroCorrectas = new DefaultTableModel(filaCabeceras, 0);
        modeloFiltroIncidencias = new DefaultTableModel(filaCabeceras, 0);

        this.setModel(modelo);
        this.setRowHeight(30);
        // These indices must follow the order of filaCabeceras above and of the values added in
        // addVariable.
        this.getColumnModel().getColumn(INDICE_COLUMNA_VARIABLE).setPreferredWidth(195);
        this.getColumnModel().getColumn(INDICE_COLUMNA_VALOR_ENCONTRADO_EN_DOC).setPreferredWidth(110);
        this.getColumnModel().getColumn(INDICE_COLUMNA_DOCUMENTO_ASOCIADO).setPreferredWidth(500);
        this.getColumnModel().getColumn(INDICE_COLUMNA_REEMPLAZADA).setPreferredWidth(90);

        // Cells start read-only; isCellEditable returns this single flag for every cell.
        this.setCeldasEditables(false);

    }

    /**
     * Carga en la tabla las variables reutilizables originales y, tras cargar las del documento actual,
     * las que no estuvieran ya entre las originales.
     * @return retorna el número total de variables añadidas.
     */
    public int cargarResultados()
    {

        // Counts the original variables plus only those current ones not already among them, so a
        // variable in both lists counts once.
        int nResultados = 0;

        //Se cargan primero las variables reutilizables originales
        for (VariableReutilizable variableAux : WebOfficeInformador.getConfiguracionXML()
                .getVariablesReutilizablesOriginales())
        {
            addVariable(variableAux);
            nResultados++;
        }

        // Cargamos las variables asociadas a todo el documento

        if (WebOfficeInformador.getOODocumento() != null)
        {
            // Runs before the loop below reads the configuration's list; with no document open it
            // is skipped and the loop uses the list as it stands.
            GestionaVarReutilizables gestorReutilizables = new GestionaVarReutilizables(WebOfficeInformador
                    .getOODocumento().getXTextDocument());
            gestorReutilizables.loadVariablesReutilizables();
        }

        //Cargamos todas las variables que no estén ya entre las originales
        for (VariableReutilizable variable : WebOfficeInformador.getConfiguracionXML().getVariablesReutilizables())
        {
            // Duplicates are judged by contains, that is by the variable's equals, not by its name
            // or position.
            if (!WebOfficeInformador.getConfiguracionXML().getVariablesReutilizablesOriginales().contains(variable))
            {
                addVariable(variable);
                nResultados++;
            }
        }

        updateUI();

        return nResultados;
    }

    /**
     * Añade una variable a la tabla de resultados y al modelo filtrado que le corresponda
     *
     * @param variable
     */
    public void addVariable(VariableReutilizable variable)
    {
        Vector<Object> variableToFila = new Vector<Object>();

        // The first cell holds the variable object itself, not a copy of its text.
        variableToFila.add(variable);
        variableToFila.add(variable.isContenidoFound());
        variableToFila.add(variable.getURLDocumento());
        // Cell order must match INDICE_COLUMNA_VARIABLE through INDICE_COLUMNA_REEMPLAZADA.
        variableToFila.add(variable.isReemplazoCorrecto());

        // A row counts as correct only when its content was found and also replaced correctly; a
        // found but unreplaced variable goes to incidencias.
        modelo.addRow(variableToFila);

        //Cada vez que se añada una variable al modelo estándar se debe añadir la misma al modelo con el filtro
        //que le corresponda, para que esté disponible al aplicar el filtro

        if (variable.isContenidoFound()
                && variable.isReemplazoCorrecto())
            modeloFiltroCorrectas.addRow(variableToFila);
        else
            modeloFiltroIncidencias.addRow(variableToFila);

        updateUI();
    }

    /**
     * Borra la fila de la posición indicada
     *
     * @param index
     */
    public void removeRow(int index)
    {
        // A negative index, such as the -1 getSelectedRow gives when nothing is selected, is
        // ignored. The index refers to the model being shown, which may be a filter model; the row
        // leaves modelo and its filter model alike.
        if (index < 0)
            return;

        Object fila = ((DefaultTableModel) getModel()).getDataVector().get(index);
        modelo.removeRow(modelo.getDataVector().indexOf(fila));
        DefaultTableModel filtro = modeloFiltroCorrectas.getDataVector().contains(fila) ? modeloFiltroCorrectas : modeloFiltroIncidencias;
        filtro.removeRow(filtro.getDataVector().indexOf(fila));
    }

    /**
     * Borra TODAS las filas de la tabla
     */
    public void removeAllRows()
    {
        // Clearing the data vectors directly sends no model events; the updateUI call below is
        // what refreshes the view.
        modelo.getDataVector().clear();
        modeloFiltroCorrectas.getDataVector().clear();
        modeloFiltroIncidencias.getDataVector().clear();

        updateUI();
    }

    /**
     * Aplica el filtro necesario sobre la tabla, es decir, le indicamos el modelo a mostrar, conservando el ancho de las columnas.
     *
     * @param nTipoFiltro Filtro a aplicar (FILTRO_TODOS, FILTRO_CORRECTAS o FILTRO_INCIDENCIAS). Cualquier otro valor muestra todos los resultados.
     */
    public void aplicarFiltro(int nTipoFiltro)
    {

        // setModel rebuilds the column model, which would reset widths the user has dragged; they
        // are read here and put back after the switch.
        int nCol1 = this.getColumnModel().getColumn(0).getPreferredWidth(); //Variable
        int nCol2 = this.getColumnModel().getColumn(1).getPreferredWidth(); //Valor encontrado correcto? (boolean)
        int nCol3 = this.getColumnModel().getColumn(2).getPreferredWidth(); //Documento
        int nCol4 = this.getColumnModel().getColumn(3).getPreferredWidth(); //Está reemplazada??

        switch (nTipoFiltro)
        {
        case FILTRO_TODOS:
            this.setModel(modelo);
            break;

        case FILTRO_CORRECTAS:
            this.setModel(modeloFiltroCorrectas);
            break;

        case FILTRO_INCIDENCIAS:
            this.setModel(modeloFiltroIncidencias);
            break;

        default:
            this.setModel(modelo);
        }

        this.getColumnModel().getColumn(0).setPreferredWidth(nCol1);
        this.getColumnModel().getColumn(1).setPreferredWidth(nCol2);
        this.getColumnModel().getColumn(2).setPreferredWidth(nCol3);
        this.getColumnModel().getColumn(3).setPreferredWidth(nCol4);

        updateUI();
    }

    /**
     * Nos devuelve la fila seleccionada, empezando desde el 0
     *
     * @return
     */
    public int getFilaSeleccionada()
    {
        // Returns -1 with no selection. The index is a row of the model currently shown, which may
        // be one of the filter models.
        return this.getSelectedRow();
    }

    /**
     * Nos devuelve el número de filas de la tabla actual
     *
     * @return
     */
    public int getNumFilas()
    {
        // Counts modelo, so it gives every result regardless of the filter shown.
        return modelo.getRowCount();
    }

    @Override
    public String getToolTipText()
    {
        return "";
    }

    public JScrollPane getScrollableArea()
    {
        // Builds a new pane on each call; since a component has only one parent, a second call
        // moves the table into the new pane.
        return new JScrollPane(this);
    }

    public void mouseMoved(MouseEvent evt)
    {
    }

    public void mouseDragged(MouseEvent evt)
    {
    }

    /**
     * Establece si la tabla y sus componentes son editables o no
     */
    public void setCeldasEditables(boolean bValor)
    {
        // Only the flag matters; editability is decided when Swing later asks isCellEditable.
        bEditable = bValor;
        for (int i = 0; i < this.getRowCount(); i++)
        {
            for (int j = 0; j < this.getColumnCount(); j++)
                isCellEditable(i, j);
        }
    }

    /**
     * Indica si las celdas son editables según lo establecido en setCeldasEditables
     */
    @Override
    public boolean isCellEditable(int row, int col)
    {

        return bEditable;
    }

}
