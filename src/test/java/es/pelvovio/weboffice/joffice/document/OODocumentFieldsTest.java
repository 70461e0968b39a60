/*
 * Checks document fields and the replacement of a "#" variable on the shared edit.xml document.
 * Each result is checked through the document text or through the cursor position.
 */
package es.pelvovio.weboffice.joffice.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Campos del documento y reemplazo de una variable (OODocumentFields, OODocumentReplace) */
public class OODocumentFieldsTest extends DocumentoAbierto {

	@Test
	public void leeActualizaYVaAUnCampo() {
		assertTrue(doc.existField("Asunto"));
		assertTrue(doc.existField("DNI"));
		assertFalse(doc.existField("Matricula"));

		assertTrue(doc.updateField("Asunto", "Licencia de obras"));
		assertTrue(doc.updateField("DNI", "12345678Z"));
		assertEquals("Licencia de obras", doc.getValueField("Asunto"));
		assertEquals("12345678Z", doc.getValueField("DNI"));
		assertTrue(Lanzador.texto(doc), Lanzador.texto(doc).contains("Asunto: Licencia de obras"));

		// gotoField puts the view cursor at the end of the "Nombre del interesado: " paragraph,
		// where the field is.
		assertTrue(doc.gotoField("Interesado"));
		assertEquals("Nombre del interesado: |", posicion());
	}

	@Test
	public void reemplazaUnaVariable() throws Exception {
		// Exactly one "#NOMBRE#" is in the text before replacement and none after, while
		// "#DOMICILIO#" is still present.
		assertEquals(1, doc.getOcurrencesVariables("NOMBRE", "#"));
		assertTrue(doc.replaceVariableNormal("NOMBRE", "Ana Ruiz", "#"));
		assertTrue(Lanzador.texto(doc), Lanzador.texto(doc).contains("Interesado: Ana Ruiz, con domicilio"));
		assertEquals(0, doc.getOcurrencesVariables("NOMBRE", "#"));
		assertFalse(doc.existVariable("NOMBRE", "#"));
		assertTrue(doc.existVariable("DOMICILIO", "#"));
	}
}
