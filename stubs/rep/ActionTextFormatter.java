// Stand-in for the ad SDK's action text formatter: the action's text followed by the ad's title.
package rep;

public final class ActionTextFormatter {
    public static String format(FeaturedAd.Data data) {
        return data.getActionItem().getText() + " " + data.getTitle();
    }
}
