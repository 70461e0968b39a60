/*
 * Renders each CampoUsuario in a list as a label whose font, colour and icon show the field's
 * state: required fields are bold, required fields left blank get red text, and fields not present
 * in the document get a distinct icon. One label instance draws every row.
 */
package es.pelvovio.weboffice.ui.swing.renderers;

import es.pelvovio.weboffice.joffice.config.fields.CampoUsuario;
import es.pelvovio.weboffice.ui.WeboUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class CamposListRenderer extends JLabel implements ListCellRenderer {

	private static final long serialVersionUID = 5603652172038367947L;
	private Color colorDeFondo;
	private Color colorDeLetra;
	private Font fuente;
	private boolean bCampoObligatorio = false;
	private boolean bCampoObligatorioSinRellenar = false;
	private boolean bCampoPresenteEnDocumento = true;
	CampoUsuario campoUsuario;

	public CamposListRenderer() {
		setOpaque(true);
	}
	
	public Component getListCellRendererComponent(JList list,
			Object value, int index, boolean isSelected, boolean cellHasFocus) {
		
		// A null list entry yields null instead of this label.
		if (value == null) return null;
		
		// The same label draws every row, so the previous row's flags are cleared before this one
		// is read.
		campoUsuario = null;
		bCampoObligatorio = false;
		bCampoObligatorioSinRellenar = false;
		bCampoPresenteEnDocumento = true;
		
		if (value instanceof CampoUsuario){
			campoUsuario = (CampoUsuario) value;
			bCampoPresenteEnDocumento = campoUsuario.isPresente();
			bCampoObligatorio = campoUsuario.isRequired();
			// A value that trims to empty counts as unfilled, so a required field whose value is "
			// " is drawn in red bold text.
			if (bCampoObligatorio && (campoUsuario.getValue() == null || campoUsuario.getValue().trim().equals(""))) bCampoObligatorioSinRellenar = true;
			setText(campoUsuario.toString());
		}

		if (isSelected) {
			colorDeFondo = list.getSelectionBackground();
			colorDeLetra = list.getSelectionForeground();
		} else {
			colorDeFondo = list.getBackground();
			colorDeLetra = list.getForeground();
		}
		
		
		if (bCampoObligatorioSinRellenar){ 
			colorDeLetra = Color.red;
		}
	
		
		fuente = WeboUI.fuentePrincipal;
		if (bCampoObligatorio) fuente = WeboUI.fuentePrincipalNegrita;

		setBackground(colorDeFondo);
		setForeground(colorDeLetra);
		setFont(fuente);

		if (bCampoPresenteEnDocumento)
			setIcon(WeboUI.ICONO_LIST_CAMPO_USUARIO);
		else
			setIcon(WeboUI.ICONO_LIST_CAMPO_USUARIO_NO_PRESENTE);

		return this;
	}
}
