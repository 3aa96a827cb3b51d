/*
 * Runs the interpolate program with two weighted sources, two targets and a weights table. It
 * checks for one output row per target and band, listed target by target, with the estimate in
 * Attribute.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.avro.generic.GenericRecord;
import org.junit.jupiter.api.Test;

class InterpolateMainTest {

    @Test
    void writesEachTargetsEstimatePerBand() throws Exception {
        // the west and east halves of the raster
        String sources = TestData.writeZones("sources.parquet", new double[] {2, 0.5},
                "POLYGON((100 200, 130 200, 130 240, 100 240, 100 200))",
                "POLYGON((130 200, 160 200, 160 240, 130 240, 130 200))");
        // columns 2–3 of rows 0–2, across both halves; columns 1–2 of rows 2–3, touching the east
        String targets = TestData.writeZones("targets.parquet", null,
                "POLYGON((120 210, 140 210, 140 240, 120 240, 120 210))",
                "POLYGON((110 200, 130 200, 130 220, 110 220, 110 200))");
        // each sample value weighs its own value
        List<String> lines = new ArrayList<>(List.of("weights"));
        for (int value = 0; value < 256; value++) {
            lines.add(Integer.toString(value));
        }
        // The CSV has a "weights" header and then one weight per sample value from 0 to 255 in
        // order, so row v after the header weighs value v.
        Path weights = Files.write(Paths.get("weights.csv"), lines);
        interpolate.main(new String[] {TestData.raster(), sources, targets, weights.toString()});

        List<GenericRecord> rows = TestData.read("interpolate.parquet");
        // For each band, the expected estimate sums, over the sources, the source's CT times the
        // weights of the pixels lying in both the target and that source. Target 1 gets nothing
        // from the east half, since the shared edge at x = 130 holds no pixel centre.
        assertEquals(4, rows.size());
        // target 0: band 0, 2 × (22 + 22 + 0) + 0.5 × (22 + 22 + 0); band 1, 2 × (2 + 12 + 22) + 0.5 × (3 + 13 + 23)
        assertRow(0, 110.0, rows.get(0));
        assertRow(0, 91.5, rows.get(1));
        // target 1: band 0, 2 × (24 + 0 + 24 + 0); band 1, 2 × (21 + 22 + 31 + 32)
        assertRow(1, 96.0, rows.get(2));
        assertRow(1, 212.0, rows.get(3));
    }

    private static void assertRow(long target, double attribute, GenericRecord row) {
        assertEquals(target, row.get("target"));
        assertEquals(attribute, (Double) row.get("Attribute"), 1e-9);
    }
}
