package es.pelvovio.weboffice.ui.swing.auxiliares;

import java.awt.Desktop;
import java.net.URI;

/**
 * Abre direcciones web en el navegador del escritorio.
 */
public class HyperLinker {

	/**
	 * Muestra la URL en el navegador del sistema. Una URL nula o vacía no hace nada.
	 * @param url Dirección a mostrar
	 */
	public static void displayURL(String url) {
		if (url == null || url.equals("")) return;
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			System.out.println("- [ Error ] No se pudo abrir la dirección: " + url);
			e.printStackTrace();
		}
	}
}
