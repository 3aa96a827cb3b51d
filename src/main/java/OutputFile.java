import java.io.IOException;
import java.nio.file.Path;

import org.apache.parquet.io.LocalOutputFile;
import org.apache.parquet.io.PositionOutputStream;

/**
 * Gives the Parquet writers a local file to write to.
 */
public class OutputFile {

    /**
     * Returns a Parquet output file that writes the given local file, replacing an older file of
     * that name.
     */
    public static org.apache.parquet.io.OutputFile nioPathToOutputFile(Path file) {
        return new LocalOutputFile(file) {
            @Override
            public PositionOutputStream create(long blockSizeHint) throws IOException {
                return createOrOverwrite(blockSizeHint);
            }
        };
    }
}
