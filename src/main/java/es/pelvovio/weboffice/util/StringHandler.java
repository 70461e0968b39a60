package es.pelvovio.weboffice.util;

public class StringHandler {

	/**
	 * Obtiene un parametro en una posicion determinada usando el separador indicado.
	 * @param cadena: la cadena donde se busca el parametro.
	 * @param posicion: posicion a la cual se quiere acceder
	 * @param separador: caracter usado para separar los parametros.
	 * @return el parametro
	 */
	public static String obtenerParametro(String cadena, int posicion, String separador){
		// String.split reads separador as a regular expression, and trailing empty fields are
		// dropped.
		String[] parametros = cadena.split(separador);
		// Only indices 0 to length-1 return a value. Any position out of range returns null.
		if(parametros!=null && parametros.length>0 && posicion>=0 && posicion<parametros.length){
			return parametros[posicion];
		}else{
			return null;
		}
		
	}
	
}
