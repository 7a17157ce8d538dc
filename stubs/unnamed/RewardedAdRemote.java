// Stand-in for AdMob's remote rewarded ad; the stand-in ads have none.
package unnamed;

import android.os.RemoteException;

public interface RewardedAdRemote {
    ResponseInfoRemote getResponseInfo() throws RemoteException;

    void setVerificationOptions(VerificationOptions options) throws RemoteException;

    void setImmersiveMode(boolean immersive) throws RemoteException;
}
