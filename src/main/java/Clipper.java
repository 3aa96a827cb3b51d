import com.vividsolutions.jts.geom.Geometry;

/**
 * Clips geometries against a raster; each call fills and returns results, one Histogram per
 * geometry in the same order.
 */
public interface Clipper {
    public Histogram[] histogram(Geometry[] geometries, GeoToolsRasterManager rasterManager, Histogram[] results);

    /**
     * results[0] counts the pixels inside geometries[0]; results[k] those inside both
     * geometries[0] and geometries[k].
     */
    public Histogram[] histinter(Geometry[] geometries, GeoToolsRasterManager rasterManager, Histogram[] results);
}
