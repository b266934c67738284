import java.util.Date;

import javax.microedition.lcdui.DateField;

// Date fields on the form FW.form, their dates in seconds since the epoch.
public class DateFields {

    public static int append(String label, int mode) { return FW.form.append(new DateField(label, mode));
    }

    /**
     * The long factor keeps seconds times 1000 from overflowing int.
     */
    public static void set(int index, int seconds) { ((DateField) FW.form.get(index)).setDate(new Date(seconds*1000L));
    }

    public static int get(int index) { return (int) (((DateField) FW.form.get(index)).getDate().getTime()/1000);
    }
}
