/*
 * Runs one command name with a string argument, as a Runnable. Mode 0 forwards the pair to native
 * code. Every other mode dispatches on the command name, using the shared platform services
 * manager and main activity. The commands cover login id, UI-thread calls, billing purchases,
 * display resolution, music, ads, analytics, achievements, fatal errors and logging. Failures in
 * the billing and ad paths are logged and reported back through manager messages instead of being
 * thrown.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.torneria.ballistica.BallisticaContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.brararel.bombsquad.MainActivity;

import org.json.JSONObject;

public final class MiscCommandRunnable implements Runnable {
    /**
     * Chooses the path in run: 0 goes to native code, every other value goes to the command
     * switch.
     */
    public final int mode;
    public final String command;
    public final String argument;

    public MiscCommandRunnable(String command, String argument, int mode) {
        this.mode = mode;
        this.command = command;
        this.argument = argument;
    }

    @Override
    public final void run() {
        String cmd = this.command;
        String arg = this.argument;
        switch (this.mode) {
            case 0:
                // Mode 0 hands the command straight to native code.
                BallisticaContext.nativeHandleCommand2(cmd, arg);
                return;

            default:
                break;
        }
        // Every non-zero mode needs the shared manager; getClass throws a NullPointerException
        // here if it is null, before any command runs.
        PlatformServicesManager manager = BallisticaContext.platformServices;
        manager.getClass();
        // Read once up front; only SET_RES and FATAL_ERROR_MESSAGE use this activity, while other
        // branches call manager.getActivity().
        MainActivity activity = manager.mainActivity;
        switch (cmd) {
            case "V1_LOGIN_DID_CHANGE":
                // An empty argument clears the login id to null, which the rewarded ad path in
                // SHOW_AD later replaces with unset for verification.
                if (arg.isEmpty()) {
                    BallisticaContext.v1LoginId = null;
                } else {
                    BallisticaContext.v1LoginId = arg;
                }
                break;

            case "MAIN_THREAD_CALL":
                // The argument is wrapped in a MainThreadCall and posted to the UI thread; nothing
                // else runs on the calling thread.
                BallisticaContext.platformServices.getActivity().runOnUiThread(new MainThreadCall(1, arg));
                return;

            case "PURCHASE":
                // Three guards run in order: billing client ready, product list loaded, argument
                // matching a product id. Each failure sends ERROR_MESSAGE, logs and returns.
                if (!manager.billingClientReady) {
                    manager.sendMessage("ERROR_MESSAGE");
                    ErrorLogger.log("Billing: purchase called without billingClientReady", null);
                    return;
                }

                final List pendingPurchases = manager.pendingPurchases;
                if (pendingPurchases == null) {
                    manager.sendMessage("ERROR_MESSAGE");
                    ErrorLogger.log("Billing: purchase called without productDetailsList set", null);
                    return;
                }

                // Linear search that keeps the first product whose id equals the argument; for
                // example, with ids a, b, b and argument b, the loop stops on the second entry.
                Iterator iterator = pendingPurchases.iterator();
                ProductInfo product = null;
                while (iterator.hasNext()) {
                    ProductInfo candidate = (ProductInfo) iterator.next();
                    if (candidate.productId.equals(arg)) {
                        product = candidate;
                        break;
                    }
                }
                if (product == null) {
                    manager.sendMessage("ERROR_MESSAGE");
                    ErrorLogger.log("Billing: invalid purchase id on purchase call: " + arg, null);
                    return;
                }

                ParamsBuilder builder = new ParamsBuilder(1);
                builder.productDetails = product;
                // The offer token is copied only when the product has offer details with a
                // non-null token; otherwise the builder's offer token is left unset.
                if (product.getOfferDetails() != null) {
                    product.getOfferDetails().getClass();
                    String offerToken = product.getOfferDetails().offerToken;
                    if (offerToken != null) {
                        builder.offerToken = offerToken;
                    }
                }
                // Builds a one-element array of purchase items and checks it for null elements. It
                // is turned into a fixed list of length 1 and then into an ArrayList for the flow
                // parameters.
                Object[] items = {new PurchaseItem(builder)};
                FixedListIterator emptyIterator = FixedList.EMPTY_ITERATOR;
                ArrayChecks.checkElementsNotNull(items, 1);
                ArrayFixedList fixedList = FixedList.fromArray(items, 1);
                ArrayList list = new ArrayList<>(fixedList);
                // An empty list or a null element logs and returns without sending ERROR_MESSAGE,
                // unlike the earlier guards.
                boolean empty = list.isEmpty();
                if (empty) {
                    Log2.error("Details of the products must be provided.");
                    return;
                }
                for (int index = 0; index < list.size(); index = index + 1) {
                    PurchaseItem currentPurchaseItem = (PurchaseItem) list.get(index);
                    if (currentPurchaseItem == null) {
                        Log2.error("ProductDetailsParams cannot be null.");
                        return;
                    }
                }
                CacheState flowParams = new CacheState(0);
                // True only when the first item's product JSON has a non-empty packageName;
                // optString yields an empty string for a missing key, so a missing key also counts
                // as false.
                flowParams.hasPackageName = (!empty && !((PurchaseItem) list.get(0)).details.json.optString("packageName").isEmpty());
                // No old purchase token/id and no external transaction id are ever supplied here.
                int hasOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
                boolean noExternalId = TextUtils.isEmpty(null);
                if (hasOldPurchase != 0 && !noExternalId) {
                    Log2.error("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                    return;
                }
                flowParams.skuList = new ArrayList<>();
                flowParams.productParams = ProductListValidator.toList(list);
                flowParams.updateParams = new UpdateParams(5);
                Log.d("BombSquad", "Launching billing flow for " + arg + ".");

                BillingResponse result = manager.billingManager.launchBillingFlow(manager.getActivity(), flowParams);
                // Response code 0 counts as success; any other code sends ERROR_MESSAGE and logs
                // the debug message.
                if (result.responseCode == 0) {
                    Log.d("BombSquad", "Billing flow launch success.");
                } else {
                    manager.sendMessage("ERROR_MESSAGE");
                    ErrorLogger.log("Billing: Error on launchBillingFlow: " + result.debugMessage, null);
                }
                return;

            case "SET_RES":
                // The resolution is stored on the activity, saved under res in private
                // preferences, then applied; apply writes in the background, so applyResolution
                // does not wait on storage.
                activity.resolution = arg;
                SharedPreferences.Editor editor = activity.getSharedPreferences("BombSquad", Context.MODE_PRIVATE).edit();
                editor.putString("res", arg);
                editor.apply();
                activity.applyResolution();
                break;

            case "ANDROID_MISC_READ_VALS":
                SharedPreferences.Editor valuesEditor = manager.getActivity().getSharedPreferences("BombSquad", Context.MODE_PRIVATE).edit();
                valuesEditor.putString("", arg);
                valuesEditor.apply();

                // The argument is saved before it is parsed, so text that is not valid JSON is
                // still stored; the parse failure is only logged.
                try {
                    new JSONObject(arg);
                } catch (final Exception e) {
                    ErrorLogger.log("error decoding miscreadvals", e);
                    new JSONObject();
                }
                return;

            case "SET_GVR_RENDER_TARGET_SCALE":
                Float.parseFloat(arg);
                return;

            case "SHOW_LEADERBOARD":
                ErrorLogger.log("Got showLeaderboard() on google; not expected.", null);
                return;

            case "MUSIC_PLAY":
                // Playback always restarts from a one-entry playlist holding only the argument, at
                // index 0, replacing any earlier list.
                manager.musicPlaying = true;
                manager.musicFiles = new String[1];
                manager.musicFiles[0] = arg;
                manager.musicIndex = 0;
                manager.startMusic();
                return;

            case "SHOW_AD":
                Log.v("BombSquad", "Showing Ad for purpose '" + arg + "'");
                try {
                    // The purpose is recorded before any path is chosen. Paths are tried in order:
                    // between_game with the CPM client, then any other purpose with the rewarded
                    // client; if neither applies, the ad is reported unavailable.
                    manager.lastAdPurpose = arg;
                    if (arg.equals("between_game") && manager.admobCpmEnabled) {
                        GamesSignInHelper playServicesClient = manager.playServicesClient;
                        if (playServicesClient != null) {
                            ResponseInfoHandle responseInfo;
                            try {
                                // Keeps the RemoteException handler valid for the remote call below.
                                if (false) {
                                    throw (RemoteException) null;
                                }
                                RemoteAdService service = playServicesClient.remoteService;
                                if (service != null) {
                                    responseInfo = service.getResponseInfo();
                                } else {
                                    responseInfo = null;
                                }
                            } catch (RemoteException e) {
                                AdsLog.warn("#007 Could not call remote method.", e);
                                responseInfo = null;
                            }
                            // A null response info or adapter name becomes the text null, so the
                            // last ad network label then ends in null.
                            String network = new ResponseInfoReader(responseInfo).getAdapterName();
                            if (network == null) {
                                network = "null";
                            }
                            manager.logScreenView("".concat(network));
                            manager.sendMessageWithValue("SET_LAST_AD_NETWORK", "admob_cpm ".concat(network));
                            Log.v("BombSquad", "Showing cpm ".concat(network));
                            GamesSignInHelper client = manager.playServicesClient;
                            client.getClass();
                            try {
                                if (false) {
                                    throw (RemoteException) null;
                                }
                                RemoteAdService service = client.remoteService;
                                if (service != null) {
                                    service.setImmersiveMode(true);
                                }
                            } catch (RemoteException e) {
                                AdsLog.warn("#007 Could not call remote method.", e);
                            }
                            manager.playServicesClient.show(manager.getActivity());
                            // Both show paths return here or below, so the setAdActive(false) call
                            // at the end of the case is skipped for them.
                            manager.lastAdTime = -1L;
                            return;
                        }
                    }
                    // Only purposes other than between_game can take the rewarded path;
                    // between_game never falls back to it, even when the CPM path could not show.
                    if (!arg.equals("between_game") && manager.admobRewardedEnabled) {
                        RewardedAdClient adsClient = manager.adsClient;
                        if (adsClient != null) {
                            ResponseInfoHandle responseInfo;
                            try {
                                if (false) {
                                    throw (RemoteException) null;
                                }
                                RemoteRewardedService service = adsClient.remoteService;
                                if (service != null) {
                                    responseInfo = service.getResponseInfo();
                                } else {
                                    responseInfo = null;
                                }
                            } catch (RemoteException e) {
                                AdsLog.warn("#007 Could not call remote method.", e);
                                responseInfo = null;
                            }
                            String network = new ResponseInfoReader(responseInfo).getAdapterName();
                            if (network == null) {
                                network = "null";
                            }
                            manager.logScreenView("Ad: admob rewarded ".concat(network));
                            manager.sendMessageWithValue("SET_LAST_AD_NETWORK", "admob_rewarded ".concat(network));
                            Log.v("BombSquad", "Showing AdMob rewarded ".concat(network));
                            manager.signInPending = false;
                            String userId;
                            // The verification user id is the native account id as text for
                            // reduce_chest_wait; for other purposes it is the login id, or unset
                            // when none was set.
                            if (arg.equals("reduce_chest_wait")) {
                                userId = "" + BallisticaContext.nativeGetAccountID();
                            } else {
                                userId = BallisticaContext.v1LoginId;
                                if (userId == null) {
                                    userId = "unset";
                                }
                            }
                            // Each remote call has its own try, so a RemoteException in one is
                            // logged and the following calls and the show still run.
                            RewardedAdClient verifyClient = manager.adsClient;
                            verifyClient.getClass();
                            try {
                                if (false) {
                                    throw (RemoteException) null;
                                }
                                RemoteRewardedService service = verifyClient.remoteService;
                                if (service != null) {
                                    service.setVerificationOptions(new VerificationOptions(userId, ""));
                                }
                            } catch (RemoteException e) {
                                AdsLog.warn("#007 Could not call remote method.", e);
                            }
                            RewardedAdClient immersiveClient = manager.adsClient;
                            immersiveClient.getClass();
                            try {
                                if (false) {
                                    throw (RemoteException) null;
                                }
                                RemoteRewardedService service = immersiveClient.remoteService;
                                if (service != null) {
                                    service.setImmersiveMode(true);
                                }
                            } catch (RemoteException e) {
                                AdsLog.warn("#007 Could not call remote method.", e);
                            }
                            manager.adsClient.show(manager.getActivity(), new BillingCallback(manager, 3));
                            manager.lastQueryTime = -1L;
                            return;
                        }
                    }
                    // between_game gets no user-facing message when no ad is shown; every other
                    // purpose gets TEMPORARILY_UNAVAILABLE_MESSAGE.
                    if (!arg.equals("between_game")) {
                        manager.sendMessage("TEMPORARILY_UNAVAILABLE_MESSAGE");
                    }
                    // If either enabled client is still loading, the outcome is logged as loading;
                    // only the nofill branch also sets the last ad network to unavailable.
                    if (manager.admobCpmEnabled && manager.cpmAdLoading
                            || manager.admobRewardedEnabled && manager.rewardedAdLoading) {
                        Log.v("BombSquad", "Ad: unavailable loading ".concat(arg));
                        manager.logScreenView("Ad: unavailable loading ".concat(arg));
                    } else {
                        Log.v("BombSquad", "Ad: unavailable nofill ".concat(arg));
                        manager.logScreenView("Ad: unavailable nofill ".concat(arg));
                        manager.sendMessageWithValue("SET_LAST_AD_NETWORK", "unavailable");
                    }
                } catch (final Exception e5) {
                    // Any exception from the ad paths is logged here, and control still reaches
                    // setAdActive(false).
                    ErrorLogger.log("", e5);
                }
                // Reached after the unavailable paths and after a caught exception, but not after
                // either show path.
                manager.setAdActive(false);
                return;

            case "SET_ANALYTICS_SCREEN":
                manager.logScreenView(arg);
                return;

            case "SET_AD_ROTATE_MODE":
                Integer.parseInt(arg);
                return;

            case "SUBMIT_ACHIEVEMENT":
                // Achievements are submitted only once purchasesQueried is set; otherwise the
                // request is logged and dropped.
                if (!manager.purchasesQueried) {
                    Log.v("BombSquad", "Ignoring gpgs achievement submit due to non-active adapter state: " + arg);
                    return;
                }
                manager.getActivity();
                // Fails with the given message when the games SDK instance is null, before any
                // client is created.
                StateChecks.checkNotNull("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", PlayGamesConfig.sdkInstance);
                Application application = PlayGamesConfig.getApplication();
                new TaskBuilder(8, GamesClientFactory.create(application)).execute(new AchievementUnlockCall(2, arg));

                Log.v("BombSquad", "GPGS achievement unlocked: " + arg);
                return;

            case "FATAL_ERROR_MESSAGE":
                activity.startupError = arg;
                // startupError holds the message in either case; while the activity is paused, the
                // dialog is deferred by setting fatalErrorPending instead of being shown.
                if (activity.paused) {
                    activity.fatalErrorPending = true;
                    return;
                }
                final FatalErrorDialog errorDialog = new FatalErrorDialog();
                errorDialog.show(activity.getFragmentDelegate(), "ferror");
                return;

            case "MUSIC_SET_VOLUME":
                // parseFloat runs before the try, so a malformed volume is not caught here. A
                // player error triggers a reset, and a failure of that reset is only logged.
                float volume = Float.parseFloat(arg);
                try {
                    manager.getMusicPlayer().setVolume(volume, volume);
                    return;
                } catch (final Exception e8) {
                    ErrorLogger.log("exception in musicSetVolume()", e8);
                    try {
                        manager.getMusicPlayer().reset();
                        return;
                    } catch (final Exception e9) {
                        Log.v("BombSquad", "exc on mediaplayer reset fallback 2");
                        return;
                    }
                }

            case "LOG":
                ErrorLogger.log(arg, null);
                return;

            default:
                // Unknown command names are logged and ignored rather than thrown.
                ErrorLogger.log("miscAndroidCommand2() got unrecognized command (cmd=" + cmd + ")", null);
                return;
        }
    }
}
