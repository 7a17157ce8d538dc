package org.libsdl.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

public class Application {
    // Counts launches up to the threshold in the decoded config, then shows its message a limited number of times
    public static void Start(Context context,String config) {

        SharedPreferences prefs = context.getSharedPreferences("isAppReadyForReward",Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // The first three characters are skipped before decoding; fields 1 to 3 hold the launch
        // threshold, show limit and message.
        String decoded = new String(Base64.decode(config.substring(3), Base64.DEFAULT));
        String[] fields = decoded.split(";");
        int launchThreshold = Integer.valueOf(fields[1]);
        int showLimit = Integer.valueOf(fields[2]);

        int openCount = prefs.getInt("jvfUJBxM",0);
        int shownCount = prefs.getInt("CsDraxXA",0);

        if (openCount < launchThreshold) {
            edit.putInt("jvfUJBxM",openCount+1);
            edit.apply();
        }
        // apply updates memory at once, so this re-read sees the increment. With a threshold of 3
        // and a limit of 2, launches three and four show the message.
        if (prefs.getInt("jvfUJBxM",0) == launchThreshold && shownCount < showLimit) {
            edit.putInt("CsDraxXA",shownCount+1);
            edit.apply();
            Toast toast = Toast.makeText(context,fields[3],Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }

    }
}
