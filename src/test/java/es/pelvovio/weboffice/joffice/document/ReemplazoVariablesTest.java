/*
 * Opens one document from editReplaced.xml for the whole class and checks the automatic variable
 * replacement through the office API: text, tables, images and paragraph formatting. Text is found
 * with buscar, a document-wide search; the range it returns also carries the character and
 * paragraph properties checked in the last test. One test instead builds a second document in a
 * window without tools, from edit.xml and a local template. It replaces that document's variables
 * directly and closes it in a finally block, leaving the class document open.
 */
package es.pelvovio.weboffice.joffice.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.star.awt.FontUnderline;
import com.sun.star.awt.FontWeight;
import com.sun.star.beans.XPropertySet;
import com.sun.star.container.XIndexAccess;
import com.sun.star.container.XNameAccess;
import com.sun.star.style.ParagraphAdjust;
import com.sun.star.text.XTextGraphicObjectsSupplier;
import com.sun.star.text.XTextRange;
import com.sun.star.text.XTextTable;
import com.sun.star.text.XTextTablesSupplier;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.XSearchDescriptor;
import com.sun.star.util.XSearchable;

/**
 * Reemplazo automático de variables con editReplaced.xml: dos copias, y
 * variables normales, de tabla, de imagen y de párrafo (estilo, alineación y protección).
 */
public class ReemplazoVariablesTest {

	/**
	 * Shared by every test, opened once before them and closed once after all of them.
	 */
	private static OODocument doc;

	@BeforeClass
	public static void lanzar() throws Exception {
		doc = Lanzador.lanzar("editReplaced.xml");
	}

	@AfterClass
	public static void cerrar() {
		Lanzador.cerrar(doc);
	}

	/** Primer texto encontrado en todo el documento (también en tablas), o null */
	private static XTextRange buscar(String texto) {
		XSearchable xSearchable = UnoRuntime.queryInterface(XSearchable.class, doc.getXTextDocument());
		XSearchDescriptor descriptor = xSearchable.createSearchDescriptor();
		descriptor.setSearchString(texto);
		return UnoRuntime.queryInterface(XTextRange.class, xSearchable.findFirst(descriptor));
	}

	private static XPropertySet propiedades(Object objeto) {
		// UNO's queryInterface returns null when the object does not support XPropertySet.
		return UnoRuntime.queryInterface(XPropertySet.class, objeto);
	}

	@Test
	public void normalesReemplazadasEnCadaCopia() throws Exception {
		String texto = Lanzador.texto(doc);
		assertTrue(texto, texto.contains("Resolución del expediente 2024/0007"));
		// Both expediente numbers must appear because the document holds two copies, each replaced
		// with its own values.
		assertTrue(texto, texto.contains("Resolución del expediente 2024/0008"));
		assertTrue(texto, texto.contains("Interesado: Juan Pérez Martín, con domicilio en Plaza de España 3, Palencia."));
		assertTrue(buscar("5 de marzo de 2024") != null);
		// No # anywhere means every #NAME# placeholder in both copies was replaced.
		assertNull(buscar("#"));
	}

	@Test
	public void tablasCreadasEnCadaCopia() throws Exception {
		XIndexAccess tablas = UnoRuntime.queryInterface(XIndexAccess.class,
				UnoRuntime.queryInterface(XTextTablesSupplier.class, doc.getXTextDocument()).getTextTables());
		// A set, so identical B2 values from different tables collapse; the assertion only needs
		// both amounts to appear somewhere.
		Set<String> celdasB2 = new HashSet<String>();
		for (int i = 0; i < tablas.getCount(); i++) {
			XTextTable tabla = UnoRuntime.queryInterface(XTextTable.class, tablas.getByIndex(i));
			celdasB2.add(UnoRuntime.queryInterface(XTextRange.class, tabla.getCellByName("B2")).getString());
		}
		// Four tables in the whole document, counted across both copies.
		assertEquals(4, tablas.getCount());
		assertTrue(celdasB2.toString(), celdasB2.contains("120,00") && celdasB2.contains("75,00"));
	}

	@Test
	public void imagenInsertadaEnCadaCopia() throws Exception {
		XNameAccess imagenes = UnoRuntime.queryInterface(XTextGraphicObjectsSupplier.class, doc.getXTextDocument()).getGraphicObjects();
		// One graphic object is expected for each of the two copies.
		assertEquals(2, imagenes.getElementNames().length);
	}

	@Test
	public void reemplazaEnUnaVentanaSinHerramientas() throws Exception {
		OODocument sinHerramientas = new OODocument();
		// The template is read from the local stubs folder as a file: URI rather than from the
		// server.
		String plantilla = new File("stubs/web/docs/plantilla.fodt").toURI().toString();
		assertTrue(sinHerramientas.obtenerConfigDesdeXML(Lanzador.base() + "/config/edit.xml", plantilla, Lanzador.SESION));
		try {
			sinHerramientas.mostrarInterfaz(false);
			sinHerramientas.loadDocument(plantilla);
			// Called directly with the document itself, and the text is read straight afterwards.
			sinHerramientas.getOODocumentShow().replaceVariables(sinHerramientas);
			assertTrue(Lanzador.texto(sinHerramientas), Lanzador.texto(sinHerramientas).contains("Interesado: María López García,"));
		} finally {
			// Como la vista previa de plantilla, otra ventana sin herramientas: se cierra sin
			// terminar la suite, que sigue con el documento de la clase
			sinHerramientas.setIsVistaPrevia(true);
			sinHerramientas.cerrarWebO();
		}
	}

	@Test
	public void parrafosConEstiloAlineacionYProteccion() throws Exception {
		XPropertySet intro1 = propiedades(buscar("se resuelve conceder la licencia"));
		// CharWeight is a float, so the bold check allows a 0.1 tolerance; ParaAdjust comes back
		// as a Short and is compared with the enum's int value.
		assertEquals(FontWeight.BOLD, ((Float) intro1.getPropertyValue("CharWeight")).floatValue(), 0.1);
		assertEquals(ParagraphAdjust.BLOCK.getValue(), ((Short) intro1.getPropertyValue("ParaAdjust")).intValue());

		XPropertySet intro2 = propiedades(buscar("se resuelve denegar la licencia"));
		assertEquals(FontWeight.BOLD, ((Float) intro2.getPropertyValue("CharWeight")).floatValue(), 0.1);
		assertEquals(FontUnderline.SINGLE, ((Short) intro2.getPropertyValue("CharUnderline")).shortValue());
		assertEquals(ParagraphAdjust.LEFT.getValue(), ((Short) intro2.getPropertyValue("ParaAdjust")).intValue());

		XPropertySet pie1 = propiedades(buscar("recurso de reposición"));
		assertEquals(ParagraphAdjust.CENTER.getValue(), ((Short) pie1.getPropertyValue("ParaAdjust")).intValue());
		// The range's TextSection property gives the section that holds the footer text, and both
		// footers must lie in a protected section.
		assertEquals(Boolean.TRUE, propiedades(pie1.getPropertyValue("TextSection")).getPropertyValue("IsProtected"));
		XPropertySet pie2 = propiedades(buscar("recurso de alzada"));
		assertEquals(Boolean.TRUE, propiedades(pie2.getPropertyValue("TextSection")).getPropertyValue("IsProtected"));
	}
}
