package es.pelvovio.weboffice.joffice.document;

import com.sun.star.beans.PropertyValue;
import com.sun.star.container.XEnumeration;
import com.sun.star.document.MacroExecMode;
import com.sun.star.document.UpdateDocMode;
import com.sun.star.frame.FrameSearchFlag;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.frame.XDispatchHelper;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.lang.XComponent;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.lib.uno.adapter.ByteArrayToXInputStreamAdapter;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextField;
import com.sun.star.text.XTextFieldsSupplier;
import com.sun.star.text.XTextRange;
import com.sun.star.text.XTextRangeCompare;
import com.sun.star.text.XTextViewCursor;
import com.sun.star.text.XTextViewCursorSupplier;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.XCloseable;

import es.pelvovio.weboffice.joffice.exception.OOException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * OODocumentStream: Clase para gestionar documentos openoffice.org a traves de ojocon.
 * No filtra por extension, por lo que se le pueden pasar documentos escriba o calc
 * sin generar error
 */
public class OODocumentStream {

    public static Logger log = Logger.getLogger(OODocumentStream.class);
    
    /**
     * The tag values begin with a space, and the search below compares them for exact equality
     * with a field's presentation. For example, etiqueta " acta " matches only a field showing "
     * BEGINBODY_acta".
     */
    public static String ETIQUETA_DOC_REU_BEGIN = " BEGINBODY_";
    public static String ETIQUETA_DOC_REU_END = " ENDBODY_";

    private URL              url              = null;
    private XMultiServiceFactory xMSF             = null;
    private XComponentLoader xCLoader         = null;
    private XTextDocument    xTextDocument    = null;


    private boolean bLoaded = false;

    // Constructor de la clase: recibe una URL absoluta (a un documento
    // propiedad de open office: *.sxw|sxc) y el serviceManager de OO
    public OODocumentStream(URL url, XMultiComponentFactory xMCF) {
        bLoaded   = false;
        this.url  = url;
        // If xMCF does not support XMultiServiceFactory, this leaves xMSF null. load() then fails,
        // and the catch block rethrows that failure as an OOException.
        xMSF = (XMultiServiceFactory)UnoRuntime.queryInterface(XMultiServiceFactory.class, xMCF);
    }

    /*
     * Carga los contenidos del documento en background y deja listos todos los
     * objetos y servicios necesarios para la ejecución de todas las funcionalidades
     */
    @SuppressWarnings("deprecation")
	public synchronized void load() throws OOException {
        try {
        	log.info("Cargando contenido del documento en background: ");
        	log.info(url.toString());
        	
        	// The Desktop service supplies the component loader. A new loader is looked up on
        	// every call to load().
        	xCLoader = (XComponentLoader) UnoRuntime.queryInterface(XComponentLoader.class, xMSF.createInstance("com.sun.star.frame.Desktop") );

        	// The whole resource is read into memory first. The document is then loaded from those
        	// bytes through "private:stream", not from the URL.
        	// The stream is closed whether the read and the load work or not.
        	XComponent xComp;
        	try (InputStream is = url.openStream()) {
        		//TODO Quitar macros ?
        		xComp = xCLoader.loadComponentFromURL("private:stream","_blank",FrameSearchFlag.ALL,getPropiedadesLoadDocumento(getBytesFromFile(is)));
        	}

        	//Si el servicio se me ha proporcionado en local, es un documento tipo texto
            xTextDocument  = (XTextDocument) UnoRuntime.queryInterface(XTextDocument.class, xComp);

            // Only components exposing XTextDocument count as loaded. Any other component (a
            // spreadsheet, say) leaves bLoaded false without throwing, and is closed here, since
            // close() only sees the text document.
            if ( xTextDocument!= null) {
        		log.info("Carga realizada satisfactoriamente");
        		this.bLoaded = true;
        	} else {
        		log.error("[ Error ] No se ha podido cargar el documento (se ha obtenido null)");
        		this.bLoaded = false;
        		XCloseable xCloseable = (XCloseable) UnoRuntime.queryInterface(XCloseable.class, xComp);
        		if (xCloseable != null) xCloseable.close(false);
        	}

        } catch ( Exception e ) {
        	// Every failure during loading, including I/O on the URL, reaches the caller as an
        	// OOException.
        	log.error( "[ Error ] Error cargando el documento: ");
        	e.printStackTrace();
        	throw new OOException("No se ha podido cargar el documento en formato InputStream: " + e.toString());
        }
    }

