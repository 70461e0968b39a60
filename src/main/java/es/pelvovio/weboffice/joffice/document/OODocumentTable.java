package es.pelvovio.weboffice.joffice.document;

import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XPropertySet;
import com.sun.star.frame.XDispatchHelper;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.style.ParagraphAdjust;
import com.sun.star.table.XAutoFormattable;
import com.sun.star.text.XText;
import com.sun.star.text.XTextCursor;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextTable;
import com.sun.star.text.XTextTableCursor;
import com.sun.star.text.XTextViewCursor;
import com.sun.star.uno.UnoRuntime;

import es.pelvovio.weboffice.joffice.exception.OOException;

import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * OODocumentTable: Clase para crear y manipular tablas en un documento de texto de openoffice.org
 */
public class OODocumentTable{

	static Logger logger = Logger.getLogger(OODocumentTable.class);

	/**
	 * The document and the view cursor must be set through setDocument and setCursor before
	 * createTable or autoFitTable are used.
	 */
	protected XTextDocument     xTextDocument     = null;
	protected XTextViewCursor   xTextCursor       = null;
    protected XTextTable        xTextTable;
    protected XTextTableCursor  xTextTableCursor  ;

	/**
	 * Se asumen los servicios básicos cargados (de momento sólo necesarios para recibir como parámetro XTextDocument)
	 */
	public OODocumentTable() {
		//Se establece la table a null, para que no produzca errores si en algún momento se intenta recuperar la misma
		xTextTable        = null;
		xTextTableCursor  = null;
	}

	public OODocumentTable( XTextTable pXTextTable ) {
		//Inicializamos la tabla con un valor
		xTextTable        = pXTextTable;
		// pXTextTable must be non-null. The table cursor starts on cell A1.
		xTextTableCursor  = pXTextTable.createCursorByCellName( "A1" );
	}

	public void setDocument( XTextDocument pXTextDocument) {
		this.xTextDocument = pXTextDocument;
	}

	public void setCursor( XTextViewCursor pXTextCursor) {
		this.xTextCursor = pXTextCursor;
	}

	public XTextTableCursor getCursor(){
		return xTextTableCursor;
	}

	public XTextTable getTable(){
		return xTextTable;
	}

	/**
	 * 
	 * @param nRows
	 * @param nColumns
	 */
	public void createTable( int nRows, int nColumns) throws OOException {
		try {
			XMultiServiceFactory mxDocFactory = (XMultiServiceFactory) UnoRuntime.queryInterface( XMultiServiceFactory.class, xTextDocument);
			xTextTable = (XTextTable) UnoRuntime.queryInterface( XTextTable.class, mxDocFactory.createInstance("com.sun.star.text.TextTable"));

			// initialize the table with nRows rows and nColumns columns:
			xTextTable.initialize(nRows, nColumns);

			// add the table to the document:
			XText xText = xTextDocument.getText();

			// We just insert the Table into the document
			xText.insertTextContent(xTextCursor, xTextTable, false);
			xTextTableCursor = xTextTable.createCursorByCellName( "A1" );
		} catch ( Exception e){
			logger.error("· [ Error ] Imposible crear la tabla:");
			e.printStackTrace();
			throw new OOException( "Error en la creación de la tabla" );
		}
		logger.info( "Tabla creada (Filas:" + nRows + " ,Columnas:" + nColumns + ")" );
	}

	/**
	 * Cogemos un textoformateado y creamos una tabla a partir del texto, separado por columnas por sSeparatorCol y por filas sSeparatorRow
	 * 
	 * @param sText
	 * @param sSeparatorRow
	 * @param sSeparatorCol
	 */

	public void convertTextToTable( String sText, String sSeparatorRow, String sSeparatorCol, String formatoTabla ) throws OOException {
		//Primero llamamos a una función para saber el número de filas y columnas, para saber como crearla
		StringTokenizer stringTokenizerRow;
		StringTokenizer stringTokenizerCol;

		int     nCol      = 0;
		int     nRow      = 0;
		char    cColumna  = 64;
		String  sContentCell;
		String  sCellName;
		
		// StringTokenizer treats each separator as a set of characters and skips empty tokens.
		// Blank rows and empty cells therefore disappear. The column count is the longest row's
		// token count: "a;b|c" with row "|" and column ";" gives 2x2, and B2 stays empty.
		stringTokenizerRow = new StringTokenizer(sText, sSeparatorRow, false );
		while (stringTokenizerRow.hasMoreElements()){
			stringTokenizerCol = new StringTokenizer(stringTokenizerRow.nextToken(), sSeparatorCol, false );
			nRow++;
			int nColFila = 0;
			while (stringTokenizerCol.hasMoreElements()){
				stringTokenizerCol.nextToken();
				nColFila++;
			}
			//Nos quedamos con el número máximo de columnas
			nCol = Math.max(nCol, nColFila);
		}
		createTable( nRow, nCol );
		// The style is applied before filling, to a table already sized by the first pass.
		formatTable( formatoTabla );
		
		//Volvemos a resetear
		nRow = 0;
		stringTokenizerRow = new StringTokenizer( sText, sSeparatorRow, false );
		while ( stringTokenizerRow.hasMoreElements() ){
			stringTokenizerCol = new StringTokenizer( stringTokenizerRow.nextToken(), sSeparatorCol, false );
			nRow++;
			cColumna = 64;
			while ( stringTokenizerCol.hasMoreElements() ){
				cColumna++;
				sContentCell = stringTokenizerCol.nextToken();
				// "" + cColumna appends the character itself, not its code. Row 2, token 1 gives
				// "A2". Column letters come from 64 + index, so only columns A to Z get letter
				// names.
				sCellName = "" + cColumna + String.valueOf( nRow );
				insertIntoCell( sCellName, sContentCell );
			}
		}
		logger.info( "Tabla creada con éxito a partir de un texto formateado: " + sText );
	}

