// Stand-in for AdMob's remote response info.
package unnamed;

public interface ResponseInfoRemote {
}
