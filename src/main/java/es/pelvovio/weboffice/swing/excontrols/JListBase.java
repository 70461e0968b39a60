/*
 * Single-selection list backed by its own DefaultListModel, with helpers to add, remove, copy out
 * and sort items. Every helper works through the model field, so replacing the list's model with
 * setModel would leave the helpers on the old one.
 */
package es.pelvovio.weboffice.swing.excontrols;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class JListBase extends JList {	
	private static final long serialVersionUID = -6011910053640993288L;
	protected DefaultListModel model;
	protected ArrayList<?> listaElementos; 
	protected JScrollPane scrollPane;
		
	public JListBase() {	
		jbInit();
	}
	
	private void jbInit() {
		setSize(new Dimension(128, 155));
		model = new DefaultListModel();
		setModel(model);		
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		addListeners();
	}
	
	private void addListeners() {
		addKeyListener(new KeyAdapter(){			
			public void keyReleased(KeyEvent e) {
				// After a key release, such as an arrow key that moves the selection, the selected
				// row is scrolled into view.
				ensureIndexIsVisible(getSelectedIndex());
			}			
		});
	}
	
	public boolean addItem(Object objetoToAdd) {
		if (objetoToAdd == null) return false;
		
		model.addElement(objetoToAdd);					
		
		return true;
	}
	
	/**
	 * A null list returns false and adds nothing. Unlike addItem, null elements inside the list
	 * are added as they are.
	 */
	public boolean addArrayDatos(ArrayList<?> datos) {
		if (datos == null) return false;
		
		for (int j = 0; j < datos.size(); j++)
			model.addElement(datos.get(j));
		
		return true;
	}
	
	public boolean removeItem(int index) {
		if (index >= 0 && index < model.size()) {
			model.removeElementAt(index);
			return true;
		}
		
		return false;
	}
	
	public boolean removeItem(Object objetoToDel) {
		if (objetoToDel == null) return false;
		
		return model.removeElement(objetoToDel);
	}
	
	public void removeAllItems() {
		if (getModel().getSize() > 0)
				model.removeAllElements();
	}
	
	public Object getElementAt(int i) {
		return model.elementAt(i);	
	}
	
	public ArrayList<Object> toArrayList() {
		ArrayList<Object> arr = new ArrayList<Object>();
		
		for (int i = 0; i < model.getSize(); i++)
			arr.add(model.getElementAt(i));
		
		return arr;
	}
	
	/**
	 * Each call wraps this list in a new JScrollPane, which takes the list out of any pane made
	 * earlier.
	 */
	public JScrollPane getScrollableArea() {	
		return new JScrollPane(this);
	}
		
	public int getNumItems() {
		return model.size();
	}
	
	/**
	 * The selection is read before the model is cleared, because clearing drops it; it is restored
	 * by equality and scrolled into view. Collections.sort needs the items to be mutually
	 * Comparable. Otherwise it throws ClassCastException before anything is removed, so the list
	 * stays unchanged.
	 */
	public void ordenarAZ() {
		ArrayList arrElementos = toArrayList();		
		Object objSeleccionado = getSelectedValue();		
		Collections.sort(arrElementos);
		removeAllItems();		
		addArrayDatos(arrElementos);		
		if (objSeleccionado != null)	        
			setSelectedValue(objSeleccionado, true);
	}
}
