/*
 * Checks that WebOffice.eliminarFicherosResiduos, called through reflection, empties the temporary
 * files folder and deletes the hidden .tmp files it targets in user.home, while an unrelated .tmp
 * file there survives.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Test;

import es.pelvovio.weboffice.WebOfficeConstantes;

/** Arranque del applet: ficheros residuales */
public class WebOfficeTest {

	@Test
	public void eliminaLosFicherosResiduales() throws Exception {
		File home = new File(System.getProperty("user.home"));
		File tmp = new File(WebOfficeConstantes.RUTA_COMPLETA_TEMPORALES_FILES);
		tmp.mkdirs();
		// One file in the temporary folder and one for each of the three hidden name prefixes in
		// user.home.
		File[] residuos = { new File(tmp, "WebOView1.odt"), new File(home, ".sourceLocal1.tmp"),
				new File(home, ".webOfficeCopy2.tmp"), new File(home, ".webOfficeTemp3.tmp") };
		for (File f : residuos) f.createNewFile();
		File ajeno = new File(home, "documento.tmp");
		ajeno.createNewFile();

		// getDeclaredMethod plus setAccessible lets the test call the method whatever its access
		// modifier.
		Method m = WebOffice.class.getDeclaredMethod("eliminarFicherosResiduos");
		m.setAccessible(true);
		m.invoke(new WebOffice());

		// The folder must still exist and be empty: list would return null for a deleted folder,
		// which fails this assertion.
		assertArrayEquals(new String[0], tmp.list());
		for (File f : residuos) assertEquals(f.getName(), false, f.exists());
		// The file without a leading dot shows that deletion picks files by name, not just by the
		// .tmp ending.
		assertEquals(true, ajeno.exists());
	}
}
