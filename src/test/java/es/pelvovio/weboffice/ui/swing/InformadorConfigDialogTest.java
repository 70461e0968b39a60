/*
 * Reads edit.xml through OOXMLReader into a fresh OOConfig and installs it as
 * WebOfficeInformador's configuration. It then checks that the XML Documento tab of the
 * configuration dialog lists the paragraph variable with its raw text.
 */
package es.pelvovio.weboffice.ui.swing;

import static org.junit.Assert.assertTrue;

import java.awt.Container;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.Test;

import es.pelvovio.weboffice.joffice.config.OOConfig;
import es.pelvovio.weboffice.joffice.config.OOXMLReader;
import es.pelvovio.weboffice.joffice.document.Lanzador;
import es.pelvovio.weboffice.util.WebOfficeInformador;

/**
 * Informe de la configuración actual: la pestaña "XML Documento" con la
 * configuración de edit.xml recién leída, antes del reemplazo de variables.
 */
public class InformadorConfigDialogTest {

	@Test
	public void listaLasVariablesDeParrafoAntesDelReemplazo() throws Exception {
		OOXMLReader lector = new OOXMLReader();
		lector.setOOConfig(new OOConfig());
		assertTrue(lector.readURL(Lanzador.base() + "/config/edit.xml", Lanzador.SESION));
		WebOfficeInformador.setConfiguracionXML(lector.getOOConfig());

		// The dialog's content pane holds the tabbed pane first; the first child of the XML
		// Documento tab is a scroll pane whose view is the report's text area.
		JTabbedPane pestanas = (JTabbedPane) new InformadorConfigDialog().getContentPane().getComponent(0);
		JScrollPane panel = (JScrollPane) ((Container) pestanas.getComponentAt(pestanas.indexOfTab("XML Documento"))).getComponent(0);
		String texto = ((JTextArea) panel.getViewport().getView()).getText();
		assertTrue(texto, texto.contains("- PARRAFO_INTRO [ Párrafo ]: Vista la solicitud presentada"));
	}
}
