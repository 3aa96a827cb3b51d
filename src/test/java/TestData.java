import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.avro.Schema;
import org.apache.avro.generic.GenericData;
import org.apache.avro.generic.GenericRecord;
import org.apache.parquet.avro.AvroParquetReader;
import org.apache.parquet.avro.AvroParquetWriter;
import org.apache.parquet.hadoop.ParquetReader;
import org.apache.parquet.hadoop.ParquetWriter;
import org.apache.parquet.io.LocalInputFile;

/**
 * The test raster, and the Parquet files that the programs read and write.
 */
class TestData {

    /**
     * A GeoTIFF made with GDAL: 6 × 4 pixels of 10 × 10 from (100, 200) to (160, 240). Band 0,
     * rows from the north: 21 21 22 22 23 23 / 21 21 22 22 23 23 / 24 24 0 0 21 22 /
     * 24 24 0 0 23 24. Band 1 holds 10 × row + column, so its histogram names the pixels counted.
     */
    static String raster() throws Exception {
        return Paths.get(TestData.class.getResource("/raster.tif").toURI()).toString();
    }

    /** Writes one row per WKT geometry, with a CT column when correctionTerms is given. */
    static String writeZones(String file, double[] correctionTerms, String... wkts) throws IOException {
        String fields = "{\"name\":\"geometry_wkt\",\"type\":\"string\"}"
                + (correctionTerms == null ? "" : ",{\"name\":\"CT\",\"type\":\"double\"}");
        Schema schema = new Schema.Parser().parse("{\"type\":\"record\",\"name\":\"zone\",\"fields\":[" + fields + "]}");
        try (ParquetWriter<GenericData.Record> writer = AvroParquetWriter.<GenericData.Record>builder(
                OutputFile.nioPathToOutputFile(Paths.get(file))).withSchema(schema).build()) {
            for (int i = 0; i < wkts.length; i++) {
                GenericData.Record record = new GenericData.Record(schema);
                record.put("geometry_wkt", wkts[i]);
                if (correctionTerms != null) {
                    record.put("CT", correctionTerms[i]);
                }
                writer.write(record);
            }
        }
        return Paths.get(file).toAbsolutePath().toString();
    }

    /** Reads generic records, though the schema's record name is also a class of the program. */
    static List<GenericRecord> read(String file) throws IOException {
        List<GenericRecord> rows = new ArrayList<>();
        try (ParquetReader<GenericRecord> reader = AvroParquetReader.<GenericRecord>builder(
                new LocalInputFile(Paths.get(file))).withDataModel(GenericData.get()).build()) {
            for (GenericRecord row = reader.read(); row != null; row = reader.read()) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The 256 bins that count the given sample values. */
    static long[] histogramOf(int... values) {
        long[] bins = new long[256];
        for (int value : values) {
            bins[value]++;
        }
        return bins;
    }
}
