package es.pelvovio.weboffice.joffice.document;

import com.sun.star.text.XText;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextRange;
import com.sun.star.text.XTextTableCursor;
import com.sun.star.text.XTextViewCursor;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XInterface;
import com.sun.star.util.XSearchDescriptor;
import com.sun.star.util.XSearchable;

import es.pelvovio.weboffice.WebOfficeConstantes;
import es.pelvovio.weboffice.joffice.exception.OOException;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class OODocumentReplace {

	static Logger logger = Logger.getLogger(OODocumentReplace.class);

	protected XTextDocument xTextDocument = null;
	protected XTextViewCursor xTextCursor = null;
	protected OODocumentTable oODocumentTable = null;
	protected OODocumentShow oODocumentShow = null;

	public OODocumentReplace() {
	}

	/**
	 * Establece una referencia al objeto OODocumentShow
	 * 
	 * @param pOODocumentShow
	 */
	public void setDocumentShow(OODocumentShow pOODocumentShow) {
		oODocumentShow = pOODocumentShow;
	}

	/**
	 * Establece una referencia al objeto OODocumentTable
	 * 
	 * @param pOODocumentTable
	 */
	public void setTable(OODocumentTable pOODocumentTable) {
		oODocumentTable = pOODocumentTable;
	}

	/**
	 * Obtiene una referencia al objeto OODocumentTable
	 * 
	 * @return
	 */
	public OODocumentTable getTable() {
		return oODocumentTable;
	}

	/**
	 * Establece la propiedad de documento de la clase
	 * 
	 * @param pXTextDocument
	 */
	public void setDocument(XTextDocument pXTextDocument) {
		xTextDocument = pXTextDocument;
	}

	/**
	 * Establece la propiedad de cursor de la clase
	 * 
	 * @param pXTextCursor
	 */
	public void setCursor(XTextViewCursor pXTextCursor) {
		xTextCursor = pXTextCursor;
	}

	/**
	 * Reemplaza una variable definida por la marca paso como parametro por el
	 * texto correspondiente
	 * 
	 * @param sName
	 *            nombre de la variable sin marcas
	 * @param sValue
	 *            valor a asignar a la variable
	 * @param sMark
	 *            marca que envuelve la variable
	 * @return boolean
	 */
	public boolean replaceVariableNormal(String sName, String sValue,
			String sMark) {
		// Plain text replacement (nType 0) with no formatting.
		return replaceVariable(sName, sValue, sMark, WebOfficeConstantes.VARIABLE_NORMAL, null, null, null,
				false, null, null, false);
	}// replaceVariableNormal

	/**
	 * Reemplaza una variable definida por la marca paso como parametro por el
	 * texto correspondiente con la posibilidad de establecer estilos al texto
	 * 
	 * @param sName
	 *            nombre de la variable sin marcas
	 * @param sValue
	 *            valor a asignar a la variable
	 * @param sMark
	 *            marca que envuelve la variable
	 * @param sStyle
	 *            el estilo de texto debe ser alguno de los siguientes valores:
	 *            NEGRIT, CURSIV SUBRAY NE-CU, NE-SU CU-SU NE-CU-SU Si es otra
	 *            palabra diferente se ignora el estilo de texto
	 * @param sAlign
	 *            I,D,J,C
	 * @return boolean
	 */
	public boolean replaceVariableParagraph(String sName, String sValue,
			String sMark, String sStyle, String sAlign, boolean bIsProtected) {
		// Formatted replacement (nType 3). sStyle and sAlign must not be null.
		return replaceVariable(sName, sValue, sMark, WebOfficeConstantes.VARIABLE_PARRAFO, null, null, null,
				false, sStyle, sAlign, bIsProtected);
	}// replaceVariableParagraph

	/**
	 * Reemplaza una variable definida por la marca paso como parametro por el
	 * texto correspondiente
	 * 
	 * @param sName
	 *            nombre de la variable sin marcas
	 * @param sValue
	 *            valor a asignar a la variable
	 * @param sMark
	 *            marca que envuelve la variable
	 * @return boolean (true, false)
	 */

	public boolean replaceVariableTable(String sName, String sValue,
			String sMark, String sColumnSeparator, String sRowSeparator,
			String sFormatTable, boolean bAutoFit) {
		// Table replacement (nType 1). sValue is split into rows and columns by the given
		// separators.
		return replaceVariable(sName, sValue, sMark, WebOfficeConstantes.VARIABLE_TABLA, sColumnSeparator,
				sRowSeparator, sFormatTable, bAutoFit, null, null, false);
	}// replaceVariableTable

	/**
	 * Reemplaza una variable definida por la marca paso como parametro por el
	 * texto correspondiente
	 * 
	 * @param sName
	 *            nombre de la variable sin marcas
	 * @param sPath
	 *            ruta donde se encuentra la imagen
	 * @param sMark
	 *            marca que envuelve la variable
	 * @return boolean (true, false)
	 */
	public boolean replaceVariableImage(String sName, String sPath, String sMark) {
		// Image replacement (nType 2). sPath is passed on as the image location.
		return replaceVariable(sName, sPath, sMark, WebOfficeConstantes.VARIABLE_IMAGEN, null, null, null, false,
				null, null, false);
	}// replaceVariableImage

	/**
	 * Reemplaza una variable definida por la marca paso como parametro por el
	 * texto correspondiente
	 * 
	 * @param sNam
	 *            nombre de la variable sin marcas
	 * @param sValue
	 *            valor a asignar a la variable
	 * @param sMark
	 *            marca que envuelve la variable
	 * @return boolean
	 */
	protected boolean replaceVariable(String sNam, String sValue,
			String sMark, int nType, String sColumnSeparator,
			String sRowSeparator, String sFormatTable, boolean bAutoFit,
			String sStyle, String sAlign, boolean bIsProtected) {
		logger.info("Reemplazar variable: " + sNam + " por valor: " + sValue);
		// The search text is the name wrapped in the mark on both sides. For example, mark "#" and
		// name "NOMBRE" give "#NOMBRE#".
		String sName = sMark + sNam + sMark;
		XSearchable xSearchable = (XSearchable) UnoRuntime.queryInterface(
				XSearchable.class, xTextDocument);

		// descriptor de b煤squeda
		XSearchDescriptor xSearchDesc = xSearchable
				.createSearchDescriptor();
		xSearchDesc.setSearchString(sName);
		// realizar b煤squeda
		XInterface res = (XInterface) xSearchable.findFirst(xSearchDesc);

		// If nothing matches, the method returns true, so true does not mean something was
		// replaced.
		if (res != null) {
			XTextRange xRangoEncontrado = (XTextRange) UnoRuntime.queryInterface(
					XTextRange.class, res);
			// nType selects the replacement kind: 0 plain text, 1 table, 2 image, 3 formatted
			// paragraph. Any other value leaves every match unchanged and still returns true.
			if (nType == WebOfficeConstantes.VARIABLE_NORMAL) {
				try {
					xRangoEncontrado.setString(sValue);
				} catch (Exception e) {
					// Returning false stops at the first failure, and matches already replaced
					// keep their new content.
					return false;
				}
			} else if (nType == WebOfficeConstantes.VARIABLE_TABLA) {
				try {
					// The placeholder is emptied and the cursor moved onto it, so the table or
					// image is inserted where the variable was.
					xRangoEncontrado.setString("");
					// Situar el cursor en la posición de la variable
					xTextCursor.gotoRange(xRangoEncontrado, false);
					oODocumentTable.setDocument(xTextDocument);
					oODocumentTable.setCursor(xTextCursor);
					oODocumentTable.convertTextToTable(sValue, sRowSeparator,
							sColumnSeparator, sFormatTable);
					// Autofit uses oODocumentShow. Type 1 needs setTable to have been called, and
					// also setDocumentShow when bAutoFit is true. Otherwise the exception is
					// caught and the method returns false.
					if ((bAutoFit))
						oODocumentTable
								.autoFitTable(oODocumentShow
										.getDispatchHelper(), oODocumentShow
										.getDispatchProvider());

				} catch (Exception e) {
					return false;
				}
			} else if (nType == WebOfficeConstantes.VARIABLE_IMAGEN) {
				try {
					xRangoEncontrado.setString("");
					// Situar el cursor en la posición de la variable
					xTextCursor.gotoRange(xRangoEncontrado, false);
					OODocumentInsert oODocumentInsert = new OODocumentInsert();
					oODocumentInsert.setDocument(xTextDocument);
					oODocumentInsert.setCursor(xTextCursor);
					oODocumentInsert.insertVariableImage(sValue, xTextDocument,
							xTextCursor.getEnd());
				} catch (Exception e) {
					return false;
				}
			} else if (nType == WebOfficeConstantes.VARIABLE_PARRAFO) {
				try {
					// Ir al punto de colocaci贸n del autotexto
					xTextCursor.gotoRange(xRangoEncontrado, false);

					// Establecer el estilo de texto
					OODocumentFormat oODocumentFormat = new OODocumentFormat();
					oODocumentFormat.setDocument(xTextDocument);
					oODocumentFormat.setCursor(xTextCursor);

					// Style and alignment are compared in upper case, so "negrit" works too.
					// Unrecognised values are ignored. A null sStyle or sAlign throws inside the
					// try, which gives false.
					if (sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_NEGRITA)) {
						oODocumentFormat.fontBold(true);
					} else if (sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_CURSIVA)) {
						oODocumentFormat.fontItalic(true);
					} else if (sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_SUBRAYA)) {
						oODocumentFormat.fontUnderline(true);
					} else if (sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_NEGRITA_CURSIVA)) {
						oODocumentFormat.fontBold(true);
						oODocumentFormat.fontItalic(true);
					} else if (sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_NEGRITA_SUBRAYA)) {
						oODocumentFormat.fontBold(true);
						oODocumentFormat.fontUnderline(true);
					} else if (sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_CURSIVA_SUBRAYA)) {
						oODocumentFormat.fontItalic(true);
						oODocumentFormat.fontUnderline(true);
					} else if (sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_NEGRITA_CURSIVA_SUBRAYA)) {
						oODocumentFormat.fontBold(true);
						oODocumentFormat.fontItalic(true);
						oODocumentFormat.fontUnderline(true);
					}

					// Establecer la alineaci贸n
					if (sAlign.toUpperCase().equals(WebOfficeConstantes.ALINEACION_PARRAFO_IZQUIERDA)) {
						oODocumentFormat.alignLeft();
					} else if (sAlign.toUpperCase().equals(WebOfficeConstantes.ALINEACION_PARRAFO_DERECHA)) {
						oODocumentFormat.alignRight();
					} else if (sAlign.toUpperCase().equals(WebOfficeConstantes.ALINEACION_PARRAFO_CENTRADA)) {
						oODocumentFormat.alignCenter();
					} else if (sAlign.toUpperCase().equals(WebOfficeConstantes.ALINEACION_PARRAFO_JUSTIFICADA)) {
						oODocumentFormat.alignJustified();
					}

					// Establecer como no editable el texto insertado
					if (bIsProtected) {
						OODocumentEdition oODocumentEdition = new OODocumentEdition();
						oODocumentEdition.setDocument(xTextDocument);
						oODocumentEdition.setCursor(xTextCursor);
						oODocumentEdition.textProtected();
					}

					// The value is written only after style, alignment and protection have been
					// set at the cursor placed on the match.
					xRangoEncontrado.setString(sValue);
				} catch (Exception e) {
					return false;
				}
			}

			// Each later search starts from the range handled last, not from the start of the
			// document. The loop ends when findNext returns null.
			XTextRange xRangoSiguiente = xRangoEncontrado;
			while (res != null) {
				// next
				res = (XInterface) xSearchable.findNext(xRangoSiguiente, xSearchDesc);
				if (res != null) {
					xRangoSiguiente = (XTextRange) UnoRuntime.queryInterface(
							XTextRange.class, res);
					if (nType == WebOfficeConstantes.VARIABLE_NORMAL) {
						try {
							xRangoSiguiente.setString(sValue);
						} catch (Exception e) {
							return false;
						}
					} else if (nType == WebOfficeConstantes.VARIABLE_TABLA) {
						try {
							xRangoSiguiente.setString("");
							// Situar el cursor en la posición de la variable
							xTextCursor.gotoRange(xRangoSiguiente, false);
							oODocumentTable.setDocument(xTextDocument);
							oODocumentTable.setCursor(xTextCursor);
							oODocumentTable.convertTextToTable(sValue,
									sRowSeparator, sColumnSeparator,
									sFormatTable);
							if ((bAutoFit))
								oODocumentTable.autoFitTable(oODocumentShow
										.getDispatchHelper(), oODocumentShow
										.getDispatchProvider());

						} catch (Exception e) {
							return false;
						}
					} else if (nType == WebOfficeConstantes.VARIABLE_IMAGEN) {
						try {
							xRangoSiguiente.setString("");
							// Situar el cursor en la posición de la variable
							xTextCursor.gotoRange(xRangoSiguiente, false);
							OODocumentInsert oODocumentInsert = new OODocumentInsert();
							oODocumentInsert.setDocument(xTextDocument);
							oODocumentInsert.setCursor(xTextCursor);
							oODocumentInsert.insertVariableImage(sValue,
									xTextDocument, xTextCursor.getEnd());
						} catch (Exception e) {
							return false;
						}
					} else if (nType == WebOfficeConstantes.VARIABLE_PARRAFO) {
						try {
							// Ir al punto de colocaci贸n del autotexto
							xTextCursor.gotoRange(xRangoSiguiente, false);

							// Establecer el estilo de texto
							OODocumentFormat oODocumentFormat = new OODocumentFormat();
							oODocumentFormat.setDocument(xTextDocument);
							oODocumentFormat.setCursor(xTextCursor);

							if (sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_NEGRITA)) {
								oODocumentFormat.fontBold(true);
							} else if (sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_CURSIVA)) {
								oODocumentFormat.fontItalic(true);
							} else if (sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_SUBRAYA)) {
								oODocumentFormat.fontUnderline(true);
							} else if (sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_NEGRITA_CURSIVA)) {
								oODocumentFormat.fontBold(true);
								oODocumentFormat.fontItalic(true);
							} else if (sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_NEGRITA_SUBRAYA)) {
								oODocumentFormat.fontBold(true);
								oODocumentFormat.fontUnderline(true);
							} else if (sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_CURSIVA_SUBRAYA)) {
								oODocumentFormat.fontItalic(true);
								oODocumentFormat.fontUnderline(true);
							} else if (sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_NEGRITA_CURSIVA_SUBRAYA)) {
								oODocumentFormat.fontBold(true);
								oODocumentFormat.fontItalic(true);
								oODocumentFormat.fontUnderline(true);
							}

							// Establecer la alineaci贸n
							if (sAlign.toUpperCase().equals(WebOfficeConstantes.ALINEACION_PARRAFO_IZQUIERDA)) {
								oODocumentFormat.alignLeft();
							} else if (sAlign.toUpperCase().equals(WebOfficeConstantes.ALINEACION_PARRAFO_DERECHA)) {
								oODocumentFormat.alignRight();
							} else if (sAlign.toUpperCase().equals(WebOfficeConstantes.ALINEACION_PARRAFO_CENTRADA)) {
								oODocumentFormat.alignCenter();
							} else if (sAlign.toUpperCase().equals(WebOfficeConstantes.ALINEACION_PARRAFO_JUSTIFICADA)) {
								oODocumentFormat.alignJustified();
							}

							// Establecer el cursor y establecer como texto no
							// editable
							if (bIsProtected) {
								OODocumentEdition oODocumentEdition = new OODocumentEdition();
								oODocumentEdition.setDocument(xTextDocument);
								oODocumentEdition.setCursor(xTextCursor);
								oODocumentEdition.textProtected();
							}

							xRangoSiguiente.setString(sValue);
						} catch (Exception e) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}// replaceVariable

	/**
	 * Indica si la variable envuelta en la marca aparece en el texto o en
	 * alguna de las tablas del documento
	 * 
	 * @param sNam
	 *            nombre de la variable sin marcas
	 * @param sMark
	 *            marca que envuelve la variable
	 * @param vTables
	 *            Tablas detectadas en el documento
	 * @return boolean
	 */
	public boolean existVariable(String sNam, String sMark,
			ArrayList<OODocumentTable> vTables) throws OOException {
		String sName = sMark + sNam + sMark;
		XSearchable xSearchable = (XSearchable) UnoRuntime.queryInterface(
				XSearchable.class, xTextDocument);

		// Estableciendo el descriptor de busqueda
		XSearchDescriptor xSearchDesc = xSearchable
				.createSearchDescriptor();
		xSearchDesc.setSearchString(sName);

		boolean fin = false;
		boolean bEncontrada = false;

		// Realizar la busqueda en Textos
		XInterface res = (XInterface) xSearchable.findFirst(xSearchDesc);
		if (res != null) {
			bEncontrada = true;
		} else {// Si no encontrado miramos en las tablas
			// Tables are searched only when the text search finds nothing. In that case vTables
			// must not be null.
			for (int nI = 0; nI < vTables.size(); nI++) {
				OODocumentTable oODocumentTable = vTables
						.get(nI);
				XTextTableCursor xTableCursor = oODocumentTable.getCursor();
				xTableCursor.gotoCellByName("A1", false);
				fin = false;
				XText xCellText = null;
				while (!fin) {
					xCellText = (XText) UnoRuntime.queryInterface(XText.class,
							oODocumentTable.getTable().getCellByName(
									xTableCursor.getRangeName()));

					if (xCellText != null) {
						// A cell matches only when its whole text equals the wrapped name. Text
						// around the placeholder in the same cell gives no match.
						if (xCellText.getString().equals(sName)) {
							fin = true;
							bEncontrada = true;
							// Setting fin ends this table's walk. The remaining tables are still
							// scanned.
							continue;
						}
					}
					// The walk starts at A1 and moves right one cell at a time. It stops as soon
					// as goRight cannot move.
					fin = (!xTableCursor.goRight((short) 1, false));
				}
			}

		}
		if (bEncontrada)
			logger.info("Variable localizada: " + sMark + sNam + sMark);
		return bEncontrada;
	}// existVariable

	/**
	 * Cuenta las apariciones de la variable envuelta en la marca dentro del
	 * documento
	 * 
	 * @param sNam
	 *            nombre de la variable sin marcas
	 * @param sMark
	 *            marca que envuelve la variable
	 * @return int numero de apariciones, -1 si se produce un error
	 */
	protected int getOcurrencesVariables(String sNam, String sMark) {
		// Returns 0 when there is no match and -1 when any step throws.
		int nOccurence = 0;
		try {
			String sName = sMark + sNam + sMark;
			XSearchable xSearchable = (XSearchable) UnoRuntime.queryInterface(
					XSearchable.class, xTextDocument);
			// Estableciendo el descriptor de busqueda
			XSearchDescriptor xSearchDesc = xSearchable
					.createSearchDescriptor();
			xSearchDesc.setSearchString(sName);

			XTextRange xRangoEncontrado = null;

			XInterface res = (XInterface) xSearchable.findFirst(xSearchDesc);
			if (res != null) {
				nOccurence++;
				xRangoEncontrado = (XTextRange) UnoRuntime.queryInterface(XTextRange.class,
						res);
				while (res != null) {
					// next
					res = (XInterface) xSearchable.findNext(xRangoEncontrado, xSearchDesc);
					if (res != null) {
						nOccurence++;
						xRangoEncontrado = (XTextRange) UnoRuntime.queryInterface(
								XTextRange.class, res);
					}// if
				}// while
			}// if
			return nOccurence;
		} catch (Exception e) {
			logger.error("[ Error ] Contando el n煤mero de apariciones de la variable "
					+ sNam + " :");
			e.printStackTrace();
			return -1;
		}// try catch
	}// getOcurrencesVariables
}
