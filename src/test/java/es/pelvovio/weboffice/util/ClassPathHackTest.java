package es.pelvovio.weboffice.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

/** Carga de librerías en el cargador de clases del applet */
public class ClassPathHackTest {

	@Test
	public void hacheCargableLaClaseDeUnJarAnyadido() throws Exception {
		// Cargador como el del applet (URLClassLoader) con sólo las clases del proyecto
		URL clases = ClassPathHack.class.getProtectionDomain().getCodeSource().getLocation();
		URLClassLoader applet = new URLClassLoader(new URL[] { clases }, null);
		Class<?> hack = applet.loadClass(ClassPathHack.class.getName());
		File log4j = new File(org.apache.log4j.Logger.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		hack.getMethod("addFile", File.class).invoke(null, log4j);
		assertEquals(applet, Class.forName("org.apache.log4j.Logger", true, applet).getClassLoader());
	}
}
