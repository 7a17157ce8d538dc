// Stand-in for the ad SDK's currency listener type. The ad service that would award currency is
// not rebuilt, so nothing calls a listener; the SDK only keeps them.
package com.valvozo.android;

public interface OnCurrencyEarnedListener {
}
