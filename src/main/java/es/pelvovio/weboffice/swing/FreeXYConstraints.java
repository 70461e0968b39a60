package es.pelvovio.weboffice.swing;

/**
 * Restricciones de posición absoluta (x, y) y tamaño (ancho, alto) de un 
 * componente colocado con FreeXYLayout. Un ancho o alto menor o igual que 
 * cero indica que se use el tamaño preferido del componente.
 */
public class FreeXYConstraints {

	/** Posición horizontal */
	public int x;
	/** Posición vertical */
	public int y;
	/** Ancho */
	public int width;
	/** Alto */
	public int height;

	/**
	 * @param x Posición horizontal
	 * @param y Posición vertical
	 * @param width Ancho
	 * @param height Alto
	 */
	public FreeXYConstraints(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
