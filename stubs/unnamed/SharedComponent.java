// Stand-in for an outside-library type that AdsUtils' static fields build on its first use.
package unnamed;

public interface SharedComponent {
}
