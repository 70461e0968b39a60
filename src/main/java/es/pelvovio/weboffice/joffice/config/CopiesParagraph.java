package es.pelvovio.weboffice.joffice.config;

import java.util.ArrayList;

/**
 * Clase con la información referente a los parrafos de una copia del XML
 *
 */
public class CopiesParagraph {
    /**
     * Array con los parrafos
     */
    private ArrayList<Paragraph> arrParagraph = new ArrayList<Paragraph>();

    public CopiesParagraph() {
    }

    /**
     * Este metodo obtiene una serie de detalles especificos de parrafos
     * @param nPosition Posicion de un parrafo
     * @return El pargrafo de una posicion especifica
     */
    public Paragraph getParagraph(int nPosition) {

        // Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
        return arrParagraph.get(nPosition);

    }

    /**
     * Obtiene el array con toda la lista de parrafos
     * @return ArrayList<Paragraph> Lista de parrafos 
     */
    public ArrayList<Paragraph> getListaParrafos() {

        // Returns the internal list itself, which is how this object gets filled.
        return arrParagraph;
    }
}
