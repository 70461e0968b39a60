/*
 * Tests that OOXMLReader fills an OOConfig correctly from configuration XML served over HTTP, and
 * that it rejects bad XML with a readable message. A ServidorAdministrativo is started once for
 * the class on a port the system picks. Its getBase() prefixes every served URL and every expected
 * path, so the assertions hold whatever port it gets. The helpers leer, leerServida and rechazo
 * give each read a new reader and an empty OOConfig. The one session string is given both to the
 * server and to every read.
 */
package es.pelvovio.weboffice.joffice.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.pelvovio.weboffice.joffice.config.variables.VariableParagraph;
import es.pelvovio.weboffice.joffice.config.variables.VariableTable;
import es.pelvovio.weboffice.joffice.config.variables.Variables;
import es.pelvovio.weboffice.joffice.config.variables.reutilizables.GestionaVarReutilizables;
import es.pelvovio.weboffice.joffice.document.OODocument;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import servidor.ServidorAdministrativo;

/**
 * Lectura de los XML de configuración que sirve el sustituto de la aplicación
 * administrativa (stubs/web/config), y rechazo de los XML incorrectos.
 */
public class OOXMLReaderTest {

	/**
	 * The server is started with this session and every read sends it; the cookie test builds its
	 * expected "JSESSIONID=" header from it as well.
	 */
	private static final String SESION = "WEBO-SESION-1";

	/**
	 * This field is shared by all tests and set before any of them runs, so getBase() already
	 * returns the address with the real port.
	 */
	private static ServidorAdministrativo servidor;

	@BeforeClass
	public static void arrancarServidor() throws Exception {
		// Port 0 makes the system choose a free port. The server serves stubs/web and stores what
		// it receives in a new temporary directory.
		servidor = new ServidorAdministrativo(0, new File("stubs/web"), new File("target/ComponentesWebOffice.jar"),
				Files.createTempDirectory("recibidos").toFile(), SESION);
		// The server must be started here, before any test builds a URL from getBase().
		servidor.iniciar();
	}

	@AfterClass
	public static void pararServidor() {
		// Stops the one server after the last test of the class has run.
		servidor.parar();
	}

	/** Lee la configuración de la URL con la sesión dada; debe leerse sin errores */
	private static OOConfig leer(String url, String sesion) {
		// A new reader for each call, so no message or config is carried over from an earlier
		// read.
		OOXMLReader lector = new OOXMLReader();
		// readURL fills the OOConfig set here, so it must be set before the read.
		lector.setOOConfig(new OOConfig());
		// The reader's message is used as the failure text, so a failed read reports its own
		// cause.
		assertTrue(lector.getMessage(), lector.readURL(url, sesion));
		return lector.getOOConfig();
	}

	private static OOConfig leerServida(String nombre) {
		return leer(servidor.getBase() + "/config/" + nombre, SESION);
	}

	/** Mensaje con el que el lector rechaza un XML de src/test/resources/config */
	private static String rechazo(String nombre) {
		OOXMLReader lector = new OOXMLReader();
		lector.setOOConfig(new OOConfig());
		// The XML comes from the test classpath as a file or jar URL, not from the server.
		// getResource returns null for a missing name, which ends in a NullPointerException rather
		// than a rejection.
		assertFalse(lector.readURL(OOXMLReaderTest.class.getResource("/config/" + nombre).toString(), SESION));
		return lector.getMessage();
	}

