package es.pelvovio.weboffice.joffice.document;

import com.sun.star.awt.FontSlant;
import com.sun.star.beans.XPropertySet;
import com.sun.star.style.ParagraphAdjust;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextViewCursor;
import com.sun.star.uno.UnoRuntime;

import es.pelvovio.weboffice.joffice.exception.OOException;

import org.apache.log4j.Logger;

/**
 * Clase para el control y manejo del formato
 *
 */
public class OODocumentFormat {

    static Logger logger = Logger.getLogger( OODocumentPosition.class );
    protected XTextDocument xTextDocument = null;
    /**
     * Every formatting method acts on this view cursor, so setCursor must be called first. A null
     * cursor ends in OOException.
     */
    protected XTextViewCursor xTextCursor = null;

    /**
     * Método set establecer el documento actual
     * @param _xTextDocument
     */
    public void setDocument(XTextDocument _xTextDocument) {
        this.xTextDocument = _xTextDocument;
    }

    /**
     * Método set establecer el cursor donde editar
     * @param _xTextCursor
     */
    public void setCursor(XTextViewCursor _xTextCursor) {
        this.xTextCursor = _xTextCursor;
    }

    
	/**
     * Método para establecer el tipo de fuente en
     * el offset donde se encuentre el cursor
     */
    public void fontType(String sFontName) throws OOException {

        // Any failure is logged and rethrown as OOException. The original exception is not
        // attached as its cause.
        try {
            // Character properties set on the view cursor apply to its current selection.
            XPropertySet xCursorProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, xTextCursor);

            // Cambiar fuente
            xCursorProps.setPropertyValue("CharFontName", sFontName);
        } catch (Exception e) {
            logger.error("· [ Error ] No se ha podido establecer la fuente del documento: ");
            e.printStackTrace();
            throw new OOException ("Error en el cambio de fuente");
        }
    }


    /**
     * Método para establecer la altura de la fuente en
     * el offset donde se encuentre el cursor
     */
    public void fontHeight(int nHeight) throws OOException {

        try {
            // CharHeight is a float in points, so an int such as 12 is sent as 12.0f. Fractional
            // sizes cannot be requested through this method.
            XPropertySet xCursorProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, xTextCursor);

            // Cambiar fuente
            xCursorProps.setPropertyValue("CharHeight", new Float(nHeight));
        } catch (Exception e) {
            logger.error("· [ Error ] No se ha podido establecer el tamaño de la fuente del documento: ");
            e.printStackTrace();
            throw new OOException ("Error en el cambio de tamaño de la fuente");
        }

    }


    /**
     * Método para establecer la propiedad negrita
     * de la fuente
     */
    public void fontBold(boolean bBold) throws OOException {

        // Establecemos a negrita si (bBold es true), en caso contrario le quitamos
        // la propiedad negrita.
        try {
            // CharWeight takes a float. FontWeight.BOLD is 150 and FontWeight.NORMAL is 100.
            XPropertySet xCursorProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, xTextCursor);
            if(bBold)
                // Establecemos a negrita la fuente
                xCursorProps.setPropertyValue("CharWeight", new Float(com.sun.star.awt.FontWeight.BOLD));
            else
                // Cambiamos a normal
                xCursorProps.setPropertyValue("CharWeight", new Float(com.sun.star.awt.FontWeight.NORMAL));
        } catch (Exception e) {
            logger.error("· [ Error ] No se ha podido establecer a negrita la fuente del documento: ");
            e.printStackTrace();
            throw new OOException ("Error en el cambio de fuente");
        }
    }

    /**
     * Método para establecer la propiedad cursiva
     * de la fuente
     */
    public void fontItalic(boolean bItalic) throws OOException {


        // Establecemos a cursiva si (bItalic es true), en caso contrario le quitamos
        // la propiedad cursiva.
        try {
            // CharPosture takes the FontSlant enum, and NONE removes italic.
            XPropertySet xCursorProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, xTextCursor);
            if(bItalic)
                // Establecemos a cursiva la fuente
                xCursorProps.setPropertyValue("CharPosture", FontSlant.ITALIC);
            else
                // Cambiamos a normal
                xCursorProps.setPropertyValue("CharPosture", FontSlant.NONE);

        } catch (Exception e) {
            logger.error("· [ Error ] No se ha podido establecer a cursiva la fuente del documento: ");
            e.printStackTrace();
            throw new OOException ("Error en el cambio de fuente");
        }

    }


    /**
     * Método para establecer la propiedad subrayado
     * de la fuente
     */
    public void fontUnderline(boolean bUnderline) throws OOException{

        // Establecemos a subrayada si (bUnderline es true), en caso contrario le quitamos
        // la propiedad subrayado.
        try{
            XPropertySet xCursorProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, xTextCursor);

            // CharUnderline takes a short. Setting FontUnderline.NONE clears any underline style,
            // not only a single underline.
            if(bUnderline)
            xCursorProps.setPropertyValue("CharUnderline", new Short(com.sun.star.awt.FontUnderline.SINGLE));
            else
            xCursorProps.setPropertyValue("CharUnderline", new Short(com.sun.star.awt.FontUnderline.NONE));

        } catch (Exception e) {
            logger.error("· [ Error ] No se ha podido establecer a subrayado la fuente del documento: " + e.getMessage());
            throw new OOException ("Error en el cambio de fuente");
        }

    }

    /**
     * Método para establecer la alineación izquierda
     * en el párrafo donde se encuentre el cursor
     */
    public void alignLeft() throws OOException {
        try {
            // ParaAdjust is a paragraph property. It applies to every paragraph the cursor or its
            // selection touches, not only to the selected characters.
            XPropertySet xCursorProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, xTextCursor);
            xCursorProps.setPropertyValue("ParaAdjust", ParagraphAdjust.LEFT);
        } catch (Exception e) {
            logger.error("· [ Error ] No se ha podido alinear a la izquierda: ");
            e.printStackTrace();
            throw new OOException ("Error la alineación del texto");
        }
    }

    /**
     * Método para establecer la alineación derecha
     * en el párrafo donde se encuentre el cursor
     */
    public void alignRight() throws OOException {
        try {
            XPropertySet xCursorProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, xTextCursor);
            xCursorProps.setPropertyValue("ParaAdjust", ParagraphAdjust.RIGHT);
        } catch (Exception e) {
            logger.error("· [ Error ] No se ha podido alinear a la derecha: ");
            e.printStackTrace();
            throw new OOException ("Error la alineación del texto");
        }

    }

    /**
     * Método para establecer la alineación centrada
     * en el párrafo donde se encuentre el cursor
     */
    public void alignCenter() throws OOException {
        try {
            XPropertySet xCursorProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, xTextCursor);
            xCursorProps.setPropertyValue("ParaAdjust", ParagraphAdjust.CENTER);
        } catch (Exception e) {
            logger.error("· [ Error ] No se ha podido alinear al centro: ");
            e.printStackTrace();
            throw new OOException ("Error la alineación del texto");
        }
    }

    /**
     * Método para establecer la alineación justificada
     * en el párrafo donde se encuentre el cursor
     */
    public void alignJustified() throws OOException {
        try {
            XPropertySet xCursorProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, xTextCursor);
            // ParagraphAdjust.BLOCK is the justified alignment.
            xCursorProps.setPropertyValue("ParaAdjust", ParagraphAdjust.BLOCK);
        } catch (Exception e) {
            logger.error("· [ Error ] No se ha podido alinear justificado: " + e.getMessage());
            throw new OOException ("Error la alineación del texto");
        }
    }


}