	/**
	 * Una vez que se tiene el texto volcado, se aplica un ajuste de tamaño a la tabla,
	 * según el criterio de OO
	 * 
	 * @param xDispatchHelper
	 * @param xDispatchProvider
	 */
	public void autoFitTable(XDispatchHelper xDispatchHelper, XDispatchProvider xDispatchProvider) throws OOException {
		//Recorremos las columnas para ajustarlas con la funcionalidad de openoffice
		PropertyValue[] xColumnProps    = new PropertyValue[1];
		xColumnProps[0] = new PropertyValue();
		xColumnProps[0].Name = "OptimalWidth";
		xColumnProps[0].Value = new Boolean(true);

		// OptimalWidth is applied through the view selection. The cursor therefore selects
		// leftwards until it cannot move, dispatches, and then moves right unselected until it
		// stops.
		xTextCursor.goLeft((short)1, false);
		while (xTextCursor.goLeft((short)1, true)){
			//FIXME MIRAR SI DANDO UN NOMBRE A LA TABLA Y USANDO "getByName" LO PODEMOS HACER SIN MOVER EL CURSOR
		}
		xDispatchHelper.executeDispatch(xDispatchProvider, ".uno:SetOptimalColumnWidth", "", 0, xColumnProps);
		while (xTextCursor.goRight((short)1, false)); //Con esto ponemos el contenido otra vez al principio del todo
		logger.info( "Ajustado automático de tamaño de celdas" );
	}

	/**
	 * formatTable
	 * 
	 */
	public void formatTable( String sFormat ) throws OOException {
		try {
			XAutoFormattable xAutoFormattable = (XAutoFormattable) UnoRuntime.queryInterface(XAutoFormattable.class, xTextTable);
			//A partir de un nombre de formato me lo aplica
			xAutoFormattable.autoFormat( sFormat );
		} catch ( Exception e) {
			logger.error( "· [ Error ] Error al aplicar estilo a la tabla: " + sFormat );
			throw new OOException( "Error en el cambio de estilo de la tabla" );
		}
		logger.info( "Aplicado estilo a la tabla: " + sFormat);
	}

	/**
	 * Partir la celda (horizontalmente)
	 * 
	 * @param nCells
	 */
	public void splitCellLanscape(int nCells) {
		// nCells is cast to short, so values above 32767 wrap. true splits horizontally; false,
		// below, splits vertically.
		xTextTableCursor.splitRange((short)nCells, true);
	}

	/**
	 * Partir la celda (verticalmente)
	 * 
	 * @param nCells
	 */
	public void splitCellPortrait(int nCells) {
		xTextTableCursor.splitRange((short)nCells, false);
	}

	/**
	 * Juntar las celdas
	 */
	public void joinCells() {
		xTextTableCursor.mergeRange();
	}

	/**
	 * Seleccionar una fila
	 * 
	 * @param nRow
	 */
	public void selectRow(int nRow) {
		//Nos situamos al principio de la tabla
		xTextTableCursor.gotoCellByName("A1", false);
		//Lo nivelamos con la fila destino
		for (int i=0; i<nRow-1; i++){
			xTextTableCursor.goDown((short)1, false);
		}
		//Seleccionamos
		while (xTextTableCursor.goRight((short)1, true));
	}

	/**
	 * Seleccionar una columna
	 * 
	 * @param nColumn
	 */
	public void selectColumn(int nColumn) {
		//Nos situamos al principio de la tabla
		xTextTableCursor.gotoCellByName("A1", false);
		//Lo nivelamos con la columna
		for (int i=0; i<nColumn-1; i++){
			xTextTableCursor.goRight((short)1, false);
		}
		//Seleccionamos
		while (xTextTableCursor.goDown((short)1, true));
	}

	/**
	 * Seleccionar una celda superior
	 * 
	 */
	public boolean selectUpCell() {
		return xTextTableCursor.goUp((short)1, true);
	}

