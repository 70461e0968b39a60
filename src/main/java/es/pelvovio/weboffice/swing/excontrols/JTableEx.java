/*
 * Table that turns off column auto-resizing and places itself in its own scroll pane when built;
 * getScroll returns that pane for adding to a container.
 */
package es.pelvovio.weboffice.swing.excontrols;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class JTableEx extends JTable {

	private static final long serialVersionUID = 1L;
	JScrollPane scrollPane=null;
	public JTableEx() {
		super();
		crearScroll();
	}
	public JTableEx(DefaultTableModel model) {
		super(model);
		crearScroll();
	}
	/**
	 * With auto-resize off, columns keep their widths and a wide table scrolls horizontally; each
	 * call replaces the pane that getScroll returns.
	 */
	public void crearScroll(){
		// Desactivo el ajuste de tamaño de las columnas cuando cambia de tamaño
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
						
		scrollPane = new JScrollPane(); 
		scrollPane.getViewport().setView(this);		
	}
	public JScrollPane getScroll(){
		return scrollPane;
	}
}
