/*
 * Supplies StreamingAdPlay.Factory instances for Dagger: each get call builds a new factory and
 * runs the held members injector on it before returning it, so no instance is shared between
 * calls.
 */
package com.vungle.publisher.db.model;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class StreamingAdPlay$Factory_Factory
  implements Factory<StreamingAdPlay.Factory>
{

  private final MembersInjector<StreamingAdPlay.Factory> membersInjector;

  public StreamingAdPlay$Factory_Factory(MembersInjector<StreamingAdPlay.Factory> membersInjector)
  {
    // The null check runs only when the JVM has assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public final StreamingAdPlay.Factory get()
  {
    // injects members into a fresh factory and returns it
    return MembersInjectors.injectMembers(membersInjector, new StreamingAdPlay.Factory());
  }

  public static Factory<StreamingAdPlay.Factory> create(MembersInjector<StreamingAdPlay.Factory> membersInjector)
  {
    return new StreamingAdPlay$Factory_Factory(membersInjector);
  }

}
