/*
 * Checks the static helpers of h_2 against fixed inputs: results at and beyond each bound, calls
 * that must throw, and a random pick drawn twenty times.
 */
package app.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import kotlin.random.Random;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.NoSuchElementException;

// Kotlin's Random looks up android.os.Build, which only a Robolectric sandbox can load.
@RunWith(RobolectricTestRunner.class)
public class RangeHelpersTest {

    @Test
    public void coerceHelpers() {
        assertEquals(5, h_2.a(3, 5));
        assertEquals(7, h_2.a(7, 5));
        assertEquals(5, h_2.b(7, 5));
        assertEquals(3, h_2.b(3, 5));
        assertEquals(4, h_2.c(9, 1, 4));
        assertEquals(1, h_2.c(-2, 1, 4));
        // Bounds 4 and 1 come in reverse order here, so the call must throw rather than return
        // either.
        assertThrows(IllegalArgumentException.class, () -> h_2.c(2, 4, 1));
    }

    @Test
    public void progressionsAndRandom() {
        IntProgression down = h_2.d(5, 2);
        assertEquals(5, down.getFirst());
        assertEquals(2, down.getLast());
        // A step of -1 means the progression counts down from 5 to 2.
        assertEquals(-1, down.getStep());

        IntRange until = h_2.f(0, 3);
        assertEquals(0, until.getFirst());
        // Last is 2 for f(0, 3), so the end value 3 is left out.
        assertEquals(2, until.getLast());
        assertTrue(h_2.f(3, 3).isEmpty());

        for (int i = 0; i < 20; i++) {
            int value = h_2.e(until, Random.Default);
            // Each draw must fall within until, 0 to 2.
            assertTrue(value >= 0 && value < 3);
        }
        // Drawing from an empty range must throw NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> h_2.e(h_2.f(3, 3), Random.Default));
    }
}
