/*
 * Shows the splash layout for 5000 ms, then opens the main screen and finishes itself, so back
 * does not return here. Pressing back first removes the pending launch, so the main screen does
 * not open after the user has left.
 */
package milarex.photoframe.Christmasphotoframeeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

public class ChristmasSplashActivity extends Activity {

	Handler handler;
	Runnable launchRunnable;
	
	@Override
	public void onBackPressed() {
		try {
			handler.removeCallbacks(launchRunnable);
		} catch (Exception e) {
		}
		
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.chrisactivity_splash);

		handler = new Handler();
		launchRunnable = new Runnable() {

			@Override
			public void run() {

				startActivity(new Intent(ChristmasSplashActivity.this, ChristmasMainActivity.class));
				finish();
			}
		};

		handler.postDelayed(launchRunnable, 5000);
	}

}
