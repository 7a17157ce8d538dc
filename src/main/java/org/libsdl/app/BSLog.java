/*
 * Mirrors every message to the Android error log under the tag "BS" and also buffers it, one line
 * per message, until flush hands the whole buffer to the engine as a single LOG command. Both
 * methods lock the class, so a flush never sends half of an append.
 */
package org.libsdl.app;

import android.util.Log;

/**
 * The older version's log: each message goes to the Android log at once and is kept until the
 * next flush (every heartbeat), which hands what was kept to the engine as one LOG command.
 */
public final class BSLog {
    /**
     * Holds the text of every message since the last flush that sent anything; it is cleared only
     * after it has been handed to miscCommand2.
     */
    private static final StringBuilder pending = new StringBuilder();

    private BSLog() {}

    public static void log(String message) {
        // Passing a null throwable means only the message text is logged and buffered.
        log(message, null);
    }

    public static synchronized void log(String message, Throwable e) {
        Log.e("BS", message, e);
        pending.append(message);
        if (e != null) {
            // With a throwable, the buffered line becomes "message: " plus the throwable's
            // toString, without a stack trace.
            pending.append(": ").append(e);
        }
        pending.append('\n');
    }

    public static synchronized void flush() {
        // An empty buffer sends nothing, so no empty LOG command ever reaches the engine.
        if (pending.length() > 0) {
            // Before the engine has started, miscCommand2 queues this text rather than dropping
            // it, so clearing the buffer right after loses nothing.
            SDLActivity.miscCommand2("LOG", pending.toString());
            pending.setLength(0);
        }
    }
}
