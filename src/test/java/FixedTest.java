/*
 * Checks Fixed against doubles: d turns a fixed value back into a double, and tolerances are one
 * fraction step or, for the sine, a thousandth.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FixedTest {

    static double d(int a) { return a/(double) Fixed.ONE;
    }

    @Test
    public void fractionsRoundToTheNearestStep() {
        assertEquals(3.14159, d(Fixed.of(3, 14159)), 0.5/Fixed.ONE);
        assertEquals(0.5, d(Fixed.of(0, 50000)), 0);
        // toInt rounds down, so adding 0.5 first rounds to the nearest integer on both sides of 0.
        assertEquals(2, Fixed.toInt(Fixed.of(2, 49000)+Fixed.of(0, 50000)));
        assertEquals(3, Fixed.toInt(Fixed.of(2, 50000)+Fixed.of(0, 50000)));
        // -3 + 0.4 = -2.6; adding 0.5 gives -2.1, which rounds down to -3, the nearest integer.
        assertEquals(-3, Fixed.toInt(Fixed.of(-3)+Fixed.of(0, 40000)+Fixed.of(0, 50000)));
    }

    @Test
    public void productAndQuotientKeepTheSign() {
        assertEquals(-7.5, d(Fixed.mul(Fixed.of(-3), Fixed.of(2, 50000))), 0);
        assertEquals(6, d(Fixed.mul(Fixed.of(-2), Fixed.of(-3))), 0);
        assertEquals(-0.25, d(Fixed.div(Fixed.of(1), Fixed.of(-4))), 0);
        // The dividend shifted left twice exceeds an int, so this needs the long in div.
        assertEquals(331638 / 10000.0, d(Fixed.div(Fixed.of(331638), Fixed.of(10000))), 1.0/Fixed.ONE);
    }

    @Test
    public void sineAtItsKeyAngles() {
        assertEquals(0, Fixed.sin(0));
        assertEquals(1, d(Fixed.sin(Fixed.PI/2)), 0.001);
        assertEquals(-1, d(Fixed.sin(-Fixed.PI/2)), 0.001);
        // 2π + π/6 checks the reduction by one full period.
        assertEquals(0.5, d(Fixed.sin(2*Fixed.PI+Fixed.PI/6)), 0.001);
    }
}
