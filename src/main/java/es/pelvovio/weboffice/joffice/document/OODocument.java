/*
 * Opens one text document in an embedded office window and drives it through the UNO API.
 * lanzarDocumento reads the configuration XML and an optional fields XML, downloads the document
 * to a temp folder unless it comes from the Alfresco source type, builds the window with
 * mostrarInterfaz, then loads or creates the document and applies automatic variable replacement,
 * auto-save, read-only view mode and the input-field panel as the configuration asks. Most other
 * public methods are thin wrappers: each builds a short-lived helper (edition, format, insert,
 * position, property, replace or fields), hands it the shared xTextDocument and xTextCursor, and
 * delegates. Those fields and oODocumentShow must be in place first, so mostrarInterfaz and then
 * loadDocument or newDocument have to run before the wrappers are called. errorMessage carries the
 * text of the last setup failure to callers of the boolean-returning setup methods.
 */
package es.pelvovio.weboffice.joffice.document;

import com.sun.star.beans.PropertyValue;
import com.sun.star.comp.beans.LocalOfficeConnection;
import com.sun.star.container.XIndexAccess;
import com.sun.star.container.XNameAccess;
import com.sun.star.frame.XDispatchHelper;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.text.XTextCursor;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextTable;
import com.sun.star.text.XTextTablesSupplier;
import com.sun.star.text.XTextViewCursor;
import com.sun.star.text.XTextViewCursorSupplier;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.XRefreshable;
import com.sun.star.util.XSearchDescriptor;
import com.sun.star.util.XSearchable;
import com.sun.star.view.XViewSettingsSupplier;

