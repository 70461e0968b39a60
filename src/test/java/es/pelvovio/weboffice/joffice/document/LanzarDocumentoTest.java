package es.pelvovio.weboffice.joffice.document;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LanzarDocumentoTest {

	@Test
	public void abreUnDocumentoDelServidor() throws Exception {
		OODocument doc = Lanzador.lanzar("edit.xml");
		try {
			assertTrue(Lanzador.texto(doc), Lanzador.texto(doc).contains("Resolución del expediente"));
		} finally {
			Lanzador.cerrar(doc);
		}
	}
}
