// Stands in for GeoTools' GridCoverage2D, which no registry here serves: an image and the world
// envelope it covers.
package org.geotools.coverage.grid;

import java.awt.image.RenderedImage;

import org.geotools.geometry.Envelope2D;

public class GridCoverage2D {
    private final RenderedImage image;
    private final Envelope2D envelope;

    public GridCoverage2D(RenderedImage image, Envelope2D envelope) {
        this.image = image;
        this.envelope = envelope;
    }

    public RenderedImage getRenderedImage() {
        return image;
    }

    public int getNumSampleDimensions() {
        return image.getSampleModel().getNumBands();
    }

    public Envelope2D getEnvelope2D() {
        return envelope;
    }
}
