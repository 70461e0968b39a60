package es.pelvovio.weboffice.joffice.document;

import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.DispatchResultEvent;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.text.XTextCursor;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextViewCursor;
import com.sun.star.text.XTextViewCursorSupplier;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.view.XPrintable;

import es.pelvovio.weboffice.joffice.connection.OOConnection;
import es.pelvovio.weboffice.joffice.exception.OOException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * Holds one text document and its view cursor. Every open method replaces both fields. The dialog,
 * zoom and read-only actions go through the inherited dispatch provider rather than through
 * xTextDocument.
 */
public class OODocumentInOut extends OOConnection
{
	private static final long serialVersionUID = 6477615585227235775L;

	static Logger logger = Logger.getLogger(OODocumentInOut.class);

	/**
	 * Vble. de conexión con el documento.
	 */
	protected XTextDocument xTextDocument = null;

	/**
	 * Vble. de conexión con el cursor del documento.
	 */
	protected XTextViewCursor xTextCursor = null;

	/**
	 * Constructor de la clase.
	 */
	public OODocumentInOut()
	{
		super();
		oODocumentShow = null;
	}

	/**
	 * Metodo que establece el objeto xTextDocument.
	 * @param _xTextDocument documento.
	 */
	public void setDocument(XTextDocument _xTextDocument)
	{
		xTextDocument = _xTextDocument;
	}
	/**
	 * Metodo que obtiene el objeto xTextDocument.
	 * @return documento.
	 */
	public XTextDocument getDocument()
	{
		return xTextDocument;
	}

	/**
	 * Metodo que establece el objeto xTextCursor.
	 * @param _xTextCursor cursor del documento.
	 */
	public void setDocumentCursor(XTextViewCursor _xTextCursor)
	{
		xTextCursor = _xTextCursor;
	}
	/**
	 * Metodo que obtiene el objeto xTextCursor.
	 * @return cursor del documento.
	 */
	public XTextViewCursor getDocumentCursor()
	{
		return xTextCursor;
	}

	/**
	 * METODO que crea el cursor del documento.
	 */
	public void createCursor()
	{
		// A model cursor is created first only to give the view cursor a range to move to.
		XTextCursor xCursor = xTextDocument.getText().createTextCursor();
		XTextViewCursorSupplier xViewCursorSupplier = (XTextViewCursorSupplier) UnoRuntime.queryInterface(
				XTextViewCursorSupplier.class, xTextDocument.getCurrentController());
		xTextCursor = xViewCursorSupplier.getViewCursor();
		// The false argument moves the view cursor onto the model cursor's range without extending
		// a selection.
		xTextCursor.gotoRange(xCursor, false);
		xTextCursor.setVisible(true);
	}

	/**
	 * Metodo que abre un documento.
	 * @param sFileName Ruta (protocolo + nombre) donde se encuentra el
	 * documento que se quiere abrir.
	 * @throws OOException Excepción propia de los componentes WebROffice para
	 * indicar errores en tiempo de ejecución.
	 */
	public void openFile(String sFileName) throws OOException
	{
		InputStream is = null;
		try
		{
			// A null or empty name returns before anything is loaded, leaving both the document
			// and the cursor as they were.
			if ((sFileName == null) || (sFileName.equals("")))
			{
				logger.error("· [ Error ] No se ha recibido ningún origen válido del documento");
				return;
			}
			URL url = new URL(sFileName);
			is = url.openStream();
			// The whole URL content is buffered in memory before it is handed to the loader.
			xTextDocument = loadDocumento(getBytesFromFile(is));
		}
		catch (Exception e) {
			logger.error("· [ Error ] No se ha podido cargar el documento: " + sFileName);
			e.printStackTrace();
			throw new OOException("No se ha podido cargar el documento: " + sFileName);
		}
		finally {
			// The URL stream is closed whether the load worked or not.
			if (is != null) try { is.close(); } catch (IOException ignorada) {}
		}

		// Runs only when loading worked; a failure is thrown above. The document must have a
		// current controller, that is, be shown in a frame, or the view cursor cannot be obtained.
		XTextViewCursorSupplier xViewCursorSupplier = (XTextViewCursorSupplier) UnoRuntime.queryInterface(
				XTextViewCursorSupplier.class, xTextDocument.getCurrentController());
		xTextCursor = xViewCursorSupplier.getViewCursor();
		xTextCursor.setVisible(true);
	}

