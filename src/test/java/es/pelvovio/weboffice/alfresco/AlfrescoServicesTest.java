/*
 * Tests the Alfresco document flow. preparar writes a configuration XML whose source path is
 * RUTA_CIFRADA, reads it with OOXMLReader into a fresh OOConfig, copies stubs/alfresco/repositorio
 * into a temporary folder and records the node folder for UUID. One test checks the six fields
 * split from the decrypted path. The others point the location at the copy and then read the
 * document, save it as PDF, or try a wrong password through AlfrescoServices. Each test gets its
 * own copy, so writes from the save test do not reach the others.
 */
package es.pelvovio.weboffice.alfresco;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.pelvovio.weboffice.joffice.config.OOConfig;
import es.pelvovio.weboffice.joffice.config.OOXMLReader;
import es.pelvovio.weboffice.joffice.config.Source;
import es.pelvovio.weboffice.joffice.exception.OOException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Documento Alfresco: la ruta cifrada del XML de configuración, y la lectura y
 * el guardado contra el repositorio sustituto de stubs/alfresco (copiado a una carpeta temporal).
 */
public class AlfrescoServicesTest {

	/** ";stubs/alfresco/repositorio;webo;webo-clave;WebOffice;SpacesStore;<uuid>" cifrada con DES */
	private static final String RUTA_CIFRADA = "Xt8V7DIg+iw1sMgs+ICWkeLjYR1TGdwJKI4IOh1T9aVVI8Jvb0Jsi/l6hhEaM3x23GOXusN9eenYcg1TnKUlPFPc6A+sYMYkQ4zs8Eepp39Rth2Ubcrh7z4Lkttqp7VWJKgDU99t1LY=";
	/**
	 * The UUID has to match both the last field of the decrypted path and the node folder name
	 * inside the repository copy.
	 */
	private static final String UUID = "7b229c2d-8fed-411d-8a16-80ea78abff56";

	@Rule
	public TemporaryFolder temporal = new TemporaryFolder();

	private OOConfig oOConfig;
	private File nodo;

	/** Lee el XML con la ruta cifrada y apunta la configuración a una copia del repositorio */
	@Before
	public void preparar() throws Exception {
		// The TemporaryFolder rule deletes this file and the repository copy after each test.
		File xml = temporal.newFile("alfresco.xml");
		// The source element of type loaded_alfresco carries the encrypted path; the six Source
		// fields checked below come from it.
		Files.write(xml.toPath(), ("<ooconfig>\n<document type=\"edit\" copies=\"1\" autosave=\"false\"/>\n"
				+ "<source type=\"loaded_alfresco\">\n<path>" + RUTA_CIFRADA + "</path>\n</source>\n"
				+ "<storage><path>file:///tmp/x.odt</path><defaulttype>writer8</defaulttype></storage>\n"
				+ "<variables mark=\"#\" columnseparator=\";\" rowseparator=\"|\" defaultformattable=\"Default Style\"/>\n"
				+ "</ooconfig>").getBytes(StandardCharsets.UTF_8));
		OOXMLReader lector = new OOXMLReader();
		oOConfig = new OOConfig();
		lector.setOOConfig(oOConfig);
		// readFile reports failure as false, so a bad XML stops the test here before any
		// repository work.
		assertTrue(lector.readFile(xml));

		Path origen = Paths.get("stubs/alfresco/repositorio");
		Path copia = temporal.newFolder("repositorio").toPath();
		// try-with-resources closes the stream that Files.walk keeps open on the directory tree.
		try (Stream<Path> rutas = Files.walk(origen)) {
			for (Path ruta : (Iterable<Path>) rutas::iterator) {
				// Files.walk lists each directory before its contents, so createDirectories runs
				// before any file is copied into it. The root itself relativizes to an empty path
				// and resolves to copia, which already exists.
				Path destino = copia.resolve(origen.relativize(ruta).toString());
				if (Files.isDirectory(ruta))
					Files.createDirectories(destino);
				else
					Files.copy(ruta, destino);
			}
		}
		// The node lives at <copia>/SpacesStore/WebOffice/<UUID>, so going up three levels reaches
		// copia again.
		nodo = copia.resolve("SpacesStore/WebOffice/" + UUID).toFile();
	}

	@Test
	public void rutaCifradaDaLosSeisCamposAlfresco() {
		Source source = oOConfig.getSource();
		// The decrypted location is relative to the working directory; the other tests replace it
		// with the path of the copy.
		assertEquals("stubs/alfresco/repositorio", source.getLocationAlfresco());
		assertEquals("webo", source.getUserAlfresco());
		assertEquals("webo-clave", source.getPassAlfresco());
		assertEquals("WebOffice", source.getRootSpaceAlfresco());
		assertEquals("SpacesStore", source.getSpaceStoreAlfresco());
		assertEquals(UUID, source.getUuidAlfresco());
	}

	@Test
	public void recuperaElDocumento() throws Exception {
		// Two getParentFile calls go up from the node folder to SpacesStore, and getParent then
		// gives the path of copia as a String.
		oOConfig.getSource().setLocationAlfresco(nodo.getParentFile().getParentFile().getParent());
		byte[] esperado = Files.readAllBytes(new File(nodo, "contenido").toPath());
		assertArrayEquals(esperado, AlfrescoServices.recuperarFichero(oOConfig).getContenido());
	}

	@Test
	public void guardarComoPdfCambiaContenidoNombreYTipo() throws Exception {
		// También como URL file:
		oOConfig.getSource().setLocationAlfresco(nodo.getParentFile().getParentFile().getParentFile().toURI().toString());
		byte[] pdf = "%PDF-1.4 prueba".getBytes(StandardCharsets.US_ASCII);
		// The assertions below expect this filter to write the bytes into contenido, give the
		// document a .pdf name and set the mimetype to application/pdf.
		AlfrescoServices.guardar(oOConfig, pdf, "writer_pdf_Export");

		assertArrayEquals(pdf, Files.readAllBytes(new File(nodo, "contenido").toPath()));
		Properties metadatos = new Properties();
		try (Reader r = new InputStreamReader(new FileInputStream(new File(nodo, "metadatos.properties")), StandardCharsets.UTF_8)) {
			metadatos.load(r);
		}
		assertEquals("informe.pdf", metadatos.getProperty("name"));
		// The content property is compared as one string, so any change to its field order or
		// separators fails the test, not just a different mimetype.
		assertEquals("contentUrl=store://2024/5/17/informe.bin|mimetype=application/pdf|size=9171|encoding=UTF-8|locale=es_ES_",
				metadatos.getProperty("content"));
	}

	@Test
	public void contrasenaIncorrectaRechazada() {
		oOConfig.getSource().setLocationAlfresco(nodo.getParentFile().getParentFile().getParent());
		// Only the password changes, so a failure can come only from authentication.
		oOConfig.getSource().setPassAlfresco("otra");
		try {
			AlfrescoServices.recuperarFichero(oOConfig);
			fail("Sesión abierta con una contraseña incorrecta");
		} catch (OOException e) {
			// The reader wraps the underlying error in an OOException with this fixed message.
			assertEquals("Error al recuperar el documento de Alfresco", e.getMessage());
		}
	}
}
