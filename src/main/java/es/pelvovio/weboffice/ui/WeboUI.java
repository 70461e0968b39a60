/*
 * Holds the shared look of the Swing interface as public static fields: classpath paths to icon
 * images, the ImageIcon objects built from those paths, a set of colors and fonts, and one border.
 * It also provides aplicarUI, which copies some of those colors and fonts into UIManager. Every
 * field is set once, in declaration order, when the class is first initialized, so the first touch
 * of any member, including a call to aplicarUI, loads every icon before that member is used. The
 * path strings feed only the icon fields. The colors and fonts feed both aplicarUI and any code
 * that reads them directly. Because no field is final, reassigning one changes what later readers
 * see, but not what UIManager or an already built icon holds.
 */
package es.pelvovio.weboffice.ui;

import es.pelvovio.weboffice.conf.WeboConf;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Esta clase representa a las propiedades de la interface grafica
 */
public class WeboUI {

    /**
     * Each path begins with a slash, so Class.getResource resolves it from the classpath root
     * rather than from this class's package. The images must therefore sit under webOffice/ui/icon
     * at the root of the jar or classpath. Reassigning a path field after class initialization has
     * no effect on its icon, because the icon was built from the old string.
     */
    public static String IMG_ANIMACION_CARGANDO = "/webOffice/ui/icon/cargando.gif";

