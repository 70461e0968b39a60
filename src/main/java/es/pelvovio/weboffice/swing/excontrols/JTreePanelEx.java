package es.pelvovio.weboffice.swing.excontrols;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Panel con un árbol desplazable. Los nodos cuelgan de una raíz propia, que el usuario del panel
 * puede ocultar con getTree().setRootVisible(false).
 */
public class JTreePanelEx extends JPanel {
	private static final long serialVersionUID = -2315730270591427135L;
	protected DefaultMutableTreeNode nodoRaiz;
	protected DefaultTreeModel model;
	protected JTree tree;

	public JTreePanelEx() {
		jbInit();
	}

	private void jbInit() {
		nodoRaiz = new DefaultMutableTreeNode();
		model = new DefaultTreeModel(nodoRaiz);
		tree = new JTree(model);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Con la raíz oculta, los nodos de primer nivel necesitan su propio tirador para abrirse
		tree.setShowsRootHandles(true);

		setLayout(new BorderLayout());
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	public JTree getTree() {
		return tree;
	}

	/**
	 * Añade un nodo con el objeto indicado al final de los hijos de nodoPadre (de la raíz si es
	 * null). Con bVisible se despliega el camino hasta el nuevo nodo.
	 * @return el nodo creado.
	 */
	public DefaultMutableTreeNode addObject(DefaultMutableTreeNode nodoPadre, Object objeto, boolean bVisible) {
		DefaultMutableTreeNode padre = (nodoPadre == null) ? nodoRaiz : nodoPadre;
		DefaultMutableTreeNode nodoHijo = new DefaultMutableTreeNode(objeto);

		model.insertNodeInto(nodoHijo, padre, padre.getChildCount());

		if (bVisible)
			tree.scrollPathToVisible(new TreePath(nodoHijo.getPath()));

		return nodoHijo;
	}

	/**
	 * Elimina todos los nodos salvo la raíz.
	 */
	public void clear() {
		nodoRaiz.removeAllChildren();
		model.reload();
	}
}
