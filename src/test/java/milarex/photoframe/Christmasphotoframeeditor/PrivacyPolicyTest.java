/*
 * Opens the privacy policy screen from the main screen twice, first with the default network and
 * then with none, and checks which page its WebView loads and whether a toast appears.
 */
package milarex.photoframe.Christmasphotoframeeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

	private static Activity openFromMainScreen() {
		Activity main = Robolectric.buildActivity(ChristmasMainActivity.class).setup().get();
		main.findViewById(R.id.btn_main_privacy).performClick();
		return Host.next(main, ChristmasPrivacyPolicyActivity.class);
	}

	private static String loadedUrl(Activity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	@Test
	public void onlinePageWhenConnectedElseBundledCopyAndToast() throws Exception {
		Activity online = openFromMainScreen();
		assertEquals("http://www.appmaker.example/privacy_policy.html", loadedUrl(online));
		assertNull(ShadowToast.getLatestToast());

		// Clearing the active network here also reaches the second screen, which then falls back
		// to the bundled asset.
		shadowOf((ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Activity offline = openFromMainScreen();
		assertEquals("file:///android_asset/Privacypolicy.html", loadedUrl(offline));
		// Opening and closing the asset proves the fallback file exists, since open throws if it
		// is missing.
		offline.getAssets().open("Privacypolicy.html").close();
		assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());

		offline.findViewById(R.id.fback).performClick();
		assertTrue(offline.isFinishing());
	}
}