	/**
	 * This reads one byte at a time until -1 and does not close pIs. An empty stream gives an
	 * empty array. Each value k is 0..255, so the char cast keeps the byte unchanged.
	 */
	public static byte[] getBytesFromFile(InputStream pIs) throws IOException {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		int k;
		while ((k = pIs.read()) != -1)
			salida.write((char) k);
		return salida.toByteArray();
	}


    /*
     * Propiedades utilizadas en la carga de un documento OO
     */
    private PropertyValue[] getPropiedadesLoadDocumento(byte[] stream){

		// The document is loaded hidden and read-only, and macros are never executed. The bytes
		// are supplied as an XInputStream, which the "private:stream" URL reads from.
		PropertyValue[] aArgs = new PropertyValue[5];

        //Ejecución de macros
        aArgs[0] = new PropertyValue();
        aArgs[0].Name = "MacroExecutionMode";
        aArgs[0].Handle = -1;
        aArgs[0].Value = new Short( MacroExecMode.NEVER_EXECUTE );

        //Actualización de enlaces externos - UpdateDocMode
        aArgs[1] = new PropertyValue();
        aArgs[1].Name = "UpdateDocMode";
        aArgs[1].Handle = -1;
        aArgs[1].Value = new Short( UpdateDocMode.FULL_UPDATE );

        //Input Stream desde el cual se carga el fichero
        aArgs[2] = new PropertyValue();
        aArgs[2].Name = "InputStream";
        aArgs[2].Value = new ByteArrayToXInputStreamAdapter(stream);

        //Propiedad sólo lectura al cargar el documento
        aArgs[3] = new PropertyValue();
        aArgs[3].Name = "ReadOnly";
        aArgs[3].Value = new Boolean(true);

        //Propiedad oculto
        aArgs[4] = new PropertyValue();
        aArgs[4].Name = "Hidden";
        aArgs[4].Value = new Boolean(true);

        return aArgs;
    }

    /**
     * Devuelve el objeto XTextDocument necesario para la manipulación de un
     * Writer de una manera generalizada
     * @return XTextDocument
     */
    public XTextDocument getXTextDocument(){
            return xTextDocument;
    }

    
    /**
     * Returns true only when both tags exist and BEGIN starts before END. compareRegionStarts
     * returns 1 in that case, 0 for the same position and -1 when reversed. No text fields, a
     * missing tag, or an incomparable pair all give false.
     */
    public boolean searchDocReu(String etiqueta){
    	
    	String BEGIN = ETIQUETA_DOC_REU_BEGIN+etiqueta.trim();
		String END = ETIQUETA_DOC_REU_END+etiqueta.trim();
		log.info("Etiqueta a buscar: " + etiqueta + ": se buscará en el documento "+ BEGIN + " y " + END );
		
		XTextFieldsSupplier fieldSupplier = (XTextFieldsSupplier) UnoRuntime.queryInterface (XTextFieldsSupplier.class, xTextDocument);
		if(fieldSupplier!=null && fieldSupplier.getTextFields()!=null){
			XEnumeration referenceNames =fieldSupplier.getTextFields().createEnumeration();
			
			XTextField referBegin = null;
			XTextField referEnd = null;
			XTextField textField = null;
			while (referenceNames.hasMoreElements()) {
				try {
					textField = (XTextField) UnoRuntime.queryInterface(
							XTextField.class, referenceNames.nextElement());

					// If several fields match the same tag, the last one enumerated wins. A field
					// that throws is logged and skipped, so the scan still finishes.
					if (BEGIN.equals(textField.getPresentation(true))) {
						referBegin = textField;
						log.info("Cabecera de inicio encontrada");
					}
					if (END.equals(textField.getPresentation(true))){
						referEnd = textField;
						log.info("Cabecera de fin encontrada");
					}
					
				} catch (Exception e) {
					log.error("[ Error ] Se produzco un fallo en la búsqueda de la etiqueta: "+ etiqueta);
				}
			}
			if (referBegin!=null && referEnd!=null){
				
				XTextRange beginRange = referBegin.getAnchor();
				XTextRange endRange = referEnd.getAnchor();
				
				XTextRangeCompare xTextRangeCompare = (XTextRangeCompare) 
				UnoRuntime.queryInterface(XTextRangeCompare.class, xTextDocument.getText());
				
				try{
				return 1==xTextRangeCompare.compareRegionStarts(beginRange, endRange);
				}catch(com.sun.star.lang.IllegalArgumentException e){
					log.error("[ Error ] La etiqueta END aparece antes que la BEGIN.");
					return false;
				}				
				
			}else{
				log.info("No existe alguna de las etiquetas buscadas: referBegin="+referBegin+"; referEnd="+referEnd );
				return false;
			}
		} else {
			return false;
		}
    }
    
