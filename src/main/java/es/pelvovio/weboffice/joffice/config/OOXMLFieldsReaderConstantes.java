package es.pelvovio.weboffice.joffice.config;

/**
 * Esta clase declara las constantes que contienen las etiquetas XML válidas
 * con el schema oofieldsconfig.xsd
 *
 */
public class OOXMLFieldsReaderConstantes {
    /** Etiqueta que contiene el conjunto de bloques */
    public static final String XML_ETIQUETA_BLOCKS = "blocks";
    /** Etiqueta que contiene el bloque */
    public static final String XML_ETIQUETA_BLOCK = "block";
    /** Etiqueta que contine el campo o fields */
    public static final String XML_ETIQUETA_FIELD = "field";
    /** Etiqueta que contiene la identificación del bloque */
    public static final String XML_ETIQUETA_ID = "id";
    /** Etiqueta que contiene el bloque padre de un bloque dado */
    public static final String XML_ETIQUETA_ID_PADRE = "parent";
    /** Atributo que contiene la condición si se deben ordenar los campos o no*/
    public static final String XML_ATRIBUTO_SORT = "sortfields";
    /** Etiqueta que contiene el nombre del campo */
    public static final String XML_ATRIBUTO_NAME = "name";
    /** Atributo con el texto que se mostrará para referirse al campo */
    public static final String XML_ATRIBUTO_TEXT = "text";
    /** Atributo con el valor por defecto del campo */
    public static final String XML_ATRIBUTO_DEFAULT_VALUE = "defaultvalue";
    /** Atributo que indica si el campo es obligatorio */
    public static final String XML_ATRIBUTO_REQUIRED = "required";
    /**
     * Constante que contiene la descripción que se mostrará en el diálogo para
     * la petición del nuevo valor de una variable.
     */
    public static final String XML_ATRIBUTO_DESCRIPTION = "description";
}
