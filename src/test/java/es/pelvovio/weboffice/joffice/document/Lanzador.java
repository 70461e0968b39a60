package es.pelvovio.weboffice.joffice.document;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.sun.star.beans.XPropertySet;
import com.sun.star.container.XEnumeration;
import com.sun.star.container.XEnumerationAccess;
import com.sun.star.uno.UnoRuntime;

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
		return lanzar(xml, SESION);
	}

	/** Lanza stubs/web/config/&lt;xml&gt; con la sesión indicada (null: sin sesión) */
	public static OODocument lanzar(String xml, String sesion) throws Exception {
		new File(System.getProperty("user.home"), ".wo3/FilesTmp").mkdirs();
		Dialogos.cerrarAlAparecer();
		OODocument doc = new OODocument();
		if (!doc.lanzarDocumento(base() + "/config/" + xml, base() + "/config/fields.xml", sesion)) {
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

	/** Elemento n (párrafo o tabla) del cuerpo del documento, leído por la API de la suite */
	public static XPropertySet parrafo(OODocument doc, int n) throws Exception {
		XEnumeration e = UnoRuntime.queryInterface(XEnumerationAccess.class, doc.getXTextDocument().getText()).createEnumeration();
		for (int i = 0; i < n; i++) e.nextElement();
		return UnoRuntime.queryInterface(XPropertySet.class, e.nextElement());
	}

	/** Componentes de la clase dada en las ventanas visibles (documentos, tablas, botones) */
	public static <T> List<T> componentes(Class<T> tipo) {
		List<T> lista = new ArrayList<T>();
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) buscar(w, tipo, lista);
		}
		return lista;
	}

	private static <T> void buscar(Component c, Class<T> tipo, List<T> lista) {
		if (tipo.isInstance(c)) lista.add(tipo.cast(c));
		if (c instanceof Container) {
			for (Component hijo : ((Container) c).getComponents()) buscar(hijo, tipo, lista);
		}
	}

	/** Espera hasta 60 s a que se cumpla la condición (trabajos que la suite hace por su cuenta) */
	public static boolean esperar(java.util.function.BooleanSupplier condicion) throws InterruptedException {
		for (int i = 0; i < 600; i++) {
			if (condicion.getAsBoolean()) return true;
			Thread.sleep(100);
		}
		return false;
	}
}
