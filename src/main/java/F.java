// Fixed-point arithmetic in ints, for phones with no floating point: 12 fraction bits, so that
// values up to about half a million fit.
public class F {

    public static final int B = 12;
    public static final int ONE = 1 << B;
    public static final int PI = fI(3, 14159);

    public static int fI(int a) { return a << B;
    }

    // A whole part and a fraction in hundred-thousandths, rounded to the nearest step.
    public static int fI(int a, int frac) { return (a << B) + (frac * ONE + 50000) / 100000;
    }

    public static int M(int a, int b) { return (int) (((long) a * b) >> B);
    }

    public static int D(int a, int b) { return (int) (((long) a << B) / b);
    }

    // Rounds down, so that adding 0.5 before it rounds to the nearest integer.
    public static int tI(int a) { return a >> B;
    }

    // Sine of a radians: reduced to 0..π/2, then its Taylor series up to x^9.
    public static int s(int a) {
        a = a % (2*PI);
        if(a < 0) a = a+2*PI;
        if(a > PI) return -s(a-PI);
        if(a > PI/2) a = PI-a;
        int x2 = M(a, a);
        int r = ONE;
        for(int k = 9; k > 1; k = k-2) r = ONE-D(M(x2, r), fI(k*(k-1)));
        return M(a, r);
    }
}
