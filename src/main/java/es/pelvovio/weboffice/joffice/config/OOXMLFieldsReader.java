package es.pelvovio.weboffice.joffice.config;

import es.pelvovio.weboffice.WebOfficeConstantes;
import es.pelvovio.weboffice.joffice.config.fields.BloqueDatos;
import es.pelvovio.weboffice.joffice.config.fields.CampoUsuario;
import es.pelvovio.weboffice.util.UtilidadesStatic;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Implementación para leer ficheros XML con estructura de etiquetas validado
 * con el schema oofieldsconfig.xsd
 *
 */
public class OOXMLFieldsReader extends DefaultHandler {
    /**
     * Log4J Logger de la clase
     */
    static Logger logger = Logger.getLogger(OOXMLFieldsReader.class);
    /**
     * Objeto implementado para obtener información del XML mientras se recorre
     */
    protected Locator locator;
    /**
     * Cuando es true indica que el parseo del XML es sobre el temporal que se ha
     * creado en local porque no ha sido posible parsear directamente XML remoto.
     */
    protected boolean bParseoEnLocal;
    /**
     * Mensaje a mostrar cuando se produce un error (throw SAXException).
     */
    protected String sMessage;
    /**
     * Variable usada durante el recorrido del XML para ir tomando datos del bloque
     * mientras se recorre y luego almacenarlo en oOConfig.
     */
    protected BloqueDatos bloqueActual;
    /**
     * Variable usada durante el recorrido del XML para ir tomando datos del campo
     * mientras se recorre y luego almacenarlo en oOConfig.
     */
    protected CampoUsuario fieldActual;
    /**
     * Objeto donde se almacena toda la información de configuración del XML
     */
    protected OOConfig oOConfig;

    /**
     * Constructor por defecto de la clase
     */
    public OOXMLFieldsReader() {
        inicializarVariables(true);
    }

    /**
     * Inicializa las variables locales a la clase que guardan los valores utilizados
     * durante el parseo
     * @param bMensajeError Si es true tambien se borra el mensaje de error
     */
    private void inicializarVariables(boolean bMensajeError) {
        // Inicializar variables que se usan durante el parseo
        locator = null;
        // When false, sMessage is kept, so a message set during a first remote attempt survives
        // the local retries.
        if (bMensajeError)
            sMessage = null;
        bParseoEnLocal = false;
        // Clearing the block and field under construction keeps a half-built element from a failed
        // parse out of the retry.
        fieldActual = null;
        bloqueActual = null;
    }

