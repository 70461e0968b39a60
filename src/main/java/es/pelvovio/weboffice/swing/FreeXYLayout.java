/*
 * Lays out components at fixed positions: addLayoutComponent keeps each component's
 * FreeXYConstraints in a map, limites turns them into a rectangle, and both preferredLayoutSize
 * and layoutContainer read that rectangle while holding the container's tree lock. The preferred
 * size is the furthest right and bottom edge of the visible components plus the insets. Nothing is
 * cached between calls, so each layout pass reads the map and the preferred sizes again.
 */
package es.pelvovio.weboffice.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Layout de posicionamiento absoluto: cada componente se coloca según sus 
 * FreeXYConstraints. Guarda las restricciones por componente, de modo que una 
 * misma instancia puede servir a varios contenedores.
 */
public class FreeXYLayout implements LayoutManager2 {

	/** Restricciones de cada componente */
	private final Map<Component, FreeXYConstraints> restricciones = new HashMap<Component, FreeXYConstraints>();

	public void addLayoutComponent(Component comp, Object constraints) {
		// Null or constraints of any other type are ignored, so the component gets the defaults in
		// limites; adding the same component again replaces its earlier constraints.
		if (constraints instanceof FreeXYConstraints) {
			restricciones.put(comp, (FreeXYConstraints) constraints);
		}
	}

	/**
	 * Components added by name get no map entry and fall back to the defaults in limites.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
		// Removing the entry stops the map from holding on to components that left the container.
		restricciones.remove(comp);
	}

	/** Devuelve el rectángulo (x, y, ancho, alto) que ocupa el componente */
	private int[] limites(Component comp) {
		FreeXYConstraints c = restricciones.get(comp);
		// Without constraints the component sits at 0,0 with its preferred size.
		if (c == null) c = new FreeXYConstraints(0, 0, 0, 0);
		Dimension pref = comp.getPreferredSize();
		// Example: constraints (15, 60, 340, 0) and a preferred size of 120x20 give {15, 60, 340,
		// 20}.
		return new int[] { c.x, c.y, c.width > 0 ? c.width : pref.width, c.height > 0 ? c.height : pref.height };
	}

	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			int ancho = 0;
			int alto = 0;
			for (Component comp : parent.getComponents()) {
				// Hidden components do not grow the preferred size, but layoutContainer still sets
				// their bounds.
				if (!comp.isVisible()) continue;
				int[] r = limites(comp);
				// Example: right edges 15+270=285 and 370+80=450 leave ancho at 450.
				ancho = Math.max(ancho, r[0] + r[2]);
				alto = Math.max(alto, r[1] + r[3]);
			}
			return new Dimension(ancho + insets.left + insets.right, alto + insets.top + insets.bottom);
		}
	}

	public Dimension minimumLayoutSize(Container parent) {
		// Minimum equals preferred, so the container is never asked to be smaller than its
		// contents.
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			for (Component comp : parent.getComponents()) {
				int[] r = limites(comp);
				// Adding the insets makes the constraint coordinates relative to the inside of the
				// container's border.
				comp.setBounds(insets.left + r[0], insets.top + r[1], r[2], r[3]);
			}
		}
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}
}
