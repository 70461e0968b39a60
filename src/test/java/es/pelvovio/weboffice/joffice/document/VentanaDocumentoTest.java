package es.pelvovio.weboffice.joffice.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import es.pelvovio.weboffice.Dialogos;
import es.pelvovio.weboffice.joffice.config.fields.CampoUsuario;
import es.pelvovio.weboffice.util.WebOfficeInformador;

/**
 * La ventana del documento con edit.xml: Guardar al servidor, campos
 * obligatorios, pregunta de guardado al cerrar (no en modo vista) y panel de campos.
 */
public class VentanaDocumentoTest {

	private OODocument doc;
	private File subido;

	@Before
	public void preparar() throws Exception {
		Lanzador.base();
		subido = new File(Lanzador.recibidos, "resolucion.odt");
		subido.delete();
	}

	@After
	public void cerrar() {
		Lanzador.cerrar(doc);
	}

	/** Pulsa Guardar en el menú Archivo, como el usuario */
	private void guardar() throws Exception {
		SwingUtilities.invokeAndWait(() -> doc.getOODocumentShow().menuItemSaveBD.doClick());
	}

	/** Primer componente de ese tipo dentro del contenedor */
	private static <T> T buscar(Container contenedor, Class<T> tipo) {
		for (Component c : contenedor.getComponents()) {
			if (tipo.isInstance(c)) return tipo.cast(c);
			if (c instanceof Container) {
				T encontrado = buscar((Container) c, tipo);
				if (encontrado != null) return encontrado;
			}
		}
		return null;
	}

	/** En el panel de campos: bloque "Datos del expediente", campo Expediente, teclea el valor */
	private void teclearExpediente(String valor) throws Exception {
		Container panel = doc.getOODocumentShow().getPanelFields();
		JTree arbol = buscar(panel, JTree.class);
		JList<?> lista = buscar(panel, JList.class);
		JTextArea edicion = buscar(panel, JTextArea.class);
		SwingUtilities.invokeAndWait(() -> {
			arbol.setSelectionRow(0);
			for (int i = 0; i < lista.getModel().getSize(); i++) {
				if (((CampoUsuario) lista.getModel().getElementAt(i)).getName().equals("Expediente")) lista.setSelectedIndex(i);
			}
			edicion.setText(valor);
			// La tecla llega a los oyentes del área de edición (sin foco de ventana en Xvfb)
			KeyEvent tecla = new KeyEvent(edicion, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_9, '9');
			for (KeyListener oyente : edicion.getKeyListeners()) oyente.keyReleased(tecla);
		});
	}

	@Test
	public void guardarSubeElDocumentoAlServidorConLaSesion() throws Exception {
		doc = Lanzador.lanzar("edit.xml");
		teclearExpediente("2024/0007");
		guardar();
		assertTrue(Lanzador.esperar(() -> Dialogos.titulos.contains("WebOffice: Documento guardado")));
		try (ZipFile zip = new ZipFile(subido)) {
			String contenido = new String(zip.getInputStream(zip.getEntry("content.xml")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(contenido.contains("Resolución del expediente"));
		}
	}

	@Test
	public void guardarSinSesionLoRechazaElServidor() throws Exception {
		doc = Lanzador.lanzar("edit.xml", null);
		teclearExpediente("2024/0007");
		guardar();
		assertTrue(Lanzador.esperar(() -> Dialogos.titulos.contains("WebOffice: Error guardando documento")));
		assertFalse(subido.exists());
	}

	@Test
	public void campoObligatorioVacioDetieneGuardar() throws Exception {
		doc = Lanzador.lanzar("edit.xml");
		guardar();
		assertTrue(Dialogos.titulos.toString(), Dialogos.titulos.contains("WebOffice: Faltan campos"));
		Thread.sleep(3000); // una subida que no se detuviera iría en su propio hilo
		assertFalse(subido.exists());
	}

	@Test
	public void cerrarModificadoPreguntaSiGuardar() throws Exception {
		doc = Lanzador.lanzar("edit.xml");
		WebOfficeInformador.setDocumentoModificado(false);
		doc.getXTextDocument().getText().getEnd().setString("Texto añadido");
		for (int i = 0; i < 50 && !WebOfficeInformador.isDocumentoModificado(); i++) Thread.sleep(100);
		doc.cerrarWebO();
		// Cerrar la pregunta sin responder equivale a Cancelar: la ventana sigue abierta
		assertTrue(Dialogos.titulos.toString(), Dialogos.titulos.contains("WebOffice: Cambios detectados"));
		assertFalse(doc.isDocumentClosed());
	}

	@Test
	public void cerrarGuardandoSinExitoNoCierraNiPierdeLosCambios() throws Exception {
		doc = Lanzador.lanzar("edit.xml", null);
		teclearExpediente("2024/0007");
		doc.getXTextDocument().getText().getEnd().setString("Texto añadido");
		for (int i = 0; i < 50 && !WebOfficeInformador.isDocumentoModificado(); i++) Thread.sleep(100);
		Dialogos.dejarAbiertos();
		Thread cierre = new Thread(doc::cerrarWebO);
		cierre.start();
		// El usuario responde Guardar; el servidor rechaza la subida sin sesión
		assertTrue(Lanzador.esperar(() -> botonGuardar() != null));
		SwingUtilities.invokeAndWait(() -> botonGuardar().doClick());
		Dialogos.cerrarAlAparecer();
		cierre.join(60000);
		assertTrue(Dialogos.titulos.toString(), Dialogos.titulos.contains("WebOffice: Error guardando documento"));
		assertFalse(doc.isDocumentClosed());
		assertTrue(WebOfficeInformador.isDocumentoModificado());
	}

	/** Botón Guardar de la pregunta de cambios al cerrar, si está a la vista */
	private static JButton botonGuardar() {
		for (JButton b : Lanzador.componentes(JButton.class)) {
			Window w = SwingUtilities.getWindowAncestor(b);
			if ("Guardar".equals(b.getText()) && w instanceof JDialog && "WebOffice: Cambios detectados".equals(((JDialog) w).getTitle())) return b;
		}
		return null;
	}

	@Test
	public void cerrarEnModoVistaNoPregunta() throws Exception {
		WebOfficeInformador.setDocumentoModificado(false); // lo que dejaran otras ventanas de la JVM
		OODocument vista = Lanzador.lanzar("view.xml");
		vista.cerrarWebO();
		assertFalse(Dialogos.titulos.toString(), Dialogos.titulos.contains("WebOffice: Cambios detectados"));
		assertTrue(vista.isDocumentClosed());
	}

	@Test
	public void valorTecleadoEnElPanelDeCamposSeEscribeEnElDocumento() throws Exception {
		doc = Lanzador.lanzar("edit.xml");
		teclearExpediente("2024/0099");
		assertEquals("2024/0099", doc.getValueField("Expediente"));
		assertTrue(Lanzador.texto(doc), Lanzador.texto(doc).contains("Expediente: 2024/0099"));
	}
}