	/**
	 * METODO que lee un fichero y se carga en la conexion con el servicio
	 * OpenOffice.
	 * @param stream Flujo de datos con el contenido del documento.
	 */
	public void openFile(byte[] stream) throws OOException
	{
		xTextDocument = loadDocumento(stream);
		XTextViewCursorSupplier xViewCursorSupplier = (XTextViewCursorSupplier) UnoRuntime.queryInterface(
				XTextViewCursorSupplier.class, xTextDocument.getCurrentController());
		xTextCursor = xViewCursorSupplier.getViewCursor();
		xTextCursor.setVisible(true);
	}

	/**
	 * METODO que crea un nuevo documento vacio y se carga en la conexion con el
	 * servicio OpenOffice.
	 */
	public void openNewFile() throws OOException
	{
		xTextDocument = newDocumento();
		XTextViewCursorSupplier xViewCursorSupplier = (XTextViewCursorSupplier) UnoRuntime.queryInterface(
				XTextViewCursorSupplier.class, xTextDocument.getCurrentController());
		xTextCursor = xViewCursorSupplier.getViewCursor();
		xTextCursor.setVisible(true);
	}

	/**
	 * METODO que obtiene el documento abierto en el visor como array de bytes.
	 * @param sFileType Tipo en el que se quiere guardar. (opcional hacer
	 * conversiones entre doc->rtf, ...)
	 * @return contenido del documento.
	 */
	public byte[] saveFileAsByteArray(String sFileType)
	{
		// Delegates with the current document, so a document must be open first.
		return saveFileAsByteArray(sFileType, xTextDocument);
	}

	/**
	 * Guarda el documento en la ruta especificada y como una copia.
	 * @param sFileName Nombre del fichero en el que se quiere guardar.
	 * @param sFileType Tipo en el que se quiere guardar. (opcional hacer
	 * conversiones entre doc->rtf, ...)
	 * @throws OOException Excepción propia de los componentes WebROffice para
	 * indicar errores en tiempo de ejecución.
	 */
	public void saveCopyFileAs(String sFileName, String sFileType, String jsessionid) throws OOException
	{
		saveCopyFileAs(sFileName, sFileType, xTextDocument, jsessionid);
	}

	/**
	 * Guarda el documento en la ruta especificada temporalmente.
	 * @param sFileName Nombre del fichero en el que se quiere guardar.
	 * @param sFileType Tipo en el que se quiere guardar. (opcional hacer
	 * conversiones entre doc->rtf, ...)
	 * @throws OOException Excepción propia de los componentes WebROffice para
	 * indicar errores en tiempo de ejecución.
	 */
	public void saveTmpInBackground(String sFileName, String sFileType) throws OOException
	{
		saveTmpInBackground(sFileName, sFileType, xTextDocument);
	}

	/**
	 * METODO que guarda el documento abierto en el visor mostrando el dialogo
	 * "Guardar como".
	 * @return TRUE indica que el fichero se ha guardado con ÉXITO, en otro
	 * caso FALSE.
	 */
	public boolean saveFileAsWithDialog() throws OOException
	{
		PropertyValue[] args = new PropertyValue[0];
		DispatchResultEvent resul = (DispatchResultEvent) xDispatchHelper.executeDispatch(
				xDispatchProvider,
				".uno:SaveAs", "", 0, args);
		// Only a result equal to Boolean.TRUE counts as saved. A cancelled dialog or any other
		// result returns false.
		if (resul.Result.equals(Boolean.TRUE))
			return true;
		else
			return false;
	}

	/**
	 * METODO que exporta el documento abierto en el visor a PDF mostrando el
	 * dialogo de exportacion.
	 */
	public void exportToPdfWithDialog() throws OOException
	{
		PropertyValue[] args = new PropertyValue[0];
		xDispatchHelper.executeDispatch(xDispatchProvider, ".uno:ExportToPdf", "", 0, args);
	}

	/**
	 * METODO que imprime el documento abierto en el visor mostrando el dialogo.
	 */
	public void printFileWithDialog() throws OOException
	{
		PropertyValue[] args = new PropertyValue[0];
		xDispatchHelper.executeDispatch(xDispatchProvider, ".uno:Print", "", 0, args);
	}

