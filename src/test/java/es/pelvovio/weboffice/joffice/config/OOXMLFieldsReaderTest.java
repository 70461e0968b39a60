/*
 * Tests OOXMLFieldsReader on the fields XML from three sources: the file served by
 * ServidorAdministrativo from stubs/web with session SESION, a classpath resource with a field
 * that has no text attribute, and an HttpServer that cuts off its first response. Each test gives
 * the reader a fresh OOConfig and then inspects the ConjuntoBloques it fills: three blocks, where
 * blocks 2 and 3 hang from block 1, plus the required flag, value, text and description of fields.
 */
package es.pelvovio.weboffice.joffice.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import es.pelvovio.weboffice.WebOfficeConstantes;
import es.pelvovio.weboffice.joffice.config.fields.BloqueDatos;
import es.pelvovio.weboffice.joffice.config.fields.CampoUsuario;
import es.pelvovio.weboffice.joffice.config.fields.ConjuntoBloques;

import java.io.File;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import servidor.ServidorAdministrativo;

/**
 * Lectura del XML de campos de entrada que sirve el sustituto de la aplicación
 * administrativa (stubs/web/config/fields.xml).
 */
public class OOXMLFieldsReaderTest {

	/**
	 * readURL receives this session; the HttpServer in the third test serves the full file only
	 * when the Cookie header is JSESSIONID=WEBO-SESION-1.
	 */
	private static final String SESION = "WEBO-SESION-1";

	@Test
	public void bloquesEnlazadosPorPadreYCampoObligatorio() throws Exception {
		ServidorAdministrativo servidor = new ServidorAdministrativo(0, new File("stubs/web"),
				new File("target/ComponentesWebOffice.jar"), Files.createTempDirectory("recibidos").toFile(), SESION);
		servidor.iniciar();
		OOXMLFieldsReader lector = new OOXMLFieldsReader();
		lector.setOOConfig(new OOConfig());
		try {
			// The reader's own message is used as the assertion text, so a failed read shows why.
			assertTrue(lector.getMessage(), lector.readURL(servidor.getBase() + "/config/fields.xml", SESION));
		} finally {
			servidor.parar();
		}

		ConjuntoBloques bloques = lector.getOOConfig().getConjuntoBloques();
		assertEquals(3, bloques.getBloques().size());
		BloqueDatos expediente = bloques.obtenerBloque(BigDecimal.ONE);
		BloqueDatos interesado = bloques.obtenerBloque(new BigDecimal(2));
		BloqueDatos firma = bloques.obtenerBloque(new BigDecimal(3));
		// The parent links are checked in both directions: each child points to block 1, and block
		// 1 lists both children.
		assertNull(expediente.getBloquePadre());
		assertSame(expediente, interesado.getBloquePadre());
		assertSame(expediente, firma.getBloquePadre());
		assertEquals(2, expediente.getSubBloques().size());
		assertTrue(expediente.getSubBloques().contains(interesado) && expediente.getSubBloques().contains(firma));
		assertTrue(interesado.getSubBloques().isEmpty());
		// sortFieldsByName is set per block, so parent and child can differ.
		assertTrue(expediente.isSortFieldsByName());
		assertFalse(interesado.isSortFieldsByName());

		CampoUsuario obligatorio = bloques.getCampoByName("Expediente");
		assertTrue(obligatorio.isRequired());
		// A required field with no value in the XML reads as null.
		assertNull(obligatorio.getValue());
		assertEquals("Número del expediente al que pertenece la resolución", obligatorio.getDescription());
		CampoUsuario asunto = bloques.getCampoByName("Asunto");
		assertFalse(asunto.isRequired());
		assertEquals("Licencia de obra menor", asunto.getValue());
		assertEquals("DNI del interesado", bloques.getCampoByName("DNI").getText());
	}

	@Test
	public void campoSinTexto() {
		OOXMLFieldsReader lector = new OOXMLFieldsReader();
		lector.setOOConfig(new OOConfig());
		// readURL also accepts the URL of a classpath resource, so this case needs no server.
		assertFalse(lector.readURL(OOXMLFieldsReaderTest.class.getResource("/config/campo_sin_texto.xml").toString(), SESION));
		// The reader stops at the first missing attribute and reports it with this exact wording.
		assertEquals("El atributo 'text' no existe para el elemento 'field'", lector.getMessage());
	}

	/** La primera descarga se corta tras dos bloques; la alternativa en local vuelve a pedirla con la sesión */
	@Test
	public void alternativaEnLocalConSesionYSinBloquesRepetidos() throws Exception {
		byte[] xml = Files.readAllBytes(new File("stubs/web/config/fields.xml").toPath());
		// Cutting at the start of block 3 leaves the first response holding only blocks 1 and 2.
		int corte = new String(xml, "UTF-8").indexOf("<block id=\"3\"");
		// A one-element array lets the handler lambda increment the request count.
		int[] peticiones = { 0 };
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/", ex -> {
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			// Request 1 gets corte bytes whatever its cookie; later requests get the whole file
			// with the right cookie, and 0 bytes otherwise.
			int largo = peticiones[0]++ == 0 ? corte : ("JSESSIONID=" + SESION).equals(cookie) ? xml.length : 0;
			// With a length of 0 the reply is 403, and -1 tells HttpServer that there is no body.
			ex.sendResponseHeaders(largo > 0 ? 200 : 403, largo > 0 ? largo : -1);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(xml, 0, largo);
			}
		});
		servidor.start();
		// La alternativa escribe en ~/.wo3/FilesTmp, que el applet crea al arrancar
		new File(WebOfficeConstantes.RUTA_COMPLETA_TEMPORALES_FILES).mkdirs();
		OOXMLFieldsReader lector = new OOXMLFieldsReader();
		lector.setOOConfig(new OOConfig());
		try {
			// true here means the local fallback fetched the full file with the session cookie
			// after the cut-off first read.
			assertTrue(lector.readURL("http://127.0.0.1:" + servidor.getAddress().getPort() + "/fields.xml", SESION));
		} finally {
			servidor.stop(0);
		}
		ConjuntoBloques bloques = lector.getOOConfig().getConjuntoBloques();
		// Three blocks in total, and exactly two sub-blocks under block 1, show that blocks 1 and
		// 2 from the cut-off read were not added a second time.
		assertEquals(3, bloques.getBloques().size());
		assertEquals(2, bloques.obtenerBloque(BigDecimal.ONE).getSubBloques().size());
	}
}
