/*
 * Estimates one weighted value per raster band for each target geometry, using raster histograms
 * of the source geometries that intersect it, and writes the estimates to a Parquet file. Source
 * geometries and their CT values come from one Parquet file, target geometries from a second, and
 * per-bin weights come from a CSV. For each target, the target and its intersecting sources are
 * clipped together by a ScanClipper. The per-band histograms are then reduced to one number. The
 * wall time of the whole run, reading included, is printed at the end.
 */
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTReader;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.avro.Schema;
import org.apache.avro.generic.GenericData.Record;
import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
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

public class interpolate {

    /**
     * Arguments are read by position: raster source, source Parquet, target Parquet, weights CSV;
     * with fewer than four the run stops with an ArrayIndexOutOfBoundsException.
     */
    public static void main(final String[] args) throws Exception {

        ////////////////start timer////////////////
        long t0;
        t0 = System.nanoTime();
        ////////////////start timer////////////////

        GeoToolsRasterManager rasterManager = new GeoToolsRasterManager(args[0]);

        // These two lists run in parallel, so index i in both comes from the same source row; that
        // is what later pairs an intersecting geometry with its own CT value.
        ArrayList<Geometry> features = new ArrayList<>();
        ArrayList<Double> correction_term = new ArrayList<>();

        WKTReader wktReader = new WKTReader();

        ////////////////read parquet file////////////////////////////////
        Path path = new Path(args[1]);
        Configuration conf = new Configuration();
        ParquetMetadata readFooter = ParquetFileReader.readFooter(conf, path, ParquetMetadataConverter.NO_FILTER);
        MessageType schema = readFooter.getFileMetaData().getSchema();
        ParquetFileReader r = new ParquetFileReader(conf, path, readFooter);

        PageReadStore pages = null;
        // Row groups are read one at a time, and the column positions are looked up again for each
        // group.
        while (null != (pages = r.readNextRowGroup())) {
            final long rows = pages.getRowCount();
            final MessageColumnIO columnIO = new ColumnIOFactory().getColumnIO(schema);
            List<String[]> columnNames = columnIO.getColumnNames();
            final RecordReader<Group> recordReader = columnIO.getRecordReader(pages, new GroupRecordConverter(schema));
            int indexg = -1;
            int indexct = -1;
            // If geometry_wkt or CT is absent, its index stays -1 and the read below fails; with
            // no break here, the last column path holding the name wins.
            for (int i = 0; i < columnNames.size(); i++) {
                for (int j = 0; j < columnNames.get(i).length; j++) {
                    String[] strings = columnNames.get(i);
                    if (strings[j].equals("geometry_wkt")) {
                        indexg = i;
                    }
                    if (strings[j].equals("CT")) {
                        indexct = i;
                    }
                }
            }
            for (int i = 0; i < rows; i++) {
                Group g = recordReader.read();
                // A malformed WKT string throws and ends the whole run.
                features.add(wktReader.read(g.getString(indexg, 0)));
                correction_term.add(g.getDouble(indexct, 0));
            }
        }
        r.close();


        ArrayList<Geometry> features_test = new ArrayList<>();

        path = new Path(args[2]);
        readFooter = ParquetFileReader.readFooter(conf, path, ParquetMetadataConverter.NO_FILTER);
        schema = readFooter.getFileMetaData().getSchema();
        r = new ParquetFileReader(conf, path, readFooter);

        while (null != (pages = r.readNextRowGroup())) {
            final long rows = pages.getRowCount();
            final MessageColumnIO columnIO = new ColumnIOFactory().getColumnIO(schema);
            final List<String[]> columnNames = columnIO.getColumnNames();
            final RecordReader<Group> recordReader = columnIO.getRecordReader(pages, new GroupRecordConverter(schema));
            int indexg = -1;
            for (int i = 0; i < columnNames.size(); i++) {
                for (int j = 0; j < columnNames.get(i).length; j++) {
                    String[] strings = columnNames.get(i);
                    if (strings[j].equals("geometry_wkt")) {
                        indexg = i;
                        // This break leaves only the inner loop, so later columns are still
                        // scanned.
                        break;
                    }
                }
            }
            for (int i = 0; i < rows; i++) {
                Group g = recordReader.read();
                features_test.add(wktReader.read(g.getString(indexg, 0)));
            }
        }
        r.close();

        Reader weights_reader = Files.newBufferedReader(Paths.get(args[3]));
        CSVParser weights_parser = new CSVParser(weights_reader, CSVFormat.DEFAULT
                .withFirstRecordAsHeader()
                .withIgnoreHeaderCase()
                .withTrim());

        ArrayList<Double> weights = new ArrayList<>();
        // Weights keep their file order, and entry k weights bin k of every histogram, so the CSV
        // must have at least as many rows as the histograms have bins.
        for (CSVRecord csvRecord : weights_parser) {
            weights.add(Double.valueOf(csvRecord.get("weights")));
        }

        weights_reader.close();
        weights_parser.close();

        ///////////////Construct geometry arrays for finding the area////////////
        Geometry[] geometries = new Geometry[features.size()];
        for (int iGeometry = 0; iGeometry < features.size(); iGeometry++) {
            geometries[iGeometry] = features.get(iGeometry);
        }

        Geometry[] geometries_test = new Geometry[features_test.size()];
        for (int iGeometry = 0; iGeometry < features_test.size(); iGeometry++) {
            geometries_test[iGeometry] = features_test.get(iGeometry);
        }

        String currentDirectory = System.getProperty("user.dir");
        // The property is set before the writer is built below.
        System.setProperty("hadoop.home.dir", currentDirectory);

        // A relative path, so the output lands in the working directory.
        java.nio.file.Path path2 = Paths.get("interpolate.parquet");
        // Each output row pairs a target's position in the target file with one band's estimate.
        String schemaStringw = "{\"type\": \"record\","
                + "\"name\":\"interpolate\","
                + "\"doc\":\"histogram\","
                + "\"fields\":[{\"name\":\"target\",\"type\":\"long\"},{\"name\":\"Attribute\",\"type\":\"double\"}]}";
        ParquetWriter<Record> writer1 = null;
        Schema schemaw1 = new Schema.Parser().parse(schemaStringw);

        writer1 = AvroParquetWriter.<Record>builder(OutputFile.nioPathToOutputFile(path2)).
                withSchema(schemaw1).withCompressionCodec(CompressionCodecName.SNAPPY).withValidation(false).withDictionaryEncoding(false).build();


        for (int g = 0; g < geometries_test.length; g++) {

            ArrayList<Geometry> Overlapping_geom = new ArrayList<>();
            ArrayList<Double> Overlapping_correction = new ArrayList<>();
            ArrayList<Long> Overlapping_index = new ArrayList<>();

            // The target geometry itself comes first, with no correction weight
            Overlapping_geom.add(geometries_test[g]);
            Overlapping_correction.add(0.0);
            Overlapping_index.add((long) -1);

            // Every source is tested against every target, so the cost grows as targets times
            // sources.
            for (int i = 0; i < geometries.length; i++) {
                if (geometries[i].intersects(geometries_test[g])) {
                    Overlapping_geom.add(geometries[i]);
                    Overlapping_correction.add(correction_term.get(i));
                    Overlapping_index.add((long) i);
                }
            }

            Geometry[] overlap_geom = new Geometry[Overlapping_geom.size()];
            for (int i = 0; i < Overlapping_geom.size(); i++) {
                overlap_geom[i] = Overlapping_geom.get(i);
            }

            // Entry j of the results lines up with overlap_geom[j] and
            // Overlapping_correction.get(j); entry 0 is the target itself, whose 0.0 factor drops
            // its histogram from the sum.
            Histogram[] finalResults = new Histogram[overlap_geom.length];
            Clipper clipper = new ScanClipper();
            finalResults = clipper.histinter(overlap_geom, rasterManager, finalResults);

            // One record per band per target, so 3 targets and 2 bands give 6 rows with target
            // values 0, 0, 1, 1, 2, 2.
            for (int i = 0; i < rasterManager.getNumBands(); i++) {
                double estimate = 0;
                Record record1 = new Record(schemaw1);
                record1.put("target", g);
                // Example: a source with band histogram [2, 3], weights [10, 1] and CT 0.5 adds
                // (2*10 + 3*1) * 0.5 = 11.5; a second source adding 4.0 makes the estimate 15.5.
                for (int j = 0; j < finalResults.length; j++) {
                    double temp = 0.0;
                    for (int k = 0; k < finalResults[j].histogram[i].length; k++) {
                        temp = temp + finalResults[j].histogram[i][k] * weights.get(k);
                    }
                    temp = temp * Overlapping_correction.get(j);
                    estimate = estimate + temp;
                }
                record1.put("Attribute", estimate);
                writer1.write(record1);

            }

        }

        // Closing the writer finishes the Parquet file; until then the output is not complete.
        writer1.close();
        ////////////////end timer////////////////
        long t1;
        t1 = System.nanoTime();

        // Nanoseconds are divided by 1e9, so 2,500,000,000 ns prints as 2.5 seconds.
        System.out.println("Total Time to interpolate from data: " + ((t1 - t0) / 1e9) + " seconds");
        ////////////////end timer////////////////

    }


}
