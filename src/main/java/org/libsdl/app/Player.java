package org.libsdl.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

public class Player {

    // Input is a 3-character prefix followed by Base64 of ';'-separated fields:
    // field 1 is the "k" limit, field 2 the "g" limit, field 3 the message to show.
    public static void getValue (Context mContext, String string) {
    String str =   string.substring(3, string.length());
    byte data[] = Base64.decode(str, Base64.DEFAULT);
    str = new String(data);

    SharedPreferences mSettings = mContext.getSharedPreferences("t", 0);
    SharedPreferences.Editor editor = mSettings.edit();
    // Index 0 of the split is never read; fewer than four fields throws.
    String[] xxx = str.split(";");

    int prefF = Integer.valueOf(xxx[1]);
    int prefG = Integer.valueOf(xxx[2]);
    int one = mSettings.getInt("k", 0);
    int two = mSettings.getInt("g", 0);
    if (one < prefF) {
        editor.putInt("k", one+1);
        editor.apply();
    }
    // apply() updates the in-memory values at once, so this read sees the increment above; the
    // call that brings "k" up to its limit also counts "g" and shows the message.
    int three = mSettings.getInt("k", 0);
    if (three == prefF) {
        if (two < prefG) {
            editor.putInt("g", two+1);
            editor.apply();
            Toast.makeText(mContext, xxx[3], Toast.LENGTH_LONG).show();
        }
    }
}
}
