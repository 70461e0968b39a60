package es.pelvovio.weboffice.joffice.config;

/**
 * Esta clase declara las constantes que contienen las etiquetas XML válidas
 * con el schema oodocconfig.xsd
 *
 */
public class OOXMLReaderConstantes {
    /** Etiqueta que contiene todos los subelementos de la configuración */
    public static final String XML_ETIQUETA_OOCONFIG = "ooconfig";
    /** Subetiqueta a la que se le indica el tipo de edición */
    public static final String XML_ETIQUETA_DOCUMENT = "document";
    /** Subetiqueta que contiene el origen del documento a editar */
    public static final String XML_ETIQUETA_SOURCE = "source";
    /** Ubicación local del documento de origen */
    public static final String XML_ETIQUETA_PATH = "path";
    /** Etiqueta que contiene el formato y opciones para el almacenamiento */
    public static final String XML_ETIQUETA_STORAGE = "storage";
    /** Tipo por defecto utilizado para guardar el documento */
    public static final String XML_ETIQUETA_DEFAULT_TYPE = "defaulttype";
    /** Etiqueta que puede contener las variables que serán reemplazadas en el documento */
    public static final String XML_ETIQUETA_VARIABLES = "variables";
    /** Etiqueta que se utilizará para indicar el tipo de reemplazo para cada variable */
    public static final String XML_ETIQUETA_NORMAL = "normal";
    /** Etiqueta para identificar el nombre de la variable */
    public static final String XML_ETIQUETA_NAME = "name";
    /** Etiqueta utilizada cuando se quiere insertar un párrafo en el reemplazo */
    public static final String XML_ETIQUETA_PARAGRAPH = "paragraph";
    /** Etiqueta utilizada cuando se quiere insertar una tabla en el reemplazo */
    public static final String XML_ETIQUETA_TABLE = "table";
    /** Etiqueta utilizada cuando se quiere insertar una imagen en el reemplazo */
    public static final String XML_ETIQUETA_IMAGE = "image";
    /** Etiqueta utilizada para definir el valor real que se quiere utilizar como reemplazo */
    public static final String XML_ETIQUETA_VALUE = "value";
    /** Atributo que indica el tipo de edición */
    public static final String XML_ATRIBUTO_TYPE = "type";
    /** Atributo que indica el número de copias */
    public static final String XML_ATRIBUTO_COPIES = "copies";
    /** Atributo que indica el tipo de guardado automático */
    public static final String XML_ATRIBUTO_AUTOSAVE = "autosave";
    /** Atributo que indica si se puede guardar unca copia local */
    public static final String XML_ATRIBUTO_LOCAL_COPY = "localcopy";
    /** Atributo que indica el valor booleano en dónde se puede realizar una copia del documento a local */
    public static final String XML_ATRIBUTO_COPY = "copy";
    /** Expresión regular que utilizará WebOffice para saber qué partes del documento se consideran variables */
    public static final String XML_ATRIBUTO_MARK = "mark";
    /**
     * The string is the literal attribute name. Changing it changes which attribute is matched,
     * and documents written with the old name would no longer carry this setting.
     */
    public static final String XML_ATRIBUTO_COLUMN_SEPARATOR = "columnseparator";
    /**
     * Like the column separator, this value is the exact attribute name, written in lower case as
     * the other attribute names in this class.
     */
    public static final String XML_ATRIBUTO_ROW_SEPARATOR = "rowseparator";
    /**
     * The literal name of the defaultformattable attribute. It is kept apart from formattable, so
     * the two names must stay distinct.
     */
    public static final String XML_ATRIBUTO_DEFAULT_FORMATT_TABLE = "defaultformattable";
    /**
     * The literal name of the formattable attribute. It differs from the previous constant only by
     * the default prefix.
     */
    public static final String XML_ATRIBUTO_FORMATT_TABLE = "formattable";
    /** Atributo que indica el valor booleano en donde se puede aplicar el modo autofit a las tablas */
    public static final String XML_ATRIBUTO_AUTOFIT = "autofit";
    /** Atributo que indica el valor, como tipo de estilo, que se aplicará al objeto */
    public static final String XML_ATRIBUTO_STYLE = "style";
    /** Atributo utilizado para definir la alineación de un objeto */
    public static final String XML_ATRIBUTO_ALIGN = "align";
    /** Atributo protected para definir que el texto no debe modificarse, solamente consultarse*/
    public static final String XML_ATRIBUTO_PROTECTED = "protected";

}