    /*
     * Encuentra el contenido enmarcado entre las etiquetas BEGINBODY_ tag y ENDBODY_ tag, y lo copia en el clipboard.
     * Las etiquetas se forman con la etiqueta recibida más la cadena BEGINBODY_ o ENDBODY_, y se
     * localizan entre los campos de texto del documento.
     *
     * Sólo copiará el contenido de un Writer, empezando en la etiqueta
     * BEGINBODY_ y acabando en la etiqueta ENDBODY_ y capturando dicho contenido al clipboard.
     */
    public void copyParteReu(XDispatchHelper dh, String etiqueta) throws OOException {
    	// Unlike searchDocReu, this throws when a tag is missing or the positions cannot be
    	// compared. A reversed BEGIN/END order is only logged, and the copy still goes ahead.
    	String BEGIN = ETIQUETA_DOC_REU_BEGIN+etiqueta.trim();
		String END = ETIQUETA_DOC_REU_END+etiqueta.trim();

		XTextViewCursor xTextCursor;

		log.info("Salvando contenido reutilizable en el clipboard...");
		
		//Nos hacemos con el proveedor de dispatch del frame actual - Asumimos que siempre existirá documento cargado
		XDispatchProvider xDispatchProvider = (XDispatchProvider) UnoRuntime.queryInterface(XDispatchProvider.class, xTextDocument.getCurrentController().getFrame());

		//-------------------------------------------------------------------------------
		//Buscamos las etiquetas referentes a la cabecera/pie de la plantilla de texto
		//y posicionamos el cursor en las filas justo despues de la cabecera y antes del pie

		//Proveedor de campos de texto
		XTextFieldsSupplier fieldSupplier = (XTextFieldsSupplier)
		UnoRuntime.queryInterface (XTextFieldsSupplier.class, xTextDocument);
		//Comprobamos que contiene campos
		if(fieldSupplier!=null && fieldSupplier.getTextFields()!=null){
			//Realizamos la búsqueda de las etiquetas BEGIN o END
			XEnumeration referenceNames =fieldSupplier.getTextFields().createEnumeration();
			XTextField referBegin = null;
			XTextField referEnd = null;
			XTextField textField = null;
			while (referenceNames.hasMoreElements()) {
				try {
					textField = (XTextField) UnoRuntime.queryInterface(
							XTextField.class, referenceNames.nextElement());
					if (BEGIN.equals(textField.getPresentation(true)))	    		referBegin = textField;
					if (END.equals(textField.getPresentation(true)))	    		referEnd = textField;
				} catch (Exception e) {
					log.error("[ Error ] Se produzco un fallo en la búsqueda del contenido a reutilizar");
				}
			}
			//Dependiendo de si se ha encontrado el BEGIN y el END
			if (referBegin!=null && referEnd!=null){
				//Obtenemos los context de este indice de la cabecera y del pie
				XTextRange beginRange = referBegin.getAnchor();
				XTextRange endRange = referEnd.getAnchor();
				
				XTextRangeCompare xTextRangeCompare = (XTextRangeCompare) 
				UnoRuntime.queryInterface(XTextRangeCompare.class, xTextDocument.getText());
				
				try{
		               if (1!=xTextRangeCompare.compareRegionStarts(beginRange, endRange)) {
		            	   log.error("[ Error ] La etiqueta END aparece antes que la BEGIN.");
		               } 
				}catch(com.sun.star.lang.IllegalArgumentException e){
					//FIXME Mirar porqué falla por la regla de compareRegionStarts''
					throw new OOException("No se puede comparar la posición de las etiquetas BEGIN - END");
				}					
				XTextViewCursorSupplier oViewCursorSupplier = (XTextViewCursorSupplier)
				UnoRuntime.queryInterface(XTextViewCursorSupplier.class, xTextDocument.getCurrentController());
				

				// The view cursor first selects the BEGIN field and then collapses to its end. It
				// is then extended to the start of the END field. The copied selection therefore
				// excludes both tag fields.
				log.info("Seleccionando el segmento de texto a copiar...");
				//obtenemos el viewcursor para manipular sobre el documento
				xTextCursor = oViewCursorSupplier.getViewCursor();
				//Nos vamos justo a la etiqueta de inicio
				xTextCursor.gotoRange(beginRange, false);
				//Situando el cursor al final de la etiqueta
				xTextCursor.collapseToEnd(); //Eliminamos la selección creada (Mira @see XTextCursor#isCollapsed())
				//Y seleccionamos hasta la etiqueta final
				xTextCursor.gotoRange(endRange.getStart(), true);

				PropertyValue[] propValue = new PropertyValue[ 0 ];
				// .uno:Copy acts on the frame's current selection, so it must run after the view
				// cursor has been positioned. The result goes to the clipboard, not to a return
				// value.
				dh.executeDispatch( xDispatchProvider, ".uno:Copy", "", 0, propValue );

				log.info("Contenido reutilizable salvado con éxito en clipboard");
				
			}else{
				throw new OOException("No se ha encontrado al menos una de las etiquetas BEGIN - END");
			}
		} else {
			throw new OOException("No existen etiquetas en este documento");
		}
    }

