/*
 * Inserts text, a date, a horizontal rule, an image and a file at the view cursor of the shared
 * edit.xml document. Each test first moves the cursor to the start or end of the document and then
 * checks the document's text or its graphic objects.
 */
package es.pelvovio.weboffice.joffice.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import com.sun.star.beans.XPropertySet;
import com.sun.star.container.XIndexAccess;
import com.sun.star.text.XTextGraphicObjectsSupplier;
import com.sun.star.uno.UnoRuntime;

/** Inserciones por código en el cursor de la vista (OODocumentInsert) */
public class OODocumentInsertTest extends DocumentoAbierto {

	@Test
	public void insertaTextoYFecha() {
		doc.goToEndDocument();
		doc.insertText(", ");
		doc.insertDate();
		String hoy = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		// The date is formatted as day/month/four-digit year, and the expected text has a space
		// after it.
		assertTrue(Lanzador.texto(doc), Lanzador.texto(doc).contains("Firmado: El Secretario General, " + hoy + " "));
	}

	@Test
	public void insertaUnaReglaHorizontal() throws Exception {
		doc.goToEndDocument();
		doc.insertarReglaHorizontal();
		// After the rule is inserted, the paragraph at the cursor has the "Horizontal Line" style.
		assertEquals("Horizontal Line", UnoRuntime.queryInterface(XPropertySet.class, doc.xTextCursor).getPropertyValue("ParaStyleName"));
	}

	@Test
	public void insertaUnaImagen() throws Exception {
		XIndexAccess imagenes = UnoRuntime.queryInterface(XIndexAccess.class,
				UnoRuntime.queryInterface(XTextGraphicObjectsSupplier.class, doc.getXTextDocument()).getGraphicObjects());
		// Counts the images before inserting, because the shared document may already hold some;
		// the check is for exactly one more.
		int nAntes = imagenes.getCount();
		doc.goToEndDocument();
		doc.insertImage(new File("stubs/web/img/logo.png").toURI().toString(), 100, 100);
		assertEquals(nAntes + 1, imagenes.getCount());
	}

	@Test
	public void insertaUnFichero() throws Exception {
		File fichero = File.createTempFile("anexo", ".txt");
		fichero.deleteOnExit();
		Files.write(fichero.toPath(), "Anexo insertado desde fichero".getBytes(StandardCharsets.UTF_8));
		doc.goToStartDocument();
		doc.insertFile(fichero.toURI().toString());
		// The file is inserted at the start, so the document text must begin with the file's
		// content.
		assertTrue(Lanzador.texto(doc), Lanzador.texto(doc).startsWith("Anexo insertado desde fichero"));
	}
}
