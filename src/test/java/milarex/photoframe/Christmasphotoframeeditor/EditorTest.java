package milarex.photoframe.Christmasphotoframeeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;

import milarex.photoframe.common.SharedData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	private ChristmasMyPhotoFrameActivity editor;
	private ImageView photo;

	@Before
	public void openEditor() {
		Host.setUpMediaStore();
		SharedData.croppedBitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		editor = Robolectric.buildActivity(ChristmasMyPhotoFrameActivity.class).setup().get();
		Host.idle();
		photo = (ImageView) editor.findViewById(R.id.img_gallary);
	}

	/** A touch event with one pointer per x, y pair. */
	static MotionEvent touch(int action, float... xy) {
		int count = xy.length / 2;
		PointerProperties[] properties = new PointerProperties[count];
		PointerCoords[] coords = new PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new PointerProperties();
			properties[i].id = i;
			coords[i] = new PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private float[] matrixAfter(MotionEvent... events) {
		for (MotionEvent event : events) {
			photo.dispatchTouchEvent(event);
		}
		float[] values = new float[9];
		photo.getImageMatrix().getValues(values);
		return values;
	}

	private int pointerDown() {
		return MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	}

	@Test
	public void opensWithCropScaledTo700() {
		assertEquals(700, Host.shown(photo).getWidth());
		assertEquals(700, Host.shown(photo).getHeight());
	}

	@Test
	public void scaleBitmapGivesTheLongerSideTheSize() {
		Bitmap landscape = editor.scaleBitmap(Bitmap.createBitmap(1400, 700, Bitmap.Config.ARGB_8888), 700);
		assertEquals(700, landscape.getWidth());
		assertEquals(350, landscape.getHeight());
		Bitmap portrait = editor.scaleBitmap(Bitmap.createBitmap(700, 1400, Bitmap.Config.ARGB_8888), 700);
		assertEquals(350, portrait.getWidth());
		assertEquals(700, portrait.getHeight());
	}

	@Test
	public void dragMovesAndPinchScalesThePhoto() {
		float[] dragged = matrixAfter(touch(MotionEvent.ACTION_DOWN, 100, 100),
				touch(MotionEvent.ACTION_MOVE, 150, 130), touch(MotionEvent.ACTION_UP, 150, 130));
		assertEquals(50, dragged[Matrix.MTRANS_X], 0.01);
		assertEquals(30, dragged[Matrix.MTRANS_Y], 0.01);

		float[] pinched = matrixAfter(touch(MotionEvent.ACTION_DOWN, 100, 100),
				touch(pointerDown(), 100, 100, 200, 100), touch(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
		assertEquals(2, pinched[Matrix.MSCALE_X], 0.01);
	}

	@Test
	public void fingersUnder10pxApartDoNotScale() {
		float[] values = matrixAfter(touch(MotionEvent.ACTION_DOWN, 100, 100),
				touch(pointerDown(), 100, 100, 105, 100), touch(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
		assertEquals(1, values[Matrix.MSCALE_X], 0.01);
	}

	/** Chooses an item of the pop-up menu on btn_gallary and returns the intent it sent. */
	private Intent changePhotoThrough(int item) {
		editor.findViewById(R.id.btn_gallary).performClick();
		Host.idle();
		ListView list = (ListView) shadowOf(editor.getApplication()).getLatestPopupWindow().getContentView();
		list.performItemClick(null, item, item);
		return shadowOf(editor).getNextStartedActivity();
	}

	/** Crops on the crop screen that the editor opened, hands the result back, returns the photo. */
	private Bitmap cropAndReturn(int width, int height) {
		Intent cropIntent = shadowOf(editor).getNextStartedActivity();
		assertFalse(cropIntent.getBooleanExtra("key", true));
		ChristmasMyCropActivity crop = Robolectric.buildActivity(ChristmasMyCropActivity.class, cropIntent).setup().get();
		Host.idle();
		assertEquals(width, Host.shownOnCrop(crop).getWidth());
		assertEquals(height, Host.shownOnCrop(crop).getHeight());
		crop.findViewById(R.id.Button_crop).performClick();
		assertTrue(crop.isFinishing());
		shadowOf(editor).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);
		return Host.shown(photo);
	}

	@Test
	public void changePhotoThroughGalleryAndCamera() throws Exception {
		Bitmap before = Host.shown(photo);
		File picked = Host.writeJpeg(new File(editor.getCacheDir(), "picked.jpg"), 900, 600);
		Intent pick = changePhotoThrough(0);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Host.MediaStoreProvider.add(picked)));
		Bitmap fromGallery = cropAndReturn(900, 600);
		assertNotSame(before, fromGallery);

		Host.takePhoto(editor, changePhotoThrough(1), 640, 960);
		assertNotSame(fromGallery, cropAndReturn(320, 480));
	}

	@Test
	public void saveWritesThePictureAndCloses() {
		editor.findViewById(R.id.btn_next).performClick();
		File[] saved = new File(Environment.getExternalStorageDirectory(),
				editor.getString(R.string.app_name)).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(saved[0].getPath(), bounds);
		View picture = editor.findViewById(R.id.frm_img);
		assertEquals(picture.getWidth(), bounds.outWidth);
		assertEquals(picture.getHeight(), bounds.outHeight);
		assertTrue(editor.isFinishing());
	}

	@Test
	public void backClosesWithoutSaving() {
		editor.findViewById(R.id.btnback).performClick();
		assertTrue(editor.isFinishing());
		assertFalse(new File(Environment.getExternalStorageDirectory(),
				editor.getString(R.string.app_name)).exists());
	}
}
