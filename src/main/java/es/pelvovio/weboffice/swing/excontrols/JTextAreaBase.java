/*
 * Word-wrapping text area inside a vertical scroll pane built once at construction, with an
 * optional length cap. It listens to its own key events, and keyTyped hands each typed character
 * to controlarNumItems to enforce the cap. establecerTipografia swaps in a filtering
 * PlainDocumentEx, and setEditable ties the background color to the editable state.
 */
package es.pelvovio.weboffice.swing.excontrols;

import es.pelvovio.weboffice.ui.WeboUI;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.InputMap;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class JTextAreaBase extends JTextArea implements KeyListener {			
	private static final long serialVersionUID = -8366179014906132522L;
	private JScrollPane scrollableArea;
	private int nNumItems;
	
	public static final int LOWER = 0;
	public static final int UPPER = 1;
	public static final int NORMAL = 2;
	
	protected boolean bControlPulsado = false;
	protected boolean bShiftPulsado = false;
	protected boolean bTabulando = false; 
	protected boolean bTeclaVDePegado = false;
	protected boolean bTeclaXDeCortado = false;
	
	public JTextAreaBase (int filas, int columnas) {
		super (filas, columnas);
		nNumItems = -1;
		jbInit();
	}
	
	public JTextAreaBase () {
		super ();
		nNumItems = -1;
		jbInit();
	}
	
	private void jbInit() {
		addKeyListener(this);
		setLineWrap(true);
		setWrapStyleWord(true);

		// getScrollableArea returns this same pane, so the pane, not the area, is what goes into a
		// container.
		scrollableArea = new JScrollPane(this);
		scrollableArea.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		bControlPulsado = false;
		bShiftPulsado = false;
		bTabulando = false;
		bTeclaVDePegado = false;
		bTeclaXDeCortado = false;
		
		disablePaste_Shift_Insert();
	}
	
	public JScrollPane getScrollableArea() {
		return scrollableArea;
	}
	
	/**
	 * A value below 1 means no cap and unregisters the key listener; any other value is the cap in
	 * characters.
	 */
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
	 * The cap counts characters of the whole text, and a typed key over a selection replaces it,
	 * so it is let through. With a cap of 5, at "abcde" a typed "f" is consumed. Text already
	 * longer, such as "abcdefg" put in by setText, is cut to "abcde" on the next typed key.
	 */
	private void controlarNumItems(KeyEvent anEvent) {
		if (nNumItems < 1) return;
		if ((anEvent.getKeyChar() == KeyEvent.VK_BACK_SPACE)) return;
		String strSel = getSelectedText();
		if (strSel != null) return;
		int nItemsActuales = getText().length();
		if (nItemsActuales >= getNumItems()) anEvent.consume();
		if (getText() != null && getText().length() > nNumItems) setText(getText().substring(0, nNumItems));		
	}
	
	/**
	 * Rebinds Ctrl+C in the focused InputMap to the key "none", replacing the default copy
	 * binding; disablePasteNormal does the same for Ctrl+V.
	 */
	public void disableCopyNormal(){
		KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C,ActionEvent.CTRL_MASK);
		String actionKey = "none";
		InputMap map = super.getInputMap(); 
		map.put(copy, actionKey);		
	}
	public void disablePasteNormal(){
		KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V,ActionEvent.CTRL_MASK);
		String actionKey = "none";
		InputMap map = super.getInputMap(); 
		map.put(paste, actionKey);		
	}
	/**
	 * Maps Shift plus Insert to the action key "none" in the focused InputMap, replacing its
	 * default binding.
	 */
	public void disablePaste_Shift_Insert(){
		KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT,ActionEvent.SHIFT_MASK);
		String actionKey = "none";
		InputMap map = super.getInputMap(); 
		map.put(paste, actionKey);		
	}

	public void keyPressed(KeyEvent anEvent) {
	}
	
	public void keyTyped(KeyEvent anEvent) {
		controlarNumItems(anEvent);
	}
	
	public void keyReleased(KeyEvent anEvent) {
	}

	/**
	 * LOWER and UPPER replace the document, so the current text is dropped. Values other than the
	 * three constants change nothing.
	 */
	public void establecerTipografia(int nTipo) {
		PlainDocumentEx lowerFilter, upperFilter, normalFilter;
		
		switch (nTipo) {
			case LOWER:
				lowerFilter = new PlainDocumentEx(
					PlainDocumentEx.LOWERCASE);
				
				setDocument(lowerFilter);
				break;
			case UPPER:
				upperFilter = new PlainDocumentEx(
					PlainDocumentEx.UPPERCASE);
				
				setDocument(upperFilter);
				break;
			case NORMAL:
				normalFilter = new PlainDocumentEx(
					PlainDocumentEx.ALPHA_NUMERIC);
				normalFilter.setNegativeAccepted(true);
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
}
