package es.pelvovio.weboffice.ui.swing.auxiliares;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

public class HyperLinkLabel extends JLabel {

	private static final long serialVersionUID = 1L;
	
	String url;
	Color colorAnterior;

	public HyperLinkLabel(String text, Icon icon, String url) {
		super(text);

		setIcon(icon);
		this.url=url;

		addListeners();
	}

	private void addListeners(){
		final String thisUrl = this.url;
		this.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e){

				if(isEnabled())
					HyperLinker.displayURL(thisUrl);

			}
			@Override
			public void mouseEntered(MouseEvent e){
				if(isEnabled()){
					colorAnterior = getForeground();
					setCursor(new Cursor(Cursor.HAND_CURSOR));
					setForeground(Color.blue);
				}
			}
			@Override
			public void mouseExited(MouseEvent e){
				if(isEnabled()){
					setForeground(colorAnterior);
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});
	}
}
