package es.pelvovio.weboffice.joffice.config.variables.reutilizables;

import com.sun.star.container.XIndexAccess;
import com.sun.star.text.XTextDocument;
import com.sun.star.text.XTextRange;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.XSearchDescriptor;
import com.sun.star.util.XSearchable;

import es.pelvovio.weboffice.joffice.config.OOConfig;
import es.pelvovio.weboffice.util.WebOfficeInformador;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Localiza en el documento las variables reutilizables (marca + REUTILIZABLE_VAR_SIN_MARCA +
 * etiqueta + marca) y las guarda en la configuración (OOConfig.getVariablesReutilizables()).
 */
public class GestionaVarReutilizables {

	static Logger logger = Logger.getLogger(GestionaVarReutilizables.class);

	/**
	 * Nombre de la variable normal del XML cuyo primer valor lista, separados por ';', los ids de
	 * los documentos del expediente que se reutilizan.
	 */
	public static final String WEBOFFICE_VAR = "VAR#WEBOFFICE";

	/** Prefijo, sin la marca, del nombre de una variable reutilizable en el documento */
	public static final String REUTILIZABLE_VAR_SIN_MARCA = "REUTILIZABLE_";

	private XTextDocument xTextDocument = null;

	public GestionaVarReutilizables(XTextDocument xTextDocument) {
		this.xTextDocument = xTextDocument;
	}

	/**
	 * Busca en el documento las variables reutilizables y deja en la configuración las encontradas.
	 * Las que ya tenía la configuración se conservan (mismo objeto) para no perder su estado. La
	 * primera vez se guardan además como originales. No lanza excepciones.
	 */
	public void loadVariablesReutilizables() {
		OOConfig oOConfig = WebOfficeInformador.getConfiguracionXML();
		try {
			String marca = oOConfig.getVariables().getMark();
			ArrayList<VariableReutilizable> arrVariables = oOConfig.getVariablesReutilizables();
			ArrayList<VariableReutilizable> arrEncontradas = new ArrayList<VariableReutilizable>();

			XSearchable xSearchable = (XSearchable) UnoRuntime.queryInterface(XSearchable.class, xTextDocument);
			XSearchDescriptor xSearchDesc = xSearchable.createSearchDescriptor();
			xSearchDesc.setPropertyValue("SearchRegularExpression", Boolean.TRUE);
			// La marca se toma literal; el cuantificador perezoso corta cada variable en su marca final
			String marcaTratada = "\\Q" + marca + "\\E";
			xSearchDesc.setSearchString(marcaTratada + REUTILIZABLE_VAR_SIN_MARCA + ".*?" + marcaTratada);
			XIndexAccess encontrados = xSearchable.findAll(xSearchDesc);

			for (int i = 0; i < encontrados.getCount(); i++) {
				XTextRange xRange = (XTextRange) UnoRuntime.queryInterface(XTextRange.class, encontrados.getByIndex(i));
				String texto = xRange.getString();
				VariableReutilizable variable = new VariableReutilizable(
						texto.substring(marca.length(), texto.length() - marca.length()));
				if (arrEncontradas.contains(variable))
					continue;
				int nPos = arrVariables.indexOf(variable);
				arrEncontradas.add(nPos >= 0 ? arrVariables.get(nPos) : variable);
			}

			arrVariables.clear();
			arrVariables.addAll(arrEncontradas);
			logger.info(arrVariables.size() + " variables reutilizables encontradas en el documento");
		} catch (Exception e) {
			logger.error("[ Error ] Buscando las variables reutilizables del documento: " + e);
		}
		try {
			if (oOConfig.getVariablesReutilizablesOriginales() == null)
				oOConfig.setVariablesReutilizablesOriginales(
						new ArrayList<VariableReutilizable>(oOConfig.getVariablesReutilizables()));
		} catch (Exception e) {
			logger.error("[ Error ] Guardando las variables reutilizables originales: " + e);
		}
	}

	/**
	 * Etiqueta que marca el contenido de la variable en los documentos reutilizables: el nombre
	 * marcado sin las marcas ni el prefijo. "#REUTILIZABLE_acta#" da "acta".
	 * @param sVariableMarcada nombre de la variable con sus marcas
	 */
	public static String var2etiqueta(String sVariableMarcada) {
		int nPrefijo = sVariableMarcada.indexOf(REUTILIZABLE_VAR_SIN_MARCA);
		if (nPrefijo < 0)
			return sVariableMarcada;
		// Antes del prefijo solo está la marca, que se repite al final
		return sVariableMarcada.substring(nPrefijo + REUTILIZABLE_VAR_SIN_MARCA.length(),
				sVariableMarcada.length() - nPrefijo);
	}
}
