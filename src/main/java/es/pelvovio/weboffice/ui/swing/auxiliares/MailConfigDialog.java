/*
 * Asks the user in which format to attach documents to a mail, as the original file or as PDF, and
 * reports the choice back to the caller. jbInit builds the window and addListeners wires the two
 * buttons, window closing and keyboard handling. Accepting stores a new MailConfigObject and
 * cancelling clears it; both then dispose the dialog. Because the dialog is modal, the caller
 * stays blocked while it is shown and afterwards reads isCancelado and getMailConfig. Enter and
 * Escape act as accept and cancel from any component, because the dialog listens for keys on every
 * component inside it.
 */
package es.pelvovio.weboffice.ui.swing.auxiliares;

import es.pelvovio.weboffice.swing.CreadorButton;
import es.pelvovio.weboffice.swing.FreeXYConstraints;
import es.pelvovio.weboffice.swing.FreeXYLayout;
import es.pelvovio.weboffice.swing.excontrols.JTextFieldBase;
import es.pelvovio.weboffice.ui.WeboUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class MailConfigDialog extends JDialog implements ContainerListener, KeyListener
{

    private static final long serialVersionUID = 1L;

    FreeXYLayout xyLayout = new FreeXYLayout();

    /**
     * Starts false. Only cancel, by button or Escape, sets it to true, and accept sets it back to
     * false.
     */
    boolean bCancelado = false;

    /**
     * Null until accept creates one. Cancel sets it back to null.
     */
    MailConfigObject mailConfig;

    //Componentes del panel
    JLabel				labelDestinatario;
    JTextFieldBase		fieldDestinatario;

    JLabel				labelAsunto;
    JTextFieldBase		fieldAsunto;

    JPanel				panelFormatos;
    ButtonGroup			grupoOpcionesFormato;
    JRadioButton		opcionFormatoOriginal;
    JRadioButton		opcionFormatoPDF;

    JLabel				labelClip;

    /**
     * The buttons are built at field initialisation, which runs before the constructor calls
     * jbInit, so jbInit can set their text and place them.
     */
    JButton buttonAceptar = (JButton) CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON, true, WeboUI.ICONO_ACEPTAR,
            WeboUI.ICONO_ACEPTAR_DISABLE, WeboUI.ICONO_ACEPTAR_SOBRE, WeboUI.ICONO_ACEPTAR_SOBRE);
    JButton buttonCancelar = (JButton) CreadorButton.crearBoton(CreadorButton.TIPO_JBUTTON, true, WeboUI.ICONO_CANCELAR,
            WeboUI.ICONO_CANCELAR_DISABLE, WeboUI.ICONO_CANCELAR_SOBRE, WeboUI.ICONO_CANCELAR_SOBRE);

    public MailConfigDialog()
    {
        jbInit();
    }

    private void jbInit()
    {

        this.setTitle("WebOffice: Configuración del envío de mail");
        this.getContentPane().setLayout(xyLayout);
        this.setResizable(false);
        this.setEnabled(true);
        // While the dialog is shown, a modal setVisible(true) does not return until dispose runs,
        // so results are read after it.
        this.setModal(true);
        this.setSize(new Dimension(400, 100));
        this.setAlwaysOnTop(true);

        // Panel de formatos para las copias adjuntas
        panelFormatos = new JPanel();
        panelFormatos.setLayout(new BorderLayout());

        // Botones
        grupoOpcionesFormato = new ButtonGroup();
        opcionFormatoOriginal = new JRadioButton("Original");
        // Original is selected from the start, so accepting without a change gives asPDF false.
        opcionFormatoOriginal.setSelected(true);

        opcionFormatoPDF = new JRadioButton("PDF");

        // The ButtonGroup makes the two options exclusive, so asPDF can simply read whether the
        // PDF option is selected.
        grupoOpcionesFormato.add(opcionFormatoOriginal);
        grupoOpcionesFormato.add(opcionFormatoPDF);

        // Borde del panel
        TitledBorder bordePanel = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Adjuntar como");
        bordePanel.setTitleFont(WeboUI.fuentePrincipalNegrita);

        panelFormatos.setBorder(bordePanel);

        // clip que representa los archivos adjuntos
        labelClip = new JLabel();
        labelClip.setIcon(WeboUI.ICONO_ADJUNTO_MAIL);

        // Añadimos los dos botones y el clip
        panelFormatos.add(opcionFormatoOriginal, BorderLayout.WEST);
        panelFormatos.add(opcionFormatoPDF, BorderLayout.CENTER);
        panelFormatos.add(labelClip, BorderLayout.EAST);

        buttonAceptar.setText("Adjuntar");
        buttonCancelar.setText("Cancelar");

        this.getContentPane().add(panelFormatos, new FreeXYConstraints(10, 10, 145, 50));

        this.getContentPane().add(buttonAceptar, new FreeXYConstraints(160, 17, 110, 40));
        this.getContentPane().add(buttonCancelar, new FreeXYConstraints(275, 17, 110, 40));

        addListeners();
    }

    private void addListeners()
    {
        buttonAceptar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	buttonAceptar_actionPerformed();
            }
        });

        buttonCancelar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	buttonCancelar_actionPerformed();
            }
        });

        this.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                // Closing from the window frame only disposes the dialog. mailConfig and
                // bCancelado keep whatever values they had.
                dispose();
            }
        });
        // This runs after jbInit has added every component, so the recursion reaches all of them.
        addKeyAndContainerListenerRecursively(this);
    }

    private void buttonAceptar_actionPerformed()
    {
        // A new object is created on each accept. Only the PDF flag is set here, so recipient and
        // subject keep their empty defaults.
        mailConfig = new MailConfigObject();
        mailConfig.setAsPDF(opcionFormatoPDF.isSelected());
        bCancelado = false;
        dispose();
    }

    private void buttonCancelar_actionPerformed()
    {
        mailConfig = null;
        bCancelado = true;
        dispose();
    }

    public boolean isCancelado()
    {
        return bCancelado;
    }

    public MailConfigObject getMailConfig()
    {
        return mailConfig;
    }

    // Método que añade el KeyListener recursivamente a todos los componentes que
    // forman el dialogo: si se pulsa enter o escape en cualquier parte del dialogo
    // se acepta o se cancela el dialogo.
    private void addKeyAndContainerListenerRecursively(Component c)
    {
        // Avoid for this class to handle events twice
        // (in case this method gets called twice)
        c.removeKeyListener(this);
        // Key events go only to the component with focus, so every component needs this listener
        // for Enter and Escape to work anywhere in the dialog.
        c.addKeyListener(this);
        if (c instanceof Container) {
            Container cont = (Container)c;
            cont.removeContainerListener(this);
            // As a ContainerListener, the dialog also hears about children added later, and
            // componentAdded gives those children the same listeners.
            cont.addContainerListener(this);
            Component[] children = cont.getComponents();
            for (int i = 0; i < children.length; i++) {
                addKeyAndContainerListenerRecursively(children[i]);
            }
        }
    }

    // Idem
    private void removeKeyAndContainerListenerRecursively(Component c)
    {
        // Mirrors the add method, so a component taken out of the dialog stops sending key events
        // to it.
        c.removeKeyListener(this);
        if (c instanceof Container) {
            Container cont = (Container)c;
            cont.removeContainerListener(this);
            Component[] children = cont.getComponents();
            for (int i = 0; i < children.length; i++) {
                removeKeyAndContainerListenerRecursively(children[i]);
            }
        }
    }

    // Implement ContainerListener
    public void componentAdded(ContainerEvent event)
    { addKeyAndContainerListenerRecursively(event.getChild()); }
    /**
     * Called when a child leaves a container, so the removed child and its descendants lose both
     * listeners.
     */
    public void componentRemoved(ContainerEvent event)
    { removeKeyAndContainerListenerRecursively(event.getChild()); }
    // Implement KeyListener
    public void keyPressed(KeyEvent event)
    {
        // Only Escape and Enter are handled. Escape takes the same path as the cancel button and
        // Enter the same path as accept. All other keys are ignored.
        int code = event.getKeyCode();
        if (code == KeyEvent.VK_ESCAPE)
        {
            buttonCancelar_actionPerformed();
        }
        else if (code == KeyEvent.VK_ENTER)
        { buttonAceptar_actionPerformed(); }
    }
    /**
     * The KeyListener interface requires these methods, but only keyPressed does anything.
     */
    public void keyReleased(KeyEvent event) { }
    public void keyTyped(KeyEvent event) { }
}
