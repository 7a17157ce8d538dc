// Stand-in for the Tasks API's main-thread executor; the stand-in tasks call listeners directly.
package unnamed;

public final class MainExecutor {
}