	@Test
	public void edicionDeDocumentoCargadoConVariablesDeTodosLosTipos() {
		OOConfig config = leerServida("edit.xml");

		assertEquals("edit", config.getType());
		// Both the edit permission and the variable replacement permission must be granted for the
		// "edit" type.
		assertTrue(config.isEdicionPermitida() && config.isReemplazoVarPermitido());
		assertEquals(1, config.getCopies());
		assertFalse(config.getAutoSave());
		assertEquals("loaded", config.getSource().getType());
		// The expected path is built from getBase(), so it matches the port the server was given.
		assertEquals(servidor.getBase() + "/docs/plantilla.fodt", config.getSource().getPath());
		assertEquals("7", config.getStorage().getIdDocExp());
		assertEquals("resolucion.odt", config.getStorage().getNombreDoc());
		assertEquals("writer8", config.getStorage().getDefaultType());

		Variables variables = config.getVariables();
		// Mark "#", column separator ";" and row separator "|" are the delimiters the table value
		// in this test uses.
		assertEquals("#", variables.getMark());
		assertEquals(";", variables.getColumnSeparator());
		assertEquals("|", variables.getRowSeparator());
		assertEquals("Default Style", variables.getDefaultFormatTable());
		// Nombres limpios aunque el lector acumule el texto entre etiquetas
		assertEquals(Arrays.asList("LOGO", "EXPEDIENTE", "NOMBRE", "DOMICILIO", "FECHA", "IMPORTE", "TABLA_GASTOS",
				"PARRAFO_INTRO", "PARRAFO_PIE"), variables.getNombresVariables());
		assertEquals("María López García", variables.getVariablesNormal().get(1).getValue(0));
		VariableTable tabla = variables.getVariablesTable().get(0);
		// With ";" between columns and "|" between rows, this value is 3 rows of 2 cells:
		// Concepto/Importe, Tasa/120,00 and Impuesto/380,50.
		assertEquals("Concepto;Importe|Tasa;120,00|Impuesto;380,50", tabla.getValue(0));
		assertEquals("Academic", tabla.getFormatTable());
		assertTrue(tabla.getAutoFit());
		assertEquals(servidor.getBase() + "/img/logo.png", variables.getVariablesImage().get(0).getValue(0));
		// Paragraph variables nest three levels deep: the variable, then its copy (index 0), then
		// the paragraph inside that copy (index 0).
		Paragraph intro = variables.getVariablesParagraph().get(0).getCopyParagraph(0).getParagraph(0);
		Paragraph pie = variables.getVariablesParagraph().get(1).getCopyParagraph(0).getParagraph(0);
		assertEquals("NEGRIT", intro.getStyle());
		assertEquals("J", intro.getAlign());
		assertFalse(intro.getIsProtected());
		assertEquals("CURSIV", pie.getStyle());
		assertEquals("C", pie.getAlign());
		// Protection is read per paragraph: the footer is protected and the intro is not.
		assertTrue(pie.getIsProtected());
		assertTrue(pie.getValue().startsWith("Contra esta resolución"));
	}

	@Test
	public void modosOrigenesCopiasYGuardadoAutomatico() {
		OOConfig vista = leerServida("view.xml");
		assertEquals("view", vista.getType());
		assertFalse(vista.isEdicionPermitida());
		assertTrue(vista.getAutoSave());
		assertFalse(vista.isCopiaLocalPermitida());
		assertEquals("writer_pdf_Export", vista.getStorage().getDefaultType());
		VariableTable tablaSinFormato = vista.getVariables().getVariablesTable().get(0);
		// When a table is read without a format, its format is null and autoFit is false.
		assertNull(tablaSinFormato.getFormatTable());
		assertFalse(tablaSinFormato.getAutoFit());

		OOConfig copias = leerServida("editReplaced.xml");
		assertEquals("editReplaced", copias.getType());
		assertTrue(copias.isEdicionPermitida());
		assertFalse(copias.isReemplazoVarPermitido());
		// With 2 copies, each variable holds one value per copy; index 1 below is the value for
		// the second copy.
		assertEquals(2, copias.getCopies());
		Variables variables = copias.getVariables();
		assertEquals("Juan Pérez Martín", variables.getVariablesNormal().get(1).getValue(1));
		assertEquals("Concepto;Importe|Tasa;75,00", variables.getVariablesTable().get(0).getValue(1));
		assertEquals(servidor.getBase() + "/img/logo.png", variables.getVariablesImage().get(0).getValue(1));
		VariableParagraph pie = variables.getVariablesParagraph().get(1);
		// A paragraph variable keeps one copy paragraph for each copy, so 2 copies give a vector
		// of size 2, and each copy can have its own alignment.
		assertEquals(2, pie.getVector().size());
		assertEquals("D", pie.getCopyParagraph(1).getParagraph(0).getAlign());

		OOConfig plantilla = leerServida("editTemplate.xml");
		assertEquals("editTemplate", plantilla.getType());
		assertEquals(servidor.getBase() + "/expediente/?docExp=20", plantilla.getSource().getPath());
		// The third normal variable carries the reusable-variable name constant, and its value
		// "21;22" is kept exactly as written.
		assertEquals(GestionaVarReutilizables.WEBOFFICE_VAR, plantilla.getVariables().getVariablesNormal().get(2).getName());
		assertEquals("21;22", plantilla.getVariables().getVariablesNormal().get(2).getValue(0));

		OOConfig nuevo = leerServida("new.xml");
		assertEquals("new", nuevo.getSource().getType());
		// The source type ("new") and the mode ("edit") are read independently.
		assertEquals("edit", nuevo.getType());
	}

