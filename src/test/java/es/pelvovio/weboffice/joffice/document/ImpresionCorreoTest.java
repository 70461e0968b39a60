package es.pelvovio.weboffice.joffice.document;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

import es.pelvovio.weboffice.Dialogos;

/**
 * Impresión sin diálogo en la impresora PDF (cups-pdf deja el PDF en $HOME/PDF) y envío por
 * correo del original a través de la suite (senddoc llega al cliente sustituto stubs/correo.sh,
 * que deja el adjunto en target/bandeja).
 */
public class ImpresionCorreoTest extends DocumentoAbierto {

	/** Antes del cierre de la base: vuelve a cerrar los diálogos que el correo dejó abiertos */
	@AfterClass
	public static void reactivarDialogos() {
		Dialogos.cerrarAlAparecer();
	}

	@Test
	public void imprimeSinDialogoUnPdf() throws Exception {
		File carpeta = new File(System.getenv("HOME"), "PDF");
		Set<String> antes = new HashSet<String>(Arrays.asList(nombres(carpeta)));
		doc.printDocument();
		assertTrue("ningún PDF nuevo en " + carpeta, Lanzador.esperar(() -> {
			for (String n : nombres(carpeta)) if (n.endsWith(".pdf") && !antes.contains(n)) return true;
			return false;
		}));
	}

	@Test
	public void enviaElOriginalALaBandeja() throws Exception {
		File bandeja = new File("target/bandeja");
		for (String n : nombres(bandeja)) new File(bandeja, n).delete();
		Dialogos.dejarAbiertos();
		new Thread(() -> { try { doc.enviarMail(); } catch (Exception e) { e.printStackTrace(); } }).start();
		assertTrue("sin diálogo de envío", Lanzador.esperar(() -> boton("Adjuntar") != null));
		SwingUtilities.invokeAndWait(() -> boton("Adjuntar").doClick());
		assertTrue("ningún adjunto en " + bandeja, Lanzador.esperar(() -> {
			for (String n : nombres(bandeja)) if (n.endsWith(".odt")) return true;
			return false;
		}));
	}

	private static JButton boton(String texto) {
		for (JButton b : Lanzador.componentes(JButton.class)) if (texto.equals(b.getText())) return b;
		return null;
	}

	private static String[] nombres(File carpeta) {
		String[] n = carpeta.list();
		return n == null ? new String[0] : n;
	}
}
