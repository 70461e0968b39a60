package es.pelvovio.weboffice.joffice.connection;

import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XPropertySet;
import com.sun.star.comp.beans.LocalOfficeConnection;
import com.sun.star.comp.beans.OOoBean;
import com.sun.star.frame.XDesktop;
import com.sun.star.frame.XDispatchHelper;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.frame.XLayoutManager;
import com.sun.star.frame.XStorable;
import com.sun.star.lang.EventObject;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.lib.uno.adapter.XOutputStreamToByteArrayAdapter;
import com.sun.star.text.XTextDocument;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;
import com.sun.star.util.XCloseable;
import com.sun.star.util.XModifyBroadcaster;
import com.sun.star.util.XModifyListener;

import es.pelvovio.weboffice.WebOfficeConstantes;
import es.pelvovio.weboffice.conf.WeboConf;
import es.pelvovio.weboffice.joffice.config.Storage;
import es.pelvovio.weboffice.joffice.document.OODocumentShow;
import es.pelvovio.weboffice.joffice.exception.OOException;
import es.pelvovio.weboffice.util.WebOfficeInformador;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Contenedor AWT con el OOoBean que muestra el documento dentro de la ventana de WebOffice.
 * Guarda el bean en lugar de extenderlo, porque OOoBean.getDocument() devuelve OfficeDocument y
 * OODocumentInOut.getDocument() devuelve XTextDocument. Cada carga renueva el dispatch provider
 * (el frame del documento actual) y el dispatch helper.
 */
public class OOConnection extends Container
{
	private static final long serialVersionUID = 3358740958133021472L;

	static Logger logger = Logger.getLogger(OOConnection.class);

	/**
	 * Rutas de las barras de funciones (estándar) y de objetos (formato de texto) en el gestor de
	 * disposición del frame.
	 */
	private static final String BARRA_FUNCIONES = "private:resource/toolbar/standardbar";
	private static final String BARRA_OBJETOS = "private:resource/toolbar/textobjectbar";

	/**
	 * Beans conectados de todas las ventanas (la vista previa de plantilla abre la suya): cada uno
	 * veta la terminación del office mientras sigue conectado.
	 */
	private static final List<OOoBean> beansConectados = Collections.synchronizedList(new ArrayList<OOoBean>());

	/**
	 * Bean del office embebido; se crea en setOfficeConnection.
	 */
	protected OOoBean oOoBean = null;

	/**
	 * Vbles. para lanzar los dispatch sobre el frame del documento actual.
	 */
	protected XDispatchHelper xDispatchHelper = null;
	protected XDispatchProvider xDispatchProvider = null;

	/**
	 * Factoría de servicios del office conectado.
	 */
	protected XMultiServiceFactory mServiceFactory = null;

	/**
	 * Ventana que muestra este contenedor.
	 */
	protected OODocumentShow oODocumentShow = null;

	/**
	 * Constructor de la clase: el bean ocupará todo el contenedor.
	 */
	public OOConnection()
	{
		super();
		setLayout(new BorderLayout());
	}

	/**
	 * Establece la ventana que muestra este contenedor.
	 * @param pOODocumentShow ventana del documento.
	 */
	public void setOODocumentShow(OODocumentShow pOODocumentShow)
	{
		oODocumentShow = pOODocumentShow;
	}

	/**
	 * Crea el bean sobre la conexión local indicada (arranca o conecta con el office) y lo añade al
	 * contenedor.
	 * @param officeConnection conexión local con el office.
	 * @throws OOException si no se puede conectar con el office.
	 */
	public void setOfficeConnection(LocalOfficeConnection officeConnection) throws OOException
	{
		try
		{
			oOoBean = new OOoBean(officeConnection);
			mServiceFactory = oOoBean.getMultiServiceFactory();
			add(oOoBean, BorderLayout.CENTER);
			beansConectados.add(oOoBean);
			logger.info("[ Info ] Conexión con el office establecida");
		}
		catch (Exception e)
		{
			logger.error("· [ Error ] No se ha podido conectar con el office: ");
			e.printStackTrace();
			throw new OOException("No se ha podido conectar con el office");
		}
	}

