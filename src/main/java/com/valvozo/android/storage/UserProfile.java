/*
 * Persists the user's age, gender and keywords in a private SharedPreferences file under one key
 * per Field name, so values survive restarts and are read back with defaults when unset.
 */
package com.valvozo.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class UserProfile {

    private static final String SHARED_PREFERENCES_NAME =
            "com.valvozo.android.storage.UserProfile";

    private enum Field {
        AGE,
        GENDER,
        KEYWORDS
    }

    public enum Gender {
        MALE,
        FEMALE
    }

    private final SharedPreferences sharedPreferences;

    public UserProfile(Context context) {
        sharedPreferences =
                context.getSharedPreferences(
                        SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns -1 until an age has been stored.
     */
    public int getAge() {
        return sharedPreferences.getInt(Field.AGE.name(), -1);
    }

    /**
     * Returns the stored Gender constant name, or null if none was set.
     */
    public String getGender() {
        return sharedPreferences.getString(Field.GENDER.name(), null);
    }

    public String getKeywords() {
        return sharedPreferences.getString(Field.KEYWORDS.name(), "");
    }

    public void setAge(int age) {
        sharedPreferences.edit().putInt(Field.AGE.name(), age).apply();
    }

    public void setGender(Gender gender) {
        // Writes are applied asynchronously; gender must be non-null because its name is what gets
        // stored.
        sharedPreferences.edit().putString(Field.GENDER.name(), gender.name()).apply();
    }

    public void setKeywords(String keywords) {
        sharedPreferences.edit().putString(Field.KEYWORDS.name(), keywords).apply();
    }
}
