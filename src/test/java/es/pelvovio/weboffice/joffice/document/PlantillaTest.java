/*
 * Drives one run of template editing mode end to end and checks it from several sides. The class
 * setup appends a note to the template, puts a known string on the system clipboard, presses the
 * replace button and waits for a status label. It then stores the template's text and the
 * preview's text, read-only flag and window in static fields, which the tests only read. The tests
 * compare the preview with the template, check the reusable blocks and the clipboard, then open
 * the results dialog and filter its tables; two further tests exercise the reusable results table
 * and OODocumentStream on their own. Teardown closes the preview window before the template.
 */
package es.pelvovio.weboffice.joffice.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.star.container.XEnumeration;
import com.sun.star.frame.XDesktop;
import com.sun.star.frame.XStorable;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.text.XText;
import com.sun.star.text.XTextDocument;
import com.sun.star.uno.UnoRuntime;

import es.pelvovio.weboffice.Dialogos;
import es.pelvovio.weboffice.joffice.config.variables.reutilizables.VariableReutilizable;
import es.pelvovio.weboffice.ui.swing.ResultadosVariablesDialog;
import es.pelvovio.weboffice.ui.swing.auxiliares.JTableResultados;
import es.pelvovio.weboffice.ui.swing.auxiliares.JTableResultadosReuti;

/**
 * Modo editTemplate (config/editTemplate.xml sobre expediente/20.fodt): el botón de reemplazo
 * guarda lo editado, abre la vista previa con las variables reemplazadas y los bloques
 * reutilizables de los documentos 21 y 22, y deja el estado y el diálogo de resultados.
 */
public class PlantillaTest {

	/**
	 * Known text placed on the clipboard before the replacement, so a test can check that the same
	 * text is still there afterwards.
	 */
	private static final String PORTAPAPELES = "texto del usuario en el portapapeles";

	private static OODocument plantilla;

	/**
	 * Both are captured once in setup: the text of the template's own view, and the text of any
	 * other view, which is taken as the preview.
	 */
	private static String textoPlantilla, textoVistaPrevia;

	/**
	 * Window that holds the preview view; it stays null if no other view was found, and then
	 * teardown skips closing it.
	 */
	private static Window vistaPrevia;

	private static boolean vistaPreviaSoloLectura;

	@BeforeClass
	public static void reemplazar() throws Exception {
		plantilla = Lanzador.lanzar("editTemplate.xml");
		XText texto = plantilla.getXTextDocument().getText();
		// Editing the template before replacing shows whether the preview was built from the
		// edited text: the note must reach the preview while the template keeps its placeholders.
		texto.insertString(texto.getEnd(), "Nota del usuario.", false);
		// The reusable-block test expects exactly this string back on the clipboard after the
		// replacement.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(PORTAPAPELES), null);
		plantilla.getOODocumentShow().buttonReplace.doClick();
		// Polls until estado() finds a status label; the failure message lists the dialog titles
		// seen so far, to show why no result appeared.
		assertTrue("sin resultados; diálogos: " + Dialogos.titulos, Lanzador.esperar(() -> estado() != null));
		for (OODocumentInOut vista : Lanzador.componentes(OODocumentInOut.class)) {
			String t = vista.getDocument().getText().getString();
			// Views are told apart by identity: the one owned by the template's show panel is the
			// template, and every other view is taken as the preview, the last one winning if
			// there are several.
			if (vista == plantilla.getOODocumentShow().getOODocumentInOut()) textoPlantilla = t;
			else {
				textoVistaPrevia = t;
				vistaPreviaSoloLectura = UnoRuntime.queryInterface(XStorable.class, vista.getDocument()).isReadonly();
				vistaPrevia = SwingUtilities.getWindowAncestor(vista);
			}
		}
	}

	@AfterClass
	public static void cerrar() throws Exception {
		Dialogos.cerrarAlAparecer();
		if (vistaPrevia != null) {
			// El aspa de la vista previa: se cierra sin preguntar y sin cerrar la conexión
			vistaPrevia.dispatchEvent(new WindowEvent(vistaPrevia, WindowEvent.WINDOW_CLOSING));
			// Waits until the preview window is disposed before the template itself is closed.
			Lanzador.esperar(() -> !vistaPrevia.isDisplayable());
			Thread.sleep(1000);
		}
		Lanzador.cerrar(plantilla);
	}