    /**
     * Needs a document loaded by load(); xTextDocument is null otherwise.
     */
    public XDispatchProvider getXDispatchProvider(){
    	return (XDispatchProvider) UnoRuntime.queryInterface(XDispatchProvider.class, xTextDocument.getCurrentController().getFrame());
   }

    public void close() throws OOException {
		//Cerramos el documento en OO
		if (xTextDocument != null){
			log.info("[ Info ] Cerrando documento reutilizable cargado");
			try {
				XCloseable xCloseable = (XCloseable) UnoRuntime
						.queryInterface(XCloseable.class, xTextDocument);
				if (xCloseable != null) {
					log.info("Cerrando con XCloseable");
					// close(false) does not pass ownership. If a close listener vetoes, the
					// exception is rethrown as an OOException and bLoaded stays true.
					xCloseable.close(false);
				} else {
					log.info("No se ha podido generar un XCloseable, haciendo dispose()...");
					xTextDocument.dispose();
				}
				// bLoaded is cleared only after a successful close or dispose. xTextDocument keeps
				// its reference.
				bLoaded = false;
			} catch (Exception e) {
				throw new OOException(e.getLocalizedMessage());
			}
		}else{
			bLoaded = false;
			log.info("El documento no había sido cargado" );
		}
	}
	
	public boolean isLoaded(){
		return bLoaded;
	}
	
	public URL getURL(){
		return url;
	}

}
