package es.pelvovio.weboffice.joffice.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Movimientos del cursor de la vista, recuentos y palabras (OODocumentPosition) */
public class OODocumentPositionTest extends DocumentoAbierto {

	@Test
	public void mueveElCursorDeLaVista() {
		String interesado = "Interesado: #NOMBRE#, con domicilio en #DOMICILIO#.";
		doc.goToStartDocument();
		assertTrue(doc.goToNextParagraph());
		doc.goToEndOfWord();
		assertEquals("Interesado|: #NOMBRE#, con domicilio en #DOMICILIO#.", posicion());
		assertTrue(doc.goToNextWord());
		assertTrue(doc.goToNextWord());
		assertEquals("Interesado: #NOMBRE#, |con domicilio en #DOMICILIO#.", posicion());
		assertTrue(doc.goToPreviousWord());
		doc.goToEndOfWord();
		assertEquals("Interesado: #NOMBRE|#, con domicilio en #DOMICILIO#.", posicion());
		doc.goToStartOfWord();
		assertEquals("Interesado: #|NOMBRE#, con domicilio en #DOMICILIO#.", posicion());
		doc.goToEndOfParagraph();
		assertEquals(interesado + "|", posicion());
		doc.goToStartOfSentence();
		assertEquals("|" + interesado, posicion());
		doc.goToEndOfSentence();
		assertEquals(interesado + "|", posicion());
		assertTrue(doc.goToNextSentence());
		assertEquals("|Relación de gastos:", posicion());
		doc.goToEndOfSentence();
		assertTrue(doc.goToPreviousSentence());
		assertEquals("|Relación de gastos:", posicion());
		assertTrue(doc.previousParagraph());
		doc.goToEndOfWord();
		doc.goToStartOfParagraph();
		assertEquals("|" + interesado, posicion());
		doc.goToEndDocument();
		assertEquals("Firmado: El Secretario General|", posicion());
	}

	@Test
	public void cuentaYDevuelvePalabras() {
		// 12 párrafos de una frase en el texto principal (la tabla tiene su propio texto) y 31
		// palabras: las 38 de la barra de estado de la suite menos las 4 de la tabla y las 3 del
		// valor del campo de usuario Firmante, que el cursor salta como un solo carácter
		assertEquals(12, doc.getNumberOfParagraph());
		assertEquals(12, doc.getNumberOfSentence());
		assertEquals(31, doc.getNumberOfWords());
		doc.goToStartDocument();
		assertEquals("domicilio", doc.getWord(1, 3));
	}
}