	/**
	 * Seleccionar una celda inferior
	 * 
	 */
	public boolean selectDownCell() {
		return xTextTableCursor.goDown((short)1, true);
	}

	/**
	 * Seleccionar una celda a la derecha
	 * 
	 */
	public boolean selectRightCell() {
		return xTextTableCursor.goRight((short)1, true);
	}

	/**
	 * Seleccionar una celda a la izquierda
	 * 
	 */
	public boolean selectLeftCell() {
		return xTextTableCursor.goLeft((short)1, true);
	}

	/**
	 * Seleccionar una celda especifica de tabla. Las posiciones comienzan en 1
	 * 
	 * @param nRow
	 * @param nColumn
	 */
	public void selectCell(int nRow, int nColumn) {
		//Creamos el identificador de celda
		char cColumn = 64;
		//FIXME VALIDAR ERROR
		cColumn += nColumn;
		String sCellName = ""+cColumn + String.valueOf(nRow);
		xTextTableCursor.gotoCellByName(sCellName, false);
		xTextTableCursor.gotoCellByName(sCellName, true);
	}

	/**
	 * Seleccionar una celda especificada a partir de su nombre (A1, A2, B54, etc.)
	 * 
	 * @param sCellName
	 */
	public void selectCell(String sCellName) {
		// This extends the selection from the current cursor position rather than selecting only
		// this cell.
		xTextTableCursor.gotoCellByName(sCellName, true);
	}

	public void selectAllTable() {
		boolean bEndTable = false;
		//Nos situamos al principio de la tabla
		xTextTableCursor.gotoCellByName("A1", false);

		while (!bEndTable) {
			while (xTextTableCursor.goRight((short) 1, true));
			if (!xTextTableCursor.goDown((short)1, true)) {
				bEndTable = true;
			}
		}
	}

	public void justifyCenter() throws OOException {
		try {
			XPropertySet xColumnProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, xTextTableCursor);
			// The alignment applies to the cells covered by the table cursor's current selection.
			xColumnProps.setPropertyValue( "ParaAdjust", ParagraphAdjust.CENTER);
		} catch ( Exception e) {
			logger.error("· [ Error ] Aplicando alineación Centrada" );
			throw new OOException( "Error en la alineación de la tabla" );
		}
		logger.info("Alineación Centrada");
	}

	public void justifyLeft() throws OOException {
		try {
			XPropertySet xColumnProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, xTextTableCursor);
			xColumnProps.setPropertyValue( "ParaAdjust", ParagraphAdjust.LEFT);
		} catch ( Exception e) {
			logger.error("· [ Error ] Aplicando alineación Izquierda" );
			throw new OOException( "Error en la alineación de la tabla" );
		}
		logger.info("Alineación Izquierda");
	}

	public void justifyRight() throws OOException {
		try {
			XPropertySet xColumnProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, xTextTableCursor);
			xColumnProps.setPropertyValue( "ParaAdjust", ParagraphAdjust.RIGHT);
		}catch ( Exception e){
			logger.error("· [ Error ] Aplicando alineación Derechar");
			throw new OOException("Error en la alineación de la tabla" );
		}
		logger.info("Alineación Derecha");
	}

	/**
	 * 
	 * @param nFromColumn
	 * @param nNumberColumns
	 */
	public void insertColumns(int nFromColumn, int nNumberColumns) {
		// These indexes are 0-based, unlike the 1-based cell names and select methods.
		xTextTable.getColumns().insertByIndex(nFromColumn, nNumberColumns);
	}

	/**
	 * 
	 * @param nFromRow
	 * @param nNumberRows
	 */
	public void insertRows(int nFromRow, int nNumberRows) {
		xTextTable.getRows().insertByIndex(nFromRow, nNumberRows);
	}

	/**
	 * 
	 * @param sCellName
	 * @param sText
	 */
	public void insertIntoCell(String sCellName, String sText) {
		// The cell name must exist in the table, for example "B3".
		XText xCellText = (XText) UnoRuntime.queryInterface(XText.class, xTextTable.getCellByName(sCellName));
		XTextCursor xCellCursor = xCellText.createTextCursor();
		xCellCursor.setString(sText );
		logger.info( "Texto insertado en celda: " + sCellName + ": " + sText );
	}

	/**
	 * 
	 * @param nFromColumn
	 * @param nNumberColumns
	 */
	public void deleteColumns(int nFromColumn, int nNumberColumns) {
		xTextTable.getColumns().removeByIndex(nFromColumn, nNumberColumns);
	}

	/**
	 * 
	 * @param nFromRow
	 * @param nNumberRows
	 */
	public void deleteRows(int nFromRow, int nNumberRows) {
		xTextTable.getRows().removeByIndex(nFromRow, nNumberRows);
	}
	
	

}
