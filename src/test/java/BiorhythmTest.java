/*
 * Drives the MIDlet end to end: start launches it and waits for its form, chart moves it to the
 * chart through commands, quit ends it, and the tests then read static fields of BiorhythmCanvas
 * and pixels of its off-screen image. waitFor polls a condition every 10 ms and fails after ten
 * seconds. The last test starts no program; it sets drawing fields directly and calls yvalue.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Runs the real MIDlet in headless MicroEmulator: record stores in memory are new at each start,
// those in files are kept under a new user.home.
public class BiorhythmTest {

    /**
     * Seconds in a day, the unit of DateFields and of sdata.
     */
    static final int DAY = 24*60*60;
    static final int BLUE = 0x0000ff, RED = 0xff0000, GREEN = 0x00ff00;

    @BeforeClass
    public static void home() throws Exception {
        // No AWT window is needed, and a fresh user.home keeps file record stores apart from the
        // real one.
        System.setProperty("java.awt.headless", "true");
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
    }

    static void start(String rms) throws Exception {
        // startApp sets FW.midlet, so a value other than this one shows that the new instance has
        // started.
        FW old = FW.midlet;
        Headless.main(new String[]{"--usesystemclassloader", "--rms", rms, "FW"});
        // Three form items and the next command's label mean the form is built and ready for
        // input.
        waitFor(() -> FW.midlet != old && FW.form.size() == 3 && "Дальше".equals(BiorhythmCanvas.cmdnext.getLabel()));
    }

    // BiorhythmCanvas clears FW.lastCommand each time it polls it, so the command is chosen again
    // until it takes effect.
    static void choose(Command c, Callable<Boolean> done) throws Exception {
        // The 20 ms pause gives the polling thread time to act before done is checked.
        waitFor(() -> { FW.midlet.commandAction(c, FW.current); Thread.sleep(20); return done.call(); });
    }

    static void chart() throws Exception {
        choose(BiorhythmCanvas.cmdnext, () -> Display.getDisplay(FW.midlet).getCurrent() == BiorhythmCanvas.canvas);
        // The tests read the image only after graphheight is set and valuechanged is back to zero.
        waitFor(() -> BiorhythmCanvas.graphheight > 0 && BiorhythmCanvas.valuechanged == 0);
    }

    static void quit() throws Exception {
        // The instance is kept so that quit can tell when the bridge no longer runs it.
        FW fw = FW.midlet;
        choose(BiorhythmCanvas.cmdquit, () -> MIDletBridge.getCurrentMIDlet() != fw);
    }

    // Ends the program left running, so that its thread polls no command of the next one.
    @After
    public void end() throws Exception {
        if(FW.midlet != null && MIDletBridge.getCurrentMIDlet() == FW.midlet) { chart(); quit(); }
    }

    static void waitFor(Callable<Boolean> c) throws Exception {
        long end = System.currentTimeMillis()+10000;
        while(!c.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    static int now() { return (int) (System.currentTimeMillis()/1000);
    }

    /**
     * The mask drops the alpha byte, so results compare with the 0xRRGGBB constants.
     */
    static int pixel(int x, int y) { int p[] = new int[1];
        BiorhythmCanvas.image.getRGB(p, 0, 1, x, y, 1, 1);
        return p[0] & 0xffffff;
    }

    @Test
    public void startShowsFormWithTodayOnFirstRun() throws Exception {
        start("memory");
        assertEquals("Мобильные биоритмы", FW.form.getTitle());
        assertEquals("---------", ((StringItem) FW.form.get(1)).getText());
        // Both date fields start within a minute of now on a run with no stored date.
        assertTrue(Math.abs(DateFields.get(0)-now()) < 60);
        assertTrue(Math.abs(DateFields.get(2)-now()) < 60);
        waitFor(() -> Display.getDisplay(FW.midlet).getCurrent() == FW.form);
    }

    @Test
    public void chartOnBirthDateHasAllCurvesOnCentreLine() throws Exception {
        start("memory");
        chart();
        // The legend is looked for in the top band, one font height tall.
        int h = BiorhythmCanvas.graphics.getFont().getHeight();
        for(int color : new int[]{BLUE, RED, GREEN}) {
            boolean legend = false;
            for(int x = 0; x < BiorhythmCanvas.image.getWidth(); x++) for(int y = 0; y < h; y++) legend |= pixel(x, y) == color;
            assertTrue(legend);
        }
        // The current date's column, near the middle, is where all three cycles begin.
        int x = BiorhythmCanvas.ndaysonscreen/2*BiorhythmCanvas.daywidth;
        assertEquals(BiorhythmCanvas.cdata, BiorhythmCanvas.sdata+BiorhythmCanvas.ndaysonscreen/2*DAY);
        // Only the rows between the top and bottom bands are scanned. Every curve sits on the
        // centre row, so each other row of the column must be black or white.
        for(int y = 2*h+3; y < BiorhythmCanvas.image.getHeight()-h-4; y++) {
            int p = pixel(x, y);
            if(y == BiorhythmCanvas.graphcenter) assertEquals(GREEN, p);
            else assertTrue("curve off the centre line at y " + y, p == 0 || p == 0xffffff);
        }
    }

    @Test
    public void arrowKeysScrollWhileHeld() throws Exception {
        start("memory");
        chart();
        for(int action : new int[]{Canvas.LEFT, Canvas.RIGHT}) {
            int sdata = BiorhythmCanvas.sdata;
            int step = action == Canvas.LEFT ? -DAY : DAY;
            BiorhythmCanvas.canvas.keyPressed(BiorhythmCanvas.canvas.getKeyCode(action));
            // The key is held until at least three days have scrolled.
            waitFor(() -> (BiorhythmCanvas.sdata-sdata)/step >= 3);
            BiorhythmCanvas.canvas.keyReleased(BiorhythmCanvas.canvas.getKeyCode(action));
            // The pause lets a pending step finish, then sdata must stay unchanged for 200 ms.
            Thread.sleep(100);
            int stopped = BiorhythmCanvas.sdata;
            Thread.sleep(200);
            assertEquals(stopped, BiorhythmCanvas.sdata);
            // ndays counts whole days from the birth date to the first day on screen.
            assertEquals(stopped/DAY-BiorhythmCanvas.bday, BiorhythmCanvas.ndays);
        }
    }

    @Test
    public void quitRemembersTheFirstBirthDate() throws Exception {
        // 7000 days after the epoch, in seconds.
        int born = 7000*DAY;
        start("file");
        DateFields.set(BiorhythmCanvas.bdatafid, born);
        chart();
        quit();
        start("file");
        assertEquals(born, DateFields.get(BiorhythmCanvas.bdatafid));
        // A date already stored is kept.
        DateFields.set(BiorhythmCanvas.bdatafid, born+DAY);
        chart();
        quit();
        start("file");
        assertEquals(born, DateFields.get(BiorhythmCanvas.bdatafid));
    }

    @Test
    public void curvePhaseKeepsTheFractionOfTheCycle() throws Exception {
        BiorhythmCanvas.daywidth = 10;
        BiorhythmCanvas.graphheight = 128;
        BiorhythmCanvas.graphcenter = 94;
        BiorhythmCanvas.ndays = 83;
        // Radians per day for a 23.68843-day cycle, as a fixed-point value.
        int coef = Fixed.div(Fixed.mul(Fixed.of(2), Fixed.PI), Fixed.of(23, 68843));
        // Expected row: the centre minus half the graph height times the sine at day 83, rounded.
        int y = (int) Math.floor(94-64*Math.sin(2*Math.PI*83/23.68843)+0.5);
        assertEquals(y, BiorhythmCanvas.yvalue(Fixed.of(0), coef, 236884), 1);
        // The point lies off the centre line, so a lost fraction of the cycle would move it.
        assertNotEquals(0, y-94);
    }
}
