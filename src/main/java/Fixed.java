// Fixed-point arithmetic in ints, for phones with no floating point: 12 fraction bits, so that
// values up to about half a million fit.
public class Fixed {

    public static final int BITS = 12;
    public static final int ONE = 1 << BITS;
    /**
     * 3.14159 gives 12288 + 580 = 12868, so 2*PI is 25736.
     */
    public static final int PI = of(3, 14159);

    public static int of(int a) { return a << BITS;
    }

    // A whole part and a fraction in hundred-thousandths, rounded to the nearest step.
    public static int of(int a, int frac) { return (a << BITS) + (frac * ONE + 50000) / 100000;
    }

    public static int mul(int a, int b) { return (int) (((long) a * b) >> BITS);
    }

    public static int div(int a, int b) { return (int) (((long) a << BITS) / b);
    }

    // Rounds down, so that adding 0.5 before it rounds to the nearest integer.
    public static int toInt(int a) { return a >> BITS;
    }

    // Sine of a radians: reduced to 0..π/2, then its Taylor series up to x^9.
    public static int sin(int a) {
        // % keeps the sign of a, hence the step that follows.
        a = a % (2*PI);
        if(a < 0) a = a+2*PI;
        if(a > PI) return -sin(a-PI);
        if(a > PI/2) a = PI-a;
        int x2 = mul(a, a);
        int r = ONE;
        // Horner form: r = 1 - x²/6·(1 - x²/20·(1 - x²/42·(1 - x²/72))).
        for(int k = 9; k > 1; k = k-2) r = ONE-div(mul(x2, r), of(k*(k-1)));
        return mul(a, r);
    }
}
