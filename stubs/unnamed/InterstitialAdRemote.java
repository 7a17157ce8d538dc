// Stand-in for AdMob's remote interstitial; the stand-in ads have none.
package unnamed;

import android.os.RemoteException;

public interface InterstitialAdRemote {
    ResponseInfoRemote getResponseInfo() throws RemoteException;

    void setImmersiveMode(boolean immersive) throws RemoteException;
}
