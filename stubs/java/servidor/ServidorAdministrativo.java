/*
 * SUSTITUTO (stand-in) de la aplicación web administrativa, que no forma parte
 * del proyecto. Servidor HTTP mínimo (com.sun.net.httpserver) ligado a 127.0.0.1
 * que sirve por GET una carpeta de stubs/ (la página JNLP del applet, los XML de
 * configuración y de campos, los documentos y las imágenes), el jar de
 * componentes firmado, y recibe la subida de documentos del servlet de subida.
 *
 * Ajustes (propiedades del sistema):
 *   servidor.puerto     puerto de escucha (8090)
 *   servidor.carpeta    carpeta servida (stubs/web)
 *   servidor.jar        ComponentesWebOffice.jar firmado (target/firmado/ComponentesWebOffice.jar)
 *   servidor.sesion     JSESSIONID esperado en la subida (WEBO-SESION-1)
 *   servidor.recibidos  carpeta donde se guardan los documentos subidos (target/recibidos)
 *
 * En los .jnlp y .xml servidos, @SERVIDOR@ se sustituye por http://127.0.0.1:<puerto>
 * y @SESION@ por el JSESSIONID esperado. Un GET sobre una carpeta con el parámetro
 * docExp=<id> sirve el fichero de esa carpeta cuyo nombre sin extensión es <id>.
 */
package servidor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServidorAdministrativo {

	private final HttpServer servidor;
	private final File carpeta;
	private final File jar;
	private final File recibidos;
	private final String sesion;
	private final String base;

	public ServidorAdministrativo(int puerto, File carpeta, File jar, File recibidos, String sesion) throws IOException {
		this.carpeta = carpeta;
		this.jar = jar;
		this.recibidos = recibidos;
		this.sesion = sesion;
		this.servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		this.base = "http://127.0.0.1:" + servidor.getAddress().getPort();
		servidor.createContext("/", this::atender);
	}

	public static void main(String[] args) throws IOException {
		ServidorAdministrativo s = new ServidorAdministrativo(
				Integer.parseInt(System.getProperty("servidor.puerto", "8090")),
				new File(System.getProperty("servidor.carpeta", "stubs/web")),
				new File(System.getProperty("servidor.jar", "target/firmado/ComponentesWebOffice.jar")),
				new File(System.getProperty("servidor.recibidos", "target/recibidos")),
				System.getProperty("servidor.sesion", "WEBO-SESION-1"));
		s.iniciar();
		System.out.println("Servidor administrativo (sustituto) en " + s.getBase());
	}

	public void iniciar() {
		servidor.start();
	}

	public void parar() {
		servidor.stop(0);
	}

	/** @return http://127.0.0.1:puerto */
	public String getBase() {
		return base;
	}

	/** Parámetro de la query (separada por ';' o '&') o null */
	private static String parametro(String query, String nombre) {
		if (query == null) return null;
		for (String par : query.split("[;&]")) {
			if (par.startsWith(nombre + "=")) return par.substring(nombre.length() + 1);
		}
		return null;
	}

	private void atender(HttpExchange ex) throws IOException {
		try {
			String ruta = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getQuery();
			if (ex.getRequestMethod().equals("POST") || ex.getRequestMethod().equals("PUT")) {
				recibir(ex, query);
				return;
			}
			File f = ruta.endsWith("/" + jar.getName()) ? jar : new File(carpeta, ruta);
			String id = parametro(query, "docExp");
			if (f.isDirectory() && id != null) {
				File[] candidatos = f.listFiles((d, n) -> n.replaceFirst("\\.[^.]*$", "").equals(id));
				f = (candidatos != null && candidatos.length > 0) ? candidatos[0] : null;
			}
			if (f == null || !f.isFile() || !f.getCanonicalPath().startsWith(carpeta.getCanonicalPath()) && f != jar) {
				responder(ex, 404, "No encontrado".getBytes(StandardCharsets.UTF_8), "text/plain");
				return;
			}
			byte[] datos = Files.readAllBytes(f.toPath());
			String tipo = "application/octet-stream";
			if (f.getName().endsWith(".jnlp") || f.getName().endsWith(".xml")) {
				datos = new String(datos, StandardCharsets.UTF_8).replace("@SERVIDOR@", base)
						.replace("@SESION@", sesion).getBytes(StandardCharsets.UTF_8);
				tipo = f.getName().endsWith(".jnlp") ? "application/x-java-jnlp-file" : "text/xml; charset=UTF-8";
			}
			responder(ex, 200, datos, tipo);
		} catch (Exception e) {
			e.printStackTrace();
			responder(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
		}
	}

	/** Subida: ?docExp=<id>;nombDoc=<nombre> con la cookie JSESSIONID de la sesión */
	private void recibir(HttpExchange ex, String query) throws IOException {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		String nombre = parametro(query, "nombDoc");
		if (cookie == null || !cookie.contains("JSESSIONID=" + sesion)) {
			responder(ex, 403, "Sesion no valida".getBytes(StandardCharsets.UTF_8), "text/plain");
			return;
		}
		if (nombre == null || parametro(query, "docExp") == null) {
			responder(ex, 400, "Faltan docExp o nombDoc".getBytes(StandardCharsets.UTF_8), "text/plain");
			return;
		}
		byte[] datos;
		try (InputStream in = ex.getRequestBody()) {
			datos = in.readAllBytes();
		}
		recibidos.mkdirs();
		Files.write(new File(recibidos, new File(nombre).getName()).toPath(), datos);
		System.out.println("Documento recibido: " + nombre + " (" + datos.length + " bytes)");
		responder(ex, 200, "OK".getBytes(StandardCharsets.UTF_8), "text/plain");
	}

	private static void responder(HttpExchange ex, int codigo, byte[] datos, String tipo) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tipo);
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(datos.length));
			ex.sendResponseHeaders(codigo, -1);
			return;
		}
		ex.sendResponseHeaders(codigo, datos.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(datos);
		}
	}
}
