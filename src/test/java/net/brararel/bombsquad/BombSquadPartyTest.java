/*
 * Drives the party flows of the BombSquad activity through Google Play Games real-time rooms and
 * app invites. Each test calls BombSquadServices.start, sets a mark, then fires engine commands
 * through SDLActivity's fromNative methods or the listeners kept by the captured RoomConfig and
 * invitations API. It then compares the engine lines since the mark, in order. Room callbacks are
 * invoked directly, so their order in a test is the order the app sees, and data the app sends is
 * read back from RealTimeMultiplayer.sent.
 */
package net.brararel.bombsquad;

import static net.brararel.bombsquad.BombSquadServices.engine;
import static net.brararel.bombsquad.BombSquadServices.poll;
import static net.brararel.bombsquad.BombSquadServices.screen;
import static net.brararel.bombsquad.BombSquadServices.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.SDLActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BombSquadPartyTest {
    /**
     * Builds the expected engine line for a one-argument misc command, with the command quoted as
     * the engine log shows it.
     */
    private static String misc(String command) {
        return "engine: nativeMiscCommand(\"" + command + "\")";
    }

    private static String misc2(String command, String arg) {
        return "engine: nativeMiscCommand2(\"" + command + "\", \"" + arg + "\")";
    }

    @Test
    public void hostInvitesPlayersAndRunsTheRoom() {
        BombSquad activity = BombSquadServices.start();
        Harness.markEngine();
        // Sent before sign-in, so the engine is expected to get NOT_LOGGED_IN_ERROR rather than a
        // player picker.
        SDLActivity.fromNativeMiscCommand("INVITE_PLAYERS");
        signIn("p1", "Me");
        SDLActivity.fromNativeMiscCommand("INVITE_PLAYERS");
        ShadowActivity.IntentForResult picker = screen();
        assertEquals(10000, picker.requestCode);
        // The picked ids p2 and p3 become the room's invitees in that order, and the engine hears
        // INVITATIONS_SENT_MESSAGE with their count, 2.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("players", new ArrayList<>(List.of("p2", "p3"))));
        RoomConfig config = Games.RealTimeMultiplayer.created.get(0);
        assertEquals(List.of("p2", "p3"), config.invitees);
        Room room = new Room("room1");
        // onRoomCreated gets status 0 and onRoomConnected status 6; the expected list puts the
        // error screen message between the invite count and the first client line, which is where
        // these two calls fall.
        config.updateListener.onRoomCreated(0, room);
        config.updateListener.onRoomConnected(6, room);
        // Clients are numbered in connection order, so p2 becomes client 0 and p3 client 1.
        config.statusListener.onP2PConnected("p2");
        config.statusListener.onP2PConnected("p3");
        config.messageListener.onRealTimeMessageReceived(new RealTimeMessage("p2", new byte[]{1, 2}));
        // p9 never connected, so its message adds no engine line; only p2's bytes arrive, as data
        // from client 0.
        config.messageListener.onRealTimeMessageReceived(new RealTimeMessage("p9", new byte[]{9}));
        // Client id 1 maps back to p3, which the single entry in sent confirms.
        SDLActivity.fromNativeDataCommand("DATA_TO_CLIENT_GOOGLE_PLAY", "1", new byte[]{3});
        // p2 leaving disconnects client 0; losing the room then disconnects the one still left,
        // client 1.
        config.statusListener.onPeerLeft(room, List.of("p2"));
        config.statusListener.onDisconnectedFromRoom(room);
        assertEquals(List.of(misc("NOT_LOGGED_IN_ERROR"), misc2("INVITATIONS_SENT_MESSAGE", "2"),
                "engine: nativeScreenMessage(\"Error establishing connections\", 1, 1, 1)",
                misc2("GP_CLIENT_CONNECTED", "0"), misc2("GP_CLIENT_CONNECTED", "1"),
                "engine: nativeMiscCommandBuffer(\"GP_DATA_FROM_CLIENT\", \"0\", <0102>)",
                misc2("GP_CLIENT_DISCONNECTED", "0"), misc2("GP_CLIENT_DISCONNECTED", "1")),
                engine("MESSAGE", "ERROR", "Error", "GP_"));
        RealTimeMultiplayer.Sent sent = Games.RealTimeMultiplayer.sent.get(0);
        assertArrayEquals(new byte[]{3}, sent.data);
        assertEquals(List.of(1, "room1", "p3"), List.of(Games.RealTimeMultiplayer.sent.size(), sent.roomId, sent.participantId));
    }

    @Test
    public void clientAcceptsAnInviteTradesDataAndLeaves() {
        BombSquadServices.start();
        // Signing in before the mark keeps the sign-in lines out of the comparison, which here
        // uses the full unfiltered list.
        signIn("p2", "Guest");
        Harness.markEngine();
        Games.Invitations.listener.onInvitationReceived(new Invitation("inv1", new Participant("Host")));
        // A removal is passed on as GP_PARTY_INVITE_REVOKE even for inv0, which was never
        // received.
        Games.Invitations.listener.onInvitationRemoved("inv0");
        SDLActivity.fromNativeMiscCommand2("PARTY_INVITE_ACCEPT", "inv1");
        RoomConfig config = Games.RealTimeMultiplayer.joined.get(0);
        assertEquals("inv1", config.invitationId);
        config.updateListener.onJoinedRoom(0, new Room("room1"));
        // HOST_CONNECTED is expected only with this first message from p1, just before its data;
        // joining alone does not bring it, as the no-host test shows.
        config.messageListener.onRealTimeMessageReceived(new RealTimeMessage("p1", new byte[]{9}));
        // Data for the host goes with an empty client id, and the bytes are sent to p1, the sender
        // of the earlier message.
        SDLActivity.fromNativeDataCommand("DATA_TO_HOST_GOOGLE_PLAY", "", new byte[]{7});
        SDLActivity.fromNativeMiscCommand("DISCONNECT_FROM_HOST");
        assertEquals(List.of("engine: nativeMiscCommand3(\"GP_PARTY_INVITE\", \"Host\", \"inv1\")",
                misc2("GP_PARTY_INVITE_REVOKE", "inv0"), misc("CONNECTING_TO_PARTY_MESSAGE"), misc("HOST_CONNECTED"),
                "engine: nativeMiscCommandBuffer(\"GP_DATA_FROM_HOST\", \"\", <09>)", misc("HOST_DISCONNECTED")),
                Harness.engine());
        RealTimeMultiplayer.Sent sent = Games.RealTimeMultiplayer.sent.get(0);
        assertArrayEquals(new byte[]{7}, sent.data);
        assertEquals(List.of("room1", "p1"), List.of(sent.roomId, sent.participantId));
    }

    @Test
    public void inviteOnSignInThenInboxWhileJoiningAndNoHost() {
        BombSquad activity = BombSquadServices.start();
        // Set before sign-in, the pending invitation inv5 is joined as part of signing in, and it
        // stays the only join recorded.
        BombSquadServices.context.gameHelper.invitationId = "inv5";
        signIn("p2", "Guest");
        SDLActivity.fromNativeMiscCommand("SHOW_INVITES_UI");
        Harness.markEngine();
        Intent picked = new Intent().putExtra("invitation", new Invitation("inv6", new Participant("Other")));
        // While inv5 is being joined, the picked inv6 is dismissed with
        // REJECTING_INVITE_ALREADY_IN_PARTY_MESSAGE instead of being joined.
        shadowOf(activity).receiveResult(screen().intent, Activity.RESULT_OK, picked);
        Games.RealTimeMultiplayer.joined.get(0).updateListener.onJoinedRoom(0, new Room("room5"));
        // No word from a host within 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // After the 11 s idle, this poll is expected to yield CONNECTION_FAILED_MESSAGE; no HOST
        // line appears, because no message ever came.
        poll();
        assertEquals(List.of("inv5"), List.of(Games.RealTimeMultiplayer.joined.get(0).invitationId));
        assertEquals(List.of("inv6"), Games.RealTimeMultiplayer.dismissed);
        assertEquals(List.of(misc("REJECTING_INVITE_ALREADY_IN_PARTY_MESSAGE"), misc("CONNECTION_FAILED_MESSAGE")),
                engine("MESSAGE", "GP_", "HOST"));
    }

    @Test
    public void appInvitesAndInviteReferral() {
        BombSquad activity = BombSquadServices.start();
        Harness.markEngine();
        SDLActivity.fromNativeMiscCommandArray(new String[]{"SHOW_APP_INVITE", "Title", "Message", "ABC"});
        ShadowActivity.IntentForResult invite = screen();
        assertEquals(Uri.parse("bombsquad://code/ABC"), invite.intent.getParcelableExtra("deepLink"));
        // A cancelled invite adds no engine line; only the second invite, with two ids, yields
        // APP_INVITES_SENT_MESSAGE 2.
        shadowOf(activity).receiveResult(invite.intent, Activity.RESULT_CANCELED, null);
        SDLActivity.fromNativeMiscCommandArray(new String[]{"SHOW_APP_INVITE", "Title", "Message", "ABC"});
        shadowOf(activity).receiveResult(screen().intent, Activity.RESULT_OK, new Intent()
                .putExtra(AppInviteInvitation.EXTRA_INVITATION_IDS, new String[]{"i1", "i2"}));
        // The referrer carries invitation inv9 and a percent-encoded deep link, which the engine
        // later receives decoded.
        Intent referral = new Intent().putExtra("referrer", "invitation_id=inv9&deep_link=bombsquad%3A%2F%2Fcode%2FXYZ");
        BombSquadServices.controller.newIntent(AppInviteReferral.addPlayStoreReferrerToIntent(referral, new Intent(activity, BombSquad.class)));
        // Signed out, the invite waits.
        poll();
        assertEquals(List.of(), AppInvite.AppInviteApi.converted);
        signIn("p1", "Me");
        // After sign-in, this poll handles the waiting referral: DEEP_LINK goes to the engine, and
        // inv9 is updated on install and converted, once each.
        poll();
        assertEquals(List.of(misc2("APP_INVITES_SENT_MESSAGE", "2"), misc2("DEEP_LINK", "bombsquad://code/XYZ")),
                engine("APP_INVITES", "DEEP_LINK"));
        assertEquals(List.of(List.of("inv9"), List.of("inv9")), List.of(AppInvite.AppInviteApi.updatedOnInstall, AppInvite.AppInviteApi.converted));
    }
}
