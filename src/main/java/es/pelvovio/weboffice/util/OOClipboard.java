/*
 * Saves the system clipboard contents and later puts them back. saveSystemClipboard must run
 * first, since it stores the clipboard that restoreSystemClipboard writes to; a failure in either
 * step is rethrown as an OOException carrying the cause's text.
 */
package es.pelvovio.weboffice.util;

import es.pelvovio.weboffice.joffice.exception.OOException;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class OOClipboard implements ClipboardOwner  {

	private Clipboard xClipboard = null;
	private Transferable xTransferable = null;

	public void saveSystemClipboard() throws OOException{
		try {
			xClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			xTransferable = xClipboard.getContents(null);
		} catch (Exception e) {
			throw new OOException("No se ha podido salvar el clipboard: "+e);
		}
	}

	public void restoreSystemClipboard() throws OOException {
		try {		
			// This object is registered as owner, and losing ownership later does nothing.
			xClipboard.setContents(xTransferable, this);
		} catch (Exception e) {
			throw new OOException("No se ha podido restaurar el clipboard: "+e);
		}
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents) {

	}


}
