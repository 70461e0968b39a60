package es.pelvovio.weboffice.joffice.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

import com.sun.star.frame.XFrame;
import com.sun.star.frame.XModel;
import com.sun.star.frame.XStorable;
import com.sun.star.uno.UnoRuntime;

import es.pelvovio.weboffice.WebOfficeConstantes;
import es.pelvovio.weboffice.joffice.exception.OOException;

/**
 * Apertura del documento: cargado del servidor, nuevo, de Alfresco, modo vista
 * y guardado automático, lanzados como el applet.
 */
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

	@Test
	public void cargarCierraElFicheroYAvisaSiNoSePuedeAbrir() throws Exception {
		// The canonical form resolves symlinks, so it can be compared with the canonical targets
		// of /proc/self/fd.
		File copia = File.createTempFile("plantilla", ".fodt").getCanonicalFile();
		copia.deleteOnExit();
		// The test loads a copy, so the stub under stubs/web is never held open or changed.
		Files.copy(new File("stubs/web/docs/plantilla.fodt").toPath(), copia.toPath(), StandardCopyOption.REPLACE_EXISTING);
		OODocument doc = Lanzador.lanzar("edit.xml");
		try {
			doc.loadDocument(copia.toURI().toString());
			// /proc/self/fd lists this process's open descriptors. If none of them resolves to the
			// copy, loadDocument released the file after loading it (this check is Linux only).
			for (File abierto : new File("/proc/self/fd").listFiles()) assertNotEquals(copia, abierto.getCanonicalFile());
			try {
				// Loading a file that does not exist must throw OOException.
				doc.loadDocument(new File(copia.getParentFile(), "no-existe.odt").toURI().toString());
				fail("la carga de un fichero que no existe no avisa");
			} catch (OOException e) {
				// After the failed load, the document that was already loaded must still be shown.
				assertTrue(Lanzador.texto(doc), Lanzador.texto(doc).contains("Resolución del expediente"));
			}
		} finally {
			Lanzador.cerrar(doc);
		}
	}

	@Test
	public void abreUnDocumentoNuevoEnBlanco() throws Exception {
		OODocument doc = Lanzador.lanzar("new.xml");
		try {
			assertEquals("", Lanzador.texto(doc));
		} finally {
			Lanzador.cerrar(doc);
		}
	}

	@Test
	public void abreUnDocumentoDeAlfresco() throws Exception {
		OODocument doc = Lanzador.lanzar("alfresco.xml");
		try {
			assertTrue(Lanzador.texto(doc), Lanzador.texto(doc).contains("Documento guardado en el repositorio documental"));
		} finally {
			Lanzador.cerrar(doc);
		}
	}

	@Test
	public void modoVistaQuedaSoloLecturaSobreSuCopiaTemporal() throws Exception {
		// The file is deleted first, so isFile afterwards proves this launch created it.
		File temporal = new File(WebOfficeConstantes.RUTA_COMPLETA_TEMPORALES_FILES, "resolucion.odt");
		temporal.delete();
		OODocument doc = Lanzador.lanzar("view.xml");
		try {
			// The frame is reached through the dispatch provider of the view, and its controller
			// gives the model of the open document.
			XFrame frame = UnoRuntime.queryInterface(XFrame.class, doc.getOODocumentShow().getDispatchProvider());
			XModel modelo = frame.getController().getModel();
			assertTrue(UnoRuntime.queryInterface(XStorable.class, modelo).isReadonly());
			assertTrue(temporal.isFile());
			// The model's URL shows the document was opened from the temporary copy in FilesTmp,
			// not from the server.
			assertTrue(modelo.getURL(), modelo.getURL().endsWith("/FilesTmp/resolucion.odt"));
			// Variables are replaced even in view mode.
			assertTrue(Lanzador.texto(doc).contains("María López García"));
		} finally {
			Lanzador.cerrar(doc);
		}
	}

	@Test
	public void guardadoAutomaticoSubeElPdfAlServidor() throws Exception {
		// Calling base() first starts the server and sets recibidos, which is null until that
		// call.
		Lanzador.base();
		File subido = new File(Lanzador.recibidos, "resolucion.pdf");
		subido.delete();
		OODocument doc = Lanzador.lanzar("view.xml");
		try {
			// This runs right after lanzar with no waiting, so the upload must have finished
			// before lanzar returned.
			assertTrue(subido.isFile());
			// The first 4 bytes are decoded as ISO-8859-1, one character per byte, and must be the
			// "%PDF" file header.
			assertEquals("%PDF", new String(Files.readAllBytes(subido.toPath()), 0, 4, "ISO-8859-1"));
		} finally {
			Lanzador.cerrar(doc);
		}
	}
}
