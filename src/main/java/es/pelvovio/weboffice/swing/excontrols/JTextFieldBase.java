/*
 * Single-line text field that can cap its length and marks user edits by switching to the
 * "modifying" background. keyPressed and keyReleased keep flags for Ctrl, Tab, V and X being held,
 * and keyTyped reads them to decide whether a typed key counts as an edit. These handlers run only
 * while the field is its own key listener, which setNumItems turns on for values of 1 or more and
 * off otherwise.
 */
package es.pelvovio.weboffice.swing.excontrols;

import es.pelvovio.weboffice.ui.WeboUI;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.InputMap;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class JTextFieldBase extends JTextField implements KeyListener {
	private static final long serialVersionUID = 7569770960922472154L;
	/**
	 * Length cap in characters; the constructor's -1, like any value below 1, means no cap.
	 */
	int nNumItems;

	public static final int LOWER = 0;
	public static final int UPPER = 1;
	public static final int NORMAL = 2;
	
	protected boolean bCambiarColorAlModificar = true;
	protected boolean bControlPulsado = false;	
	protected boolean bTabulando = false;
	protected boolean bTeclaVDePegado = false;
	protected boolean bTeclaXDeCortado = false;

	public JTextFieldBase() {
		nNumItems = -1;
		bCambiarColorAlModificar = true;
		bControlPulsado = false;
		bTabulando = false;	
		bTeclaVDePegado = false;
		bTeclaXDeCortado = false;
		disablePaste_Shift_Insert();
	}

	public void setNumItems(int nNum) {
		nNumItems = nNum;
		if (nNumItems < 1)
			removeKeyListener(this);
		else
			addKeyListener(this);
	}

	public int getNumItems() {
		return nNumItems;
	}

	/**
	 * With a cap of 5, at "abcde" a typed "f" is consumed, while with text selected the key
	 * replaces the selection and passes. Text already longer, such as "abcdefg" from setText, is
	 * cut to "abcde" on the next typed key. Backspace is never blocked.
	 */
	private void controlarNumItems(KeyEvent anEvent) {
		if (nNumItems < 1)
			return;
		if ((anEvent.getKeyChar() == KeyEvent.VK_BACK_SPACE))
			return;
		String strSel = getSelectedText();
		if (strSel != null)
			return;
		int nItemsActuales = getText().length();
		if (nItemsActuales >= getNumItems())
			anEvent.consume();

		if (getText() != null && getText().length() > nNumItems)
			setText(getText().substring(0, nNumItems));
	}

	/**
	 * Rebinds Ctrl+C in the focused InputMap to the key "none", replacing the default copy
	 * binding; disablePasteNormal does the same for Ctrl+V.
	 */
	public void disableCopyNormal() {
		KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C,
				ActionEvent.CTRL_MASK);
		String actionKey = "none";
		InputMap map = super.getInputMap();
		map.put(copy, actionKey);
	}

	public void disablePasteNormal() {
		KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V,
				ActionEvent.CTRL_MASK);
		String actionKey = "none";
		InputMap map = super.getInputMap();
		map.put(paste, actionKey);
	}

	/**
	 * Maps Shift plus Insert to the action key "none" in the focused InputMap, replacing its
	 * default binding.
	 */
	public void disablePaste_Shift_Insert() {
		KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, ActionEvent.SHIFT_MASK);
		String actionKey = "none";
		InputMap map = super.getInputMap();
		map.put(paste, actionKey);
	}

	/**
	 * Each flag stays true until the matching keyReleased, so keyTyped sees it for every character
	 * typed while the key is held.
	 */
	public void keyPressed(KeyEvent anEvent) {
		if (anEvent.getKeyCode() == KeyEvent.VK_CONTROL)
			bControlPulsado = true;
		if (anEvent.getKeyCode() == KeyEvent.VK_TAB)
			bTabulando = true;
		if (anEvent.getKeyCode() == KeyEvent.VK_V)
			bTeclaVDePegado = true;
		if (anEvent.getKeyCode() == KeyEvent.VK_X)
			bTeclaXDeCortado = true;
	}

	public void keyTyped(KeyEvent anEvent) {
		controlarNumItems(anEvent);
		// A typed key marks the field as modified unless Tab is held, or Ctrl is held without V or
		// X. So Ctrl+V and Ctrl+X count as edits while other Ctrl shortcuts do not. Nothing
		// changes when coloring is off or the field is not editable.
		if (bCambiarColorAlModificar)
			if (isEditable())
				if (bTabulando == false)
					if (bControlPulsado == false)
						setBackground(WeboUI.colorFondoTextoModificandose);
					else if (bControlPulsado == true && bTeclaVDePegado == true)
						setBackground(WeboUI.colorFondoTextoModificandose);
					else if (bControlPulsado == true && bTeclaXDeCortado == true)					
						setBackground(WeboUI.colorFondoTextoModificandose);						
	}

	public void keyReleased(KeyEvent anEvent) {
		if (anEvent.getKeyCode() == KeyEvent.VK_CONTROL)
			bControlPulsado = false;
		if (anEvent.getKeyCode() == KeyEvent.VK_TAB)
			bTabulando = false;
		if (anEvent.getKeyCode() == KeyEvent.VK_V)
			bTeclaVDePegado = false;
		if (anEvent.getKeyCode() == KeyEvent.VK_X)
			bTeclaXDeCortado = false;		
	}

	/**
	 * LOWER, UPPER and NORMAL install a new document, so existing text is dropped; values other
	 * than the three constants do nothing.
	 */
	public void establecerTipografia(int nTipo) {
		PlainDocumentEx lowerFilter, upperFilter, normalFilter;

		switch (nTipo) {
		case LOWER:
			lowerFilter = new PlainDocumentEx(PlainDocumentEx.LOWERCASE);

			setDocument(lowerFilter);
			break;
		case UPPER:
			upperFilter = new PlainDocumentEx(PlainDocumentEx.UPPERCASE);

			setDocument(upperFilter);
			break;
		case NORMAL:
			normalFilter = new PlainDocumentEx(PlainDocumentEx.ALPHA_NUMERIC);
			normalFilter.setNegativeAccepted(true);

			setDocument(normalFilter);
			break;
		}
	}

	public void setEditable(boolean enabled) {
		super.setEditable(enabled);
		if (isEditable())
			setBackground(WeboUI.colorFondoTextoHabilitado);
		else
			setBackground(WeboUI.colorFondoTextoDeshabilitado);
	}

	public void setCambiarColorAlModificar(boolean pValor) {
		bCambiarColorAlModificar = pValor;
	}

	public boolean getCambiarColorAlModificar() {
		return bCambiarColorAlModificar;
	}
}
