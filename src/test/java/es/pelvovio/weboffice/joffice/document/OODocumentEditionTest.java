/*
 * Checks selection, text protection, toolbar visibility and controller locking on the one edit.xml
 * document that DocumentoAbierto opens for the whole class. Results are read back through the
 * suite's UNO API, not through OODocument. All tests share that document, and JUnit does not
 * follow source order, so each change a test makes stays for the later ones. For example, the
 * section created by the protection test stays.
 */
package es.pelvovio.weboffice.joffice.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sun.star.beans.XPropertySet;
import com.sun.star.container.XIndexAccess;
import com.sun.star.frame.XLayoutManager;
import com.sun.star.frame.XModel;
import com.sun.star.text.XTextContent;
import com.sun.star.text.XTextSectionsSupplier;
import com.sun.star.text.XTextTable;
import com.sun.star.text.XTextTablesSupplier;
import com.sun.star.uno.UnoRuntime;

/** Selecciones, texto protegido, barras y bloqueo (OODocumentEdition, OODocumentShow) */
public class OODocumentEditionTest extends DocumentoAbierto {

	private static String seleccion() {
		// The current selection is read as the text of the view cursor.
		return doc.xTextCursor.getString();
	}

	@Test
	public void seleccionaParrafosPalabrasYCaracteres() throws Exception {
		doc.selectParagraph(1);
		assertEquals("Interesado: #NOMBRE#, con domicilio en #DOMICILIO#.", seleccion());
		doc.selectWords(1, 2);
		assertEquals("Interesado: #NOMBRE", seleccion());
		// Unselecting collapses the cursor, so the selected text becomes empty.
		doc.unSelectParagraph(1);
		assertEquals("", seleccion());
		// Characters 0 to 10 cover the 10 letters of "Resolución".
		doc.selectCharsFrom(0, 10);
		assertEquals("Resolución", seleccion());
		doc.selectParagraphFromUntil(0, 1);
		// A selection across two paragraphs joins them with "\n".
		assertEquals("Resolución del expediente #EXPEDIENTE#\nInteresado: #NOMBRE#, con domicilio en #DOMICILIO#.", seleccion());
		doc.selectAll();
		assertEquals(Lanzador.texto(doc), seleccion());
	}

	@Test
	public void seleccionaTodaLaTablaDesdeOtraCelda() throws Exception {
		XIndexAccess tablas = UnoRuntime.queryInterface(XIndexAccess.class,
				UnoRuntime.queryInterface(XTextTablesSupplier.class, doc.getXTextDocument()).getTextTables());
		// The first table of the document, wrapped in OODocumentTable.
		OODocumentTable tabla = new OODocumentTable(UnoRuntime.queryInterface(XTextTable.class, tablas.getByIndex(0)));
		tabla.getCursor().gotoCellByName("B2", false);
		tabla.selectAllTable();
		// Although the cursor starts at B2, selectAllTable covers the whole 2×2 table from A1.
		assertEquals("A1:B2", tabla.getCursor().getRangeName());
	}

	@Test
	public void protegeLosParrafosSeleccionados() throws Exception {
		doc.selectWords(0, 1);
		doc.textProtected();
		XIndexAccess secciones = UnoRuntime.queryInterface(XIndexAccess.class,
				UnoRuntime.queryInterface(XTextSectionsSupplier.class, doc.getXTextDocument()).getTextSections());
		// Exactly one section is expected, which assumes the document had none before this test
		// protected the paragraph.
		assertEquals(1, secciones.getCount());
		Object seccion = secciones.getByIndex(0);
		assertEquals(Boolean.TRUE, UnoRuntime.queryInterface(XPropertySet.class, seccion).getPropertyValue("IsProtected"));
		// The protected section holds the whole first paragraph, not only the selected words.
		assertEquals("Resolución del expediente #EXPEDIENTE#",
				UnoRuntime.queryInterface(XTextContent.class, seccion).getAnchor().getString());
	}

	@Test
	public void muestraYOcultaLasBarras() throws Exception {
		XPropertySet marco = UnoRuntime.queryInterface(XPropertySet.class, doc.getXTextDocument().getCurrentController().getFrame());
		// Bar visibility is read from the frame's LayoutManager, using the suite's resource names
		// for the menu bar, the text object bar and the standard bar.
		XLayoutManager barras = UnoRuntime.queryInterface(XLayoutManager.class, marco.getPropertyValue("LayoutManager"));
		String[] nombres = { "private:resource/menubar/menubar", "private:resource/toolbar/textobjectbar",
				"private:resource/toolbar/standardbar" };
		doc.hideMenuBar();
		doc.hideObjectBar();
		doc.hideToolFunBar();
		for (String nombre : nombres) assertFalse(nombre, barras.isElementVisible(nombre));
		doc.visibleMenuBar();
		doc.visibleObjectBar();
		doc.visibleToolFunBar();
		for (String nombre : nombres) assertTrue(nombre, barras.isElementVisible(nombre));
	}

	@Test
	public void bloqueaYDesbloqueaLosControladores() throws Exception {
		XModel modelo = UnoRuntime.queryInterface(XModel.class, doc.getXTextDocument());
		doc.lock();
		// Locking and then unlocking in the same test leaves the shared document unlocked for the
		// tests after it.
		assertTrue(modelo.hasControllersLocked());
		doc.unLock();
		assertFalse(modelo.hasControllersLocked());
	}
}
