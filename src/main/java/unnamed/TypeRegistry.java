/*
 * Builds a shared TypeAdapterRegistry once, at class load, from a map that ties seven types to
 * their adapter singletons. The registry also receives a hierarchy map, Defaults.fallback and the
 * value 0x9.
 */
package unnamed;

import java.util.HashMap;

public abstract class TypeRegistry {

    public static final TypeAdapterRegistry registry;

    static {
        HashMap classes = new HashMap<>();
        HashMap hierarchy = new HashMap<>();

        var defaultDecoder = Defaults.fallback;
        classes.put(TypeRegistry.class, Adapter2.INSTANCE); 	hierarchy.remove(TypeRegistry.class);
        classes.put(Serializable2.class, Adapter5.INSTANCE); 	hierarchy.remove(Serializable2.class);
        classes.put(Comparable2.class, Adapter4.INSTANCE);	hierarchy.remove(Comparable2.class);
        classes.put(Parcelable2.class, Adapter.INSTANCE); 	hierarchy.remove(Parcelable2.class);
        classes.put(Closeable2.class, Adapter7.INSTANCE); 	hierarchy.remove(Closeable2.class);
        classes.put(Iterable2.class, Adapter6.INSTANCE); 	hierarchy.remove(Iterable2.class);
        classes.put(Cloneable2.class, Adapter3.INSTANCE); 	hierarchy.remove(Cloneable2.class);

        // Both maps are copied into new HashMaps before being handed over, so the registry does
        // not share the local builder maps.
        registry = new TypeAdapterRegistry(new HashMap<>(classes), new HashMap<>(hierarchy), defaultDecoder, 0x9);
    }
}
