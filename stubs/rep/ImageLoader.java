// Stand-in for the ad SDK's image loader. It fetches nothing from the network: it shows the image
// that a local URI (a resource, file or content URI) names, and reports whether there was one.
package rep;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public final class ImageLoader {
    public interface Callback {
        void onReady();

        void onError();
    }

    public static ImageLoader from(Context context) {
        return new ImageLoader();
    }

    public void load(String url, ImageView view, Callback callback) {
        view.setImageURI(url == null ? null : Uri.parse(url));
        if (view.getDrawable() != null) {
            callback.onReady();
        } else {
            SdkLogger.warn("Image not loaded: " + url);
            callback.onError();
        }
    }
}
