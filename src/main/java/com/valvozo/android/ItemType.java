/*
 * Kinds of units the SDK shows, recoverable from their ordinal and rendered as lowercase,
 * underscore-free names for remote use.
 */
package com.valvozo.android;

import java.util.Locale;

/**
 * Type of ColorTV Items (videos, interstitials and discovery units)
 */
public enum ItemType {

    RECOMMENDATION_CENTER,

    DISCOVERY_CENTER,

    INTERSTITIAL,

    ENGAGEMENT,

    VIDEO,

    FEATURED;

    /**
     * Returns null when the ordinal matches no constant, such as -1.
     */
    public static ItemType fromOrdinal(int ordinal) {
        for (ItemType type : ItemType.values()) {
            if (type.ordinal() == ordinal) {
                return type;
            }
        }

        return null;
    }

    public String toRemoteName() {
        return this.name().toLowerCase(Locale.US).replaceAll("_", "");
    }
}
