package es.pelvovio.weboffice;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;

/**
 * Ayuda de pruebas: cierra los diálogos modales que se muestren (como haría el
 * usuario con el aspa) y guarda sus títulos.
 */
public class Dialogos {

	/** Títulos de los diálogos cerrados */
	public static final List<String> titulos = new CopyOnWriteArrayList<String>();

	private static Thread hilo;

	private static volatile boolean activo;

	/** Deja de cerrar diálogos */
	public static void dejarAbiertos() {
		activo = false;
	}

	/** Arranca (una vez) el hilo que cierra los diálogos */
	public static synchronized void cerrarAlAparecer() {
		titulos.clear();
		activo = true;
		if (hilo != null) return;
		hilo = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (activo && w instanceof JDialog && w.isShowing()) {
						titulos.add(String.valueOf(((JDialog) w).getTitle()));
						w.dispose();
					}
				}
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			}
		});
		hilo.setDaemon(true);
		hilo.start();
	}
}
