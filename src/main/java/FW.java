import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// The MIDlet: it makes what M draws on and starts M's thread; M polls the chosen command in LC.
public class FW extends MIDlet implements CommandListener {

     public static FW fw;
     public static Form F;
     public static Displayable CD;
     public static volatile Command LC;

    public void startApp() {
        // startApp comes again after pauseApp: the program starts once.
        if(fw == this) return;
        fw = this;
        M.T = new M();
        M.I = Image.createImage(M.T.getWidth(), M.T.getHeight());
        M.G = M.I.getGraphics();
        F = new Form("");
        F.setCommandListener(this);
        M.T.setCommandListener(this);
        new Thread(M.T).start();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) { notifyDestroyed();
    }

    public void commandAction(Command c, Displayable d) { LC = c;
    }
}
