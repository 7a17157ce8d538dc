package unnamed;

public final class SourceHolder {
    public final TrackSource source;

    /**
     * The int argument is ignored, and only the track source is kept.
     */
    public SourceHolder(TrackSource trackSource, int i) {
        this.source = trackSource;
    }
}
