package es.pelvovio.weboffice.joffice.document;

import java.io.File;
import java.nio.file.Files;

import es.pelvovio.weboffice.Dialogos;
import servidor.ServidorAdministrativo;

/**
 * Ayuda de pruebas: lanza documentos como el applet (OODocument.lanzarDocumento)
 * contra el servidor administrativo sustituto, con la suite real.
 */
public class Lanzador {

	public static final String SESION = "SESION-PRUEBAS";

	private static ServidorAdministrativo servidor;

	/** Carpeta donde el servidor guarda lo subido */
	public static File recibidos;

	/** @return http://127.0.0.1:puerto del servidor (arrancado una vez) */
	public static synchronized String base() throws Exception {
		if (servidor == null) {
			recibidos = Files.createTempDirectory("recibidos").toFile();
			servidor = new ServidorAdministrativo(0, new File("stubs/web"), new File("target/ComponentesWebOffice.jar"),
					recibidos, SESION);
			servidor.iniciar();
		}
		return servidor.getBase();
	}

	/** Lanza stubs/web/config/&lt;xml&gt; con config/fields.xml y la sesión de pruebas */
	public static OODocument lanzar(String xml) throws Exception {
		new File(System.getProperty("user.home"), ".wo3/FilesTmp").mkdirs();
		Dialogos.cerrarAlAparecer();
		OODocument doc = new OODocument();
		if (!doc.lanzarDocumento(base() + "/config/" + xml, base() + "/config/fields.xml", SESION)) {
			throw new IllegalStateException(doc.getErrorMessage());
		}
		return doc;
	}

	/** Texto del documento */
	public static String texto(OODocument doc) {
		return doc.getXTextDocument().getText().getString();
	}

	/** Cierra como el applet al terminar, sin preguntas */
	public static void cerrar(OODocument doc) {
		if (doc == null) return;
		es.pelvovio.weboffice.util.WebOfficeInformador.setDocumentoModificado(false);
		doc.cerrarWebO();
	}
}
