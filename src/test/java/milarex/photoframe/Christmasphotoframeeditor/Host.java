/*
 * Plays the host's side of the editor tests. It writes blank JPEG files with ImageIO, serves as
 * the media store through a content provider, and answers a camera intent by writing to its
 * output. It also starts screens from the intents an activity sent and reads the bitmap an
 * ImageView shows. setUpMediaStore must run before any screen queries the store. The provider's
 * path map is static, so Uris registered in one test stay known in later ones.
 */
package milarex.photoframe.Christmasphotoframeeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/** The host's part in the tests: photos, the gallery's and camera's answers, starting screens. */
final class Host {

	static File writeJpeg(File file, int width, int height) throws IOException {
		// Parent folders are made first because ImageIO.write needs the folder to exist.
		file.getParentFile().mkdirs();
		// A blank RGB image is enough, since the tests check only sizes, not pixels.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/**
	 * The media store: a content Uri for each photo it knows, whose _data column names the file. It
	 * also hands the camera a content Uri for a file Uri, as Android does for apps that target
	 * SDK 22.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		static final Map<Uri, String> paths = new HashMap<Uri, String>();

		static Uri add(File file) {
			// The Uri number is the map's size before the insert, so Uris count up 0, 1, 2 in the
			// order files are added.
			Uri uri = Uri.parse("content://media/external/images/media/" + paths.size());
			paths.put(uri, file.getAbsolutePath());
			return uri;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every cursor has only the DATA column, so BitmapHelper.adjustBitmapForUri falls back
			// to the file's EXIF. An unknown Uri gives an empty cursor, which moveToFirst rejects.
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			if (paths.containsKey(uri)) {
				cursor.addRow(new Object[] {paths.get(uri)});
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static void setUpMediaStore() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** The camera's answer: writes the photo where the intent's EXTRA_OUTPUT points. */
	static void takePhoto(Activity from, Intent capture, int width, int height) throws IOException {
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output Uri is looked up in the provider's map, so it must be one the provider handed
		// out.
		writeJpeg(new File(MediaStoreProvider.paths.get(output)), width, height);
		shadowOf(from).receiveResult(capture, Activity.RESULT_OK, null);
	}

	/** Starts the screen that the activity started last, from the intent it sent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails when the last started screen is not of the expected class.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		// Runs everything queued on the main looper, so posted work is done before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Bitmap shown(ImageView view) {
		// The view must show a BitmapDrawable; any other drawable makes the cast throw.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	static Bitmap shownOnCrop(ChristmasMyCropActivity crop) {
		// The crop view's ImageView id lives in the cropper library's R, not the app's.
		return shown((ImageView) crop.findViewById(com.edmodo.cropper.R.id.ImageView_image));
	}
}
