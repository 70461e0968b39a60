package es.pelvovio.weboffice.ui.swing.auxiliares;

import es.pelvovio.weboffice.joffice.config.variables.reutilizables.GestionaVarReutilizables;
import es.pelvovio.weboffice.ui.WeboUI;
import es.pelvovio.weboffice.ui.swing.ResultadosVariablesDialog;
import es.pelvovio.weboffice.util.UtilidadesStatic;
import es.pelvovio.weboffice.util.WebOfficeInformador;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public class InformacionPanel extends JPanel {

	static Logger logger = Logger.getLogger(InformacionPanel.class);

	private static final long serialVersionUID = 1L;

	public static final int MENSAJE_SIN_ICONO = -1;
	public static final int MENSAJE_PROCESANDO = 0;
	public static final int MENSAJE_CORRECTO = 1;
	public static final int MENSAJE_AVISO = 2;
	public static final int MENSAJE_ERROR = 3;

	/** Panel de resultados en su conjunto */
	JPanel panelAuxGrupoResultados;
	/** Indicador de resultados (icono correcto o incidencias). */
	JPanel panelResultados;
	/** Tipos de resultados */
	public static final int TIPO_RESULTADOS_GENERICO = 0;
	public static final int TIPO_RESULTADOS_REEMPLAZO_VARIABLES = 1;
	/** Tipo de resultados mostrados. */
	private int nTipoResultados = TIPO_RESULTADOS_REEMPLAZO_VARIABLES;
	/** JLabel para el indicador de resultados. */
	private JLabel labelResultados = null;

	/** Panel de mensajes informativos */
	JPanel panelMensajes;
	/** Label donde se muestra la animación de proceso funcionando. */
	private JLabel labelAnimacion = null;
	/** Label informativa con los mensajes. */
	private JLabel labelMensaje = null;
	/** Label donde se muestra la información del cronómetro de la tarea iniciada. */
	private JLabel labelCronoTarea = null;

	/** Timer para la información de duración de tarea. */
	private Timer timerCronoTarea;
	/** Inicio en milisegundos de la tarea */
	private long nInicioContadorTarea;

	/** Componente padre sobre el que se ubican los diálogos hijos emergentes.*/
	Container componenteParent = null;

	/** Diálogo donde se detallan los resultados de reemplazo de variables. */
	ResultadosVariablesDialog resultadosVarDialog = null;

	/** Flag que indica si se deben volver a calcular los resultados del proceso de reemplazo. */
	boolean bRecalcularResultados = false;

	/** Mensaje del proceso de reemplazo de variables, si se han detectado incidencias.
	 * Sólo se mostrará el soporte del mensaje de detalle original tras el proceso, puesto
	 * que si se vuelve a recalcular el soporte, no podrá regenerarse. */
	MensajeInformativo msnOriginal;

	/**
	 * Panel de información dividido en dos paneles:
	 * 1. Panel informativo de resultados.
	 * 2. Panel informativo de mensajes con animación y cronómetro de la tarea.
	 * */
	public InformacionPanel() {
		super();

		this.setLayout(new BorderLayout());

		this.setPreferredSize(new Dimension(0,25));

		////////////////
		// PANEL GRUPO RESULTADOS
		////////////////
		// Panel que agrupa la información de resultados.
		panelAuxGrupoResultados = new JPanel();
		panelAuxGrupoResultados.setBorder(BorderFactory.createEtchedBorder());
		panelAuxGrupoResultados.setLayout(new BorderLayout());
		panelAuxGrupoResultados.setVisible(false);

		// Panel con indicador y acceso a resultados.
		panelResultados = new JPanel();
		panelResultados.setBorder(BorderFactory.createEtchedBorder());
		panelResultados.setLayout(new BorderLayout());
		panelResultados.setPreferredSize(new Dimension(260,25));

		// LABEL CON EL INDICADOR DE RESULTADOS
		labelResultados = new JLabel();

		// Agregamos el label de resultados al panel
		panelResultados.add(labelResultados, BorderLayout.CENTER);

		////////////////
		// PANEL DE MENSAJES
		////////////////
		// Mensajes y animación.
		panelMensajes = new JPanel();
		panelMensajes.setBorder(BorderFactory.createEtchedBorder());
		panelMensajes.setLayout(new BorderLayout());

		labelAnimacion = new JLabel();
		labelAnimacion.setIcon(WeboUI.ICONO_ANIMACION_CARGANDO);

		labelMensaje = new JLabel();

		labelCronoTarea = new JLabel();

		panelMensajes.add(labelMensaje, BorderLayout.WEST);
		panelMensajes.add(labelAnimacion, BorderLayout.CENTER);
		panelMensajes.add(labelCronoTarea, BorderLayout.EAST);

		////////////////
		// PANEL PRINCIPAL DE INFORMACIÓN
		////////////////
		// Agregamos los paneles para la información que se mostrará
		panelAuxGrupoResultados.add(panelResultados, BorderLayout.CENTER);
		panelAuxGrupoResultados.add(panelResultados, BorderLayout.EAST);

		// Agregamos los paneles para la información que se mostrará
		this.add(panelAuxGrupoResultados, BorderLayout.WEST);
		this.add(panelMensajes, BorderLayout.CENTER);

		addListeners();

		bRecalcularResultados = false;
		msnOriginal = null;

		inicializarTimerCronoTarea();
	}


	private void addListeners(){
		labelResultados.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e){
				if(e.getButton()==MouseEvent.BUTTON1){
					detallarResultados();
				}
			}
		});
	}


	public void setComponenteParent(Container parent){
		componenteParent = parent;
	}


	public void setMensajeOriginal(MensajeInformativo vMensaje){
		msnOriginal = vMensaje;
	}


	public class MensajeInformativo{

		int nTipoMensaje;
		String strTextoMensaje;
		int nTipoResultado;

		public MensajeInformativo(int tipoMen, String textMen, int tipoResul){
			nTipoMensaje = MENSAJE_SIN_ICONO;
			strTextoMensaje = "";
			nTipoResultado = TIPO_RESULTADOS_REEMPLAZO_VARIABLES;

			nTipoMensaje = tipoMen;
			strTextoMensaje = textMen;
			nTipoResultado = tipoResul;
		}

		public int getTipoMen() {
			return nTipoMensaje;
		}

		public String getTextoMen() {
			return strTextoMensaje;
		}

		public int getTipoResul() {
			return nTipoResultado;
		}

	}

	/**
	 * Muestra el mensaje informativo del proceso que esté ejecutando. La información del mensaje
	 * es siempre de tipo texto.
	 *
	 * @param nTipoMensaje tipo del mensaje (icono).
	 * @param mensaje Texto del mensaje.
	 * @param bMostrarAnimacion <b>true</b> muestra la animación de carga.
	 * @param bMostrarContador <b>true</b> muestra el contador de tiempo de ejecución.
	 */
	public void mostrarInformacion(int nTipoMensaje,
			String mensaje, boolean bMostrarAnimacion, boolean bMostrarContador){

		labelMensaje.setIcon(null);

		if(nTipoMensaje==MENSAJE_PROCESANDO)
			labelMensaje.setIcon(WeboUI.ICONO_MENSAJE_PROCESANDO);
		else if(nTipoMensaje==MENSAJE_CORRECTO)
			labelMensaje.setIcon(WeboUI.ICONO_MENSAJE_CORRECTO);
		else if(nTipoMensaje==MENSAJE_AVISO)
			labelMensaje.setIcon(WeboUI.ICONO_MENSAJE_AVISO);
		else if(nTipoMensaje==MENSAJE_ERROR)
			labelMensaje.setIcon(WeboUI.ICONO_MENSAJE_ERROR);

		// Reiniciamos el contador de la tarea cuando se llame a un nuevo mensaje
		labelCronoTarea.setText("");
		nInicioContadorTarea = System.currentTimeMillis();
		if(timerCronoTarea.isRunning())
			timerCronoTarea.stop();
		timerCronoTarea.start();

		labelMensaje.setText(mensaje);

		labelAnimacion.setVisible(bMostrarAnimacion);

		labelCronoTarea.setVisible(bMostrarContador);

		this.validate();
	}


	/**
	 * Inicialización del timer de medida de tiempo transcurrido de la tarea.
	 */
	private void inicializarTimerCronoTarea(){

		timerCronoTarea = new Timer(1000, new ActionListener () {
			public void actionPerformed(ActionEvent e) {

				labelCronoTarea.setText("");

				String strTiempoTranscurrido = UtilidadesStatic.contadorTiempo(nInicioContadorTarea);

				if(strTiempoTranscurrido!=null){
					labelCronoTarea.setText(" Tarea iniciada hace" +
							strTiempoTranscurrido.substring(3, strTiempoTranscurrido.length()) + " ");
				}

				InformacionPanel.this.validate();

            }
        });

	}


    /**
	 * Detiene el timer del cronómetro de la tarea y lo descarta.
	 */
	public void pararTimers(){
		if(timerCronoTarea!=null){
			if(timerCronoTarea.isRunning()){
				timerCronoTarea.stop();
			}
    	}
    	timerCronoTarea = null;
    }


	//////////////////////////////////////////////////
	// RESULTADOS DE REEMPLAZO DE VARIABLES
	//////////////////////////////////////////////////
	/**
	 * Agregar los resultados del proceso de reemplazo de variables.
	 */
	public void actualizarResultados(){

		logger.info("\n- [ Info ] Actualizando los RESULTADOS del proceso de reemplazo de variables ");

		bRecalcularResultados = true;

		if(WebOfficeInformador.getOODocumento()==null)
			return;

		// Si el reemplazo de variables ha presentado incidencias, se muestra el mensaje original.
		if(msnOriginal!=null){
			logger.info("Ya existían incidencias en el reemplazo de variables. El mensaje de resultados no se actualiza.");

			mostrarResultados(msnOriginal.getTipoMen(), msnOriginal.getTextoMen(), msnOriginal.getTipoResul());

			return;
		}
		// Si se detectan posibles incoherencias entre las variables del documento y del XML.
		else if(!WebOfficeInformador.getOODocumento().getOOConfig().isCoherenciaVariablesDocXML()){
			mostrarResultados(MENSAJE_ERROR, "Posibles incoherencias detectadas", TIPO_RESULTADOS_REEMPLAZO_VARIABLES);
		}
		// Si no hay incidencias actualizamos la información,
		// puesto que tras el reemplazo de variables, sus valores originales cambian.
		else{
			// Cargamos la información de las variables reutilizables
			GestionaVarReutilizables gestorReutilizables = new GestionaVarReutilizables(
					WebOfficeInformador.getOODocumento().getXTextDocument());

			// Cargando los documentos reutilizables
			gestorReutilizables.loadVariablesReutilizables();

			// Actualizar el estado en caso que haya sido modificado
			if (WebOfficeInformador.getOODocumento().getOOConfig().isCorrectasVariablesReutilizables()) {
				if(WebOfficeInformador.getOODocumento().getOOConfig().getVariables().getNumTotalVariables()>0)
					mostrarResultados(MENSAJE_CORRECTO, "Reemplazo de variables correcto", TIPO_RESULTADOS_REEMPLAZO_VARIABLES);
				else
					mostrarResultados(MENSAJE_AVISO, "No se indicaron variables", TIPO_RESULTADOS_REEMPLAZO_VARIABLES);
			} else {
				mostrarResultados(MENSAJE_ERROR, "Reemplazo de variables con incidencias", TIPO_RESULTADOS_REEMPLAZO_VARIABLES);
			}
		}

	}


	/**
	 * Muestra el mensaje informativo del proceso.
	 *
	 * @param nTipoMensaje tipo del mensaje (icono).
	 * @param mensaje Texto del mensaje.
	 * @param nTipoResul Tipo de mensajes mostrado en el panel (referencia a los resultados
	 * del proceso o un mensaje genérico).
	 */
	public void mostrarResultados(int nTipoMensaje, String mensaje, int nTipoResul){

    	// Si no estaba visible el panel de resultados lo activamos
    	if(!this.panelAuxGrupoResultados.isVisible()){
    		this.panelAuxGrupoResultados.setVisible(true);
    	}

		labelResultados.setIcon(null);
		panelResultados.setBackground(WeboUI.colorFondoPanel);

		if(nTipoMensaje==MENSAJE_CORRECTO){
			labelResultados.setIcon(WeboUI.ICONO_MENSAJE_CORRECTO);
			panelResultados.setBackground(WeboUI.colorFondoPanelCorrecto);
		}
		else if(nTipoMensaje==MENSAJE_AVISO){
			labelResultados.setIcon(WeboUI.ICONO_MENSAJE_AVISO);
			panelResultados.setBackground(WeboUI.colorFondoPanelAviso);
		}
		else if(nTipoMensaje==MENSAJE_ERROR){
			labelResultados.setIcon(WeboUI.ICONO_MENSAJE_ERROR);
			panelResultados.setBackground(WeboUI.colorFondoPanelError);
		}

		labelResultados.setText(mensaje);

		// Tipo de resultados mostrado en la información
		nTipoResultados = nTipoResul;

		// Cursor de mano sólo si los resultados pueden detallarse
		labelResultados.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		if(nTipoResultados!=TIPO_RESULTADOS_GENERICO)
			labelResultados.setCursor(new Cursor(Cursor.HAND_CURSOR));

		this.validate();
    }


	/**
	 * Detalla los resultados del proceso de reemplazo en una tabla.
	 */
	public void detallarResultados(){

		// Sólo se detallan los resultados del reemplazo de variables.
		if(nTipoResultados==TIPO_RESULTADOS_REEMPLAZO_VARIABLES){

			//////////////////////////////////
			// NOTA: Para que los resultados se calculen justo antes de ser visualizados, sino queda obsoleto
			// ya que desde el reemplazo de variables a cuando se accede a ellos, el usuario pueda realizar
			// nuevos cambios. Evitamos repintar todo el documento (volviendo a realizar el reemplazo de variables),
			// siempre que los resultados ya, no estén cargados.
			if(WebOfficeInformador.getConfiguracionXML().isEdicionPermitida()){
				actualizarResultados();
			}
			//////////////////////////////////

			logger.info("\n- [ Info ] Detallando los RESULTADOS del proceso de reemplazo de variables ");

			// Se cargan los resultados si no se han cargado aún o si hay que recalcularlos
			if(resultadosVarDialog==null || bRecalcularResultados){
				logger.info("Primera carga de resultados.");

				resultadosVarDialog = new ResultadosVariablesDialog();

				// Cargamos todas las variables.
				resultadosVarDialog.cargarResultados();

				bRecalcularResultados = false;
			}
			else{
				logger.info("Los resultados ya habían sido cargados.");
			}

			// Ubicamos el diálogo
			resultadosVarDialog.setLocationRelativeTo(componenteParent);
			// Hacemos visible el diálogo.
			resultadosVarDialog.setVisible(true);
		}

	}

}
