/*
 * Feeds Statistics single-pixel and band-interleaved samples over two bands, then checks its
 * per-value counters type21 to type24 and its per-band total. It also checks that accumulating an
 * invalidated Statistics adds that one's counts and makes the result invalid.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class StatisticsTest {

    @Test
    void countsPerBandAndAccumulatesWithInvalidity() {
        Statistics statistics = new Statistics();
        statistics.setNumBands(2);
        statistics.collect(0, 0, new int[] {21, 24});
        // two pixels, band-interleaved: (22, 23) and (23, 5)
        statistics.collect(1, 0, 2, 1, new int[] {22, 23, 23, 5});
        assertArrayEquals(new long[] {1, 0}, statistics.type21);
        assertArrayEquals(new long[] {1, 0}, statistics.type22);
        assertArrayEquals(new long[] {1, 1}, statistics.type23);
        assertArrayEquals(new long[] {0, 1}, statistics.type24);
        // Value 5 in band 1 is checked by no type counter but still counts in total, giving 3
        // samples per band.
        assertArrayEquals(new long[] {3, 3}, statistics.total);

        Statistics other = new Statistics();
        other.setNumBands(2);
        other.collect(0, 0, new int[] {21, 21});
        other.invalidate();
        statistics.accumulate(other);
        assertArrayEquals(new long[] {2, 1}, statistics.type21);
        assertArrayEquals(new long[] {4, 4}, statistics.total);
        assertFalse(statistics.isValid());
    }
}
