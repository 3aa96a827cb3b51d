/**
 * Declares a per-band counter that is sized by band count, fed single pixels or runs of samples,
 * merged with other collectors, and flagged invalid.
 */
public interface Collector {
    public void setNumBands(int numBands);

    public void collect(int bandNum, int x, int[] dataValue);

    public void collect(int bandNum, int x, int runlength, int sampleModelTranslateX,
                        int[] runlengthDataValue);

    /**
     * Statistics casts the argument to Statistics, so mixing collector types fails; the result
     * stays invalid if either side was invalid.
     */
    public void accumulate(Collector c);

    public int getNumBands();

    public void invalidate();

    public boolean isValid();
}
