package es.pelvovio.weboffice.joffice.config;

/**
 * Clase que configura los parrafos de un documento
 *
 */
public class Paragraph {
    /**
     * Estilo del parrafo
     */
    private String style = null;
    /**
     * Alineacion del parrafo
     */
    private String align = null;
    /**
     * Valor original del parrafo
     */
    private String value = null;
    /**
     * False unless set. Per the protected attribute, a protected paragraph's text is meant to be
     * read but not modified.
     */
    private boolean isProtected = false;

    /**
     * Style, alignment and value start as null and stay null until their setters are called.
     */
    public Paragraph() {

    }


    /**
     * Metodo implementado para definir el tipo de estilo que utilizará el
     * párrafo en el reemplazo doc final.
     * @param pNuevoEstilo Nombre del estilo
     */
    public void setStyle(String pNuevoEstilo) {

        style = pNuevoEstilo;
    }

    /**
     * Metodo implementado para obtener una cadena que represente el nombre
     * del estilo que se aplicará al párrafo
     */
    public String getStyle() {

        return style;
    }

    /**
     * Metodo implementado para definir el tipo de alineación que utilizará el
     * párrafo en el reemplazo doc final.
     */
    public void setAlign(String pNuevaAlineacion) {

        align = pNuevaAlineacion;
    }

    /**
     * Metodo implementado para obtener una cadena con el nombre de la
     * alineación que se aplicará al párrafo
     */
    public String getAlign() {

        return align;
    }


    /**
     * Metodo implementado para definir en el valor del párrafo para el
     * reemplazo doc final.
     */
    public void setValue(String pValor) {

        value = pValor;
    }

    /**
     * Metodo implementado para obtener una cadena con el valor
     * del párrafo
     */

    public String getValue() {

        return value;
    }

    public void setIsProtected(boolean pValor) {
        isProtected = pValor;
    }

    /**
     * Reports the flag set through setIsProtected, false when it was never called.
     */
    public boolean getIsProtected() {
        return isProtected;
    }

}
