/*
 * Tests WeboConf against a user.home that limpiar resets before each test: it deletes the
 * installation folder and the java policy file, then recreates the local folders with
 * validarDirectoriosLocales. rutas writes the eight path fields of WeboConf by reflection. The
 * tests then download the components jar from a ServidorAdministrativo, save and reload the
 * configuration, validate a LibreOffice install under OO, and write the policy file.
 */
package es.pelvovio.weboffice.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import es.pelvovio.weboffice.Dialogos;
import es.pelvovio.weboffice.WebOfficeConstantes;
import servidor.ServidorAdministrativo;

/** Configuración del equipo cliente. user.home es target/home (pom). */
public class WeboConfTest {

	/**
	 * validaLaSuiteRealYRechazaUnFicheroAusente expects validation to pass with paths under this
	 * folder, so that test depends on this LibreOffice install being on the test machine.
	 */
	static final String OO = "/usr/lib/libreoffice/program/";

	@Before
	public void limpiar() throws Exception {
		// On a clean build user.home may not exist yet, and the files below are created under it.
		new File(System.getProperty("user.home")).mkdirs();
		borrar(new File(WebOfficeConstantes.RUTA_COMPLETA_INSTALACION));
		new File(WebOfficeConstantes.RUTA_COMPLETA_JAVA_POLICY).delete();
		WeboConf.validarDirectoriosLocales();
	}

	/**
	 * listFiles returns null for plain files and missing paths, which ends the recursion; children
	 * are deleted before their folder because delete does not remove non-empty folders.
	 */
	static void borrar(File f) {
		File[] hijos = f.listFiles();
		if (hijos != null) for (File h : hijos) borrar(h);
		f.delete();
	}

	/** Rutas como las deja el asistente al aceptar */
	static void rutas(String componentes, String exe) throws Exception {
		String[][] valores = { { "ruta_Componentes_WebOffice", componentes }, { "ruta_Exe_OpenOffice", exe },
				{ "ruta_LibOO_Officebean", OO + "classes/officebean.jar" }, { "ruta_LibOO_LibOfficebean", OO + "libofficebean.so" },
				{ "ruta_LibOO_Unoil", OO + "classes/unoil.jar" }, { "ruta_LibOO_Ridl", OO + "classes/ridl.jar" },
				{ "ruta_LibOO_Jurt", OO + "classes/jurt.jar" }, { "ruta_LibOO_Juh", OO + "classes/juh.jar" } };
		for (String[] v : valores) {
			// f.set with a null target only works on static fields; an instance field would throw
			// a NullPointerException here.
			Field f = WeboConf.class.getDeclaredField(v[0]);
			f.setAccessible(true);
			f.set(null, v[1]);
		}
	}

	@Test
	public void descargaLosComponentesDesdeLaUrl() throws Exception {
		// Primer arranque (limpiar): los directorios locales, el de librerías incluido
		assertTrue(new File(WebOfficeConstantes.RUTA_COMPLETA_LIBRERIAS).isDirectory());
		// A 5000-byte jar gives a size that the assertion below can compare exactly after the
		// download.
		File carpeta = Files.createTempDirectory("web").toFile();
		File jar = new File(carpeta, "ComponentesWebOffice.jar");
		Files.write(jar.toPath(), new byte[5000]);
		// Port 0 lets the system choose a free port, and getBase then supplies the real address
		// for the URL.
		ServidorAdministrativo s = new ServidorAdministrativo(0, carpeta, jar, carpeta, "S");
		s.iniciar();
		try {
			WeboConf.validarComponentesWebOffice(s.getBase() + "/ComponentesWebOffice.jar");
		} finally {
			// The server stops even if the download throws, so later tests do not find a port
			// still bound.
			s.parar();
		}
		// An equal length shows the whole body was written to the components path.
		assertEquals(5000, new File(WebOfficeConstantes.RUTA_COMPLETA_COMPONENTES_WEBO).length());
	}

	@Test
	public void guardaYLeeLaConfiguracionDelAsistente() throws Exception {
		rutas("/c/ComponentesWebOffice.jar", OO + "soffice.bin");
		WeboConf.salvarConfiguracion();
		// Blanking the fields after saving makes the values checked below come from the saved
		// file, not from what is already in memory.
		rutas("", "");
		assertTrue(WeboConf.cargarConfiguracionCliente());
		assertEquals("/c/ComponentesWebOffice.jar", WeboConf.getRutaComponentesWebOffice());
		assertEquals(OO + "classes/juh.jar", WeboConf.getRutaLibOOJuh());
		assertEquals(OO + "libofficebean.so", WeboConf.getRutaLibOOLibOfficeBean());
	}

	@Test
	public void validaLaSuiteRealYRechazaUnFicheroAusente() throws Exception {
		File jar = new File(WebOfficeConstantes.RUTA_COMPLETA_COMPONENTES_WEBO);
		jar.getParentFile().mkdirs();
		jar.createNewFile();
		rutas(jar.getPath(), OO + "soffice.bin");
		assertTrue(WeboConf.validarConfiguracion());
		// La versionrc de Debian no declara versión: el applet preguntará
		assertEquals(null, WeboConf.getVersionOO());

		// The failing validation shows a modal error dialog; Dialogos closes it and records its
		// title so the test does not block.
		Dialogos.cerrarAlAparecer();
		rutas(jar.getPath(), OO + "no-existe.bin");
		assertFalse(WeboConf.validarConfiguracion());
		assertEquals("WebOffice: Error validando configuración", Dialogos.titulos.get(0));
		// Stops closing dialogs for later tests; the background thread keeps running but does
		// nothing while inactive.
		Dialogos.dejarAbiertos();
	}

	@Test
	public void escribeElPolicyUnaVezYLoEncuentraDespues() throws Exception {
		rutas("/c/ComponentesWebOffice.jar", OO + "soffice.bin");
		// The first call writes the grant and marks the policy as modified; the second finds the
		// grant already there and returns true without modifying.
		assertTrue(WeboConf.insertPolicy());
		assertTrue(WeboConf.isPolicyModificado());
		String policy = new String(Files.readAllBytes(new File(WebOfficeConstantes.RUTA_COMPLETA_JAVA_POLICY).toPath()));
		assertTrue(policy.contains("grant codeBase \"file:/c/ComponentesWebOffice.jar\""));
		assertTrue(WeboConf.insertPolicy());
		assertFalse(WeboConf.isPolicyModificado());
	}
}
