// Stand-in for Play Games' real-time message listener.
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener {
    /** A message arrived. */
    void onRealTimeMessageReceived(RealTimeMessage message);
}
