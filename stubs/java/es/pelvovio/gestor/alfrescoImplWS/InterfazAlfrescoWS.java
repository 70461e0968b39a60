/*
 * SUSTITUTO (stand-in) del cliente del repositorio documental, que no se puede obtener aquí.
 * El repositorio se guarda en ficheros bajo la carpeta que indica location (ruta o URL file:):
 *   <location>/usuarios.properties                       usuario=contraseña
 *   <location>/<spaceStore>/<rootSpace>/<uuid>/contenido   bytes del documento
 *   <location>/<spaceStore>/<rootSpace>/<uuid>/metadatos.properties  name, content (UTF-8)
 */
package es.pelvovio.gestor.alfrescoImplWS;

import es.pelvovio.gestor.GestionDocumentosCompleja;
import es.pelvovio.gestor.util.Fichero;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.alfresco.webservice.types.Reference;
import org.apache.log4j.Logger;

public class InterfazAlfrescoWS implements GestionDocumentosCompleja {

	static Logger logger = Logger.getLogger(InterfazAlfrescoWS.class);

	private static final String FICHERO_USUARIOS = "usuarios.properties";
	private static final String FICHERO_CONTENIDO = "contenido";
	private static final String FICHERO_METADATOS = "metadatos.properties";

	/** Carpeta del espacio de la sesión abierta; null sin sesión */
	private File carpetaEspacio = null;

	public void iniciarSesion(String location, String user, String password, String rootSpace,
			String spaceStore) throws Exception {
		File repositorio = location.startsWith("file:") ? new File(new URI(location)) : new File(location);
		Properties usuarios = leerPropiedades(new File(repositorio, FICHERO_USUARIOS));
		if (user == null || password == null || !password.equals(usuarios.getProperty(user)))
			throw new Exception("Usuario o contraseña incorrectos para el repositorio " + location);
		File espacio = new File(new File(repositorio, spaceStore), rootSpace);
		if (!espacio.isDirectory())
			throw new Exception("No existe el espacio " + spaceStore + "/" + rootSpace);
		carpetaEspacio = espacio;
		logger.info("Sesión abierta en " + espacio.getAbsolutePath() + " como " + user);
	}

	public Reference getReferenciaPorUuid(String uuid) throws Exception {
		carpetaNodo(uuid);
		return new Reference(uuid);
	}

	public void actualizarContenido(Reference referencia, byte[] contenido) throws Exception {
		Files.write(new File(carpetaNodo(referencia.getUuid()), FICHERO_CONTENIDO).toPath(), contenido);
	}

	public Properties recuperarMetadatos(String uuid) throws Exception {
		return leerPropiedades(new File(carpetaNodo(uuid), FICHERO_METADATOS));
	}

	public void actualizarMetadatos(String uuid, Properties metadatos) throws Exception {
		File fichero = new File(carpetaNodo(uuid), FICHERO_METADATOS);
		Properties actuales = leerPropiedades(fichero);
		actuales.putAll(metadatos);
		try (Writer w = new OutputStreamWriter(Files.newOutputStream(fichero.toPath()), StandardCharsets.UTF_8)) {
			actuales.store(w, null);
		}
	}

	public Fichero recuperarFichero(String uuid) throws Exception {
		return new Fichero(Files.readAllBytes(new File(carpetaNodo(uuid), FICHERO_CONTENIDO).toPath()));
	}

	public void terminarSesion() {
		carpetaEspacio = null;
	}

	/** Carpeta del nodo uuid en el espacio de la sesión */
	private File carpetaNodo(String uuid) throws Exception {
		if (carpetaEspacio == null)
			throw new Exception("No hay sesión abierta en el repositorio");
		File nodo = new File(carpetaEspacio, uuid);
		if (uuid == null || uuid.isEmpty() || !nodo.isDirectory())
			throw new FileNotFoundException("No existe el nodo " + uuid);
		return nodo;
	}

	private static Properties leerPropiedades(File fichero) throws Exception {
		Properties propiedades = new Properties();
		try (Reader r = new InputStreamReader(Files.newInputStream(fichero.toPath()), StandardCharsets.UTF_8)) {
			propiedades.load(r);
		}
		return propiedades;
	}
}
