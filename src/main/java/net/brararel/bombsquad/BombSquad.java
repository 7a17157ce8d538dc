/*
 * Connects the native game engine to Google Play services on Android: Play Games sign-in,
 * real-time multiplayer rooms, leaderboards, achievements and events, plus AdMob interstitial and
 * rewarded ads, Firebase and Analytics reporting, in-app billing and app-invite deep links.
 * BombSquad itself only wraps activity launches and returns a GooglePlayContext from
 * createContext. That inner class receives lifecycle calls, activity results, core requests and
 * Play callbacks, and answers the core with string messages through the SDLActivity miscCommand
 * family. The recurring work runs from pollInput: pending invite updates, billing setup and
 * inventory refresh, the client join timeout, ad fallback and ad reloads. Room fields (roomId,
 * isHost, hostParticipantId, joiningRoom, leavingRoom) and the two peer maps are shared between
 * the core's send calls and the multiplayer listener callbacks.
 */
package net.brararel.bombsquad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.Events;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.example.games.basegameutils.GameHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.brararel.bombsquad.util.IabHelper;
import net.brararel.bombsquad.util.IabResult;
import net.brararel.bombsquad.util.Inventory;
import net.brararel.bombsquad.util.Purchase;
import net.brararel.bombsquad.util.SkuDetails;

import org.libsdl.app.BSContext;
import org.libsdl.app.BSLog;
import org.libsdl.app.SDLActivity;

/**
 * Bridge into core app.
 */
public class BombSquad extends SDLActivity {

  /**
   * Every launch in GooglePlayContext goes through BombSquad.this.startActivityForResult, so any
   * exception thrown while starting a Play, billing or invite screen is logged here instead of
   * reaching the caller. After such a failure no activity result arrives, so flags set before the
   * launch stay as they were.
   */
  @Override
  public void startActivityForResult (Intent intent, int requestCode) {
    try {
      super.startActivityForResult(intent, requestCode);
    } catch (Exception e) {
      BSLog.log("startActivityForResult exc", e);
    }
  }

  /**
   * Supplies the BSContext used by the SDLActivity base. Returning GooglePlayContext routes
   * lifecycle events, activity results and core requests into the Play services code below.
   */
  @Override
  protected BSContext createContext() {
    return (new GooglePlayContext(this));
  }

  /**
   * One object serves as the engine context and as the listener for GameHelper sign-in, room
   * status, room updates, real-time messages and invitations. That is why the room setup code
   * passes `this` to RoomConfig and to leave. Play identifies peers by participant id strings,
   * while the core sees small integer peer ids.
   */
  public class GooglePlayContext extends BSContext
          implements GameHelper.GameHelperListener,
          RealTimeMessageReceivedListener, RoomStatusUpdateListener, RoomUpdateListener,
          OnInvitationReceivedListener {
    GooglePlayContext(Activity activity) {
      super(activity);
    }

    // Has the user signed in?
    boolean signedIn = false;
    // Are we hosting the current room?
    boolean isHost = false;
    // The participants in the currently active party/lobby.
    // Map of 'participant ID' to Peer instances.
    private Map<String, Peer> peers = new HashMap<String, Peer>();
    /**
     * Reverse index from the integer peer id given to the core back to the Peer. getOrAddPeer and
     * removePeer update it together with peers, and leaveRoom clears both maps, so the two maps
     * hold the same entries; removePeer logs any size mismatch.
     */
    private SparseArray<Peer> peersById = new SparseArray<Peer>();
    // Next id to hand out to a connecting peer.
    private int nextPeerId = 0;

    // If we're the client, this is the participant-id of the host.
    String hostParticipantId = null;
    // This gets set when we enter a room.
    String roomId = null;

    /**
     * Set by leaveRoom once it has asked the service to leave, and cleared by onLeftRoom,
     * onDisconnectedFromRoom and onStop. While it is set, handleSelectPlayersResult refuses to
     * create a room and acceptInvite dismisses incoming invitations.
     */
    private boolean leavingRoom = false;
    /**
     * Set when a create or join request has been sent and cleared when a room arrives in setRoom,
     * when a room callback brings a null room, when the request throws, or in onStop.
     * invitePlayers refuses to start while it is set.
     */
    private boolean joiningRoom = false;
    /**
     * Uptime in milliseconds at which setRoom stored the current room. pollInput measures the
     * client's wait for its host from this point.
     */
    private long roomSetTime = 0;

    /**
     * Returns the existing Peer or creates one with the next id. Ids only increase: removePeer
     * does not hand them back, and leaveRoom clears the maps but not nextPeerId. Example: the
     * first two participants get 0 and 1; if participant 0 is removed and later connects again it
     * gets 2, and a later room continues at 3.
     */
    private Peer getOrAddPeer(String participantId) {
      Peer peer = peers.get(participantId);
      if (peer == null) {
        // Assign the peer the next free id.
        int id = nextPeerId;
        nextPeerId = id + 1;
        peer = new Peer(participantId, id);
        peers.put(participantId, peer);
        peersById.put(id, peer);
      }
      return peer;
    }

    /**
     * Returns null for a participant that has no entry yet, for example one whose P2P connection
     * has not been reported. Callers check for null.
     */
    private Peer getPeer(String participantId) {
      return peers.get(participantId);
    }

    /**
     * SparseArray.get returns null for an id that is not present, so stale ids from the core are
     * dropped by the caller.
     */
    private Peer getPeerById(int id) {
      return peersById.get(id);
    }

    /**
     * Host-side send path for core packets. It returns silently when the client id is unknown or
     * no room is set, and it logs and returns when this device is not the host. Messages go out
     * with sendUnreliableMessage, so delivery and order are not guaranteed. Exceptions are logged
     * and the packet is lost.
     */
    @Override
    public void sendDataToClient(String type, int clientID, byte[] data) {
      // Ignore if we're not networked.
      if (!type.equals("googlePlay")) {
        BSLog.log("got unexpected type in sendDataToClient:"+type);
        return;
      }
      Peer peer = getPeerById(clientID);
      if(peer == null) return;
      if (roomId == null) return;
      if (!isHost) {
        BSLog.log("sendDataToClient() called while not host");
        return;
      }
      try {
        Games.RealTimeMultiplayer.sendUnreliableMessage(gameHelper.getApiClient(), data, roomId, peer.participantId);
      } catch (Exception e) {
        BSLog.log("Exc on sendDataToClient", e);
      }
    }

    /**
     * Client-side counterpart of sendDataToClient. hostParticipantId is learned only from the
     * first real-time message received (see onRealTimeMessageReceived), so until the host has sent
     * something, every packet from this client is dropped with a log line.
     */
    @Override
    public void sendDataToHost(String type, byte[] data) {
      // Ignore if we're not networked.
      if (!type.equals("googlePlay")) {
        BSLog.log("got unexpected type in sendDataToClient:"+type);
        return;
      }
      if(isHost) {
        BSLog.log("sendDataToHost() called while host");
        return;
      }
      if (hostParticipantId == null) {
        BSLog.log("sendDataToHost called without mHostParticipantId");
        return;
      }
      if (roomId == null) return;
      try {
        Games.RealTimeMultiplayer.sendUnreliableMessage(gameHelper.getApiClient(), data, roomId, hostParticipantId);
      } catch (Exception e) {
        BSLog.log("Exc on sendDataToHost", e);
      }
    }

    @Override
    public void disconnectClient(String type, int clientID) {
      if (!type.equals("googlePlay")) {
        BSLog.log("got unexpected type in sendDataToClient:"+type);
        return;
      }
      Log.v("","WOULD DISCONNNNECT "+clientID);
    }

    /**
     * A client leaves the whole room to drop its host. leaveRoom tells the core HOST_DISCONNECTED
     * only if a host had already been heard from. When this device is host, it only logs.
     */
    @Override
    public void disconnectFromHost() {
      if (isHost) {
        BSLog.log("disconnectFromHost called but *we* are host");
      } else {
        if (roomId != null) leaveRoom();
      }
    }

    /**
     * Starts the host path. It requires a signed-in GameHelper and no join in progress, leaves any
     * current room, and marks this device as host before the opponent picker opens, so later room
     * callbacks and P2P events follow host rules. The picker asks for between 1 and 8 opponents
     * with automatch off, and its result returns through handleActivityResult to
     * handleSelectPlayersResult under request code 10000.
     */
    @Override
    public void invitePlayers() {
      if(gameHelper == null || !gameHelper.isSignedIn()) {
        SDLActivity.miscCommand("NOT_LOGGED_IN_ERROR");
        return;
      }
      if (joiningRoom) {
        SDLActivity.screenMessage("Previous session still launching; please try again in a moment...", 1.0f, 0.0f, 0.0f);
        return;
      }
      // leaveRoom sets leavingRoom. If onLeftRoom has not arrived when the picker returns,
      // handleSelectPlayersResult shows the still-ending message and creates no room.
      if (roomId != null) leaveRoom();
      isHost = true;
      Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(gameHelper.getApiClient(), 1, 8, false);
      BombSquad.this.startActivityForResult(intent, 10000);
    }

    /**
     * Identity shown to the core. signOut and onSignInFailed reset displayName, and signOut also
     * resets myId. After sign-in myId holds the Play player id, which purchase() embeds in every
     * billing payload and verifyPurchase reads back.
     */
    String displayName = "<invalid>";
    String myId = "local";

    /**
     * Client path for joining a party. It proceeds only when fully idle: no room, not leaving and
     * not joining. Otherwise the invitation is dismissed and the core is told why. On success the
     * room arrives later through onJoinedRoom or onConnectedToRoom and then setRoom. If building
     * or sending the join throws, joiningRoom is reset so later invites are not refused.
     */
    void acceptInvite(String inviteId) {
      if (roomId == null && !leavingRoom && !joiningRoom) {
        isHost = false;
        joiningRoom = true;
        if (hostParticipantId != null) {
          BSLog.log(
                  "have non-null mHostParticipantId on acceptInviteToRoom(); " +
                  "shouldn't happen"
          );
          // Cleared because onRealTimeMessageReceived treats the first sender as the host only
          // while this field is null; a leftover id would make the new host's messages look like
          // they come from a second host.
          hostParticipantId = null;
        }
        SDLActivity.miscCommand("CONNECTING_TO_PARTY_MESSAGE");
        try {
          RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
          roomConfigBuilder.setInvitationIdToAccept(inviteId).setMessageReceivedListener(this)
                  .setRoomStatusUpdateListener(this);
          RoomConfig roomConfig = roomConfigBuilder.build();
          Games.RealTimeMultiplayer.join(gameHelper.getApiClient(), roomConfig);
        } catch (Exception e) {
          BSLog.log("exc connecting in acceptInviteToRoom", e);
          joiningRoom = false;
        }
      } else {
        SDLActivity.miscCommand("REJECTING_INVITE_ALREADY_IN_PARTY_MESSAGE");
        try {
          Games.RealTimeMultiplayer.dismissInvitation(gameHelper.getApiClient(), inviteId);
        } catch (Exception e) {
          BSLog.log("exc dismissing in acceptInviteToRoom", e);
        }
      }
    }

    /**
     * Tells the core about the loss first, every client when hosting or the host when a client,
     * while the peer ids are still in the maps. It then asks the service to leave and clears
     * roomId and both maps. leavingRoom stays true until onLeftRoom. With no room set it only
     * writes the two warning logs.
     */
    void leaveRoom() {
      Log.v("","Leaving room.");
      if (leavingRoom) {
        BSLog.log("leaveRoom() called when already leaving room; shouldn't happen");
      }
      if (joiningRoom) {
        BSLog.log("leaveRoom() called while still joining a room; shouldn't happen");
      }
      if (roomId != null) {
        if (isHost) {
          // Tell our core we disconnected from all clients.
          for (Peer peer :peers.values()) {
            if (peer != null) {
              miscCommand2("GP_CLIENT_DISCONNECTED", Integer.toString(peer.peerId));
            }
          }
        } else {
          // For the client tell the core our 'host' is no longer there.
          if (hostParticipantId != null) {
            hostParticipantId = null;
            miscCommand("HOST_DISCONNECTED");
          }
        }
        try {
          // Passing `this` as the RoomUpdateListener is what brings onLeftRoom, which clears
          // leavingRoom. If the call throws, no callback is expected, and leavingRoom is only
          // cleared later by onDisconnectedFromRoom or onStop.
          Games.RealTimeMultiplayer.leave(gameHelper.getApiClient(), this, roomId);
        } catch (Exception e) {
          BSLog.log("EXC on RealTimeMultiplayer.leave()", e);
        }
        roomId = null;
        leavingRoom = true;
        peers.clear();
        peersById.clear();
      }
    }

    @Override
    protected void heartbeat() {
      super.heartbeat();
    }

    /**
     * Order matters. The ad config is read first because it sets the ad flags checked below. The
     * auto-sign-in limit must be applied before gameHelper.setup registers this listener and
     * before onStart connects. The intent that launched the activity is handled last, as a
     * possible deep link, once everything it may touch exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      loadAdConfig();
      firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

      gameHelper = new GameHelper(getActivity(), 1);

      // Check for auto-sign-in.
      SharedPreferences prefs = BombSquad.this.getSharedPreferences(
          "BSPrefs", Context.MODE_PRIVATE);
      // The autoSignIn preference defaults to true. signOut and an explicit cancel in
      // onSignInFailed store false, and onSignInSucceeded stores true. Setting zero attempts keeps
      // GameHelper from signing in on its own at start; the user can still sign in through signIn.
      if(prefs != null && !prefs.getBoolean("autoSignIn", true)) {
        if(gameHelper != null) {
          Log.v("", "Disabling auto sign-in (as per prefs)");
          gameHelper.setMaxAutoSignInAttempts(0);
        }
      }

      gameHelper.setup(this);

      // Only cpm and rewarded ads start at creation. Fill ads are started later, one network at a
      // time, by updateAdFallback.
      if (adsEnabled) {
        if (cpmAdsEnabled) initCpmAd();
        if (rewardedAdsEnabled) initRewardedAd();
      }

      handleNewIntent(BombSquad.this.getIntent());

    }

    /**
     * Ad objects and their requests stay null until the matching init method runs. Each use
     * elsewhere is guarded by the matching cpmAdInitialized, fillAdInitialized or
     * rewardedAdInitialized flag.
     */
    private InterstitialAd fillAd;
    private AdRequest fillAdRequest;

    private InterstitialAd cpmAd;
    private RewardedVideoAd rewardedAd;
    private AdRequest cpmAdRequest;
    private AdRequest rewardedAdRequest;

    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Created in onCreate. It owns the GoogleApiClient used by every Games, AppInvite and
     * Invitations call in this class.
     */
    GameHelper gameHelper;

    // Set this when we see an invite that needs to be updated _after_ we know the user
    // has installed the newly linked content.
    private String pendingInstallInvite;

    // We also need to remember the id of the invite so we can convert it.
    private String pendingConvertInvite;

    // Do we have an InAppBillingService available?
    private boolean billingReady = false;
    /**
     * Becomes true once pollBilling has found the billing service and created the helper, so setup
     * is attempted only once.
     */
    boolean billingSetupStarted = false;
    /**
     * Number of polls on which the billing service could not be resolved. It is logged as a delay
     * when setup finally starts.
     */
    int billingSetupAttempts = 0;

    // Timestamp of when we last queried the inventory; 0 forces a re-query.
    private long purchaseTime = 0; // Ie never.
    // IAB helper object for convenience.
    IabHelper iabHelper;
    // Is there currently an async IAB operation in progress?
    boolean iabAsyncInProgress = false;
    /**
     * Set by purchase() when a purchase flow is launched and cleared at the end of a successful
     * inventory callback. It chooses between the two purchaseTag branches there.
     */
    boolean purchaseInProgress = false;
    /**
     * Number of consecutive pollBilling calls that ended with an IAB operation still outstanding.
     * It resets to zero on the first poll without one.
     */
    int asyncInProgressCount = 0;
    // Holds info about recently purchased items.
    Inventory inventory;
    /**
     * Purchase tokens the core acknowledged through purchaseAck. pollBilling handles them one per
     * poll, oldest first, once an inventory is loaded and no IAB operation is running.
     */
    private Vector<String> pendingPurchaseAcks = new Vector<String>();
    /**
     * Counts failed inventory queries and is not reset in the code shown. From the fourth failure
     * onward, each further failure is logged.
     */
    private int inventoryFailures = 0;

    /**
     * loadAdConfig overwrites these defaults from miscReadVals during onCreate. When the key is
     * missing, the load wait becomes 15 rather than 10.
     */
    private int adLoadWaitSeconds = 10; // Time to wait while an ad is loading before trying next net.
    private int adMissingWaitSeconds = 5; // Time to wait when nothing is loading before trying next net.
    private boolean cpmAdsEnabled = true;
    private boolean rewardedAdsEnabled = true;
    private boolean fillAdsEnabled = true;
    private boolean adsEnabled = true;
    private boolean gpgsAnalyticsEnabled = true;
    private boolean firebaseAnalyticsEnabled = true;

    /**
     * Uptime before which pollInput will not request another rewarded ad. showAd sets it 3000 ms
     * after showing one.
     */
    private long rewardedCooldownUntil = 0; // If we just showed a rewarded, don't try to load again yet.
    /**
     * Starts at -1, so the first pollInput always sends HAVE_INCENTIVIZED_AD, because the computed
     * state is only ever 0 or 1.
     */
    private int incentivizedAdState = -1;

    /**
     * A load time of -1 means "request a new ad on the next poll". showAd and the close listeners
     * reset it to -1 after an ad is used. The loading flags are cleared by the ad listeners when a
     * load finishes or fails.
     */
    private long fillAdLoadTime = -1;
    private long rewardedAdLoadTime = -1;
    private boolean fillAdLoading = false;
    private long cpmAdLoadTime = -1;
    private boolean cpmAdLoading = false;
    private boolean rewardedAdLoading = false;
    private boolean rewardedAdLoaded = false;

    /**
     * Reads the server-provided tuning from miscReadVals, with a default for each key. It runs at
     * creation and again when the core reports new values. A television UI mode turns all three ad
     * kinds off whatever the config says. Turning a kind off stops later initialization only;
     * networks already initialized keep loading and showing, because pollInput and showAd check
     * the initialized flags.
     */
    private void loadAdConfig() {
      gpgsAnalyticsEnabled = miscReadVals.optBoolean("epae", true);
      firebaseAnalyticsEnabled = miscReadVals.optBoolean("efbe", true);
      adLoadWaitSeconds = miscReadVals.optInt("anldl", 15);
      adMissingWaitSeconds = miscReadVals.optInt("anlds", 5);
      cpmAdsEnabled = miscReadVals.optBoolean("amct", true);
      rewardedAdsEnabled = miscReadVals.optBoolean("", true);
      fillAdsEnabled = miscReadVals.optBoolean("amfl", true);

      // No ads on TV devices.
      UiModeManager uiModeManager = (UiModeManager) BombSquad.this.getSystemService(Context.UI_MODE_SERVICE);
      if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
        cpmAdsEnabled = false;
        rewardedAdsEnabled = false;
        fillAdsEnabled = false;
      }
    }

