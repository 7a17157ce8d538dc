/*
 * Finishes a service connection for a ConnectionHandler when run, with a byte mode picking the
 * local or the remote path. Both paths lock the handler and clear its connecting flag. Unless the
 * client is already connected, they then log, install the new service on the client, and let the
 * client run setup and queued work. The remote path then also shuts down the client's executor and
 * clears it.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class ServiceConnectedTask implements Runnable {
   public final byte mode;
   public final RemoteService connection;
   public final ConnectionHandler owner;

   public ServiceConnectedTask(ConnectionHandler owner, RemoteService connection, byte mode) {
      this.mode = mode;
      this.connection = connection;
      this.owner = owner;
   }

   @Override
   public final void run() {
      // Mode 0 handles a local service connection; any other mode a remote one, then stops the executor.
      switch (this.mode) {
         case 0: {
            ConnectionHandler owner = this.owner;
            // Holding the handler's lock makes the flag reset, the connected check and the service
            // install one step with respect to other code that locks the handler.
            synchronized (owner) {
               owner.connecting = false;
               ServiceClient client = owner.client;
               if (!client.isServiceConnected()) {
                  Logger logger = ((MeasurementHost)client.host).logger;
                  // The logger has to pass the initialization check before it is used.
                  MeasurementHost.checkInitialized(logger);
                  logger.verbose.log("Connected to service");
                  RemoteService connection = this.connection;
                  // The thread check runs before the service field is set, and pending work is
                  // processed only after onServiceSet.
                  client.checkOnWorkerThread();
                  client.service = connection;
                  client.onServiceSet();
                  client.processPending();
               }
            }
            return;
         }
         default: {
            ConnectionHandler owner = this.owner;
            synchronized (owner) {
               owner.connecting = false;
               ServiceClient client = owner.client;
               if (!client.isServiceConnected()) {
                  Logger logger = ((MeasurementHost)client.host).logger;
                  MeasurementHost.checkInitialized(logger);
                  logger.debug.log("Connected to remote service");
                  RemoteService connection = this.connection;
                  client.checkOnWorkerThread();
                  client.service = connection;
                  client.onServiceSet();
                  client.processPending();
               }
            }
            // This runs after the lock is released. A null executor means it was already cleared,
            // so each executor is shut down at most once here.
            ServiceClient client = this.owner.client;
            ExecutorService executor = client.executor;
            if (executor != null) {
               executor.shutdownNow();
               client.executor = null;
            }
            return;
         }
      }
   }
}
