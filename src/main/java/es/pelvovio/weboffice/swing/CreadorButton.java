/*
 * Builds a JButton or a JToggleButton styled as an icon button, with no focus, an optional border,
 * a hand cursor and up to four icons for its states.
 */
package es.pelvovio.weboffice.swing;

import java.awt.Cursor;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;

public class CreadorButton {

	public static final int TIPO_JBUTTON = 1;
	public static final int TIPO_JTOGGLEBUTTON = 2;
	
	public static AbstractButton crearBoton(int nTipoBoton, boolean bPintarBorde, ImageIcon pIconoEnable, ImageIcon pIconoDisable, ImageIcon pIconoPressed, ImageIcon pIconoRollOver) {
		AbstractButton boton = null;
		// Returns null instead of throwing when the type is neither constant or the enabled icon
		// is missing, so callers must check the result.
		if (nTipoBoton != TIPO_JBUTTON && nTipoBoton != TIPO_JTOGGLEBUTTON) return null;
		if (pIconoEnable == null) return null;
		
		if (nTipoBoton == TIPO_JBUTTON)
			boton = new JButton();
		else if (nTipoBoton == TIPO_JTOGGLEBUTTON)
			boton = new JToggleButton();
		
		if (boton != null) {
			boton.setBorderPainted(bPintarBorde);
						
			boton.setFocusPainted(false);
			boton.setFocusable(false);
						
			boton.setIcon(pIconoEnable);			
			if (pIconoDisable != null)
				boton.setDisabledIcon(pIconoDisable);
			if (pIconoPressed != null) {
				// A JToggleButton shows this icon for as long as it stays selected, not only while
				// the mouse is down.
				if (nTipoBoton == TIPO_JBUTTON)
					boton.setPressedIcon(pIconoPressed);
				else if (nTipoBoton == TIPO_JTOGGLEBUTTON)
					boton.setSelectedIcon(pIconoPressed);				
			}
			
			boton.setRolloverEnabled(true);
			if (pIconoRollOver != null)
				boton.setRolloverIcon(pIconoRollOver);					
			
			boton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}
		
		return boton;
	}
}
