/*
 * Callable that loads cluster 1 through the source's ConfigLoader, with behavior chosen by the
 * type byte. Type 0 resolves the catalog, options and root files for the cluster's name under the
 * loader's base directory and returns them as a LoadedConfig, or reports and returns null when no
 * cluster loads. Any other type returns the loaded cluster or, failing that, the default
 * ClusterProto, so it never yields null.
 */
package unnamed;

import java.io.File;
import java.util.concurrent.Callable;

public final class ConfigLoadCallable implements Callable {
  public final byte type;
  public final ConfigSource source;

  public ConfigLoadCallable(ConfigSource source, byte type) {
    this.type = type;
    this.source = source;
  }

  @Override
  public final Object call() {
    switch (type) {
      case 0: {
        ConfigSource holder = source;
        ConfigLoader loader = holder.loader;
        ClusterProto cluster = loader.loadCluster(1);
        if (cluster == null) {
          loader.reporter.report(15315);
          return null;
        }
        String key = cluster.getMetadata().getName();
        File catalogFile = FileLocator.resolve(key, "pcam.jar", loader.getBaseDir());
        // getClass() throws NullPointerException if resolve returned null, failing fast before
        // exists() or the LoadedConfig constructor.
        catalogFile.getClass();
        // "pcam.jar" is preferred, and the plain "pcam" path is used only when it does not exist
        // on disk.
        if (!catalogFile.exists()) {
          catalogFile = FileLocator.resolve(key, "pcam", loader.getBaseDir());
          catalogFile.getClass();
        }
        File optionsFile = FileLocator.resolve(key, "pcopt", loader.getBaseDir());
        optionsFile.getClass();
        File rootFile = FileLocator.resolve(key, "", loader.getBaseDir());
        rootFile.getClass();
        return new LoadedConfig(cluster.getMetadata(), catalogFile, rootFile, optionsFile);
      }
      default: {
        ConfigSource holder = source;
        ConfigLoader loader = holder.loader;
        ClusterProto cluster = loader.loadCluster(1);
        if (cluster == null) {
          cluster = ClusterProto.getDefaultInstance();
          return cluster;
        }
        return cluster;
      }
    }
  }
}
