/*
 * Holds the mail settings: recipient, subject, and whether to attach as PDF. The strings default
 * to empty, and MailConfigDialog sets only the PDF flag.
 */
package es.pelvovio.weboffice.ui.swing.auxiliares;

public class MailConfigObject
{
    protected String strDestinatario = "";
    protected String strAsunto = "";
    boolean bAsPDF = false;

    public String getDestinatario()
    {
        return strDestinatario;
    }

    public void setDestinatario(String strDestinatario)
    {
        this.strDestinatario = strDestinatario;
    }

    public String getAsunto()
    {
        return strAsunto;
    }

    public void setAsunto(String strAsunto)
    {
        this.strAsunto = strAsunto;
    }

    public boolean isAsPDF()
    {
        return bAsPDF;
    }

    public void setAsPDF(boolean asPDF)
    {
        this.bAsPDF = asPDF;
    }
}
