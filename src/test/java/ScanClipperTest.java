/*
 * Checks ScanClipper against the test raster through band 1, whose value 10 × row + column names
 * each pixel counted. It covers plain, holed, multi-part and off-raster zones, and histinter's
 * clipping of sources to a target.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTReader;

import org.junit.jupiter.api.Test;

class ScanClipperTest {

    @Test
    void histogramCountsThePixelsWhoseCentresLieInside() throws Exception {
        Geometry[] zones = geometries(
                // partly covers columns 0–2 of rows 0–1, but holds only column 1's centres
                "POLYGON((106 221, 124 221, 124 239, 106 239, 106 221))",
                // the whole raster less a hole over columns 1–2 of rows 1–2
                "POLYGON((100 200, 160 200, 160 240, 100 240, 100 200),(110 210, 130 210, 130 230, 110 230, 110 210))",
                "MULTIPOLYGON(((100 230, 110 230, 110 240, 100 240, 100 230)),((150 200, 160 200, 160 210, 150 210, 150 200)))",
                // partly off the raster, and wholly off it
                "POLYGON((140 180, 200 180, 200 220, 140 220, 140 180))",
                "POLYGON((300 300, 310 300, 310 310, 300 310, 300 300))");
        Histogram[] results = new ScanClipper().histogram(zones, new GeoToolsRasterManager(TestData.raster()), new Histogram[zones.length]);

        // Columns follow from pixel centres: zone 0 spans x 106 to 124, so its first column is
        // ceil(0.6 − 0.5) = 1 and its last column is floor(2.4 − 0.5) = 1.
        assertArrayEquals(TestData.histogramOf(1, 11), results[0].histogram[1]);
        // The hole covers the centres of pixels 11, 12, 21 and 22, so 20 of the 24 pixels remain.
        assertArrayEquals(TestData.histogramOf(0, 1, 2, 3, 4, 5, 10, 13, 14, 15, 20, 23, 24, 25, 30, 31, 32, 33, 34, 35),
                results[1].histogram[1]);
        assertArrayEquals(TestData.histogramOf(0, 35), results[2].histogram[1]);
        assertArrayEquals(TestData.histogramOf(24, 25, 34, 35), results[3].histogram[1]);
        // For the zone wholly off the raster, the first row max(0, ceil(−7.5)) = 0 exceeds the
        // last row min(3, floor(−6.5)) = −7, so no row is scanned and every bin stays zero.
        assertArrayEquals(TestData.histogramOf(), results[4].histogram[1]);
    }

    @Test
    void histinterCountsEachSourcesShareInsideTheTarget() throws Exception {
        Geometry[] geometries = geometries(
                // the target: columns 0–2 of rows 0–1
                "POLYGON((100 220, 130 220, 130 240, 100 240, 100 220))",
                // a source over columns 2–5, and one that only touches the target
                "POLYGON((120 200, 160 200, 160 240, 120 240, 120 200))",
                "POLYGON((130 200, 160 200, 160 240, 130 240, 130 200))");
        Histogram[] results = new ScanClipper().histinter(geometries, new GeoToolsRasterManager(TestData.raster()), new Histogram[geometries.length]);

        assertArrayEquals(TestData.histogramOf(0, 1, 2, 10, 11, 12), results[0].histogram[1]);
        assertArrayEquals(TestData.histogramOf(2, 12), results[1].histogram[1]);
        // The touching source leaves only the edge at x = 130, where a run would give a first
        // column of ceil(2.5) = 3, beyond the last column floor(2.5) = 2.
        assertArrayEquals(TestData.histogramOf(), results[2].histogram[1]);
    }

    private static Geometry[] geometries(String... wkts) throws Exception {
        Geometry[] geometries = new Geometry[wkts.length];
        for (int i = 0; i < wkts.length; i++) {
            geometries[i] = new WKTReader().read(wkts[i]);
        }
        return geometries;
    }
}
