/*
 * Builds the modal, non-resizable About dialog. jbInit sets a fixed 470x240 size with
 * FreeXYLayout, fills the two version labels from WeboConf and places six components at fixed
 * positions; addListeners then wires closing. The Accept button, Enter (through the default
 * button) and Escape all call dispose. The WeboConf values are read once, when the dialog is
 * constructed.
 */
package es.pelvovio.weboffice.ui.swing;

import es.pelvovio.weboffice.conf.WeboConf;
import es.pelvovio.weboffice.swing.CreadorButton;
import es.pelvovio.weboffice.swing.FreeXYConstraints;
import es.pelvovio.weboffice.swing.FreeXYLayout;
import es.pelvovio.weboffice.ui.WeboUI;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Diálogo modal "Acerca de": versiones y fechas de OOProject.jar y de ComponentesWebOffice.jar,
 * con los logotipos que WeboUI declara para él.
 */
public class AcercaDeDialogRev extends JDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * One layout instance serves the whole content pane because it keeps constraints per
	 * component.
	 */
	private final FreeXYLayout xYLayout = new FreeXYLayout();

	private final JLabel labelTitulo = new JLabel("WebOffice", WeboUI.ICONO_WEBOFFICE, SwingConstants.LEFT);
	private final JLabel labelVersionWebo = new JLabel();
	private final JLabel labelVersionComponentes = new JLabel();
	private final JLabel labelLogoOffice = new JLabel(WeboUI.ICONO_ACERCA_DE_LOGO_MEDIO_DERECHA);
	private final JLabel labelLogoInferior = new JLabel(WeboUI.ICONO_ACERCA_DE_LOGO_INFERIOR_IZQUIERDA);

	/**
	 * The cast relies on crearBoton returning a JButton for TIPO_JBUTTON; any other type would
	 * make construction fail with a ClassCastException.
	 */
	private final JButton buttonAceptar = (JButton) CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON, true, WeboUI.ICONO_ACEPTAR,
			WeboUI.ICONO_ACEPTAR_DISABLE, WeboUI.ICONO_ACEPTAR_SOBRE, WeboUI.ICONO_ACEPTAR_SOBRE);

	public AcercaDeDialogRev()
	{
		jbInit();
	}

	private void jbInit()
	{
		this.setTitle("WebOffice: Acerca de ...");
		// The layout goes on the content pane so that the constraints passed to add below reach
		// FreeXYLayout.
		this.getContentPane().setLayout(xYLayout);
		this.setResizable(false);
		// Being modal, showing the dialog blocks the caller until one of the dispose paths runs.
		this.setModal(true);
		// Tamaño fijo para las posiciones absolutas de abajo
		this.setSize(new Dimension(470, 240));
		this.setAlwaysOnTop(true);

		labelTitulo.setFont(WeboUI.fuentePrincipalNegrita);
		// Produces text such as "OOProject.jar: <version> [ <date> ]"; the components label
		// follows the same pattern.
		labelVersionWebo.setText("OOProject.jar: " + WeboConf.obtenerVersionWebo()
				+ " [ " + WeboConf.obtenerFechaWebo() + " ]");
		labelVersionComponentes.setText("ComponentesWebOffice.jar: " + WeboConf.obtenerVersionComponentes()
				+ " [ " + WeboConf.obtenerFechaComponentes() + " ]");
		labelLogoOffice.setBorder(BorderFactory.createEtchedBorder());

		buttonAceptar.setText("Aceptar");

		// Right-hand items end at x 450 (370+80 for the logo, 330+120 for the button), which fits
		// inside the 470-pixel width.
		this.getContentPane().add(labelTitulo, new FreeXYConstraints(15, 15, 270, 30));
		this.getContentPane().add(labelVersionWebo, new FreeXYConstraints(15, 60, 340, 22));
		this.getContentPane().add(labelVersionComponentes, new FreeXYConstraints(15, 85, 340, 22));
		this.getContentPane().add(labelLogoOffice, new FreeXYConstraints(370, 55, 80, 60));
		this.getContentPane().add(labelLogoInferior, new FreeXYConstraints(15, 140, 80, 50));
		this.getContentPane().add(buttonAceptar, new FreeXYConstraints(330, 160, 120, 30));

		addListeners();
	}

	private void addListeners()
	{
		buttonAceptar.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// dispose releases the window and ends the modal wait of whoever showed it.
				dispose();
			}
		});

		// Enter acepta y Escape cierra, como en el resto de diálogos
		getRootPane().setDefaultButton(buttonAceptar);
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog has
		// focus.
		getRootPane().registerKeyboardAction(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
}
