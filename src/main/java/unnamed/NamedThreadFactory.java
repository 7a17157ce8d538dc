/*
 * A ThreadFactory whose id byte chooses the name of each new thread: id 0 gives the audio-track
 * release name, and any other id, such as PHENOTYPE_FACTORY's 1, gives the phenotype-flag name.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
  public final byte id;

  public static final NamedThreadFactory PHENOTYPE_FACTORY = new NamedThreadFactory((byte) 1);

  public NamedThreadFactory(byte id) {
    this.id = id;
  }

  @Override
  public final Thread newThread(Runnable runnable) {
    switch (this.id) {
      case 0:
        return new Thread(runnable, "ExoPlayer:AudioTrackReleaseThread");
      default:
        return new Thread(runnable, "ProcessStablePhenotypeFlag");
    }
  }
}