	/**
	 * METODO que imprime el documento abierto en el visor.
	 */
	public void printFile() throws OOException
	{
		try
		{
			com.sun.star.view.XPrintable xPrintable = (com.sun.star.view.XPrintable)UnoRuntime.queryInterface(
					XPrintable.class, xTextDocument);
			PropertyValue[] printOpts = new PropertyValue[0];
			xPrintable.print(printOpts);
		}
		catch (Exception e)
		{
			logger.error("· [ Error ] Error en la impresión del documento: ");
			e.printStackTrace();
			// Every print failure reaches the caller as an OOException with a fixed message.
			throw new OOException("Error en la impresión del documento");
		}
	}

	/**
	 * METODO que cierra el documento.
	 * @throws OOException Excepción propia de los componentes WebROffice para
	 * indicar errores en tiempo de ejecución.
	 */
	public void closeDocument() throws OOException
	{
		closeFile(xTextDocument);
	}

	/**
	 * Muestra el formulario para cambiar el zoom.
	 */
	public void showZoom() throws OOException
	{
		PropertyValue[] args = new PropertyValue[0];
		xDispatchHelper.executeDispatch(xDispatchProvider, ".uno:Zoom", "", 0, args);
	}

	/**
	 * METODO para cerrar IO (cierra la conexion y libera los recursos).
	 */
	public void closeIO()
	{
		try
		{
			closeConnection();
			// finalize declares Throwable, which is why the catch below is wider than Exception.
			finalize();
		}
		catch (Throwable t)
		{
			logger.error("Error al cerrar la conexión IO: ");
			t.printStackTrace();
		}
	}

	/**
	 * Establece el modo readonly del documento.
	 */
	public void setReadOnly(boolean readonly)
	{
		PropertyValue[] args = new PropertyValue[2];
		args[0] = new PropertyValue();
		args[0].Name = "ReadOnly";
		// -1 means no property handle is supplied, so the property is matched by name only.
		args[0].Handle = -1;
		args[0].Value = readonly;

		args[1] = new PropertyValue();
		args[1].Name = "Override";
		// Override always carries the opposite of ReadOnly, so a single flag drives both
		// arguments.
		args[1].Value = !readonly;

		xDispatchHelper.executeDispatch(xDispatchProvider, ".uno:EditDoc", "", 0, args);
	}

	/**
	 * Obtiene el array de bytes de un fichero.
	 * @param file El fichero cuyo array de bytes se obtendrá.
	 * @return el array de bytes del fichero.
	 * @throws IOException Si se produce algún error de entrada.
	 */
	public static byte[] getBytesFromFile(File file) throws IOException
	{
		InputStream is = new FileInputStream(file);

		try
		{
			// Get the size of the file
			long length = file.length();

			// Create the byte array to hold the data
			byte[] bytes = new byte[(int)length];

			// Read in the bytes
			int offset = 0;
			int numRead = 0;
			// A single read may return fewer bytes than requested, so reading repeats until the array
			// is full or read returns -1 at end of stream. An empty file gives a zero-length array and
			// the loop never runs.
			while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)
			{
				offset += numRead;
			}

			// Ensure all the bytes have been read in
			if (offset < bytes.length)
			{
				// Reached when the stream ends early, for example when the file shrank after its
				// length was taken.
				throw new IOException("Could not completely read file " + file.getName());
			}

			return bytes;
		}
		finally
		{
			// Close the input stream on every exit, a failed or short read included
			is.close();
		}
	}

	/**
	 * Obtiene el array de bytes de un flujo de entrada.
	 * @param pIs El flujo cuyo array de bytes se obtendrá.
	 * @return el array de bytes leidos del flujo.
	 * @throws IOException Si se produce algún error de entrada.
	 */
	public static byte[] getBytesFromFile(InputStream pIs) throws IOException
	{
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		int k;
		// Reads one byte at a time until -1 and never closes the caller's stream. An empty stream
		// gives an empty array.
		while ((k = pIs.read()) != -1)
		{
			// k is always between 0 and 255 here, so the cast keeps the byte value unchanged.
			salida.write((char)k); // kth byte
		}
		return salida.toByteArray();
	}

	/**
	 * METODO que devuelve el objeto mServiceFactory como XMultiComponentFactory.
	 * @return la factoria de componentes de la conexion.
	 */
	public XMultiComponentFactory getXMultiComponentFactory()
	{
		return (XMultiComponentFactory) UnoRuntime.queryInterface(XMultiComponentFactory.class,
				mServiceFactory);
	}
}