    /**
     * Forwarding onStart lets GameHelper connect its API client and run any allowed automatic
     * sign-in.
     */
    @Override
    public void onStart() {
      super.onStart();
      if (gameHelper != null) {
        gameHelper.onStart(this.getActivity());
      }
    }

    // This is called directly for OnNewIntent.
    @Override
    public boolean handleNewIntent(Intent intent) {
      try {
        // Check for appinvite deep link first.
        if (AppInviteReferral.hasReferral(intent)) {
          handleReferralIntent(intent);
          return true;
        }
      } catch (Exception e) {
        BSLog.log("exc in handleNewIntent", e);
      }
      if (intent != null && intent.getAction() != null && intent.getScheme() != null) {
        // Aside from app invite deep links, we support any 'bombsquad://' link.
        if (intent.getAction().equals(Intent.ACTION_VIEW) && intent.getScheme().equals("bombsquad")) {
          miscCommand2("DEEP_LINK", intent.getData().toString());
          return true;
        }
      }
      return false;
    }

    /**
     * Passes the invite's deep link to the core right away, but only records the invitation id.
     * The install update (only when opened from the Play Store) and the conversion are sent by
     * pollInput once the API client is connected, because they need a connected client.
     */
    private void handleReferralIntent(Intent intent) {
      try {
        String deepLink = AppInviteReferral.getDeepLink(intent);
        String invitationId = AppInviteReferral.getInvitationId(intent);
        SDLActivity.miscCommand2("DEEP_LINK", deepLink);
        if (AppInviteReferral.isOpenedFromPlayStore(intent)) {
          pendingInstallInvite = invitationId;
        }
        pendingConvertInvite = invitationId;
      } catch (Exception e) {
        BSLog.log("exc in handleReferralDeepLink", e);
      }
    }

    /**
     * Paired with onStopRaw, so the local receiver is registered only between the raw start and
     * stop events.
     */
    @Override
    public void onStartRaw() {
      registerDeepLinkReceiver();
    }

    /**
     * The leave runs before gameHelper.onStop, while the API client is still in its started state.
     * The flags are then forced false so that a missing onLeftRoom or room callback cannot block
     * invitePlayers, acceptInvite or handleSelectPlayersResult in the next session.
     */
    @Override
    public void onStop() {

      // Need to make sure we leave the room/etc since we may never get
      // re-onstarted to finish that process.
      if (roomId != null) {
        leaveRoom();
      }
      leavingRoom = false; // Assume we've left the room even if we haven't.
      joiningRoom = false;

      if (gameHelper != null) {
        gameHelper.onStop();
      }
      super.onStop();
    }

    @Override
    public void onStopRaw() {
      unregisterDeepLinkReceiver();
    }

    // Our custom receiver in case we get intents while registered.
    private BroadcastReceiver deepLinkReceiver = null;

