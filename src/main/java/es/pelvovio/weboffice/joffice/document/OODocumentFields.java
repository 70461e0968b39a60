package es.pelvovio.weboffice.joffice.document;

import com.sun.star.beans.UnknownPropertyException;
import com.sun.star.beans.XPropertySet;
import com.sun.star.container.NoSuchElementException;
import com.sun.star.container.XEnumeration;
import com.sun.star.container.XEnumerationAccess;
import com.sun.star.container.XNameAccess;
import com.sun.star.lang.XServiceInfo;
import com.sun.star.text.XTextContent;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextField;
import com.sun.star.text.XTextFieldsSupplier;
import com.sun.star.text.XTextViewCursor;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.XRefreshable;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Esta clase permite realizar la edición de campos
 */
public class OODocumentFields {

    protected static Logger logger = Logger.getLogger(OODocumentFields.class);

    /** Documento con el que se va a llevar a cabo esta clase */
    protected XTextDocument xTextDocument;

    /**
     * Only the two goto methods use this cursor. Both constructors leave it null, so setXCursor
     * must be called before gotoField or gotoFieldMaster.
     */
    protected XTextViewCursor xCursor;

    /**
     * Constructor de la clase
     */
    public OODocumentFields(){
        // A document must be set with setDocument before any lookup, because every method asks it
        // for its text fields or field masters.
        setDocument(null);
        setXCursor(null);
    }

    public OODocumentFields( XTextDocument newDoc ){
        setDocument(newDoc);
        setXCursor(null);
    }



    /**
     * Método para establecer el documento con el que se va a llevar
     * a cabo esta clase
     * @param pXTextDocument
     */
    public void setDocument(XTextDocument pXTextDocument){

        this.xTextDocument = pXTextDocument;

    }

    /**
     * Establecer el cursor
     * @param cursor
     */
    public void setXCursor(XTextViewCursor cursor){

        this.xCursor = cursor;

    }

    /**
     * Método para ver si existe un campo en el documento
     * @param campoBuscado
     */
    public boolean existField(String campoBuscado) {

        boolean encontrado = false;

        XTextFieldsSupplier xTextFieldsSupplier = (XTextFieldsSupplier) UnoRuntime.queryInterface(XTextFieldsSupplier.class, xTextDocument);
        // Enumeración de todos los campos de texto del documento
        XEnumeration referenceNames = xTextFieldsSupplier.getTextFields().createEnumeration();

        // A field matches when its Hint equals campoBuscado exactly, and the first match ends the
        // search. Fields without a Hint throw UnknownPropertyException and are skipped without
        // logging.
        while (referenceNames.hasMoreElements()){
            try{
                XTextField element = (XTextField) UnoRuntime.queryInterface(XTextField.class, referenceNames.nextElement());
                XPropertySet xPropertySet  = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, element);


                // The null check only guards equals. A null campoBuscado never matches, so the
                // method returns false.
                if ((xPropertySet.getPropertyValue("Hint") != null)&&(xPropertySet.getPropertyValue("Hint").equals(campoBuscado))){

                    encontrado = true;

                    break;
                }
            }catch(UnknownPropertyException ue){
                //Nada que hacer aqui porque esto lo vamos a permitir
                //ya que algunos campos no tendran propiedades de este tipo
            }catch (Exception e){
                // Any other failure is logged and the loop moves on to the next field, so one
                // faulty field does not stop the search.
                logger.error("[ Error ] Error comprobando si existe el campo "+ campoBuscado + "");
                e.printStackTrace();
            }


        }//fin del while

