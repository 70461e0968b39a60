package es.pelvovio.weboffice.joffice.config;

import es.pelvovio.weboffice.WebOfficeConstantes;
import es.pelvovio.weboffice.joffice.config.variables.VariableImage;
import es.pelvovio.weboffice.joffice.config.variables.VariableNormal;
import es.pelvovio.weboffice.joffice.config.variables.VariableParagraph;
import es.pelvovio.weboffice.joffice.config.variables.VariableTable;
import es.pelvovio.weboffice.util.StringHandler;
import es.pelvovio.weboffice.util.UtilidadesStatic;
import es.pelvovio.weboffice.util.criptografia.StaticDesEncrypter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class OOXMLReader extends DefaultHandler {

	static Logger logger = Logger.getLogger(OOXMLReader.class);
	
	/** Posición del parser en el documento. */
	protected Locator                 locator;

	/** Objeto donde guardar las propiedades leidas. */
	protected OOConfig          oOConfig;

	/** Existe la etiqueta <source>. */
	protected boolean                 bSource;

	/** Existe la etiqueta <storage>. */
	protected boolean                 bStorage;

	/** Existe la etiqueta <normal>. */
	protected boolean                 bNormal;
	
	/** Existe la etiqueta <paragraph>. */
	protected boolean                 bParagraph;

	/** Existe la etiqueta <table>. */
	protected boolean                 bTable;

	/** Existe la etiqueta <image>. */
	protected boolean                 bImage;
	
	/** Existe la etiqueta <variables>. */
	protected boolean                 bVariables;

	/** Guarda valor de un elemento. */
	protected String                  value;

	/** Guarda la etiqueta que se espera encontrar. */
	protected String                  sEtiquetaEsperada;

	/** Guarda mensaje de error de las validaciones. */
	protected String                  sMessage;

	/** Guarda valor de un elemento. */
	protected String                  sMark;

	/** Guarda valor de un elemento. */
	protected String                  sColumnSeparator;

	/** Guarda valor de un elemento. */
	protected String                  sRowSeparator;

	/** Guarda valor de un elemento. */
	protected String                  sDefaultFormatTable;

	/** Guarda el nombre de una variable. */
	protected String                  sName;

	/** Guarda el valor (copias) obtenidos en el proceso de parseo. */
	protected int                     nValue;

	/** Guarda el valor (copias) de un elemento. */
	protected ArrayList<String>       arrValue;

    /** Guarda el numero de copias de un elemento. */
    protected int                     nCopies;

	/** Guarda el estilo (copias) obtenido en el proceso de parseo (para parrafos). */
	protected ArrayList<String>       arrStyle;

	/** Guarda el alineamiento (copias) obtenido en el proceso de parseo (para parrafos). */
	protected ArrayList<String>       arrAlign;
	
	/** Guarda si está protegido (copias) obtenido en el proceso de parseo (para parrafos). */
	protected ArrayList<Boolean>      arrIsProtected;

	/** Indica que estamos parseando el elemento <path> En alfresco. Se decodifica la cadena */
	protected boolean                  bAlfresco;
	
	/** Indica si estamos parseando en local un fichero temporal descargado de la URL */
	protected boolean				  bParseoEnLocal;

	/**
	 * Constructor: Se inicializa el parser y sus valores.
	 */
	public OOXMLReader ( ) {
		
		inicializarVariables(true);
		
	}

	/**
	 * Inicializa los valores del parser.
	 * @param bMensajeError Indica que inicializa la variable de mensaje de error
	 */
	private void inicializarVariables(boolean bMensajeError) {
		
		this.locator = null;
		this.bStorage = false;
		this.bSource = false;
		this.bNormal = false;
		this.bParagraph = false;
		this.bTable = false;
		this.bImage = false;
		this.bVariables = false;
		this.value = null;
		if (bMensajeError) this.sMessage = null; 
		this.sEtiquetaEsperada = OOXMLReaderConstantes.XML_ETIQUETA_OOCONFIG;
		this.sMark = null;
		this.sColumnSeparator = null;
		this.sRowSeparator = null;
		this.sDefaultFormatTable = null;
		this.sName = null;
		this.arrValue = new ArrayList<String>();
		this.nCopies = 0;
		this.arrStyle = new ArrayList<String>();
		this.arrAlign = new ArrayList<String>();
		this.arrIsProtected = new ArrayList<Boolean>();
		this.bAlfresco = false;
		this.bParseoEnLocal = false;
		
	}
	
	/**
	 * Asigna un objeto Propiedades donde guardar las propiedades.
	 * @param  oOConfig      el objeto Propiedades al que asignar las propiedades.
	 */
	public void setOOConfig ( OOConfig oOConfig ) {
		this.oOConfig = oOConfig;
	}

	/**
	 * Obtiene el objeto Propiedades donde se guardan las propiedades.
	 * @return     el objeto Propiedades donde están las propiedades.
	 */
	public OOConfig getOOConfig ( ) {
		return this.oOConfig;
	}

	/**
	 * Parsea un XML de propiedades.
	 * @param  openFile      el XML a parsear.
	 */
	public boolean readFile ( File openFile ) {
		
		/* Parseando un fichero */
		OOXMLReader.logger.info("Inicio de parseo de fichero");
		
		/* Compruebo que no sea nulo el fichero */
		if ( openFile == null ) {
			
			/* Creo el mensaje de error */
			if( !this.bParseoEnLocal ) this.sMessage = "No se puede parsear un XML con valor nulo";
			
			/* Escribo log de Error */
			OOXMLReader.logger.error("· [ Error ] Imposible parsear un fichero nulo");

			/* Devuelvo respuesta */
			return false;
		}
		
		/* Compruebo que no sea nulo el objeto donde almacenar la configuracion */
		if ( this.oOConfig == null ) {
			
			/* Creo el mensaje de error */
			if( !this.bParseoEnLocal ) this.sMessage = "No existe un objeto Configuración donde almacenar las propiedades";

			/* Escribo log de Error */
			OOXMLReader.logger.error("· [ Error ] El objeto oOConfig donde guardar la configuración es nulo");

			/* Devuelvo respuesta */
			return false;
		}
		
		/* Parseo */
		SAXParserFactory saxFactory = SAXParserFactory.newInstance();
		desactivarEntidadesExternas(saxFactory);
		try {
			SAXParser saxParser = saxFactory.newSAXParser();
			saxParser.parse(openFile, this);
			return true;
		} catch ( Exception ex ) {

			/* Escribo log de Error */
			OOXMLReader.logger.error("· [ Error ] El parseo produjo errores: ");
			ex.printStackTrace();
			
			/* Devuelvo respuesta */
			return false;
		}
	}
	
	/**
	 * Parsea un XML de propiedades.
	 * @param  strURL      el XML a parsear.
	 */
	public boolean readURL ( String strURL , String jsessionid ) {
		
		/* Parseando una URL */
		OOXMLReader.logger.info("Inicio de parseo de URL");

		/* Compruebo que no sea nulo el fichero */
		if ( strURL == null ) {
			
			/* Creo el mensaje de error */
			if( !this.bParseoEnLocal ) this.sMessage = "No se puede parsear un XML con valor nulo";
			
			/* Escribo log de Error */
			OOXMLReader.logger.error("· [ Error ] Imposible parsear un fichero nulo");

			/* Devuelvo respuesta */
			return false;
		}

		/* Compruebo que no sea nulo el objeto donde almacenar la configuracion */
		if ( this.oOConfig == null ) {
			
			/* Creo el mensaje de error */
			if( !this.bParseoEnLocal ) this.sMessage = "No existe un objeto Configuración donde almacenar las propiedades";

			/* Escribo log de Error */
			OOXMLReader.logger.error("· [ Error ] El objeto oOConfig donde guardar la configuración es nulo");

			/* Devuelvo respuesta */
			return false;
		}
		
		/* Parseo */
		SAXParserFactory saxFactory = SAXParserFactory.newInstance();
		desactivarEntidadesExternas(saxFactory);
		SAXParser saxParser;
		try {
			saxParser = saxFactory.newSAXParser();
			URL url = new URL(strURL);
			URLConnection connection = url.openConnection();
			
			/* Anyado JSESSIONID */
			if(null != jsessionid && !"".equals(jsessionid)) {

				connection.setRequestProperty("Cookie", "JSESSIONID=" + jsessionid);
			
			}
			BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
			
			saxParser.parse(bis, this);
			return true;
		} catch ( Exception ex ) {

			/* Escribo log de Error */
			OOXMLReader.logger.error("· [ Error ] El parseo produjo errores: ");
			ex.printStackTrace();

			/* Alternativa */			  
			OOXMLReader.logger.info("[ Info ] Alternativa: Parseando en local fichero temporal");

			InputStream in = null;
			File f = null;
			try {
				
				/* Parseo a local */
				URL url = new URL(strURL);
				URLConnection connection = url.openConnection();
				
				/* Anyado JSESSIONID */
				if(null != jsessionid && !"".equals(jsessionid)) {

					connection.setRequestProperty("Cookie", "JSESSIONID=" + jsessionid);
				
				}
				in = connection.getInputStream();
				if(in != null) {

					int aBuffSize = 1;
					String StringFromWS = "";

					byte[] buff = new byte[aBuffSize];

					OutputStream xOutputStream = new ByteArrayOutputStream(aBuffSize);

					int k;

					while((k = in.read(buff)) != -1) {
						xOutputStream.write(buff, 0, k);
					}

					StringFromWS = StringFromWS + xOutputStream.toString();

					/* Obtengo path relativo */
					String sPathTemp = WebOfficeConstantes.RUTA_COMPLETA_TEMPORALES_FILES;

					/* Creo nombre fichero temporal */
					String nombreFile = sPathTemp + System.getProperty("file.separator") + WebOfficeConstantes.PREFIJO_FILETMP_PARSEO + UtilidadesStatic.getSufijoUnicoToFichero() + ".tmp";

					/* Grabamos en un Fichero Temporal */
					FileWriter fw = new FileWriter(nombreFile);
					fw.write(StringFromWS);
					fw.close();

					/* Apunto a la ruta del fichero temporal para parsear a local */
					f = new File(nombreFile);
					strURL = f.getAbsolutePath();

					try {
						
						/* Parseamos */
						this.inicializarVariables(false);
						this.bParseoEnLocal = true;
						saxParser = saxFactory.newSAXParser();
						saxParser.parse(strURL, this);

					} catch (Exception exx) {
							
						/* Escribo log de Error */
						OOXMLReader.logger.error("· [ Error ] El parseo del fichero local produjo errores: ");
						exx.printStackTrace();

						/* Alternativa */			  
						OOXMLReader.logger.info("[ Info ] Alternativa: Parseando en local fichero temporal mediante método readFile");

						try {
							
							/* Parseamos */
							this.inicializarVariables(false);
							this.bParseoEnLocal = true;
							saxParser = saxFactory.newSAXParser();
							saxParser.parse(f, this);

						} catch (Exception exxx) {

							/* Escribo log de Error */
							OOXMLReader.logger.error("· [ Error ] El parseo del fichero local mediante readFile produjo errores: ");
							exxx.printStackTrace();
							
							/* Devuelvo respuesta */
							return false;
							
						}

					}

					/* Borramos Fichero Temporal */
					if (f.exists()) f.delete();

					/* Devuelvo respuesta */
					return true;

				} else  {

					/* Escribo log de Error */
					OOXMLReader.logger.error("· [ Error ] Imposible crear el fichero en local: El origen URL no devuelve nada");

					/* Devuelvo respuesta */
					return false;

				}

			} catch ( Exception e ) {

				/* Escribo log de Error */
				OOXMLReader.logger.error("· [ Error ] La alternativa de parseo no ha sido posible en local");

				/* Compruebo que exista el fichero */
				if ( f == null ) return false;

				/* Borramos Fichero Temporal */
				if (f.exists()) f.delete();

				/* Devuelvo respuesta */
				return false;

			}

		}

	}

	/* ===============================================================================================================
	 *  Métodos que capturan los eventos durante el proceso de parseo
	 * =============================================================================================================== */

	/**
	 * Captura el evento de posición usada para saber la posición de una etiqueta.
	 * @param  locator      la posición de una etiqueta.
	 */
	@Override
	public void setDocumentLocator ( Locator locator ) {
		this.locator = locator;
	}

	/**
	 * Captura el evento de inicio de documento.
	 */
	@Override
	public void startDocument ( ) {
		if ( this.oOConfig == null ) {
			return;
		}
	}

	/**
	 * Captura el evento de fin de documento.
	 */
	@Override
	public void endDocument ( ) {
		
		/* Escribo log de Info */
		OOXMLReader.logger.info("Fin del parseo XML");
		
	}

	/**
	 * Captura el evento de inicio de etiqueta.
	 * @param  uri            el uri.
	 * @param  localName      el nombre local de la etiqueta.
	 * @param  qName          el nombre cualificado de la etiqueta.
	 * @param  att            el conjunto de atributos.
	 */
	@Override
	public void startElement ( String uri , String localName , String qName , Attributes att )
											throws SAXException {

		/* Etiqueta <ooconfig> */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_OOCONFIG) ) {

			/* Compruebo que sea la etiqueta esperada */
			this.equalLabel(qName,this.sEtiquetaEsperada);
			this.sEtiquetaEsperada = OOXMLReaderConstantes.XML_ETIQUETA_DOCUMENT;
			return;

		}
		
		/* Etiqueta <document> */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_DOCUMENT) ) {

			/* Compruebo que sea la etiqueta esperada */
			this.equalLabel(qName,this.sEtiquetaEsperada);
			this.sEtiquetaEsperada = OOXMLReaderConstantes.XML_ETIQUETA_SOURCE;

			/* Compruebo si no existen parámetros */
			if ( att.getLength() < 1 ) {
				if ( !this.bParseoEnLocal ) this.sMessage = "La etiqueta '<document>' no lleva parámetros";
				throw new SAXException("Error en XML");
			}

			/* Compruebo el parámetro type */
			if ( att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_TYPE) == null ) {
				if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'type' no existe";
				throw new SAXException("Error en XML");
			}
			if ( ! ( att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_TYPE).equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_VIEW) || att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_TYPE).equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_EDIT) || att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_TYPE).equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_EDIT_TEMPLATE) || att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_TYPE).equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_EDIT_REPLACED) ) ) {
				if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'type' tiene el valor '"+att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_TYPE)+"' no correcto. Valores correctos: "
				+"[ view | edit | editTemplate | editReplaced ]";
				throw new SAXException("Error en XML");
			}
			this.oOConfig.setType(att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_TYPE));

			/* Compruebo el parámetro copies */
			if ( att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_COPIES) == null ) {
				if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'copies' no existe";
				throw new SAXException("Error en XML");
			}
			if ( Integer.parseInt( att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_COPIES) ) < 1   ) {
				if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'copies' tiene el valor '"+att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_COPIES)+"' no correcto. Valores correctos: "+"[1,2,3,...n]";
				throw new SAXException("Error en XML");
			}
			this.oOConfig.setCopies( Integer.parseInt( att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_COPIES) ) );

			/* Compruebo el parámetro localcopy, solo se aplica si existe */
			if (null != att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_LOCAL_COPY)) {
				this.oOConfig.setCopiaLocalPermitida( !( att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_LOCAL_COPY).equals("false") ) );
			
			}

			/* Compruebo el parámetro autosave */
			if ( att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_AUTOSAVE) == null ) {
				if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'autosave' no existe";
				throw new SAXException("Error en XML");
			}
			if ( ! ( att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_AUTOSAVE).equals("true") || att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_AUTOSAVE).equals("false") ) ) {
				if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'autosave' tiene el valor '"+att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_AUTOSAVE)+"' no correcto. "
								+"Valores correctos: "+"[true|false]";
				throw new SAXException("Error en XML");
			}
			this.oOConfig.setAutoSave( att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_AUTOSAVE).equals("true") );

			return;

		}

		/* Etiqueta <source> */
		if (qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_SOURCE)) {

			/* Compruebo que sea la etiqueta esperada */
			this.equalLabel(qName,this.sEtiquetaEsperada);
			this.sEtiquetaEsperada = OOXMLReaderConstantes.XML_ETIQUETA_PATH;

			/* Compruebo si no existen parámetros */
			if ( att.getLength() < 1 ) {
				if ( !this.bParseoEnLocal ) this.sMessage = "La etiqueta '<source>' no lleva parámetros";
				throw new SAXException("Error en XML");
			}
			this.bSource = true;

			/* Compruebo el parámetro type */
			if ( att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_TYPE) == null ) {
				if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'type' no existe";
				throw new SAXException("Error en XML");
			}
			if ( ! ( att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_TYPE).equals(WebOfficeConstantes.OO_TIPO_APERTURA_DOC_NEW) || att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_TYPE).equals(WebOfficeConstantes.OO_TIPO_APERTURA_DOC_LOADED) || att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_TYPE).equals(WebOfficeConstantes.OO_TIPO_APERTURA_DOC_LOADED_ALFRESCO) ) ) {
				if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'type' tiene el valor '"+att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_TYPE)+"' no correcto. Valores correctos: "
				               						     +"[new|loaded|loaded_alfresco]";
				throw new SAXException("Error en XML");
			}
			if ( att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_TYPE).equals(WebOfficeConstantes.OO_TIPO_APERTURA_DOC_LOADED_ALFRESCO) ) {
				this.bAlfresco = true;
			}
			this.oOConfig.getSource().setType(att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_TYPE));

			return;

		}

		/* Etiqueta <path> (de source, storage y image) */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_PATH) ) {

			/* Compruebo que sea la etiqueta esperada */
			this.equalLabel(qName,this.sEtiquetaEsperada);
			if ( this.bSource )  this.sEtiquetaEsperada = OOXMLReaderConstantes.XML_ETIQUETA_STORAGE;
            if ( this.bStorage ) this.sEtiquetaEsperada = OOXMLReaderConstantes.XML_ETIQUETA_DEFAULT_TYPE;
			if ( this.bImage ) {

				/* No existe mas imagenes que copias */
				if ( this.nCopies < this.oOConfig.getCopies() ) {

					/* Compruebo el parámetro copy */
					if ( att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_COPY) == null ) {
						if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'copy' no existe";
						throw new SAXException("Error en XML");
					}

					int nCopy = Integer.parseInt( att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_COPY) );
					if ( nCopy < 1 || nCopy > this.oOConfig.getCopies() || this.nValue+1 != nCopy ) {
						if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'copy' tiene el valor '"+att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_COPY)+"' no correcto. "
											+"Valores correctos: "+"[1.."+this.oOConfig.getCopies()+"], en orden creciente y sin repetir";
						throw new SAXException("Error en XML");
					}
					this.nValue = nCopy;

					this.nCopies++;
					this.sEtiquetaEsperada = OOXMLReaderConstantes.XML_ETIQUETA_PATH;

				} else {
					this.sEtiquetaEsperada = "";
				}

			}
			return;

		}

		/* Etiqueta <storage> */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_STORAGE) ) {

			/* Compruebo que sea la etiqueta esperada */
			this.equalLabel(qName,this.sEtiquetaEsperada);
			this.sEtiquetaEsperada = OOXMLReaderConstantes.XML_ETIQUETA_PATH;

			/* Indico que es un elemento storage */
			this.bStorage = true;

			return;

		}
		
		/* Etiqueta <defaulttype> */
		if (qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_DEFAULT_TYPE)) {

			/* Compruebo que sea la etiqueta esperada */
			this.equalLabel(qName,this.sEtiquetaEsperada);
			this.sEtiquetaEsperada = OOXMLReaderConstantes.XML_ETIQUETA_VARIABLES;

			return;

		}

		/* Etiqueta <variables> */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_VARIABLES) ) {

			/* Compruebo que sea la etiqueta esperada */
			this.equalLabel(qName,this.sEtiquetaEsperada);

			/* Compruebo si no existen parámetros */
			if ( att.getLength() < 1 ) return;

			/* Guardo los parámetros */
			this.sMark = att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_MARK);
			this.sColumnSeparator = att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_COLUMN_SEPARATOR);
			this.sRowSeparator = att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_ROW_SEPARATOR);
			this.sDefaultFormatTable = att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_DEFAULT_FORMATT_TABLE);

			return;

		}

		/* Etiqueta <normal> */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_NORMAL) ) {

			this.bNormal = true;
			this.bVariables = true;
			this.sEtiquetaEsperada = OOXMLReaderConstantes.XML_ETIQUETA_NAME;

			/* Añado la variable para almacenar sus propiedades */
			VariableNormal variableNormal = new VariableNormal();
			this.oOConfig.getVariables().getVariablesNormal().add(variableNormal);

			return;

		}
		
		/* Etiqueta <paragraph> */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_PARAGRAPH) ) {

			this.bParagraph = true;
			this.bVariables = true;
			this.sEtiquetaEsperada = OOXMLReaderConstantes.XML_ETIQUETA_NAME;

			/* Añado la variable para almacenar sus propiedades */
			VariableParagraph variableParagraph = new VariableParagraph();
			this.oOConfig.getVariables().getVariablesParagraph().add(variableParagraph);

			return;

		}

		/* Etiqueta <table> */
		if (qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_TABLE)) {

			this.bTable = true;
			this.bVariables = true;
			this.sEtiquetaEsperada = OOXMLReaderConstantes.XML_ETIQUETA_NAME;

			/* Añado la variable para almacenar sus propiedades */
			VariableTable variableTable = new VariableTable();
			this.oOConfig.getVariables().getVariablesTable().add(variableTable);

			/* Compruebo si no existen parámetros */
			if (att.getLength() < 1)
				return;

			int indice = this.oOConfig.getVariables().getVariablesTable()
					.size();

			/* Guardo el formato de la tabla */
			this.oOConfig.getVariables().getVariablesTable().get(indice - 1)
					.setFormatTable(att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_FORMATT_TABLE));

			if (att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_AUTOFIT) == null) {
				if (!this.bParseoEnLocal)
					this.sMessage = "El atributo 'autofit' no existe";
				throw new SAXException("Error en XML");
			}
			if (!(att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_AUTOFIT).equals("true") || att.getValue(
					OOXMLReaderConstantes.XML_ATRIBUTO_AUTOFIT).equals("false"))) {
				if (!this.bParseoEnLocal)
					this.sMessage = "El atributo 'autofit' tiene el valor '"
							+ att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_AUTOFIT) + "' no correcto. "
							+ "Valores correctos: " + "[true|false]";
				throw new SAXException("Error en XML");
			}
			this.oOConfig.getVariables().getVariablesTable().get(indice - 1)
					.setAutoFit(att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_AUTOFIT).equals("true"));

			return;

		}

		/* Etiqueta <image> */
		if (qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_IMAGE)) {

			this.bImage = true;
			this.bVariables = true;
			this.sEtiquetaEsperada = OOXMLReaderConstantes.XML_ETIQUETA_NAME;

			/* Añado la variable para almacenar sus propiedades */
			VariableImage variableImage = new VariableImage();
			this.oOConfig.getVariables().getVariablesImage().add(variableImage);

			return;

		}

		/* Etiqueta <name> (de normal, table, paragraph e image) */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_NAME) ) {

			if ( this.bNormal || this.bTable || this.bParagraph ) {

				/* Indico la etiqueta esperada */
				this.sEtiquetaEsperada = OOXMLReaderConstantes.XML_ETIQUETA_VALUE;

			} else if ( this.bImage ) {

				/* Indico la etiqueta esperada */
				this.sEtiquetaEsperada = OOXMLReaderConstantes.XML_ETIQUETA_PATH;

			}

			return;

		}

		/* Etiqueta <value> (de normal, table y paragraph) */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_VALUE) ) {

            /* No existe mas valores que copias */
            if ( this.nCopies < this.oOConfig.getCopies() ) {
            	
				/* Compruebo el parámetro copy */
				if ( att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_COPY) == null ) {
					if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'copy' no existe";
					throw new SAXException("Error en XML");
				}
				int nCopy = Integer.parseInt( att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_COPY) );
				if ( nCopy < 1 || nCopy > this.oOConfig.getCopies() || this.nValue+1 != nCopy ) {
					if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'copy' tiene el valor '"+att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_COPY)+"' no correcto. "
										+"Valores correctos: "+"[1.."+this.oOConfig.getCopies()+"], en orden creciente y sin repetir";
					throw new SAXException("Error en XML");
				}

				if (bParagraph) {
					
					/* Compruebo estilo*/
					if ( att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_STYLE) == null ) {
						if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'style' no existe";
						throw new SAXException("Error en XML");
					}
					String sStyle = att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_STYLE);
					if ( !(sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_NORMAL)|| sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_NEGRITA)|| sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_CURSIVA)|| sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_SUBRAYA)|| sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_NEGRITA_CURSIVA)|| sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_NEGRITA_SUBRAYA)|| sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_CURSIVA_SUBRAYA)|| sStyle.toUpperCase().equals(WebOfficeConstantes.ESTILO_PARRAFO_NEGRITA_CURSIVA_SUBRAYA)) ) {
						if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'style' tiene el valor '"+att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_STYLE)+"' no correcto. "
											+"Valores correctos: "+"[NORMAL|NEGRIT|CURSIV|SUBRAY|NE-CU|NE-SU|CU-SU|NE-CU-SU]";
						throw new SAXException("Error en XML");
					}	
					this.arrStyle.add(sStyle);
					
					/* Compruebo alineacion */
					if ( att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_ALIGN) == null ) {
						if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'align' no existe";
						throw new SAXException("Error en XML");
					}
					String sAlign = att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_ALIGN);
					if ( !(sAlign.toUpperCase().equals(WebOfficeConstantes.ALINEACION_PARRAFO_IZQUIERDA)|| sAlign.toUpperCase().equals(WebOfficeConstantes.ALINEACION_PARRAFO_CENTRADA)|| sAlign.toUpperCase().equals(WebOfficeConstantes.ALINEACION_PARRAFO_DERECHA)|| sAlign.toUpperCase().equals(WebOfficeConstantes.ALINEACION_PARRAFO_JUSTIFICADA)) ) {
						if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'align' tiene el valor '"+att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_ALIGN)+"' no correcto. "
											+"Valores correctos: "+"[I|C|D|J]";
						throw new SAXException("Error en XML");
					}	
					this.arrAlign.add(sAlign);
					
					/* Compruebo protegido */
					if ( att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_PROTECTED) == null ) {
						if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'protected' no existe";
						throw new SAXException("Error en XML");
					}
					String sProtected = att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_PROTECTED);
					if ( !(sProtected.equals("false") || sProtected.equals("true")) ) {
						if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'protected' tiene el valor '"+att.getValue(OOXMLReaderConstantes.XML_ATRIBUTO_PROTECTED)+"' no correcto. "
											+"Valores correctos: "+"[false|true]";
						throw new SAXException("Error en XML");
					}
			        this.arrIsProtected.add( new Boolean(sProtected) );
				}
				
				this.nValue = nCopy;
				this.nCopies++;
				this.sEtiquetaEsperada = OOXMLReaderConstantes.XML_ETIQUETA_VALUE;

				this.value = "";

            } else {
                this.sEtiquetaEsperada = "";
            }

            return;

		}

	}


	/**
	 * Captura el evento de fin de etiqueta.
	 * @param  uri           el uri.
	 * @param  localName      el nombre local de la etiqueta.
	 * @param  qName         el nombre cualificado de la etiqueta.
	 */
	@Override
	public void endElement ( String uri , String localName , String qName ) throws SAXException {

		/* Etiqueta <path> */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_PATH) ) {

			/* Guardo el path en el elemento correspondiente (source, storage o image) */
			if ( this.bSource ) {
				
				/* Alfresco */
				if ( this.oOConfig.getSource().getType().equals(WebOfficeConstantes.OO_TIPO_APERTURA_DOC_LOADED_ALFRESCO) ) {

					/* Ya no estoy en Alfresco */
					this.bAlfresco = false;
					
					/* Obtengo los datos que están al desencriptar la cadena */
					try {
						
						String valueAlfresco = StaticDesEncrypter.getInstance().decode(this.value);
						String separador = String.valueOf(valueAlfresco.charAt(0));
						String location = StringHandler.obtenerParametro(valueAlfresco, 1, separador);
						String user = StringHandler.obtenerParametro(valueAlfresco, 2, separador);
						String pass = StringHandler.obtenerParametro(valueAlfresco, 3, separador);
						String rootSpace = StringHandler.obtenerParametro(valueAlfresco, 4, separador);
						String spaceStore = StringHandler.obtenerParametro(valueAlfresco, 5, separador);
						String uuid = StringHandler.obtenerParametro(valueAlfresco, 6, separador);
						
						this.oOConfig.getSource().setLocationAlfresco(location);
						this.oOConfig.getSource().setUserAlfresco(user);
						this.oOConfig.getSource().setPassAlfresco(pass);
						this.oOConfig.getSource().setRootSpaceAlfresco(rootSpace);
						this.oOConfig.getSource().setSpaceStoreAlfresco(spaceStore);
						this.oOConfig.getSource().setUuidAlfresco(uuid);

					} catch (Exception e) {

						/* Error */
						throw new SAXException("Error al desencriptar el path para Alfresco");
						
					}
					
				} else {

					/* Resto */
					this.oOConfig.getSource().setPath(this.value);
					
				}
				
			} else {
			
				if ( this.bStorage ) {
					this.oOConfig.getStorage().setPath(this.value);

				} else {
					if ( this.bImage ) {
						this.arrValue.add(nValue-1, this.value);

					}
				}
			}

			return;

		}

		/* Etiqueta <defaulttype> */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_DEFAULT_TYPE) ) {
			
			/* Asigno el tipo por defecto indicado */
			this.oOConfig.getStorage().setDefaultType(this.value);
			
			return;
			
		}
		
		/* Etiqueta <name> (de image, normal, table y paragraph) */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_NAME) ) {

			if ( this.bNormal ) {
				this.sName = this.value;

			} 
			else 
				if (this.bTable) {
					this.sName = this.value;
				} else
					if ( this.bImage ) 
						this.sName = this.value;
				else if (this.bParagraph) 
							this.sName = this.value;

			return;

		}

		/* Etiqueta <value> (de normal, table y paragraph) */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_VALUE) ) {

			if ( this.bNormal ) this.arrValue.add(this.nValue-1, this.value);
			else if ( this.bTable ) this.arrValue.add(this.nValue-1, this.value);
			else if ( this.bParagraph ) this.arrValue.add(this.nValue-1, this.value);

			this.value = "";
			return;

		}

		/* Etiqueta <source> */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_SOURCE) ) {

			this.bSource = false;
			return;

		}


		/* Etiqueta <storage> */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_STORAGE) ) {

			this.bStorage = false;
			return;

		}

		/* Etiqueta <normal> */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_NORMAL) ) {

			/* Relleno los valores de la variable */
			this.checkVariable();

	        /* Reinicializo propiedades */
			this.bNormal = false;
			this.sName = null;
			this.arrValue = new ArrayList<String>();
			this.nValue = 0;
			this.nCopies = 0;

			return;

		}
		
		/* Etiqueta <paragraph> */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_PARAGRAPH) ) {

			/* Relleno los valores de la variable */
			this.checkVariable();

	        /* Reinicializo propiedades */
			this.bParagraph = false;
			this.sName = null;
			this.arrValue = new ArrayList<String>();
			this.arrStyle = new ArrayList<String>();
			this.arrAlign = new ArrayList<String>();
			this.arrIsProtected = new ArrayList<Boolean>();
			this.nValue = 0;
			this.nCopies = 0;

			return;

		}

		/* Etiqueta <table> */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_TABLE) ) {

			/* Relleno los valores de la variable */
			this.checkVariable();

            /* Reinicializo propiedades */
			this.bTable = false;
			this.sName = null;
			this.arrValue = new ArrayList<String>();
			this.nValue = 0;
            this.nCopies = 0;

			return;

		}

		/* Etiqueta <image> */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_IMAGE) ) {

			/* Relleno los valores de la variable */
			this.checkVariable();

            /* Reinicializo propiedades */
			this.bImage = false;
			this.sName = null;
			this.arrValue = new ArrayList<String>();
			this.nValue = 0;
            this.nCopies = 0;

			return;

		}

		/* Etiqueta <variables> */
		if ( qName.equals(OOXMLReaderConstantes.XML_ETIQUETA_VARIABLES) ) {

			/* Guardo el mark */
			if ( this.sMark == null || this.sMark.equals("")  ) {
				if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'mark' tiene un valor incorrecto o no existe";
				throw new SAXException("Error en XML");
			}
			this.oOConfig.getVariables().setMark(this.sMark);

			/* Guardo el columnseparator */
			if ( this.sColumnSeparator == null || this.sColumnSeparator.equals("") ) {
				if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'columnseparator' tiene un valor incorrecto o no existe";
				throw new SAXException("Error en XML");
			}
			this.oOConfig.getVariables().setColumnSeparator(this.sColumnSeparator);

			/* Guardo el rowseparator */
			if ( this.sRowSeparator == null || this.sRowSeparator.equals("") ) {
				if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'rowseparator' tiene un valor incorrecto o no existe";
				throw new SAXException("Error en XML");
			}
			this.oOConfig.getVariables().setRowSeparator(this.sRowSeparator);

			/* Guardo el defaultformattable */
			if ( this.sDefaultFormatTable == null || this.sDefaultFormatTable.equals("") ) {
				if ( !this.bParseoEnLocal ) this.sMessage = "El atributo 'defaultformattable' tiene un valor incorrecto o no existe";
				throw new SAXException("Error en XML");
			}
			this.oOConfig.getVariables().setDefaultFormatTable(this.sDefaultFormatTable);

			return;

		}
		
	}
	/**
	 * Captura el evento de una secuencia de caracteres.
	 * @param cbuf           valor.
	 * @param start          posición de inicio.
     * @param len            longitud.
	 */
	@Override
	public void characters ( char[] cbuf , int start , int len ) {
		if ( this.bAlfresco && this.sEtiquetaEsperada.equals(OOXMLReaderConstantes.XML_ETIQUETA_STORAGE) ) {
			
			/* Acumulo el valor y quito espacios en blanco de los extremos */
			this.value = this.value + new String(cbuf,start,len);
			this.value = this.value.trim();
			
		} else if ( sEtiquetaEsperada.equals(OOXMLReaderConstantes.XML_ETIQUETA_VALUE) ) {
			
			this.value = this.value + new String(cbuf,start,len);
			
		} else {
			
			/* Quito espacios en blanco que pueda tener */
			this.value = new String(cbuf,start,len);
			this.value = this.value.trim();
			
		}

	}

	/**
	 * Captura el evento de error warning lanzado por el parseador.
	 * @param  e             la excepcion.
	 * @throws SAXException  la excepcion.
	 */
	@Override
	public void warning ( SAXParseException e ) throws SAXException {
		this.sMessage = e.getMessage();
		throw new SAXException(e.getMessage());
	}

	/**
	 * Captura el evento de error error lanzado por el parseador.
	 * @param  e             la excepcion.
	 * @throws SAXException  la excepcion.
	 */
	@Override
	public void error ( SAXParseException e ) throws SAXException {
		this.sMessage = e.getMessage();
		throw new SAXException(e.getMessage());
	}

	/**
	 * Captura el evento de error fatal lanzado por el parseador.
	 * @param  e             la excepcion.
	 * @throws SAXException  la excepcion.
	 */
	@Override
	public void fatalError ( SAXParseException e ) throws SAXException {
		this.sMessage = e.getMessage();
		throw new SAXException(e.getMessage());
	}

	/**
	 * Devuelve el mensaje de excepcion del parseo del XML.
	 * @return	el mensaje de una excepcion.
	 */
	public String getMessage ( ) {
		return this.sMessage;
	}

	/* ===============================================================================================================
	 *  Métodos privados
	 * =============================================================================================================== */

	/**
	 * Desactiva la carga de entidades externas y DTD externos en la factoría.
	 * @param  saxFactory     la factoría de parsers.
	 */
	private static void desactivarEntidadesExternas ( SAXParserFactory saxFactory ) {
		try {
			saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch ( Exception e ) {
			OOXMLReader.logger.warn("· [ Aviso ] No se pudieron desactivar las entidades externas del parser");
		}
	}

	/**
	 * Comprueba que la etiqueta encontrada sea la esperada.
     * @param  sNameFound     nombre encontrado.
     * @param  sNameWaited    nombre esperado.
     */
     private void equalLabel ( String sNameFound , String sNameWaited ) throws SAXException {

		if ( ! sNameFound.equals(sNameWaited) ) {
			if ( !this.bParseoEnLocal ) this.sMessage = "Encontrada etiqueta: '<"+sNameFound+">' - Esperada etiqueta '<"+sNameWaited+">'";
			throw new SAXException("Error en XML");
		}

	}

    /**
     * Compruebo que la variable tenga todos sus valores.
     */
     private void checkVariable ( ) throws SAXException {

		/* Etiqueta <name> (de image, normal, table y paragraph) */
		if (this.sName == null || this.sName.equals("")) {
			
			/* Si no existe el name, miramos el value */
			if (this.nValue != 0) {
				if (!this.bParseoEnLocal)
					this.sMessage = "La etiqueta '<name>' de una variable tiene un valor incorrecto o no existe";
			} else {
				if (!this.bParseoEnLocal)
					this.sMessage = "Faltan las etiquetas '<name>' y '<value>' en una variable o son incorrectas";

			}
			throw new SAXException("Error en XML");

		}

		if ( this.bNormal ) this.oOConfig.getVariables().getVariablesNormal().get(this.oOConfig.getVariables().getVariablesNormal().size()-1).setName(this.sName);
		else if ( this.bTable ) this.oOConfig.getVariables().getVariablesTable().get(this.oOConfig.getVariables().getVariablesTable().size()-1).setName(this.sName);
		else if ( this.bImage ) this.oOConfig.getVariables().getVariablesImage().get(this.oOConfig.getVariables().getVariablesImage().size()-1).setName(this.sName);
		else if ( this.bParagraph ) this.oOConfig.getVariables().getVariablesParagraph().get(this.oOConfig.getVariables().getVariablesParagraph().size()-1).setName(this.sName);

		/* Comprobamos que haya tantos valores como copias */
		if ( this.oOConfig.getCopies() != this.arrValue.size() ) {
			if ( !this.bParseoEnLocal ) this.sMessage = "Falta alguna etiqueta '<value>' de la variable '"+this.sName+"'";
			throw new SAXException("Error en XML");
		}

		/* Anyado valores */
		if ( this.bNormal ) {

			for (int i =0; i< this.oOConfig.getCopies(); i++) {

				this.oOConfig.getVariables().getVariablesNormal().get(this.oOConfig.getVariables().getVariablesNormal().size()-1).setValue(
						this.arrValue.get(i),
						i );

			}

		} else if ( this.bTable ) {

			for (int i =0; i< this.oOConfig.getCopies(); i++) {

				this.oOConfig.getVariables().getVariablesTable().get(this.oOConfig.getVariables().getVariablesTable().size()-1).setValue(
						this.arrValue.get(i),
						i );

			}

		} else if ( this.bImage ) {

			for (int i =0; i< this.oOConfig.getCopies(); i++) {

				this.oOConfig.getVariables().getVariablesImage().get(this.oOConfig.getVariables().getVariablesImage().size()-1).setValue(
						this.arrValue.get(i),
						i );

			}

		} else if ( this.bParagraph ) {

			for (int i =0; i< this.oOConfig.getCopies(); i++) {
				
				//PASO A CREAR LA LISTA DE PARRAFOS
				Paragraph par = new Paragraph();
				par.setValue(this.arrValue.get(i));
				par.setStyle(this.arrStyle.get(i));
				par.setAlign(this.arrAlign.get(i));
				par.setIsProtected(this.arrIsProtected.get(i).booleanValue());
				
				CopiesParagraph copyPar = new CopiesParagraph();
				copyPar.getListaParrafos().add(par);
				
				
				this.oOConfig.getVariables().getVariablesParagraph().get(this.oOConfig.getVariables().getVariablesParagraph().size()-1).getVector().add(copyPar);

			}

		}

	}

}
