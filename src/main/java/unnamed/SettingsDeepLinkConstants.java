package unnamed;

public abstract class SettingsDeepLinkConstants {
    public final static int NO_FLAGS;

    static {
        NO_FLAGS = 0;
        // Reading the field forces class initialization.
        int settingsLevel = SettingsSupport.level;
        // Created during class load and not kept in any field.
        new IntentAction("android.settings.SETTINGS_EMBED_DEEP_LINK_ACTIVITY");
    }
}
