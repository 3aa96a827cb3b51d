// Stands in for GeoTools' GeoTiffReader, which no registry here serves: reads a north-up GeoTIFF
// with the JDK's ImageIO TIFF reader and places it from its ModelPixelScale and ModelTiepoint tags.
package org.geotools.gce.geotiff;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.GeoTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.stream.ImageInputStream;

import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.geometry.Envelope2D;
import org.opengis.parameter.GeneralParameterValue;

public class GeoTiffReader {
    private final Object input;

    public GeoTiffReader(Object input) {
        this.input = input;
    }

    public GridCoverage2D read(GeneralParameterValue[] parameters) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
        try (ImageInputStream stream = ImageIO.createImageInputStream(input)) {
            reader.setInput(stream);
            TIFFDirectory directory = TIFFDirectory.createFromMetadata(reader.getImageMetadata(0));
            double[] scale = directory.getTIFFField(GeoTIFFTagSet.TAG_MODEL_PIXEL_SCALE).getAsDoubles();
            double[] tiepoint = directory.getTIFFField(GeoTIFFTagSet.TAG_MODEL_TIE_POINT).getAsDoubles();
            BufferedImage image = reader.read(0);
            // The tiepoint ties raster point (I, J) to world point (X, Y); rows run southward.
            double minX = tiepoint[3] - tiepoint[0] * scale[0];
            double maxY = tiepoint[4] + tiepoint[1] * scale[1];
            double width = image.getWidth() * scale[0];
            double height = image.getHeight() * scale[1];
            return new GridCoverage2D(image, new Envelope2D(null, minX, maxY - height, width, height));
        } finally {
            reader.dispose();
        }
    }
}
