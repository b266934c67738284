/*
 * Draws a biorhythm chart with three sine curves on a MIDP canvas. program, started on its own
 * thread through run, first shows a form with birth-date and current-date fields and waits for the
 * next command; the birth date is preloaded from record store "BDate" or defaults to now. It then
 * switches to this canvas and draws into the shared graphics, recomputing every curve point
 * through yvalue whenever held left or right keys move the visible window by one day. paint only
 * copies image to the screen, and the key callbacks feed heldKey to the polling loop. On the quit
 * command the birth date is stored if the store was empty, and the midlet is destroyed.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class BiorhythmCanvas extends Canvas implements Runnable {

     public static Random RNG;
     public static Image image;
     public static BiorhythmCanvas canvas;
     public static Graphics graphics;
     public static int lastKey;
     /**
      * Nonzero only between keyPressed and keyReleased, written on the UI thread and polled by
      * program's loop.
      */
     public static int heldKey;
     public static int IC[];
     public static int i;
     public static String s;
     public static int bdatafid;
     public static int bdata;
     public static int cdatafid;
     public static int cdata;
     public static int bday;
     public static Command cmdnext;
     public static int cday;
     public static Command cmdquit;
     public static int ndaysonscreen;
     public static int daywidth;
     public static int xpos;
     public static int ypos;
     public static int graphheight;
     /**
      * Screen y of the horizontal zero line; yvalue reflects each sine value around it.
      */
     public static int graphcenter;
     public static int ndays;
     public static int sdata;
     public static int sday;
     public static int tf;
     public static int tdf;
     public static int te;
     public static int tde;
     public static int ti;
     public static int tdi;
     public static int valuechanged;
     public static int keycode;
     public static RecordStore rs;
     public static int rsindex;
     public static int www_label;
     public static int txt_label;

    /**
     * Only copies image; all chart drawing happens in program, which then asks for a repaint.
     */
    public void paint(Graphics g) { g.drawImage(image, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    public void run() { 
        try { program(); } catch(Exception e) {}
    }

    public void keyPressed(int c) { lastKey = c; heldKey = c;
    }
    /**
     * Clears the held key for any release, so only one key is tracked at a time.
     */
    public void keyReleased(int c) { heldKey = 0;
    }

     // Screen y of a biorhythm curve at fixed-point pixel column "day"
     public static int yvalue(int day, int coef, int div) throws Exception {
         int h;
         // The phase offset comes from the remainder of 10000*ndays modulo div, scaled back by
         // 1/10000 and multiplied by coef, so only where ndays falls within one div-sized cycle
         // changes the curve's starting phase.
         int p = Fixed.mul(coef, Fixed.div(Fixed.of(10000*ndays%div), Fixed.of(10000)));
         // Dividing the column by daywidth turns pixels into days before applying coef, so one
         // screen cell advances the phase by one day.
         h = Fixed.div(Fixed.mul(coef, day), Fixed.of(daywidth))+p;
         p = Fixed.mul(Fixed.of(graphheight), Fixed.sin(h));
         // Amplitude is half the graph height, so a sine of plus or minus one reaches the top or
         // bottom edge of the box.
         p = Fixed.div(p, Fixed.of(2));
         // Subtracting from the centre makes positive values draw upward, because screen y grows
         // downward.
         p = Fixed.of(graphcenter)-p+Fixed.of(0, 50000);
        return Fixed.toInt(p);
    }

     public static void program() throws Exception {
        RNG = new Random();
        IC = new int[25];
        lastKey = 0;
        heldKey = 0;
        i = 0;
        s = "";
        tf = 0;
        te = 0;
        ti = 0;
        tdf = 0;
        tde = 0;
        tdi = 0;
        bdatafid = 0;
        cdatafid = 0;
        www_label = 0;
        txt_label = 0;
        cmdnext = new Command("", Command.SCREEN, 1);
        cmdquit = new Command("", Command.SCREEN, 1);
        bdata = 0;
        cdata = 0;
        sdata = 0;
        bday = 0;
        cday = 0;
        sday = 0;
        ndaysonscreen = 0;
        daywidth = 0;
        xpos = 0;
        ypos = 0;
        graphheight = 0;
        graphcenter = 0;
        ndays = 0;
        valuechanged = 0;
        keycode = 0;
        rsindex = 0;
        Display.getDisplay(FW.midlet).setCurrent(FW.form);
        FW.current = FW.form;
        FW.form.setTitle("Мобильные биоритмы");
        rs = Records.open("BDate");
        // A next id other than 1 means record 1 exists, and it holds the birth date as seconds in
        // decimal text.
        if(Records.nextId(rs) != 1)
            bdata = Integer.parseInt(Records.read(rs, 1));
        else {
            bdata = (int) (System.currentTimeMillis()/1000);
        }
        Records.close(rs);
        bdatafid = DateFields.append("Дата рождения", DateField.DATE);
        txt_label = FW.form.append("---------");
        cdatafid = DateFields.append("Текущая дата", DateField.DATE);
        DateFields.set(bdatafid, bdata);
        DateFields.set(cdatafid, (int) (System.currentTimeMillis()/1000));
        cmdnext = new Command("Дальше", Command.OK, 1);
        FW.current.addCommand(cmdnext);
        canvas.repaint();
        canvas.serviceRepaints();
        Command command;
        // Polls and clears FW.lastCommand until the next command arrives, so each command is
        // consumed once and any other command is discarded.
        do {
            command = FW.lastCommand;
            FW.lastCommand = null;
        } while(command != cmdnext);
        bdata = DateFields.get(bdatafid);
        // Whole days since the epoch, used later to get the age in days of the first shown day.
        bday = bdata/(24*60*60);
        cdata = DateFields.get(cdatafid);
        cday = cdata/(24*60*60);
        Display.getDisplay(FW.midlet).setCurrent(canvas);
        FW.current = canvas;
        cmdquit = new Command("Выход", Command.EXIT, 1);
        FW.current.addCommand(cmdquit);
        tf = Fixed.div(Fixed.mul(Fixed.of(2), Fixed.PI), Fixed.of(23, 68843));
        te = Fixed.div(Fixed.mul(Fixed.of(2), Fixed.PI), Fixed.of(28, 42612));
        ti = Fixed.div(Fixed.mul(Fixed.of(2), Fixed.PI), Fixed.of(33, 16381));
        tdf = 236884;
        tde = 284261;
        tdi = 331638;
        // One cell per two-digit day number plus margin: a 176-pixel image with a 12-pixel "99"
        // gives 176/12-2 = 12 days.
        ndaysonscreen = image.getWidth()/graphics.getFont().stringWidth("99")-2;
        // Starts the window half a window before the current date; with 12 days that is 6 days
        // earlier, centring the current date.
        sdata = cdata-(ndaysonscreen/2)*(24*60*60);
        // The width is divided as integers first, so 176/12 gives 14 pixels per cell and leftover
        // pixels stay at the right.
        daywidth = Fixed.toInt(Fixed.of(image.getWidth()/ndaysonscreen)+Fixed.of(0, 50000));
        // Any nonzero value forces a redraw; -1 makes the first pass draw.
        valuechanged = -1;
        do {
            if(valuechanged != 0) {
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
                s = "Физ. ";
                graphics.setColor(0, 0, 255);
                graphics.drawString(s, 0, 0, Graphics.LEFT | Graphics.TOP);
                xpos = graphics.getFont().stringWidth(s);
                s = "Эмц. ";
                graphics.setColor(255, 0, 0);
                graphics.drawString(s, xpos, 0, Graphics.LEFT | Graphics.TOP);
                xpos = xpos+graphics.getFont().stringWidth(s);
                s = "Инт.";
                graphics.setColor(0, 255, 0);
                graphics.drawString(s, xpos, 0, Graphics.LEFT | Graphics.TOP);
                xpos = xpos+graphics.getFont().stringWidth(s);
                graphics.setColor(0, 0, 0);
                ypos = graphics.getFont().getHeight()+1;
                i = 0;
                while((i)<=(ndaysonscreen-1)) {
                    // One bordered cell per day in the strip under the legend, holding its day of
                    // month.
                    graphics.drawRect(i*daywidth, ypos, daywidth, graphics.getFont().getHeight());
                    Calendar cal= Calendar.getInstance();
                    // The int seconds are cast to long before multiplying by 1000, so the
                    // millisecond value cannot overflow int.
                    cal.setTime(new Date((long) (sdata+i*24*60*60)*1000));
                    s = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                    // Centres the day number in its cell; the extra pixel clears the cell border.
                    graphics.drawString(s, i*daywidth+(daywidth-graphics.getFont().stringWidth(s))/2+1, ypos, Graphics.LEFT | Graphics.TOP);
                    i = i+1;
                }
                ypos = ypos+graphics.getFont().getHeight()+1;
                // Leaves room below the graph for one text line and a small gap.
                graphheight = image.getHeight()-ypos-graphics.getFont().getHeight()-4;
                graphcenter = ypos+graphheight/2;
                graphics.drawRect(0, ypos, image.getWidth(), graphheight);
                graphics.drawLine(0, graphcenter, image.getWidth(), graphcenter);
                sday = sdata/(24*60*60);
                // The age in days of the leftmost shown day, which yvalue turns into each curve's
                // phase.
                ndays = sday-bday;
                i = 1;
                // Starting at 1 lets each step join column i-1 to column i, covering every pixel
                // column with segments.
                while((i)<=(image.getWidth()-1)) {
                    graphics.setColor(0, 0, 255);
                    graphics.drawLine(i-1, yvalue(Fixed.of(i-1), tf, tdf), i, yvalue(Fixed.of(i), tf, tdf));
                    graphics.setColor(255, 0, 0);
                    graphics.drawLine(i-1, yvalue(Fixed.of(i-1), te, tde), i, yvalue(Fixed.of(i), te, tde));
                    graphics.setColor(0, 255, 0);
                    graphics.drawLine(i-1, yvalue(Fixed.of(i-1), ti, tdi), i, yvalue(Fixed.of(i), ti, tdi));
                    i = i+1;
                }
                graphics.setColor(100, 0, 255);
                s = "www.biorhythms.example";
                graphics.drawString(s, (image.getWidth()-graphics.getFont().stringWidth(s))/2, ypos+graphheight+2, Graphics.LEFT | Graphics.TOP);
                canvas.repaint();
                canvas.serviceRepaints();
                valuechanged = 0;
            }
            // heldKey holds the key while it is held down, so holding left or right keeps scrolling
            // one day per loop pass.
            keycode = heldKey;
            if (keycode != 0 && canvas.getGameAction(keycode) == Canvas.LEFT) {
                sdata = sdata-(24*60*60);
                valuechanged = -1;
            }
            if (keycode != 0 && canvas.getGameAction(keycode) == Canvas.RIGHT) {
                sdata = sdata+(24*60*60);
                valuechanged = -1;
            }
            // The 20 ms pause sets the loop rate and thus the scroll speed while a key is held.
            Thread.sleep(20);
            command = FW.lastCommand;
            FW.lastCommand = null;
        } while(command != cmdquit);
        rs = Records.open("BDate");
        // A record is added only when the store had none, so an existing record 1 is kept as is.
        if (Records.nextId(rs) == 1)
            rsindex = Records.add(rs, String.valueOf(bdata));
        Records.close(rs);
        FW.midlet.destroyApp(true);
    }
}
