/*
 * Lists every file in the app-named folder on external storage, where the editor saves its images,
 * and shows them in a grid through ImageGridAdapter. onCreate configures the global Universal
 * Image Loader and its display options before the adapter is created, loads a banner ad, and wires
 * the back button to onBackPressed.
 */
package milarex.photoframe.Christmasphotoframeeditor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;

import milarex.photoframe.adapter.ImageGridAdapter;

public class ChristmasSave_Images_ShowActivity extends Activity {

	ImageButton backButton;
	DisplayImageOptions options;
	File[] imageFiles;
	/**
	 * Paths accumulate across calls to loadImagePaths, which is called only once, from onCreate.
	 */
	ArrayList imagePaths = new ArrayList();

	
	/**
	 * Initializes the shared ImageLoader singleton: background thread priority 3, only one size of
	 * each image kept in memory, and disk cache files named by an MD5 hash. Tasks run
	 * last-in-first-out, so the most recently requested thumbnails load first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(3)

				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(
						QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Creates the folder if absent, so a first run shows an empty grid. listFiles can still return
	 * null, which the loop guard treats as no files. Every entry is added as an absolute path,
	 * with no filtering by file type.
	 */
	public ArrayList loadImagePaths()

	{
		File imageStorageDir = new File(Environment.getExternalStorageDirectory(),
                getResources().getString(R.string.app_name));
		if (!imageStorageDir.exists()) {
			imageStorageDir.mkdirs();
		}
		

		if (imageStorageDir.isDirectory()) {
			imageFiles = imageStorageDir.listFiles();
			for (int i = 0; imageFiles != null && i < imageFiles.length; i++) {
				imagePaths.add(imageFiles[i].getAbsolutePath());

			}
		}

		return imagePaths;
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		

		// Runs before the grid adapter is created below.
		initImageLoader(getApplicationContext());

		// Thumbnails decode as RGB_565, which uses half the memory per pixel of ARGB_8888, and are
		// cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(0)
		.showImageForEmptyUri(Color.GREEN)
		.showImageOnFail(Color.BLACK)
		.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		setContentView(R.layout.chrisactivity_save__images__show);

		try {

			AdRequest adRequest = new AdRequest.Builder()
			.build();

			AdView mAdView = (AdView) findViewById(R.id.adView);
			mAdView.loadAd(adRequest);

		} catch (Exception e) {
		}
		backButton = (ImageButton) findViewById(R.id.btn_back_image);

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		GridView gridView=(GridView) findViewById(R.id.gridView1);
		gridView.setAdapter(new ImageGridAdapter(ChristmasSave_Images_ShowActivity.this,
				loadImagePaths()));
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					final int position, long id) {
			}
		});
	}
	

}