	public XDispatchHelper getDispatchHelper()
	{
		return xDispatchHelper;
	}

	public XDispatchProvider getDispatchProvider()
	{
		return xDispatchProvider;
	}

	/**
	 * Carga el documento recibido en el frame visible del bean.
	 * @param stream contenido del documento.
	 * @return el documento cargado.
	 * @throws OOException si no se puede cargar.
	 */
	public XTextDocument loadDocumento(byte[] stream) throws OOException
	{
		try
		{
			oOoBean.loadFromByteArray(stream, new PropertyValue[0]);
			return prepararDocumentoCargado();
		}
		catch (Exception e)
		{
			logger.error("· [ Error ] No se ha podido cargar el documento en el visor: ");
			e.printStackTrace();
			throw new OOException("No se ha podido cargar el documento");
		}
	}

	/**
	 * Crea un documento de texto vacío en el frame visible del bean.
	 * @return el documento creado.
	 * @throws OOException si no se puede crear.
	 */
	public XTextDocument newDocumento() throws OOException
	{
		try
		{
			oOoBean.loadFromURL("private:factory/swriter", new PropertyValue[0]);
			return prepararDocumentoCargado();
		}
		catch (Exception e)
		{
			logger.error("· [ Error ] No se ha podido crear el documento en el visor: ");
			e.printStackTrace();
			throw new OOException("No se ha podido crear el documento");
		}
	}

	/**
	 * Muestra el documento recién cargado, renueva los dispatch sobre su frame y escucha sus
	 * modificaciones.
	 */
	private XTextDocument prepararDocumentoCargado() throws Exception
	{
		oOoBean.aquireSystemWindow();
		// La ventana del office se añade al bean al cargar: se recoloca para que tome su tamaño
		validate();
		XTextDocument xDoc = (XTextDocument) UnoRuntime.queryInterface(XTextDocument.class, oOoBean.getDocument());
		if (xDoc == null)
			throw new OOException("El documento cargado no es un documento de texto");

		// El frame real del documento (no el envoltorio del bean) recibe los dispatch
		xDispatchProvider = (XDispatchProvider) UnoRuntime.queryInterface(XDispatchProvider.class,
				xDoc.getCurrentController().getFrame());
		xDispatchHelper = (XDispatchHelper) UnoRuntime.queryInterface(XDispatchHelper.class,
				mServiceFactory.createInstance("com.sun.star.frame.DispatchHelper"));

		// Único punto que marca el documento como modificado (pregunta de guardado al cerrar); un
		// documento que su configuración no deja editar (modo vista) nunca queda modificado
		XModifyBroadcaster xBroadcaster = (XModifyBroadcaster) UnoRuntime.queryInterface(XModifyBroadcaster.class, xDoc);
		xBroadcaster.addModifyListener(new XModifyListener() {
			public void modified(EventObject evento)
			{
				if (!WebOfficeConstantes.OO_MODO_APERTURA_DOC_VIEW.equals(WebOfficeInformador.getConfiguracionXML().getType()))
					WebOfficeInformador.setDocumentoModificado(true);
			}
			public void disposing(EventObject evento) {}
		});
		return xDoc;
	}

