// Stands in for GeoTools' Envelope2D, which no registry here serves: a rectangle in world
// coordinates.
package org.geotools.geometry;

import java.awt.geom.Rectangle2D;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class Envelope2D extends Rectangle2D.Double {

    public Envelope2D(CoordinateReferenceSystem crs, double x, double y, double width, double height) {
        super(x, y, width, height);
    }
}
