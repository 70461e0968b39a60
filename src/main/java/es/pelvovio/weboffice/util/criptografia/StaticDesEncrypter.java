package es.pelvovio.weboffice.util.criptografia;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Descifrado DES con la clave fija de la aplicación. El servidor envía así la ruta Alfresco del
 * XML de configuración: Base64 del texto UTF-8 cifrado con DES/ECB/PKCS5Padding.
 */
public class StaticDesEncrypter {

	/** Clave DES (8 bytes) en Base64 */
	private static final String CLAVE = "dtYcDATQn0M=";

	private static final String ALGORITMO = "DES/ECB/PKCS5Padding";

	private static StaticDesEncrypter instancia = null;

	private final SecretKeySpec clave;

	private StaticDesEncrypter() {
		clave = new SecretKeySpec(Base64.getDecoder().decode(CLAVE), "DES");
	}

	public static synchronized StaticDesEncrypter getInstance() {
		if (instancia == null)
			instancia = new StaticDesEncrypter();
		return instancia;
	}

	/**
	 * Descifra una cadena en Base64 (se ignoran los saltos de línea y espacios que traiga).
	 * @param sCifrado texto cifrado en Base64
	 * @return el texto original
	 */
	public String decode(String sCifrado) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITMO);
		cipher.init(Cipher.DECRYPT_MODE, clave);
		byte[] descifrado = cipher.doFinal(Base64.getMimeDecoder().decode(sCifrado));
		return new String(descifrado, StandardCharsets.UTF_8);
	}
}
