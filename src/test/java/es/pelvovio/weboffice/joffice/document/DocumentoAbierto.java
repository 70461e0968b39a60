package es.pelvovio.weboffice.joffice.document;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import com.sun.star.text.XParagraphCursor;
import com.sun.star.text.XTextCursor;
import com.sun.star.uno.UnoRuntime;

/** Base de las pruebas sobre un documento (edit.xml) abierto por clase como lo abre el applet */
public abstract class DocumentoAbierto {

	protected static OODocument doc;

	@BeforeClass
	public static void abrir() throws Exception {
		doc = Lanzador.lanzar("edit.xml");
	}

	@AfterClass
	public static void cerrar() {
		Lanzador.cerrar(doc);
		doc = null;
	}

	/** Párrafo del cursor de la vista, con una barra donde está el cursor */
	protected static String posicion() {
		XTextCursor c = doc.xTextCursor.getText().createTextCursorByRange(doc.xTextCursor.getStart());
		XParagraphCursor p = UnoRuntime.queryInterface(XParagraphCursor.class, c);
		p.gotoStartOfParagraph(true);
		String antes = c.getString();
		c.gotoRange(doc.xTextCursor.getStart(), false);
		p.gotoEndOfParagraph(true);
		return antes + "|" + c.getString();
	}
}
