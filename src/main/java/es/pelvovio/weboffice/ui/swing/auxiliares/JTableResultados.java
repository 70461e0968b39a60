package es.pelvovio.weboffice.ui.swing.auxiliares;

import es.pelvovio.weboffice.joffice.config.variables.VariableImage;
import es.pelvovio.weboffice.joffice.config.variables.VariableNormal;
import es.pelvovio.weboffice.joffice.config.variables.VariableParagraph;
import es.pelvovio.weboffice.joffice.config.variables.VariableTable;
import es.pelvovio.weboffice.joffice.config.variables.VariableXML;
import es.pelvovio.weboffice.joffice.config.variables.reutilizables.GestionaVarReutilizables;
import es.pelvovio.weboffice.swing.excontrols.JTableEx;
import es.pelvovio.weboffice.ui.WeboUI;
import es.pelvovio.weboffice.util.UtilidadesStatic;
import es.pelvovio.weboffice.util.WebOfficeInformador;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

public class JTableResultados extends JTableEx implements MouseMotionListener { 
	/** Serial Version UID */
	private static final long serialVersionUID = 4713350615306450954L;
	
	/** Tipos de filtros de visualización de variables para la tabla de resultados */
	public static final int FILTRO_TODOS = 1;
	public static final int FILTRO_CORRECTAS = 2;
	public static final int FILTRO_INCIDENCIAS = 3;

	/** Modelo de datos de la tabla con todas las variables */
	protected DefaultTableModel modelo;
	/** Modelo de datos de la tabla que recoge las variables reemplazadas correctamente */
	protected DefaultTableModel modeloFiltroCorrectas;
	/** Modelo de datos de la tabla que recoge las variables NO reemplazadas correctamente */
	protected DefaultTableModel modeloFiltroIncidencias;
	
	/** Flag para activar o desactivar la posibilidad de editar celdas en modo carga */
	protected boolean bEditable = false;

	/** Tipo de estado las variable. */
	public static final int VARIABLE_ESTADO_CORRECTA = 1;
	public static final int VARIABLE_ESTADO_ERROR = 2;

	/** Tipos de variables que se muestran en el listado */
	public static final String VARIABLE_TIPO_NORMAL = "Normal";
	public static final String VARIABLE_TIPO_NORMAL_POSIBLE = "¿Normal?";
	public static final String VARIABLE_TIPO_TABLA = "Tabla";
	public static final String VARIABLE_TIPO_TABLA_POSIBLE = "¿Tabla?";
	public static final String VARIABLE_TIPO_IMAGEN = "Imagen";
	public static final String VARIABLE_TIPO_IMAGEN_POSIBLE = "¿Imagen?";
	public static final String VARIABLE_TIPO_PARRAFO = "Párrafo";
	
	
	/** Identificadores números de columnas */
	public static final int INDICE_COLUMNA_TIPO = 0;
	public static final int INDICE_COLUMNA_VARIABLE = 1;
	public static final int INDICE_COLUMNA_VALOR = 2;
	public static final int INDICE_COLUMNA_RECIBIDA = 3;
	public static final int INDICE_COLUMNA_EN_DOCUMENTO = 4;
	public static final int INDICE_COLUMNA_CLASE = 5;
	public static final int INDICE_COLUMNA_REEMPLAZADA = 6;
	
	/**
	 * Constructor de la Tabla de Variables SIN parámetros.
	 */
	public JTableResultados(){
		super();
		jbInit();
	}

