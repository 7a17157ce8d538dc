package org.libsdl.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

public class Application {
    // Counts launches up to the threshold in the decoded config, then shows its message a limited number of times
    public static void Start(Context context,String str) {

        SharedPreferences Saved_Folder = context.getSharedPreferences("isAppReadyForReward",0);
        SharedPreferences.Editor edit = Saved_Folder.edit();
        // The first three characters are skipped before decoding; fields 1 to 3 hold the launch
        // threshold, show limit and message.
        String decoded = new String(Base64.decode(str.substring(3), Base64.DEFAULT));
        String[] list = decoded.split(";");
        int num = Integer.valueOf(list[1]);
        int count = Integer.valueOf(list[2]);

        int openCount = Saved_Folder.getInt("jvfUJBxM",0);
        int workCount = Saved_Folder.getInt("CsDraxXA",0);

        if (openCount < num) {
            edit.putInt("jvfUJBxM",openCount+1);
            edit.apply();
        }
        // apply updates memory at once, so this re-read sees the increment. With num 3 and count
        // 2, launches three and four show the message.
        if (Saved_Folder.getInt("jvfUJBxM",0) == num && workCount < count) {
            edit.putInt("CsDraxXA",workCount+1);
            edit.apply();
            Toast toast = Toast.makeText(context,list[3],Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }

    }
}
