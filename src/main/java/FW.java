import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// The MIDlet: it makes what M draws on and starts M's thread; M polls the chosen command in
// lastCommand.
public class FW extends MIDlet implements CommandListener {

     public static FW midlet;
     public static Form form;
     public static Displayable current;
     public static volatile Command lastCommand;

    public void startApp() {
        // startApp comes again after pauseApp: the program starts once.
        if(midlet == this) return;
        midlet = this;
        M.T = new M();
        M.I = Image.createImage(M.T.getWidth(), M.T.getHeight());
        M.G = M.I.getGraphics();
        form = new Form("");
        form.setCommandListener(this);
        M.T.setCommandListener(this);
        new Thread(M.T).start();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) { notifyDestroyed();
    }

    public void commandAction(Command c, Displayable d) { lastCommand = c;
    }
}
