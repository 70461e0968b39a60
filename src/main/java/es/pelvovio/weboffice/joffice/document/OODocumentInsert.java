package es.pelvovio.weboffice.joffice.document;

import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XPropertySet;
import com.sun.star.document.XDocumentInsertable;
import com.sun.star.frame.XDispatchHelper;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.lang.XComponent;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.style.BreakType;
import com.sun.star.text.HoriOrientation;
import com.sun.star.text.TextContentAnchorType;
import com.sun.star.text.VertOrientation;
import com.sun.star.text.WrapTextMode;
import com.sun.star.text.XTextContent;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextRange;
import com.sun.star.text.XTextViewCursor;
import com.sun.star.uno.UnoRuntime;

import es.pelvovio.weboffice.joffice.exception.OOException;
import es.pelvovio.weboffice.ui.swing.auxiliares.MailConfigObject;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/** 
 * La clase OODocumentInsert implementa métodos para la insección de texto, ficheros e imágenes. También se implementan métodos de inserción de saltos, tablas
 * etiquetas, hipervínculos, objetos ole...
 *
 */
public class OODocumentInsert 
{
    static Logger logger = Logger.getLogger(OODocumentInsert.class);
    /**
     * Set through setDocument. insertText and insertEndOfSentence dereference it, so it must be
     * set before either is called.
     */
    protected XTextDocument xTextDocument = null;
    /**
     * Set through setCursor. It is the insertion point for the cursor-based inserts, and
     * insertFile and insertEndOfPage query their interfaces from it.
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

    /** Fija el cursor sobre el que se insertarán los objetos
     * 
     * @param pXTextCursor cursor
     */
    public void setCursor(XTextViewCursor pXTextCursor) 
    {
        xTextCursor = pXTextCursor;
    }

    /**
     * Inserta en el documento la fecha con formato <b>dd/MM/yyyy HH:mm:ss</b>
     */
    public void insertDate() 
    {
        // The pattern follows SimpleDateFormat: two-digit day and month, four-digit year, and
        // 24-hour time with seconds.
        insertDate("dd/MM/yyyy HH:mm:ss");
    }

    /**
     * Inserta en el documento la fecha con el formato dado
     * 
     * @param sFormat formato de la fecha
     */
    public void insertDate(String sFormat)
    {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // Formatted in the default locale and time zone. An invalid pattern raises
        // IllegalArgumentException and a null pattern a NullPointerException, both unchecked. The
        // result is plain text, not a date field, so it never updates.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(sFormat);
        insertText(simpleDateFormat.format(date));
    }
  
    /**
     * Inserta una imagen desde archivo en el documento.
     * 
     * La imagen es insertada en el cursor del documento
     * 
     * @param sFileName ruta de la imagen
     * @param xDispatchHelper objeto XDispatchHelper
     * @param xDispatchProvider objeto XDispatchProvider
     * @throws OOException 
     */
    public void insertImage(String sFileName, XDispatchHelper xDispatchHelper, XDispatchProvider xDispatchProvider) throws OOException
    { 
        // Dispatch parameters
        PropertyValue [] args = new PropertyValue[4];

        // These arguments go to .uno:InsertGraphic, and AsLink false embeds the picture instead of
        // linking to sFileName. The Escape dispatch that follows deselects the new graphic, so the
        // cursor is back in the text before further inserts.
        args[0] = new PropertyValue();
        args[0].Name = "FileName";
        args[0].Value = sFileName;

        args[1] = new PropertyValue();
        args[1].Name = "FilterName";
        args[1].Value = "<Todos los formatos>";

        args[2] = new PropertyValue();
        args[2].Name = "AsLink";
        args[2].Value = new Boolean(false);

        args[3] = new PropertyValue();
        args[3].Name = "Style";
        args[3].Value = "Imagen";

        // Dispatch empty parameters
        PropertyValue [] args2 = new PropertyValue[0];

        // Image insertion
        xDispatchHelper.executeDispatch(xDispatchProvider, ".uno:InsertGraphic", "", 0, args);

        // Disable image selection
        xDispatchHelper.executeDispatch(xDispatchProvider, ".uno:Escape", "", 0, args2);
        
        // Logged once both dispatches return. The dispatch results are not read, so this message
        // alone does not show that a graphic was inserted.
        logger.info("[ Info ] Imagen insertada: " + sFileName);
    }
    