	/**
	 * Establecemos las propiedades de la tabla al instanciar el objeto.
	 */
	public void jbInit(){

		// La tabla de elementos es visible
		setVisible(true);
		// Podemos seleccionar por filas
		setRowSelectionAllowed(true);
		// No podemos seleccionar por columnas
		setColumnSelectionAllowed(false);

		// Indicamos que la tabla tendrá activado el autoscroll
		setAutoscrolls(true);

		///////////////////
		// Encabezado de la tabla
		///////////////////
		Vector<String> filaCabeceras = new Vector<String>();
		// Agregamos los títulos de las cabeceras
		filaCabeceras.add("Tipo");
		filaCabeceras.add("Variable");
		filaCabeceras.add("Valor");
		filaCabeceras.add("Recibida");
		filaCabeceras.add("En documento");
		filaCabeceras.add("Clase asociada");
		filaCabeceras.add("Reemplazada");
		
		// Sólo se puede seleccionar una fila a la vez
        this.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

		// LA tabla no es reordenable para mantener el orden de las columnas
		getTableHeader().setReorderingAllowed(false);

		// Formato para las columnas
		getTableHeader().setFont(WeboUI.fuenteMenu);

		// Se crean los modelos de datos vacíos
		modelo = new DefaultTableModel(filaCabeceras, 0);
		modeloFiltroCorrectas = new DefaultTableModel(filaCabeceras, 0);
		modeloFiltroIncidencias = new DefaultTableModel(filaCabeceras, 0);
		// Establecemos el modelo a la tabla
		this.setModel(modelo);

		///////////////////
		// Alto de las filas
		///////////////////
		this.setRowHeight(30);

		///////////////////
		// Ancho de las columnas
		///////////////////
		this.getColumnModel().getColumn(INDICE_COLUMNA_TIPO).setPreferredWidth(70);
		this.getColumnModel().getColumn(INDICE_COLUMNA_VARIABLE).setPreferredWidth(170);
		this.getColumnModel().getColumn(INDICE_COLUMNA_VALOR).setPreferredWidth(290);
		this.getColumnModel().getColumn(INDICE_COLUMNA_RECIBIDA).setPreferredWidth(75);
		this.getColumnModel().getColumn(INDICE_COLUMNA_EN_DOCUMENTO).setPreferredWidth(110);
		this.getColumnModel().getColumn(INDICE_COLUMNA_CLASE).setPreferredWidth(90);
		this.getColumnModel().getColumn(INDICE_COLUMNA_REEMPLAZADA).setPreferredWidth(90);
		

		////////////////////////////////
		// Celdas editables
		////////////////////////////////
		setCeldasEditables(false);
		////////////////////////////////

	}

