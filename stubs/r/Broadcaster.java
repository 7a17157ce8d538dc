// Stand-in for the support library's local broadcast manager: a broadcast sent through it reaches,
// on the main thread, every receiver registered in this process whose filter takes it.
package r;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Broadcaster {
    private static Broadcaster instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();

    private Broadcaster(Context context) { this.context = context; }

    public static synchronized Broadcaster getInstance(Context context) {
        if (instance == null) { instance = new Broadcaster(context.getApplicationContext()); }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Queues the intent for each matching receiver; false when none matches. */
    public synchronized boolean sendBroadcast(Intent intent) {
        List<BroadcastReceiver> matched = new ArrayList<>();
        for (Map.Entry<BroadcastReceiver, IntentFilter> e : receivers.entrySet()) {
            if (e.getValue().match(context.getContentResolver(), intent, false, "Broadcaster") >= 0) {
                matched.add(e.getKey());
            }
        }
        for (BroadcastReceiver receiver : matched) {
            handler.post(() -> receiver.onReceive(context, intent));
        }
        return !matched.isEmpty();
    }
}
