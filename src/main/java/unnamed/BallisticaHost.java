package unnamed;

/** Marker for the context that the bridge tasks act on; they cast it to BallisticaContext. */
public interface BallisticaHost {
}
