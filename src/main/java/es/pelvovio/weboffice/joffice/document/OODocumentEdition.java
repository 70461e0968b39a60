package es.pelvovio.weboffice.joffice.document;

import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XPropertySet;
import com.sun.star.frame.XDispatchHelper;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.frame.XStorable;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.text.XParagraphCursor;
import com.sun.star.text.XTextContent;
import com.sun.star.text.XTextCursor;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextViewCursor;
import com.sun.star.text.XWordCursor;
import com.sun.star.uno.UnoRuntime;

import es.pelvovio.weboffice.joffice.exception.OOException;

import org.apache.log4j.Logger;

/**
 * La clase OODocumentEdition implementa la selección de texto (párrafos, palabras, caracteres),
 * la protección del texto seleccionado y las acciones de edición que se lanzan como dispatch
 * (seleccionar todo, cortar, copiar, pegar, deshacer, rehacer, ortografía, forzar edición).
 * Los párrafos se numeran desde 0 a partir del inicio del documento.
 */
public class OODocumentEdition
{
    static Logger logger = Logger.getLogger(OODocumentEdition.class);
    protected XTextDocument xTextDocument = null;
    /**
     * Toda selección se hace con este cursor de la vista, así que debe fijarse antes de usar los
     * métodos de selección y de protección.
     */
    protected XTextViewCursor xTextCursor = null;

    /**
     * Fija el documento sobre el que se va a trabajar.
     *
     * @param pXTextDocument documento
     */
    public void setDocument(XTextDocument pXTextDocument)
    {
        xTextDocument = pXTextDocument;
    }

    /** Fija el cursor con el que se selecciona
     *
     * @param pXTextCursor cursor
     */
    public void setCursor(XTextViewCursor pXTextCursor)
    {
        xTextCursor = pXTextCursor;
    }

    /**
     * Crea un cursor del modelo, sin selección, al inicio del párrafo indicado. El cursor de la
     * vista no ofrece XParagraphCursor ni XWordCursor, así que las selecciones se construyen con
     * este cursor y después se muestran en la vista.
     */
    private XTextCursor cursorEnParrafo(int nParagraph)
    {
        XTextCursor xCursor = xTextDocument.getText().createTextCursor();
        XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime.queryInterface(XParagraphCursor.class, xCursor);
        xCursor.gotoStart(false);
        for (int i = 0; i < nParagraph; i++)
        {
            xParagraphCursor.gotoNextParagraph(false);
        }
        xParagraphCursor.gotoStartOfParagraph(false);
        return xCursor;
    }

    /**
     * Selecciona el párrafo indicado.
     *
     * @param nParagraph número de párrafo
     */
    public void selectParagraph(int nParagraph) throws OOException
    {
        try
        {
            XTextCursor xCursor = cursorEnParrafo(nParagraph);
            ((XParagraphCursor) UnoRuntime.queryInterface(XParagraphCursor.class, xCursor)).gotoEndOfParagraph(true);
            xTextCursor.gotoRange(xCursor, false);
        }
        catch (Exception e)
        {
            logger.error("· [ Error ] No se ha podido seleccionar el párrafo " + nParagraph);
            e.printStackTrace();
            throw new OOException("Error al seleccionar el párrafo");
        }
    }

    /**
     * Selecciona las nWords primeras palabras del párrafo indicado.
     *
     * @param nParagraph número de párrafo
     * @param nWords número de palabras
     */
    public void selectWords(int nParagraph, int nWords) throws OOException
    {
        try
        {
            XTextCursor xCursor = cursorEnParrafo(nParagraph);
            XWordCursor xWordCursor = (XWordCursor) UnoRuntime.queryInterface(XWordCursor.class, xCursor);
            // La última palabra se selecciona hasta su final, sin el espacio que la sigue
            for (int i = 1; i < nWords; i++)
            {
                xWordCursor.gotoNextWord(true);
            }
            xWordCursor.gotoEndOfWord(true);
            xTextCursor.gotoRange(xCursor, false);
        }
        catch (Exception e)
        {
            logger.error("· [ Error ] No se han podido seleccionar las palabras del párrafo " + nParagraph);
            e.printStackTrace();
            throw new OOException("Error al seleccionar las palabras");
        }
    }

    /**
     * Quita la selección dejando el cursor al inicio del párrafo indicado.
     *
     * @param nParagraph número de párrafo
     */
    public void unSelectParagraph(int nParagraph) throws OOException
    {
        try
        {
            xTextCursor.gotoRange(cursorEnParrafo(nParagraph), false);
        }
        catch (Exception e)
        {
            logger.error("· [ Error ] No se ha podido deseleccionar el párrafo " + nParagraph);
            e.printStackTrace();
            throw new OOException("Error al deseleccionar el párrafo");
        }
    }

    /**
     * Selecciona nChars caracteres a partir de la posición nFrom del documento (desde 0).
     *
     * @param nFrom posición del primer carácter
     * @param nChars número de caracteres
     */
    public void selectCharsFrom(int nFrom, int nChars) throws OOException
    {
        try
        {
            xTextCursor.gotoStart(false);
            xTextCursor.goRight((short) nFrom, false);
            xTextCursor.goRight((short) nChars, true);
        }
        catch (Exception e)
        {
            logger.error("· [ Error ] No se han podido seleccionar los caracteres desde " + nFrom);
            e.printStackTrace();
            throw new OOException("Error al seleccionar los caracteres");
        }
    }

