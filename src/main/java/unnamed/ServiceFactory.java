/*
 * Builds one of several services on demand, chosen by the kind byte, from two inputs. A source's
 * get() supplies the per-call object (a handler, an event source or a Context), and a holder's
 * value supplies configuration. Each get() call builds a new instance. The two-argument
 * constructor fixes kind at 0.
 */
package unnamed;

import android.content.Context;

public final class ServiceFactory implements ValueProvider {
    /**
     * Selects the branch in get(): 0 to 5 pick specific services, and any other value, including
     * negatives, takes the default branch.
     */
    public final byte kind;
    public final ServiceSource key;
    public final ServiceHolder internal;

    public ServiceFactory(ServiceHolder internal, ServiceSource key) {
        this.kind = 0;
        this.internal = internal;
        this.key = key;
    }

    public ServiceFactory(ServiceSource key, ServiceHolder internal, byte kind) {
        this.kind = kind;
        this.key = key;
        this.internal = internal;
    }

    @Override
    public final Object get() {
        byte kind = this.kind;
        ServiceHolder serviceHolder = this.internal;
        ServiceSource source = this.key;
        // The casts must match kind; a holder or source of the wrong type for its branch throws
        // ClassCastException.
        switch (kind) {
            case 0: {
                ConfigProvider configProvider = (ConfigProvider) serviceHolder.value;
                Object handler = source.get();
                return new NpaDecisionService(configProvider, (NpaDecisionHandler) handler, (byte) 17);
            }
            case 1: {
                EventSource eventSource = (EventSource) source.get();
                EventSink eventSink = (EventSink) serviceHolder.value;
                return new EventPipeline(eventSource, eventSink);
            }
            case 2: {
                Context context = (Context) source.get();
                CacheConfig cacheConfig = (CacheConfig) serviceHolder.value;
                BackgroundExecutor executor = Defaults.executor;
                // The shared default executor must be set before a kind 2 factory is used, and it
                // is checked before the cache is built.
                Preconditions.checkNotNull(executor);
                return new DiskCache(context, cacheConfig, executor, (byte) 0);
            }
            // Kinds 3 and 5 and the default branch all build a DiskStore, each with a different
            // settings type and a mode byte of 0, 1 or 2.
            case 3: {
                Context context = (Context) source.get();
                CacheConfig cacheConfig = (CacheConfig) serviceHolder.value;
                return new DiskStore(context, cacheConfig, (byte) 0);
            }
            case 4: {
                Context context = (Context) source.get();
                CacheSettings cacheSettings = (CacheSettings) serviceHolder.value;
                return new MemoryStore(context, cacheSettings);
            }
            case 5: {
                Context context = (Context) source.get();
                NetworkSettings networkSettings = (NetworkSettings) serviceHolder.value;
                return new DiskStore(context, networkSettings, (byte) 1);
            }
            default: {
                Context context = (Context) source.get();
                SyncSettings syncSettings = (SyncSettings) serviceHolder.value;
                return new DiskStore(context, syncSettings, (byte) 2);
            }
        }
    }
}
