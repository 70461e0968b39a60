/*
 * Swaps the tree icon for data-block nodes: each cell is first drawn by the default tree renderer,
 * then, when the node's user object is a BloqueDatos, its icon is replaced by a closed or open
 * block icon according to whether the node is expanded.
 */
package es.pelvovio.weboffice.ui.swing.renderers;

import es.pelvovio.weboffice.joffice.config.fields.BloqueDatos;
import es.pelvovio.weboffice.ui.WeboUI;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class BloquesTreeRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 6474186224928021292L;

	@Override
	public Component getTreeCellRendererComponent(JTree arbol, Object valor, boolean seleccionado,
			boolean expandido, boolean rama, int fila, boolean conFoco) {
		JLabel label = (JLabel) super.getTreeCellRendererComponent(arbol, valor, seleccionado, expandido, rama, fila, conFoco);

		// Every tree value must be a DefaultMutableTreeNode, or this cast fails.
		DefaultMutableTreeNode nodo = (DefaultMutableTreeNode) valor;
		Object objetoNodo = nodo.getUserObject();
		
		if (objetoNodo instanceof BloqueDatos) {
			if (!expandido){
				label.setIcon(WeboUI.ICONO_TREE_BLOQUE_CERRADO);
				}
			else{
				label.setIcon(WeboUI.ICONO_TREE_BLOQUE_ABIERTO);
				}
			
		} else if (objetoNodo instanceof String) { 
			
		}
		return label;
	}
	
}