    /**
     * Selecciona desde el inicio del párrafo nFrom hasta el final del párrafo nUntil.
     *
     * @param nFrom primer párrafo
     * @param nUntil último párrafo
     */
    public void selectParagraphFromUntil(int nFrom, int nUntil) throws OOException
    {
        try
        {
            XTextCursor xCursor = cursorEnParrafo(nFrom);
            XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime.queryInterface(XParagraphCursor.class, xCursor);
            for (int i = nFrom; i < nUntil; i++)
            {
                xParagraphCursor.gotoNextParagraph(true);
            }
            xParagraphCursor.gotoEndOfParagraph(true);
            xTextCursor.gotoRange(xCursor, false);
        }
        catch (Exception e)
        {
            logger.error("· [ Error ] No se han podido seleccionar los párrafos " + nFrom + " a " + nUntil);
            e.printStackTrace();
            throw new OOException("Error al seleccionar los párrafos");
        }
    }

    /**
     * Protege el texto seleccionado: lo encierra en una sección protegida, que el usuario no puede
     * modificar. Una sección abarca párrafos completos, así que se protegen enteros los párrafos de
     * la selección; si sólo se cubriera la selección, el párrafo se partiría y al escribir después
     * sobre el texto seleccionado (como hace el reemplazo de variables) se borraría la sección.
     */
    public void textProtected() throws OOException
    {
        try
        {
            XTextCursor xCursor = xTextCursor.getText().createTextCursorByRange(xTextCursor.getStart());
            XParagraphCursor xParagraphCursor = (XParagraphCursor) UnoRuntime.queryInterface(XParagraphCursor.class, xCursor);
            xParagraphCursor.gotoStartOfParagraph(false);
            xCursor.gotoRange(xTextCursor.getEnd(), true);
            xParagraphCursor.gotoEndOfParagraph(true);

            XMultiServiceFactory xDocFactory = (XMultiServiceFactory) UnoRuntime.queryInterface(XMultiServiceFactory.class, xTextDocument);
            Object seccion = xDocFactory.createInstance("com.sun.star.text.TextSection");
            XPropertySet xSeccionProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, seccion);
            xSeccionProps.setPropertyValue("IsProtected", Boolean.TRUE);
            XTextContent xSeccion = (XTextContent) UnoRuntime.queryInterface(XTextContent.class, seccion);
            // true: la sección absorbe el texto de los párrafos
            xCursor.getText().insertTextContent(xCursor, xSeccion, true);
        }
        catch (Exception e)
        {
            logger.error("· [ Error ] No se ha podido proteger el texto seleccionado");
            e.printStackTrace();
            throw new OOException("Error al proteger el texto");
        }
    }

    /**
     * Lanza un dispatch sin argumentos sobre el frame del documento.
     */
    private void lanzarDispatch(XDispatchHelper xDispatchHelper, XDispatchProvider xDispatchProvider, String sComando)
    {
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider, sComando, "", 0, args);
    }

    public void selectAll(XDispatchHelper xDispatchHelper, XDispatchProvider xDispatchProvider) throws OOException
    {
        lanzarDispatch(xDispatchHelper, xDispatchProvider, ".uno:SelectAll");
    }

    public void cut(XDispatchHelper xDispatchHelper, XDispatchProvider xDispatchProvider) throws OOException
    {
        lanzarDispatch(xDispatchHelper, xDispatchProvider, ".uno:Cut");
    }

    public void copy(XDispatchHelper xDispatchHelper, XDispatchProvider xDispatchProvider) throws OOException
    {
        lanzarDispatch(xDispatchHelper, xDispatchProvider, ".uno:Copy");
    }

    public void paste(XDispatchHelper xDispatchHelper, XDispatchProvider xDispatchProvider) throws OOException
    {
        lanzarDispatch(xDispatchHelper, xDispatchProvider, ".uno:Paste");
    }

    public void undo(XDispatchHelper xDispatchHelper, XDispatchProvider xDispatchProvider) throws OOException
    {
        lanzarDispatch(xDispatchHelper, xDispatchProvider, ".uno:Undo");
    }

    public void redo(XDispatchHelper xDispatchHelper, XDispatchProvider xDispatchProvider) throws OOException
    {
        lanzarDispatch(xDispatchHelper, xDispatchProvider, ".uno:Redo");
    }

    /**
     * Abre el diálogo de ortografía y gramática.
     */
    public void spell(XDispatchHelper xDispatchHelper, XDispatchProvider xDispatchProvider) throws OOException
    {
        lanzarDispatch(xDispatchHelper, xDispatchProvider, ".uno:SpellingAndGrammarDialog");
    }

    /**
     * Hace editable un documento de sólo lectura. ".uno:EditDoc" conmuta el modo sea cual sea su
     * argumento, así que sólo se lanza cuando el documento es de sólo lectura.
     */
    public void forzarEdicion(XDispatchHelper xDispatchHelper, XDispatchProvider xDispatchProvider) throws OOException
    {
        XStorable xStorable = (XStorable) UnoRuntime.queryInterface(XStorable.class, xTextDocument);
        if (xStorable.isReadonly())
        {
            lanzarDispatch(xDispatchHelper, xDispatchProvider, ".uno:EditDoc");
        }
        else
        {
            logger.info("El documento ya es editable");
        }
    }
}