	/**
	 * Cargamos toda la información de la variable en una tabla de datos.
	 */
	public void cargarResultados(){
		VariableXML variableAux = null;

		// Cargamos primero todas las variables descritas en el XML.
		ArrayList<VariableXML> arrTodasLasVariablesXML = WebOfficeInformador.getConfiguracionXML().getVariables().getTodasVariables();
		// Ordenamos el ArrayList.
		Collections.sort(arrTodasLasVariablesXML);
			
		for(int i=0;i<arrTodasLasVariablesXML.size();i++){

			variableAux = arrTodasLasVariablesXML.get(i);
			
			// No se muestran las variables reutilizables, puesto que no se usan
			// para estos resultados, porque por cada tipo hay capturadas varios documentos.
			if(!variableAux.getName().equals(GestionaVarReutilizables.WEBOFFICE_VAR))
				this.addVariable(variableAux);
		}

		// Cargamos todas las variables.
		ArrayList<String> arrNombreVariablesXML = WebOfficeInformador.getConfiguracionXML().getVariables().getNombresVariables();

		try{
			List<String> arrVariablesDelDocumento = null;
			// Si está permitida la edición podemos acceder a los elementos en tiempo real (pueden haber cambiado)
			if(WebOfficeInformador.getConfiguracionXML().isEdicionPermitida()){
				arrVariablesDelDocumento = UtilidadesStatic.getVariables(WebOfficeInformador.getOODocumento(), 
					WebOfficeInformador.getConfiguracionXML().getVariables().getMark(), true);
			}
			// Si no se ha permitido la edición, no podremos acceder al conjunto de variables desde 
			// variablesBookmark que están en la sección <document> <formulario>, sino que se irán
			// eliminando conforme se encuentren en el documento.
			else {
				arrVariablesDelDocumento = WebOfficeInformador.getConfiguracionXML().getVariablesOriginales();			
			}

			// Ordenamos el ArrayList.
			Collections.sort(arrVariablesDelDocumento);

			for(int v=0;v<arrVariablesDelDocumento.size();v++){
				// Si la variable no está configurada en el XML y no es reutilizable, la agregamos
				// a la lista para mostrar su información en los resultados.
				if(!arrNombreVariablesXML.contains(arrVariablesDelDocumento.get(v)) && 
						!arrVariablesDelDocumento.get(v).startsWith(GestionaVarReutilizables.REUTILIZABLE_VAR_SIN_MARCA)){
					
					variableAux = new VariableXML();
					variableAux.setName(arrVariablesDelDocumento.get(v));
					variableAux.setValue("", 0);
					variableAux.setFoundInXML(false);
					variableAux.setFoundInDocument(true);
					variableAux.setClassFound(false);
					variableAux.setReemplazoCorrecto(false);				
					
					this.addVariable(variableAux);
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Actualizamos el interfaz
		this.updateUI();

	}

	/**
	 * Agregamos una nueva fila con los datos de la variable.
	 * 
	 * @param variable Variable que se mostrará en la tabla.
	 */
	public void addVariable(VariableXML variable) {
		Vector<Object> variableToFila = new Vector<Object>();
		
		String tipoVariable = VARIABLE_TIPO_NORMAL_POSIBLE;
		if(variable instanceof VariableNormal)
			tipoVariable = VARIABLE_TIPO_NORMAL;
		else if(variable instanceof VariableTable)
			tipoVariable = VARIABLE_TIPO_TABLA;
		else if(variable instanceof VariableImage)
			tipoVariable = VARIABLE_TIPO_IMAGEN;
		else if(variable instanceof VariableParagraph)
			tipoVariable = VARIABLE_TIPO_PARRAFO;
		else{
			if(variable.getName().startsWith("TAB_"))
				tipoVariable = VARIABLE_TIPO_TABLA_POSIBLE;
			else if(variable.getName().startsWith("IMG_"))
				tipoVariable = VARIABLE_TIPO_IMAGEN_POSIBLE;
		}
		// agregamos el tipo de la variable
		variableToFila.add(tipoVariable);
		// Agregamos la variable
		variableToFila.add(variable);
		// agregamos el valor de la variable
		variableToFila.add(variable.getValue(0));
		// agregamos el flag de encontrado en el XML
		variableToFila.add(variable.isFoundInXML());
		// agregamos el flag de encontrado en el documento
		variableToFila.add(variable.isFoundInDocument());
		// agregamos el flag de clase asociada encontrada
		variableToFila.add(variable.isClassFound());
		// agregamos el flag que indica si la variable se reemplazó correctamente.
		variableToFila.add(variable.isReemplazoCorrecto());
		
		// agregamos la fila a la tabla
		modelo.addRow(variableToFila);
		
		// Según el grado de categoría agregaremos a varios modelos el elemento.
		if(variable.isClassFound() && variable.isFoundInDocument() && variable.isReemplazoCorrecto())
			modeloFiltroCorrectas.addRow(variableToFila);
		else
			modeloFiltroIncidencias.addRow(variableToFila);
		
		updateUI();
	}

	/**
	 * Elimina una fila pasada por parámetro, si el indice es negativo o no ha sido seleccionado
	 * no se hará nada.
	 * 
	 * @param index Elemento que se desea eliminar de la tabla.
	 */
	public void removeRow(int index) {
		if (index < 0)
			return;
		// El índice es del modelo mostrado (general o de filtro); la fila sale de ambos
		Object fila = ((DefaultTableModel) getModel()).getDataVector().get(index);
		modelo.removeRow(modelo.getDataVector().indexOf(fila));
		DefaultTableModel filtro = modeloFiltroCorrectas.getDataVector().contains(fila) ? modeloFiltroCorrectas : modeloFiltroIncidencias;
		filtro.removeRow(filtro.getDataVector().indexOf(fila));
	}

	/**
	 * Elimina todas las filas.
	 */
	public void removeAllRows() {
		modelo.getDataVector().clear();
		modeloFiltroCorrectas.getDataVector().clear();
		modeloFiltroIncidencias.getDataVector().clear();
		this.updateUI();
	}

	
	/**
	 * Aplica los filtros determinados a la tabla de resultados.
	 * 
	 * @param nTipoFiltro tipo de filtro aplicado.
	 */
	public void aplicarFiltro(int nTipoFiltro){
		
		// Obtenemos todos los anchos
		int nCol1 = getColumnModel().getColumn(0).getPreferredWidth();
		int nCol2 = getColumnModel().getColumn(1).getPreferredWidth();
		int nCol3 = getColumnModel().getColumn(2).getPreferredWidth();
		int nCol4 = getColumnModel().getColumn(3).getPreferredWidth();
		int nCol5 = getColumnModel().getColumn(4).getPreferredWidth();
		int nCol6 = getColumnModel().getColumn(5).getPreferredWidth();
		int nCol7 = getColumnModel().getColumn(6).getPreferredWidth();
		
		switch (nTipoFiltro) {

		case FILTRO_TODOS:
				setModel(modelo);
				break;

		case FILTRO_CORRECTAS:
				setModel(modeloFiltroCorrectas);
				break;

		case FILTRO_INCIDENCIAS:
				setModel(modeloFiltroIncidencias);
				break;

		default: 
				setModel(modelo);
				break;
		}
		
		// Establecemos el ancho en los nuevos modelos.
		getColumnModel().getColumn(0).setPreferredWidth(nCol1);
		getColumnModel().getColumn(1).setPreferredWidth(nCol2);
		getColumnModel().getColumn(2).setPreferredWidth(nCol3);
		getColumnModel().getColumn(3).setPreferredWidth(nCol4);
		getColumnModel().getColumn(4).setPreferredWidth(nCol5);
		getColumnModel().getColumn(5).setPreferredWidth(nCol6);
		getColumnModel().getColumn(6).setPreferredWidth(nCol7);

		// Actualizamos
		this.updateUI();
	}
	
	/**
	 * @return Índice de la fila actualmente seleccionada. 
	 */
	public int getFilaSeleccionada() {
		return this.getSelectedRow();
	}

	/**
	 * @return Numero de variables contenidas en la tabla.
	 */
	public int getNumFilas() {
		return modelo.getRowCount();
	}

	// La tabla no muestra ayuda contextual
	@Override
	public String getToolTipText() {
		return "";
	}

	/**
	 * @return Tabla de elementos con Scroll.
	 */
	public JScrollPane getScrollableArea() {
		return new JScrollPane(this);
	}

	/**
	 * Si el cursor pasa por encima no hacemos nada.
	 * 
	 * @param evt Evento.
	 */
	public void mouseMoved(MouseEvent evt) {
	}

	/**
	 * Si el cursor se arrastra por encima, no hacemos nada.
	 * 
	 * @param evt Evento.
	 */
	public void mouseDragged(MouseEvent evt) {
	}
	
	/**
	 * Establece si las celdas son editables.
	 * 
	 * @param bValor <b>true</b> las celdas son editables, <b>false</b> las celdas no permiten ser editadas.
	 */
	public void setCeldasEditables(boolean bValor){
		bEditable = bValor;
		
		// Filas y columnas
		for (int i = 0; i < this.getRowCount(); i++)
			for (int j = 0; j < this.getColumnCount(); j++) {
				isCellEditable(i, j);
    		}
	}
	
	/**
	 * Indica si se permite la edición o no de una celda, según si está en formato
	 * de carga o no.
	 *
	 * @param row Fila.
	 * @param col Columna
	 * @return <b>true</b> permite la edición sobre la celda, <b>false</b> no permite edición.
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		return bEditable;
	}


}
