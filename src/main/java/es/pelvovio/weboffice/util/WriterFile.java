package es.pelvovio.weboffice.util;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes lines to a text file. crearArchivo, or the constructor that takes the file name, must
 * run before escribir.
 */
public class WriterFile extends Thread{

	protected PrintWriter archivoSalida = null;
	public WriterFile() {
		super();
		archivoSalida = null;
	}
	
	public WriterFile(String strArchivo) {
		super();
		crearArchivo(strArchivo);
	}
	
	public boolean crearArchivo(String strArchivo){
		try{
			// FileWriter truncates an existing file rather than appending to it.
			archivoSalida = new PrintWriter(new BufferedWriter(new FileWriter(strArchivo)));
		}
		catch (Exception ex){
			System.out.println("- [ Error ] Al generar el archivo "+strArchivo);
			archivoSalida = null;
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean cerrarArchivoSalida(){
		// Returns false if crearArchivo never succeeded.
		if (archivoSalida ==null) return false;

		try{
			archivoSalida.close();
		}
		catch (Exception ex){
			System.out.println("- [ Error ] Al cerrar el archivo");
			ex.printStackTrace();
			return false;
		}
		// PrintWriter hides the IOException of the final flush; checkError reports it.
		return !archivoSalida.checkError();
	}
	
	/**
	 * Escribe una linea con el texto recibido en el archivo de salida
	 * @param strEscritura
	 */
	public boolean escribir(String strEscritura){

		if (strEscritura ==null) return false;
		try{
			// Before crearArchivo, archivoSalida is null. The exception is caught and false is
			// returned.
			archivoSalida.println(strEscritura);
		}
		catch (Exception ex){
			System.out.println("- [ Error ] Escribir sobre el archivo el texto "+strEscritura);
			ex.printStackTrace();
			return false;
		}
		// PrintWriter never throws; checkError flushes the line and reports a failed write.
		return !archivoSalida.checkError();
	}
}
