/*
 * Shows the privacy policy in a JavaScript-enabled WebView. It loads the online page when a
 * connection is reported and the bundled asset copy otherwise. A non-cancelable progress dialog is
 * shown before loading and dismissed when a page finishes or the activity is destroyed.
 */
package milarex.photoframe.Christmasphotoframeeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

public class ChristmasPrivacyPolicyActivity extends Activity {

	ImageView backButton;
	WebView webView;
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_privacy_policy_animal);
		
		// Not cancelable, so it stays up until onPageFinished or onDestroy dismisses it.
		progressDialog = new ProgressDialog(ChristmasPrivacyPolicyActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(false);

		backButton = (ImageView) findViewById(R.id.fback);
		webView = (WebView) findViewById(R.id.webView1);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				
			};
			public void onPageFinished(WebView view, String url) {
				// The check is needed because onPageFinished can fire again for later loads after
				// the dialog is already gone.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			};
		});
		
		// ConnectivityChecker decides which copy is loaded. Offline, the asset page is used and a
		// toast asks the user to connect.
		if (ConnectivityChecker.getInstance(getApplicationContext()).isConnected(
				getApplicationContext())) {
			progressDialog.show();
			webView.loadUrl("http://www.appmaker.example/privacy_policy.html");
		} else {
			progressDialog.show();
			webView.loadUrl("file:///android_asset/Privacypolicy.html");
			Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here as well means a dialog still showing when the activity closes before
		// loading ends goes with it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
}
