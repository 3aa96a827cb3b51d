/*
 * Runs the histogram program on the test raster and a zones Parquet file. It then checks that
 * histogram.parquet holds one row per band and zone, with every zone of band 0 before band 1 and
 * the bins in columns Type_0 to Type_255.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.apache.avro.generic.GenericRecord;
import org.junit.jupiter.api.Test;

class HistogramMainTest {

    @Test
    void writesEveryZonesHistogramBandMajor() throws Exception {
        // Zone 0 holds only column 1's centres in rows 0–1, and zone 1 is clipped to columns 4–5
        // of rows 2–3.
        String zones = TestData.writeZones("zones.parquet", null,
                "POLYGON((106 221, 124 221, 124 239, 106 239, 106 221))",
                "POLYGON((140 180, 200 180, 200 220, 140 220, 140 180))");
        histogram.main(new String[] {TestData.raster(), zones});

        List<GenericRecord> rows = TestData.read("histogram.parquet");
        assertEquals(4, rows.size());
        assertArrayEquals(TestData.histogramOf(21, 21), bins(rows.get(0)));
        assertArrayEquals(TestData.histogramOf(21, 22, 23, 24), bins(rows.get(1)));
        assertArrayEquals(TestData.histogramOf(1, 11), bins(rows.get(2)));
        assertArrayEquals(TestData.histogramOf(24, 25, 34, 35), bins(rows.get(3)));
    }

    @Test
    void zonesWithoutRowsGiveNoRows() throws Exception {
        // A zones file with no rows must still give an output file with no rows.
        histogram.main(new String[] {TestData.raster(), TestData.writeZones("no-zones.parquet", null)});

        assertEquals(0, TestData.read("histogram.parquet").size());
    }

    private static long[] bins(GenericRecord row) {
        long[] bins = new long[256];
        for (int i = 0; i < bins.length; i++) {
            bins[i] = (Long) row.get("Type_" + i);
        }
        return bins;
    }
}
