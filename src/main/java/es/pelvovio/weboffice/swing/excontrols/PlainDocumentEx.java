/*
 * Document that accepts an insertion only if every character is in acceptedChars, after upper- or
 * lower-casing it for those two sets. With FLOAT, at most one "." may exist. Once
 * setNegativeAccepted has run, a "-" is allowed only at the very start.
 */
package es.pelvovio.weboffice.swing.excontrols;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class PlainDocumentEx extends PlainDocument {

	private static final long serialVersionUID = -8704028604608214724L;	
	
	public static final String LOWERCASE = " abcdefghijklmn\u00f1opqrstuvwxyz1234567890\u00e1\u00e9\u00ed\u00f3\u00fa!\u00a1\"$%&/()=?\u00bf'|@#~><{}[]*/+-.:,;._\\\u00aa\u00ba\n";
	public static final String UPPERCASE = " ABCDEFGHIJKLMN\u00d1OPQRSTUVWXYZ1234567890\u00c1\u00c9\u00cd\u00d3\u00da\u00a1!\"$%&/()=?\u00bf'|@#~><{}[]*/-+.:,;._\\\u00aa\u00ba\n";
	public static final String ALPHA = " abcdefghijklmn\u00f1opqrstuvwxyz1234567890\u00e1\u00e9\u00ed\u00f3\u00fa!\u00a1\"$%&/()=?\u00bf'|@#~><{}[]*/+-.:,;._\\\u00aa\u00ba\n ABCDEFGHIJKLMN\u00d1OPQRSTUVWXYZ1234567890\u00c1\u00c9\u00cd\u00d3\u00da\u00a1!\"$%&/()=?\u00bf'|@#~><{}[]*/-+.:,;._\\\u00aa\u00ba\n";
	public static final String NUMERIC = "0123456789";
	public static final String FLOAT = "0123456789.";
	public static final String ALPHA_NUMERIC = ALPHA + NUMERIC;	

	protected String acceptedChars = null;
	protected boolean negativeAccepted = false;

	public PlainDocumentEx () {
		this(ALPHA_NUMERIC); // ALPHA_NUMERIC ya incluye todos los caracteres
	}

	public PlainDocumentEx(String acceptedchars) {
		acceptedChars = acceptedchars;
	}

	/**
	 * Takes effect only for NUMERIC, FLOAT or ALPHA_NUMERIC and appends "-" to the accepted set. A
	 * second call then matches none of them and changes nothing.
	 */
	public void setNegativeAccepted(boolean negativeaccepted) {
		if (acceptedChars.equals(NUMERIC) ||acceptedChars.equals(FLOAT) || acceptedChars.equals(ALPHA_NUMERIC)) {
			negativeAccepted = negativeaccepted;
			acceptedChars += "-";
		}
	}

	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {		
		if (str == null) {
			return;
		} else if (acceptedChars.equals(UPPERCASE)) {
			str = str.toUpperCase();
		} else if (acceptedChars.equals(LOWERCASE)) {
			str = str.toLowerCase();
		}
		// One rejected character drops the whole string, and nothing is inserted and no exception
		// is thrown. With LOWERCASE, "Ab" is first lowered to "ab", so it passes.
		for (int i = 0; i < str.length(); i++) {
			if (acceptedChars.indexOf(String.valueOf(str.charAt(i))) == -1) {
				return;
			}
		}
		// With FLOAT and the text "3.1", an inserted "." is rejected but "5" is taken.
		if ((acceptedChars.equals(FLOAT) || acceptedChars.equals(FLOAT+"-")&& negativeAccepted) ) {
			if (str.indexOf(".") != -1 && getText(0, getLength()).indexOf(".") != -1) return;
		}
		if (negativeAccepted) {			
			if (str.indexOf("-") != -1) {
				// "-" is accepted only once, as the first char of a string inserted at offset 0 into
				// text that does not already start with one.
				if (str.lastIndexOf("-") != 0 || offset != 0 || getText(0, getLength()).startsWith("-")) return;				
			}
		}
		super.insertString(offset, str, attr);
	}
}