	/**
	 * Exporta el documento con el filtro indicado y lo devuelve en memoria.
	 * @param sFileType filtro de exportación (writer8, MS Word 97, writer_pdf_Export ...).
	 * @param xDoc documento.
	 * @return contenido exportado, o null si hay error.
	 */
	public byte[] saveFileAsByteArray(String sFileType, XTextDocument xDoc)
	{
		try
		{
			XOutputStreamToByteArrayAdapter salida = new XOutputStreamToByteArrayAdapter();
			PropertyValue[] args = new PropertyValue[2];
			args[0] = new PropertyValue();
			args[0].Name = "FilterName";
			args[0].Value = sFileType;
			args[1] = new PropertyValue();
			args[1].Name = "OutputStream";
			args[1].Value = salida;
			XStorable xStorable = (XStorable) UnoRuntime.queryInterface(XStorable.class, xDoc);
			xStorable.storeToURL("private:stream", args);
			salida.closeOutput();
			return salida.getBuffer();
		}
		catch (Exception e)
		{
			logger.error("· [ Error ] No se ha podido obtener el documento como array de bytes (" + sFileType + "): ");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Guarda una copia del documento (el documento conserva su ubicación). Una ruta http se sube al
	 * servlet de subida con la sesión del usuario; una ruta local o URL file: se escribe con
	 * storeToURL.
	 * @param sFileName ruta de destino (storage path).
	 * @param sFileType filtro de exportación.
	 * @param xDoc documento.
	 * @param jsessionid sesión del usuario en el servidor (puede ser nula).
	 * @throws OOException si no se puede guardar.
	 */
	public void saveCopyFileAs(String sFileName, String sFileType, XTextDocument xDoc, String jsessionid) throws OOException
	{
		if (sFileName == null || !sFileName.startsWith("http"))
		{
			guardarEnURL(sFileName, sFileType, xDoc, false);
			return;
		}

		Storage storage = new Storage();
		storage.setPath(sFileName);
		String servlet = storage.getServletSubida();
		String idDocExp = storage.getIdDocExp();
		String nombreDoc = storage.getNombreDoc();
		if (servlet == null || idDocExp == null || nombreDoc == null)
			throw new OOException("Ruta de guardado incorrecta: " + sFileName);

		byte[] contenido = saveFileAsByteArray(sFileType, xDoc);
		if (contenido == null)
			throw new OOException("No se ha podido exportar el documento");

		String urlSubida = servlet + "/?docExp=" + idDocExp + ";nombDoc=" + nombreDoc;
		logger.info("[ Info ] Subiendo documento (" + contenido.length + " bytes) a: " + urlSubida);
		HttpURLConnection conexion = null;
		try
		{
			conexion = (HttpURLConnection) new URL(urlSubida).openConnection();
			conexion.setRequestMethod("POST");
			conexion.setDoOutput(true);
			conexion.setRequestProperty("Content-Type", "application/octet-stream");
			// Misma cookie de sesión que envían los lectores de los XML
			if (jsessionid != null && !"".equals(jsessionid))
				conexion.setRequestProperty("Cookie", "JSESSIONID=" + jsessionid);
			conexion.setFixedLengthStreamingMode(contenido.length);
			OutputStream os = conexion.getOutputStream();
			os.write(contenido);
			os.close();

			int codigo = conexion.getResponseCode();
			if (codigo < 200 || codigo > 299)
			{
				logger.error("· [ Error ] El servidor rechazó el documento: HTTP " + codigo);
				throw new OOException("El servidor rechazó el documento: HTTP " + codigo);
			}
			logger.info("[ Info ] Documento subido con éxito: HTTP " + codigo);
		}
		catch (OOException oE)
		{
			throw oE;
		}
		catch (Exception e)
		{
			logger.error("· [ Error ] No se ha podido subir el documento a: " + urlSubida);
			e.printStackTrace();
			throw new OOException("No se ha podido subir el documento al servidor");
		}
		finally
		{
			if (conexion != null)
				conexion.disconnect();
		}
	}

	/**
	 * Guarda el documento en un fichero local temporal, que pasa a ser su ubicación (storeAsURL,
	 * que no admite filtros de exportación). Así el documento queda sin modificar y el paso a sólo
	 * lectura (".uno:EditDoc") lo reabre desde ese fichero sin preguntar si se guardan los cambios.
	 * @param sFileName URL file: (o ruta local) del fichero.
	 * @param sFileType filtro de guardado.
	 * @param xDoc documento.
	 * @throws OOException si no se puede guardar.
	 */
	public void saveTmpInBackground(String sFileName, String sFileType, XTextDocument xDoc) throws OOException
	{
		guardarEnURL(sFileName, sFileType, xDoc, true);
	}

	/**
	 * Escribe el documento en un fichero: con storeAsURL si el fichero pasa a ser su ubicación, o
	 * con storeToURL (admite también los filtros de exportación) si sólo se escribe una copia.
	 */
	private void guardarEnURL(String sFileName, String sFileType, XTextDocument xDoc, boolean bCambiarUbicacion) throws OOException
	{
		String sURL = aURLFichero(sFileName);
		try
		{
			PropertyValue[] args = new PropertyValue[2];
			args[0] = new PropertyValue();
			args[0].Name = "FilterName";
			args[0].Value = sFileType;
			args[1] = new PropertyValue();
			args[1].Name = "Overwrite";
			args[1].Value = Boolean.TRUE;
			XStorable xStorable = (XStorable) UnoRuntime.queryInterface(XStorable.class, xDoc);
			if (bCambiarUbicacion)
				xStorable.storeAsURL(sURL, args);
			else
				xStorable.storeToURL(sURL, args);
			logger.info("[ Info ] Documento guardado en: " + sURL);
		}
		catch (Exception e)
		{
			logger.error("· [ Error ] No se ha podido guardar el documento en: " + sURL);
			e.printStackTrace();
			throw new OOException("No se ha podido guardar el documento en: " + sFileName);
		}
	}

	/**
	 * Convierte una ruta local o una URL file: (con barras de más, como "file:////home/...") en una
	 * URL file:/// que entiende el office.
	 */
	private static String aURLFichero(String sFileName)
	{
		if (sFileName.startsWith("file:"))
		{
			String sRuta = sFileName.substring("file:".length()).replaceAll("\\\\", "/");
			while (sRuta.startsWith("/"))
				sRuta = sRuta.substring(1);
			return "file:///" + sRuta;
		}
		return "file://" + new File(sFileName).getAbsoluteFile().toURI().getRawPath();
	}

	/**
	 * Cierra el documento; la conexión con el office sigue abierta.
	 * @param xDoc documento a cerrar (puede ser nulo).
	 * @throws OOException si no se puede cerrar.
	 */
	public void closeFile(XTextDocument xDoc) throws OOException
	{
		if (xDoc == null)
			return;
		try
		{
			// El documento del bean se cierra con su frame
			if (oOoBean != null && oOoBean.isOOoConnected()
					&& UnoRuntime.areSame(xDoc, UnoRuntime.queryInterface(XTextDocument.class, oOoBean.getDocument())))
			{
				oOoBean.clear();
			}
			else
			{
				XCloseable xCloseable = (XCloseable) UnoRuntime.queryInterface(XCloseable.class, xDoc);
				xCloseable.close(true);
			}
			xDispatchProvider = null;
			logger.info("[ Info ] Documento cerrado");
		}
		catch (Exception e)
		{
			logger.error("· [ Error ] No se ha podido cerrar el documento: ");
			e.printStackTrace();
			throw new OOException("No se ha podido cerrar el documento");
		}
	}

	/**
	 * Cierra la conexión con el office. Si se eligió "Terminar" (WeboConf.isTerminarAlSalir),
	 * termina también el office: los beans vetan la terminación mientras están conectados, así que
	 * se termina después de desconectarlos, por una conexión nueva con el mismo office.
	 */
	public void closeConnection()
	{
		if (oOoBean == null)
			return;
		boolean bConectado = oOoBean.isOOoConnected();
		oOoBean.stopOOoConnection();
		beansConectados.remove(oOoBean);
		logger.info("[ Info ] Conexión con el office cerrada");

		if (WeboConf.isTerminarAlSalir() && bConectado)
		{
			// Se desconectan también las demás ventanas, cuyo bean vetaría la terminación
			synchronized (beansConectados)
			{
				for (OOoBean bean : beansConectados)
					bean.stopOOoConnection();
				beansConectados.clear();
			}
			LocalOfficeConnection conexionCierre = new LocalOfficeConnection();
			try
			{
				XComponentContext xContext = conexionCierre.getComponentContext();
				XDesktop xDesktop = (XDesktop) UnoRuntime.queryInterface(XDesktop.class,
						xContext.getServiceManager().createInstanceWithContext("com.sun.star.frame.Desktop", xContext));
				if (xDesktop.terminate())
					logger.info("[ Info ] Office terminado");
				else
					logger.info("[ Info ] El office no ha aceptado terminar (otro cliente lo mantiene)");
			}
			catch (Exception e)
			{
				// Una conexión que se corta al terminar el office también llega aquí
				logger.info("[ Info ] Fin de la conexión de cierre del office: " + e);
			}
			finally
			{
				conexionCierre.dispose();
			}
		}
	}

	/**
	 * Libera las referencias al office.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		xDispatchHelper = null;
		xDispatchProvider = null;
		mServiceFactory = null;
		oOoBean = null;
		super.finalize();
	}

	//*****************************************************************
	//* BARRAS DEL OFFICE
	//*****************************************************************

	public void setMenuBarVisible(boolean bVisible)
	{
		oOoBean.setMenuBarVisible(bVisible);
	}

	public boolean isMenuBarVisible()
	{
		return oOoBean.isMenuBarVisible();
	}

	public void setToolBarVisible(boolean bVisible)
	{
		oOoBean.setToolBarVisible(bVisible);
	}

	public boolean isToolBarVisible()
	{
		return oOoBean.isToolBarVisible();
	}

	/**
	 * Barra de funciones: la barra estándar del office.
	 */
	public void setToolFunBarVisible(boolean bVisible)
	{
		setBarraVisible(BARRA_FUNCIONES, bVisible);
	}

	public boolean isToolFunBarVisible()
	{
		return isBarraVisible(BARRA_FUNCIONES);
	}

	/**
	 * Barra de objetos: la barra de formato de texto del office.
	 */
	public void setObjectBarVisible(boolean bVisible)
	{
		setBarraVisible(BARRA_OBJETOS, bVisible);
	}

	public boolean isObjectBarVisible()
	{
		return isBarraVisible(BARRA_OBJETOS);
	}

	/**
	 * Muestra u oculta una barra del frame del documento actual. Una barra que el office no ha
	 * creado todavía (la estándar, en el frame del bean) se crea antes de mostrarla.
	 */
	private void setBarraVisible(String sBarra, boolean bVisible)
	{
		XLayoutManager xLayoutManager = getLayoutManager();
		if (xLayoutManager == null)
			return;
		if (bVisible)
		{
			if (xLayoutManager.getElement(sBarra) == null)
				xLayoutManager.createElement(sBarra);
			xLayoutManager.showElement(sBarra);
		}
		else
			xLayoutManager.hideElement(sBarra);
	}

	private boolean isBarraVisible(String sBarra)
	{
		XLayoutManager xLayoutManager = getLayoutManager();
		return xLayoutManager != null && xLayoutManager.isElementVisible(sBarra);
	}

	/**
	 * Gestor de disposición del frame del documento actual, o null si no hay documento.
	 */
	private XLayoutManager getLayoutManager()
	{
		try
		{
			XPropertySet xFrameProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, xDispatchProvider);
			return (XLayoutManager) UnoRuntime.queryInterface(XLayoutManager.class, xFrameProps.getPropertyValue("LayoutManager"));
		}
		catch (Exception e)
		{
			logger.error("· [ Error ] No se ha podido obtener el gestor de barras del documento: " + e);
			return null;
		}
	}

	/**
	 * Muestra (conmuta) la vista preliminar del documento.
	 */
	public void setPreviewVisible(boolean bVisible)
	{
		xDispatchHelper.executeDispatch(xDispatchProvider, ".uno:PrintPreview", "", 0, new PropertyValue[0]);
	}

	/**
	 * Muestra el diálogo de propiedades del documento.
	 */
	public void showProperties()
	{
		xDispatchHelper.executeDispatch(xDispatchProvider, ".uno:SetDocumentProperties", "", 0, new PropertyValue[0]);
	}
}