    /**
     * Most actions come as a pair of paths: the plain name points to a file ending in 16, and the
     * name with suffix _2 points to a file ending in 22, so callers choose the file by choosing
     * the field. Some actions have a single entry, such as REEMPLAZAR, whose only file ends in 22,
     * and the insert actions, which only have files ending in 16.
     */
    public static String IMG_BTN_COPIAR = "/webOffice/ui/icon/copy16.png";
    public static String IMG_BTN_COPIAR_2 = "/webOffice/ui/icon/copy22.png";
    public static String IMG_BTN_CORTAR = "/webOffice/ui/icon/cut16.png";
    public static String IMG_BTN_CORTAR_2 = "/webOffice/ui/icon/cut22.png";
    public static String IMG_BTN_TERMINAR = "/webOffice/ui/icon/exit16.png";
    public static String IMG_BTN_CERRAR = "/webOffice/ui/icon/cerrar16.png";
    public static String IMG_BTN_EXPORTAR_PDF = "/webOffice/ui/icon/exportPDF16.png";
    public static String IMG_BTN_EXPORTAR_PDF_2 = "/webOffice/ui/icon/exportPDF22.png";
    public static String IMG_BTN_IMPRIMIR = "/webOffice/ui/icon/fileprint16.png";
    public static String IMG_BTN_IMPRIMIR_2 = "/webOffice/ui/icon/fileprint22.png";
    public static String IMG_BTN_GUARDAR = "/webOffice/ui/icon/filesave16.png";
    public static String IMG_BTN_GUARDAR_2 = "/webOffice/ui/icon/filesave22.png";
    public static String IMG_BTN_GUARDAR_COMO = "/webOffice/ui/icon/filesaveas16.png";
    public static String IMG_BTN_GUARDAR_COMO_2 = "/webOffice/ui/icon/filesaveas22.png";
    public static String IMG_BTN_PEGAR = "/webOffice/ui/icon/paste16.png";
    public static String IMG_BTN_PEGAR_2 = "/webOffice/ui/icon/paste22.png";
    public static String IMG_BTN_PREVISUALIZAR = "/webOffice/ui/icon/preview16.png";
    public static String IMG_BTN_PREVISUALIZAR_2 = "/webOffice/ui/icon/preview22.png";
    public static String IMG_BTN_PROPIEDADES = "/webOffice/ui/icon/properties16.png";
    public static String IMG_BTN_PROPIEDADES_2 = "/webOffice/ui/icon/properties22.png";
    public static String IMG_BTN_REHACER = "/webOffice/ui/icon/redo16.png";
    public static String IMG_BTN_REHACER_2 = "/webOffice/ui/icon/redo22.png";
    public static String IMG_BTN_REEMPLAZAR = "/webOffice/ui/icon/replace22.png";
    public static String IMG_BTN_SHOW_FIELDS = "/webOffice/ui/icon/showTextFields.png";
    public static String IMG_BTN_EDIT_FIELDS="/webOffice/ui/icon/editFields.png";
    public static String IMG_BTN_SELECCIONAR_TODO = "/webOffice/ui/icon/selectAll16.png";
    public static String IMG_BTN_SELECCIONAR_TODO_2 = "/webOffice/ui/icon/selectAll22.png";
    public static String IMG_BTN_INSERT_SIMBOLOS = "/webOffice/ui/icon/insertSimbolos16.png";
    public static String IMG_BTN_INSERT_FIELD_CALENDAR = "/webOffice/ui/icon/insertFieldCalendar16.png";
    public static String IMG_BTN_INSERT_FIELD_CLOCK = "/webOffice/ui/icon/insertFieldClock16.png";
    public static String IMG_BTN_INSERT_FIELD_NUMPAG = "/webOffice/ui/icon/insertFieldPageNum16.png";
    public static String IMG_BTN_INSERT_FIELD_CONPAG = "/webOffice/ui/icon/insertFieldPageCount16.png";
    public static String IMG_BTN_INSERT_FIELD_TEMA = "/webOffice/ui/icon/insertFieldTema16.png";
    public static String IMG_BTN_INSERT_FIELD_TITULO = "/webOffice/ui/icon/insertFieldTitulo16.png";
    public static String IMG_BTN_INSERT_FIELD_AUTOR = "/webOffice/ui/icon/insertFieldAuthor16.png";
    public static String IMG_BTN_INSERT_SECTION = "/webOffice/ui/icon/insertSection16.png";
    public static String IMG_BTN_INSERT_HYPERLINK = "/webOffice/ui/icon/insertHyperlink16.png";
    public static String IMG_BTN_INSERT_HEADER = "/webOffice/ui/icon/insertHeader16.png";
    public static String IMG_BTN_INSERT_FOOTER = "/webOffice/ui/icon/insertFooter16.png";
    public static String IMG_BTN_INSERT_FOOTER_NOTE = "/webOffice/ui/icon/insertEndNote16.png";
    public static String IMG_BTN_INSERT_NOTE = "/webOffice/ui/icon/insertNote16.png";
    public static String IMG_BTN_INSERT_TEXT_MARK = "/webOffice/ui/icon/insertTextMark16.png";
    public static String IMG_BTN_INSERT_INDEX = "/webOffice/ui/icon/insertIndex16.png";
    public static String IMG_BTN_INSERT_SOBRE = "/webOffice/ui/icon/insertSobre16.png";
    public static String IMG_BTN_INSERT_FRAME = "/webOffice/ui/icon/insertFrame16.png";
    public static String IMG_BTN_INSERT_TABLE = "/webOffice/ui/icon/insertTable16.png";
    public static String IMG_BTN_INSERT_REGLA_HORIZONTAL = "/webOffice/ui/icon/insertHRuler16.png";
    public static String IMG_BTN_INSERT_IMAGE_FROM_FILE = "/webOffice/ui/icon/insertImageFile16.png";
    public static String IMG_BTN_INSERT_PICTURE = "/webOffice/ui/icon/insertPicture16.png";
    public static String IMG_BTN_INSERT_AVMEDIA = "/webOffice/ui/icon/insertAVMedia16.png";
    public static String IMG_BTN_INSERT_MARCO_FLOTANTE = "/webOffice/ui/icon/insertFloatingFrame16.png";
    public static String IMG_BTN_INSERT_FILE = "/webOffice/ui/icon/insertFile16.png";
    public static String IMG_BTN_INSERT_GRAFICO = "/webOffice/ui/icon/insertGrafico16.png";
    public static String IMG_BTN_INSERT_FORMULA = "/webOffice/ui/icon/insertFuncion16.png";
    public static String IMG_BTN_INSERT_OLE = "/webOffice/ui/icon/insertOLE16.png";
    public static String IMG_BTN_INSERT_PLUG_IN = "/webOffice/ui/icon/insertPlugIn16.png";
    public static String IMG_BTN_ENVIAR_MAIL = "/webOffice/ui/icon/mail16.png";
    public static String IMG_BTN_ENVIAR_MAIL_2 = "/webOffice/ui/icon/mail22.png";
    public static String IMG_CLIP_ADJUNTO = "/webOffice/ui/icon/adjunto16.png";
    public static String IMG_BTN_ORTOGRAFIA = "/webOffice/ui/icon/spell16.png";
    public static String IMG_BTN_ORTOGRAFIA_2 = "/webOffice/ui/icon/spell22.png";
    public static String IMG_TITULO = "/webOffice/ui/icon/titulo.png";
    public static String IMG_TITULO_CICE = "/webOffice/ui/icon/tituloCice.png";
    public static String IMG_BTN_DESHACER = "/webOffice/ui/icon/undo16.png";
    public static String IMG_BTN_DESHACER_2 = "/webOffice/ui/icon/undo22.png";
    public static String IMG_BTN_ZOOM = "/webOffice/ui/icon/zoom16.png";
    public static String IMG_BTN_ZOOM_2 = "/webOffice/ui/icon/zoom22.png";
    public static String IMG_BTN_CAMBIAR_CONFIG = "/webOffice/ui/icon/cambiarConfig16.png";
    public static String IMG_BTN_CAMBIAR_CONFIG_2 = "/webOffice/ui/icon/cambiarConfig22.png";
    public static String IMG_BTN_INFO_CONFIG = "/webOffice/ui/icon/about16.png";
    public static String IMG_BTN_INFO_CONFIG_2 = "/webOffice/ui/icon/info22.png";
    public static String IMG_BTN_ACEPTAR = "/webOffice/ui/icon/aceptar.png";
    public static String IMG_BTN_ACEPTAR_SOBRE = "/webOffice/ui/icon/aceptarSobre.png";
    public static String IMG_BTN_ACEPTAR_DISABLE = "/webOffice/ui/icon/aceptarDisable.png";
    public static String IMG_BTN_CANCELAR = "/webOffice/ui/icon/cancelar.png";
    public static String IMG_BTN_CANCELAR_SOBRE = "/webOffice/ui/icon/cancelarSobre.png";
    public static String IMG_BTN_CANCELAR_DISABLE = "/webOffice/ui/icon/cancelarDisable.png";
    public static String IMG_BTN_EXAMINAR_FOLDER = "/webOffice/ui/icon/examinarFolder.png";
    public static String IMG_BTN_EXAMINAR_FOLDER_SOBRE = "/webOffice/ui/icon/examinarFolderSobre.png";
    public static String IMG_BTN_EXAMINAR_FOLDER_DISABLE = "/webOffice/ui/icon/examinarFolderDisable.png";
    public static String IMG_BTN_EXAMINAR_FILE = "/webOffice/ui/icon/examinarFile.png";
    public static String IMG_BTN_EXAMINAR_FILE_SOBRE = "/webOffice/ui/icon/examinarFileSobre.png";
    public static String IMG_BTN_EXAMINAR_FILE_DISABLE = "/webOffice/ui/icon/examinarFileDisable.png";
    public static String IMG_PESTANA_XML_DOC = "/webOffice/ui/icon/xmlDoc.png";
    public static String IMG_BTN_INFORME_CONFIG = "/webOffice/ui/icon/informeConfig.gif";
    public static String IMG_LOGO_CABECERA = "/webOffice/ui/icon/WebOffice16.png";
    public static String IMG_LOGO_OPENOFFICE = "/webOffice/ui/icon/openofficeLogo.gif";
    public static String IMG_LOGO_COMPONENTES = "/webOffice/ui/icon/componentesLogo.png";
    public static String IMG_TREE_BLOQUE_CERRADO = "/webOffice/ui/icon/treeBloqueCerrado.gif";
    public static String IMG_TREE_BLOQUE_ABIERTO = "/webOffice/ui/icon/treeBloqueAbierto.gif";
    public static String IMG_LIST_CAMPO_USUARIO = "/webOffice/ui/icon/listCampoNormal.gif";
    public static String IMG_LIST_CAMPO_USUARIO_NO_PRESENTE = "/webOffice/ui/icon/listCampoNoFound.png";
    public static String IMG_MENSAJE_PROCESANDO = "/webOffice/ui/icon/resultadoProcesando.png";
    public static String IMG_MENSAJE_CORRECTO = "/webOffice/ui/icon/resultadoCorrecto.png";
    public static String IMG_MENSAJE_CORRECTO_AVISO = "/webOffice/ui/icon/resultadoCorrectoAviso.png";
    public static String IMG_MENSAJE_AVISO = "/webOffice/ui/icon/resultadoAviso.png";
    public static String IMG_MENSAJE_ERROR = "/webOffice/ui/icon/resultadoError.png";
    /**
     * Each icon is built during class initialization from its path above. A missing image makes
     * getResource return null, and ImageIcon's URL constructor then throws NullPointerException.
     * That surfaces as ExceptionInInitializerError, and later uses of the class fail with
     * NoClassDefFoundError. So one renamed or removed image file breaks every user of WeboUI, not
     * just its own button. The ImageIcon constructor also waits for its image to finish loading,
     * so this list sets the cost of the first access to the class.
     */
    public static ImageIcon ICONO_ANIMACION_CARGANDO = new ImageIcon(WeboUI.class.getResource(IMG_ANIMACION_CARGANDO));
    public static ImageIcon ICONO_COPIAR = new ImageIcon(WeboUI.class.getResource(IMG_BTN_COPIAR));
    public static ImageIcon ICONO_COPIAR_2 = new ImageIcon(WeboUI.class.getResource(IMG_BTN_COPIAR_2));
    public static ImageIcon ICONO_CERRAR = new ImageIcon(WeboUI.class.getResource(IMG_BTN_CERRAR));
    public static ImageIcon ICONO_TERMINAR = new ImageIcon(WeboUI.class.getResource(IMG_BTN_TERMINAR));
    public static ImageIcon ICONO_CORTAR = new ImageIcon(WeboUI.class.getResource(IMG_BTN_CORTAR));
    public static ImageIcon ICONO_CORTAR_2 = new ImageIcon(WeboUI.class.getResource(IMG_BTN_CORTAR_2));
    /**
     * ICONO_SALIR is built from the same path as ICONO_TERMINAR, so the two fields are separate
     * ImageIcon objects showing one image file. Editing IMG_BTN_TERMINAR changes both.
     */
    public static ImageIcon ICONO_SALIR = new ImageIcon(WeboUI.class.getResource(IMG_BTN_TERMINAR));
    public static ImageIcon ICONO_EXPORTAR_PDF = new ImageIcon(WeboUI.class.getResource(IMG_BTN_EXPORTAR_PDF));
    public static ImageIcon ICONO_EXPORTAR_PDF_2 = new ImageIcon(WeboUI.class.getResource(IMG_BTN_EXPORTAR_PDF_2));
    public static ImageIcon ICONO_IMPRIMIR = new ImageIcon(WeboUI.class.getResource(IMG_BTN_IMPRIMIR));
    public static ImageIcon ICONO_IMPRIMIR_2 = new ImageIcon(WeboUI.class.getResource(IMG_BTN_IMPRIMIR_2));
    public static ImageIcon ICONO_GUARDAR = new ImageIcon(WeboUI.class.getResource(IMG_BTN_GUARDAR));
    public static ImageIcon ICONO_GUARDAR_2 = new ImageIcon(WeboUI.class.getResource(IMG_BTN_GUARDAR_2));
    public static ImageIcon ICONO_GUARDAR_COMO = new ImageIcon(WeboUI.class.getResource(IMG_BTN_GUARDAR_COMO));
    public static ImageIcon ICONO_GUARDAR_COMO_2 = new ImageIcon(WeboUI.class.getResource(IMG_BTN_GUARDAR_COMO_2));
    public static ImageIcon ICONO_PEGAR = new ImageIcon(WeboUI.class.getResource(IMG_BTN_PEGAR));
    public static ImageIcon ICONO_PEGAR_2 = new ImageIcon(WeboUI.class.getResource(IMG_BTN_PEGAR_2));
    public static ImageIcon ICONO_PREVISUALIZAR = new ImageIcon(WeboUI.class.getResource(IMG_BTN_PREVISUALIZAR));
    public static ImageIcon ICONO_PREVISUALIZAR_2 = new ImageIcon(WeboUI.class.getResource(IMG_BTN_PREVISUALIZAR_2));
    public static ImageIcon ICONO_PROPIEDADES = new ImageIcon(WeboUI.class.getResource(IMG_BTN_PROPIEDADES));
    public static ImageIcon ICONO_PROPIEDADES_2 = new ImageIcon(WeboUI.class.getResource(IMG_BTN_PROPIEDADES_2));
    public static ImageIcon ICONO_REHACER = new ImageIcon(WeboUI.class.getResource(IMG_BTN_REHACER));
    public static ImageIcon ICONO_REHACER_2 = new ImageIcon(WeboUI.class.getResource(IMG_BTN_REHACER_2));
    public static ImageIcon ICONO_REEMPLAZAR = new ImageIcon(WeboUI.class.getResource(IMG_BTN_REEMPLAZAR));
    public static ImageIcon ICONO_SHOW_FIELDS=new ImageIcon(WeboUI.class.getResource(IMG_BTN_SHOW_FIELDS));
    public static ImageIcon ICONO_EDIT_FIELDS=new ImageIcon(WeboUI.class.getResource(IMG_BTN_EDIT_FIELDS));
    public static ImageIcon ICONO_SELECCIONAR_TODO = new ImageIcon(WeboUI.class.getResource(IMG_BTN_SELECCIONAR_TODO));
    public static ImageIcon ICONO_SELECCIONAR_TODO_2 = new ImageIcon(WeboUI.class.getResource(IMG_BTN_SELECCIONAR_TODO_2));
    public static ImageIcon ICONO_INSERT_SIMBOLOS = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_SIMBOLOS));
    public static ImageIcon ICONO_INSERT_FIELD_CALENDAR = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_FIELD_CALENDAR));
    public static ImageIcon ICONO_INSERT_FIELD_CLOCK = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_FIELD_CLOCK));
    public static ImageIcon ICONO_INSERT_FIELD_NUMPAG = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_FIELD_NUMPAG));
    public static ImageIcon ICONO_INSERT_FIELD_CONPAG = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_FIELD_CONPAG));
    public static ImageIcon ICONO_INSERT_FIELD_TEMA = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_FIELD_TEMA));
    public static ImageIcon ICONO_INSERT_FIELD_TITULO = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_FIELD_TITULO));
    public static ImageIcon ICONO_INSERT_FIELD_AUTOR = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_FIELD_AUTOR));
    public static ImageIcon ICONO_INSERT_SECTION = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_SECTION));
    public static ImageIcon ICONO_INSERT_HYPERLINK = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_HYPERLINK));
    public static ImageIcon ICONO_INSERT_HEADER = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_HEADER));
    public static ImageIcon ICONO_INSERT_FOOTER = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_FOOTER));
    public static ImageIcon ICONO_INSERT_FOOTER_NOTE = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_FOOTER_NOTE));
    public static ImageIcon ICONO_INSERT_NOTE = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_NOTE));
    public static ImageIcon ICONO_INSERT_TEXT_MARK = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_TEXT_MARK));
    public static ImageIcon ICONO_INSERT_INDEX = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_INDEX));
    public static ImageIcon ICONO_INSERT_SOBRE = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_SOBRE));
    public static ImageIcon ICONO_INSERT_FRAME = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_FRAME));
    public static ImageIcon ICONO_INSERT_TABLE = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_TABLE));
    public static ImageIcon ICONO_INSERT_REGLA_HORIZONTAL = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_REGLA_HORIZONTAL));
    public static ImageIcon ICONO_INSERT_IMAGE_FILE = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_IMAGE_FROM_FILE));
    public static ImageIcon ICONO_INSERT_PICTURE = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_PICTURE));
    public static ImageIcon ICONO_INSERT_AVMEDIA = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_AVMEDIA));
    public static ImageIcon ICONO_INSERT_MARCO_FLOTANTE = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_MARCO_FLOTANTE));
    public static ImageIcon ICONO_INSERT_FILE = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_FILE));
    public static ImageIcon ICONO_INSERT_GRAFICO = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_GRAFICO));
    public static ImageIcon ICONO_INSERT_FORMULA = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_FORMULA));
    public static ImageIcon ICONO_INSERT_OLE = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_OLE));
    public static ImageIcon ICONO_INSERT_PLUG_IN = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INSERT_PLUG_IN));
    public static ImageIcon ICONO_ENVIAR_MAIL = new ImageIcon(WeboUI.class.getResource(IMG_BTN_ENVIAR_MAIL));
    public static ImageIcon ICONO_ENVIAR_MAIL_2 = new ImageIcon(WeboUI.class.getResource(IMG_BTN_ENVIAR_MAIL_2));
    public static ImageIcon ICONO_ADJUNTO_MAIL = new ImageIcon(WeboUI.class.getResource(IMG_CLIP_ADJUNTO));
    public static ImageIcon ICONO_ORTOGRAFIA = new ImageIcon(WeboUI.class.getResource(IMG_BTN_ORTOGRAFIA));
    public static ImageIcon ICONO_ORTOGRAFIA_2 = new ImageIcon(WeboUI.class.getResource(IMG_BTN_ORTOGRAFIA_2));
    public static ImageIcon ICONO_TITULO = new ImageIcon(WeboUI.class.getResource(IMG_TITULO));
    /**
     * Both title icons are loaded eagerly like the rest, even if only one of them is shown at a
     * time.
     */
    public static ImageIcon ICONO_TITULO_CICE = new ImageIcon(WeboUI.class.getResource(IMG_TITULO_CICE));
    public static ImageIcon ICONO_DESHACER = new ImageIcon(WeboUI.class.getResource(IMG_BTN_DESHACER));
    public static ImageIcon ICONO_DESHACER_2 = new ImageIcon(WeboUI.class.getResource(IMG_BTN_DESHACER_2));
    public static ImageIcon ICONO_ZOOM = new ImageIcon(WeboUI.class.getResource(IMG_BTN_ZOOM));
    public static ImageIcon ICONO_ZOOM_2 = new ImageIcon(WeboUI.class.getResource(IMG_BTN_ZOOM_2));
    public static ImageIcon ICONO_CAMBIAR_CONFIG = new ImageIcon(WeboUI.class.getResource(IMG_BTN_CAMBIAR_CONFIG));
    public static ImageIcon ICONO_CAMBIAR_CONFIG_2 = new ImageIcon(WeboUI.class.getResource(IMG_BTN_CAMBIAR_CONFIG_2));
    public static ImageIcon ICONO_INFO_CONFIG = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INFO_CONFIG));
    public static ImageIcon ICONO_INFO_CONFIG_2 = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INFO_CONFIG_2));
    public static ImageIcon ICONO_ACEPTAR = new ImageIcon(WeboUI.class.getResource(IMG_BTN_ACEPTAR));
    public static ImageIcon ICONO_ACEPTAR_SOBRE = new ImageIcon(WeboUI.class.getResource(IMG_BTN_ACEPTAR_SOBRE));
    public static ImageIcon ICONO_ACEPTAR_DISABLE = new ImageIcon(WeboUI.class.getResource(IMG_BTN_ACEPTAR_DISABLE));
    public static ImageIcon ICONO_CANCELAR = new ImageIcon(WeboUI.class.getResource(IMG_BTN_CANCELAR));
    public static ImageIcon ICONO_CANCELAR_SOBRE = new ImageIcon(WeboUI.class.getResource(IMG_BTN_CANCELAR_SOBRE));
    public static ImageIcon ICONO_CANCELAR_DISABLE = new ImageIcon(WeboUI.class.getResource(IMG_BTN_CANCELAR_DISABLE));
    public static ImageIcon ICONO_EXAMINAR_FOLDER = new ImageIcon(WeboUI.class.getResource(IMG_BTN_EXAMINAR_FOLDER));
    public static ImageIcon ICONO_EXAMINAR_FOLDER_SOBRE = new ImageIcon(WeboUI.class.getResource(IMG_BTN_EXAMINAR_FOLDER_SOBRE));
    public static ImageIcon ICONO_EXAMINAR_FOLDER_DISABLE = new ImageIcon(WeboUI.class.getResource(IMG_BTN_EXAMINAR_FOLDER_DISABLE));
    public static ImageIcon ICONO_EXAMINAR_FILE = new ImageIcon(WeboUI.class.getResource(IMG_BTN_EXAMINAR_FILE));
    public static ImageIcon ICONO_EXAMINAR_FILE_SOBRE = new ImageIcon(WeboUI.class.getResource(IMG_BTN_EXAMINAR_FILE_SOBRE));
    public static ImageIcon ICONO_EXAMINAR_FILE_DISABLE = new ImageIcon(WeboUI.class.getResource(IMG_BTN_EXAMINAR_FILE_DISABLE));
    public static ImageIcon ICONO_PESTANA_XML_DOC = new ImageIcon(WeboUI.class.getResource(IMG_PESTANA_XML_DOC));
    public static ImageIcon ICONO_INFORME_CONFIG = new ImageIcon(WeboUI.class.getResource(IMG_BTN_INFORME_CONFIG));
    public static ImageIcon ICONO_TREE_BLOQUE_CERRADO = new ImageIcon(WeboUI.class.getResource(IMG_TREE_BLOQUE_CERRADO));
    public static ImageIcon ICONO_TREE_BLOQUE_ABIERTO = new ImageIcon(WeboUI.class.getResource(IMG_TREE_BLOQUE_ABIERTO));
    public static ImageIcon ICONO_LIST_CAMPO_USUARIO = new ImageIcon(WeboUI.class.getResource(IMG_LIST_CAMPO_USUARIO));
    public static ImageIcon ICONO_LIST_CAMPO_USUARIO_NO_PRESENTE = new ImageIcon(WeboUI.class.getResource(IMG_LIST_CAMPO_USUARIO_NO_PRESENTE));
    public static ImageIcon ICONO_MENSAJE_PROCESANDO = new ImageIcon(WeboUI.class.getResource(IMG_MENSAJE_PROCESANDO));
    public static ImageIcon ICONO_MENSAJE_CORRECTO = new ImageIcon(WeboUI.class.getResource(IMG_MENSAJE_CORRECTO));
    public static ImageIcon ICONO_MENSAJE_CORRECTO_AVISO = new ImageIcon(WeboUI.class.getResource(IMG_MENSAJE_CORRECTO_AVISO));
    public static ImageIcon ICONO_MENSAJE_AVISO = new ImageIcon(WeboUI.class.getResource(IMG_MENSAJE_AVISO));
    /**
     * The block below mixes strings and icons instead of listing all paths first. Each icon can
     * only read a path declared above it, so the two lists cannot simply be merged without keeping
     * that order.
     */
    public static ImageIcon ICONO_MENSAJE_ERROR = new ImageIcon(WeboUI.class.getResource(IMG_MENSAJE_ERROR));
    /**
     * Each path here is declared directly before the icon that uses it. Java rejects a static
     * initializer that reads a static field by simple name before that field's declaration, so
     * moving a string below its icon stops the class from compiling.
     */
    public static String IMG_BTN_ACERCA_DE_2 = "/webOffice/ui/icon/help16.png";
    public static ImageIcon ICONO_ACERCA_DE_2 = new ImageIcon(WeboUI.class.getResource(IMG_BTN_ACERCA_DE_2));
    /**
     * Besides ICONO_ACERCA_DE, ICONO_MINILOGO_JUNTA further down is also built from this path, so
     * both fields show the same file.
     */
    public static String IMG_BTN_ACERCA_DE = "/webOffice/ui/icon/help.png";
    public static ImageIcon ICONO_ACERCA_DE = new ImageIcon(WeboUI.class.getResource(IMG_BTN_ACERCA_DE));
    /**
     * This path and the next point to a .jpg and an enlarged .gif. ImageIcon handles both formats
     * with the toolkit's image loading, so mixing formats in the list needs no extra code.
     */
    public static String IMG_ACERCA_DE_LOGO_INFERIOR_IZQUIERDA = "/webOffice/ui/icon/logoJunta.jpg";
    public static ImageIcon ICONO_ACERCA_DE_LOGO_INFERIOR_IZQUIERDA = new ImageIcon(WeboUI.class.getResource(IMG_ACERCA_DE_LOGO_INFERIOR_IZQUIERDA));
    public static String IMG_ACERCA_DE_LOGO_MEDIO_DERECHA = "/webOffice/ui/icon/openofficeLogoAmpliado.gif";
    public static ImageIcon ICONO_ACERCA_DE_LOGO_MEDIO_DERECHA = new ImageIcon(WeboUI.class.getResource(IMG_ACERCA_DE_LOGO_MEDIO_DERECHA));
    /**
     * These icons use logo paths declared much earlier in the class, so they already satisfy the
     * declaration-order rule even though they are built last.
     */
    public static ImageIcon ICONO_WEBOFFICE = new ImageIcon(WeboUI.class.getResource(IMG_LOGO_CABECERA));
    public static ImageIcon ICONO_OPENOFFICE_MINILOGO = new ImageIcon(WeboUI.class.getResource(IMG_LOGO_OPENOFFICE));
    public static ImageIcon ICONO_COMPONENTES_MINILOGO = new ImageIcon(WeboUI.class.getResource(IMG_LOGO_COMPONENTES));
    /**
     * Built from IMG_BTN_ACERCA_DE, the same file as ICONO_ACERCA_DE, as a separate ImageIcon
     * object. Giving this field its own image means adding a new path field above it.
     */
    public static ImageIcon ICONO_MINILOGO_JUNTA = new ImageIcon(WeboUI.class.getResource(IMG_BTN_ACERCA_DE));
    //Colores
    public static Color colorFondoPanel = new Color(237, 237, 237);
    /**
     * java.awt.Color is immutable, so a different shade needs a new Color assigned to the field.
     * For the UIManager keys, that assignment only takes effect if it happens before aplicarUI
     * runs.
     */
    public static Color colorFondoContenedores = Color.WHITE;
    /**
     * The three-argument Color constructor takes red, green and blue from 0 to 255. A value
     * outside that range throws IllegalArgumentException here, during class initialization, and
     * makes the whole class fail to load.
     */
    public static Color colorSeleccion = new Color(76, 119, 189);
    public static Color colorFondoTextoDeshabilitado = Color.LIGHT_GRAY;
    public static Color colorFondoTextoHabilitado = Color.WHITE;
    /**
     * aplicarUI installs none of the colors from here to the end of the list. Code that paints
     * informer or status panels, or marks a field being edited, has to read these fields itself.
     */
    public static Color colorFondoPanelInformador = new Color(176, 255, 176);
    public static Color colorFondoTextoModificandose = Color.GREEN;
    /**
     * The three status colors share a shape: correcto keeps full green with the other components
     * at 155, aviso keeps red and green at 255, and error keeps red at 255 with the others at 111.
     */
    public static Color colorFondoPanelCorrecto = new Color(155, 255, 155);
    public static Color colorFondoPanelAviso = new Color(255, 255, 155);
    public static Color colorFondoPanelError = new Color(255, 111, 111);
    //Fuentes
    public static Font fuentePrincipal = new Font("Tahoma", Font.PLAIN, 13);
    /**
     * The size argument is in points. If the named family is not installed, Font does not fail; it
     * maps to the default logical font, so the interface still opens with a different typeface.
     */
    public static Font fuentePrincipalNegrita = new Font("Tahoma", Font.BOLD, 13);
    /**
     * fuenteSecundaria and fuenteMenu have equal family, style and size but are separate objects,
     * so reassigning one field leaves the other unchanged.
     */
    public static Font fuenteSecundaria = new Font("Tahoma", Font.PLAIN, 12);
    public static Font fuenteSecundariaNegrita = new Font("Tahoma", Font.BOLD, 12);
    /**
     * aplicarUI installs fuenteMenu for menus, menu items, radio buttons and tabbed panes. It
     * installs fuentePrincipal for buttons, labels, text components, lists and trees. The bold and
     * secondary fonts are not installed there, so callers must set them on each component.
     */
    public static Font fuenteMenu = new Font("Tahoma", Font.PLAIN, 12);
    //Bordes
    public static Border bordeBarraProgreso = BorderFactory.createEtchedBorder(Color.white, Color.black);

    /**
     * Aplica la interface grafica a los componentes
     */
    public static void aplicarUI() {
        // aplicarUI writes only to UIManager. A component reads these values when it installs its
        // UI delegate. Components built before this call keep their old colors and fonts until
        // their UI is reinstalled, for example through SwingUtilities.updateComponentTreeUI. So
        // the call should come before the first window is built. Calling it again just overwrites
        // each key with the current field values.
        UIManager.put("Panel.background", colorFondoPanel); //Color predeterminado de un panel
        // Option panes take the same background as plain panels, so the JPanels inside a
        // JOptionPane dialog do not stand out against the pane itself.
        UIManager.put("OptionPane.background", colorFondoPanel);
        // Each Swing component class reads its own key, so menu bars, menus and each kind of menu
        // item need separate entries. Setting MenuBar.font alone would leave menu items on the
        // look and feel's font.
        UIManager.put("MenuBar.font", fuenteMenu); //Fuente de los componentes de menu
        UIManager.put("Menu.font", fuenteMenu); //Fuente de los componentes de menu
        UIManager.put("MenuItem.font", fuenteMenu); //Fuente de los componentes de menu
        // Check-box and radio-button menu items get the panel background explicitly. Unlike plain
        // menu items, they would otherwise keep the look and feel's default background.
        UIManager.put("CheckBoxMenuItem.background", colorFondoPanel);
        UIManager.put("CheckBoxMenuItem.font", fuenteMenu); //Fuente de los componentes de menu
        UIManager.put("RadioButtonMenuItem.background", colorFondoPanel);
        UIManager.put("RadioButtonMenuItem.font", fuenteMenu); //Fuente de los componentes de menu
        UIManager.put("RadioButton.background", colorFondoPanel);
        UIManager.put("RadioButton.font", fuenteMenu);
        // Tabs use the menu font, not fuentePrincipal, so tab titles match menu text at 12 points
        // rather than labels at 13.
        UIManager.put("TabbedPane.background", colorFondoPanel); //Color de las pestañas
        UIManager.put("TabbedPane.font", fuenteMenu);
        UIManager.put("ScrollPane.background", colorFondoPanel);
        UIManager.put("ScrollBar.background", colorFondoPanel); //Color de la barra de desplazamiento
        // UIManager stores objects, so the width is boxed as an Integer. A look and feel that
        // reads ScrollBar.width uses it as the bar's thickness in pixels, 20 here.
        UIManager.put("ScrollBar.width", new Integer(20)); //Anchura de la barra de scroll
        // The track and the thumb both get colorFondoPanel, the same color as
        // ScrollBar.background. Color alone therefore does not set the thumb apart from its track;
        // any contrast comes from the edges the look and feel draws.
        UIManager.put("ScrollBar.track", colorFondoPanel); //Color del fondo de la barra del scrollbar
        UIManager.put("ScrollBar.thumb", colorFondoPanel); //Color del fondo del selector del scrollbar
        UIManager.put("ToolBar.background", colorFondoPanel);
        // Buttons and toggle buttons take the panel background, so they blend with the panels they
        // sit on. They use the 13-point fuentePrincipal, while menus use the 12-point fuenteMenu.
        UIManager.put("Button.background", colorFondoPanel);
        UIManager.put("Button.font", fuentePrincipal);
        UIManager.put("ToggleButton.background", colorFondoPanel);
        UIManager.put("ToggleButton.font", fuentePrincipal);
        // Labels get fuentePrincipal here. Bold labels must set fuentePrincipalNegrita on each
        // label, because no key installs it.
        UIManager.put("Label.font", fuentePrincipal);
        UIManager.put("TextArea.font", fuentePrincipal);
        // Text areas, text fields, lists and trees take colorFondoContenedores for their content
        // area, while the panels around them take colorFondoPanel. colorFondoTextoHabilitado and
        // colorFondoTextoDeshabilitado are not installed here, so code that wants them must set
        // them on each field.
        UIManager.put("TextArea.background", colorFondoContenedores);
        UIManager.put("TextField.font", fuentePrincipal);
        UIManager.put("TextField.background", colorFondoContenedores);
        // Lists and trees share the container background and fuentePrincipal with text components,
        // so all content areas look the same unless a component overrides them.
        UIManager.put("List.background", colorFondoContenedores);
        UIManager.put("List.font", fuentePrincipal);
        UIManager.put("Tree.background", colorFondoContenedores);
        UIManager.put("Tree.font", fuentePrincipal);
        // ProgressMonitor reads this key for the title of the dialog it opens. The text is
        // "WebOffice " followed by whatever WeboConf.obtenerVersionWebo returns when aplicarUI
        // runs. String concatenation turns a null result into the word null instead of throwing,
        // and the title is only refreshed by calling aplicarUI again.
        UIManager.put("ProgressMonitor.progressText", "WebOffice " + WeboConf.obtenerVersionWebo());
    }
}
