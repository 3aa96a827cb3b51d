import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.util.LinearComponentExtracter;

import java.awt.image.Raster;

import org.geotools.geometry.Envelope2D;

/**
 * Clips by scan lines: along each raster row, the pixels whose centres lie inside a geometry form
 * runs, and each run's band-interleaved samples go to that geometry's Histogram.
 */
public class ScanClipper implements Clipper {

    public Histogram[] histogram(Geometry[] geometries, GeoToolsRasterManager rasterManager, Histogram[] results) {
        Raster raster = rasterManager.getRaster();
        Envelope2D extent = rasterManager.getEnvelope();
        double pixelWidth = extent.getWidth() / raster.getWidth();
        double pixelHeight = extent.getHeight() / raster.getHeight();
        GeometryFactory factory = new GeometryFactory();

        for (int g = 0; g < geometries.length; g++) {
            results[g] = new Histogram();
            results[g].setNumBands(rasterManager.getNumBands());
            // Only the rows whose centres lie within the geometry's envelope
            Envelope bounds = geometries[g].getEnvelopeInternal();
            int firstRow = Math.max(0, (int) Math.ceil((extent.getMaxY() - bounds.getMaxY()) / pixelHeight - 0.5));
            int lastRow = Math.min(raster.getHeight() - 1, (int) Math.floor((extent.getMaxY() - bounds.getMinY()) / pixelHeight - 0.5));

            for (int row = firstRow; row <= lastRow; row++) {
                double y = extent.getMaxY() - (row + 0.5) * pixelHeight;
                LineString scanLine = factory.createLineString(new Coordinate[] {
                        new Coordinate(extent.getMinX(), y), new Coordinate(extent.getMaxX(), y)});
                for (Object piece : LinearComponentExtracter.getLines(geometries[g].intersection(scanLine))) {
                    // The columns whose centres lie on this piece of the scan line form one run
                    Envelope run = ((Geometry) piece).getEnvelopeInternal();
                    int firstColumn = Math.max(0, (int) Math.ceil((run.getMinX() - extent.getMinX()) / pixelWidth - 0.5));
                    int lastColumn = Math.min(raster.getWidth() - 1, (int) Math.floor((run.getMaxX() - extent.getMinX()) / pixelWidth - 0.5));
                    if (firstColumn <= lastColumn) {
                        int runLength = lastColumn - firstColumn + 1;
                        int[] values = raster.getPixels(firstColumn, row, runLength, 1, (int[]) null);
                        results[g].collect(firstColumn, row, runLength, 1, values);
                    }
                }
            }
        }
        return results;
    }

    public Histogram[] histinter(Geometry[] geometries, GeoToolsRasterManager rasterManager, Histogram[] results) {
        // Each source is cut to its part inside the target, geometries[0]
        Geometry[] parts = new Geometry[geometries.length];
        parts[0] = geometries[0];
        for (int k = 1; k < geometries.length; k++) {
            parts[k] = geometries[0].intersection(geometries[k]);
        }
        return histogram(parts, rasterManager, results);
    }
}