    /**
     * Builds a new receiver on each call and listens only on the app's local broadcast bus for
     * that action. Only app-invite referrals are acted on; other intents on this action are logged
     * and ignored. Exceptions are caught so a bad intent cannot break the broadcast dispatch.
     */
    private void registerDeepLinkReceiver() {
      deepLinkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          try {
            Log.v("","Local BroadcastReceiver got intent: "+intent.toString());
            // All we handle here is invitations.
            if (AppInviteReferral.hasReferral(intent)) {
              handleReferralIntent(intent);
            }
          } catch (Exception e) {
            BSLog.log("", e);
          }
        }
      };
      IntentFilter filter = new IntentFilter("net.brararel.bombsquad.DEEP_LINK_ACTION");
      LocalBroadcastManager.getInstance(getActivity())
              .registerReceiver(deepLinkReceiver, filter);
    }

    private void unregisterDeepLinkReceiver() {
      if (deepLinkReceiver != null) {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(deepLinkReceiver);
      }
    }

    /**
     * Disposing the helper and nulling iabHelper is what the consume, inventory and purchase
     * listeners check. An async billing callback that arrives after destroy clears its in-progress
     * flag and returns without touching state.
     */
    @Override
    public void onDestroy() {
      super.onDestroy();

      if (iabHelper != null) {
        try {
          iabHelper.dispose();
        } catch (Exception e) {
          BSLog.log("exc disposing mIABHelper", e);
        }
        iabHelper = null;
        billingReady = false;
      }

      if (getActivity() == null) {
        BSLog.log("getActivity() returned null in onDestroy()");
      } else {
        if (rewardedAdInitialized) {
          try {
            rewardedAd.destroy(getActivity());
          } catch (Exception e) {
            BSLog.log("Error in mAdMobRewarded.destroy()", e);
          }
        }
      }
    }

    /**
     * The rewarded ad object needs the activity's pause, resume and destroy events forwarded, and
     * only once initRewardedAd has created it.
     */
    @Override
    public void onPause() {
      super.onPause();
      if (getActivity() == null) {
        BSLog.log("getActivity() returned null in onPause()");
      } else {
        if (rewardedAdInitialized) {
          try {
            rewardedAd.pause(getActivity());
          } catch (Exception e) {
            BSLog.log("Error in mAdMobRewarded.pause()", e);
          }
        }
      }
    }

    /**
     * Play services availability is checked on every resume, so an update made while the app was
     * in the background is noticed on return.
     */
    @Override
    public void onResume() {
      super.onResume();
      checkPlayServices();
      if (getActivity() == null) {
        BSLog.log("getActivity() is null in onResume()");
      } else {
        if (rewardedAdInitialized) {
          try {
            rewardedAd.resume(getActivity());
          } catch (Exception e) {
            BSLog.log("Error in mAdMobRewarded.resume()", e);
          }
        }
      }
    }

    // Check whether Google Play Services are up to date.
    private void checkPlayServices() {
      GoogleApiAvailability availability = GoogleApiAvailability.getInstance();

      try {
        int result = availability.isGooglePlayServicesAvailable(getActivity());
        if (result != 0) {
          // Show the resolution dialog if the user can fix it.
          if (availability.isUserResolvableError(result)) {
            availability.getErrorDialog(getActivity(), result,10003).show();
          }
        }
      } catch (Exception e) {
        BSLog.log("exc checking gpgs avail", e);
      }
    }

    /**
     * Results pass through several handlers in order. The billing helper goes first and ends the
     * chain when it claims the result (purchase flows use request code 10104). GameHelper then
     * sees every other result. The request code then picks the multiplayer or invite handler, and
     * anything else goes to the base class, including 10005 and 10006 from the achievements and
     * leaderboard screens. Returning true marks the result as handled.
     */
    @Override
    public boolean handleActivityResult (int aRequestCode, int aResultCode, Intent aData) {
      // Pass this along to in-app-purchase if they want it.
      // See if they handled it.
      if (iabHelper != null) {
        try {
          if (iabHelper.handleActivityResult(aRequestCode, aResultCode, aData)) {
            return true;
          }
        } catch (Exception e) {
          BSLog.log("EXC on IABHelper.handleActivityResult", e);
        }
      }

      // Now pass the data along to google play, and let it decide what to do.
      if (gameHelper == null) {
        BSLog.log("got onActivityResult with no mGameHelper; "+aRequestCode+" "+aResultCode);
      } else {
        try {
          gameHelper.onActivityResult(aRequestCode, aResultCode, aData);
        } catch (Exception e) {
          BSLog.log("EXC on mGameHelper.onActivityResult", e);
        }
      }

      // A result of 10001 means a reconnect is required; drop the connection and sign out.
      if (aResultCode == 10001) {
        try {
          gameHelper.disconnect();
          signOut();
        } catch (Exception e) {
          BSLog.log("EXC on disconnect after RESULT_RECONNECT_REQUIRED", e);
        }
      }
      // Request codes match the launches above: 10000 from invitePlayers, 10001 from showInvitesUI
      // and 10004 from showAppInviteUI. Note that 10001 is also checked as a result code just
      // above, with a different meaning.
      switch (aRequestCode) {
        case 10000:
          handleSelectPlayersResult(aResultCode, aData);
          return true;
        case 10001: // Invitation inbox.
          handleInvitationResult(aResultCode, aData);
          return true;
        case 10004: // App invites.
          if (aResultCode == Activity.RESULT_OK) {
            // Reports to the core how many invitations the app-invite screen actually sent.
            String[] sentIds = AppInviteInvitation.getInvitationIds(aResultCode, aData);
            miscCommand2("APP_INVITES_SENT_MESSAGE", Integer.toString(sentIds.length));
          }
          return true;
        default:
          return super.handleActivityResult(aRequestCode, aResultCode, aData);
      }
    }

    void logError(String message) {
      BSLog.log(message);
    }

    /**
     * Called when the opponent picker returns. A cancel returns right away, leaving isHost true
     * from invitePlayers. joiningRoom is set before the create call so that onRoomCreated or
     * onConnectedToRoom finds it set in setRoom. The core is told how many invitations went out
     * right after the request is sent, before any room exists. On an exception joiningRoom is
     * reset and the core gets ERROR_MESSAGE.
     */
    private void handleSelectPlayersResult(int response, Intent data) {
      if (response != Activity.RESULT_OK) {
        return;
      }

      if (joiningRoom) {
        BSLog.log(
                "mJoiningRoom is set in handleSelectPlayersResult; " +
                "shouldn't happen"
        );
      }
      if (roomId != null) {
        BSLog.log("mRoomId is not null in handleSelectPlayersResult; shouldn't happen");
      }

      if (leavingRoom) {
        SDLActivity.screenMessage("Error: previous session is still ending; please try again in a moment...");
        BSLog.log("got previous-session-still-dying during handleSelectPlayersResult");
        return;
      }

      // Get the invitee list.
      joiningRoom = true;
      // The picker returns the chosen player ids in the "players" extra, and they are all added as
      // invitees.
      final ArrayList<String> invitees = data.getStringArrayListExtra("players");
      Log.v("","Invitee count: " + invitees.size());

      try {
        // Create the room.
        Log.d("","Creating room...");
        RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
        roomConfigBuilder.addPlayersToInvite(invitees);
        roomConfigBuilder.setMessageReceivedListener(this);
        roomConfigBuilder.setRoomStatusUpdateListener(this);
        Games.RealTimeMultiplayer.create(this.gameHelper.getApiClient(), roomConfigBuilder.build());
        Log.d("","Room created, waiting for it to be ready...");
        // ..waiting happens in onRoomCreated()...
        SDLActivity.miscCommand2("INVITATIONS_SENT_MESSAGE",Integer.toString(invitees.size()));
      } catch (Exception e) {
        BSLog.log("Error on handleSelectPlayersResult", e);
        joiningRoom = false;
        SDLActivity.miscCommand("ERROR_MESSAGE");
      }
    }

    /**
     * Called when the invitation inbox returns. The chosen invitation is a Parcelable in the
     * "invitation" extra. Accepting goes through acceptInvite, which still dismisses it if a room
     * is active or a join or leave is in progress.
     */
    private void handleInvitationResult(int response, Intent data) {
      if (response != Activity.RESULT_OK) {
        Log.v("","INVITATION CANCELED");
      } else {
        Log.d("","Invitation inbox UI succeeded.");
        Invitation invitation = data.getExtras().getParcelable("invitation");
        if (invitation != null) {
          acceptInvite(invitation.getInvitationId());
        } else {
          BSLog.log("got null invite?...");
        }
      }
    }

    /**
     * Core-side path. The id is the one sent to the core in GP_PARTY_INVITE by
     * onInvitationReceived.
     */
    @Override
    public void partyInviteAccept(String inviteID) {
      acceptInvite(inviteID);
    }

    /**
     * The only place where roomId becomes non-null. onConnectedToRoom, onRoomCreated and
     * onJoinedRoom may each deliver the room, and each calls this only while roomId is null, so
     * the first one to arrive wins. The time is recorded for the client's host timeout in
     * pollInput.
     */
    private void setRoom(Room room) {
      if(roomId != null) {
        BSLog.log(
            "ERROR: _setRoom called but already have room; " +
            "shouldn't happen"
        );
      }
      if(!joiningRoom) {
        BSLog.log("mJoiningRoom not set in _setRoom()");
      }
      joiningRoom = false;
      roomId = room.getRoomId();
      roomSetTime = SystemClock.uptimeMillis();
    }

    // Runs once a second on the UI thread while resumed.
    @Override
    protected void pollInput() {
      super.pollInput();

      // Each pending invite call is retried on every poll until the API client is connected. After
      // one attempt the id is cleared, even if the call threw.
      if (pendingInstallInvite != null && gameHelper != null && gameHelper.getApiClient() != null &&
              gameHelper.getApiClient().isConnected()) {
        try {
          AppInvite.AppInviteApi.updateInvitationOnInstall(gameHelper.getApiClient(), pendingInstallInvite);
        } catch (Exception e) {
          BSLog.log("exc handling mAppInviteNeedsUpdateOnInstall", e);
        }
        pendingInstallInvite = null;
      }

      if (pendingConvertInvite != null && gameHelper != null && gameHelper.getApiClient() != null &&
              gameHelper.getApiClient().isConnected()) {
        try {
          AppInvite.AppInviteApi.convertInvitation(gameHelper.getApiClient(), pendingConvertInvite);
        } catch (Exception e) {
          BSLog.log("exc handling mAppInviteNeedsConvert", e);
        }
        pendingConvertInvite = null;
      }

      pollBilling();

      // uptimeMillis does not count time in deep sleep, so a device sleeping during a join does
      // not by itself trigger the timeout below.
      long currentTime = SystemClock.uptimeMillis();

      // If we joined a room as a client but haven't heard from the host
      // for a while, give up and reset else we're stuck.
      if (roomId != null && !isHost && hostParticipantId == null) {
        // Example: the room was set at uptime 50000 ms and no message from the host has arrived.
        // At the poll at 60001 ms the gap is 10001 ms, which is more than 10000, so the core is
        // told the connection failed and the room is left. Hosts are never timed out here.
        if (currentTime - roomSetTime > 10000) {
          SDLActivity.miscCommand("CONNECTION_FAILED_MESSAGE");
          leaveRoom();
        }
      }

      // Keep an eye on whether we have incentivized ads or not
      // and enable the 'view ad' option in the ui if so.
      int have = isAdAvailable("tickets") ? 1 : 0;
      if (have != incentivizedAdState) {
        incentivizedAdState = have;
        SDLActivity.miscCommand2("HAVE_INCENTIVIZED_AD", Integer.toString(incentivizedAdState));
      }

      // The same availability value drives the fallback that starts more ad networks.
      updateAdFallback(incentivizedAdState);

      //
      // Load new cpm ads if our current ones are too old...
      //
      if (cpmAdInitialized) {
        // Each network tries to load at most once per interval: 61 s here, 63 s for fill and 65 s
        // for rewarded. The time is updated before the loading check, so even a poll that starts
        // no load waits a full interval. Example: showAd sets cpmAdLoadTime to -1 after showing,
        // so the very next poll requests a new cpm ad.
        if (cpmAdLoadTime == -1 || ((currentTime - cpmAdLoadTime) > 61000)) {
          cpmAdLoadTime = currentTime;

          if (!cpmAdLoading && !cpmAd.isLoaded()) {
            Log.v("", "");
            cpmAdLoading = true;
            try {
              cpmAd.loadAd(cpmAdRequest);
            } catch (Exception e) {
              BSLog.log("Exception in admob loadAd (cpm)", e);
            }
          }
        }
      }

      //
      // Now load the same for admob-fill ads.
      //
      if (fillAdInitialized) {
        if (fillAdLoadTime == -1 || ((currentTime - fillAdLoadTime) > 63000)) {
          fillAdLoadTime = currentTime;
          if (!fillAdLoading && !fillAd.isLoaded()) {
            Log.v("", "Loading AdMob Fill ad...");
            fillAdLoading = true;
            try {
              fillAd.loadAd(fillAdRequest);
            } catch (Exception e) {
              BSLog.log("Exception in admob loadAd (fill)", e);
            }
          }
        }
      }

      //
      // ..and for admob-rewarded. (only if we're not on our rewarded cooldown)
      //
      if (rewardedAdInitialized) {
        // A rewarded load also needs the cooldown to have passed and a connected network. When
        // offline, both rewarded flags are reset and the next try waits a full 65 s interval.
        if ((rewardedAdLoadTime == -1 || (currentTime - rewardedAdLoadTime) > 65000) && currentTime > rewardedCooldownUntil) {
          rewardedAdLoadTime = currentTime;
          if (!rewardedAdLoading && !rewardedAdLoaded) {
            Log.v("", "Loading AdMob Rewarded ad...");
            rewardedAdLoading = true;
            try {
              if (isNetworkAvailable()) {
                rewardedAd.loadAd("", rewardedAdRequest);
                rewardedAdLoading = true;
              } else {
                Log.v("", "Network unavailable; skipping AdMob Rewarded load.");
                rewardedAdLoaded = false;
                rewardedAdLoading = false;
              }
            } catch (Exception e) {
              BSLog.log("Exception in admob loadAd (rewarded)", e);
            }
          }
        }
      }
    }

    // We currently report analytics for google-play-game-services and firebase.
    @Override
    public void incrementAnalyticsCount(String key, int increment) {

      String fbKey = null;
      String gpgsKey = null;

      // Map key to GPGS and firebase event names.
      switch (key) {
        case "Free-for-all session start":
          gpgsKey = "";
          fbKey = "bs_ffa_session_start";
          break;
        case "Teams session start":
          gpgsKey = "";
          fbKey = "bs_teams_session_start";
          break;
        case "Co-op session start":
          gpgsKey = "";
          fbKey = "bs_coop_session_start";
          break;
        case "Free-for-all round start":
          gpgsKey = "";
          fbKey = "bs_ffa_round_start";
          break;
        case "Free-for-all round start 1 human player":
          gpgsKey = "";
          fbKey = "bs_ffa_round_start_1p";
          break;
        case "Free-for-all round start 2 human players":
          gpgsKey = "";
          fbKey = "bs_ffa_round_start_2p";
          break;
        case "Free-for-all round start 3 human players":
          gpgsKey = "";
          fbKey = "bs_ffa_round_start_3p";
          break;
        case "Free-for-all round start 4 human players":
          gpgsKey = "";
          fbKey = "bs_ffa_round_start_4p";
          break;
        case "Free-for-all round start 5 human players":
          gpgsKey = "";
          fbKey = "bs_ffa_round_start_5p";
          break;
        case "Free-for-all round start 6 human players":
          gpgsKey = "";
          fbKey = "bs_ffa_round_start_6p";
          break;
        case "Free-for-all round start 7 human players":
          gpgsKey = "";
          fbKey = "bs_ffa_round_start_7p";
          break;
        case "Free-for-all round start 8+ human players":
          gpgsKey = "";
          fbKey = "";
          break;
        case "Teams round start":
          gpgsKey = "";
          fbKey = "bs_teams_round_start";
          break;
        case "Teams round start 1 human player":
          gpgsKey = "";
          fbKey = "bs_teams_round_start_1p";
          break;
        case "Teams round start 2 human players":
          gpgsKey = "";
          fbKey = "bs_teams_round_start_2p";
          break;
        case "Teams round start 3 human players":
          gpgsKey = "";
          fbKey = "bs_teams_round_start_3p";
          break;
        case "Teams round start 4 human players":
          gpgsKey = "";
          fbKey = "bs_teams_round_start_4p";
          break;
        case "Teams round start 5 human players":
          gpgsKey = "";
          fbKey = "bs_teams_round_start_5p";
          break;
        case "Teams round start 6 human players":
          gpgsKey = "";
          fbKey = "bs_teams_round_start_6p";
          break;
        case "Teams round start 7 human players":
          gpgsKey = "";
          fbKey = "bs_teams_round_start_7p";
          break;
        case "Teams round start 8+ human players":
          gpgsKey = "";
          fbKey = "bs_teams_round_start_8p";
          break;
        case "Co-op round start":
          gpgsKey = "";
          fbKey = "bs_coop_round_start";
          break;
        case "Co-op round start 1 human player":
          gpgsKey = "";
          fbKey = "bs_coop_round_start_1p";
          break;
        case "Co-op round start 2 human players":
          gpgsKey = "";
          fbKey = "bs_coop_round_start_2p";
          break;
        case "Co-op round start 3 human players":
          gpgsKey = "";
          fbKey = "bs_coop_round_start_3p";
          break;
        case "Co-op round start 4+ human players":
          gpgsKey = "";
          fbKey = "bs_coop_round_start_4plusp";
          break;
        case "Tutorial start":
          gpgsKey = "";
          fbKey = "bs_tutorial_start";
          break;
        case "Tutorial finish":
          gpgsKey = "";
          fbKey = "bs_tutorial_finish";
          break;
        case "Tutorial skip":
          gpgsKey = "";
          fbKey = "bs_tutorial_skip";
          break;
        case "League rank button press":
          gpgsKey = "";
          fbKey = "bs_league_rank_button_press";
          break;
        case "Store button press":
          gpgsKey = "";
          fbKey = "bs_store_button_press";
          break;
        case "Replay watch":
          gpgsKey = "";
          fbKey = "bs_replay_watch";
          break;
        case "Replay rename":
          gpgsKey = "";
          fbKey = "bs_replay_rename";
          break;
        case "Replay delete":
          gpgsKey = "";
          fbKey = "bs_replay_delete";
          break;
        case "FPS < 30":
          gpgsKey = "";
          break;
        case "FPS 30-45":
          gpgsKey = "";
          break;
        case "FPS 45-55":
          gpgsKey = "";
          break;
        case "FPS 55-60":
          gpgsKey = "";
          break;
      }

      if (fbKey == null && gpgsKey == null) {
        BSLog.log("invalid analytic event name: '" + key + "'");
      } else {
        // Push to GPGS.
        if (gpgsKey != null && gpgsAnalyticsEnabled) {
          try {
            GoogleApiClient apiClient = (gameHelper != null && gameHelper.isSignedIn()) ? gameHelper.getApiClient() : null;
            if (apiClient != null && apiClient.isConnected()) {
              Games.Events.increment(apiClient, gpgsKey, increment);
            }
          } catch (Exception e) {
            BSLog.log("exc in gpgs player analytic submit for " + key, e);
          }
        }

        // Push to Firebase.
        if (fbKey != null && firebaseAnalyticsEnabled) {
          if (firebaseAnalytics != null) {
            try {
              firebaseAnalytics.logEvent(fbKey, null);
            } catch (Exception e) {
              BSLog.log("exc in firebase analytic submit for " + key, e);
            }
          }
        }
      }
    }

    // Use this where the core layer is providing the full raw key directly.
    // We currently only support gpgs here.
    @Override
    public void incrementAnalyticsCountRaw(String key, int increment) {
      // Skipped without any log when not signed in or not connected. Only exceptions are logged.
      try {
        GoogleApiClient apiClient = (gameHelper != null && gameHelper.isSignedIn()) ? gameHelper.getApiClient() : null;
        if (apiClient != null && apiClient.isConnected())
          Games.Events.increment(apiClient, key, increment);
      } catch (Exception e) {
        BSLog.log("exc in incrementAnalyticsCountRaw for " + key, e);
      }
    }

    /**
     * Firebase-only variant. When doValue is true, the value goes in a bs_value integer parameter;
     * otherwise the event is logged with no parameters.
     */
    @Override
    public void incrementAnalyticsCountRaw2(String key, boolean doValue, int value) {
      try {
        if (firebaseAnalyticsEnabled) {
          if (firebaseAnalytics != null){
            if (doValue){
              Bundle params = new Bundle();
              params.putInt("bs_value", value);
              firebaseAnalytics.logEvent(key, params);
            } else {
              firebaseAnalytics.logEvent(key, null);
            }
          }
        }
      }catch (Exception e){
        BSLog.log("exc in incrementAnalyticsCountRaw2 for "+key,e);
      }
    }

    /**
     * Replies asynchronously to the core with a FRIEND_SCORES array: index 0 is "1" or "0" for
     * success, 1 is the callback name, 2 is the board id, and on success each score adds a triple
     * of raw score, display name and a "1"/"0" flag for whether it is the current player's. When
     * not signed in, a failed call, or any exception in the callback, all produce the
     * three-element failure reply.
     */
    @Override
    public void getFriendScores(String boardID, String callbackName) {
      if (gameHelper != null && gameHelper.isSignedIn()) {
        Games.Leaderboards
                .loadTopScores(gameHelper.getApiClient(), boardID, 2, 1, 10)
                .setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>() {
                  @Override
                  public void onResult(Leaderboards.LoadScoresResult result) {
                    boolean apiError = false;
                    try {
                      if (!result.getStatus().isSuccess()) {
                        apiError = true;
                      } else {
                        AbstractDataBuffer<LeaderboardScore> buffer = result.getScores();
                        Iterator<LeaderboardScore> scores = buffer.iterator();

                        // Build the result array.
                        String[] resultArray = new String[buffer.getCount() * 3 + 3];
                        resultArray[0] = "1"; // Success.
                        resultArray[1] = callbackName;
                        resultArray[2] = boardID;
                        String myPlayerId = Games.Players.getCurrentPlayerId(gameHelper.getApiClient());
                        int i = 0;
                        while (scores.hasNext()) {

                          LeaderboardScore score = scores.next();

                          String name = score.getScoreHolderDisplayName();
                          boolean isMine = score.getScoreHolder().getPlayerId().equals(myPlayerId);

                          resultArray[i * 3 + 3] = Long.toString(score.getRawScore());
                          resultArray[i * 3 + 3 + 1] = name;
                          resultArray[i * 3 + 3 + 2] = isMine ? "1" : "0";
                          i++;
                        }
                        // The scores buffer is released only after all entries have been copied
                        // into strings.
                        buffer.release();

                        // Send our array off to the app.
                        miscCommandArray("FRIEND_SCORES", resultArray);
                      }
                    } catch (Exception e) {
                      BSLog.log("", e);
                      apiError = true;
                    }
                    if (apiError) {
                      // Just send the fail message back.
                      String[] resultArray = new String[3];
                      resultArray[0] = "0"; // Fail.
                      resultArray[1] = callbackName;
                      resultArray[2] = boardID;
                      miscCommandArray("FRIEND_SCORES", resultArray);
                    }

                  }
                });
      } else {
        // Build the result array.
        String[] resultArray = new String[3];
        resultArray[0] = "0"; // Fail.
        resultArray[1] = callbackName;
        resultArray[2] = boardID;
        miscCommandArray("FRIEND_SCORES", resultArray);
      }
    }

    /**
     * Reloads the ad settings when the core's read values change. Networks already initialized are
     * not torn down by this.
     */
    @Override
    public void miscReadValsChanged() {
      loadAdConfig();
    }

    // Show an ad for the requested purpose if one is loaded; if none can be
    // shown, report a failure result right away.
    @Override
    public void showAd(String purpose) {
      Log.v("", "SHOWING AD FOR PURPOSE '" + purpose + "'");
      try {
        this.pendingAdPurpose = purpose;
        if (purpose.equals("between_game") && cpmAdInitialized && cpmAd.isLoaded()) {
          String adClassName = cpmAd.getMediationAdapterClassName();
          if (adClassName == null) adClassName = "null";
          setAnalyticsScreen("" + adClassName);
          reportAdNetwork("admob_cpm "+adClassName);
          Log.v("", "Showing cpm " + adClassName);
          cpmAd.show();
          // Resetting the load time makes the next poll request a new cpm ad instead of waiting 61
          // s.
          cpmAdLoadTime = -1;
          return;
        } else if (rewardedAdInitialized && rewardedAdLoaded) {
          String adClassName = rewardedAd.getMediationAdapterClassName();
          if (adClassName == null) adClassName = "null";
          setAnalyticsScreen("Ad: admob rewarded " + adClassName);
          reportAdNetwork("admob_rewarded "+adClassName);
          Log.v("", "Showing AdMob rewarded " + adClassName);
          try {
            rewardedAd.show();
          } catch (Exception e) {
            BSLog.log("Error in mAdMobRewarded.show()", e);
          }
          rewardedAdLoaded = false;
          rewardedAdLoadTime = -1;
          // Example: a rewarded ad shown at uptime 100000 ms blocks rewarded loads until the
          // uptime passes 103000. Because the load time is -1, the first poll after that starts a
          // load.
          rewardedCooldownUntil = SystemClock.uptimeMillis() + 3000;
          return;
        } else if (purpose.equals("between_game") && fillAdInitialized && fillAd.isLoaded()) {
          String adClassName = fillAd.getMediationAdapterClassName();
          if (adClassName == null) adClassName = "null";
          setAnalyticsScreen("Ad: fill " + adClassName);
          reportAdNetwork("admob_fill "+adClassName);
          Log.v("", "Showing AdMob fill " + adClassName);
          fillAd.show();
          fillAdLoadTime = -1;
          return;
        } else {
          if (!purpose.equals("between_game")) {
            // Let the user know no ad is available right now.
            SDLActivity.miscCommand("TEMPORARILY_UNAVAILABLE_MESSAGE");
          }

          // The analytics screen records whether the ad was missing because a load was still
          // running or because nothing had filled. Only the no-fill case is reported to the core
          // as the last ad network.
          if (isAnyAdLoading()) {
            Log.v("", "Ad: unavailable loading " + purpose);
            setAnalyticsScreen("Ad: unavailable loading " + purpose);
          } else {
            Log.v("", "Ad: unavailable nofill " + purpose);
            setAnalyticsScreen("Ad: unavailable nofill " + purpose);
            reportAdNetwork("unavailable");
          }
        }
      } catch (Exception e) {
        BSLog.log("", e);
      }

      // Pass a failure result so they know the ad won't be showing.
      onAdFinished(false);
    }

    /**
     * True only when an active network exists and reports itself connected. A missing
     * ConnectivityManager counts as no network.
     */
    private boolean isNetworkAvailable() {
      ConnectivityManager connectivityManager
          = (ConnectivityManager) BombSquad.this.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager == null) {
        return false;
      }
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Returns true if an ad of the given type is loaded and ready to show.
    private boolean isAdAvailable(String type) {
      // "between_game" may use a loaded fill or cpm ad. Every type, including "between_game", also
      // accepts a loaded rewarded ad, in line with the order in showAd.
      if (type.equals("between_game")) {
        if (fillAdInitialized && fillAd.isLoaded()) return true;
        if (cpmAdInitialized && cpmAd.isLoaded()) return true;
      }
      if (rewardedAdInitialized && rewardedAdLoaded) return true;
      return false;
    }

    // Returns true if any initialized ad network is currently loading.
    private boolean isAnyAdLoading() {
      if (cpmAdInitialized && cpmAdLoading) return true;
      if (rewardedAdInitialized && rewardedAdLoading) return true;
      if (fillAdInitialized && fillAdLoading) return true;
      return false;
    }

    /**
     * Each flag is set once by its init method and is not cleared in the code shown. It guards
     * every use of the matching ad object.
     */
    boolean cpmAdInitialized = false;
    boolean fillAdInitialized = false;
    boolean rewardedAdInitialized = false;

    /**
     * Does nothing if already initialized. The ad request is built once and reused for every later
     * load. On close, the listener reports a finished ad to the core and sets the load time to -1
     * so pollInput reloads at once. Both a failed and a successful load clear cpmAdLoading, so
     * pollInput's interval check can start the next attempt.
     */
    private void initCpmAd() {
      if (cpmAdInitialized) return;
      Log.v("", "");

      cpmAd = new InterstitialAd(getActivity());
      cpmAd.setAdUnitId("");

      cpmAdRequest = new AdRequest.Builder().build();
      cpmAd.setAdListener(new AdListener() {
        @Override
        public void onAdClosed() {
          GooglePlayContext.this.onAdFinished(true);
          cpmAdLoadTime = -1;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
          Log.v("", "");
          cpmAdLoading = false;
        }

        @Override
        public void onAdLoaded() {
          Log.v("", "");
          cpmAdLoading = false;
        }
      });
      cpmAdInitialized = true;
    }

    /**
     * Same setup as initCpmAd, for the fill interstitial. Closing reports a finished ad and sets
     * up an immediate reload, and each load result clears fillAdLoading.
     */
    private void initFillAd() {
      if (fillAdInitialized) return;
      Log.v("", "Enabling AdMob Fill");

      fillAd = new InterstitialAd(getActivity());
      fillAd.setAdUnitId("");

      fillAdRequest = new AdRequest.Builder().build();
      fillAd.setAdListener(new AdListener() {
        @Override
        public void onAdClosed() {
          GooglePlayContext.this.onAdFinished(true);
          fillAdLoadTime = -1;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
          Log.v("","AdMob fill ad failed to load.");
          fillAdLoading = false;
        }

        @Override
        public void onAdLoaded() {
          Log.v("", "");
          fillAdLoading = false;
        }
      });
      fillAdInitialized = true;
    }

    /**
     * Counts pollInput calls, about one per second, since both a rewarded ad and a between-game ad
     * were last available at the same time.
     */
    private int adFallbackCounter = 0;

    // Called once per second; enables the ad networks one at a time, falling back
    // to the next one after a while if we still lack a loaded ad.
    private void updateAdFallback(int incentivizedAvailable) {

      // Example with defaults 15 and 5: at start cpm and rewarded are already initialized by
      // onCreate. If no between-game ad is ready and nothing is loading, the counter reaches 5 on
      // the fifth poll and fill is started; if something is loading it waits until 15. Once every
      // enabled network is initialized, the method returns early and the counter stops changing.
      if (!adsEnabled) return;

      // If all of our enabled ad networks are initialized, we don't do anything.
      if ( (cpmAdInitialized || !cpmAdsEnabled)
           && (fillAdInitialized || !fillAdsEnabled)
           && (rewardedAdInitialized || !rewardedAdsEnabled)){
        return;
      }

      boolean cpmAvailable = isAdAvailable("between_game");

      // Count how long it's been since both ad types were available.
      if (incentivizedAvailable != 1 || !cpmAvailable) {
        adFallbackCounter++;
      } else {
        // Got ads available; reset the counter.
        adFallbackCounter = 0;
      }

      boolean anyAdLoading = isAnyAdLoading();

      int timeToWait = anyAdLoading ? adLoadWaitSeconds : adMissingWaitSeconds;

      // The log line is written only on the poll where the counter exactly equals the wait. The
      // counter resets to 0 whenever a network is started, so the next network needs a full new
      // wait.
      if (adFallbackCounter >= timeToWait) {
        // One shot notification message.
        if (adFallbackCounter == timeToWait) {
          if (anyAdLoading) {
            Log.v("", "Ad still loading after " + adFallbackCounter + " seconds - enabling next network...");
          } else {
            Log.v("", "Ad type(s) missing and nothing loading after " + adFallbackCounter + " seconds; enabling next network...");
          }
        }

        // Order of fallback: cpm first, then rewarded, then fill. cpm and fill are started only
        // while no between-game ad is available, but rewarded is started whenever it is missing
        // and enabled.
        if (!cpmAdInitialized && !cpmAvailable && cpmAdsEnabled) {
          initCpmAd();
          adFallbackCounter = 0;
        } else if (!rewardedAdInitialized && rewardedAdsEnabled) {
          initRewardedAd();
          adFallbackCounter = 0;
        } else if (!fillAdInitialized && !cpmAvailable && fillAdsEnabled) {
          initFillAd();
          adFallbackCounter = 0;
        }
      }
    }

    /**
     * If the SDK refuses to give a rewarded instance, rewarded ads are turned off for the session
     * so updateAdFallback stops trying. The listener keeps rewardedAdLoading and rewardedAdLoaded
     * in step with load results, which pollInput, isAdAvailable and showAd read. A failed load
     * clears both flags, so pollInput retries after its interval.
     */
    private void initRewardedAd() {
      if (rewardedAdInitialized) return;
      Log.v("", "Enabling AdMob Rewarded");

      try {
        rewardedAd = MobileAds.getRewardedVideoAdInstance(getActivity());
      } catch (Exception e) {
        BSLog.log("EXC in admob getRewardedVideoAdInstance()", e);
        rewardedAdsEnabled = false;
        return;
      }

      rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
          Log.v("", "AdMob Rewarded ad loaded.");
          rewardedAdLoading = false;
          rewardedAdLoaded = true;
        }

        @Override
        public void onRewardedVideoAdOpened() {
          Log.v("", "AdMob onRewardedVideoAdOpened()");
        }

        @Override
        public void onRewardedVideoStarted() {
          Log.v("", "AdMob onRewardedVideoStarted()");
        }

        @Override
        public void onRewardedVideoAdClosed() {
          Log.v("", "AdMob onRewardedVideoAdClosed()");
          // A between-game ad got closed; pass this along as an
          // 'ad showed' message.
          if (pendingAdPurpose != null && pendingAdPurpose.equals("between_game")) GooglePlayContext.this.onAdFinished(true);
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
          Log.v("", "");
          // Reports a finished ad as soon as the reward is granted, whatever the saved purpose.
          GooglePlayContext.this.onAdFinished(true);
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
          Log.v("", "AdMob onRewardedVideoAdLeftApplication()");
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
          Log.v("", "AdMob onRewardedVideoAdFailedToLoad()");
          rewardedAdLoading = false;
          rewardedAdLoaded = false;
        }

        @Override
        public void onRewardedVideoCompleted() {
          Log.v("", "AdMob onRewardedVideoCompleted()");
        }
      });

      // These extras are attached through the AdMob adapter to the single request reused for every
      // rewarded load.
      final Bundle extras = new Bundle();
      extras.putBoolean("_noRefresh", true);

      AdRequest.Builder builder = new AdRequest.Builder();
      rewardedAdRequest = builder.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
      rewardedAdInitialized = true;
    }

    // Show invites UI for all the people we've played with.
    @Override
    public void showInvitesUI() {
      // Opens the invitation inbox under request code 10001. The chosen invitation comes back
      // through handleInvitationResult. If no intent can be built, the core gets ERROR_MESSAGE.
      if (gameHelper != null && gameHelper.isSignedIn()) {
        boolean launched = false;
        if (gameHelper.getApiClient() != null) {
          Intent intent = Games.Invitations.getInvitationInboxIntent(gameHelper.getApiClient());
          if (intent != null) {
            BombSquad.this.startActivityForResult(intent, 10001);
            launched = true;
          }
        }
        if (!launched) {
          SDLActivity.miscCommand("ERROR_MESSAGE");
        }
      } else {
        SDLActivity.miscCommand("NOT_LOGGED_IN_ERROR");
      }
    }

    @Override
    public void showLeaderboard(String name) {
      if (gameHelper != null && gameHelper.isSignedIn()) {
        // The leaderboard screens use request code 10006, which handleActivityResult passes to the
        // base class.
        BombSquad.this.startActivityForResult(Games.Leaderboards
          .getLeaderboardIntent(gameHelper.getApiClient(), name), 10006);
      } else {
        SDLActivity.miscCommand("NOT_LOGGED_IN_ERROR");
      }
    }

    @Override
    public void showGameService() {
      if (gameHelper == null || !gameHelper.isSignedIn()) {
        SDLActivity.miscCommand("NOT_LOGGED_IN_ERROR");
        return;
      }
    }

    @Override
    public void showAppInviteUI(final String title, final String message, final String inviteId) {

      // We require truncated strings.
      final String str_msg =
              message.length() >= 100 ? message.substring(0, 100) : message;
      final String str_title =
              title.length() >= 100 ? title.substring(0, 100) : title;

      try {
        Intent intent = new AppInviteInvitation.IntentBuilder(str_title)
                .setMessage(str_msg)
                .setEmailSubject("")
                .setDeepLink(Uri.parse("bombsquad://code/" + inviteId))
                .build();
        BombSquad.this.startActivityForResult(intent, 10004);
      } catch (Exception e) {
        BSLog.log("exc in showAppInviteUI", e);
        miscCommand("ERROR_MESSAGE");
      }
    }

    /**
     * Lets the core record which ad source served, or failed to serve, the last ad request.
     */
    public void reportAdNetwork(String key) {
      SDLActivity.miscCommand2("SET_LAST_AD_NETWORK", key);
    }

    @Override
    public void setAnalyticsScreen(String screen) {
      // Sends the screen to the shared Analytics tracker when App has one, and also to Firebase.
      // Each is skipped when its object is null.
      Tracker tracker = App.tracker;
      if (tracker != null) {
        tracker.setScreenName(screen);
        App.tracker.send(new HitBuilders.ScreenViewBuilder().build());
      }
      if (firebaseAnalytics != null) {
        firebaseAnalytics.setCurrentScreen(getActivity(), screen, null);
      }
    }

    /**
     * The core is told SIGNING_IN at once. The outcome arrives later through onSignInSucceeded or
     * onSignInFailed, which send the final account state.
     */
    @Override
    public void signIn() {
      SDLActivity.miscCommandArray("SET_ACCOUNT_STATE", new String[]{
          "Google", "SIGNING_IN", "", ""});
      gameHelper.beginUserInitiatedSignIn();
    }

    /**
     * Besides signing out of GameHelper and storing autoSignIn=false, it resets the identity
     * fields, drops the inventory and zeroes purchaseTime. That makes the next pollBilling query
     * the inventory again, and pending acks wait until it arrives.
     */
    @Override
    public void signOut() {
      // Mark ourself as logged-off explicitly
      // (otherwise it may try to auto-login again
      // next time)...
      if (gameHelper.isSignedIn()) {
        gameHelper.signOut();
      }

      // Also store in prefs that we no longer want auto-sign-on.
      SharedPreferences prefs = SDLActivity.getContext().
          getSharedPreferences("BSPrefs", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean("autoSignIn",false);
      editor.apply();

      // Ok now do our internal stuff and tell the
      // game back end we're signed out too.
      SDLActivity.miscCommandArray("SET_ACCOUNT_STATE", new String[]{
          "Google", "SIGNED_OUT", "", ""});
      signedIn = false;
      displayName = "<invalid>";
      myId = "local";
      inventory = null;
      purchaseTime = 0; // Get the inventory next go-round.
    }

    @Override
    public void submitAchievement(String name) {
      // Achievements and scores are dropped without any message when not signed in.
      if (gameHelper != null && gameHelper.isSignedIn()) {
        Games.Achievements.unlock(gameHelper.getApiClient(), name);
        Log.v("", "SUBMITTED ACH: " + name);
      }
    }

    @Override
    public void submitScore(String name, int score) {
      if (gameHelper != null && gameHelper.isSignedIn()) {
        Games.Leaderboards.submitScore(gameHelper.getApiClient(), name, score);
        Log.v("", "SUBMITTED SCORE: " + name + " " + score);
      }
    }

    @Override
    public void purchaseAck(String purchaseToken, String orderId) {
      // Only queued here. pollBilling later looks the token up in the loaded inventory and
      // consumes it when the product is consumable.
      pendingPurchaseAcks.add(purchaseToken);
    }

    @Override
    public void submitAnalyticsCounts() {
      // Loads the player's event counters with a forced reload. AnalyticsEventsCallback passes
      // them to the core as a single string.
      Games.Events
              .load(gameHelper.getApiClient(), true)
              .setResultCallback(new AnalyticsEventsCallback());
    }

    /**
     * Joins every event as name=value;. Example: events a with value 3 and b with value 1 give
     * "a=3;b=1;". No events give an empty string.
     */
    class AnalyticsEventsCallback
            implements ResultCallback<Events.LoadEventsResult> {
      @Override
      public void onResult(Events.LoadEventsResult result) {
        Iterator<Event> it = result.getEvents().iterator();
        String eventString = "";
        while (it.hasNext()) {
          Event event = it.next();
          // Pass events in the form 'name=value;'
          eventString += event.getName() + "=" + event.getValue() + ";";
        }
        SDLActivity.miscCommand2("SUBMIT_ANALYTICS_COUNTS", eventString);
      }
    }

    @Override
    public void showLeaderboards() {
      if (gameHelper != null && gameHelper.isSignedIn() && gameHelper.getApiClient() != null) {
        BombSquad.this.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper
          .getApiClient()), 10006);
      } else {
        SDLActivity.miscCommand("NOT_LOGGED_IN_ERROR");
      }
    }

    @Override
    public void showAchievements() {
      if (gameHelper != null && gameHelper.isSignedIn()) {
        BombSquad.this.startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper
            .getApiClient()), 10005);
      } else {
        SDLActivity.miscCommand("NOT_LOGGED_IN_ERROR");
      }
    }

    /**
     * purchase() builds payloads as "<uptime>-<myId>". Example: "123456-abc" splits into two parts
     * and "abc" is compared with myId. A payload that does not split into exactly two parts, for
     * example one whose id itself contains a dash, is logged as odd. Every branch returns true, so
     * callers always go on to handle the purchase.
     */
    boolean verifyPurchase(Purchase p) {
      // Verify 'our' payload to see if this purchase belongs to us.
      List<String> spl = Arrays.asList(p.getDeveloperPayload().split("-"));
      if (spl.size() != 2) {
        logError("got odd purchase payload: " + p.getDeveloperPayload());
        return true;
      } else {
        String payloadID = (spl.get(1));
        if (myId == null || !payloadID.equals(myId)) {
          // Purchases made under another account are still honored.
        }
        return true;
      }
    }

    /**
     * Checks the helper, the in-progress flag, myId and the helper's service and context, sending
     * ERROR_MESSAGE or IN_PROGRESS_MESSAGE where the code does. Only listed product ids are
     * launched, and others are logged and ignored. The flow uses request code 10104, so
     * handleActivityResult gives its result to the helper first. iabAsyncInProgress keeps
     * pollBilling from starting an inventory query until purchaseListener clears it.
     */
    @Override
    public void purchase(String item) {
      if (iabHelper == null) {
        SDLActivity.miscCommand("ERROR_MESSAGE");
        BSLog.log("purchase called without mIABHelper");
        return;
      }

      if (iabAsyncInProgress) {
        SDLActivity.miscCommand("IN_PROGRESS_MESSAGE");
        return;
      }

      // The payload is a combo of the current time and our game-specific id.
      if (myId == null) {
        logError("purchase called with mMyID null");
        return;
      }

      // Using uptime gives different payloads for purchases made at different moments in a
      // session.
      long uniqueTime = SystemClock.uptimeMillis();
      String payload = uniqueTime + "-" + myId;

      if (iabHelper.mService == null) {
        SDLActivity.miscCommand("ERROR_MESSAGE");
        BSLog.log("purchase called with mIABHelper.mService null");
        return;
      }
      if (iabHelper.mContext == null) {
        SDLActivity.miscCommand("ERROR_MESSAGE");
        BSLog.log("purchase called with mIABHelper.mContext null");
        return;
      }
      if (iabHelper.mContext.getPackageName() == null) {
        SDLActivity.miscCommand("ERROR_MESSAGE");
        BSLog.log("purchase called with mIABHelper.mContext.getPackageName() null");
        return;
      }

      if (item.equals("tickets1") || item.equals("tickets2")
              || item.equals("tickets3") || item.equals("tickets4")
              || item.equals("tickets5")
              || item.equals("") || item.equals("")
              || item.equals("bundle_bones")
              || item.equals("bundle_bernard")
              || item.equals("bundle_frosty")
              || item.equals("bundle_santa")
              ) {
        purchaseInProgress = true;
        try {
          iabAsyncInProgress = true;
          iabHelper.launchPurchaseFlow(getActivity(), item, 10104,
                  purchaseListener, payload);
          // The result comes back through the activity result handler.
        } catch (Exception e) {
          BSLog.log("EXC on launchPurchaseFlow", e);
        }
      } else {
        logError("Invalid purchase str: '" + item + "'; ignoring.");
      }
    }

    /**
     * Creates the billing helper with the app key and discards it when it has no context. Setup is
     * asynchronous, and billingReady becomes true only when the setup callback reports success.
     * Until then pollBilling starts no inventory query.
     */
    private void createBillingHelper() {

      String mainKey =  "";

      iabHelper = new IabHelper(getActivity(), mainKey);

      if (iabHelper.mContext == null) {
        iabHelper = null;
        BSLog.log("mIABHelper has no app context; not good.");
      }

      if (BombSquad.this.getApplicationContext() == null) {
        BSLog.log("got null context when creating mIABHelper; not good.");
      }
      try {
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        if (iabHelper != null) {
          Log.d("", "Starting IAB setup.");
          iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
              Log.d("", "IAB Setup finished.");

              if (!result.isSuccess()) {
                // Oh no, there was a problem.
                logError("Problem setting up in-app billing: " + result);
                return;
              }
              billingReady = true;
            }
          });
        }
      } catch (Exception e) {
        BSLog.log("exc in mIABHelper.startSetup", e);
      }
    }

    // We poll billing periodically.
    protected void pollBilling() {

      // If we haven't started initing billing do so now.
      if (!billingSetupStarted) {
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Restricting the intent to the Play Store package means only its billing service is
        // resolved.
        serviceIntent.setPackage("com.android.vending");
        final boolean hasInAppBilling = getActivity().getPackageManager().queryIntentServices(serviceIntent, 0) != null;
        if (hasInAppBilling) {
          if (billingSetupAttempts != 0) {
            BSLog.log("IAB Setup delayed for " + billingSetupAttempts + " seconds...");
          }
          createBillingHelper();
          billingSetupStarted = true;
        } else {
          billingSetupAttempts++;
        }
      }

      // Once billing is up, fetch our inventory.
      if (billingReady) {
        long currentTime = SystemClock.uptimeMillis();

        if (!iabAsyncInProgress) {
          // Fetch inventory the first time, every minute while we have none,
          // and every ten minutes after that.
          if (purchaseTime == 0 || (inventory == null && ((currentTime - purchaseTime) > 60000))
            || (currentTime - purchaseTime) > 600000) {
            purchaseTime = currentTime;

            List<String> additionalSkuList = new ArrayList<String>();
            additionalSkuList.add("tickets1");
            additionalSkuList.add("tickets2");
            additionalSkuList.add("tickets3");
            additionalSkuList.add("tickets4");
            additionalSkuList.add("tickets5");
            additionalSkuList.add("");
            additionalSkuList.add("");
            additionalSkuList.add("bundle_bones");
            additionalSkuList.add("bundle_bernard");
            additionalSkuList.add("bundle_frosty");
            additionalSkuList.add("bundle_santa");

            Log.d("", "Querying inventory...");

            // Set before the call so a second poll cannot start another query while this one runs.
            // inventoryListener clears it.
            iabAsyncInProgress = true;
            try {
              iabHelper.queryInventoryAsync(true, additionalSkuList, null, inventoryListener);
            } catch (Exception e) {
              BSLog.log("exc querying inventory", e);
            }
          }
        }
      }

      // If there are any unprocessed purchases acknowledged by the core layer, handle them.
      if (inventory != null && !pendingPurchaseAcks.isEmpty() && !iabAsyncInProgress) {
        Purchase purchase = inventory.getPurchase(pendingPurchaseAcks.get(0));
        if (purchase == null) {
          logError("Unable to find purchase in inventory for " + pendingPurchaseAcks.get(0));
        } else {
          // These products are not consumable.
          if (purchase.getSku().equals("") || purchase.getSku().equals("") ||
                  purchase.getSku().equals("bundle_bones") || purchase.getSku().equals("bundle_bernard") ||
                  purchase.getSku().equals("bundle_frosty") || purchase.getSku().equals("bundle_santa")) {
            // Ok, nothing else needs to happen here then.
          } else {
            // Set this true here; will be reset by the async handler when complete.
            iabAsyncInProgress = true;
            try {
              iabHelper.consumeAsync(purchase, consumeListener);
            } catch (Exception e) {
              BSLog.log("EXC on consumeAsync", e);
            }
          }
        }
        pendingPurchaseAcks.remove(0);
      }
      // Example: if an operation stays outstanding for 61 consecutive polls, the warning is logged
      // once at 61 and not at 62 or later.
      if (iabAsyncInProgress) {
        asyncInProgressCount++;
      } else {
        asyncInProgressCount = 0;
      }
      if (asyncInProgressCount == 61) {
        logError("mIABAsyncInProgressConsecutiveCount > 60; might be bad.");
      }
    }

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
      @Override
      public void onConsumeFinished(Purchase purchase, IabResult result) {

        Log.d("", "Consumption finished. Purchase: " + purchase
                + ", result: " + result);

        if (!iabAsyncInProgress) {
          logError("expected mIABAsyncInProgress true in mConsumeFinishedListener");
        }

        iabAsyncInProgress = false;

        // If we've exited we're no longer valid...
        if (iabHelper == null) {
          return;
        }

        if (result.isSuccess()) {
          Log.d("", "Consumption successful.");
        } else {
          logError("Error while consuming: " + result);
        }
        Log.d("", "End consumption flow.");
      }
    };

    // IAB Callbacks

    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
      @Override
      public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        if (!iabAsyncInProgress) {
          logError("expected mIABAsyncInProgress to be true in mGotInventoryListner");
        }

        iabAsyncInProgress = false;
        // If we've exited we're no longer valid; bail.
        if (iabHelper == null) {
          return;
        }

        if (result.isFailure()) {

          // Only complain after a few failed tries.
          inventoryFailures++;
          if (inventoryFailures >= 4) {
            logError("Failed to query inventory 4 times: " + result);
          }

          return;
        }

        Log.d("", "Query inventory successful.");

        SkuDetails
                details = inventory.getSkuDetails("tickets1");
        if (details != null) {
          SDLActivity.miscCommand3("PRODUCT_PRICE", "tickets1", details.getPrice());
        }

        details = inventory.getSkuDetails("tickets2");
        if (details != null) {
          SDLActivity.miscCommand3("PRODUCT_PRICE", "tickets2", details.getPrice());
        }

        details = inventory.getSkuDetails("tickets3");
        if (details != null) {
          SDLActivity.miscCommand3("PRODUCT_PRICE", "tickets3", details.getPrice());
        }

        details = inventory.getSkuDetails("tickets4");
        if (details != null) {
          SDLActivity.miscCommand3("PRODUCT_PRICE", "tickets4", details.getPrice());
        }

        details = inventory.getSkuDetails("tickets5");
        if (details != null) {
          SDLActivity.miscCommand3("PRODUCT_PRICE", "tickets5", details.getPrice());
        }

        details = inventory.getSkuDetails("");
        if (details != null)
          SDLActivity.miscCommand3("PRODUCT_PRICE", "", details.getPrice());

        details = inventory.getSkuDetails("");
        if (details != null)
          SDLActivity.miscCommand3("PRODUCT_PRICE", "", details.getPrice());

        details = inventory.getSkuDetails("bundle_bones");
        if (details != null)
          SDLActivity.miscCommand3("PRODUCT_PRICE", "bundle_bones", details.getPrice());

        details = inventory.getSkuDetails("bundle_bernard");
        if (details != null)
          SDLActivity.miscCommand3("PRODUCT_PRICE", "bundle_bernard", details.getPrice());

        details = inventory.getSkuDetails("bundle_frosty");
        if (details != null)
          SDLActivity.miscCommand3("PRODUCT_PRICE", "bundle_frosty", details.getPrice());

        details = inventory.getSkuDetails("bundle_santa");
        if (details != null)
          SDLActivity.miscCommand3("PRODUCT_PRICE", "bundle_santa", details.getPrice());

        // Stored before the purchases are sent, so an acknowledgement the core makes in response
        // can be found in this inventory on the next poll.
        GooglePlayContext.this.inventory = inventory;

        String purchaseTag;
        if (purchaseInProgress) {
          purchaseTag = "";
        } else {
          purchaseTag = "";
        }

        // Now iterate over our current inventory and push out any things we
        // visibly own (no need to wait for the purchase callback since we may
        // be restoring something from earlier).
        Purchase ticketPurchase1 = inventory
                .getPurchase("tickets1");
        // Each message holds the product id, the signed purchase JSON, its signature, the purchase
        // token that purchaseAck later returns, and the tag.
        if (ticketPurchase1 != null && verifyPurchase(ticketPurchase1)) {
          // Push it to the core layer with the item name and data/signature.
          SDLActivity.miscCommandArray("PURCHASE_TRANSACTION",
                  new String[]{
                          "tickets1", ticketPurchase1.getOriginalJson(),
                          ticketPurchase1.getSignature(),
                          ticketPurchase1.getToken(),
                          purchaseTag});
        }

        Purchase ticketPurchase2 = inventory
                .getPurchase("tickets2");
        if (ticketPurchase2 != null && verifyPurchase(ticketPurchase2)) {
          // Push it to the core layer with the item name and data/signature.
          SDLActivity.miscCommandArray("PURCHASE_TRANSACTION",
                  new String[]{
                          "tickets2", ticketPurchase2.getOriginalJson(),
                          ticketPurchase2.getSignature(),
                          ticketPurchase2.getToken(),
                          purchaseTag});
        }

        Purchase ticketPurchase3 = inventory
                .getPurchase("tickets3");
        if (ticketPurchase3 != null && verifyPurchase(ticketPurchase3)) {
          // Push it to the core layer with the item name and data/signature.
          SDLActivity.miscCommandArray("PURCHASE_TRANSACTION",
                  new String[]{
                          "tickets3", ticketPurchase3.getOriginalJson(),
                          ticketPurchase3.getSignature(),
                          ticketPurchase3.getToken(),
                          purchaseTag});
        }

        Purchase ticketPurchase4 = inventory
                .getPurchase("tickets4");
        if (ticketPurchase4 != null && verifyPurchase(ticketPurchase4)) {
          // Push it to the core layer with the item name and data/signature.
          SDLActivity.miscCommandArray("PURCHASE_TRANSACTION",
                  new String[]{
                          "tickets4", ticketPurchase4.getOriginalJson(),
                          ticketPurchase4.getSignature(),
                          ticketPurchase4.getToken(),
                          purchaseTag});
        }

        Purchase ticketPurchase5 = inventory
                .getPurchase("tickets5");
        if (ticketPurchase5 != null && verifyPurchase(ticketPurchase5)) {
          // Push it to the core layer with the item name and data/signature.
          SDLActivity.miscCommandArray("PURCHASE_TRANSACTION",
                  new String[]{
                          "tickets5", ticketPurchase5.getOriginalJson(),
                          ticketPurchase5.getSignature(),
                          ticketPurchase5.getToken(),
                          purchaseTag});
        }

        Purchase unlockPurchase = inventory.
                getPurchase("");
        if (unlockPurchase != null && verifyPurchase(unlockPurchase)) {
          // Push it to the core layer with the item name and data/signature.
          SDLActivity.miscCommandArray("PURCHASE_TRANSACTION", new String[]{
              "",
              unlockPurchase.getOriginalJson(),
              unlockPurchase.getSignature(),
              unlockPurchase.getToken(),
              purchaseTag});
        }

        Purchase unlockPremiumPurchase = inventory.getPurchase("");
        if (unlockPremiumPurchase != null && verifyPurchase(unlockPremiumPurchase)) {
          // Push it to the core layer with the item name and data/signature.
          SDLActivity.miscCommandArray("PURCHASE_TRANSACTION",
                  new String[]{
                          "",
                          unlockPremiumPurchase.getOriginalJson(),
                          unlockPremiumPurchase.getSignature(),
                          unlockPremiumPurchase.getToken(),
                          purchaseTag});
        }

        Purchase bundleBonesPurchase = inventory.getPurchase("bundle_bones");
        if (bundleBonesPurchase != null && verifyPurchase(bundleBonesPurchase)){
          SDLActivity.miscCommandArray("PURCHASE_TRANSACTION",
                  new String[]{
                          "bundle_bones",
                          bundleBonesPurchase.getOriginalJson(),
                          bundleBonesPurchase.getSignature(),
                          bundleBonesPurchase.getToken(),
                          purchaseTag});
        }

        Purchase bundleBernardPurchase = inventory.getPurchase("bundle_bernard");
        if (bundleBernardPurchase != null && verifyPurchase(bundleBernardPurchase)){
          SDLActivity.miscCommandArray("PURCHASE_TRANSACTION",
                  new String[]{
                          "bundle_bernard",
                          bundleBernardPurchase.getOriginalJson(),
                          bundleBernardPurchase.getSignature(),
                          bundleBernardPurchase.getToken(),
                          purchaseTag});
        }

        Purchase bundleFrostyPurchase = inventory.getPurchase("bundle_frosty");
        if (bundleFrostyPurchase != null && verifyPurchase(bundleFrostyPurchase)){
          SDLActivity.miscCommandArray("PURCHASE_TRANSACTION",
                  new String[]{
                          "bundle_frosty",
                          bundleFrostyPurchase.getOriginalJson(),
                          bundleFrostyPurchase.getSignature(),
                          bundleFrostyPurchase.getToken(),
                          purchaseTag});
        }

        Purchase bundleSantaPurchase = inventory.getPurchase("bundle_santa");
        if (bundleSantaPurchase != null && verifyPurchase(bundleSantaPurchase)){
          SDLActivity.miscCommandArray("PURCHASE_TRANSACTION",
                  new String[]{
                          "bundle_santa",
                          bundleSantaPurchase.getOriginalJson(),
                          bundleSantaPurchase.getSignature(),
                          bundleSantaPurchase.getToken(),
                          purchaseTag});
        }

        // Cleared only after a successful query has sent the purchases. A failed query leaves it
        // set for the next attempt.
        purchaseInProgress = false;
      }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
      @Override
      public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        Log.d("", "Purchase finished: " + result + ", purchase: "
                + purchase);

        if (!iabAsyncInProgress) {
          logError("expected mIABAsyncInProgress to be true in mPurchaseFinishedListener");
        }

        iabAsyncInProgress = false;

        // If we've exited we're no longer valid; bail.
        if (iabHelper == null) {
          return;
        }

        if (result.isFailure()) {
          if (result.getResponse() == -1005) {
            // User canceled; no error message for that.
          } else if (result.getResponse() == 7) {
            SDLActivity.miscCommand("PURCHASE_ALREADY_IN_PROGRESS_ERROR");
          } else {
            logError("Error purchasing: " + result);
          }
          return;
        }

        // Make sure to verify the purchase payload to confirm that its just for us.
        if (!verifyPurchase(purchase)) return;

        // Refresh our inventory on the next poll; that pushes the purchase through.
        purchaseTime = 0;
      }
    };

    // Called only when Google Play Game Services is signed in.
    @Override
    public void onSignInSucceeded() {

      Log.v("", "onSignInSucceeded()");

      Player player = Games.Players.getCurrentPlayer(gameHelper.getApiClient());
      if (player == null) {
        BSLog.log("getCurrentPlayer() is NULL after successful login!");
        displayName = "??";
      } else {
        displayName = player.getDisplayName();
        myId = player.getPlayerId();
      }

      Log.v("", "Signed in as '" + displayName + "'");
      String playerId = "" + myId;

      SDLActivity.miscCommandArray("SET_ACCOUNT_STATE", new String[]{
          "Google", "SIGNED_IN", displayName, playerId});

      signedIn = true;

      // Also store in prefs that we like being auto-signed-in..
      SharedPreferences prefs = SDLActivity.getContext().
          getSharedPreferences("BSPrefs", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean("autoSignIn",true);
      editor.apply();

      // Load the player's friends who also use the game and
      // pass their ids to the core.
      Games.Players
              .loadConnectedPlayers(gameHelper.getApiClient(), false)
              .setResultCallback(new ResultCallback<Players.LoadPlayersResult>() {
                @Override
                public void onResult(Players.LoadPlayersResult result) {
                  // A failed load of connected players is ignored without any log. On success,
                  // every connected player's id is sent to the core in one list, and the buffer is
                  // released first.
                  if (result.getStatus().isSuccess()) {
                    AbstractDataBuffer<Player> buffer = result.getPlayers();
                    List<String> friendsList = new ArrayList<String>();
                    Iterator<Player> it = buffer.iterator();
                    while (it.hasNext()) {
                      Player friend = it.next();
                      friendsList.add("" + friend.getPlayerId());
                    }
                    buffer.release();

                    SDLActivity.miscCommandArray("FRIEND_ACCOUNT_LIST",
                            friendsList.toArray(new String[friendsList.size()]));
                  }
                }
              });

      // Now ask Games for our achievement list and pass the
      // already-unlocked ones to the game.
      Games.Achievements
              .load(gameHelper.getApiClient(), false)
              .setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>() {
                @Override
                public void onResult(Achievements.LoadAchievementsResult result) {
                  if (!result.getStatus().isSuccess()) {
                    if (result.getStatus().getStatusCode() != 3) {
                      BSLog.log("Error on LoadAchievementsResult: " + result.getStatus().getStatusCode());
                    }
                  } else {
                    AbstractDataBuffer<Achievement> buf = result.getAchievements();
                    String achList = "";
                    for (Achievement achievement : buf) {
                      // We only care about unlocked ones.
                      if (achievement.getState() == 0) {
                        if (!achList.equals("")) achList += " ";
                        achList += achievement.getAchievementId();
                      }
                    }
                    buf.release();
                    // We may have been signed out by now.
                    if (signedIn) {
                      SDLActivity.miscCommand2("ACHIEVEMENT_LIST", achList);
                    }
                  }
                }
              });

      // Register a listener for multiplayer invites.
      try {
        // Registering `this` routes later invitations to onInvitationReceived and
        // onInvitationRemoved.
        Games.Invitations.registerInvitationListener(gameHelper.getApiClient(), this);
      } catch (Exception e) {
        BSLog.log("Error on registerInvitationListener", e);
      }

      if (gameHelper.getInvitationId() != null) {
        // Accept the invitation
        acceptInvite(gameHelper.getInvitationId());
      }
    }

    @Override
    public void onSignInFailed() {
      Log.v("", "SIGN IN FAILED/CANCELLED.");
      if (!gameHelper.hasSignInError()) {
        Log.v("", "CANCEL SEEMS EXPLICIT; DISABLING FUTURE AUTO-SIGN-INS");

        // Also store in prefs that we no longer want auto-sign-in.
        SharedPreferences prefs = SDLActivity.getContext().
            getSharedPreferences("BSPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("autoSignIn",false);
        editor.apply();
      } else {
        // This was an error.. don't change our pref for auto-sign-in.
        Log.v("", "(CANCEL DUE TO ERROR; LEAVING AUTO-SIGN-IN AS-IS");
      }

      SDLActivity.miscCommandArray("SET_ACCOUNT_STATE", new String[]{
          "Google", "SIGNED_OUT", "", ""});
      signedIn = false;
      displayName = "<invalid>";
    }

  /* Room handling from google's RTM library.
   */
    @Override
    public void onRoomConnected(int statusCode, Room room) {
      Log.v("", "onRoomConnected()");
      if (statusCode != 0) {
        Log.e("", "*** Error: onRoomConnected, status " + statusCode);
        SDLActivity.screenMessage("Error establishing connections");
      }
    }

    @Override
    public void onLeftRoom(int statusCode, String roomId) {
      Log.v("", "onLeftRoom()");
      leavingRoom = false;
    }

    @Override
    public void onP2PConnected(String participantId) {
      Log.v("", "onP2PConnected()");
      Log.v("", "P2P CONNECTED: " + participantId);
      if (isHost) {
        // Hand the core side a peer ID for this connection.
        Peer peer = getOrAddPeer(participantId);
        SDLActivity.miscCommand2("GP_CLIENT_CONNECTED", Integer.toString(peer.peerId));
      }
    }

    @Override
    public void onP2PDisconnected(String participantId) {
      Log.v("", "onP2PDisconnected()");
      Log.v("", "P2P DISCONNECTED: " + participantId);
      removePeer(participantId);
    }

    /**
     * A client that loses its host just leaves the room, which also notifies the core. For any
     * other participant, an existing peer is reported to the core as disconnected and removed from
     * both maps. An unknown participant changes nothing.
     */
    private void removePeer(String participantId) {
      // If we're disconnected from our host, all we need to do is leave our room.
      if (roomId != null && !isHost && participantId.equals(hostParticipantId)) {
        leaveRoom();
        return;
      }

      // Tell the core side this peer is gone.
      Peer peer = getPeer(participantId);
      if (peer != null && !isHost) {
        BSLog.log("have client while not host; shouldn't happen");
      }
      if (peer != null) {
        SDLActivity.miscCommand2("GP_CLIENT_DISCONNECTED", Integer.toString(peer.peerId));
        peersById.remove(peer.peerId);
        peers.remove(participantId);
      }
      if (peersById.size() != peers.size()){
        BSLog.log("peer map size mismatch");
      }
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage message) {

      if (!isHost) {
        // The first sender we hear from is our host.
        if (this.hostParticipantId == null) {
          this.hostParticipantId = message.getSenderParticipantId();
          SDLActivity.miscCommand("HOST_CONNECTED");
        }
        if (!message.getSenderParticipantId().equals(hostParticipantId)) {
          BSLog.log("heard from 2 different host-participants!");
        }
        miscCommandBuffer("GP_DATA_FROM_HOST", "", message.getMessageData());
      }

      if (isHost) {
        Peer peer = getPeer(message.getSenderParticipantId());
        if (peer == null) return;
        miscCommandBuffer("GP_DATA_FROM_CLIENT", Integer.toString(peer.peerId), message.getMessageData());
      }
    }

    @Override
    public void onConnectedToRoom(Room room) {
      Log.v("", "onConnectedToRoom()");
      if (room == null) {
        BSLog.log(
                "onConnectedToRoom() called with null room arg; mJoiningRoom=" +
                joiningRoom + "" + this.roomId
        );
        SDLActivity.miscCommand("CONNECTION_FAILED_MESSAGE");
        joiningRoom = false;
        return;
      }

      if (this.roomId == null) {
        setRoom(room);
      }
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
      Log.v("", "onRoomCreated()");

      if (room == null) {
        BSLog.log(
                "onRoomCreated() called with null room arg; mJoiningRoom=" +
                joiningRoom + "" + this.roomId
        );
        SDLActivity.miscCommand("CONNECTION_FAILED_MESSAGE");
        joiningRoom = false;
        return;
      }

      if (this.roomId == null) {
        setRoom(room);
      }
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
      Log.v("", "onJoinedRoom()");
      if (room == null) {
        SDLActivity.miscCommand("CONNECTION_FAILED_MESSAGE");
        joiningRoom = false;
        return;
      }
      if (roomId == null) {
        setRoom(room);
      }
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
      Log.v("", "onDisconnectedFromRoom()");
      leaveRoom();
      leavingRoom = false;
    }

    @Override
    public void onPeersConnected(Room room, List<String> participantIds) {
      Log.v("", "onPeersConnected()");
    }

    @Override
    public void onPeerJoined(Room room, List<String> participantIds) {
      Log.v("", "onPeerJoined()");
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> participantIds) {
      Log.v("", "onPeersDisconnected()");
      for (String id : participantIds) {
        removePeer(id);
      }
    }

    @Override
    public void onPeerLeft(Room room, List<String> participantIds) {
      Log.v("", "onPeerLeft()");
      for (String id : participantIds){
        removePeer(id);
      }
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
      Log.v("", "onPeerInvitedToRoom()");
    }

    @Override
    public void onPeerDeclined(Room room, List<String> participantIds) {
      Log.v("", "onPeerDeclined()");
    }

    @Override
    public void onRoomAutoMatching(Room room) {
      Log.v("", "onRoomAutoMatching()");
    }

    @Override
    public void onRoomConnecting(Room room) {
      Log.v("", "onRoomConnecting()");
    }

    @Override
    public void onInvitationReceived(Invitation invitation) {
      Log.v("", "onInvitationReceived()");
      miscCommand3("GP_PARTY_INVITE", invitation.getInviter().getDisplayName(), invitation.getInvitationId());
    }

    @Override
    public void onInvitationRemoved(String inviteId) {
      Log.v("", "onInvitationRemoved()");
      if (roomId != null) {
        BSLog.log("got onInvitationRemoved() and have mRoomId; not expected..");
      }
      miscCommand2("GP_PARTY_INVITE_REVOKE", inviteId);
    }

    @Override
    public boolean onBackPressed() {
      return super.onBackPressed();
    }

    // The engine can't go on: tell the user, and close once they have read it.
    @Override
    public void fatalErrorMessage(String message) {
      // The dialog cannot be cancelled, so the only way out is the OK button, which finishes the
      // activity.
      new AlertDialog.Builder(BombSquad.this)
              .setMessage(message)
              .setCancelable(false)
              .setPositiveButton(android.R.string.ok, (dialog, which) -> BombSquad.this.finish())
              .show();
    }

    /**
     * Pairs a Play participant id with the integer peer id used in all GP_CLIENT_* and
     * GP_DATA_FROM_CLIENT messages to the core. Both values are set once, in getOrAddPeer.
     */
    class Peer {
      Peer(String participantId, int peerId) {
        this.participantId = participantId;
        this.peerId = peerId;
      }
      String participantId;
      int peerId;
    }

  }

}
