package es.pelvovio.weboffice.joffice.document;

import com.sun.star.text.XParagraphCursor;
import com.sun.star.text.XSentenceCursor;
import com.sun.star.text.XTextCursor;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextViewCursor;
import com.sun.star.text.XWordCursor;
import com.sun.star.uno.UnoRuntime;

import org.apache.log4j.Logger;

/** 
 * La clase OODocumentPosition permite mover el cursor a diferentes posiciones. También se implementan 
 * métodos para obtener los números de palabras, frases o párrafos de un documento.
 */
public class OODocumentPosition 
{
    static Logger logger = Logger.getLogger(OODocumentPosition.class);
    protected XTextDocument xTextDocument = null;
    /**
     * Every movement goes through this view cursor, so it must be set before any method is called.
     * Word, sentence and paragraph moves are made with a model cursor created at its position
     * (the view cursor does not offer those interfaces), and the view cursor then follows it.
     */
    protected XTextViewCursor xTextCursor = null;

    /** Cursor del modelo del último movimiento */
    private XTextCursor xCursorModelo = null;

    /** 
	 * Fija el documento sobre el que se va a trabajar.
	 * 
     * @param pXTextDocument documento
     */ 
    public void setDocument(XTextDocument pXTextDocument) 
    {
        xTextDocument = pXTextDocument;
    }

    /** Fija el cursor sobre el que se insertarán los objetos
     * 
     * @param pXTextCursor cursor
     */
    public void setCursor(XTextViewCursor pXTextCursor) 
    {
        xTextCursor = pXTextCursor;
    }

    /**
     * Crea un cursor del modelo en la posición del cursor de la vista.
     */
    private XTextCursor cursorModelo()
    {
        xCursorModelo = xTextCursor.getText().createTextCursorByRange(xTextCursor);
        return xCursorModelo;
    }

    /**
     * Lleva el cursor de la vista a donde quedó el cursor del modelo.
     *
     * @param bMovido resultado del movimiento
     * @return bMovido
     */
    private boolean llevarVista(boolean bMovido)
    {
        xTextCursor.gotoRange(xCursorModelo, false);
        return bMovido;
    }

    /**
     * Mueve el cursor al inicio del documento
     */
    public void goToStartDocument() 
    {
        // false collapses any selection instead of extending it. Every move in this class passes
        // false the same way.
        xTextCursor.gotoStart(false);
    }

    /**
     * Mueve el cursor al final del documento
     */
    public void goToEndDocument() 
    {
        xTextCursor.gotoEnd(false);
    }

    /**
     * Colapsa la selección actual en su final, dejando una selección de longitud 0.
     */
    public void collapseToEnd()
    {
        xTextCursor.collapseToEnd();
    }

    /**
     * Colapsa la selección actual en su inicio, dejando una selección de longitud 0.
     */
    public void collapseToStart()
    {
        xTextCursor.collapseToStart();
    }

    /**
     * Devuelve el numero de palabras en el documento
     * 
     * @return int número de palabras.
     */
    public int getNumberOfWords()
    {
        int nWords = 0;
        // Counting rewinds the shared cursor to the document start and leaves it where the last
        // successful move ended, so the user's position is lost. Every stop that starts a word is
        // counted, the start of the document included; stops at a paragraph end or at punctuation
        // are not.
        goToStartDocument();
        do
        {
            XWordCursor xWordCursor = (XWordCursor)UnoRuntime.queryInterface(XWordCursor.class, cursorModelo());
            if (xWordCursor.isStartOfWord()) nWords++;
        }
        while (goToNextWord());

        logger.info("[ Info ] El documento contiene: " + nWords + " palabras.");
        return nWords;
    }

    /**
     * Sitúa el cursor al inicio de la palabra actual.
     */
    public void goToStartOfWord() 
    {
		XWordCursor xWordCursor = (XWordCursor)UnoRuntime.queryInterface(XWordCursor.class, cursorModelo());

        llevarVista(xWordCursor.gotoStartOfWord(false));
    }

    /**
     * Sitúa el cursor al final de la palabra actual.
     */
    public void goToEndOfWord() 
    {
        XWordCursor xWordCursor = (XWordCursor)UnoRuntime.queryInterface(XWordCursor.class, cursorModelo());

        llevarVista(xWordCursor.gotoEndOfWord(false));
    }

    /**
     * Mueve el cursor a la siguiente palabra
     * 
     * @return boolean
     */
    public boolean goToNextWord()
    {
        XWordCursor xWordCursor = (XWordCursor)UnoRuntime.queryInterface(XWordCursor.class, cursorModelo());
        return llevarVista(xWordCursor.gotoNextWord(false));
    }

    /**
     * Mueve el cursor a la anterior palabra
     * 
     * @return boolean indicando si se ha conseguido situar el cursor en la anterior palabra.
     */
    public boolean goToPreviousWord()
    {
        XWordCursor xWordCursor = (XWordCursor)UnoRuntime.queryInterface(XWordCursor.class, cursorModelo());
        return llevarVista(xWordCursor.gotoPreviousWord(false));
    }

