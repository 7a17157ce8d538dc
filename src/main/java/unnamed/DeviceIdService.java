/*
 * Binder interface exposing an advertising id and an installer id as strings.
 */
package unnamed;

import android.os.IInterface;

public interface DeviceIdService extends IInterface {
  String getAdvertisingId();

  String getInstallerId();
}