import es.pelvovio.gestor.util.Fichero;
import es.pelvovio.weboffice.WebOfficeConstantes;
import es.pelvovio.weboffice.alfresco.AlfrescoServices;
import es.pelvovio.weboffice.joffice.config.OOConfig;
import es.pelvovio.weboffice.joffice.config.OOXMLFieldsReader;
import es.pelvovio.weboffice.joffice.config.OOXMLReader;
import es.pelvovio.weboffice.joffice.config.fields.CampoUsuario;
import es.pelvovio.weboffice.joffice.config.variables.VariableNormal;
import es.pelvovio.weboffice.joffice.config.variables.reutilizables.GestionaVarReutilizables;
import es.pelvovio.weboffice.joffice.exception.OOException;
import es.pelvovio.weboffice.ui.swing.FieldsInputPanel;
import es.pelvovio.weboffice.ui.swing.auxiliares.InformacionPanel;
import es.pelvovio.weboffice.ui.swing.auxiliares.MailConfigDialog;
import es.pelvovio.weboffice.util.MimeType;
import es.pelvovio.weboffice.util.UtilidadesStatic;
import es.pelvovio.weboffice.util.WebOfficeInformador;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class OODocument {

	private static final long serialVersionUID = 8782801998741372517L;
	/**
	 * Shared log4j logger used by every method for the progress and error traces of the launch
	 * sequence.
	 */
	static Logger logger = Logger.getLogger(OODocument.class);
	/**
	 * UNO model of the open document, set by loadDocument, newDocument or setTextDocument and
	 * cleared by obtenerConfigDesdeXML; every helper built by the wrappers receives it, so while
	 * it is null those helpers work on no document.
	 */
	protected XTextDocument xTextDocument;
	/**
	 * View cursor shared with every helper; loadDocument, newDocument and createCursor take it
	 * from the window's InOut object, so a cursor created there is the one all later wrappers move
	 * and read.
	 */
	protected XTextViewCursor xTextCursor;
	/**
	 * Window and toolbar owner created by mostrarInterfaz; almost every wrapper dereferences it,
	 * so calling them before mostrarInterfaz, or after obtenerConfigDesdeXML has nulled it, throws
	 * NullPointerException.
	 */
	protected OODocumentShow oODocumentShow;
	/**
	 * Holds the replace helper of the most recent replace or existVariable call; each of those
	 * calls overwrites it with a fresh instance.
	 */
	protected OODocumentReplace oODocumentReplace;
	/**
	 * Holds the fields helper of the most recent field call; every field method builds a new one
	 * on the current document.
	 */
	protected OODocumentFields oODocumentFields;
	protected OOConfig oOConfig;
	/**
	 * Table wrappers known to this document: reset to an empty list by obtenerConfigDesdeXML and
	 * loadTables, appended to by replaceVariableTable, and passed to existVariable so variables
	 * inside tables can be looked up.
	 */
	private ArrayList<OODocumentTable> vectorTables;
	/**
	 * Text of the last failure; the setup methods clear it on entry and fill it just before they
	 * return false, so callers read it after a false result.
	 */
	protected String errorMessage;
	/**
	 * Closed flag that no method here changes on its own; only setDocumentClosed writes it, so
	 * callers must set it when they close the window.
	 */
	protected boolean bClosed=false;
	    
	/**
	 * Reusable document streams; stays null until cargarDocumentosReutilizables runs, which fills
	 * it once and leaves it non-null afterwards, even when it ends up empty.
	 */
	public List<OODocumentStream> documentosReutilizables; 
    	
	/**
	 * Starts open with no configuration, window or document; lanzarDocumento (or the setup methods
	 * it calls) must run before the document methods are usable.
	 */
	public OODocument(){
		this.bClosed=false;
	}

	public OOConfig getOOConfig(){
		return oOConfig;
	}
	
	public void setTextDocument(XTextDocument pXTextDocument) {
		this.xTextDocument = pXTextDocument;
	}
	
	public void setTextCursor(XTextViewCursor pXTextCursor) {
		this.xTextCursor = pXTextCursor;
	}
	
	public String getErrorMessage(){
		return this.errorMessage;		
	}
	
	/**
	 * Forwards the preview flag to the window, so it is only valid after mostrarInterfaz has built
	 * oODocumentShow.
	 */
	public void setIsVistaPrevia(boolean pValor){
		this.oODocumentShow.setIsVistaPrevia(pValor);
	}
	
	public OODocumentShow getOODocumentShow()
	{
		return this.oODocumentShow;
	}
		
	/**
	 * Runs the whole opening sequence and returns true only when every fatal step succeeds; on
	 * false, errorMessage holds the reason. The steps are: session id, configuration, fields,
	 * publish to WebOfficeInformador, local download, window, load or new document, edit mode,
	 * reusable documents, replacement, auto-save, view lock and field panel. The order matters:
	 * later steps read the config, the document and oODocumentShow set by earlier ones.
	 */
	public boolean lanzarDocumento(String urlXML, String urlFields, String jsessionid)
	{
		
		// Cleared up front so a message left by an earlier run cannot be taken for a failure of
		// this one.
		this.errorMessage="";

		// Stays null when neither the parameter nor the URL carries a session id; the XML readers
		// then receive null.
		String idsesion = null;
		//El jsessionid tiene prioridad frente a lo indicado en los urls
		if ( null != jsessionid && !"".equals(jsessionid) ) idsesion = jsessionid;
		//En otro caso obtenemos el jsesionid de los par\u00e1metros
		else if ( null!=urlXML ){
			// Case-insensitive lazy match of ";jsessionid=" up to the first '?' or the end of the
			// string. For a URL ending in "conf.xml;jsessionid=AB12?tipo=1" the match is
			// ";jsessionid=AB12", the '=' sits at index 11 of that match, and the substring after
			// it gives "AB12"; without a '?' the match runs to the end.
			Pattern pattern = Pattern.compile(";jsessionid=.*?(?=\\?|$)", Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(urlXML);
			if ( matcher.find() ) {
				String jsessionMatch = matcher.group();
				int i = jsessionMatch.indexOf("=");
				idsesion = jsessionMatch.substring(i+1);
		        }			
		}
		
		// A null local path keeps the source path from the XML; on failure obtenerConfigDesdeXML
		// has already set errorMessage and nulled the config, so returning here is required before
		// anything reads oOConfig.
		if (!obtenerConfigDesdeXML(urlXML, null, idsesion)) // Sin nada en la ruta local
		{ 			
			return false;
		}

		// Missing or unreadable field definitions are not fatal, but obtenerFieldsDesdeXML may
		// still have written errorMessage even though the launch goes on.
		if (!obtenerFieldsDesdeXML(urlFields, idsesion))
		{ 			
			logger.info("[ Info / Error ] No se pudo cargar correctamente la informaci\u00f3n de los campos de entrada.");
		}

		
		// Publishes this document and its config through WebOfficeInformador's static accessors;
		// the replacement step below reads the variable mark back from there, so this must run
		// before it.
		WebOfficeInformador.setOODocumento(this);
		WebOfficeInformador.setConfiguracionXML(this.oOConfig);

		// Non-Alfresco sources are downloaded to the temp folder first, and their source path is
		// rewritten to the local file that loadDocument then opens; the Alfresco source type is
		// fetched in memory inside loadDocument instead.
		if (!this.oOConfig.getSource().getType().equals(WebOfficeConstantes.OO_TIPO_APERTURA_DOC_LOADED_ALFRESCO))
		// Los documentos traidos desde Alfresco se abren siempre directamente desde la memoria
		// mientras que los documentos alamcenados en disco en el servidor se descargan a local 
		{
			if (!descargarDocumentoALocal())
			{
				return false;
			}
		}else{
			logger.info("[ Info ] Documento Alfresco: No descargamos a local");
		}

		logger.info("\n- [ Info ] MOSTRANDO DOCUMENTO en base a la configuraci\u00f3n obtenida del XML");
		boolean bNuevoDocumento = false;
		try
		{
			// The window and its InOut object must exist before loadDocument or newDocument, since
			// both open the document through oODocumentShow.
			mostrarInterfaz(true);
			// Both loaded source types go through loadDocument, which itself tells the two apart;
			// NEW goes to newDocument and marks bNuevoDocumento so the catch blocks report a
			// creation error instead of a load error.
			if (this.oOConfig.getSource().getType().equals(WebOfficeConstantes.OO_TIPO_APERTURA_DOC_LOADED) || this.oOConfig.getSource().getType().equals(WebOfficeConstantes.OO_TIPO_APERTURA_DOC_LOADED_ALFRESCO))
			{
				logger.info("Origen del documento: " + this.oOConfig.getSource().getPath());	
				loadDocument(this.oOConfig.getSource().getPath());	
			}else if (this.oOConfig.getSource().getType().equals(WebOfficeConstantes.OO_TIPO_APERTURA_DOC_NEW))
			{

				logger.info("Origen del documento: Nuevo documento");
				bNuevoDocumento = true;
				newDocument();

			}
			
			// With editing allowed, the toolbar is shown and edit mode is forced on the freshly
			// opened document; forzarEdicion logs its own failures and never throws.
			if (this.oOConfig.isEdicionPermitida())
			{
				visibleToolBar();
				forzarEdicion();
			}


			// Sets the view to show field values instead of field commands; any failure is
			// swallowed so it cannot abort the launch.
			try	{
				mostrarValorCampos(true);
			}
			catch (Exception ignored) {}

			// Builds the reusable-document list once from the VAR#WEBOFFICE variable; it rebuilds
			// URLs from the original document URL that descargarDocumentoALocal recorded, so it
			// has to come after that step.
			cargarDocumentosReutilizables();			
						
			// Starts true so that modes without automatic replacement still let auto-save run.
			boolean bReemplazoCorrecto = true; 
			// Para controlar posibles problemas del reemplazo autom\u00e1tico en auto-save 
			
			if (this.oOConfig.getType().equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_VIEW) ||
			    this.oOConfig.getType().equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_EDIT_REPLACED)		
			    )

			{
				// VIEW and EDIT_REPLACED modes replace variables right away; the result decides
				// whether auto-save may write the document and whether a warning is shown later.
				logger.info("\n- MODO AUTOM\u00c1TICO de reemplazo de variables...");
				bReemplazoCorrecto = this.oODocumentShow.replaceVariables(this);
				UtilidadesStatic.getVariables(this, WebOfficeInformador.getConfiguracionXML().getVariables().getMark(), true);
			}


		
			// Auto-save writes a copy to the storage path in the default storage type, but only
			// when the replacement above succeeded; otherwise it logs the cancellation and the
			// warning panel further down tells the user.
			if (this.oOConfig.getAutoSave())
			{
				logger.info("MODO AUTOSAVE: Salvando documento autom\u00e1ticamente...");
				if (bReemplazoCorrecto)
				{
					saveCopyDocumentAs(this.oOConfig.getStorage().getPath(), this.oOConfig.getStorage().getDefaultType());
				}
				else
				{
					logger.info("Cancelado el modo salvado autom\u00e1tico: Errores en el reemplazo");
				}
			}

			// VIEW mode writes a temp copy in the background and then locks the window read-only
			// behind a progress panel.
			if (this.oOConfig.getType().equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_VIEW))
			{
				logger.info("\n- MODO VIEW: Documento a modo S\u00f3lo Lectura...");
				oODocumentShow.mostrarPanelInformacion(InformacionPanel.MENSAJE_PROCESANDO, " Bloqueando documento...", true, true);	
				String sPathTemp = WebOfficeConstantes.RUTA_COMPLETA_TEMPORALES_FILES;
				sPathTemp = "file:///" + sPathTemp + System.getProperty("file.separator") + MimeType.getInstance().extractNameWithOutExtension(this.oOConfig.getStorage().getNombreDoc());
				String sTemp = sPathTemp.replaceAll("\\\\", "/" );       

				// Copy of the storage filter name used only for this temp file, so the configured
				// storage type stays untouched for the PDF check below.
				String filterNameValidado = this.oOConfig.getStorage().getDefaultType(); 
				// Recuperamos la extension del guardado para descargar el tmp con ella

				if (filterNameValidado.equals(WebOfficeConstantes.OO_TIPO_DESTINO_PDF))
				{
					filterNameValidado = WebOfficeConstantes.OO_TIPO_DESTINO_ODT;
					// Forzamos a writer8 para poder abrirlo en modo readOnly, sin permitir su modificaci\u00f3n			
				}

				// Appends '.' plus the extension that MimeType maps to the chosen filter, so the
				// temp name matches the format actually written.
				sTemp = sTemp  + "." + MimeType.getInstance().webOfficeTypeOf(filterNameValidado);
				saveTmpInBackground(sTemp, filterNameValidado);

				// Locks the window only after the temp copy has been requested, so the save is
				// issued while the document is still editable.
				this.readOnly(true);
				oODocumentShow.ocultarPanelInformacion();

				// The PDF success message appears only when the storage type is PDF and
				// replacement succeeded, which, with auto-save on, is when the auto-save step
				// wrote the PDF.
				if (this.oOConfig.getStorage().getDefaultType().equals(WebOfficeConstantes.OO_TIPO_DESTINO_PDF) && bReemplazoCorrecto)
				{
					oODocumentShow.mostrarPanelInformacion(InformacionPanel.MENSAJE_CORRECTO, "Exportaci\u00f3n PDF completada",false, false);	
					// Documento exportado a PDF correctamente. 
				}

			}
			
			// When auto-save was skipped because of replacement errors, the warning is shown and
			// the save-to-database button and menu item are enabled so the user can save by hand.
			if (this.oOConfig.getAutoSave() && !bReemplazoCorrecto)
			{
				oODocumentShow.mostrarPanelInformacion(InformacionPanel.MENSAJE_AVISO, "Hubo incidencias en el reemplazo y se cancel\u00f3 el salvado autom\u00e1tico. Salve manualmente si a\u00fan lo desea.", false, false);
				this.oODocumentShow.buttonSaveBD.setEnabled(true);
				this.oODocumentShow.menuItemSaveBD.setEnabled(true);
			}

			
			// Mostramos los campos si procede
			if (this.oOConfig.isEdicionPermitida())
			{
				// Recuperamos los campos del documento.
				int nCamposAdd = this.oODocumentShow.getPanelFields().addFieldsXMLtoTree(this.getOOConfig().getConjuntoBloques().getBloques());
				// Fields described in the XML config take priority; when none were added (zero),
				// the panel falls back to the fields found in the document itself, and the panel's
				// field type records which source was used.
				if (nCamposAdd > 0)
				{
					this.oODocumentShow.getPanelFields().setTipoCampos(FieldsInputPanel.TIPO_CAMPO_XML);
					// Refreshes the document's fields after the XML fields have been placed in the
					// tree.
					refreshFields(); 
					
					logger.info("\n- [ Info ] CAMPOS DE ENTRADA en base a la configuraci\u00f3n obtenida del XML:");
					logger.info("- N\u00famero total de campos: " + nCamposAdd);						

				}
				else{
					nCamposAdd = this.oODocumentShow.getPanelFields().addFieldsDOCtoList();
					this.oODocumentShow.getPanelFields().setTipoCampos(FieldsInputPanel.TIPO_CAMPO_DOC);

					logger.info("\n- [ Info ] CAMPOS DE ENTRADA obtenidos del documento:");
					logger.info("N\u00famero total de campos: " + nCamposAdd);	
				}
			}
		}
		catch (OOException oE)
		{
			// An OOException from window, load or save work fails the launch, with the message
			// chosen by whether a new document was being created.
			if (bNuevoDocumento) this.errorMessage = "Error en la creaci\u00f3n del documento";
			else this.errorMessage = "Error en la carga del documento";
			logger.error("\u00b7 [ Error ] " + this.errorMessage);
			oE.printStackTrace();
			return false;
		}
		catch (Exception e)
		{
			// For any other exception on a loaded document, the message with the local path is set
			// only when descargarDocumentoALocal recorded one; otherwise errorMessage keeps
			// whatever it already held.
			if (bNuevoDocumento) this.errorMessage = "Error en la creaci\u00f3n del documento";
			else if ( WebOfficeInformador.getRutaLocalDeDocumento() != null &&
					  ! WebOfficeInformador.getRutaLocalDeDocumento().equals("")) 
				this.errorMessage = "Error en la carga del documento:\n" + 
									WebOfficeInformador.getRutaLocalDeDocumento() + "\n" +
									"Abra el fichero con su OpenOffice Writer para comprobar integridad";
			logger.error("\u00b7 [ Error ] " + this.errorMessage);
			e.printStackTrace();
			return false;
		}
		
		
		return true;		 
		
		
	}
	
	
	/**
	 * Reads and validates the configuration XML into a fresh OOConfig and returns false with
	 * errorMessage set on an empty URL, a read failure or an invalid configuration. A non-empty
	 * sPath replaces the source path given in the XML.
	 */
	public boolean obtenerConfigDesdeXML(String urlXML, String sPath, String jsessionid)
	{
		logger.info("\n- [ Info ] OBTENIENDO LA CONFIGURACI\u00d3N del documento desde: ");
		logger.info(urlXML);
		
		this.errorMessage="";
		// A null or empty URL fails at once, before any existing state is cleared.
		if (urlXML == null || urlXML.equals(""))
		{
			this.errorMessage = "Ubicaci\u00f3n incorrecta del XML de configuraci\u00f3n del documento:\nPar\u00e1metro urlXML nulo o vac\u00edo";
			logger.error("\u00b7 [ Error ] " + this.errorMessage);
			return false;
		}
		
		// Drops the previous document, cursor, window and tables, so after this call the wrappers
		// need mostrarInterfaz and a load or new document again.
		this.xTextDocument = null;
		this.xTextCursor = null;
		this.oODocumentShow = null;
		this.vectorTables = new ArrayList<OODocumentTable>();
		
		this.oOConfig = new OOConfig();
		
		OOXMLReader oOXMLReader = new OOXMLReader();
		oOXMLReader.setOOConfig(this.oOConfig);
		// The reader fills the OOConfig it was handed; on success the result is taken back from
		// the reader and tagged with its source URL and session id, which the saving code later
		// passes on.
		if (oOXMLReader.readURL(urlXML, jsessionid))
		{
			this.oOConfig = oOXMLReader.getOOConfig();
			this.oOConfig.setXMLOrigen(urlXML);
			this.oOConfig.setJsessionid(jsessionid);
			logger.info("Configuraci\u00f3n obtenida con \u00e9xito tras parseo del XML: Resumen: ");
			logger.info("Modo apertura: " + this.oOConfig.getType());
			logger.info("Edici\u00f3n permitida: " + this.oOConfig.isEdicionPermitida());
			logger.info("\u00bfCopia local permitida?: " + this.oOConfig.isCopiaLocalPermitida());
			logger.info("Reemplazo de variables permitido: " + this.oOConfig.isReemplazoVarPermitido());
			logger.info("Copias indicadas: " + this.oOConfig.getCopies());
			logger.info("\u00bfAutosave?: " + this.oOConfig.getAutoSave());
			
			// An explicit local path overrides the source path read from the XML; lanzarDocumento
			// passes null, so there the XML path is kept.
			if (sPath != null && !sPath.equals(""))
			{
				this.oOConfig.getSource().setPath(sPath);
			}
		}
		else
		{
			// On read failure the config is nulled, so later code that reads it without checking
			// the return value fails on a null reference.
			oOConfig = null;
			this.errorMessage = "Error al leer el XML de configuraci\u00f3n del documento:\n" + oOXMLReader.getMessage();
			logger.error("\u00b7 [ Error ] " + this.errorMessage);
			return false;
		}
		
		// Only a config that passes validarConfiguracion is reported as loaded; on failure
		// errorMessage comes from validarConfiguracion.
		if (!this.validarConfiguracion())
		{			
			return false;
		}		
		
		return true;
		
	}

	/**
	 * Enforces three rules on the current config: it must not be null, VIEW mode cannot be
	 * combined with a NEW source, and the opening mode must be VIEW, EDIT, EDIT_TEMPLATE or
	 * EDIT_REPLACED. For example, EDIT with a NEW source passes, while VIEW with a NEW source
	 * fails on the second rule.
	 */
	protected boolean validarConfiguracion()
	{
		this.errorMessage = "";
		
		if (this.oOConfig == null)
		{
			this.errorMessage = "No se ha podido obtener ninguna configuraci\u00f3n v\u00e1lida: oOConfig es nulo";
			logger.error("\u00b7 [ Error ] " + this.errorMessage);
			return false;
		}
		
		// A new document in view mode would have nothing to show and could never be edited, so it
		// is rejected here before any window is built.
		if (this.oOConfig.getType().equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_VIEW))
		{
			if (this.oOConfig.getSource().getType().equals(WebOfficeConstantes.OO_TIPO_APERTURA_DOC_NEW))
			{
				this.errorMessage = "No se puede abrir un Nuevo documento en modo Vista";
				logger.error("\u00b7 [ Error ] " + this.errorMessage);
				return false;
			}			
		}		
		
		// Any opening mode outside the four known ones is rejected, with the value found included
		// in the message.
		if (!this.oOConfig.getType().equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_VIEW) && 
			!this.oOConfig.getType().equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_EDIT) &&
		    !this.oOConfig.getType().equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_EDIT_TEMPLATE)	&&
		    !this.oOConfig.getType().equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_EDIT_REPLACED)	
		    )
		{
			this.errorMessage = "El modo de apertura indicado no est\u00e1 contemplado:\n- Modo encontrado: " + this.oOConfig.getType();
			logger.error("\u00b7 [ Error ] " + this.errorMessage);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Downloads the source document into the temp folder under its storage name and points the
	 * config's source path at the local copy. It returns false, with errorMessage set, only when
	 * the download fails.
	 */
	private boolean descargarDocumentoALocal()
	{
		String rutaFicheroEnLocal = WebOfficeConstantes.RUTA_COMPLETA_TEMPORALES_FILES + System.getProperty("file.separator") + this.oOConfig.getStorage().getNombreDoc();
		logger.info("\n- [ Info ] OBTENIENDO EL DOCUMENTO DESDE EL SERVLET y descarg\u00e1ndolo a local temporalmente");	
		logger.info("Descargando desde: " + this.oOConfig.getSource().getPath());
		logger.info("En: " + rutaFicheroEnLocal);		
		
		// The last argument is the progress text shown while downloading, built from the storage
		// name of the document.
		if (UtilidadesStatic.descargarFicheroALocal(this.oOConfig.getSource().getPath(), rutaFicheroEnLocal, true, "Procesando " + this.oOConfig.getStorage().getNombreDoc()))
		{
			// Keeps the remote URL before the source path is overwritten, because
			// cargarDocumentosReutilizables builds its URLs from it.
			WebOfficeInformador.setRutaOriginalDocumento(this.oOConfig.getSource().getPath());
			// loadDocument opens this file URL, so the document on screen is the local temp copy,
			// not the remote one.
			this.oOConfig.getSource().setPath("file:///" + rutaFicheroEnLocal);
			logger.info("Path actualizado para apuntar al fichero local temporal");
			// The permission check and the recorded local path depend on the file really existing;
			// if it does not, no local path is set and a later load error has a shorter message.
			File fileSeguridad = new File(rutaFicheroEnLocal);
			if (fileSeguridad.exists())
			{
				logger.info("Permisos ( de sistema ) del usuario sobre el fichero:");
				logger.info("Lectura: " + fileSeguridad.canRead());
				logger.info("Escritura: " + fileSeguridad.canWrite());
				// lanzarDocumento's generic error message names this path so the user can open the
				// file by hand.
				WebOfficeInformador.setRutaLocalDeDocumento(rutaFicheroEnLocal);
			}
				
		}
		else
		{
			this.errorMessage = "No se ha podido generar localmente el documento";
			logger.error("\u00b7 [ Error ] " + this.errorMessage);
			return false;
		}
		
		return true;
	}


	/**
	 * Each call builds a new local office connection, a new InOut object and a new OODocumentShow,
	 * replacing any previous window reference; the flag controls whether the tools are shown.
	 */
	public void mostrarInterfaz(boolean bMostrarHerramientas) throws OOException
	{
		LocalOfficeConnection officeConnection = new LocalOfficeConnection();
		OODocumentInOut oODocumentInOut = new OODocumentInOut();
		oODocumentInOut.setOfficeConnection(officeConnection);
		this.oODocumentShow = new OODocumentShow(this,oODocumentInOut, bMostrarHerramientas);
	}
	
	/**
	 * Printing and the window-level calls below forward straight to oODocumentShow or its InOut
	 * object, so they all require mostrarInterfaz to have run.
	 */
	public void printDocumentWithDialog() throws OOException
	{
		this.oODocumentShow.getOODocumentInOut().printFileWithDialog();
	}

	public void printDocument() throws OOException
	{
		this.oODocumentShow.getOODocumentInOut().printFile();
	}
	
	/**
	 * The appearance, bar-visibility, read-only, zoom and lock methods from here down to unLock
	 * only forward to oODocumentShow and add no logic of their own.
	 */
	public void setColor(Color color) {
		this.oODocumentShow.setColor(color);
	}

	public void setTitle(String sTitle) {
		this.oODocumentShow.setTitle(sTitle);
	}
	
	public void setImageIcon(Image image) {
		this.oODocumentShow.setImageIcon(image);
	}
	
	public void hideDocument() {
		this.oODocumentShow.hideTextProcessor();
	}
	
	public void visibleMenuBar() throws OOException {
		this.oODocumentShow.visibleMenuBar();
	}
	
	public void hideMenuBar() {
		this.oODocumentShow.hideMenuBar();
	}
	
	public boolean isVisibleMenuBar() {
		return this.oODocumentShow.isVisibleMenuBar();
	}

	public void visibleToolBar() {
		this.oODocumentShow.visibleToolBar();
	}
	
	public void hideToolBar() {
		this.oODocumentShow.hideToolBar();
	}

	public boolean isVisibleToolBar() {
		return this.oODocumentShow.isVisibleToolBar();
	}
	
	public void visibleObjectBar() {
		this.oODocumentShow.visibleObjectBar();
	}
	
	public void hideObjectBar() {
		this.oODocumentShow.hideObjectBar();
	}

	public boolean isVisibleObjectBar() {
		return this.oODocumentShow.isVisibleObjectBar();
	}
	
	public void visibleToolFunBar() {
		this.oODocumentShow.visibleToolFunBar();
	}
	
	public void hideToolFunBar() {
		this.oODocumentShow.hideToolFunBar();
	}

	public boolean isVisibleToolFunBar() {
		return this.oODocumentShow.isVisibleToolFunBar();
	}

	public void visiblePreview() {
		this.oODocumentShow.visiblePreview();
	}
	
	
	public void readOnly(boolean readOnly) {
		this.oODocumentShow.readOnly(readOnly);
	}
	
	public void showProperties() {
		this.oODocumentShow.showProperties();
	}
	
	public void showZoom() throws OOException {
		this.oODocumentShow.showZoom();
	}

	public void lock() throws OOException {
		this.oODocumentShow.lock();
	}
	
	public void unLock() {
		this.oODocumentShow.unLock();
	}

	/**
	 * Sets the UNO view property ShowFieldCommands to the negation of the argument: true shows
	 * field values, false shows field commands. It needs a loaded document with a current
	 * controller.
	 */
	public void mostrarValorCampos(boolean pValor) throws Exception
	{
	  XViewSettingsSupplier xViewSettingSupplier = (XViewSettingsSupplier)UnoRuntime.queryInterface(XViewSettingsSupplier.class,this.xTextDocument.getCurrentController()); 
	  xViewSettingSupplier.getViewSettings().setPropertyValue("ShowFieldCommands", new Boolean(!pValor));
	}


	/**
	 * Reads ShowFieldCommands and returns its negation, so true means values are shown; if the
	 * property is not a Boolean, commands are treated as shown and the result is false.
	 */
	public boolean isValorCamposMostrado() throws Exception
	{
		boolean bComandosMostrados=true;

		XViewSettingsSupplier xViewSettingSupplier = (XViewSettingsSupplier)UnoRuntime.queryInterface(XViewSettingsSupplier.class,this.xTextDocument.getCurrentController()); 

		Object valorCampos = xViewSettingSupplier.getViewSettings().getPropertyValue("ShowFieldCommands");

		if (valorCampos instanceof Boolean) {
			bComandosMostrados = ((Boolean)valorCampos).booleanValue();
		}	
			
		return !bComandosMostrados;	

	}

	/**
	 * Closing is handled by the window object; these methods do not update bClosed.
	 */
	public void cerrarWebO()
	{			

		this.oODocumentShow.cerrarWebO();

	}

	public void cerrarWebOAuxiliar()
	{

		this.oODocumentShow.cerrarWeboAuxiliar();

	}		
	
	
	/**
	 * Reports only the flag last set through setDocumentClosed.
	 */
	public boolean isDocumentClosed()
	{
		return this.bClosed;
	}

	public void setDocumentClosed(boolean bValor)
	{
		this.bClosed=bValor;
	}
	
	/**
	 * Returns the window's integer answer to a close request unchanged; its meaning is defined by
	 * OODocumentShow.
	 */
	public int validarCierreDocumento()
	{
		return this.oODocumentShow.validarCierreDocumento();
	}

	/**
	 * closeDocument closes the document through InOut, while closeConnection shuts down InOut's
	 * connection and may throw any Throwable.
	 */
	public void closeDocument() throws OOException
	{
		this.oODocumentShow.getOODocumentInOut().closeDocument(); 
	}
	
	public void closeConnection() throws OOException, Throwable
	{
		this.oODocumentShow.getOODocumentInOut().closeIO(); 
	}

	/**
	 * The edition wrappers below each create a new OODocumentEdition with the current document and
	 * cursor, so they always act on the cursor last stored here. The ones that go through UNO
	 * dispatch (select all, cut, copy, paste, undo, redo, spell) also take the dispatch helper and
	 * provider from oODocumentShow.
	 */
	public void selectParagraph(int nParagraph) throws OOException
	{
		OODocumentEdition oODocumentEdition = new OODocumentEdition();
		oODocumentEdition.setDocument(xTextDocument);
		oODocumentEdition.setCursor(xTextCursor);
		oODocumentEdition.selectParagraph(nParagraph);
	}

	public void selectWords(int nParagraph, int nWords) throws OOException
	{
		OODocumentEdition oODocumentEdition = new OODocumentEdition();
		oODocumentEdition.setDocument(xTextDocument);
		oODocumentEdition.setCursor(xTextCursor);
		oODocumentEdition.selectWords(nParagraph, nWords);
	}

	public void unSelectParagraph(int nParagraph) throws OOException
	{
		OODocumentEdition oODocumentEdition = new OODocumentEdition();
		oODocumentEdition.setDocument(xTextDocument);
		oODocumentEdition.setCursor(xTextCursor);
		oODocumentEdition.unSelectParagraph(nParagraph);
	}

	public void selectCharsFrom(int nFrom, int nChars) throws OOException
	{
		OODocumentEdition oODocumentEdition = new OODocumentEdition();
		oODocumentEdition.setDocument(xTextDocument);
		oODocumentEdition.setCursor(xTextCursor);
		oODocumentEdition.selectCharsFrom(nFrom, nChars);
	}

	public void selectParagraphFromUntil(int nFrom, int nUntil) throws OOException
	{
		OODocumentEdition oODocumentEdition = new OODocumentEdition();
		oODocumentEdition.setDocument(xTextDocument);
		oODocumentEdition.setCursor(xTextCursor);
		oODocumentEdition.selectParagraphFromUntil(nFrom, nUntil);
	}

	public void selectAll() throws OOException
	{
		OODocumentEdition oODocumentEdition = new OODocumentEdition();
		oODocumentEdition.setDocument(xTextDocument);
		oODocumentEdition.setCursor(xTextCursor);
		oODocumentEdition.selectAll(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void cut() throws OOException
	{
		OODocumentEdition oODocumentEdition = new OODocumentEdition();
		oODocumentEdition.setDocument(xTextDocument);
		oODocumentEdition.setCursor(xTextCursor);
		oODocumentEdition.cut(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void copy() throws OOException
	{
		OODocumentEdition oODocumentEdition = new OODocumentEdition();
		oODocumentEdition.setDocument(xTextDocument);
		oODocumentEdition.setCursor(xTextCursor);
		oODocumentEdition.copy(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void paste() throws OOException
	{
		OODocumentEdition oODocumentEdition = new OODocumentEdition();
		oODocumentEdition.setDocument(xTextDocument);
		oODocumentEdition.setCursor(xTextCursor);
		oODocumentEdition.paste(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void textProtected() throws OOException
	{
		OODocumentEdition oODocumentEdition = new OODocumentEdition();
		oODocumentEdition.setDocument(xTextDocument);
		oODocumentEdition.setCursor(xTextCursor);
		oODocumentEdition.textProtected();
	}

	public void undo() throws OOException
	{
		OODocumentEdition oODocumentEdition = new OODocumentEdition();
		oODocumentEdition.setDocument(xTextDocument);
		oODocumentEdition.setCursor(xTextCursor);
		oODocumentEdition.undo(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void redo() throws OOException
	{
		OODocumentEdition oODocumentEdition = new OODocumentEdition();
		oODocumentEdition.setDocument(xTextDocument);
		oODocumentEdition.setCursor(xTextCursor);
		oODocumentEdition.redo(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void spell() throws OOException
	{
		OODocumentEdition oODocumentEdition = new OODocumentEdition();
		oODocumentEdition.setDocument(xTextDocument);
		oODocumentEdition.setCursor(xTextCursor);
		oODocumentEdition.spell(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}  
	
	
	/**
	 * Unlike the other edition wrappers, this one catches every exception and only logs it, so
	 * lanzarDocumento carries on even if edit mode cannot be forced.
	 */
	public void forzarEdicion()
	{
		try 
		{
			logger.info("Forzando la edici\u00f3n del documento");
			OODocumentEdition oODocumentEdition = new OODocumentEdition();
			oODocumentEdition.setDocument(xTextDocument);
			oODocumentEdition.setCursor(xTextCursor);
			oODocumentEdition.forzarEdicion(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
			logger.info("Edici\u00f3n del documento forzada");
		} 
		catch (Exception e) 
		{
			logger.error("\u00b7 [ Error ] No se ha podido forzar la edici\u00f3n del documento");
			e.printStackTrace();
		}
	}

	/**
	 * Each format wrapper builds a fresh OODocumentFormat on the current document and cursor and
	 * applies one font or alignment change through it.
	 */
	public void fontType(String sFontName) throws OOException
	{
		OODocumentFormat oODocumentFormat = new OODocumentFormat();
		oODocumentFormat.setDocument(xTextDocument);
		oODocumentFormat.setCursor(xTextCursor);
		oODocumentFormat.fontType(sFontName);
	}

	public void fontHeight(int nHeight) throws OOException
	{
		OODocumentFormat oODocumentFormat = new OODocumentFormat();
		oODocumentFormat.setDocument(xTextDocument);
		oODocumentFormat.setCursor(xTextCursor);
		oODocumentFormat.fontHeight(nHeight);
	}

	public void fontBold(boolean bBold) throws OOException
	{
		OODocumentFormat oODocumentFormat = new OODocumentFormat();
		oODocumentFormat.setDocument(xTextDocument);
		oODocumentFormat.setCursor(xTextCursor);
		oODocumentFormat.fontBold(bBold);
	}

	public void fontItalic(boolean bItalic) throws OOException
	{
		OODocumentFormat oODocumentFormat = new OODocumentFormat();
		oODocumentFormat.setDocument(xTextDocument);
		oODocumentFormat.setCursor(xTextCursor);
		oODocumentFormat.fontItalic(bItalic);
	}

	public void fontUnderline(boolean bUnderline) throws OOException
	{
		OODocumentFormat oODocumentFormat = new OODocumentFormat();
		oODocumentFormat.setDocument(xTextDocument);
		oODocumentFormat.setCursor(xTextCursor);
		oODocumentFormat.fontUnderline(bUnderline);
	}

	public void alignLeft() throws OOException
	{
		OODocumentFormat oODocumentFormat = new OODocumentFormat();
		oODocumentFormat.setDocument(xTextDocument);
		oODocumentFormat.setCursor(xTextCursor);
		oODocumentFormat.alignLeft();
	}

	public void alignRight() throws OOException
	{
		OODocumentFormat oODocumentFormat = new OODocumentFormat();
		oODocumentFormat.setDocument(xTextDocument);
		oODocumentFormat.setCursor(xTextCursor);
		oODocumentFormat.alignRight();
	}

	public void alignCenter() throws OOException
	{
		OODocumentFormat oODocumentFormat = new OODocumentFormat();
		oODocumentFormat.setDocument(xTextDocument);
		oODocumentFormat.setCursor(xTextCursor);
		oODocumentFormat.alignCenter();
	}

	public void alignJustified() throws OOException
	{
		OODocumentFormat oODocumentFormat = new OODocumentFormat();
		oODocumentFormat.setDocument(xTextDocument);
		oODocumentFormat.setCursor(xTextCursor);
		oODocumentFormat.alignJustified();
	}

	/**
	 * Each insert wrapper builds a fresh OODocumentInsert on the current document and cursor; the
	 * insertar* variants also pass the dispatch helper and provider from oODocumentShow.
	 */
	public void insertDate()
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertDate();
	}

	public void insertDate(String sFormat)
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertDate(sFormat);
	}

	public void insertImage(String sFileName, int nWidth, int nHeight) throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertImage(sFileName, oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertText(String sText)
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertText(sText);
	}

	public void insertFile(String sFileName) throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertFile(sFileName);
	}

	public void insertEndOfPage() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertEndOfPage();
	}

	public void insertEndOfSentence() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertEndOfSentence();
	}

	public void insertarSaltoManual() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarSaltoManual(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarFieldFecha() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarFieldFecha(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarFieldHora() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarFieldHora(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarFieldNumPag() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarFieldNumPag(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarFieldConPag() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarFieldConPag(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarFieldTema() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarFieldTema(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarFieldTitulo() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarFieldTitulo(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarFieldAutor() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarFieldAutor(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarSimbolos() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarSimbolos(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarSeccion() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarSeccion(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarHyperlink() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarHyperlink(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarHeader() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarHeader(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarFooter() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarFooter(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarFootNote() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarFootNote(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarTextMark() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarTextMark(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarNote() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarNote(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarIndex() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarIndex(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarSobre() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarSobre(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarFrame() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarFrame(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarTable() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarTable(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarReglaHorizontal() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarReglaHorizontal(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarImagenFromFile() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarImagenFromFile(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarImagenSeleccionarFuente() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarImagenSeleccionarFuente(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarImagenSolicitar() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarImagenSolicitar(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarAVMedia() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarAVMedia(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarMarcoFlotante() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarMarcoFlotante(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarFile() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarFile(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarObjetoOle() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarObjetoOle(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarObjetoPlugIn() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarObjetoPlugIn(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarObjetoFormula() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarObjetoFormula(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	public void insertarObjetoDiagrama() throws OOException
	{
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.insertarObjetoDiagrama(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider());
	}

	/**
	 * Shows the mail configuration dialog over the window and goes on only when it was not
	 * cancelled and returned a configuration; that configuration is then passed with the dispatch
	 * objects to the insert helper for sending.
	 */
	public void enviarMail() throws OOException
	{
		MailConfigDialog mailConfig = new MailConfigDialog();
		mailConfig.setLocationRelativeTo(oODocumentShow.frame);
		mailConfig.setVisible(true);
		if (mailConfig.isCancelado() || mailConfig.getMailConfig() == null) return;
		
		OODocumentInsert oODocumentInsert = new OODocumentInsert();
		oODocumentInsert.setDocument(xTextDocument);
		oODocumentInsert.setCursor(xTextCursor);
		oODocumentInsert.enviarMail(oODocumentShow.getDispatchHelper(), oODocumentShow.getDispatchProvider(), mailConfig.getMailConfig());
	}

	/**
	 * Asks InOut to create a cursor on its document and adopts it as the shared cursor; a null
	 * result is only logged, so later wrappers would then work with a null cursor.
	 */
	public void createCursor()
	{
		this.oODocumentShow.getOODocumentInOut().createCursor();
		this.xTextCursor = this.oODocumentShow.getOODocumentInOut().getDocumentCursor();
		if (xTextCursor == null) logger.error("\u00b7 [ Error ] Al crear el cursor sobre el documento");
	}
	
	/**
	 * Each position wrapper builds a fresh OODocumentPosition on the current document and cursor;
	 * moves change the shared cursor, and the boolean ones return the helper's result unchanged.
	 */
	public void goToStartDocument()
	{
		OODocumentPosition oODocumentPosition = new OODocumentPosition();
		oODocumentPosition.setDocument(xTextDocument);
		oODocumentPosition.setCursor(xTextCursor);
		oODocumentPosition.goToStartDocument();
	}

	/**
	 * goToEndDocument, collapseToEnd and collapseToStart catch and log every exception, while the
	 * other position wrappers let exceptions reach the caller.
	 */
	public void goToEndDocument()
	{
		try 
		{
			OODocumentPosition oODocumentPosition = new OODocumentPosition();
			oODocumentPosition.setDocument(xTextDocument);
			oODocumentPosition.setCursor(xTextCursor);
			oODocumentPosition.goToEndDocument();
		}
		catch (Exception e) 
		{
			logger.error("\u00b7 [ Error ] Al enviar el cursor al final del documento ");
			e.printStackTrace();
		}
	}


	public void collapseToEnd()
	{
		try 
		{
			OODocumentPosition oODocumentPosition = new OODocumentPosition();
			oODocumentPosition.setDocument(xTextDocument);
			oODocumentPosition.setCursor(xTextCursor);
			oODocumentPosition.collapseToEnd();
		}
		catch (Exception e) 
		{
			logger.error("\u00b7 [ Error ] Al invocar m\u00e9todo collapseToEnd");
			e.printStackTrace();
		}
	}

	public void collapseToStart()
	{
		try 
		{
			OODocumentPosition oODocumentPosition = new OODocumentPosition();
			oODocumentPosition.setDocument(xTextDocument);
			oODocumentPosition.setCursor(xTextCursor);
			oODocumentPosition.collapseToStart();
		}
		catch (Exception e) 
		{
			logger.error("\u00b7 [ Error ] Al invocar m\u00e9todo collapseToStart");
			e.printStackTrace();
		}
	}

	public void goToStartOfWord()
	{
		OODocumentPosition oODocumentPosition = new OODocumentPosition();
		oODocumentPosition.setDocument(xTextDocument);
		oODocumentPosition.setCursor(xTextCursor);
		oODocumentPosition.goToStartOfWord();
	}

	public void goToEndOfWord()
	{
		OODocumentPosition oODocumentPosition = new OODocumentPosition();
		oODocumentPosition.setDocument(xTextDocument);
		oODocumentPosition.setCursor(xTextCursor);
		oODocumentPosition.goToEndOfWord();
	}

	public boolean goToNextWord()
	{
		OODocumentPosition oODocumentPosition = new OODocumentPosition();
		oODocumentPosition.setDocument(xTextDocument);
		oODocumentPosition.setCursor(xTextCursor);
		return oODocumentPosition.goToNextWord();
	}

	public boolean goToPreviousWord()
	{
		OODocumentPosition oODocumentPosition = new OODocumentPosition();
		oODocumentPosition.setDocument(xTextDocument);
		oODocumentPosition.setCursor(xTextCursor);
		return oODocumentPosition.goToPreviousWord();
	}

	public void goToEndOfSentence()
	{
		OODocumentPosition oODocumentPosition = new OODocumentPosition();
		oODocumentPosition.setDocument(xTextDocument);
		oODocumentPosition.setCursor(xTextCursor);
		oODocumentPosition.goToEndOfSentence();
	}

	public void goToStartOfSentence()
	{
		OODocumentPosition oODocumentPosition = new OODocumentPosition();
		oODocumentPosition.setDocument(xTextDocument);
		oODocumentPosition.setCursor(xTextCursor);
		oODocumentPosition.goToStartOfSentence();
	}

	public boolean goToNextSentence()
	{
		OODocumentPosition oODocumentPosition = new OODocumentPosition();
		oODocumentPosition.setDocument(xTextDocument);
		oODocumentPosition.setCursor(xTextCursor);
		return oODocumentPosition.goToNextSentence();
	}

	public boolean goToPreviousSentence()
	{
		OODocumentPosition oODocumentPosition = new OODocumentPosition();
		oODocumentPosition.setDocument(xTextDocument);
		oODocumentPosition.setCursor(xTextCursor);
		return oODocumentPosition.goToPreviousSentence();
	}

	public void goToStartOfParagraph()
	{
		OODocumentPosition oODocumentPosition = new OODocumentPosition();
		oODocumentPosition.setDocument(xTextDocument);
		oODocumentPosition.setCursor(xTextCursor);
		oODocumentPosition.goToStartOfParagraph();
	}

	public void goToEndOfParagraph()
	{
		OODocumentPosition oODocumentPosition = new OODocumentPosition();
		oODocumentPosition.setDocument(xTextDocument);
		oODocumentPosition.setCursor(xTextCursor);
		oODocumentPosition.goToEndOfParagraph();
	}

	public boolean goToNextParagraph()
	{
		OODocumentPosition oODocumentPosition = new OODocumentPosition();
		oODocumentPosition.setDocument(xTextDocument);
		oODocumentPosition.setCursor(xTextCursor);
		return oODocumentPosition.goToNextParagraph();
	}

	public boolean previousParagraph()
	{
		OODocumentPosition oODocumentPosition = new OODocumentPosition();
		oODocumentPosition.setDocument(xTextDocument);
		oODocumentPosition.setCursor(xTextCursor);
		return oODocumentPosition.goToPreviousParagraph();
	}


	/**
	 * The counting methods and getWord return whatever the position helper computes on the current
	 * document, without caching.
	 */
	public int getNumberOfWords()
	{
		OODocumentPosition oODocumentPosition = new OODocumentPosition();
		oODocumentPosition.setDocument(xTextDocument);
		oODocumentPosition.setCursor(xTextCursor);
		return oODocumentPosition.getNumberOfWords();
	}

	public int getNumberOfSentence()
	{
		OODocumentPosition oODocumentPosition = new OODocumentPosition();
		oODocumentPosition.setDocument(xTextDocument);
		oODocumentPosition.setCursor(xTextCursor);
		return oODocumentPosition.getNumberOfSentence();
	}

	public int getNumberOfParagraph()
	{
		OODocumentPosition oODocumentPosition = new OODocumentPosition();
		oODocumentPosition.setDocument(xTextDocument);
		oODocumentPosition.setCursor(xTextCursor);
		return oODocumentPosition.getNumberOfParagraph();
	}

	public String getWord(int nParagraph, int nWord)
	{
		OODocumentPosition oODocumentPosition = new OODocumentPosition();
		oODocumentPosition.setDocument(xTextDocument);
		oODocumentPosition.setCursor(xTextCursor);
		return oODocumentPosition.getWord(nParagraph, nWord);
	}

	/**
	 * Page orientation is changed through a fresh OODocumentProperty on the current document and
	 * cursor.
	 */
	public void orientationLandscape() throws OOException
	{
		OODocumentProperty oODocumentProperty = new OODocumentProperty();
		oODocumentProperty.setDocument(xTextDocument);
		oODocumentProperty.setCursor(xTextCursor);
		oODocumentProperty.orientationLandscape();
	}

	public void orientationPortrait() throws OOException
	{
		OODocumentProperty oODocumentProperty = new OODocumentProperty();
		oODocumentProperty.setDocument(xTextDocument);
		oODocumentProperty.setCursor(xTextCursor);
		oODocumentProperty.orientationPortrait();
	}

	/**
	 * Opens the document by source type and then adopts the InOut document and cursor as the
	 * shared ones. For the LOADED type it opens the given file name; for the Alfresco type it
	 * ignores the name, fetches the file through AlfrescoServices and opens its content from
	 * memory. For any other source type nothing is opened, but the document and cursor are still
	 * read back from InOut.
	 */
	public void loadDocument(String sFileName) throws OOException
	{
		if (this.oOConfig.getSource().getType().equals(WebOfficeConstantes.OO_TIPO_APERTURA_DOC_LOADED))
		{
			oODocumentShow.mostrarPanelInformacion(InformacionPanel.MENSAJE_PROCESANDO, " Cargando documento... ", true, true);		
			logger.info("Carga tradicional ( no Alfresco ) de documento");
			// For the LOADED type this path is, after descargarDocumentoALocal, the local temp
			// copy.
			this.oODocumentShow.getOODocumentInOut().openFile(sFileName);
			oODocumentShow.ocultarPanelInformacion();
		}
		else if (this.oOConfig.getSource().getType().equals(WebOfficeConstantes.OO_TIPO_APERTURA_DOC_LOADED_ALFRESCO))
		{
			oODocumentShow.mostrarPanelInformacion(InformacionPanel.MENSAJE_PROCESANDO, " Cargando documento Alfresco... ", true, true);

			logger.info("Carga Alfresco de documento");

			// Obtencion por parte del repositorio
			Fichero fichero = AlfrescoServices.recuperarFichero(this.oOConfig);
			// Cargamos el documento
			this.oODocumentShow.getOODocumentInOut().openFile(fichero.getContenido());
						
			oODocumentShow.ocultarPanelInformacion();
			// The original fetched content is kept in WebOfficeInformador, but only after the open
			// call has returned, so a failed open leaves the earlier value there.
			WebOfficeInformador.setFicheroOriginalAlfresco(fichero.getContenido());
		}
		// The window must receive the same model that was stored here, or window actions and the
		// wrappers would work on different documents.
		this.xTextDocument = this.oODocumentShow.getOODocumentInOut().getDocument();
		this.xTextCursor = this.oODocumentShow.getOODocumentInOut().getDocumentCursor();
		this.oODocumentShow.setDocument(this.xTextDocument);
	}

	/**
	 * Creates an empty document through InOut and adopts its model and cursor the same way
	 * loadDocument does, with a progress panel shown during creation.
	 */
	public void newDocument() throws OOException
	{
		oODocumentShow.mostrarPanelInformacion(InformacionPanel.MENSAJE_PROCESANDO, " Creando documento... ", true, true);
		this.oODocumentShow.getOODocumentInOut().openNewFile();
		this.xTextDocument = this.oODocumentShow.getOODocumentInOut().getDocument();
		this.xTextCursor = this.oODocumentShow.getOODocumentInOut().getDocumentCursor();
		this.oODocumentShow.setDocument(this.xTextDocument);
		oODocumentShow.ocultarPanelInformacion();
	}

	/**
	 * Saves a copy according to the source type: NEW and LOADED documents are written to sFileName
	 * with the config's session id, while any other source type is exported to bytes in sFileType
	 * and handed to AlfrescoServices.guardar, which then ignores sFileName.
	 */
	public void saveCopyDocumentAs(String sFileName, String sFileType) throws OOException
	{
		if (this.oOConfig.getSource().getType().equals(WebOfficeConstantes.OO_TIPO_APERTURA_DOC_NEW) || this.oOConfig.getSource().getType().equals(WebOfficeConstantes.OO_TIPO_APERTURA_DOC_LOADED))
		{
			oODocumentShow.mostrarPanelInformacion(InformacionPanel.MENSAJE_PROCESANDO, " Salvando documento... ", true, true);
			// InOut is pointed at the current model before each save so that it writes the
			// document shown here and not the one it last opened.
			this.oODocumentShow.getOODocumentInOut().setDocument(this.xTextDocument);
			this.oODocumentShow.getOODocumentInOut().saveCopyFileAs(sFileName, sFileType, oOConfig.getJsessionid());	
			oODocumentShow.ocultarPanelInformacion();
		}
		else// Salvar contra el Alfresco
		{
			oODocumentShow.mostrarPanelInformacion(InformacionPanel.MENSAJE_PROCESANDO, " Salvando documento Alfresco... ", true, true);

			this.oODocumentShow.getOODocumentInOut().setDocument(this.xTextDocument);
			byte[] buffer = this.oODocumentShow.getOODocumentInOut().saveFileAsByteArray(sFileType);
			AlfrescoServices.guardar(this.oOConfig, buffer, sFileType);
			oODocumentShow.ocultarPanelInformacion();
		}

	}

	/**
	 * Writes a temp copy of the current document, with InOut first pointed at it; lanzarDocumento
	 * uses this in VIEW mode before locking.
	 */
	public void saveTmpInBackground(String sFileName, String sFileType) throws OOException
	{
		this.oODocumentShow.getOODocumentInOut().setDocument(this.xTextDocument);
		this.oODocumentShow.getOODocumentInOut().saveTmpInBackground(sFileName, sFileType);	
	}
	
	public boolean saveDocumentAsWithDialog() throws OOException
	{		
		// The modified flag is read before the dialog opens and is restored whatever the dialog
		// returns.
		boolean bValorOriginal = WebOfficeInformador.isDocumentoModificado();		
		this.oODocumentShow.getOODocumentInOut().setDocument(this.xTextDocument);
		boolean bResul = this.oODocumentShow.getOODocumentInOut().saveFileAsWithDialog();
		WebOfficeInformador.setDocumentoModificado(bValorOriginal); // Evitamos que salte el "desea salve el documento" al hacer SaveAs y Close

		return bResul;
		
	}
	
	/**
	 * Points InOut at the current document and opens its PDF export dialog.
	 */
	public void exportToPdfWithDialog() throws OOException		
	{
		this.oODocumentShow.getOODocumentInOut().setDocument(this.xTextDocument);
		this.oODocumentShow.getOODocumentInOut().exportToPdfWithDialog();		
	}
	
	
	
	/**
	 * Each replace wrapper stores a fresh OODocumentReplace in the oODocumentReplace field and
	 * returns its boolean result; the image and table variants also hand it the window.
	 */
	public boolean replaceVariableNormal(String sName, String sValue, String sMark)
	{
		this.oODocumentReplace = new OODocumentReplace();
		this.oODocumentReplace.setDocument(xTextDocument);
		this.oODocumentReplace.setCursor(xTextCursor);
		return this.oODocumentReplace.replaceVariableNormal(sName, sValue, sMark);
	}

	/**
	 * An empty table wrapper is given to the replace helper and the wrapper it holds afterwards is
	 * appended to vectorTables, whether or not the replacement succeeded, so the list grows by one
	 * on every call.
	 */
	public boolean replaceVariableTable(String sName, String sValue, String sMark,
								     String sColumnSeparator, String sRowSeparator, String sFormatTable, boolean bAutoFit)
	{
		this.oODocumentReplace = new OODocumentReplace();
		this.oODocumentReplace.setDocument(xTextDocument);
		this.oODocumentReplace.setCursor(xTextCursor);
		OODocumentTable oODocumentTable = new OODocumentTable();
		this.oODocumentReplace.setTable(oODocumentTable);
		this.oODocumentReplace.setDocumentShow(oODocumentShow);
		boolean bResultado=this.oODocumentReplace.replaceVariableTable(sName, sValue, sMark, sColumnSeparator, sRowSeparator, sFormatTable, bAutoFit);
		oODocumentTable=this.oODocumentReplace.getTable();
		vectorTables.add(oODocumentTable);
		return bResultado;
	}
	
	public boolean replaceVariableImage(String sName, String sValue, String sMark)
	{	
		this.oODocumentReplace = new OODocumentReplace();
		this.oODocumentReplace.setDocument(xTextDocument);
		this.oODocumentReplace.setCursor(xTextCursor);
		this.oODocumentReplace.setDocumentShow(oODocumentShow);
		return this.oODocumentReplace.replaceVariableImage(sName, sValue, sMark);
	}

	
	public boolean replaceVariableParagraph(String sName, String sValue, String sMark,	String sStyle, String sAlign, boolean bIsProtected)
	{
		this.oODocumentReplace = new OODocumentReplace();
		this.oODocumentReplace.setDocument(xTextDocument);
		this.oODocumentReplace.setCursor(xTextCursor);
		return this.oODocumentReplace.replaceVariableParagraph( sName, sValue, sMark,	sStyle,	sAlign, bIsProtected);
	}

	
	/**
	 * Passes vectorTables so the lookup also covers tables created by earlier table replacements
	 * or found by loadTables.
	 */
	public boolean existVariable(String sName, String sMark) throws OOException
	{
		this.oODocumentReplace = new OODocumentReplace();
		this.oODocumentReplace.setDocument(xTextDocument);
		this.oODocumentReplace.setCursor(xTextCursor);
		return this.oODocumentReplace.existVariable(sName, sMark, vectorTables); 
	}
	
	/**
	 * Returns the replace helper's count of places where the named variable occurs with the given
	 * mark.
	 */
	public int getOcurrencesVariables(String sName, String sMark)
	{
		this.oODocumentReplace = new OODocumentReplace();
		this.oODocumentReplace.setDocument(xTextDocument);
		this.oODocumentReplace.setCursor(xTextCursor);
		return this.oODocumentReplace.getOcurrencesVariables(sName, sMark); 
	}

	
	/**
	 * Rebuilds vectorTables from the tables of the current document, wrapping each one with the
	 * shared document and cursor. On error the failure is only logged, and the list keeps the
	 * tables added before it.
	 */
	public void loadTables() throws OOException
	{
		try	
		{
			this.vectorTables = new ArrayList<OODocumentTable>();
			OODocumentTable oODocumentTable;
			
            XTextTablesSupplier xTablesSupplier = (XTextTablesSupplier)UnoRuntime.queryInterface(XTextTablesSupplier.class, xTextDocument);
            XNameAccess xNamedTables = xTablesSupplier.getTextTables();
            // The named table container is queried for index access so the tables can be walked by
            // position from 0 to getCount() - 1.
            XIndexAccess xIndexedTables = (XIndexAccess)UnoRuntime.queryInterface(XIndexAccess.class, xNamedTables);
			
            for(int i=0; i<xIndexedTables.getCount(); i++)
            {				
				XTextTable xTextTable = (XTextTable)UnoRuntime.queryInterface(XTextTable.class, xIndexedTables.getByIndex(i));
				oODocumentTable = new OODocumentTable(xTextTable);
				oODocumentTable.setDocument(xTextDocument);
				oODocumentTable.setCursor(xTextCursor);
				this.vectorTables.add(oODocumentTable); 
            }
		}
		catch (Exception e) 
		{
			logger.error("\u00b7 [ Error ] Al cargar las tablas del documento");
			e.printStackTrace();
		}
	}
	
	/**
	 * Lets OOXMLFieldsReader add field definitions to the current config, so obtenerConfigDesdeXML
	 * must have succeeded first. An empty URL returns false without touching errorMessage; a read
	 * failure sets it.
	 */
	public boolean obtenerFieldsDesdeXML(String urlFields, String jsessionid)
	{
		logger.info("\n- [ Info ] OBTENIENDO LA INFORMACI\u00d3N de los campos de entrada desde: ");
		
		if (urlFields == null || urlFields.equals(""))
		{
			logger.info("No se ha indicado un xml de campos de entrada");
			return false;
		}

		logger.info(urlFields);

				
		OOXMLFieldsReader oOXMLFieldsReader = new OOXMLFieldsReader();
		oOXMLFieldsReader.setOOConfig(this.oOConfig);
		if (oOXMLFieldsReader.readURL(urlFields, jsessionid))
		{
			logger.info("Informaci\u00f3n de Campos de entrada obtenida con \u00e9xito tras parseo del XML");
			return true;		
		}
		else
		{
			this.errorMessage = "Error al leer el XML de informaci\u00f3n de campos de entrada:\n" + oOXMLFieldsReader.getMessage();
			logger.error("\u00b7 [ Error ] " + this.errorMessage);
			return false;
		}
	}
	

	
	/**
	 * The field methods below all look up ordinary fields first and fall back to master fields
	 * only when no ordinary field has that name.
	 */
	public boolean existField(String campoBuscado)
	{
		oODocumentFields = new OODocumentFields();
		oODocumentFields.setDocument(xTextDocument);

		if (oODocumentFields.existField(campoBuscado))
			{	
				return true;
     	    }

		if (oODocumentFields.existFieldMaster(campoBuscado))
		   {	
			   return true;
		   }

		return false;
	}

	/**
	 * Returns the ordinary field value when one exists, otherwise the master field value, and null
	 * when the name matches neither.
	 */
	public String getValueField(String campoConsultado)
	{
		oODocumentFields = new OODocumentFields();
		oODocumentFields.setDocument(xTextDocument);

		if (oODocumentFields.existField(campoConsultado))
		{	
			return oODocumentFields.getValueField(campoConsultado);
 	    }

		if (oODocumentFields.existFieldMaster(campoConsultado))
		   {	
			 return oODocumentFields.getValueFieldMaster(campoConsultado);
			}

		return null;
	}
	
	/**
	 * Returns false when the name matches neither kind of field; otherwise it returns the helper's
	 * own update result.
	 */
	public boolean updateField(String campoBuscado,String nuevoValor)
	{
		oODocumentFields = new OODocumentFields();
		oODocumentFields.setDocument(xTextDocument);

		if (oODocumentFields.existField(campoBuscado))
		{	
			return oODocumentFields.updateField(campoBuscado,nuevoValor);
		}

		if (oODocumentFields.existFieldMaster(campoBuscado))
			return oODocumentFields.updateFieldMaster(campoBuscado,nuevoValor);
		
		return false;
	}		
	


	
	/**
	 * Also gives the helper the shared cursor, which it needs to move onto the field.
	 */
	public boolean gotoField(String campoBuscado)
	{
		oODocumentFields = new OODocumentFields();
		oODocumentFields.setDocument(xTextDocument);
		oODocumentFields.setXCursor(xTextCursor);		

		if (oODocumentFields.existField(campoBuscado))
			{	 
		     return oODocumentFields.gotoField(campoBuscado);
			}

		if (oODocumentFields.existFieldMaster(campoBuscado))
			return oODocumentFields.gotoFieldMaster(campoBuscado);
		
		return false;
	}
	  
	
	/**
	 * Refreshes the fields of the current document through a fresh fields helper.
	 */
	public void refreshFields() 
	{   
		oODocumentFields = new OODocumentFields();
		oODocumentFields.setDocument(xTextDocument);
		oODocumentFields.refreshFields();
	}
	
	/**
	 * Returns the field names as listed by a fresh fields helper on the current document.
	 */
	public ArrayList<String> getAllFieldsName()
	{
		oODocumentFields = new OODocumentFields();
		oODocumentFields.setDocument(xTextDocument);

		return oODocumentFields.getAllFieldsName();
	}
	
	
	/**
	 * Collects the XML-configured fields that are present and required but whose value is null or
	 * blank after trim, so a value of "   " counts as missing. Any exception, such as a missing
	 * config, is logged and the fields collected so far are returned.
	 */
	public ArrayList<CampoUsuario> getRequieredFieldsIncomplete()
	{
		ArrayList<CampoUsuario> arrCamposIncompletos = new ArrayList<CampoUsuario>();
		CampoUsuario campoAux;
		
		try
		{
			ArrayList<CampoUsuario> arrCamposXML = this.getOOConfig().
													getConjuntoBloques().
														getAllCampos();
			for (int i=0; i<arrCamposXML.size(); i++)
			{
				campoAux = arrCamposXML.get(i);
				if (campoAux.isPresente() && campoAux.isRequired())
				{
					if (campoAux.getValue()==null || campoAux.getValue().trim().equals(""))
					{
						arrCamposIncompletos.add(campoAux);
					}
				}
			}
		}
		catch (Exception e)
		{
			logger.error("\u00b7 [ Error ] Validando campos requeridos:");
			e.printStackTrace();
		}
		
		return arrCamposIncompletos;
	}

	public XTextDocument getXTextDocument(){
		return this.xTextDocument;
	}

	/**
	 * Replaces the first text match of variable with the clipboard content by selecting the match
	 * in the view and dispatching the UNO paste command. It uses InOut's dispatch provider and the
	 * caller's dispatch helper.
	 */
	public void paste(XDispatchHelper xDispatchHelper, String variable) throws OOException{
		logger.info("Sustituyendo la variable "+variable+" por el contenido actual del clipboard...");
		
		XDispatchProvider xDispatchProvider=this.oODocumentShow.oODocumentInOut.getDispatchProvider();
		//Obtiene referencia al objeto que permite la b\u00fasqueda de la variable			
		XSearchable xSearchable = (XSearchable)UnoRuntime.queryInterface(XSearchable.class,this.xTextDocument);
		// A plain search descriptor with only the search string set, so the first literal
		// occurrence is used.
		XSearchDescriptor xSearchDescriptor = xSearchable.createSearchDescriptor();
		//creamos el criterio de b\u00fasqueda
		xSearchDescriptor.setSearchString(variable);
		//Toma la primera ocurrencia
		Object element = xSearchable.findFirst(xSearchDescriptor);
		//Crea un cursor que iguala al objeto de resultado
		XTextCursor findedTextCursor = (XTextCursor)UnoRuntime.queryInterface(XTextCursor.class, element); 
		//Obtenemos una referencia al objeto que permite la selecci\u00f3n
		XTextViewCursorSupplier oViewCursorSupplier = (XTextViewCursorSupplier)UnoRuntime.queryInterface(XTextViewCursorSupplier.class, this.xTextDocument.getCurrentController());
		
		logger.info("Seleccionando variable para pegar sobre ella...");
		//selecciona el objeto encontrado para realizar la funci\u00f3n de pegado sobre \u00e9l
		XTextViewCursor oViewCursor = oViewCursorSupplier.getViewCursor();
		// Moves the view cursor to the match start without selecting, collapses it, then extends
		// it to the match end, so the selection covers exactly the matched text that the paste
		// then overwrites.
		oViewCursor.gotoRange(findedTextCursor.getStart(), false);
		oViewCursor.collapseToEnd();
		oViewCursor.gotoRange(findedTextCursor.getEnd(), true);
			  
	       // An empty property array, because the paste command takes no arguments here.
	       PropertyValue[] propValue = new PropertyValue[0]; 
	       //lanza el pegado
		xDispatchHelper.executeDispatch(xDispatchProvider, ".uno:Paste", "", 0, propValue);
		logger.info("Variable reutilizable sustituida con \u00e9xito.");			
	}

	/**
	 * M\u00e9todo que refresca el documento
	 * */
	public static void refreshDoc(XTextDocument mxDoc)
	{
		// Asks the model for its XRefreshable interface and calls refresh on it; the instance
		// method below does the same for the held document.
		XRefreshable xRefresh = (XRefreshable) UnoRuntime.queryInterface(XRefreshable.class,mxDoc);
		xRefresh.refresh();
	}
	
	public void refreshDoc()
	{
		XRefreshable xRefresh = (XRefreshable) UnoRuntime.queryInterface(XRefreshable.class,this.xTextDocument);
		xRefresh.refresh();
	}
	
	/**
	 * Both accessors reach into the window's objects, so they need mostrarInterfaz to have run.
	 */
	public XDispatchHelper getXDispatchHelper(){
		return this.oODocumentShow.getDispatchHelper();
		
	}
	
	public XMultiComponentFactory getXMultiComponentFactory(){
		return this.oODocumentShow.oODocumentInOut.getXMultiComponentFactory();
	}
		
	/**
	 * Fills documentosReutilizables on the first call only; later calls do nothing because the
	 * list is then non-null. It takes the first normal variable named
	 * GestionaVarReutilizables.WEBOFFICE_VAR, splits its first value on ';' into IDs and creates
	 * one OODocumentStream per ID.
	 */
	public void cargarDocumentosReutilizables()
	{
		logger.info("\n- [ Info ] Cargando DOCUMENTOS REUTILIZABLES del expediente...");
		if ( this.documentosReutilizables == null )
		{
			this.documentosReutilizables = new ArrayList<OODocumentStream>();
			ArrayList<VariableNormal> variables = this.oOConfig.getVariables().getVariablesNormal();
			VariableNormal webOfficeVar = null;
			
			VariableNormal variable = null;
			int i=0;
			// The loop stops at the first matching variable, so later variables with the same name
			// are ignored.
			while (i<variables.size() && webOfficeVar == null )
			{
				variable = variables.get(i++);
				if ( GestionaVarReutilizables.WEBOFFICE_VAR.equals(variable.getName()) )
					webOfficeVar  = variable;
			}
				
			
			if ( webOfficeVar != null )
			{
				// String.split drops trailing empty strings, so a value such as ";;" gives an
				// empty array and takes the else branch, while "12;34" gives the two IDs "12" and
				// "34".
				String[] ids = webOfficeVar.getValue(0).split(";"); 
				if ( ids.length > 0 )
				{
					try
					{
						// Uses the remote URL recorded by descargarDocumentoALocal; everything
						// after the first "docExp=" in it is discarded and replaced by each ID in
						// turn.
						String urlBaseString = WebOfficeInformador.getRutaOriginalDocumento();
						for (String id : ids)
						{
							// Se sustituye el valor del par\u00e1metro docExp de la url original por cada id
							String[] urlStringSplit = urlBaseString.split("docExp=");
							// With a base ending in "servlet?docExp=17&modo=v" and the ID "42",
							// the first split part is "servlet?", and the result is
							// "servlet?docExp=42", so parameters that followed docExp are lost.
							String urlString =  urlStringSplit[0].concat("docExp=").concat(id);
							URL url = new URL(urlString);
							// Each stream is built with the office component factory taken from
							// the window's InOut object.
							OODocumentStream docStream = new OODocumentStream(url, this.getXMultiComponentFactory());
							this.documentosReutilizables.add(docStream);
						}
						// Any exception, such as a malformed URL or a missing base URL, stops the
						// loop; streams already added stay in the list, and because the list is no
						// longer null there is no retry.
						logger.info(this.documentosReutilizables.size() + " documentos reutilizables recibidos preparados para ser cargados");
					}
					catch(Exception e)
					{
						logger.error("[ Error ] No se han podido obtener los IDs de los documentos reutilizables. VAR#WEBOFFICE="+ webOfficeVar.getValue(0) +"; Source="+	WebOfficeInformador.getRutaOriginalDocumento());					
					}
				}
				else
				{
					logger.info("La variable VAR#WEBOFFICE no conten\u00eda IDs de documentos reutilizables.");					
				}
			}
			else
				logger.info("No se han indicado IDs de documentos reutilizables");
		}
		
	}
	
	/**
	 * Returns null until cargarDocumentosReutilizables has run, and the live list afterwards.
	 */
	public List<OODocumentStream> getDocumentosReutilizables()
	{
		return this.documentosReutilizables;
	}
	
}