    /**
     * Obtiene la enésima palabra del enésimo párrafo.
	 *
     * @param nParagraph número de párrafo
     * @param nWord número de palabra en el párrafo.
     * @return Palabra en el párrafo nParagraph y en la posición nWord
     */
    public String getWord(int nParagraph, int nWord)
    {
        XParagraphCursor xParagraphCursor = (XParagraphCursor)UnoRuntime.queryInterface(XParagraphCursor.class, cursorModelo());

        // Paragraphs are counted from the current cursor position, not from the document start,
        // and 0 or a negative nParagraph means no move. Failed moves are ignored, so an index past
        // the end stops on the last paragraph reached.
        for (int i = 0; i < nParagraph; i++)
        {
            xParagraphCursor.gotoNextParagraph(false);
        }

        // This is the same underlying cursor seen as XWordCursor, so the word moves continue from
        // the paragraph reached above.
        XWordCursor xWordCursor = (XWordCursor)UnoRuntime.queryInterface(XWordCursor.class, xParagraphCursor);

        for (int i = 0; i < nWord; i++)
        {
            xWordCursor.gotoNextWord(false);
        }

        xWordCursor.gotoEndOfWord(true);
        return xWordCursor.getString();
    }

    /**
     * Devuelve el número de frases en el documento
     * 
     * @return número de frases en el documento
     */
    public int getNumberOfSentence()
    {
        int nSentences = 1;
        // The cursor is rewound, the first sentence and each successful move are counted, and the
        // cursor is left at the last sentence reached.
        goToStartDocument();
        while (goToNextSentence())
        {
            nSentences++;
        }

        logger.info("[ Info ] El documento contiene: " + nSentences + " frases.");
        return nSentences;
    }

    /**
     * Mueve el cursor al final de la frase
     */
    public void goToEndOfSentence() 
    {
        XSentenceCursor xSentenceCursor = (XSentenceCursor)UnoRuntime.queryInterface(XSentenceCursor.class, cursorModelo());

        llevarVista(xSentenceCursor.gotoEndOfSentence(false));
    }

    /**
     * Mueve el cursor al inicio de la frase
     */
    public void goToStartOfSentence() 
    {
        XSentenceCursor xSentenceCursor = (XSentenceCursor)UnoRuntime.queryInterface(XSentenceCursor.class, cursorModelo());

        llevarVista(xSentenceCursor.gotoStartOfSentence(false));
    }

    /**
     * Va a la siguiente frase
     * 
     * @return boolean indicando si se ha podido situar en la siguiente frase.
     */
    public boolean goToNextSentence()
    {
        XSentenceCursor xSentenceCursor = (XSentenceCursor)UnoRuntime.queryInterface(XSentenceCursor.class, cursorModelo());
        boolean bMovido = xSentenceCursor.gotoNextSentence(false);
        // La suite deja el cursor al final del párrafo tras su última frase y no pasa de ahí: la
        // siguiente frase empieza en el párrafo siguiente.
        XParagraphCursor xParagraphCursor = (XParagraphCursor)UnoRuntime.queryInterface(XParagraphCursor.class, xSentenceCursor);
        if (xParagraphCursor.isEndOfParagraph()) bMovido = xParagraphCursor.gotoNextParagraph(false);
        return llevarVista(bMovido);
    }

    /**
     * Va a la anterior frase
     * 
     * @return boolean indicando si se ha podido situar en la frase anterior.
     */
    public boolean goToPreviousSentence()
    {
        XSentenceCursor xSentenceCursor = (XSentenceCursor)UnoRuntime.queryInterface(XSentenceCursor.class, cursorModelo());
        return llevarVista(xSentenceCursor.gotoPreviousSentence(false));
    }

    /**
     * Devuelve el número de párrafos en el documento
     * 
     * @return int con el número de párrafos.
     */
    public int getNumberOfParagraph()
    {
        int nParagraph = 1;
        // Same pattern as getNumberOfSentence: the first paragraph and each successful move are
        // counted, and the cursor is left at the last paragraph reached.
        goToStartDocument();
        while (goToNextParagraph())
        {
            nParagraph++;
        }

        logger.info("[ Info ] El documento contiene: " + nParagraph + " párrafos.");
        return nParagraph;
    }

    /**
     * Mueve el cursor al inicio del párrafo.
     */
    public void goToStartOfParagraph() 
    {
        XParagraphCursor xParagraphCursor = (XParagraphCursor)UnoRuntime.queryInterface(XParagraphCursor.class, cursorModelo());

        llevarVista(xParagraphCursor.gotoStartOfParagraph(false));
    }

    /**
     * Mueve el cursor al final del párrafo.
     */
    public void goToEndOfParagraph() 
    {
        XParagraphCursor xParagraphCursor =
                (XParagraphCursor)UnoRuntime.queryInterface(XParagraphCursor.class, cursorModelo());

        llevarVista(xParagraphCursor.gotoEndOfParagraph(false));
    }

    /**
     * Mueve el cursor al siguiente párrafo.
     * 
     * @return boolean indicando si se ha posicionado en el siguiente párrafo.
     */
    public boolean goToNextParagraph()
    {
        XParagraphCursor xParagraphCursor =
                (XParagraphCursor)UnoRuntime.queryInterface(XParagraphCursor.class, cursorModelo());

        return llevarVista(xParagraphCursor.gotoNextParagraph(false));
    }

    /**
     * Mueve el cursor al anterior párrafo.
     * 
     * @return boolean indicando si se ha posicionado en el anterior párrafo.
     */
    public boolean goToPreviousParagraph()
    {
        XParagraphCursor xParagraphCursor = (XParagraphCursor)UnoRuntime.queryInterface(XParagraphCursor.class, cursorModelo());

        return llevarVista(xParagraphCursor.gotoPreviousParagraph(false));
    }
} // OODocumentPosition class
