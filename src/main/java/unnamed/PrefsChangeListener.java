/*
 * Keeps a PrefsCache in step with shared preferences. On every change notification it reloads the
 * value for its own fixed key, whatever key actually changed, and stores the result in the cache's
 * value holder.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    public final PrefsCache settings;
    public final Context context;
    public final String key;

    public PrefsChangeListener(final PrefsCache settings, final Context context, final String key) {
        this.settings = settings;
        this.context = context;
        this.key = key;
    }

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String changedKey) {
        this.settings.value.set(PreferenceUtils.load(this.context, this.key));
    }
}
