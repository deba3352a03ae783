/*
 * Builds a title-less tab host whose three tabs each start their own activity from an intent; the
 * order of the addTab calls sets tab order, so home is the tab shown first.
 */
package com.galtanix.androidapp;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

/**
 * Holds the app's screens as tabs: home (GaltaNixActivity), Bhajans and Photos.
 */
public class TabHostA extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; if this call came after it, the
		// framework would throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_tabhost_dental);

		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("Home")
				.setContent(new Intent(this, GaltaNixActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("bhajans").setIndicator("Bhajans")
				.setContent(new Intent(this, Bhajans.class)));
		tabHost.addTab(tabHost.newTabSpec("photos").setIndicator("Photos")
				.setContent(new Intent(this, Photos.class)));
	}
}
