import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FTest {

    static double d(int a) { return a/(double) F.ONE;
    }

    @Test
    public void fractionsRoundToTheNearestStep() {
        assertEquals(3.14159, d(F.fI(3, 14159)), 0.5/F.ONE);
        assertEquals(0.5, d(F.fI(0, 50000)), 0);
        // tI rounds down, so adding 0.5 first rounds to the nearest integer on both sides of 0.
        assertEquals(2, F.tI(F.fI(2, 49000)+F.fI(0, 50000)));
        assertEquals(3, F.tI(F.fI(2, 50000)+F.fI(0, 50000)));
        assertEquals(-3, F.tI(F.fI(-3)+F.fI(0, 40000)+F.fI(0, 50000)));
    }

    @Test
    public void productAndQuotientKeepTheSign() {
        assertEquals(-7.5, d(F.M(F.fI(-3), F.fI(2, 50000))), 0);
        assertEquals(6, d(F.M(F.fI(-2), F.fI(-3))), 0);
        assertEquals(-0.25, d(F.D(F.fI(1), F.fI(-4))), 0);
        assertEquals(331638 / 10000.0, d(F.D(F.fI(331638), F.fI(10000))), 1.0/F.ONE);
    }

    @Test
    public void sineAtItsKeyAngles() {
        assertEquals(0, F.s(0));
        assertEquals(1, d(F.s(F.PI/2)), 0.001);
        assertEquals(-1, d(F.s(-F.PI/2)), 0.001);
        assertEquals(0.5, d(F.s(2*F.PI+F.PI/6)), 0.001);
    }
}
