// Stand-in for the ad SDK's featured ad: its data is the record of one unit (the featured one or a
// unit of the grid), as the ad service would give it.
package rep;

import com.valvozo.android.ui.ActionType;

public final class FeaturedAd {
    public static class Data {
        private final ActionType type;
        private final String title;
        private final String category;
        private final String imageUrl;
        private final ActionItem actionItem;

        public Data(ActionType type, String title, String category, String imageUrl, ActionItem actionItem) {
            this.type = type;
            this.title = title;
            this.category = category;
            this.imageUrl = imageUrl;
            this.actionItem = actionItem;
        }

        public ActionType getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getCategory() {
            return category;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public ActionItem getActionItem() {
            return actionItem;
        }
    }
}
