import java.util.Date;

import javax.microedition.lcdui.DateField;

// Date fields on the form FW.form, their dates in seconds since the epoch.
public class FS {

    public static int dd(String label, int mode) { return FW.form.append(new DateField(label, mode));
    }

    public static void dd(int index, int seconds) { ((DateField) FW.form.get(index)).setDate(new Date(seconds*1000L));
    }

    public static int dd(int index) { return (int) (((DateField) FW.form.get(index)).getDate().getTime()/1000);
    }
}
