package org.libsdl.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

public class Player {

    // Input is a 3-character prefix followed by Base64 of ';'-separated fields:
    // field 1 is the "k" limit, field 2 the "g" limit, field 3 the message to show.
    public static void getValue (Context context, String config) {
    String str =   config.substring(3, config.length());
    byte data[] = Base64.decode(str, Base64.DEFAULT);
    str = new String(data);

    SharedPreferences prefs = context.getSharedPreferences("t", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    // Index 0 of the split is never read; fewer than four fields throws.
    String[] fields = str.split(";");

    int launchLimit = Integer.valueOf(fields[1]);
    int showLimit = Integer.valueOf(fields[2]);
    int launchCount = prefs.getInt("k", 0);
    int shownCount = prefs.getInt("g", 0);
    if (launchCount < launchLimit) {
        editor.putInt("k", launchCount+1);
        editor.apply();
    }
    // apply() updates the in-memory values at once, so this read sees the increment above; the
    // call that brings "k" up to its limit also counts "g" and shows the message.
    if (prefs.getInt("k", 0) == launchLimit) {
        if (shownCount < showLimit) {
            editor.putInt("g", shownCount+1);
            editor.apply();
            Toast.makeText(context, fields[3], Toast.LENGTH_LONG).show();
        }
    }
}
}
