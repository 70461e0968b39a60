package es.pelvovio.weboffice.joffice.config;

import es.pelvovio.weboffice.WebOfficeConstantes;
import es.pelvovio.weboffice.joffice.config.fields.ConjuntoBloques;
import es.pelvovio.weboffice.joffice.config.variables.Variables;
import es.pelvovio.weboffice.joffice.config.variables.reutilizables.GestionaVarReutilizables;
import es.pelvovio.weboffice.joffice.config.variables.reutilizables.VariableReutilizable;
import es.pelvovio.weboffice.util.UtilidadesStatic;
import es.pelvovio.weboffice.util.WebOfficeInformador;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase con la informacion referente a la configuracion del XML de arranque
 *
 */
public class OOConfig {
    private String xmlOrigenConfig;
    private String xmlFieldsOrigenConfig;
    private String jsessionid;
    private String type;
    private boolean autoSave;
    private final Source source;
    private final Storage storage;
    private final Variables variables;
    private int copies;
    private boolean bEdicionPermitida = false;
    private boolean bReplaceVarPermitido = false;
    private boolean bCopiaLocalPermitida = true;
    private final ConjuntoBloques conjuntoBloquesYCampos;
    private final ArrayList<VariableReutilizable> arrVariablesReutilizables;
    private ArrayList<VariableReutilizable> arrVariablesReutilizablesOriginales;
    private ArrayList<String> arrVariablesOriginales;

    /**
     * The final members are created once here, so their getters always return the same non-null
     * instance. The two original-value lists stay null until their setters are called. copies
     * stays 0 until setCopies is called.
     */
    public OOConfig() {
        type = null;
        autoSave = false;
        source = new Source();
        storage = new Storage();
        variables = new Variables();
        conjuntoBloquesYCampos = new ConjuntoBloques();
        arrVariablesReutilizables = new ArrayList<VariableReutilizable>();
        arrVariablesReutilizablesOriginales = null;
        arrVariablesOriginales = null;
        bEdicionPermitida = false;
        bReplaceVarPermitido = false;
        bCopiaLocalPermitida = true;
    }