    /**
     * Crea la factoria de parsers SAX sin resolucion de entidades externas ni carga de DTD externas
     */
    private SAXParserFactory crearSAXParserFactory() {
        SAXParserFactory saxFactory = SAXParserFactory.newInstance();
        // If the parser implementation rejects one of these features, the error is logged and the
        // factory is still returned with its default settings.
        try {
            saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (Exception e) {
            logger.error("· [ Error ] No se pudo deshabilitar la resolucion de entidades externas");
        }
        return saxFactory;
    }

    /**
     * Establece el objeto locator usado para obtener información del documento XML
     *según se va recorriendo.
     */
    public void setDocumentLocator(Locator locator) {
        this.locator = locator;
    }

    /**
     * Establece el objeto donde se almacenará la toda la información de configuración del XML
     */
    public void setOOConfig(OOConfig oOConfig) {
        this.oOConfig = oOConfig;
    }

    /**
     * Devuelve el objeto donde se almacenará la toda la información de configuración del XML
     */
    public OOConfig getOOConfig() {
        return oOConfig;
    }

    /**
     * Devuelve el mensaje a mostrar cuando se produce un error (throw SAXException)
     */
    public String getMessage() {
        return sMessage;
    }


    /**
     * Inicia el parseo de un fichero local XML de etiquetas.
     * @param openFile Objeto de la clase File, correspondiente a un fichero XML.
     * @return Devuelve true si el parseo ha tenido éxito y false en caso contrario.
     */
    public boolean readFile(File openFile) {
        // Returns false without parsing when the file or oOConfig is null. Parse errors are logged
        // and return false, but leave sMessage as it was.
        logger.info("Inicio de parseo de fichero de campos de entrada");
        bParseoEnLocal = false;
        if (null == openFile) {
            if (!bParseoEnLocal)
                sMessage = "No se puede parsear un XML con valor nulo";
            logger.error("· [ Error ] Imposible parsear un fichero nulo");
            return false;
        }

        if (null == oOConfig) {
            if (!bParseoEnLocal)
                sMessage = "No existe un objeto Configuración donde almacenar la información";
            logger.error("· [ Error ] El objeto oOConfig donde guardar la información es nulo");
            return false;
        }

        // parsear el XML con los datos iniciales
        SAXParserFactory saxFactory = crearSAXParserFactory();
        try {
            SAXParser saxParser = saxFactory.newSAXParser();
            saxParser.parse(openFile, this);
        } catch (Exception ex) {
            logger.error("· [ Error ] El parseo produjo errores: ");
            ex.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * Inicia el parseo de un fichero XML dada su URL. Es necesario el parámetro
     * jsessionid para poder acceder si el servlet está protegido por una
     * sesión.
     * @param strURL URL del fichero XML.
     * @param jsessionid Valor de la cookie de sesión, o null si no se necesita
     * @return Devuelve true si el parseo ha tenido éxito y false en caso contrario.
     */
    public boolean readURL(String strURL, String jsessionid) {
        // Tries the remote stream first. If that throws, it copies the content to a temporary file
        // and parses that file, first by path and then as a File. Returns true as soon as any
        // attempt completes.
        logger.info("Inicio de parseo de URL de campos de entrada");
        bParseoEnLocal = false;

        if (null == strURL) {
            if (!bParseoEnLocal)
                sMessage = "No se puede parsear un XML con valor nulo";
            logger.error("· [ Error ] Imposible parsear un fichero nulo");
            return false;
        }

        if (null == oOConfig) {
            if (!bParseoEnLocal)
                sMessage = "No existe un objeto Configuración donde almacenar las propiedades";
            logger.error("· [ Error ] El objeto oOConfig donde guardar la configuración es nulo");
            return false;
        }

        // parsear el XML con los datos iniciales
        SAXParserFactory saxFactory = crearSAXParserFactory();
        try {
            // Opción desde servidor
            URL url = new URL(strURL);
            URLConnection connection = url.openConnection();

            // The session cookie is sent only for a non-null, non-empty jsessionid.
            if (null != jsessionid && !"".equals(jsessionid)) {
                connection.setRequestProperty("Cookie", "JSESSIONID=" + jsessionid);
            }
            BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
            try {
                SAXParser saxParser = saxFactory.newSAXParser();
                saxParser.parse(bis, this);
            } finally {
                bis.close();
            }
        } catch (Exception ex) {
            logger.error("· [ Error ] El parseo produjo errores: ");
            ex.printStackTrace();
            logger.info("[ Info ] Alternativa: Parseando en local fichero temporal");
            // Volcar el contenido de la URL a un fichero temporal en local
            InputStream in = null;
            File f = null;
            try {
                URL url = new URL(strURL);
                URLConnection connection = url.openConnection();
                if (null != jsessionid && !"".equals(jsessionid)) {
                    connection.setRequestProperty("Cookie", "JSESSIONID=" + jsessionid);
                }
                in = connection.getInputStream();
                if (in != null) {
                    int k, aBuffSize = 1;
                    //Inicializar la cadena que recibe los datos
                    String StringFromWS = "";
                    byte[] buff = new byte[aBuffSize];
                    OutputStream xOutputStream = new ByteArrayOutputStream(aBuffSize);
                    //leer el objeto remoto
                    while ((k = in.read(buff)) != -1) {
                        xOutputStream.write(buff, 0, k);
                    }
                    in.close();
                    //ir acumulando en cadena
                    StringFromWS += xOutputStream.toString();
                    // Crear el fichero
                    String sPathTemp = WebOfficeConstantes.RUTA_COMPLETA_TEMPORALES_FILES;
                    // The temporary name is the temporaries directory, then WebOXml, then the
                    // suffix from getSufijoUnicoToFichero, then .tmp.
                    String nombreFile = sPathTemp +
                        System.getProperty("file.separator") + WebOfficeConstantes.PREFIJO_FILETMP_PARSEO + UtilidadesStatic.getSufijoUnicoToFichero()
                        +
                        ".tmp";
                    FileWriter fw = new FileWriter(nombreFile);
                    fw.write(StringFromWS);
                    fw.close();

                    f = new File(nombreFile);
                    // From here on strURL holds the local absolute path, and the next parse
                    // receives it as a system id.
                    strURL = f.getAbsolutePath();

                    // intentar parsear ahora fichero temporal
                    try {
                        // The per-parse state and the blocks that an earlier attempt stored in
                        // oOConfig are cleared. bParseoEnLocal is set after the reset because the
                        // reset clears it. While it is true, later errors do not overwrite sMessage.
                        inicializarVariables(false);
                        oOConfig.getConjuntoBloques().getBloques().clear();
                        bParseoEnLocal = true;
                        SAXParser saxParser = saxFactory.newSAXParser();
                        //parsear el fichero, asi se parsea en disco duro del propio servidor
                        //sin saltos de red
                        saxParser.parse(strURL, this);
                    } catch (Exception exx) {
                        logger.error("· [ Error ] El parseo del fichero local produjo errores: ");
                        exx.printStackTrace();
                        logger.info("[ Info ] Alternativa: Parseando en local fichero temporal mediante método readFile");
                        // The second local attempt parses the same temporary file as a File object
                        // instead of a path string.
                        try {
                            inicializarVariables(false);
                            oOConfig.getConjuntoBloques().getBloques().clear();
                            bParseoEnLocal = true;
                            SAXParser saxParser = saxFactory.newSAXParser();
                            saxParser.parse(f, this);
                        } catch (Exception exxx) {
                            logger.error("· [ Error ] El parseo del fichero local mediante " +
                                "readFile produjo errores: ");
                            exxx.printStackTrace();
                            f.delete();
                            return false;
                        }
                    }

                    // Reached only after one of the local parses has succeeded.
                    if (f.exists())
                        f.delete();
                }else {
	                    logger.error("· [ Error ] Imposible crear el fichero en local: " +
	                        "El origen URL no devuelve nada");
	                    return false;
	                }
            } catch (Exception e) {
                logger.error("· [ Error ] La alternativa de parseo no ha sido posible en local");
                if (null == f)
                    return false;
                // Borrar el fichero donde se pretendía volcar el XML si ha sido posible crearlo
                if (f.exists())
                    f.delete();

                return false;
            }
        }

        return true;
    }

    /* Métodos de DefaultHandler y de recorrido para el parseo */
    public void startDocument() {
        if (null == oOConfig) {
            return;
        }
    }

    public void endDocument() {
        logger.info("Fin del parseo XML de campos de entrada");
    }


    /**
     * Only block and field elements are read. Any other element is ignored here. A failed
     * attribute check throws SAXException, which ends the whole parse.
     */
    public void startElement(String uri, String localName, String qName, Attributes att) throws SAXException {
        // bloque
        if (qName.equals(OOXMLFieldsReaderConstantes.XML_ETIQUETA_BLOCK)) {
            bloqueActual = new BloqueDatos();

            // id
            if (att.getValue(OOXMLFieldsReaderConstantes.XML_ETIQUETA_ID) == null) {
                // The throw below runs whether or not the message was set. Only the message
                // depends on bParseoEnLocal.
                if (!bParseoEnLocal)
                    sMessage = "El atributo '" + OOXMLFieldsReaderConstantes.XML_ETIQUETA_ID
                            + "' no existe para el elemento '" +
                            OOXMLFieldsReaderConstantes.XML_ETIQUETA_BLOCK + "'";

                    throw new SAXException("Error en XML");
                }

            // The id must be a numeric string. Otherwise BigDecimal throws NumberFormatException,
            // and the parse ends as well.
            bloqueActual.setId(new BigDecimal(att.getValue(OOXMLFieldsReaderConstantes.XML_ETIQUETA_ID)));

            // Id padre
            if (att.getValue(OOXMLFieldsReaderConstantes.XML_ETIQUETA_ID_PADRE) != null) {
                bloqueActual.setIdPadre(new BigDecimal(att.getValue(OOXMLFieldsReaderConstantes.
                    XML_ETIQUETA_ID_PADRE)));
            }

            // name
            if (att.getValue(OOXMLFieldsReaderConstantes.XML_ATRIBUTO_NAME) == null) {
                if (!bParseoEnLocal)
                    sMessage = "El atributo '" +
                            OOXMLFieldsReaderConstantes.XML_ATRIBUTO_NAME + "' no existe para el elemento '" +
                            OOXMLFieldsReaderConstantes.XML_ETIQUETA_BLOCK + "'";

                    throw new SAXException("Error en XML");
                }
            bloqueActual.setName(att.getValue(OOXMLFieldsReaderConstantes.XML_ATRIBUTO_NAME));

            // sortFields
            if (att.getValue(OOXMLFieldsReaderConstantes.XML_ATRIBUTO_SORT) != null) {
                // Only the exact string true turns sorting on. Any other value, including TRUE,
                // turns it off.
                bloqueActual.setSortFieldsByName(att.getValue(OOXMLFieldsReaderConstantes.
                    XML_ATRIBUTO_SORT).equals("true"));
            }
        }
        // field
        else if (qName.equals(OOXMLFieldsReaderConstantes.XML_ETIQUETA_FIELD)) {
            // A field needs both name and text. The required, defaultvalue and description
            // attributes are optional.
            fieldActual = new CampoUsuario();

            // name
            if (att.getValue(OOXMLFieldsReaderConstantes.XML_ATRIBUTO_NAME) == null) {
                if (!bParseoEnLocal)
                    sMessage = "El atributo '" +
                            OOXMLFieldsReaderConstantes.XML_ATRIBUTO_NAME + "' no existe para el elemento '" +
                            OOXMLFieldsReaderConstantes.XML_ETIQUETA_FIELD + "'";

                    throw new SAXException("Error en XML");
                }
            fieldActual.setName(att.getValue(OOXMLFieldsReaderConstantes.XML_ATRIBUTO_NAME));

            // text. Nombre que se visualizará para referirse al campo en las dialogs que utilizará el usuario
            //para interactuar
            if (att.getValue(OOXMLFieldsReaderConstantes.XML_ATRIBUTO_TEXT) == null) {
                if (!bParseoEnLocal) {
                    sMessage = "El atributo '" +
                            OOXMLFieldsReaderConstantes.XML_ATRIBUTO_TEXT +
                            "' no existe para el elemento '" + OOXMLFieldsReaderConstantes.XML_ETIQUETA_FIELD + "'";
                }

                throw new SAXException("Error en XML");
            }

            fieldActual.setText(att.getValue(OOXMLFieldsReaderConstantes.XML_ATRIBUTO_TEXT));
            // required
            if (att.getValue(OOXMLFieldsReaderConstantes.XML_ATRIBUTO_REQUIRED) != null) {
                // The same exact-match rule applies: only true makes the field required.
                fieldActual.setRequired(att.getValue(OOXMLFieldsReaderConstantes.
                    XML_ATRIBUTO_REQUIRED).equals("true"));
            }

            // defaultValue
            if (att.getValue(OOXMLFieldsReaderConstantes.XML_ATRIBUTO_DEFAULT_VALUE) != null) {
                fieldActual.setDefaultValue(att.getValue(OOXMLFieldsReaderConstantes.
                    XML_ATRIBUTO_DEFAULT_VALUE));
                // The default also becomes the starting value of the field.
                fieldActual.setValue(att.getValue(OOXMLFieldsReaderConstantes.XML_ATRIBUTO_DEFAULT_VALUE));
            }

            // description. Es la descripcion del proceso a pedir introducir un valor
            if (att.getValue(OOXMLFieldsReaderConstantes.XML_ATRIBUTO_DESCRIPTION) !=
                    null) {
                fieldActual.setDescription(att.getValue(OOXMLFieldsReaderConstantes.
                    XML_ATRIBUTO_DESCRIPTION));
            }
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Parent and child links are built only at the closing blocks tag, once every block has
        // been added.
        if (qName.equals(OOXMLFieldsReaderConstantes.XML_ETIQUETA_BLOCKS)) {
            // Establecer todas las relaciones entre bloques y con los subbloques
            asociarBloquesPadreEHijos();
        }

        // Closing a block stores it and clears bloqueActual. Fields that come after it, outside
        // any block, are then not attached.
        if (qName.equals(OOXMLFieldsReaderConstantes.XML_ETIQUETA_BLOCK) && bloqueActual != null) {
            oOConfig.getConjuntoBloques().addBloque(bloqueActual);
            bloqueActual = null;
        }

        // A field is attached only while a block is open. A field with no enclosing block is
        // dropped.
        if (qName.equals(OOXMLFieldsReaderConstantes.XML_ETIQUETA_FIELD) && bloqueActual != null &&
                fieldActual != null) {
            bloqueActual.addCampo(fieldActual);
            fieldActual = null;
        }
    }

    /**
     * Compares every block with every other, so n blocks take n squared steps. For example, block
     * 2 with parent 1 gets block 1 as its parent, and block 1 gets block 2 among its subblocks.
     * Ids are compared through longValue, so 1.5 and 1 match.
     */
    public void asociarBloquesPadreEHijos() {
        if (null == oOConfig.getConjuntoBloques().getBloques()) {
            return;
        }
        // Variables auxiliares
        BloqueDatos bloqueEvaluado = null;
        BigDecimal idBloqueEvaluado = null;
        BigDecimal idPadreBloqueEvaluado = null;

        BloqueDatos bloqueAux = null;
        BigDecimal idPadreBloqueAux = null;
        BigDecimal idBloqueAux = null;

        for (int n = 0; n < oOConfig.getConjuntoBloques().getBloques().size(); n++) {
            // bloque n
            bloqueEvaluado = oOConfig.getConjuntoBloques().getBloques().get(n);
            idBloqueEvaluado = bloqueEvaluado.getId();
            idPadreBloqueEvaluado = bloqueEvaluado.getIdPadre();
            // Buscar correspondencia entre la id del padre del bloque evaluado y cada bloque i
            //procediendo también evaluar cada bloque i para
            // relacionarse correctamente como subbloque suyo/padre correspondientemente
            for (int i = 0; i < oOConfig.getConjuntoBloques().getBloques().size(); i++) {
                bloqueAux = oOConfig.getConjuntoBloques().getBloques().get(i);
                idBloqueAux = bloqueAux.getId();
                idPadreBloqueAux = bloqueAux.getIdPadre();
                // establecer el padre del bloque si existe
                if (idPadreBloqueEvaluado != null && idBloqueAux.longValue() == idPadreBloqueEvaluado.longValue())
                    bloqueEvaluado.setBloquePadre(bloqueAux);
                // establecer el i como subbloque si está relacionado con el bloqueEvaluado
                if (idPadreBloqueAux != null && idBloqueEvaluado.longValue() == idPadreBloqueAux.longValue()) {
                    bloqueEvaluado.getSubBloques().add(bloqueAux);
                }
            }
        }
    }

}
