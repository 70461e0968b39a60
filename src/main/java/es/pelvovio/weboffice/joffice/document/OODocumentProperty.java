/*
 * Sets the page orientation of a Writer text document through its UNO printer descriptor. A caller
 * first injects the document with setDocument. Each orientation method then queries XPrintable
 * from that document, builds a one-entry PaperOrientation property array and passes it to
 * setPrinter.
 */
package es.pelvovio.weboffice.joffice.document;

import com.sun.star.beans.PropertyValue;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextViewCursor;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.view.PaperOrientation;
import com.sun.star.view.XPrintable;

import es.pelvovio.weboffice.joffice.exception.OOException;

import org.apache.log4j.Logger;

public class OODocumentProperty {
	
	 static Logger logger = Logger.getLogger(OODocumentProperty.class);
	
	/**
	 * Read by both orientation methods, so setDocument must be called before either of them.
	 */
	protected XTextDocument xTextDocument = null;
	/**
	 * Stored by setCursor, but no method in this class reads it.
	 */
	protected XTextViewCursor xTextCursor = null;
	
	public OODocumentProperty() {
	}
	
	/** Establece la propiedad de documento de la clase
	 * @param pXTextDocument
	 */
	public void setDocument( XTextDocument pXTextDocument ){
		xTextDocument = pXTextDocument;
	}
	
	/** Establece la propiedad de cursor de la clase
	 * @param pXTextCursor
	 */
	public void setCursor( XTextViewCursor pXTextCursor ){
		xTextCursor = pXTextCursor;
	}
	
	/** Establece la orientaci√≥n de la hoja como apaisada */
	public void orientationLandscape() throws OOException{
		// Any exception inside this block is logged and rethrown as OOException. That includes the
		// null returned by queryInterface when the document lacks XPrintable, which fails at
		// setPrinter.
		try{
			XPrintable xPrintable = (XPrintable)UnoRuntime.queryInterface( XPrintable.class, xTextDocument );
		    PropertyValue[] printerDesc = new PropertyValue[1];
		    printerDesc[0] = new PropertyValue();
		    printerDesc[0].Name = "PaperOrientation";
		    printerDesc[0].Value = PaperOrientation.LANDSCAPE;
		    // Only the orientation entry is sent; no other printer property is included.
		    xPrintable.setPrinter( printerDesc );
		    logger.info( "[ Info ] Orientación apaisada establecida" );
		}catch( Exception e ){
			logger.error( "[ Info ] Error estableciendo orientación apaisada" );
			throw new OOException( "Error en el cambio de orientación del papel" );
		}
	}// orientationLandscape
	
	/** Establece la orientación de la hoja como vertical */
	public void orientationPortrait() throws OOException{
		// Same steps as orientationLandscape; only the PORTRAIT value and the log text differ.
		try{
			XPrintable xPrintable = (XPrintable)UnoRuntime.queryInterface( XPrintable.class, xTextDocument);
		    PropertyValue[] printerDesc = new PropertyValue[1];
		    printerDesc[0] = new PropertyValue();
		    printerDesc[0].Name = "PaperOrientation";
		    printerDesc[0].Value = PaperOrientation.PORTRAIT;
		    xPrintable.setPrinter( printerDesc );
		    logger.info( "[ Info ] Orientación vertical establecida" );
		}catch( Exception e ){
			logger.error( "[ Info ] Estableciendo orientación vertical" );
			throw new OOException( "Error en el cambio de orientación del papel" );
		}
	}// orientationPortrait
	
} // end class
