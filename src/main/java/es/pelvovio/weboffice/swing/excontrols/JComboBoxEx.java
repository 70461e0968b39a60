/*
 * Combo box that switches to the "modifying" background when the user changes the selection, and
 * resets to the enabled or disabled color whenever setEnabled runs. A focus listener keeps
 * bTieneElFoco current, and the action listener reads it, so a selection change made while the box
 * has no focus leaves the color alone.
 */
package es.pelvovio.weboffice.swing.excontrols;

import es.pelvovio.weboffice.ui.WeboUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.JComboBox;

public class JComboBoxEx extends JComboBox {	
	private static final long serialVersionUID = 1L;
	protected boolean bCambiarColorAlModificar = true;
	boolean bTieneElFoco = false; 
	
	public JComboBoxEx() {
		bCambiarColorAlModificar = true;
		bTieneElFoco = false;
		addActionListener(new ActionListener(){			
			public void actionPerformed(ActionEvent e) {
				alHacerClic(e);
			}			
		});
		addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent e) {
				bTieneElFoco = true;
			}		
			public void focusLost(FocusEvent e) {
				bTieneElFoco = false;
			}
		});
	}
	
	/**
	 * Returns null, not an empty list, when there are no items. Otherwise it returns a new list
	 * with the items in display order.
	 */
	public ArrayList<Object> toArrayList() {
		ArrayList<Object> arrayCombo = null;
		
		int nNumItems = getItemCount();
		if (nNumItems < 1)
			return null;
		
		arrayCombo = new ArrayList<Object>();
		for (int i = 0; i < nNumItems; i++) 
			arrayCombo.add(getItemAt(i));
		
		return arrayCombo;
	}
	
	public void setCambiarColorAlModificar(boolean pValor) {
		bCambiarColorAlModificar = pValor;
	}
	
	public boolean getCambiarColorAlModificar() {
		return bCambiarColorAlModificar;
	}
	
	void alHacerClic(ActionEvent e) {	
		if (bCambiarColorAlModificar){
			// Solo se marca como modificado si el cambio viene del usuario (con foco)
			if (isEnabled() && bTieneElFoco)
				setBackground(WeboUI.colorFondoTextoModificandose);			
		}
	}
	/**
	 * Resetting the background on every call also clears the modifying color.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (isEnabled())
			setBackground(WeboUI.colorFondoTextoHabilitado);
		else 
			setBackground(WeboUI.colorFondoTextoDeshabilitado);
	}	
}
