// Stand-in for the Tasks API's executors holder.
package unnamed;

public final class MainExecutors {
    public static final MainExecutor MAIN = new MainExecutor();
}
