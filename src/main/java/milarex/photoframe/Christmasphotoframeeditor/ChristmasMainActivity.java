/*
 * Gets a photo from the gallery picker or from the camera and records where it is in SharedData.
 * Once either returns RESULT_OK, it opens the crop screen. For a gallery pick the content Uri goes
 * into SharedData.imageUri. For the camera, imageUri is cleared and the photo is written to
 * temp.jpg. The other two buttons open the saved pictures and privacy policy screens, with no
 * result expected.
 */
package milarex.photoframe.Christmasphotoframeeditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.File;

import milarex.photoframe.common.SharedData;

/**
 * Main screen: a photo from the gallery or the camera goes to the crop screen; also opens the
 * saved pictures and the privacy policy.
 */
public class ChristmasMainActivity extends Activity implements OnClickListener {

	/**
	 * Request codes that onActivityResult uses to tell the two photo sources apart; the values
	 * only need to differ.
	 */
	private static final int REQUEST_GALLERY = 333;
	private static final int REQUEST_CAMERA = 444;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chrisactivity_main);

		findViewById(R.id.btn_main_gallery).setOnClickListener(this);
		findViewById(R.id.btn_main_camera).setOnClickListener(this);
		findViewById(R.id.btn_main_saved).setOnClickListener(this);
		findViewById(R.id.btn_main_privacy).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_gallery:
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
			break;
		case R.id.btn_main_camera:
			// Clearing the Uri first keeps an earlier gallery pick from being left in SharedData
			// alongside the new camera photo.
			SharedData.imageUri = null;
			// The crop screen reads temp.jpg from this same place.
			File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					? Environment.getExternalStorageDirectory() : getFilesDir();
			// The camera writes its photo to the file named in EXTRA_OUTPUT. That file sits on
			// external storage when it is mounted, and in the app's files folder otherwise.
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "temp.jpg")));
			startActivityForResult(cameraIntent, REQUEST_CAMERA);
			break;
		case R.id.btn_main_saved:
			startActivity(new Intent(this, ChristmasSave_Images_ShowActivity.class));
			break;
		case R.id.btn_main_privacy:
			startActivity(new Intent(this, ChristmasPrivacyPolicyActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture returns here, leaving SharedData and the screen stack
		// untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_GALLERY) {
			// Only the gallery result's data is read. The camera route never looks at the returned
			// intent.
			SharedData.imageUri = data.getData();
		}
		// Both sources then open the crop screen in the same way; any other request code is
		// ignored.
		if (requestCode == REQUEST_GALLERY || requestCode == REQUEST_CAMERA) {
			startActivity(new Intent(this, ChristmasMyCropActivity.class));
		}
	}
}
