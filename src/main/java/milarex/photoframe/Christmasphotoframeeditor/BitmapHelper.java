/*
 * Decodes a photo file at a reduced sample size and turns a bitmap upright. The rotation comes
 * either from the file's EXIF tag or from the media store row behind a content Uri. The adjust
 * methods take a bitmap that is already decoded, such as the one decodeScaledBitmap returns, and
 * give back either that same object or a rotated one. The Uri route falls back to the file route
 * when the store has no orientation column, so both routes end in rotate.
 */
package milarex.photoframe.Christmasphotoframeeditor;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Decodes photos for the crop screen and turns them upright.
 */
public class BitmapHelper {

	/**
	 * Decodes the file sampled down by a power of two, as far as both sides stay at least the size
	 * asked.
	 */
	public static Bitmap decodeScaledBitmap(File file, int requiredHeight, int requiredWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only pass fills outWidth and outHeight without allocating pixels, so the sample
		// size can be chosen before the real decode. Note that the height is passed before the
		// width.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);

		int sampleSize = 1;
		// Doubles while one more halving still leaves both sides at or above the request. For a
		// 4000 x 3000 photo asked for at 700 x 700: 1 and 2 pass, 4 passes since 4000/8 = 500
		// fails the next check, so sampling stops at 4 and the decode is about 1000 x 750.
		while (options.outHeight / (sampleSize * 2) >= requiredHeight
				&& options.outWidth / (sampleSize * 2) >= requiredWidth) {
			sampleSize *= 2;
		}
		// With bounds mode off, the second call decodes real pixels at the chosen sample size.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/**
	 * Turns the bitmap by the orientation in the file's EXIF; returns it unchanged when there is
	 * none.
	 */
	public static Bitmap adjustBitmapForFile(File file, Bitmap bitmap) throws IOException {
		ExifInterface exif = new ExifInterface(file.getAbsolutePath());
		// A missing tag reads as ORIENTATION_NORMAL and falls to the default branch. Flipped and
		// transposed orientations also land there and come back unturned.
		switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			return rotate(bitmap, 90);
		case ExifInterface.ORIENTATION_ROTATE_180:
			return rotate(bitmap, 180);
		case ExifInterface.ORIENTATION_ROTATE_270:
			return rotate(bitmap, 270);
		default:
			return bitmap;
		}
	}

	/**
	 * Turns the bitmap by the orientation that the media store gives for the Uri, or else by the
	 * EXIF of the file that the Uri's data column names.
	 */
	public static Bitmap adjustBitmapForUri(Context context, Uri uri, Bitmap bitmap) throws IOException {
		// A null projection asks for every column, so ORIENTATION and DATA can both be looked up
		// by name below.
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if (cursor == null) {
			return bitmap;
		}
		try {
			if (!cursor.moveToFirst()) {
				return bitmap;
			}
			int orientation = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
			// getColumnIndex gives -1 for an absent column. When the orientation column is present
			// it wins, even if it holds 0; in that case rotate hands the bitmap back as it is.
			if (orientation >= 0) {
				return rotate(bitmap, cursor.getInt(orientation));
			}
			int data = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			if (data >= 0) {
				return adjustBitmapForFile(new File(cursor.getString(data)), bitmap);
			}
			return bitmap;
		} finally {
			// The finally closes the cursor on every return above, including when the EXIF read
			// throws.
			cursor.close();
		}
	}

	private static Bitmap rotate(Bitmap bitmap, int degrees) {
		// Zero degrees returns the very same bitmap object; other angles go to the crop screen's
		// rotateBitmap.
		if (degrees == 0) {
			return bitmap;
		}
		return ChristmasMyCropActivity.rotateBitmap(bitmap, degrees);
	}
}
