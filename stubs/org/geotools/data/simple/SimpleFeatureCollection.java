// Stands in for GeoTools' SimpleFeatureCollection, which no registry here serves: a type only.
package org.geotools.data.simple;

public interface SimpleFeatureCollection {
}
