/*
 * Applies character formatting, paragraph alignment and page orientation through OODocument on the
 * shared edit.xml document. Each result is then read back from the suite's own properties. The
 * paragraph and the page style are reached by position in the body, through Lanzador.parrafo.
 */
package es.pelvovio.weboffice.joffice.document;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.sun.star.awt.FontSlant;
import com.sun.star.awt.FontUnderline;
import com.sun.star.awt.FontWeight;
import com.sun.star.beans.XPropertySet;
import com.sun.star.container.XNameAccess;
import com.sun.star.style.ParagraphAdjust;
import com.sun.star.style.XStyleFamiliesSupplier;
import com.sun.star.uno.UnoRuntime;

/** Formato del texto y orientación de la página (OODocumentFormat, OODocumentProperty) */
public class OODocumentFormatTest extends DocumentoAbierto {

	@Test
	public void formateaLaSeleccion() throws Exception {
		doc.selectParagraph(1);
		doc.fontType("DejaVu Serif");
		doc.fontHeight(20);
		doc.fontBold(true);
		doc.fontItalic(true);
		doc.fontUnderline(true);
		// The second body element, read after formatting the whole paragraph, so its character
		// properties reflect the selection. The same property set is read again after the next
		// changes.
		XPropertySet parrafo = Lanzador.parrafo(doc, 1);
		assertEquals("DejaVu Serif", parrafo.getPropertyValue("CharFontName"));
		// CharHeight and CharWeight are compared as floats with a tolerance of 0.01.
		assertEquals(20f, (Float) parrafo.getPropertyValue("CharHeight"), 0.01f);
		assertEquals(FontWeight.BOLD, (Float) parrafo.getPropertyValue("CharWeight"), 0.01f);
		assertEquals(FontSlant.ITALIC, parrafo.getPropertyValue("CharPosture"));
		assertEquals(FontUnderline.SINGLE, parrafo.getPropertyValue("CharUnderline"));

		doc.fontBold(false);
		doc.fontItalic(false);
		doc.fontUnderline(false);
		assertEquals(FontWeight.NORMAL, (Float) parrafo.getPropertyValue("CharWeight"), 0.01f);
		assertEquals(FontSlant.NONE, parrafo.getPropertyValue("CharPosture"));
		assertEquals(FontUnderline.NONE, parrafo.getPropertyValue("CharUnderline"));
	}

	@Test
	public void alineaElParrafo() throws Exception {
		doc.selectParagraph(1);
		XPropertySet parrafo = Lanzador.parrafo(doc, 1);
		doc.alignRight();
		// Each alignment call is checked right away on the same paragraph: right, center, block
		// (justified), then left.
		assertEquals(ParagraphAdjust.RIGHT_value, ajuste(parrafo));
		doc.alignCenter();
		assertEquals(ParagraphAdjust.CENTER_value, ajuste(parrafo));
		doc.alignJustified();
		assertEquals(ParagraphAdjust.BLOCK_value, ajuste(parrafo));
		doc.alignLeft();
		assertEquals(ParagraphAdjust.LEFT_value, ajuste(parrafo));
	}

	@Test
	public void cambiaLaOrientacionDeLaPagina() throws Exception {
		doc.orientationLandscape();
		assertEquals(Boolean.TRUE, estiloDePagina().getPropertyValue("IsLandscape"));
		doc.orientationPortrait();
		assertEquals(Boolean.FALSE, estiloDePagina().getPropertyValue("IsLandscape"));
	}

	private static int ajuste(XPropertySet parrafo) throws Exception {
		Object valor = parrafo.getPropertyValue("ParaAdjust");
		// ParaAdjust may come back as the enum or as a number, so both are reduced to the int
		// value of the enum.
		return valor instanceof ParagraphAdjust ? ((ParagraphAdjust) valor).getValue() : ((Number) valor).intValue();
	}

	private static XPropertySet estiloDePagina() throws Exception {
		// The page style is the one named on the first body element; its IsLandscape flag shows
		// the orientation.
		String nombre = (String) Lanzador.parrafo(doc, 0).getPropertyValue("PageStyleName");
		XNameAccess estilos = UnoRuntime.queryInterface(XNameAccess.class, UnoRuntime.queryInterface(XStyleFamiliesSupplier.class,
				doc.getXTextDocument()).getStyleFamilies().getByName("PageStyles"));
		return UnoRuntime.queryInterface(XPropertySet.class, estilos.getByName(nombre));
	}
}
