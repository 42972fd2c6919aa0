/*
 * Stand-in for the ad SDK's banner view, which is not to be had here: just the members that Main
 * and main_layout use, so that the app inflates and runs. It loads and shows no ads.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MoPubView extends View {

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd() {
	}

	public void destroy() {
	}
}
