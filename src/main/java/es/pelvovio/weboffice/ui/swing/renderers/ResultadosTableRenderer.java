/*
 * Renders a seven-column results table with one reused label. Columns 0 to 2 show the value as
 * text, columns 3 to 5 map a Boolean to a correct or error icon, and column 6 combines its own
 * Boolean with column 5 of the same row to pick one of three icons. Selection only changes the
 * background colour.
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

public class ResultadosTableRenderer extends JLabel implements TableCellRenderer{


	private static final long serialVersionUID = 6588701858361427322L;
	ImageIcon iconoEstado;
	String textoLabel;
	
	public ResultadosTableRenderer(){
		super();
		setOpaque(true);
		setBackground(Color.white);
		setFont(WeboUI.fuentePrincipal);
	}
	
	
	public Component getTableCellRendererComponent(JTable table, Object objeto, boolean isSelected, boolean hasFocus, int row, int column) {

		// Cleared on each call because the single label paints every cell; columns past 6 end up
		// blank.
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
			if (objeto!=null) textoLabel=objeto.toString();
			setHorizontalAlignment(SwingConstants.CENTER);
		}
		
		if (column == 2) {
			// The leading space keeps left-aligned text off the cell border; a null value gives an
			// empty cell.
			if (objeto!=null) textoLabel=" "+objeto.toString();
			setHorizontalAlignment(SwingConstants.LEFT);
		}

		
		if (column == 3) {
			// Columns 3 to 6 must hold non-null Booleans, since the value is cast and unboxed.
			boolean bPresente = (Boolean)objeto;
			if (bPresente){
				iconoEstado = WeboUI.ICONO_MENSAJE_CORRECTO;
			}else{
				iconoEstado = WeboUI.ICONO_MENSAJE_ERROR;
			}
			setHorizontalAlignment(SwingConstants.CENTER);
		}


		if (column == 4) {
			boolean bPresente = (Boolean)objeto;
			if (bPresente){
				iconoEstado = WeboUI.ICONO_MENSAJE_CORRECTO;
			}else{
				iconoEstado = WeboUI.ICONO_MENSAJE_ERROR;
			}
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		if (column == 5) {
			boolean bClaseAsociada = (Boolean)objeto;
			if (bClaseAsociada){
				iconoEstado = WeboUI.ICONO_MENSAJE_CORRECTO;
			}else{
				iconoEstado = WeboUI.ICONO_MENSAJE_ERROR;
			}
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		
		if (column == 6) {
			boolean bReemplazada = (Boolean)objeto;
			if (bReemplazada){
				// Reads column 5 of this row: replaced with a class gives the correct icon,
				// replaced without one gives the warning icon, and not replaced gives the error
				// icon.
				boolean bClaseAsociada = (Boolean)table.getValueAt(row, 5);
				if (bClaseAsociada){ 
					iconoEstado = WeboUI.ICONO_MENSAJE_CORRECTO;
				}else{
					iconoEstado = WeboUI.ICONO_MENSAJE_CORRECTO_AVISO;
				}
					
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
