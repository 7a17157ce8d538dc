/*
 * Runs one of several UI and service jobs chosen by taskType, with payload holding the object that
 * job needs. Type 2 is the recurring services tick: it syncs window focus, creates and connects
 * the billing client, queries the product catalogue once after a countdown, reports rewarded-ad
 * availability and throttles CPM and rewarded ad loads by elapsed uptime. Type 1 interprets string
 * command arrays, and types 7 and 8 hand pending cache loads and saves to callbacks under locks.
 * The remaining types run a held task, show an error dialog, start or refresh helpers, dispatch to
 * listeners or requeue onto an executor.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.torneria.ballistica.BallisticaContext;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import net.brararel.bombsquad.MainActivity;

public final class TaskRunner implements Runnable {

   @Override
   public final void run() {
      // taskType is fixed at construction and decides how payload is cast; a payload of the wrong
      // type for its taskType fails here with ClassCastException.
      int type = taskType;

      switch (type) {
         // Run the held task once, then drop it.
         case 3: {
            TaskHolder holder = (TaskHolder) payload;
            Runnable task = holder.task;
            // The task is cleared only after it returns, so it runs at most once per holder unless
            // it throws; in that case it stays set and a later run will call it again.
            if (task != null) {
               task.run();
               holder.task = null;
            }

            break;
         }
         // Periodic platform-services update.
         case 2: {
            PlatformServicesManager services = ((ContextOwner) payload).services;

            // Nothing in this tick runs once shuttingDown is set.
            if (!services.shuttingDown) {
               MainActivity activity = services.mainActivity;

               {
                  boolean hasFocus = activity.hasWindowFocus();
                  // onWindowFocusChanged is called only when the live focus differs from the
                  // activity's focusReported flag.
                  if (hasFocus != activity.focusReported) {
                     activity.onWindowFocusChanged(hasFocus);
                  }
               }

               //
               // Check BillingClient state.
               //

               if (services.billingManager == null) {
                  // The client is built only while the field is null; a failure sets it back to
                  // null, so the next tick tries again.
                  Log.v("BombSquad", "Creating BillingClient.");

                  BillingCallback callback = new BillingCallback(services, 1);

                  try {
                     {
                        Activity context = services.getActivity();

                        BillingClientBuilder builder = new BillingClientBuilder(context);
                        {
                           // The listener is a BillingCallback constructed with 1, distinct from
                           // the one constructed with 2 for the product query below.
                           builder.listener = callback;
                           builder.listenerFactory = new BillingOptions(3);
                           builder.enablePendingPurchases = true;
                        }
                        services.billingManager = builder.build();
                     }

                  } catch (Exception e) {
                     ErrorReporter.error("Error creating BillingClient", e);
                     services.billingManager = null;
                  }
               }

               // Handle BillingClient connecting/reconnecting.
               if (services.billingManager != null && !services.analyticsEnabled) {
                  // A connection is considered only while analyticsEnabled is false and
                  // billingClientReady is not yet true.
                  if (!services.billingClientReady) {
                     // loginAttempts works as a tick countdown: while it is positive, each tick
                     // decrements it instead of connecting, e.g. 2 means two skipped ticks and a
                     // connection on the third; at zero or below, this tick starts a connection.
                     if (services.loginAttempts <= 0) {

                        Log.v("BombSquad", "Starting BillingClient connection.");

                        services.billingManager.startConnection(new BillingConnectionListener(2, services));
                     } else {
                        services.loginAttempts--;
                     }
                  }

                  // The product query needs a ready client, no pendingPurchases and
                  // gpgsInitialized still false; queryCount then delays it by that many ticks,
                  // e.g. 3 gives three logged countdown ticks before the query tick.
                  if (services.billingClientReady && services.pendingPurchases == null && !services.gpgsInitialized) {
                     // Count down before querying the product list.
                     if (services.queryCount > 0) {
                        Log.v("BombSquad", "BillingClient product-query countdown " + services.queryCount);
                        services.queryCount--;
                     } else {
                        // This flag is set before the list is built, so the query is attempted
                        // only once, even when a validation step below returns early.
                        services.gpgsInitialized = true;

                        {
                           ProductRequestConfig config = new ProductRequestConfig(6, false);
                           {
                              // Sixteen product entries, all of type inapp: twelve passed one by
                              // one and the last four in the trailing array.
                              ProductEntry product1, product2, product3, product4, product5, product6,
                                      product7, product8, product9, product10, product11, product12;
                              {
                                 ProductEntryBuilder productBuilder = new ProductEntryBuilder();
                                 {
                                    productBuilder.sku = "tickets1";
                                    productBuilder.type = "inapp";
                                 }
                                 product1 = productBuilder.build();
                              }
                              {
                                 ProductEntryBuilder productBuilder = new ProductEntryBuilder();
                                 {
                                    productBuilder.sku = "tickets2";
                                    productBuilder.type = "inapp";
                                 }
                                 product2 = productBuilder.build();
                              }
                              {
                                 ProductEntryBuilder productBuilder = new ProductEntryBuilder();
                                 {
                                    productBuilder.sku = "tickets3";
                                    productBuilder.type = "inapp";
                                 }
                                 product3 = productBuilder.build();
                              }
                              {
                                 ProductEntryBuilder productBuilder = new ProductEntryBuilder();
                                 {
                                    productBuilder.sku = "tickets4";
                                    productBuilder.type = "inapp";
                                 }
                                 product4 = productBuilder.build();
                              }
                              {
                                 ProductEntryBuilder productBuilder = new ProductEntryBuilder();
                                 {
                                    productBuilder.sku = "tickets5";
                                    productBuilder.type = "inapp";
                                 }
                                 product5 = productBuilder.build();
                              }
                              {
                                 ProductEntryBuilder productBuilder = new ProductEntryBuilder();
                                 {
                                    productBuilder.sku = "";
                                    productBuilder.type = "inapp";
                                 }
                                 product6 = productBuilder.build();
                              }
                              {
                                 ProductEntryBuilder productBuilder = new ProductEntryBuilder();
                                 {
                                    productBuilder.sku = "";
                                    productBuilder.type = "inapp";
                                 }
                                 product7 = productBuilder.build();
                              }
                              {
                                 ProductEntryBuilder productBuilder = new ProductEntryBuilder();
                                 {
                                    productBuilder.sku = "bundle_bones";
                                    productBuilder.type = "inapp";
                                 }
                                 product8 = productBuilder.build();
                              }
                              {
                                 ProductEntryBuilder productBuilder = new ProductEntryBuilder();
                                 {
                                    productBuilder.sku = "bundle_bernard";
                                    productBuilder.type = "inapp";
                                 }
                                 product9 = productBuilder.build();
                              }
                              {
                                 ProductEntryBuilder productBuilder = new ProductEntryBuilder();
                                 {
                                    productBuilder.sku = "bundle_frosty";
                                    productBuilder.type = "inapp";
                                 }
                                 product10 = productBuilder.build();
                              }
                              {
                                 ProductEntryBuilder productBuilder = new ProductEntryBuilder();
                                 {
                                    productBuilder.sku = "bundle_santa";
                                    productBuilder.type = "inapp";
                                 }
                                 product11 = productBuilder.build();
                              }
                              {
                                 ProductEntryBuilder productBuilder = new ProductEntryBuilder();
                                 {
                                    productBuilder.sku = "tokens1";
                                    productBuilder.type = "inapp";
                                 }
                                 product12 = productBuilder.build();
                              }
                              ProductEntry[] others = new ProductEntry[4];
                              {
                                 {
                                    ProductEntryBuilder productBuilder = new ProductEntryBuilder();
                                    {
                                       productBuilder.sku = "tokens2";
                                       productBuilder.type = "inapp";
                                    }
                                    others[0] = productBuilder.build();
                                 }
                                 {
                                    ProductEntryBuilder productBuilder = new ProductEntryBuilder();
                                    {
                                       productBuilder.sku = "tokens3";
                                       productBuilder.type = "inapp";
                                    }
                                    others[1] = productBuilder.build();
                                 }
                                 {
                                    ProductEntryBuilder productBuilder = new ProductEntryBuilder();
                                    {
                                       productBuilder.sku = "tokens4";
                                       productBuilder.type = "inapp";
                                    }
                                    others[2] = productBuilder.build();
                                 }
                                 {
                                    ProductEntryBuilder productBuilder = new ProductEntryBuilder();
                                    {
                                       productBuilder.sku = "gold_pass";
                                       productBuilder.type = "inapp";
                                    }
                                    others[3] = productBuilder.build();
                                 }
                              }
                              ProductList productList = ProductListFactory.create(product1, product2, product3, product4, product5, product6, product7, product8, product9, product10, product11, product12, others);
                              {
                                 // Each failed check returns from run() itself, so the rest of
                                 // this tick, the ad steps included, is skipped.
                                 if (productList == null || productList.isEmpty()) {
                                    Log2.error("Product list cannot be empty.");
                                    return;
                                 }
                                 // Collects distinct product types other than play_pass_subs and
                                 // aborts if there is more than one; with every entry here typed
                                 // inapp, the set holds one element and passes.
                                 HashSet types = new HashSet<>();
                                 {
                                    ProductIterator productIterator = productList.listIterator(0);
                                    while (productIterator.hasNext()) {
                                       ProductEntry product = (ProductEntry) productIterator.next();
                                       if (!"play_pass_subs".equals(product.type)) {
                                          types.add(product.type);
                                       }
                                    }
                                 }
                                 if (types.size() > 1) {
                                    Log2.error("All products should be of the same product type.");
                                    return;
                                 }
                                 // The validated list is stored in config.products as part of the
                                 // test, and a null result aborts.
                                 if ((config.products = ProductListValidator.validate(productList)) == null) {
                                    Log2.error("Product list must be set to a non empty list.");
                                    return;
                                 }
                              }
                           }

                           ProductQueryRequest request = new ProductQueryRequest(config);
                           {
                              // Query results are handed to a BillingCallback constructed with 2.
                              services.billingManager.queryProductDetails(request, new BillingCallback(services, 2));
                           }
                        }
                     }
                  }
               }

               // Read once so both ad throttles below compare against the same moment;
               // uptimeMillis is monotonic and excludes deep sleep, so wall-clock changes do not
               // disturb the intervals.
               long now = SystemClock.uptimeMillis();

               //
               //  Initiate ad-requests when needed.
               //

               // Make sure our incentivized signal is up to date.
               updateIncentivizedSignal:
               {
                  // 1 when rewarded ads are enabled and an ads client exists, else 0;
                  // lastPurchaseState holds the last reported value, so HAVE_INCENTIVIZED_AD is
                  // sent only on a change, e.g. once for 0 to 1 and not again until it flips back.
                  int haveIncentivizedAd = services.admobRewardedEnabled && services.adsClient != null ? 1 : 0;
                  if (haveIncentivizedAd != services.lastPurchaseState) {
                     services.lastPurchaseState = haveIncentivizedAd;
                     services.reportState("HAVE_INCENTIVIZED_AD", Integer.toString(haveIncentivizedAd));
                  }
               }

               // Runs on every tick that gets this far, whatever the billing steps above did.
               services.updateState();

               // Load a CPM ad when due.
               loadRoundAd:
               {
                  if (services.admobCpmEnabled && services.mobileAdsReady) {
                     // A lastAdTime of -1 means no attempt yet; otherwise a load waits until more
                     // than 61000 ms have passed, e.g. with last 10000, now 71000 gives 61000 and
                     // skips, while now 71001 proceeds.
                     if (services.lastAdTime != -1 && now - services.lastAdTime <= 61000L) {
                        break loadRoundAd;
                     }

                     // The timestamp is taken before the adsInitialized and playServicesClient
                     // checks, so a tick blocked by them still starts a new 61-second wait.
                     services.lastAdTime = now;

                     if (!services.adsInitialized) {
                        if (services.playServicesClient == null) {
                           try {
                              Log.v("BombSquad", "");
                              {
                                 // Set before the load call, so the flag is already true even if
                                 // the load throws into the catch below.
                                 services.adsInitialized = true;
                                 AdLoadRequest request = new AdLoadRequest(new AdLoadRequestBuilder(0));
                                 CpmAdLoader.load(services.getActivity(), "", request, new CpmAdCallback(services));
                              }
                           } catch (Exception e) {
                              ErrorReporter.error("Exception in loadAdMobCPM", e);
                           }
                        }
                     }
                  }
               }

               // Make sure we've got a rewarded ad loaded.
               loadRewardedAd:
               {
                  if (services.admobRewardedEnabled && services.mobileAdsReady) {
                     // Same throttle with a 63000 ms window on lastQueryTime, again updated before
                     // the inner checks.
                     if (services.lastQueryTime == -1 || now - services.lastQueryTime > 63000L) {
                        services.lastQueryTime = now;
                        if (!services.billingReady) {
                           if (services.adsClient == null) {
                              try {
                                 Log.v("BombSquad", "Loading AdMob rewarded ad...");
                                 // billingReady is set before the load starts, and while it is
                                 // true later ticks start no further load.
                                 services.billingReady = true;
                                 AdLoadRequest request = new AdLoadRequest(new AdLoadRequestBuilder(0));
                                 AdsManager.load(services.getActivity(), "", request, new RewardedAdCallback(services));
                              } catch (Exception e) {
                                 ErrorReporter.error("Exception in loadAdMobRewarded", e);
                              }
                           }
                        }
                     }
                  }
               }

            }
            break;
         }
         // Report missing OpenGL ES 3 support.
         case 0: {
            GlesSupportCheck check = (GlesSupportCheck) payload;
            // Only shows the dialog on check.context; it sets no buttons and nothing here ends the
            // app.
            AlertDialog.Builder builder = new AlertDialog.Builder(check.context);
            builder.setMessage("This device does not support OpenGL ES 3").setTitle("Fatal Error");
            builder.create().show();
            break;
         }
         case 4: {
            TaskStarter.start((TaskStarter) payload);
            break;
         }
         // Misc Android commands.
         case 1: {
            // args[0] is the command name and the rest are its parameters, all strings; services
            // comes from a static field, not from the payload.
            String[] args = (String[]) payload;

            PlatformServicesManager services = BallisticaContext.services;
            switch (args[0]) {
               case "MUSIC_PLAY_MULTIPLE": {
                  // Copies args[1..] as the play queue, e.g. {MUSIC_PLAY_MULTIPLE, a, b} gives {a,
                  // b}; the queue, flag and index 0 are all set before startMusic is called.
                  String[] files = new String[args.length - 1];  // skip fn id
                  System.arraycopy(args, 1, files, 0, args.length - 1);
                  services.musicMultiple = true;
                  services.musicQueue = files;
                  services.musicIndex = 0;
                  services.startMusic();
                  break;
               }

               case "SHOW_APP_INVITE": {
                  if (args.length == 4) {
                     String titleResource = args[1];
                     String messageResource = args[2];
                     String customImageURL = args[3];
                  }
                  break;
               }

               case "PURCHASE_ACK": {
                  // Needs at least three entries; fewer throws ArrayIndexOutOfBoundsException out
                  // of run().
                  String sku = args[1];
                  String orderId = args[2];

                  Log.v("BombSquad", "Billing: Got purchase ack for order " + orderId);
                  // The order id is recorded before queryPurchases is called.
                  services.ackedOrderIds.add(orderId);
                  services.queryPurchases();
                  break;
               }

               case "INCREMENT_ANALYTICS_COUNT_RAW2": {
                  // Runs only with exactly four entries; the parseInt calls sit outside the try,
                  // so a non-numeric value throws NumberFormatException out of run() instead of
                  // being reported.
                  if (args.length == 4) {
                     String name = args[1];
                     boolean isRaw = Integer.parseInt(args[2]) != 0;
                     int increment = Integer.parseInt(args[3]);
                     try {
                        FirebaseAnalytics analytics = services.analytics;
                        // This break leaves the command switch when analytics is not set.
                        if (analytics == null) break;

                        // A nonzero flag sends the increment as bs_value; zero logs the bare event
                        // and drops the increment, e.g. {cmd, name, 0, 5} logs name with no
                        // parameters.
                        if (isRaw) {
                           Bundle bundle = new Bundle();
                           bundle.putInt("bs_value", increment);
                           services.analytics.logEvent(name, bundle);
                        } else {
                           analytics.logEvent(name, null);
                        }
                     } catch (Exception e) {
                        ErrorReporter.error("exc in incrementAnalyticsCountRaw2 for " + name, e);
                     }
                  }
                  break;
               }

               default:
                  // Unknown commands are reported with a null exception and otherwise ignored.
                  ErrorReporter.error("miscAndroidCommandArray() got unrecognized command (cmd=" + args[0] + ")", null);
                  break;
            }

            break;
         }
         case 5:
            AdController controller = (AdController) payload;
            // The refresh is called with a null argument; the two-argument constructor is the
            // shorthand that builds this type.
            controller.refresh(null);
            break;
         case 6:
            ListenerHolder listeners = (ListenerHolder) payload;
            Iterator iterator = listeners.listeners.iterator();
            // Only the first listener is looked at: getClass() throws on a null entry, then
            // Dispatcher.dispatch runs once however many listeners there are, and an empty set
            // does nothing.
            if (iterator.hasNext()) {
               iterator.next().getClass();
               Dispatcher.dispatch();
            }
            break;
         case 7: {
            var request = (CacheRequest) payload;

            boolean hasNext = false;
            String entry = null;
            // Reading the value and clearing the mark happen in one block on the reference, so of
            // two runs only one sees the mark and delivers the value; the callback runs after the
            // lock is released.
            synchronized ((AtomicMarkableReference) request.pending) {
               if (((AtomicMarkableReference) request.pending).isMarked()) {
                  hasNext = true;
                  entry = (String) ((AtomicMarkableReference) request.pending).getReference();
                  ((AtomicMarkableReference) request.pending).set(entry, false);
               }
            }

            if (hasNext) {
               ((CacheCallbacks) request.callbacks).onCacheLoaded((String) request.key, entry);
            }
            break;
         }
         case 8: {
            // owner is cleared first, before the snapshot is taken.
            var task = (CacheState) payload;

            ((AtomicReference) task.owner).set(null);

            Map entries = null;
            synchronized (task) {
               if (((AtomicMarkableReference) task.entries).isMarked()) {
                  CacheEntries storage = (CacheEntries) ((AtomicMarkableReference) task.entries).getReference();
                  // storage.values is copied under storage's own lock and wrapped read-only, so
                  // the callback gets a snapshot that later writes to storage do not change; the
                  // mark is then cleared while keeping the same reference.
                  synchronized (storage) {
                     entries = Collections.unmodifiableMap(new HashMap<>(storage.values));
                  }
                  ((AtomicMarkableReference) task.entries).set(((AtomicMarkableReference) task.entries).getReference(), false);
               }
            }

            // The callback runs outside both locks with the snapshot and task.version, and is
            // skipped when the mark was not set.
            if (entries != null) {
               CacheRequest request = (CacheRequest) task.request;
               ((CacheCallbacks) request.callbacks).onCacheSaved((String) request.key, entries, task.version);
            }

            break;
         }
         default: {
            ExceptionTask task = (ExceptionTask) payload;
            ((TaskQueue) task.executor).execute(new WrappedTask(9, task));
            break;
         }
      }
   }

   public TaskRunner(int taskType, Object payload) {
      this.taskType = taskType;
      this.payload = payload;
   }
   public TaskRunner(AdController payload, Unused _unused) {
      // Fixes taskType to 5, the refresh job; the second argument is never read.
      this.taskType = 5;
      this.payload = payload;
   }

   /**
    * Set once in the constructor and never changed.
    */
   public final int taskType;
   public final Object payload;
}
