// Stand-in for the ad SDK's subscription: the form that subscribes the user to a unit's offer.
package rep;

public final class Subscription {
    public static class Form {
        private final String title;

        public Form(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
