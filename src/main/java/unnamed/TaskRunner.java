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
      int type = taskType;

      switch (type) {
         // Run the held task once, then drop it.
         case 3: {
            TaskHolder h = (TaskHolder) payload;
            Runnable task = h.task;
            if (task != null) {
               task.run();
               h.task = null;
            }

            break;
         }
         // Periodic platform-services update.
         case 2: {
            PlatformServicesManager f = ((ContextOwner) payload).services;

            if (!f.shuttingDown) {
               MainActivity activity = f.mainActivity;

               {
                  boolean b = activity.hasWindowFocus();
                  if (b != activity.focusReported) {
                     activity.onWindowFocusChanged(b);
                  }
               }

               //
               // Check BillingClient state.
               //

               if (f.billingManager == null) {
                  Log.v("BombSquad", "Creating BillingClient.");

                  BillingCallback callback = new BillingCallback(f, 1);

                  try {
                     {
                        Activity context = f.getActivity();

                        BillingClientBuilder builder = new BillingClientBuilder(context);
                        {
                           builder.listener = callback;
                           builder.listenerFactory = new BillingOptions(3);
                           builder.enablePendingPurchases = true;
                        }
                        f.billingManager = builder.build();
                     }

                  } catch (Exception e) {
                     ErrorReporter.error("Error creating BillingClient", e);
                     f.billingManager = null;
                  }
               }

               // Handle BillingClient connecting/reconnecting.
               if (f.billingManager != null && !f.analyticsEnabled) {
                  if (!f.billingClientReady) {
                     if (f.loginAttempts <= 0) {

                        Log.v("BombSquad", "Starting BillingClient connection.");

                        f.billingManager.startConnection(new BillingConnectionListener(2, f));
                     } else {
                        f.loginAttempts--;
                     }
                  }

                  if (f.billingClientReady && f.pendingPurchases == null && !f.gpgsInitialized) {
                     // Count down before querying the product list.
                     if (f.queryCount > 0) {
                        Log.v("BombSquad", "BillingClient product-query countdown " + f.queryCount);
                        f.queryCount--;
                     } else {
                        f.gpgsInitialized = true;

                        {
                           ProductRequestConfig config = new ProductRequestConfig(6, false);
                           {
                              ProductEntry product1, product2, product3, product4, product5, product6,
                                      product7, product8, product9, product10, product11, product12;
                              {
                                 ProductEntryBuilder producut = new ProductEntryBuilder();
                                 {
                                    producut.sku = "tickets1";
                                    producut.type = "inapp";
                                 }
                                 product1 = producut.build();
                              }
                              {
                                 ProductEntryBuilder producut = new ProductEntryBuilder();
                                 {
                                    producut.sku = "tickets2";
                                    producut.type = "inapp";
                                 }
                                 product2 = producut.build();
                              }
                              {
                                 ProductEntryBuilder producut = new ProductEntryBuilder();
                                 {
                                    producut.sku = "tickets3";
                                    producut.type = "inapp";
                                 }
                                 product3 = producut.build();
                              }
                              {
                                 ProductEntryBuilder producut = new ProductEntryBuilder();
                                 {
                                    producut.sku = "tickets4";
                                    producut.type = "inapp";
                                 }
                                 product4 = producut.build();
                              }
                              {
                                 ProductEntryBuilder producut = new ProductEntryBuilder();
                                 {
                                    producut.sku = "tickets5";
                                    producut.type = "inapp";
                                 }
                                 product5 = producut.build();
                              }
                              {
                                 ProductEntryBuilder producut = new ProductEntryBuilder();
                                 {
                                    producut.sku = "";
                                    producut.type = "inapp";
                                 }
                                 product6 = producut.build();
                              }
                              {
                                 ProductEntryBuilder producut = new ProductEntryBuilder();
                                 {
                                    producut.sku = "";
                                    producut.type = "inapp";
                                 }
                                 product7 = producut.build();
                              }
                              {
                                 ProductEntryBuilder producut = new ProductEntryBuilder();
                                 {
                                    producut.sku = "bundle_bones";
                                    producut.type = "inapp";
                                 }
                                 product8 = producut.build();
                              }
                              {
                                 ProductEntryBuilder producut = new ProductEntryBuilder();
                                 {
                                    producut.sku = "bundle_bernard";
                                    producut.type = "inapp";
                                 }
                                 product9 = producut.build();
                              }
                              {
                                 ProductEntryBuilder producut = new ProductEntryBuilder();
                                 {
                                    producut.sku = "bundle_frosty";
                                    producut.type = "inapp";
                                 }
                                 product10 = producut.build();
                              }
                              {
                                 ProductEntryBuilder producut = new ProductEntryBuilder();
                                 {
                                    producut.sku = "bundle_santa";
                                    producut.type = "inapp";
                                 }
                                 product11 = producut.build();
                              }
                              {
                                 ProductEntryBuilder producut = new ProductEntryBuilder();
                                 {
                                    producut.sku = "tokens1";
                                    producut.type = "inapp";
                                 }
                                 product12 = producut.build();
                              }
                              ProductEntry[] others = new ProductEntry[4];
                              {
                                 {
                                    ProductEntryBuilder producut = new ProductEntryBuilder();
                                    {
                                       producut.sku = "tokens2";
                                       producut.type = "inapp";
                                    }
                                    others[0] = producut.build();
                                 }
                                 {
                                    ProductEntryBuilder producut = new ProductEntryBuilder();
                                    {
                                       producut.sku = "tokens3";
                                       producut.type = "inapp";
                                    }
                                    others[1] = producut.build();
                                 }
                                 {
                                    ProductEntryBuilder producut = new ProductEntryBuilder();
                                    {
                                       producut.sku = "tokens4";
                                       producut.type = "inapp";
                                    }
                                    others[2] = producut.build();
                                 }
                                 {
                                    ProductEntryBuilder producut = new ProductEntryBuilder();
                                    {
                                       producut.sku = "gold_pass";
                                       producut.type = "inapp";
                                    }
                                    others[3] = producut.build();
                                 }
                              }
                              ProductList productList = ProductListFactory.create(product1, product2, product3, product4, product5, product6, product7, product8, product9, product10, product11, product12, others);
                              {
                                 if (productList == null || productList.isEmpty()) {
                                    Log2.error("Product list cannot be empty.");
                                    return;
                                 }
                                 HashSet types = new HashSet<>();
                                 {
                                    ProductIterator product_iterator = productList.listIterator(0);
                                    while (product_iterator.hasNext()) {
                                       ProductEntry product = (ProductEntry) product_iterator.next();
                                       if (!"play_pass_subs".equals(product.type)) {
                                          types.add(product.type);
                                       }
                                    }
                                 }
                                 if (types.size() > 1) {
                                    Log2.error("All products should be of the same product type.");
                                    return;
                                 }
                                 if ((config.products = ProductListValidator.validate(productList)) == null) {
                                    Log2.error("Product list must be set to a non empty list.");
                                    return;
                                 }
                              }
                           }

                           ProductQueryRequest request = new ProductQueryRequest(config);
                           {
                              f.billingManager.queryProductDetails(request, new BillingCallback(f, 2));
                           }
                        }
                     }
                  }
               }

               long now = SystemClock.uptimeMillis();

               //
               //  Initiate ad-requests when needed.
               //

               // Make sure our incentivized signal is up to date.
               updateIncentivizedSignal:
               {
                  int b = f.admobRewardedEnabled && f.adsClient != null ? 1 : 0;
                  if (b != f.lastPurchaseState) {
                     f.lastPurchaseState = b;
                     f.reportState("HAVE_INCENTIVIZED_AD", Integer.toString(b));
                  }
               }

               f.updateState();

               // Load a CPM ad when due.
               loadRoundAd:
               {
                  if (f.admobCpmEnabled && f.mobileAdsReady) {
                     if (f.lastAdTime != -1 && now - f.lastAdTime <= 61000L) {
                        break loadRoundAd;
                     }

                     f.lastAdTime = now;

                     if (!f.adsInitialized) {
                        if (f.playServicesClient == null) {
                           try {
                              Log.v("BombSquad", "");
                              {
                                 f.adsInitialized = true;
                                 AdLoadRequest request = new AdLoadRequest(new AdLoadRequestBuilder(0));
                                 CpmAdLoader.load(f.getActivity(), "", request, new CpmAdCallback(f));
                              }
                           } catch (Exception e) {
                              ErrorReporter.error("Exception in loadAdMobCPM", e);
                           }
                        }
                     }
                  }
               }

               // Make sure we've got a rewarded ad loaded.
               loadRwardedAd:
               {
                  if (f.admobRewardedEnabled && f.mobileAdsReady) {
                     if (f.lastQueryTime == -1 || now - f.lastQueryTime > 63000L) {
                        f.lastQueryTime = now;
                        if (!f.billingReady) {
                           if (f.adsClient == null) {
                              try {
                                 Log.v("BombSquad", "Loading AdMob rewarded ad...");
                                 f.billingReady = true;
                                 AdLoadRequest request = new AdLoadRequest(new AdLoadRequestBuilder(0));
                                 AdsManager.load(f.getActivity(), "", request, new RewardedAdCallback(f));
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
            String[] args = (String[]) payload;

            PlatformServicesManager f = BallisticaContext.services;
            switch (args[0]) {
               case "MUSIC_PLAY_MULTIPLE": {
                  String[] files = new String[args.length - 1];  // skip fn id
                  System.arraycopy(args, 1, files, 0, args.length - 1);
                  f.musicMultiple = true;
                  f.musicQueue = files;
                  f.musicIndex = 0;
                  f.startMusic();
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
                  String sku = args[1];
                  String orderId = args[2];

                  Log.v("BombSquad", "Billing: Got purchase ack for order " + orderId);
                  f.ackedOrderIds.add(orderId);
                  f.queryPurchases();
                  break;
               }

               case "INCREMENT_ANALYTICS_COUNT_RAW2": {
                  if (args.length == 4) {
                     String name = args[1];
                     boolean isRaw = Integer.parseInt(args[2]) != 0;
                     int increment = Integer.parseInt(args[3]);
                     try {
                        FirebaseAnalytics analytics = f.analytics;
                        if (analytics == null) break;

                        if (isRaw) {
                           Bundle bundle = new Bundle();
                           bundle.putInt("bs_value", increment);
                           f.analytics.logEvent(name, bundle);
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
                  ErrorReporter.error("miscAndroidCommandArray() got unrecognized command (cmd=" + args[0] + ")", null);
                  break;
            }

            break;
         }
         case 5:
            AdController controller = (AdController) payload;
            controller.refresh(null);
            break;
         case 6:
            ListenerHolder listeners = (ListenerHolder) payload;
            Iterator iterator = listeners.listeners.iterator();
            if (iterator.hasNext()) {
               iterator.next().getClass();
               Dispatcher.dispatch();
            }
            break;
         case 7: {
            var request = (CacheRequest) payload;

            boolean hasNext = false;
            String entry = null;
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
            var task = (CacheState) payload;

            ((AtomicReference) task.owner).set(null);

            Map entries = null;
            synchronized (task) {
               if (((AtomicMarkableReference) task.entries).isMarked()) {
                  CacheEntries storage = (CacheEntries) ((AtomicMarkableReference) task.entries).getReference();
                  synchronized (storage) {
                     entries = Collections.unmodifiableMap(new HashMap<>(storage.values));
                  }
                  ((AtomicMarkableReference) task.entries).set(((AtomicMarkableReference) task.entries).getReference(), false);
               }
            }

            if (entries != null) {
               var snapshot = entries;
               CacheRequest request = (CacheRequest) task.request;
               ((CacheCallbacks) request.callbacks).onCacheSaved((String) request.key, snapshot, task.version);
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
      this.taskType = 5;
      this.payload = payload;
   }

   public final int taskType;
   public final Object payload;
}
