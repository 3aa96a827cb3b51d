import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;

import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.gce.geotiff.GeoTiffReader;
import org.geotools.geometry.Envelope2D;

/**
 * Opens a GeoTIFF through GeoTools and gives its pixels and where they lie in world coordinates.
 */
public class GeoToolsRasterManager {
    private final GridCoverage2D coverage;
    private final Raster raster;

    public GeoToolsRasterManager(String path) throws IOException {
        coverage = new GeoTiffReader(new File(path)).read(null);
        raster = coverage.getRenderedImage().getData();
    }

    public int getNumBands() {
        return coverage.getNumSampleDimensions();
    }

    public Raster getRaster() {
        return raster;
    }

    public Envelope2D getEnvelope() {
        return coverage.getEnvelope2D();
    }
}