	@Test
	public void laVistaPreviaReemplazaLaCopiaYNoLaPlantilla() {
		// 2024/0007 comes from the replaced #EXPEDIENTE# placeholder, which the template must
		// still show in the last assertion; the note appended in setup must appear in both texts.
		assertTrue(textoVistaPrevia, textoVistaPrevia.contains("Propuesta de resolución del expediente 2024/0007"));
		assertTrue(textoVistaPrevia, textoVistaPrevia.contains("Nota del usuario."));
		assertTrue(vistaPreviaSoloLectura);
		assertTrue(textoPlantilla, textoPlantilla.contains("expediente #EXPEDIENTE#") && textoPlantilla.contains("Nota del usuario."));
	}

	@Test
	public void pegaLosBloquesReutilizablesYDevuelveElPortapapeles() throws Exception {
		// Text from the reusable documents must appear, no #REUTILIZABLE_ marker may remain and El
		// secretario must be absent; the clipboard must end up holding the string set in setup.
		assertTrue(textoVistaPrevia, textoVistaPrevia.contains("Reunida la comisión el día 3 de marzo"));
		assertTrue(textoVistaPrevia, textoVistaPrevia.contains("La comisión acuerda por unanimidad informarla favorablemente."));
		assertTrue(textoVistaPrevia, textoVistaPrevia.contains("Las obras solicitadas se ajustan a la normativa"));
		assertFalse(textoVistaPrevia, textoVistaPrevia.contains("#REUTILIZABLE_") || textoVistaPrevia.contains("El secretario"));
		assertEquals(PORTAPAPELES, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	@Test
	public void resultadosConIncidenciasFiltradosYDetallados() throws Exception {
		assertEquals("Reemplazo de variables con incidencias", estado());
		Dialogos.dejarAbiertos();
		// detallarResultados runs on its own thread, so this thread stays free to poll until the
		// dialog's reusable-results table exists.
		new Thread(() -> plantilla.getOODocumentShow().panelInfoActividad.detallarResultados()).start();
		assertTrue(Lanzador.esperar(() -> !Lanzador.componentes(JTableResultadosReuti.class).isEmpty()));
		// Unfiltered, the expected order puts CARGO at row 0 and RESPONSABLE at row 3, which the
		// two flag checks below rely on.
		JTableResultados tabla = Lanzador.componentes(JTableResultados.class).get(0);
		assertEquals("[CARGO, EXPEDIENTE, NOMBRE, RESPONSABLE]", variables(tabla));
		// RESPONSABLE está en el documento y no en el XML; CARGO llegó sin valor del servidor
		assertEquals(false, tabla.getModel().getValueAt(3, JTableResultados.INDICE_COLUMNA_RECIBIDA));
		assertEquals(false, tabla.getModel().getValueAt(0, JTableResultados.INDICE_COLUMNA_CLASE));
		// Filtering changes the rows the model reports, so after Incidencias row 1 is RESPONSABLE;
		// selecting it fills the results dialog's text area with that variable's detail.
		filtrar("Incidencias");
		assertEquals("[CARGO, RESPONSABLE]", variables(tabla));
		SwingUtilities.invokeAndWait(() -> tabla.setRowSelectionInterval(1, 1));
		String detalle = "";
		for (JTextArea a : Lanzador.componentes(JTextArea.class)) {
			if (SwingUtilities.getWindowAncestor(a) instanceof ResultadosVariablesDialog) detalle = a.getText();
		}
		assertTrue(detalle, detalle.contains("no venía indicada por el xml"));
		filtrar("Correctos");
		assertEquals("[EXPEDIENTE, NOMBRE]", variables(tabla));
		JTableResultadosReuti reuti = Lanzador.componentes(JTableResultadosReuti.class).get(0);
		assertEquals(2, reuti.getModel().getRowCount());
		assertEquals(true, reuti.getModel().getValueAt(0, JTableResultadosReuti.INDICE_COLUMNA_REEMPLAZADA));
	}

	@Test
	public void quitarLaFilaSeleccionadaConUnFiltroLaQuitaDeTodosLosModelos() {
		// Three variables: A with both flags false, B and C with both flags true. The correct-only
		// filter leaves B at row 0, which is selected and removed.
		JTableResultadosReuti tabla = new JTableResultadosReuti();
		for (String nombre : new String[] { "REUTILIZABLE_A", "REUTILIZABLE_B", "REUTILIZABLE_C" }) {
			VariableReutilizable variable = new VariableReutilizable(nombre);
			variable.setContenidoFound(!nombre.endsWith("A"));
			variable.setReemplazoCorrecto(!nombre.endsWith("A"));
			tabla.addVariable(variable);
		}
		tabla.aplicarFiltro(JTableResultadosReuti.FILTRO_CORRECTAS);
		tabla.setRowSelectionInterval(0, 0);
		tabla.removeRow(tabla.getFilaSeleccionada());
		// Only C remains under the filter; after switching back to all rows, A and C are left, so
		// the removal also reached the unfiltered rows.
		assertEquals("[[REUTILIZABLE_C, true, null, true]]", ((DefaultTableModel) tabla.getModel()).getDataVector().toString());
		tabla.aplicarFiltro(JTableResultadosReuti.FILTRO_TODOS);
		assertEquals("[[REUTILIZABLE_A, false, null, false], [REUTILIZABLE_C, true, null, true]]",
				((DefaultTableModel) tabla.getModel()).getDataVector().toString());
	}

	@Test
	public void unDocumentoReutilizableQueNoEsDeTextoQuedaCerrado() throws Exception {
		// Una fórmula: el documento que no es de texto que la suite de Writer sabe abrir
		File formula = File.createTempFile("formula", ".mml");
		formula.deleteOnExit();
		Files.write(formula.toPath(), "<math xmlns=\"http://www.w3.org/1998/Math/MathML\"><mi>x</mi></math>".getBytes(StandardCharsets.UTF_8));
		// Built with the same factory that abiertosQueNoSonDeTexto uses to reach the desktop, so
		// both look at the same office.
		OODocumentStream reutilizable = new OODocumentStream(formula.toURI().toURL(), plantilla.getXMultiComponentFactory());
		// A count taken before the load and after the close means any non-text component left open
		// by the load raises the count and fails the last assertion.
		int antes = abiertosQueNoSonDeTexto();
		reutilizable.load();
		reutilizable.close();
		assertFalse(reutilizable.isLoaded());
		assertEquals(antes, abiertosQueNoSonDeTexto());
	}

	private static int abiertosQueNoSonDeTexto() throws Exception {
		// Creates the Desktop service from the template's factory and counts every open component
		// that does not support XTextDocument; a formula counts, a Writer document does not.
		XDesktop escritorio = UnoRuntime.queryInterface(XDesktop.class, UnoRuntime.queryInterface(XMultiServiceFactory.class,
				plantilla.getXMultiComponentFactory()).createInstance("com.sun.star.frame.Desktop"));
		int n = 0;
		for (XEnumeration e = escritorio.getComponents().createEnumeration(); e.hasMoreElements();) {
			if (UnoRuntime.queryInterface(XTextDocument.class, e.nextElement()) == null) n++;
		}
		return n;
	}

	private static void filtrar(String opcion) throws Exception {
		for (JRadioButton b : Lanzador.componentes(JRadioButton.class)) {
			// invokeAndWait clicks on the event thread and returns once the click handlers have
			// run, so the table is filtered before the caller reads it; a label that matches no
			// button does nothing.
			if (opcion.equals(b.getText())) SwingUtilities.invokeAndWait(b::doClick);
		}
	}

	private static String variables(JTableResultados tabla) {
		List<String> nombres = new ArrayList<String>();
		for (int i = 0; i < tabla.getModel().getRowCount(); i++) {
			// Reads the variable column from the model as it stands, so the result follows the
			// active filter; List.toString gives the bracketed form the assertions compare, such
			// as [CARGO, RESPONSABLE].
			nombres.add(tabla.getModel().getValueAt(i, JTableResultados.INDICE_COLUMNA_VARIABLE).toString());
		}
		return nombres.toString();
	}

	/** Texto del estado del reemplazo en la barra de información de la plantilla */
	private static String estado() {
		// Returns the first label in component order whose text starts with either prefix; it
		// returns null until such a label exists, which is the condition setup polls on.
		for (JLabel l : Lanzador.componentes(JLabel.class)) {
			String t = l.getText();
			if (t != null && (t.startsWith("Reemplazo de variables") || t.startsWith("Posibles"))) return t;
		}
		return null;
	}
}