        return encontrado;

    }



    /**
     * Método para obtener el valor de un campo
     * @param campoBuscado
     */
    public String getValueField(String campoBuscado) {

        // Stays null when no field has this Hint, or when reading the matching field's Content
        // fails.
        String value = null;

        XTextFieldsSupplier xTextFieldsSupplier = (XTextFieldsSupplier) UnoRuntime.queryInterface(XTextFieldsSupplier.class, xTextDocument);
        // Enumeración de todos los campos de texto del documento
        XEnumeration referenceNames = xTextFieldsSupplier.getTextFields().createEnumeration();

        while (referenceNames.hasMoreElements()){
            try{
                XTextField element = (XTextField) UnoRuntime.queryInterface(XTextField.class, referenceNames.nextElement());
                XPropertySet xPropertySet  = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, element);


                if ((xPropertySet.getPropertyValue("Hint") != null)&&(xPropertySet.getPropertyValue("Hint").equals(campoBuscado))){

                    // If Content is not a String, the ClassCastException goes to the generic
                    // catch. The search then continues, so a later field with the same Hint can
                    // still supply the value.
                    value = (String) xPropertySet.getPropertyValue("Content");
                    break;
                }
            }catch(UnknownPropertyException ue){
                //Nada que hacer aqui porque esto lo vamos a permitir
                //ya que algunos campos no tendran propiedades de este tipo
            }catch (Exception e){
                logger.error("[ Error ] Error obteniendo el valor del campo "+ campoBuscado + "");
                e.printStackTrace();
            }



        }

        return value;

    }




    /**
     * Método para actualizar el valor del campo
     * @param campoBuscado
     * @param nuevoValor
     */
    public  boolean updateField(String campoBuscado , String nuevoValor){

        boolean modificado = false;

        XTextFieldsSupplier xTextFieldsSupplier = (XTextFieldsSupplier) UnoRuntime.queryInterface(XTextFieldsSupplier.class, xTextDocument);
        // Enumeración de todos los campos de texto del documento
        XEnumeration referenceNames = xTextFieldsSupplier.getTextFields().createEnumeration();

        while (referenceNames.hasMoreElements()){
            try{
                XTextField element = (XTextField) UnoRuntime.queryInterface(XTextField.class, referenceNames.nextElement());
                XPropertySet xPropertySet  = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, element);


                // Only the first field whose Hint matches is changed. Other fields with the same
                // Hint keep their old Content.
                if ((xPropertySet.getPropertyValue("Hint") != null)&&(xPropertySet.getPropertyValue("Hint").equals(campoBuscado))){

                    // Cambiar el texto del campo.
                    xPropertySet.setPropertyValue("Content" , nuevoValor);

                    // Set only after setPropertyValue returns. If the value is rejected, the
                    // result stays false and the loop goes on to the next field with the same
                    // Hint.
                    modificado = true;
                    break;
                }
            }catch(UnknownPropertyException ue){
                //Nada que hacer aqui porque esto lo vamos a permitir
                //ya que algunos campos no tendran propiedades de este tipo
            }catch (Exception e){
                logger.error("[ Error ] Error actualizado el valor del campo "+ campoBuscado + "");
                e.printStackTrace();
            }


        }//fin del while


        return modificado;


    }


    /**
     * Moves the view cursor to the anchor of the first field whose Hint equals campo. If xCursor
     * is null, the NullPointerException is caught and logged inside the loop, and the method ends
     * up returning false.
     */
    public boolean gotoField(String campo){
        XTextFieldsSupplier xTextFieldsSupplier = (XTextFieldsSupplier) UnoRuntime.queryInterface(XTextFieldsSupplier.class, xTextDocument);
        // Enumeración de todos los campos de texto del documento
        XEnumeration referenceNames = xTextFieldsSupplier.getTextFields().createEnumeration();

        boolean posicion = false;

        while (referenceNames.hasMoreElements()){
            try{
                XTextField element = (XTextField) UnoRuntime.queryInterface(XTextField.class, referenceNames.nextElement());
                XPropertySet xPropertySet  = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, element);


                if ((xPropertySet.getPropertyValue("Hint") != null)&&(xPropertySet.getPropertyValue("Hint").equals(campo))){
                    XTextContent textContent = (XTextContent) UnoRuntime.queryInterface(XTextContent.class,element);
                    // Passing false moves the cursor without extending a selection from its old
                    // position.
                    xCursor.gotoRange(textContent.getAnchor(),false);
                    posicion = true;
                    break;
                }
            }catch(UnknownPropertyException ue){
                //Nada que hacer aqui porque esto lo vamos a permitir
                //ya que algunos campos no tendran propiedades de este tipo
            }catch (Exception e){
                logger.error("[ Error ] Error posicionándose sobre el campo "+ campo + "");
                e.printStackTrace();
            }


        }//fin del while

        return posicion;


    }

    /*************************************************************************/
    /*************************************************************************/
    /*        METODOS DE MANEJO DE ELEMENTOS DE TIPO FIELDMASTER             */
    /*************************************************************************/
    /*************************************************************************/


    /**
     * Método para ver si existe un elemento de tipo fieldMaster
     * en el documento.
     * @param campoBuscado
     * @return true si el campoBuscado existe, false en caso contrario
     */
    public boolean existFieldMaster(String campoBuscado) {

        boolean encontrado = false;

        XTextFieldsSupplier xTextFieldsSupplier = (XTextFieldsSupplier) UnoRuntime.queryInterface(XTextFieldsSupplier.class, xTextDocument);
        XNameAccess xNamedFieldMasters = xTextFieldsSupplier.getTextFieldMasters();

        try{

          // User field masters are looked up by their full name. For example, campoBuscado
          // "Nombre" looks up "com.sun.star.text.FieldMaster.User.Nombre". A missing master
          // returns false without logging.
          xNamedFieldMasters.getByName("com.sun.star.text.FieldMaster.User."+campoBuscado);
          encontrado = true;

        }catch(NoSuchElementException erN){
            //El elemento no existe
        }catch(Exception err){
            logger.error("[ Error ] Error comprobando si existe el campo "+ campoBuscado + "");
            err.printStackTrace();
        }

        return encontrado;

    }




    /**
     * Método para obtener el valor de un elemento
     * de tipo fieldMaster del documento
     * @param campoBuscado
     * @return el valor de tipo String del elemento
     *         fieldMaster especificado
     *         Devolverá null si el campo buscado no existe.
     */
    public String getValueFieldMaster(String campoBuscado){

        String value = null;

        XTextFieldsSupplier xTextFieldsSupplier = (XTextFieldsSupplier) UnoRuntime.queryInterface(XTextFieldsSupplier.class, xTextDocument);
        XNameAccess xNamedFieldMasters = xTextFieldsSupplier.getTextFieldMasters();

        try{

          // Same naming rule as existFieldMaster. A missing master returns null silently.
          Object fieldMaster = xNamedFieldMasters.getByName("com.sun.star.text.FieldMaster.User."+campoBuscado);

          XPropertySet xPropertySet  = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, fieldMaster);

          // A Content that cannot be read as a String is logged, and null is returned.
          value = (String) xPropertySet.getPropertyValue("Content");

        }catch(NoSuchElementException erN){
            //El elemento no existe y el campo no lo vamos a procesar
        }catch(Exception err){
            logger.error("[ Error ] Error obteniendo el valor del campo "+ campoBuscado + "");
            err.printStackTrace();
        }

        return value;

    }


    /**
     * Método para actualizar el valor del campo
     * @param campoBuscado
     * @param nuevoValor
     */
    public boolean updateFieldMaster(String campoBuscado , String nuevoValor){

        boolean modificado = false;

        XTextFieldsSupplier xTextFieldsSupplier = (XTextFieldsSupplier) UnoRuntime.queryInterface(XTextFieldsSupplier.class, xTextDocument);
        XNameAccess xNamedFieldMasters = xTextFieldsSupplier.getTextFieldMasters();

        try{

          // If no master has this name, nothing is created and the method returns false.
          Object fieldMaster = xNamedFieldMasters.getByName("com.sun.star.text.FieldMaster.User."+campoBuscado);

          XPropertySet xPropertySet  = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, fieldMaster);

          xPropertySet.setPropertyValue("Content", nuevoValor);
          // Reached only if the property write did not throw, so true means the master's Content
          // now holds nuevoValor.
          modificado = true;

        }catch(NoSuchElementException erN){
            //El elemento no existe y el campo no lo vamos a procesar
        }catch(Exception err){
            logger.error("[ Error ] Error actualizando el valor del campo "+ campoBuscado + "");
            err.printStackTrace();
        }

        return modificado;


    }


    /**
     * Unlike gotoField, this compares campo with each text field's Content value, not its Hint.
     * The first field whose Content equals campo gets the cursor. A null xCursor is handled as in
     * gotoField.
     */
    public boolean gotoFieldMaster(String campo){
        XTextFieldsSupplier xTextFieldsSupplier = (XTextFieldsSupplier) UnoRuntime.queryInterface(XTextFieldsSupplier.class, xTextDocument);
        // Enumeración de todos los campos de texto del documento
        XEnumeration referenceNames = xTextFieldsSupplier.getTextFields().createEnumeration();

        boolean posicion = false;

        while (referenceNames.hasMoreElements()){
            try{
                XTextField element = (XTextField) UnoRuntime.queryInterface(XTextField.class, referenceNames.nextElement());
                XPropertySet xPropertySet  = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, element);


                if ((xPropertySet.getPropertyValue("Content") != null)&&(xPropertySet.getPropertyValue("Content").equals(campo))){
                    XTextContent textContent = (XTextContent) UnoRuntime.queryInterface(XTextContent.class,element);
                    xCursor.gotoRange(textContent.getAnchor(),false);
                    posicion = true;
                    break;
                }
            }catch(UnknownPropertyException ue){
                //Nada que hacer aqui porque esto lo vamos a permitir
                //ya que algunos campos no tendran propiedades de este tipo
            }catch (Exception e){
                logger.error("[ Error ] Error seleccionado el campo "+ campo + "");
                e.printStackTrace();
            }


        }//fin del while

        return posicion;
    }

	/**
	 * Obtiene una lista con todos los nombres de campo del documento.
	 */
	public ArrayList<String> getAllFieldsName() {
		// The list holds the Hint of every Input text field first, then the name of every user
		// field master. Names are not de-duplicated, so a name used by both kinds appears twice.
		ArrayList<String> arrNombresCampo = new ArrayList<String>();

		XTextFieldsSupplier supplier = (XTextFieldsSupplier) UnoRuntime.queryInterface(XTextFieldsSupplier.class, xTextDocument); 
		XEnumerationAccess enumAccess = supplier.getTextFields(); 
		XEnumeration xEnum = enumAccess.createEnumeration(); 

		// Campos de entrada (TextField.Input)
		while (xEnum.hasMoreElements()) { 
			try { 
				Object o = xEnum.nextElement(); 
				XTextField text = (XTextField) UnoRuntime.queryInterface(XTextField.class, o); 
				XPropertySet xPropertySet  = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, text);
				XServiceInfo xServiceInfo  = (XServiceInfo) UnoRuntime.queryInterface(XServiceInfo.class, text);

				// Only Input fields add a name. Other field types are skipped even if they have a
				// Hint.
				if (xServiceInfo.supportsService("com.sun.star.text.TextField.Input")) {
					arrNombresCampo.add((String) xPropertySet.getPropertyValue("Hint"));
				}
			} catch(UnknownPropertyException ue) { 
				//Nada que hacer aqui porque esto lo vamos a permitir
				//ya que algunos campos no tendran propiedades de este tipo
			} catch(Exception e) { 
				logger.error("[ Error ] Error obteniendo todos los campos");
				e.printStackTrace();
			}
		}

		// Campos de usuario (FieldMaster.User)
		XNameAccess xNamedFieldMasters = supplier.getTextFieldMasters();

		//Obtenemos todas las etiquetas de la plantilla
		for (int n=0; n<xNamedFieldMasters.getElementNames().length; n++){

			// A master name is kept only if it contains this prefix, and then its first 35
			// characters, the prefix length, are removed. For example,
			// "com.sun.star.text.fieldmaster.User.Nombre" yields "Nombre".
			if (xNamedFieldMasters.getElementNames()[n].indexOf("com.sun.star.text.fieldmaster.User.") != -1) {

				arrNombresCampo.add(xNamedFieldMasters.getElementNames()[n].substring("com.sun.star.text.fieldmaster.User.".length(),xNamedFieldMasters.getElementNames()[n].length()));

			}
		}
		return arrNombresCampo;
	}

	/**
	 * Unlike the other methods, this one catches nothing, so any failure reaches the caller.
	 */
	public void refreshFields () {
		XTextFieldsSupplier xTextFieldsSupplier = (XTextFieldsSupplier) UnoRuntime.queryInterface(XTextFieldsSupplier.class, xTextDocument);
		// Refreshing the text field collection recomputes what all fields in the document show.
		XRefreshable xRefreshable = (XRefreshable) UnoRuntime.queryInterface(XRefreshable.class, xTextFieldsSupplier.getTextFields());
		xRefreshable.refresh();
	}
}
