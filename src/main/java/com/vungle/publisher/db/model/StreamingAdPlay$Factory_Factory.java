package com.vungle.publisher.db.model;

import dagger.MembersInjector;

import rep.InstanceFactory;
import rep.MemberInjection;

/**
 * Supplies StreamingAdPlay.Factory instances, each filled by the injector given at construction.
 */
public final class StreamingAdPlay$Factory_Factory
  implements InstanceFactory<StreamingAdPlay.Factory>
{

  private final MembersInjector<StreamingAdPlay.Factory> membersInjector;

  public StreamingAdPlay$Factory_Factory(MembersInjector<StreamingAdPlay.Factory> paramMembersInjector)
  {
    // This null check runs only when assertions are enabled with -ea; otherwise a null injector is
    // stored unchecked.
    assert paramMembersInjector != null;
    membersInjector = paramMembersInjector;
  }

  @Override
  public final StreamingAdPlay.Factory get()
  {
    // injects members into a fresh factory and returns it
    return MemberInjection.injectMembers(membersInjector, new StreamingAdPlay.Factory());
  }

  public static InstanceFactory<StreamingAdPlay.Factory> create(MembersInjector<StreamingAdPlay.Factory> membersinjector)
  {
    return new StreamingAdPlay$Factory_Factory(membersinjector);
  }

}
