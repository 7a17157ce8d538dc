package unnamed;

import java.io.File;
import java.util.concurrent.Callable;

public final class ConfigLoadCallable implements Callable {
  public final byte type;
  public final ConfigSource source;

  public ConfigLoadCallable(ConfigSource holder, byte t) {
    this.type = t;
    this.source = holder;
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
        File catalogF = FileLocator.resolve(key, "pcam.jar", loader.getBaseDir());
        catalogF.getClass();
        if (!catalogF.exists()) {
          catalogF = FileLocator.resolve(key, "pcam", loader.getBaseDir());
          catalogF.getClass();
        }
        File optF = FileLocator.resolve(key, "pcopt", loader.getBaseDir());
        optF.getClass();
        File rootF = FileLocator.resolve(key, "", loader.getBaseDir());
        rootF.getClass();
        return new LoadedConfig(cluster.getMetadata(), catalogF, rootF, optF);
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
