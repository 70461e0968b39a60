package es.pelvovio.weboffice.util;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Añade librerías en tiempo de ejecución al cargador de clases que cargó el 
 * applet (en Java 17 requiere --add-opens java.base/java.net=ALL-UNNAMED).
 */
public class ClassPathHack {

	/**
	 * Añade el fichero al ClassPath del cargador de clases del applet
	 * @param f Fichero jar (o directorio) a añadir
	 * @throws Exception Si el cargador no admite nuevas URL
	 */
	public static void addFile(File f) throws Exception {
		URL url = f.toURI().toURL();
		URLClassLoader cargador = (URLClassLoader) ClassPathHack.class.getClassLoader();
		Method metodo = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
		metodo.setAccessible(true);
		metodo.invoke(cargador, url);
	}
}
