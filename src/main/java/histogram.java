import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTReader;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.avro.Schema;
import org.apache.avro.generic.GenericData;
import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.Path;
import org.apache.parquet.avro.AvroParquetWriter;
import org.apache.parquet.column.page.PageReadStore;
import org.apache.parquet.example.data.Group;
import org.apache.parquet.example.data.simple.convert.GroupRecordConverter;
import org.apache.parquet.format.converter.ParquetMetadataConverter;
import org.apache.parquet.hadoop.ParquetFileReader;
import org.apache.parquet.hadoop.ParquetWriter;
import org.apache.parquet.hadoop.metadata.CompressionCodecName;
import org.apache.parquet.hadoop.metadata.ParquetMetadata;
import org.apache.parquet.io.ColumnIOFactory;
import org.apache.parquet.io.MessageColumnIO;
import org.apache.parquet.io.RecordReader;
import org.apache.parquet.schema.MessageType;

/**
 * Reads WKT geometries, computes a raster histogram for each, and writes one Parquet row per band
 * per geometry.
 */
public class histogram {

    /**
     * Given a raster and a Parquet file of WKT geometries, this method writes
     * the per-geometry histograms to histogram.parquet.
     *
     * @param args - Command-line arguments:
     *
     *             <pre>
     *             args[0] - Path to Raster
     *             args[1] - Path to Parquet file with a geometry_wkt column
     * </pre>
     */

    public static void main(String[] args) throws Exception {

        long t0 = System.nanoTime();

        // Create a raster manager for your raster.
        GeoToolsRasterManager rasterManager = new GeoToolsRasterManager(args[0]);

        ArrayList<Geometry> features = new ArrayList<Geometry>();
        WKTReader wktReader = new WKTReader();

        Path path = new Path(args[1]);
        Configuration conf = new Configuration();
        // The footer supplies the schema used to decode every row group below.
        ParquetMetadata readFooter = ParquetFileReader.readFooter(conf, path, ParquetMetadataConverter.NO_FILTER);
        MessageType schema = readFooter.getFileMetaData().getSchema();

        ParquetFileReader r = new ParquetFileReader(conf, path, readFooter);
        PageReadStore pages = null;

        // readNextRowGroup returns null after the last row group.
        while (null != (pages = r.readNextRowGroup())) {
            final long rows = pages.getRowCount();
            final MessageColumnIO columnIO = new ColumnIOFactory().getColumnIO(schema);
            List<String[]> columnNames = columnIO.getColumnNames();
            final RecordReader<Group> recordReader = columnIO.getRecordReader(pages, new GroupRecordConverter(schema));

            // A column matches if any segment of its path is geometry_wkt, and the last match
            // wins; with no match indexg stays -1.
            int indexg = -1;
            for(int i=0; i<columnNames.size(); i++) {
                for(int j=0; j <columnNames.get(i).length; j++) {
                    String[] strings = columnNames.get(i);
                    if(strings[j].equals("geometry_wkt")) {
                        indexg = i;
                    }
                }
            }

            // Reads exactly the group's row count, so features keeps the file's row order.
            for (int i = 0; i < rows; i++) {
                final Group g = recordReader.read();
                features.add(wktReader.read(g.getString(indexg,0)));
            }
        }
        r.close();

        String currentDirectory = System.getProperty("user.dir");
        System.setProperty("hadoop.home.dir", currentDirectory);

        Clipper clipper = new ScanClipper();

        // iterate the features in chunks of numGeom
        int numGeom = 5000;
        // With 12001 features this gives ceil(2.4002) = 3 chunks of 5000, 5000 and 2001; with
        // none, no chunks and no output rows.
        int geometryPartitions = (int) Math.ceil(features.size() / (double) numGeom);
        Histogram[][] finalResults = new Histogram[geometryPartitions][];

        for (int igeom = 0; igeom < geometryPartitions; igeom++) {

            int startGeom = igeom * numGeom;
            int endGeom = Math.min((igeom + 1) * numGeom, features.size());
            finalResults[igeom] = new Histogram[endGeom - startGeom];

            // collect up to numGeom geometries at a time
            Geometry[] geometries = new Geometry[endGeom - startGeom];
            for (int iGeometry = startGeom; iGeometry < endGeom; iGeometry++) {
                geometries[iGeometry - startGeom] = features.get(iGeometry);
            }

            // The histogram call's return value replaces the array passed in.
            finalResults[igeom] = clipper.histogram(geometries, rasterManager, finalResults[igeom]);

        }

        // Create a Parquet file writer
        ParquetWriter<GenericData.Record> writer = null;

        // Dynamically create the Avro schema
        String schemaJson = "{\"type\": \"record\"," +
                "\"name\":\"profiled_df\"," +
                "\"doc\":\"histogram\",\"fields\":[";

        // Builds 256 long fields, Type_0 to Type_255, with a comma between fields and the closing
        // brackets after the last.
        for (int i = 0; i < 256; i++) {
            schemaJson += "{\"name\":" + "\"" + "Type_" + i + "\"" + ",\"type\":\"long\"}";
            if (i != 255) {
                schemaJson += ",";
            } else {
                schemaJson += "]}";
            }
        }

        // Create a Path for the output Parquet file using nio.Path
        java.nio.file.Path outputPath = Paths.get("histogram.parquet");
        Schema wschema = new Schema.Parser().parse(schemaJson);

        try {


            // Build the Avro writer
            writer = AvroParquetWriter.<GenericData.Record>builder(OutputFile.nioPathToOutputFile(outputPath))
                    .withSchema(wschema)
                    .withCompressionCodec(CompressionCodecName.SNAPPY)
                    .withValidation(false)
                    .withDictionaryEncoding(false)
                    .build();

            // Rows are band-major: every geometry for band 0, then every geometry for band 1, so a
            // row's index is band * features.size() + geometry index.
            for (int i = 0; i < rasterManager.getNumBands(); i++) {
                for (int j = 0; j < finalResults.length; j++) {
                    for (int k = 0; k < finalResults[j].length; k++) {
                        // Create a Record instance in Avro
                        GenericData.Record record = new GenericData.Record(wschema);

                        // Set values in the record based on your finalResults structure
                        for (int l = 0; l < finalResults[j][k].histogram[i].length; l++) {
                            // Bin l goes to field Type_l, so a histogram fits the schema only with
                            // at most 256 bins.
                            String type = "Type_" + l;
                            record.put(type, finalResults[j][k].histogram[i][l]);
                        }

                        // Write the Avro record to the Parquet file
                        writer.write(record);
                    }
                }
            }

        } catch (IOException e) {
            // A write error ends the program, so no timing line reports a missing file as done.
            throw e;
        } finally {
            // Close the ParquetWriter
            if (writer != null) {
                try {
                    // Closing writes the Parquet footer, without which the file cannot be read.
                    writer.close();
                } catch (IOException e) {
                    throw e;
                }
            }
        }

        long t1 = System.nanoTime();
        // The elapsed time covers reading, clipping and writing, in seconds.
        System.out.println("Total Time to compute and output Zonal Statistics from data: " + (t1 - t0) / 1e9 + " seconds");
    }
}
