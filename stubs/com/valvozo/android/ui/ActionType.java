// Stand-in for the ad SDK's kinds of ad action, as the ad service would give them.
package com.valvozo.android.ui;

public enum ActionType {
    APPSTORE, CALL, EMAIL, SMS, CONTENT
}
