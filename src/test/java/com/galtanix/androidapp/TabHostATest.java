/*
 * Checks that TabHostA gives each screen one tab with the expected tag, label and target activity,
 * and that the first tab is current after setup.
 */
package com.galtanix.androidapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost.TabSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class TabHostATest {

	@Test
	public void holdsOneTabForEachScreen() {
		TabHostA tabs = Robolectric.buildActivity(TabHostA.class).setup().get();
		ShadowTabHost host = shadowOf(tabs.getTabHost());
		String[][] expected = {{"home", "Home", GaltaNixActivity.class.getName()},
				{"bhajans", "Bhajans", Bhajans.class.getName()},
				{"photos", "Photos", Photos.class.getName()}};
		for (String[] tab : expected) {
			// Specs are looked up by tag, so only the final current-tab assertion depends on the
			// order in which tabs were added.
			TabSpec spec = host.getSpecByTag(tab[0]);
			assertEquals(tab[1], shadowOf(spec).getIndicatorLabel());
			assertEquals(tab[2], shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
		assertEquals(0, tabs.getTabHost().getCurrentTab());
	}
}
