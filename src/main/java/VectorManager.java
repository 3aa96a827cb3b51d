import com.vividsolutions.jts.geom.Geometry;

import java.io.IOException;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Used to read and write vector objects
 */

public interface VectorManager {

    /**
     * Returns all of the feature in the vector
     * @return A simple feature collection
     * @throws IOException
     */
    public SimpleFeatureCollection getAllFeatures() throws IOException;

    /**
     * Gets the coordinate reference system for the vector
     * @return A Coordinate Reference System
     * @throws FactoryException
     */
    public CoordinateReferenceSystem getCRS() throws FactoryException;

    /**
     * Closes the vector connection
     * @throws IOException
     */
    public void close() throws IOException;

    /**
     * Searches the vector for features meeting the search criteria
     * @param searchCol The column to search
     * @param searchString The value to use for searching
     * @return A simple feature collection
     * @throws IOException
     */
    public SimpleFeatureCollection search(String searchCol, String searchString) throws IOException;

    /**
     * Searches for a geometry based on a column name and search string
     * @param searchCol The column to use for searching
     * @param searchString The value to search for
     * @return A geometry
     * @throws IOException
     */
    public Geometry getGeom(String searchCol, String searchString) throws IOException;

    /**
     * Gets all geometry for a vector
     * @return Geometry array
     * @throws IOException
     */
    public Geometry[] getAllGeom() throws IOException;
}
