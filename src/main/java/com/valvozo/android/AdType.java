package com.valvozo.android;

import java.util.Locale;

public enum AdType {
  DISCOVERY_CENTER, INTERSTITIAL, ENGAGEMENT, VIDEO, FEATURED;

  /** Get the AdType that matches {@code number} or null */
  public static AdType fromOrdinal(int number) {
    for (AdType type : AdType.values()) {
      if (type.ordinal() == number) {
        return type;
      }
    }
    return null;
  }

  /**
   * Lower-case without underscores, so DISCOVERY_CENTER becomes "discoverycenter".
   */
  public String toRemoteName() {
    return name().toLowerCase(Locale.US).replaceAll("_", "");
  }
}
