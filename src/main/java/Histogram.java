/**
 * Counts, per band, the samples of each 8-bit value.
 */
public class Histogram implements Collector {
    public long[][] histogram;

    private boolean invalid;

    /**
     * Initializes all counters, 256 bins per band.
     * @param bands the number of bands in the input data sample.
     */
    public void setNumBands(int bands) {
        histogram = new long[bands][256];
    }

    public void collect(int x, int y, int[] sampleValue) {
        for (int band = 0; band < sampleValue.length; band++) {
            histogram[band][sampleValue[band]]++;
        }
    }

    public void collect(int x, int y, int width, int height, int[] values) {
        // values are band-interleaved: the band index cycles fastest
        int numOfDataValues = histogram.length * width * height;
        for (int i = 0; i < numOfDataValues; i++) {
            histogram[i % histogram.length][values[i]]++;
        }
    }

    public void accumulate(Collector c) {
        Histogram otherHistogram = (Histogram) c;
        for (int band = 0; band < histogram.length; band++) {
            for (int value = 0; value < histogram[band].length; value++) {
                histogram[band][value] += otherHistogram.histogram[band][value];
            }
        }
        invalid = invalid || otherHistogram.invalid;
    }

    public int getNumBands() {
        return histogram.length;
    }

    public void invalidate() {
        invalid = true;
    }

    public boolean isValid() {
        return !invalid;
    }
}
