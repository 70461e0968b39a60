/*
 * Renders a four-column results table with one reused label: columns 0 and 2 show the value as
 * centred text, and columns 1 and 3 turn a Boolean into a centred correct or error icon. Selected
 * rows get the selection colour, others a white background.
 */
package es.pelvovio.weboffice.ui.swing.renderers;

import es.pelvovio.weboffice.ui.WeboUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class ResultadosReutiTableRenderer extends JLabel implements TableCellRenderer{


	private static final long serialVersionUID = 6588701858361427322L;
	ImageIcon iconoEstado;
	String textoLabel;
	
	public ResultadosReutiTableRenderer(){
		super();
		setOpaque(true);
		setBackground(Color.white);
		setFont(WeboUI.fuentePrincipal);
	}
	
	
	public Component getTableCellRendererComponent(JTable table, Object objeto, boolean isSelected, boolean hasFocus, int row, int column) {

		// Text and icon are cleared on each call because this one label paints every cell; any
		// column above 3 is left blank.
		iconoEstado = null;
		textoLabel = "";

		if (isSelected){
			setBackground(WeboUI.colorSeleccion);
		}else{
			setBackground(Color.white);
		}
		

		if (column == 0) {
			if (objeto!=null) textoLabel=objeto.toString();
			setHorizontalAlignment(SwingConstants.CENTER);
		}


		if (column == 1) {
			// Columns 1 and 3 must hold non-null Booleans, since the value is cast and unboxed.
			boolean bValorEncontrado = (Boolean)objeto;
			if (bValorEncontrado){
				iconoEstado = WeboUI.ICONO_MENSAJE_CORRECTO;
			}else{
				iconoEstado = WeboUI.ICONO_MENSAJE_ERROR;
			}
			setHorizontalAlignment(SwingConstants.CENTER);
		}
		
		if (column == 2) {
			if (objeto!=null) textoLabel=objeto.toString();
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		
		if (column == 3) {
			boolean bReemplazada = (Boolean)objeto;
			if (bReemplazada){
				iconoEstado = WeboUI.ICONO_MENSAJE_CORRECTO;
			}else{
				iconoEstado = WeboUI.ICONO_MENSAJE_ERROR;
			}
			setHorizontalAlignment(SwingConstants.CENTER);
		}
		
		setText(textoLabel);
		setIcon(iconoEstado);
		
		return this;
	}
}