	@Test
	public void origenAlfrescoDecodificado() {
		Source origen = leerServida("alfresco.xml").getSource();
		assertEquals("loaded_alfresco", origen.getType());
		// Only checks that each repository field is present and not empty, not what it holds.
		for (String dato : new String[] { origen.getLocationAlfresco(), origen.getUserAlfresco(), origen.getPassAlfresco(),
				origen.getRootSpaceAlfresco(), origen.getSpaceStoreAlfresco(), origen.getUuidAlfresco() }) {
			assertNotNull(dato);
			assertFalse(dato.isEmpty());
		}
	}

	/** El lector pide el XML con la cookie JSESSIONID: un servidor que sólo lo entrega con ella */
	@Test
	public void cookieDeSesion() throws Exception {
		// Serves the same bytes as the stub file, so only the cookie check separates success from
		// failure.
		byte[] xml = Files.readAllBytes(new File("stubs/web/config/new.xml").toPath());
		// Binds to loopback on a free port; backlog 0 means the system default.
		HttpServer conSesion = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		conSesion.createContext("/", ex -> {
			// Compares the whole Cookie header exactly, so a request carrying any other cookie
			// alongside it would also get 403.
			boolean valida = ("JSESSIONID=" + SESION).equals(ex.getRequestHeaders().getFirst("Cookie"));
			// A length of -1 sends the 403 with no body.
			ex.sendResponseHeaders(valida ? 200 : 403, valida ? xml.length : -1);
			if (valida) ex.getResponseBody().write(xml);
			ex.close();
		});
		conSesion.start();
		try {
			String url = "http://127.0.0.1:" + conSesion.getAddress().getPort() + "/config/new.xml";
			assertEquals("new", leer(url, SESION).getSource().getType());
			OOXMLReader sinSesion = new OOXMLReader();
			sinSesion.setOOConfig(new OOConfig());
			// With a null session no matching cookie is sent, the server answers 403, and readURL
			// must return false.
			assertFalse(sinSesion.readURL(url, null));
		} finally {
			// Stops in finally, with no delay, so the server is shut down even when an assertion
			// fails.
			conSesion.stop(0);
		}
	}

	@Test
	public void rechazos() {
		// The rejection message must quote the unknown mode 'print'.
		assertTrue(rechazo("modo_inexistente.xml").contains("'print'"));
		assertEquals("Falta alguna etiqueta '<value>' de la variable 'NOMBRE'", rechazo("variable_sin_valor.xml"));

		// El lector acepta vista con origen nuevo; lo rechaza la validación al obtener la configuración
		OODocument documento = new OODocument();
		// The reader accepts this XML; only the validation inside obtenerConfigDesdeXML refuses a
		// new source in view mode, with the second argument left null.
		assertFalse(documento.obtenerConfigDesdeXML(
				OOXMLReaderTest.class.getResource("/config/vista_nuevo.xml").toString(), null, SESION));
		assertEquals("No se puede abrir un Nuevo documento en modo Vista", documento.getErrorMessage());
	}
}
