/*
 * Checked exception carrying an optional message; callers must catch or declare it.
 */
package es.pelvovio.weboffice.joffice.exception;

public class OOException extends Exception {
	private static final long serialVersionUID = -7390688111875792271L;

	public OOException() {
	}

	public OOException(String sMessage) {
		super(sMessage);
	}
}
