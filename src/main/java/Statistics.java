/**
 * Counts, per band, the samples equal to 21, 22, 23 and 24, plus every sample seen.
 */
public class Statistics implements Collector {
    public long[]	type21;
    public long[]	type22;
    public long[]	type23;
    public long[]	type24;
	public long[]   total;
	
    private boolean invalid;
    
	public String toString() {
		return String
			.format(
				"{type21[0]: %d, type22[0]: %d, type23[0]: %d, type24[0]: %d, total[0]: %d }",
				type21[0], type22[0], type23[0], type24[0], total[0]);
	}

    /**
     * Initializes all counters.
     * 
     * Should be called once before any operations are performed with
     * collect().
     * @param bands the number of bands in the input data sample.
     */
	public void setNumBands(int bands) {
        // All arrays start at zero, so calling this again discards earlier counts; getNumBands
        // reads type21's length.
        type21 = new long[bands];
        type22 = new long[bands];
        type23 = new long[bands];
        type24 = new long[bands];
		total = new long[bands];
    }

    /**
     * Updates counts for a single pixel sample.
     * 
     * Increments any relevant counts and the total count.
     * @param sampleValue the pixel (sample) value being processed.
     */
	public void collect(int x, int y, int[] sampleValue) {
        // The band count comes from the sample, so it must not exceed the count given to
        // setNumBands.
        for(int band = 0;band < sampleValue.length;band++) {
            if(sampleValue[band] == 21)
                type21[band]++;

            if(sampleValue[band] == 22)
                type22[band]++;

            if(sampleValue[band] == 23)
                type23[band]++;

            if(sampleValue[band] == 24)
                type24[band]++;

            total[band]++;
        }
    }

    public void collect(int x, int y, int width, int height, int[] values) {
        // values are band-interleaved: the band index cycles fastest
        int numOfDataValues = type21.length * width * height;
        for (int i=0; i< numOfDataValues; i++) {
            int j = i % type21.length;
            if (values[i] == 21)
                type21[j]++;
            if (values[i] == 22)
                type22[j]++;
            if (values[i] == 23)
                type23[j]++;
            if (values[i] == 24)
                type24[j]++;
            total[j]++;
        }
    }

    /**
     * Adds the given statistics to the current one.
     * 
     * It is used to combine information from multiple sources.
     * The argument Statistics should have the same number of bands
     * as the current one.
     * @param c Statistics to be combined with.
     */
    public void accumulate(Collector c) {
        Statistics otherStats = (Statistics)c;
        // Loops over this object's bands, so c must be a Statistics with at least as many bands.
        for(int band = 0;band < type21.length;band++) {
            type21[band] += otherStats.type21[band];
            type22[band] += otherStats.type22[band];
            type23[band] += otherStats.type23[band];
            type24[band] += otherStats.type24[band];

            total[band] += otherStats.total[band];
        }
        // Once either side is invalid, the merged result stays invalid.
        invalid = invalid || otherStats.invalid;
    }

	public int getNumBands() { return type21.length; };

    public void invalidate() {
        invalid = true;
    }

    public boolean isValid() {
        return !invalid;
    }
}