    /**
     * Metodo implementado para establecer el tipo de edicion que se tiene que
     * realizar sobre el documento
     * @param tipo edit, editTemplate: modo edicion con reemplazo de variables; editReplaced: modo edicion sin reemplazo de variables; otro valor: sin edicion.
     */
    public void setType(String tipo) {
        // tipo must not be null, since equals is called on it. edit and editTemplate raise both
        // flags. editReplaced raises only edicion. Any other value raises none. Flags are never
        // lowered here, so a later call with another value keeps flags set earlier.
        type = tipo;

        // isEdicion
        if (type.equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_EDIT) || type.equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_EDIT_TEMPLATE) || type.equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_EDIT_REPLACED)) {
            bEdicionPermitida = true;

            if (!type.equals(WebOfficeConstantes.OO_MODO_APERTURA_DOC_EDIT_REPLACED)) {
                bReplaceVarPermitido = true;
            }
        }

    }

    /**
     * Metodo implementado para conocer el tipo
     * @return El tipo de edicion establecido para el documento
     */
    public String getType() {

        return type;
    }

    /**
     * Metodo implementado para permitir que los cambios queden grabados
     * automaticamente en el repositorio
     * @param pValor : false->No guardar automaticamente en el repositorio.
     */
    public void setAutoSave(boolean pValor) {

        autoSave = pValor;
    }

    /**
     * Metodo implementado para obtener un valor booleano acerca del guardado
     * de cambios de forma automatica
     * @return true : Guardar automaticamente en el repositorio.
     */
    public boolean getAutoSave() {

        return autoSave;
    }

    /**
     * Metodo implementado para conocer la estructura de tipo Source
     * @return referencia a Source
     */
    public Source getSource() {

        return source;
    }

    /**
     * Metodo implementado para conocer la estructura de tipo Storage
     * @return referencia a Storage
     */
    public Storage getStorage() {

        return storage;
    }

    /**
     * Metodo implementado para conocer la estructuras de variables
     * @return referencia a Variables
     */
    public Variables getVariables() {

        return variables;
    }

    /**
     * Metodo para obtener las estructuras de tipo BloquesyBloquesDatos y de CamposUsuario
     * @return Devuelve el conjunto conjuntoBloquesYCampos
     */
    public ConjuntoBloques getConjuntoBloques() {

        return conjuntoBloquesYCampos;
    }

    /**
     * Metodo implementado para obtener las variables reutilizables
     * @return arrVariablesReutilizables un array con las variables reutilizables
     */
    public ArrayList<VariableReutilizable> getVariablesReutilizables() {

        // Returns the live list, so callers that add or remove items change this configuration.
        return arrVariablesReutilizables;
    }

    /**
     * Este método obtiene el array de las variables reutilizables sin haberlas modificado
     * @return un array de variables reutilizables
     */
    public ArrayList<VariableReutilizable> getVariablesReutilizablesOriginales() {

        // Null until setVariablesReutilizablesOriginales is called.
        return arrVariablesReutilizablesOriginales;
    }

    /**
     * Este método define el array de las variables reutilizables sin haberlas modificado
     * @param arrOri parametro de entrada que contiene las variables reutilizables
     */
    public void setVariablesReutilizablesOriginales(ArrayList<VariableReutilizable> arrOri) {
        this.arrVariablesReutilizablesOriginales = arrOri;
    }

    /**
     * Este método obtiene el array de los nombres de las variables sin haberlas modificado
     * @return un array del nombre de las variables
     */
    public ArrayList<String> getVariablesOriginales() {

        // Null until setVariablesOriginales is called.
        return arrVariablesOriginales;
    }

    /**
     * Este método define el array de los nombres de las variables sin haberlas modificado
     * @param arrOri parametro de entrada con los nombres de las variables que no se han modificado
     */
    public void setVariablesOriginales(ArrayList<String> arrOri) {
        this.arrVariablesOriginales = arrOri;
    }

    /**
     * Metodo implementado para establecer el numero de copias que se puede hacer
     * en las impresiones
     * @param nCopias Numero de copias al imprimir
     */
    public void setCopies(int nCopias) {

        copies = nCopias;
    }

    /**
     * Metodo implementado para obtener el numero de copias que se puede hacer
     * al imprimir
     * @return el numero de copias que se pueden imprimir
     */
    public int getCopies() {

        return copies;
    }

    /**
     * Only setType changes this flag.
     */
    public boolean isEdicionPermitida() {
        return bEdicionPermitida;
    }

    /**
     * True only for the edit and editTemplate types.
     */
    public boolean isReemplazoVarPermitido() {
        return bReplaceVarPermitido;
    }

    public boolean isCopiaLocalPermitida() {
        return bCopiaLocalPermitida;
    }

    /**
     * Metodo implementado para permitir o evitar que se pueda realizar una copia
     * local del documento abierto.
     * @param bValor : false->No guardar copia local permitida.
     */
    public void setCopiaLocalPermitida(boolean bValor) {
        bCopiaLocalPermitida = bValor;
    }

    /**
     * Metodo implementado para guardar el nombre y la ruta del XML de arranque
     * a utilizar
     * @param rutaXMLorigen Ruta del XML de arranque
     */
    public void setXMLOrigen(String rutaXMLorigen) {

        xmlOrigenConfig = rutaXMLorigen;
    }

    /**
     * Metodo implementado para conocer la cadena con el nombre y la ruta
     * del XML de arranque
     * @return El nombre y la ruta del XML de arranque
     */
    public String getXMLOrigen() {

        return xmlOrigenConfig;
    }

    /**
     * Recoge el valor de la sesion actual
     * @return jsessionid Cadena con el valor de la cookie
     */
    public String getJsessionid() {
        return jsessionid;
    }

    /**
     * Establece una cadena con el valor de la sesion
     * @param jsessionid Cookie 
     */
    public void setJsessionid(String jsessionid) {
        this.jsessionid = jsessionid;
    }

    /**
     * Metodo implementado para guardar el nombre y la ruta del XML que contiene
     * el conjunto de bloques y campos correspondiente al fichero temporal
     * @param rutaXMLorigen Ruta del XML del conjunto de bloques y campos
     */
    public void setXMLFieldsOrigen(String rutaXMLorigen) {

        xmlFieldsOrigenConfig = rutaXMLorigen;
    }

    /**
     * Metodo implementado para conocer la cadena con el nombre y la ruta
     * del XML que contiene el conjunto de bloques y campos correspondiente
     * al fichero temporal
     * @return El nombre y la ruta del XML del conjunto de bloques y campos
     */
    public String getXMLFieldsOrigen() {

        return xmlFieldsOrigenConfig;
    }

    /**
     * Utilidad implementada para comprobar, en el caso de modo edicion,
     * que las variables que existen en el documento existen realmente en el XML
     */
    public boolean isCoherenciaVariablesDocXML() {
        boolean bCoherencia = true;
        // Reads the configuration and document held by WebOfficeInformador, not the fields of this
        // instance.
        ArrayList<String> arrNombreVariablesXML = WebOfficeInformador.getConfiguracionXML().getVariables().getNombresVariables();
        try {
            List<String> arrVariablesDelDocumento = UtilidadesStatic.getVariables(WebOfficeInformador.getOODocumento(),
                WebOfficeInformador.getConfiguracionXML().getVariables().getMark(), true);

            // A document variable passes if its name is among the XML variable names or it starts
            // with the reusable-variable prefix. The first that does neither makes the method
            // return false. An empty document list passes.
            for (int v = 0; v < arrVariablesDelDocumento.size(); v++) {
                // Variables reutilizables están en doc sin estar en XML. Con el prefijo es correcto
                if (!arrNombreVariablesXML.contains(arrVariablesDelDocumento.get(v)) && !(arrVariablesDelDocumento.get(v).startsWith(GestionaVarReutilizables.REUTILIZABLE_VAR_SIN_MARCA))) {
                    return false;
                }
            }
        } catch (Exception e) {
            System.out.println("· [ Error ] Analizando coherencia entre las variables del " +
                "XML y las del Documento: ");
            e.printStackTrace();
            bCoherencia = false;
        }

        return bCoherencia;
    }

    /**
     * Método implementado para comprobar la existencia en doc y el reemplazo de contenido
     * en todas las variables reutilizables encontradas.
     */
    public boolean isCorrectasVariablesReutilizables() {
        boolean bCorrecto = true;
        // Uses the globally held configuration, not this instance.
        ArrayList<VariableReutilizable> arrVariablesReu = WebOfficeInformador.getConfiguracionXML()
            .getVariablesReutilizables();
        try {
            // Every reusable variable must have had its content found and its replacement done.
            // The first that fails returns false, and an empty list counts as correct.
            for (VariableReutilizable varAux : arrVariablesReu) {
                if (!varAux.isContenidoFound() || !varAux.isReemplazoCorrecto()) {
                    return false;
                }
            }
        } catch (Exception e) {
            System.out.println("· [ Error ] Analizando el resultado del proceso de variables reutilizables: ");
            e.printStackTrace();
        }

        return bCorrecto;
    }
}