    /** Método para insertar una imagen en un bookmar de un documento de texto.
     * 
     * @param imageName Ruta de la Imagen
     * @param document Componente sobre el que se trabaja ( IMPORTANTE: Implementará la interfaz XComponent)
     * @param bookmark A donde se quiere insertar la imagen
     * @throws Exception
     */
    public void insertVariableImage(String imageName, XComponent document, XTextRange bookmark) throws Exception 
    {
        /** Se recoge la imagen y se obtiene su tamaño para dimensionarla en la plantilla
		 */
        try{
        	//Obtención de la imagen
        	String imageUrl = "";
        	Image image;
        	try 
        	{
                // new URL throws MalformedURLException, which is an IOException, for a name
                // without a known scheme. A plain path therefore ends in the catch below and is
                // rethrown.
                URL url = new URL( imageName );
                InputStream is = url.openStream();

                if (is == null ) 
                {
                	logger.error( "· [ Error ] No se ha podido obtener la imagen desde la ruta especificada: " + imageName );
                    image = null;
                    throw new Exception ("· [ Error ] No se ha podido obtener la imagen desde la ruta especificada: "  + imageName);
                }
                if ( imageName.indexOf("file:///") != -1 )
                {
                    imageUrl = imageName.replace('\\','/');
                }
                else
                {
                    imageUrl = imageName;
                }
        
                // ImageIO.read returns null when no installed reader recognises the format. That
                // is the case handled by the 200 x 200 fallback below, and the graphic is still
                // inserted from imageUrl. It does not close the stream, so that is done here.
                try { image = ImageIO.read( is ); } finally { is.close(); }
        	}catch( IOException e ){
        		logger.error( "· [ Error ] No se ha podido obtener la imagen: " );
                e.printStackTrace();
                image = null;
                throw e;
        	}
        	      		
        	//Propiedades OpenOffice del objeto imagen
        	short hOrientation = HoriOrientation.LEFT; //Orientación horizontal (solo si "RelativeWidth" es nulo)
        	short vOrientation = VertOrientation.TOP; //Orientación vertical (solo si "RelativeWidth" es nulo)
        	int imageWidth = 100; //Anchura (solo si "RelativeWidth" es nulo)
        	int imageHeight = 100; //Altura (solo si "RelativeWidth" es nulo)
        	// Width and Height below are in 1/100 mm, so each pixel becomes 0.2 mm. For example, a
        	// 50 x 40 pixel image is set to 1000 x 800, which is 10 mm x 8 mm.
        	int enlargement = 20; //Ampliación para evitar problemas de perder calidad
        	        	
        	if( image != null )
        	{
        		imageWidth = image.getWidth(null)*enlargement;
        		imageHeight = image.getHeight(null)*enlargement;
        		// Only the size is taken from the decoded pixels. The office loads the graphic
        		// itself from GraphicURL, so the decoded data can be flushed here.
        		image.flush();
        	}
        	else
        	{
        		// With no decodable image the graphic is still inserted, sized 200 x 200
        		// hundredths of a millimetre, a 2 mm square.
        		imageWidth = 200;
        		imageHeight = 200;
        		logger.error("· [ Error ] La imagen obtenida es Nula");
        	}
        	TextContentAnchorType oTCAT = null;
        	WrapTextMode oWTM = null;
        	
        	//Creación de la imagen
        	XMultiServiceFactory xWriterFactory = (XMultiServiceFactory) UnoRuntime.queryInterface( XMultiServiceFactory.class, document);
        	// document must support XMultiServiceFactory. Otherwise queryInterface yields null and
        	// createInstance fails with a NullPointerException, which is not a UNO exception and
        	// passes by the catch below.
        	Object graphicObject = xWriterFactory.createInstance("com.sun.star.text.GraphicObject");
        	XPropertySet xPropSet = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, graphicObject);
            // All properties are set before insertion, so the object enters the text already
            // sized.
            xPropSet.setPropertyValue("GraphicURL", imageUrl);           
            xPropSet.setPropertyValue("HoriOrient", new Short( hOrientation ));
            xPropSet.setPropertyValue("VertOrient", new Short( vOrientation ));
            xPropSet.setPropertyValue("Width", new Integer( imageWidth ));        
            xPropSet.setPropertyValue("Height", new Integer( imageHeight ));       
            xPropSet.setPropertyValue("AnchorType", oTCAT);
            xPropSet.setPropertyValue("TextWrap", oWTM);
            
            XTextContent xGraphicObjectTextContent = (XTextContent) UnoRuntime.queryInterface(com.sun.star.text.XTextContent.class, graphicObject);
        
            //Insertando imagen
            bookmark.getText().insertTextContent(bookmark, xGraphicObjectTextContent, false);
        
        }catch( com.sun.star.uno.Exception e ){
            logger.error( "· [ Error ] Imposible insertar la imagen" );
            throw e;
        }
    }
    
    
    
    /**
     * Inserta texto en el documento en la posición del cursor
     * 
     * @param sText texto a insertar
     */
    public void insertText(String sText) 
    {
        // With absorb false the string goes in at the end of the cursor range, and any selected
        // text is kept rather than replaced.
        xTextDocument.getText().insertString(xTextCursor, sText, false);
    }

    /**
     * Inserta un fichero en el documento en la posición del cursor
     * 
     * @param sFileName ruta del fichero
     * @throws OOException
     */
    public void insertFile(String sFileName) throws OOException
    {
        try
        {
            // The view cursor does not offer XDocumentInsertable, so the file goes in through a
            // model cursor at its position.
            XDocumentInsertable xDocumentInsertable = (XDocumentInsertable)UnoRuntime.queryInterface(XDocumentInsertable.class, xTextCursor.getText().createTextCursorByRange(xTextCursor));
            PropertyValue[] propertyValue = new PropertyValue[0];
            // sFileName is taken as a URL, not a system path.
            xDocumentInsertable.insertDocumentFromURL(sFileName, propertyValue);
        }
        catch(Exception e)
        {
            logger.error("· [ Error ] Imposible insertar Fichero: " + sFileName);
            throw new OOException("Error la inserción de un fichero");
        }
        
        // Reached only when the insert returned without throwing.
        logger.info("[ Info ] Fichero insertado: " + sFileName);
    }

    /**
     * Inserta un salto de página por defecto
     * 
     * @throws OOException
     */
    public void insertEndOfPage() throws OOException
    {
        try
        {
            XPropertySet xPropertySet = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, xTextCursor);
            // BreakType is a paragraph property, so the break goes before the whole paragraph
            // holding the cursor, not at the cursor itself. Calling this again sets the same value
            // and adds no second break.
            xPropertySet.setPropertyValue("BreakType", BreakType.PAGE_BEFORE);
        }
        catch(Exception e)
        {
            logger.error("· [ Error ] Imposible insertar salto de página");
            throw new OOException("Error la inserción de un salto de página");
        }

        logger.info("[ Info ] Salto de página insertado");
    }

    /**
     * Inserta un salto de línea
     * 
     * @throws OOException
     */
    public void insertEndOfSentence() throws OOException
    {
        // Insert paragraph break
        try
        {
            // PARAGRAPH_BREAK splits the paragraph at the end of the cursor range. absorb false
            // keeps any selected text.
            xTextDocument.getText().insertControlCharacter(xTextCursor, com.
                    sun.star.text.ControlCharacter.PARAGRAPH_BREAK,false);
        }
        catch(Exception e)
        {
            logger.error("· [ Error ] Imposible insertar salto de línea");
            throw new OOException("Error la inserción de un salto de línea");
        }

        logger.info("[ Info ] Salto de línea insertado");
    }

    
    
    
    /**
     * Inserta un salto
     */
    public void insertarSaltoManual(XDispatchHelper xDispatchHelper,
                                   XDispatchProvider xDispatchProvider) throws
            OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        // An empty target frame name with search flags 0 dispatches to the provider's own frame.
        // Every dispatch in this class uses the same pattern.
        xDispatchHelper.executeDispatch(xDispatchProvider, ".uno:InsertBreak", "",
                                        0, args);
    }

    /**
     * Inserta un campo de fecha
     * 
     * @throws OOException
     */
    public void insertarFieldFecha(XDispatchHelper xDispatchHelper,
                                   XDispatchProvider xDispatchProvider) throws
            OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider, ".uno:InsertDateField", "",
                                        0, args);
    }
    
    /**
     * Inserta un campo de hora
     * 
     * @throws OOException
     */
    public void insertarFieldHora(XDispatchHelper xDispatchHelper,
                                  XDispatchProvider xDispatchProvider) throws
            OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider, ".uno:InsertTimeField", "",
                                        0, args);
    }

    /**
     * Inserta un campo de número de página
     * 
     * @throws OOException
     */
    public void insertarFieldNumPag(XDispatchHelper xDispatchHelper,
                                    XDispatchProvider xDispatchProvider) throws
            OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertPageNumberField", "", 0,
                                        args);
    }

    /**
     * Inserta un campo de total de páginas
     * 
     * @throws OOException
     */
    public void insertarFieldConPag(XDispatchHelper xDispatchHelper,
                                    XDispatchProvider xDispatchProvider) throws
            OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertPageCountField", "", 0,
                                        args);
    }
    
    /**
     * Inserta un campo de tema general
     */
    public void insertarFieldTema(XDispatchHelper xDispatchHelper,
                                    XDispatchProvider xDispatchProvider) throws
            OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertTopicField", "", 0,
                                        args);
    }
    
    /**
     * Inserta un campo de título
     * 
     */
    public void insertarFieldTitulo(XDispatchHelper xDispatchHelper,
                                    XDispatchProvider xDispatchProvider) throws
            OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertTitleField", "", 0,
                                        args);
    }
    
    /**
     * Inserta un campo de Autor
     * 
     */
    public void insertarFieldAutor(XDispatchHelper xDispatchHelper,
                                   XDispatchProvider xDispatchProvider) throws
            OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertAuthorField", "", 0, args);
    }
    
    /**
     * Inserta un símbolo/carácter
     * 
     * @throws OOException
     */
    public void insertarSimbolos(XDispatchHelper xDispatchHelper,
                                   XDispatchProvider xDispatchProvider) throws
            OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertSymbol", "", 0, args);
    }

    /**
     * Inserta una sección
     * 
     * @throws OOException
     */
    public void insertarSeccion(XDispatchHelper xDispatchHelper,
                                   XDispatchProvider xDispatchProvider) throws
            OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertSection", "", 0, args);
    }
    
    /**
     * Abre el diálogo de inserción de hipervínculo.
     * 
     * @throws OOException
     */
    public void insertarHyperlink(XDispatchHelper xDispatchHelper,
                                  XDispatchProvider xDispatchProvider) throws
            OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:HyperlinkDialog", "", 0, args);
    }

    /**
     * Inserta un Header
     * 
     * @throws OOException
     */
    public void insertarHeader(XDispatchHelper xDispatchHelper,
                                      XDispatchProvider xDispatchProvider) throws
            OOException
    {
        // Dispatch parameters
        PropertyValue[] args = new PropertyValue[1];
        // On = true switches the header on for the current page style. It does not toggle, so
        // calling this when a header already exists leaves it on.
        args[0] = new PropertyValue();
        args[0].Name = "On";
        args[0].Value = new Boolean(true);
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertPageHeader", "", 0, args);
    }
    
    /**
     * Inserta un Footer
     * 
     * @throws OOException
     */
    public void insertarFooter(XDispatchHelper xDispatchHelper,
                                      XDispatchProvider xDispatchProvider) throws
            OOException
    {
        // Dispatch parameters
        PropertyValue[] args = new PropertyValue[1];
        // On = true switches the footer on for the current page style. Calling this again leaves
        // it on rather than removing it.
        args[0] = new PropertyValue();
        args[0].Name = "On";
        args[0].Value = new Boolean(true);
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertPageFooter", "", 0, args);
    }
    
    /**
     * Inserta una Nota al pie
     * 
     * @throws OOException
     */
    public void insertarFootNote(XDispatchHelper xDispatchHelper,
                                   XDispatchProvider xDispatchProvider) throws
            OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertFootnoteDialog", "", 0, args);
    }
    
    /**
     * Inserta una marca de texto
     * 
     * @throws OOException
     */
    public void insertarTextMark(XDispatchHelper xDispatchHelper,
                                 XDispatchProvider xDispatchProvider) throws
            OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertBookmark", "", 0, args);
    }
    
    /**
     * Inserta una anotación
     * 
     * @throws OOException
     */
    public void insertarNote(XDispatchHelper xDispatchHelper,
                                   XDispatchProvider xDispatchProvider) throws
            OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertAnnotation", "", 0, args);
    }
    
    /**
     * Inserta un índice múltiple
     * 
     * @throws OOException
     */
    public void insertarIndex(XDispatchHelper xDispatchHelper,
                              XDispatchProvider xDispatchProvider) throws OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertMultiIndex", "", 0, args);
    }
    
    /**
     * Inserta un sobre
     * 
     * @throws OOException
     */
    public void insertarSobre(XDispatchHelper xDispatchHelper,
                              XDispatchProvider xDispatchProvider) throws OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertEnvelope", "", 0, args);
    }
    
    /**
     * Inserta un marco
     * 
     * @throws OOException
     */
    public void insertarFrame(XDispatchHelper xDispatchHelper,
                              XDispatchProvider xDispatchProvider) throws OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertFrame", "", 0, args);
    }
    
    /**
     * Inserta una regla horizontal
     * 
     * @throws OOException
     */
    public void insertarReglaHorizontal(XDispatchHelper xDispatchHelper,
                                     XDispatchProvider xDispatchProvider) throws OOException
    {
        // La suite ya no tiene .uno:InsertGraphicRuler: aplica el estilo de párrafo "Horizontal Line"
        PropertyValue[] args = new PropertyValue[2];
        args[0] = new PropertyValue();
        args[0].Name = "Style";
        args[0].Value = "Horizontal Line";
        args[1] = new PropertyValue();
        args[1].Name = "FamilyName";
        args[1].Value = "ParagraphStyles";
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:StyleApply", "", 0, args);
    }
    
    /**
     * Inserta una tabla
     * 
     * @throws OOException
     */
    public void insertarTable(XDispatchHelper xDispatchHelper,
                              XDispatchProvider xDispatchProvider) throws OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertTable", "", 0, args);
    }

    /**
     * Inserta una imagen desde archivo
     * 
     * @throws OOException
     */
    public void insertarImagenFromFile(XDispatchHelper xDispatchHelper, XDispatchProvider xDispatchProvider) throws OOException
    {        
        // Dispatch empty parameters
        PropertyValue [] args = new PropertyValue[0];

        // Image insertion
        xDispatchHelper.executeDispatch(xDispatchProvider, ".uno:InsertGraphic", "", 0, args);        
    }
    
    /**
     * Inserta una imagen desde Twain. Primero se selecciona la fuente de trabajo.
     * 
     * @throws OOException
     */
    public void insertarImagenSeleccionarFuente(XDispatchHelper xDispatchHelper, XDispatchProvider xDispatchProvider) throws OOException
    {        
        // Dispatch empty parameters
        PropertyValue [] args = new PropertyValue[0];

        // Twain source selection
        xDispatchHelper.executeDispatch(xDispatchProvider, ".uno:TwainSelect", "", 0, args);        
    }
    
    /**
     * Inserta una imagen desde Twain. Segundo paso: adquirir la imagen
     * 
     * @throws OOException
     */
    public void insertarImagenSolicitar(XDispatchHelper xDispatchHelper, XDispatchProvider xDispatchProvider) throws OOException
    {        
        // Dispatch empty parameters
        PropertyValue [] args = new PropertyValue[0];

        // Twain image transfer
        xDispatchHelper.executeDispatch(xDispatchProvider, ".uno:TwainTransfer", "", 0, args);        
    }
    

    /**
     * Inserta un medio de audio o de video
     * 
     * @throws OOException
     */
    public void insertarAVMedia(XDispatchHelper xDispatchHelper,
                              XDispatchProvider xDispatchProvider) throws OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertAVMedia", "", 0, args);
    }
    
	/**
     * Inserta un marco Flotante
     * 
     * @throws OOException
     */
    public void insertarMarcoFlotante(XDispatchHelper xDispatchHelper,
                              			 XDispatchProvider xDispatchProvider) throws OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertObjectFloatingFrame", "", 0, args);
    }
	
	
	
	/**
     * Inserta un Archivo
     * 
     * @throws OOException
     */
    public void insertarFile(XDispatchHelper xDispatchHelper,
                             XDispatchProvider xDispatchProvider) throws OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertDoc", "", 0, args);
    }

    /**
     * Inserta un Objeto Ole
     * 
     * @throws OOException
     */
    public void insertarObjetoOle(XDispatchHelper xDispatchHelper,
                                  XDispatchProvider xDispatchProvider) throws OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertObject", "", 0, args);
    }
    
    /**
     * Inserta un objeto plugin
     * 
     * @throws OOException
     */
    public void insertarObjetoPlugIn(XDispatchHelper xDispatchHelper,
                                     XDispatchProvider xDispatchProvider) throws OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertPlugin", "", 0, args);
    }
    
    /**
     * Inserta un objeto formula
     * 
     * @throws OOException
     */
    public void insertarObjetoFormula(XDispatchHelper xDispatchHelper,
                                      XDispatchProvider xDispatchProvider) throws OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertObjectStarMath", "", 0, args);
    }
    
    /**
     * Inserta un objeto diagrama
     * 
     * @throws OOException
     */
    public void insertarObjetoDiagrama(XDispatchHelper xDispatchHelper,
                                       XDispatchProvider xDispatchProvider) throws OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
        xDispatchHelper.executeDispatch(xDispatchProvider,
                                        ".uno:InsertObjectChart", "", 0, args);
    }

    /**
     * Envía por correo electrónico el documento acutal como nuevo documento o formato PDF según
     * el valor de la configuración del usuario.
     * 
     * @param xDispatchHelper
     * @param xDispatchProvider
     * @param mailConfig - Configuración del usuario
     * @throws OOException
     */
    public void enviarMail(XDispatchHelper xDispatchHelper,
                                  XDispatchProvider xDispatchProvider,
                                  MailConfigObject mailConfig) throws OOException
    {
        // Dispatch empty parameters
        PropertyValue[] args = new PropertyValue[0];
    
        // mailConfig must not be null. isAsPDF chooses between sending a PDF export and sending
        // the document itself.
        if ( !mailConfig.isAsPDF() )
            xDispatchHelper.executeDispatch(xDispatchProvider, ".uno:SendMail", "", 0, args);
        else
            xDispatchHelper.executeDispatch(xDispatchProvider, ".uno:SendMailDocAsPDF", "", 0, args);
    }
} // OODocumentInsert class
