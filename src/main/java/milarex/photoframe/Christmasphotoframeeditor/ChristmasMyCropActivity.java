/*
 * Lets the user square-crop and rotate one photo, then hands the result to the editor through
 * SharedData.croppedBitmap. onCreate loads the photo from SharedData.imageUri, which it first
 * resolves to a file path. When that URI is null, it loads from a temp.jpg file in the same place
 * the editor's camera option writes to. The left and right buttons replace the bitmap with a
 * rotated copy. The crop button stores the cropped region and then either returns RESULT_OK to the
 * caller or starts the frame editor, depending on the "key" extra. An interstitial ad is requested
 * at start and shown, if loaded, whenever the screen is left.
 */
package milarex.photoframe.Christmasphotoframeeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import milarex.photoframe.common.SharedData;

public class ChristmasMyCropActivity extends Activity implements OnClickListener {

	ImageButton backButton, cropButton, rightButton, leftButton;
	CropImageView cropImageView;

	Bitmap bitmap;
	
	int screenHeight;
	int screenWidth;
	Uri imageUri;
	int cropWidth;
	int cropHeight;
	DisplayMetrics displayMetrics;

	private InterstitialAd interstitialAd;
	private File tempFile;

	Boolean isFromMain;

	/**
	 * Reads the "_data" column of the first row for the URI. onCreate uses it only as a fallback
	 * when getPathFromUri throws, and any exception here is caught there, which then shows the
	 * failure toast.
	 */
	public static String getDataColumnPath(Context context, Uri uri) {
		String column = "_data";
		String[] projection = {column};
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		try {
			int column_index = cursor.getColumnIndexOrThrow(column);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			cursor.close();
		}
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.btnback);

		cropButton = (ImageButton) findViewById(R.id.Button_crop);
		rightButton = (ImageButton) findViewById(R.id.Button_right);
		leftButton = (ImageButton) findViewById(R.id.Button_left);
		cropImageView= (CropImageView) findViewById(R.id.cropImageView);
		// The fixed 10:10 ratio keeps the crop frame square, so the editor receives a square
		// image.
		cropImageView.setFixedAspectRatio(true);
		cropImageView.setAspectRatio(10, 10);
	}
	/**
	 * Rotates about the origin with filtering. createBitmap returns a new bitmap whose width and
	 * height are swapped for plus or minus 90 degrees, and the input bitmap is not modified.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap,
			float degrees) {
		Matrix matrix = new Matrix(); 
		matrix.preRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * When the resolver returns no cursor, the URI's own path is used as the file path; otherwise
	 * the MediaStore DATA column of the first row is read. Exceptions propagate to onCreate, which
	 * retries with getDataColumnPath.
	 */
	public String getPathFromUri(Uri contentUri) {
		String result;
		Cursor cursor = getContentResolver().query(contentUri, null, null,
				null, null);
		if (cursor == null) {
			result = contentUri.getPath();
		} else {
			try {
				cursor.moveToFirst();
				int index = cursor
						.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				result = cursor.getString(index);
			} finally {
				cursor.close();
			}
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		Intent mainIntent = new Intent(ChristmasMyCropActivity.this, ChristmasMainActivity.class);
		// CLEAR_TOP brings back an existing main screen instead of stacking a second one above
		// this activity.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainIntent);
		// interstitialAd is null if its setup in onCreate threw, so any failure here is swallowed
		// and finish still runs.
		try{
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}catch (Exception e) {
		}

		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			onBackPressed();

			break;
		case R.id.Button_left:
		if(bitmap!=null){
			bitmap=rotateBitmap(bitmap, -90);
			cropImageView.setImageBitmap(bitmap);
		}
		break;
		case R.id.Button_crop:
			// With no loaded photo there is nothing to crop, so the button does nothing.
			if(bitmap==null) break;

			// The editor reads this shared field in its onCreate or on request code 1252, so it
			// must be set before setResult or startActivity.
			SharedData.croppedBitmap=cropImageView.getCroppedImage();

			// isFromMain is false when the editor launched this screen for a result, so only the
			// result is set; otherwise a new editor is started.
			if(!isFromMain){
				setResult(RESULT_OK);
			}else{
			startActivity(new Intent(ChristmasMyCropActivity.this, ChristmasMyPhotoFrameActivity.class));
			}

			try{
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}catch (Exception e) {
			}

			finish();

			break;
		case R.id.Button_right:
		if(bitmap!=null){
			bitmap=rotateBitmap(bitmap, 90);
			cropImageView.setImageBitmap(bitmap);
		}
		break;


		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.chrisactivity_my_crop);

		initViews();

		try{
			interstitialAd = new InterstitialAd(ChristmasMyCropActivity.this);
			interstitialAd.setAdUnitId(getString(R.string.full));
			AdRequest adRequest = new AdRequest.Builder()
			.build();

			interstitialAd.loadAd(adRequest);

		}catch (Exception e) {
		}

		Intent intent=getIntent();
		// A missing extra counts as true, so launches that pass no "key" go on to the editor after
		// cropping.
		isFromMain=intent.getBooleanExtra("key", true);

		displayMetrics=new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		screenHeight=displayMetrics.heightPixels;
		screenWidth=displayMetrics.widthPixels;

		// The decode size is scaled from a 720x1280 reference. For example, a 1080x1920 screen
		// gives 1920*1100/1280 = 1650 for height and 1080*710/720 = 1065 for width, with integer
		// division truncating.
		cropHeight=1100;
		cropWidth=710;


		cropHeight=(screenHeight*cropHeight)/1280;
		cropWidth=(screenWidth*cropWidth)/720;


		// This is the same choice as the editor's camera option (external storage root when
		// mounted, else the app files directory), so both sides agree on where temp.jpg lives.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			tempFile = new File(Environment.getExternalStorageDirectory(),
					"temp.jpg");
		} else {
			tempFile = new File(getFilesDir(), "temp.jpg");
		}


		// A non-null URI means the photo came from the gallery; null means a camera capture
		// written to tempFile.
		if(SharedData.imageUri!=null){
			imageUri=SharedData.imageUri;
			String filePath=null;
			try {
				filePath=getPathFromUri(imageUri);
			} catch (Exception e) {
				try {
					filePath=getDataColumnPath(getApplicationContext(), imageUri);
				} catch (Exception e2) {
					Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
				}

			}
			// If both path lookups failed, filePath stays null and bitmap stays null, so the crop
			// and rotate buttons do nothing.
			if(filePath!=null){	
				File f=new File(filePath);			
				try {
					bitmap=BitmapHelper.decodeScaledBitmap(f, cropHeight, cropWidth);
					bitmap=BitmapHelper.adjustBitmapForUri(getApplicationContext(), imageUri, bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}



		}else{
			try{
				bitmap=BitmapHelper.decodeScaledBitmap(tempFile, cropHeight, cropWidth);
				bitmap=BitmapHelper.adjustBitmapForFile(tempFile, bitmap);

			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		cropImageView.setImageBitmap(bitmap);

		backButton.setOnClickListener(this);
		cropButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}


	@Override 
	protected void onDestroy() { 
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		super.onDestroy(); 
	}

}
