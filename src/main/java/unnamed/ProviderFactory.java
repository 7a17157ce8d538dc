/*
 * Produces a value on demand from stored providers. The constructor that is used fixes a kind, and
 * the kind selects how get combines the providers. Kind 0 reads an application context and an
 * executor from instance holders and builds a client with default options. Kind 1 wraps two
 * sources as lazy values, asks a feature flag which one to read, and returns that one's value.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutorService;

public final class ProviderFactory implements ValueFactory {
   public final byte kind;
   public final ValueSource appProvider;
   public final Object secondProvider;
   public final InstanceValue contextProvider;

   /**
    * Kind 1: the second argument is a source, and the third holder must contain FeatureFlags.
    */
   public ProviderFactory(ValueSource appProvider, ValueSource secondProvider, InstanceValue contextProvider) {
      this.kind = 1;
      this.appProvider = appProvider;
      this.secondProvider = secondProvider;
      this.contextProvider = contextProvider;
   }

   /**
    * Kind 0: holders for the context and the executor, plus a source that yields a ClientConfig.
    */
   public ProviderFactory(InstanceValue contextProvider, ValueSource appProvider, InstanceValue secondProvider) {
      this.kind = 0;
      this.contextProvider = contextProvider;
      this.appProvider = appProvider;
      this.secondProvider = secondProvider;
   }

   @Override
   public final Object get() {
      byte kind = this.kind;
      ValueSource app = this.appProvider;
      Object second = this.secondProvider;
      InstanceValue context = this.contextProvider;
      Object result;
      // Kind 0 builds a client; kind 1 picks one of two lazily created values by a flag.
      switch (kind) {
         case 0:
            Context appContext = (Context)context.instance;
            ClientConfig config = (ClientConfig)app.get();
            ExecutorService executor = (ExecutorService)((InstanceValue)second).instance;
            result = new ContextClient(appContext, executor, ContextClient.DEFAULT_OPTIONS);
            break;
         default:
            ValueSource secondSource = (ValueSource)second;
            // New lazy wrappers are built on every get call, so nothing is cached between calls.
            LazyValue first = ValueSource.lazy(app);
            LazyValue other = ValueSource.lazy(secondSource);
            ClientApi api;
            if (((FeatureFlags)context.instance).isEnabled()) {
               api = (ClientApi)first.get();
            } else {
               api = (ClientApi)other.get();
            }
            // The chosen value goes through Nulls.checkResult before it is returned.
            Nulls.checkResult(api);
            result = api;
      }

      return result;
   }
}
