/*
 * Robolectric tests of app start-up. The activity the manifest names as launcher must be the
 * splash screen. The splash must open the main screen after five seconds unless back was pressed
 * first. The main screen's saved-pictures and privacy policy buttons must start their screens.
 */
package milarex.photoframe.Christmasphotoframeeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** Starts the activity that the manifest names for the launcher intent. */
	static Activity launch() throws Exception {
		// The launcher intent comes from the package manager, so the test follows whichever
		// activity the manifest marks rather than naming one.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher =
				(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	@Test
	public void splashOpensMainScreenAfterFiveSeconds() throws Exception {
		Activity splash = launch();
		assertTrue(splash instanceof ChristmasSplashActivity);

		// At 4900 ms nothing has started yet. 100 ms more reaches 5000 ms, and by then the main
		// screen must have started and the splash must be finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertNull(shadowOf(splash).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(ChristmasMainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backOnSplashCancelsLaunch() throws Exception {
		Activity splash = launch();
		// Back before the delay ends must finish the splash and keep the main screen from
		// starting, even 6 seconds later.
		splash.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void mainScreenOpensSavedPicturesAndPrivacyPolicy() {
		Activity main = Robolectric.buildActivity(ChristmasMainActivity.class).setup().get();
		main.findViewById(R.id.btn_main_saved).performClick();
		// Each button starts its screen directly, with no result expected back.
		assertEquals(ChristmasSave_Images_ShowActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.btn_main_privacy).performClick();
		assertEquals(ChristmasPrivacyPolicyActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
