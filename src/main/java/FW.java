import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// The MIDlet: it makes what BiorhythmCanvas draws on and starts its thread, which polls the chosen
// command in lastCommand.
public class FW extends MIDlet implements CommandListener {

     public static FW midlet;
     public static Form form;
     public static Displayable current;
     /**
      * Written by the UI thread and read by the polling thread; volatile makes each write visible
      * to that loop.
      */
     public static volatile Command lastCommand;

    public void startApp() {
        // startApp comes again after pauseApp: the program starts once.
        if(midlet == this) return;
        midlet = this;
        BiorhythmCanvas.canvas = new BiorhythmCanvas();
        BiorhythmCanvas.image = Image.createImage(BiorhythmCanvas.canvas.getWidth(),
                BiorhythmCanvas.canvas.getHeight());
        BiorhythmCanvas.graphics = BiorhythmCanvas.image.getGraphics();
        form = new Form("");
        form.setCommandListener(this);
        BiorhythmCanvas.canvas.setCommandListener(this);
        // The program runs on its own thread, so startApp returns.
        new Thread(BiorhythmCanvas.canvas).start();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) { notifyDestroyed();
    }

    /**
     * Only the latest command is kept, so a newer one replaces an unpolled one.
     */
    public void commandAction(Command c, Displayable d) { lastCommand = c;
    }
}
