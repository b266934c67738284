// Number parsing.
public class S {

    public static int parseInt(String s) { return Integer.parseInt(s);
    }
}
