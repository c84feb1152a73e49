/*
 * Robolectric tests that drive the frame editor screen as a user would: moving and pinching the
 * photo, changing it through gallery or camera and the crop screen, picking frames, adding texts
 * and stickers, saving, and going back. Before each test the media store provider is registered,
 * the shared sticker lists are emptied, and a 400 x 400 crop is placed in SharedData for the
 * editor to open with. Screens the editor starts are built from the intent it sent. Their results
 * go back through receiveResult, so the editor's onActivityResult runs as it would on a device.
 */
package milarex.photoframe.Christmasphotoframeeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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
		// SharedData is static and outlives each test, so without this an earlier test's stickers
		// would still be listed.
		SharedData.textViews.clear();
		SharedData.stickerViews.clear();
		SharedData.croppedBitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		editor = Robolectric.buildActivity(ChristmasMyPhotoFrameActivity.class).setup().get();
		// Runs the tasks the editor posted while opening, so its views are ready before they are
		// inspected.
		Host.idle();
		photo = (ImageView) editor.findViewById(R.id.img_gallary);
	}

	/** A touch event with one pointer per x, y pair. */
	static MotionEvent touch(int action, float... xy) {
		// Pointer ids follow argument order. For example, touch(action, 100, 100, 200, 100) gives
		// pointer 0 at 100,100 and pointer 1 at 200,100.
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
		// After the pointers come zero meta and button state, x and y precision of 1, and zero for
		// device id, edge flags, source and flags.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private float[] matrixAfter(MotionEvent... events) {
		// Events go through dispatchTouchEvent so the photo's own touch handling runs. The matrix
		// is read afterwards as its nine values.
		for (MotionEvent event : events) {
			photo.dispatchTouchEvent(event);
		}
		float[] values = new float[9];
		photo.getImageMatrix().getValues(values);
		return values;
	}

	private int pointerDown() {
		// Packs pointer index 1 into the action, marking the second finger going down.
		return MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	}

	@Test
	public void opensWithCropScaledTo700() {
		// The 400 px crop is expected to show at 700 on each side.
		assertEquals(700, Host.shown(photo).getWidth());
		assertEquals(700, Host.shown(photo).getHeight());
	}

	@Test
	public void scaleBitmapGivesTheLongerSideTheSize() {
		// The longer side becomes 700 and the other keeps the ratio: 1400 x 700 gives 700 x 350,
		// and 700 x 1400 gives 350 x 700.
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
		// A drag from 100,100 to 150,130 must move the matrix by 50,30.
		assertEquals(50, dragged[Matrix.MTRANS_X], 0.01);
		assertEquals(30, dragged[Matrix.MTRANS_Y], 0.01);

		// Fingers start 100 px apart and end 200 px apart, so the scale must be 200 / 100 = 2.
		float[] pinched = matrixAfter(touch(MotionEvent.ACTION_DOWN, 100, 100),
				touch(pointerDown(), 100, 100, 200, 100), touch(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
		assertEquals(2, pinched[Matrix.MSCALE_X], 0.01);
	}

	@Test
	public void fingersUnder10pxApartDoNotScale() {
		// Fingers that start 5 px apart must not start a pinch, so the later spread to 200 px
		// leaves the scale at 1.
		float[] values = matrixAfter(touch(MotionEvent.ACTION_DOWN, 100, 100),
				touch(pointerDown(), 100, 100, 105, 100), touch(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
		assertEquals(1, values[Matrix.MSCALE_X], 0.01);
	}

	/** Chooses an item of the pop-up menu on btn_gallary and returns the intent it sent. */
	private Intent changePhotoThrough(int item) {
		// Clicking btn_gallary shows a pop-up list; item 0 leads to the gallery and item 1 to the
		// camera.
		editor.findViewById(R.id.btn_gallary).performClick();
		Host.idle();
		ListView list = (ListView) shadowOf(editor.getApplication()).getLatestPopupWindow().getContentView();
		// The latest pop-up window's content is that list. Clicking an item sends the intent that
		// getNextStartedActivity then returns.
		list.performItemClick(null, item, item);
		return shadowOf(editor).getNextStartedActivity();
	}

	/** Crops on the crop screen that the editor opened, hands the result back, returns the photo. */
	private Bitmap cropAndReturn(int width, int height) {
		Intent cropIntent = shadowOf(editor).getNextStartedActivity();
		// The editor must open the crop screen with key set to false; the default of true makes a
		// missing extra fail.
		assertFalse(cropIntent.getBooleanExtra("key", true));
		ChristmasMyCropActivity crop = Robolectric.buildActivity(ChristmasMyCropActivity.class, cropIntent).setup().get();
		Host.idle();
		// The crop screen must show the photo at the given size before the crop button is pressed.
		assertEquals(width, Host.shownOnCrop(crop).getWidth());
		assertEquals(height, Host.shownOnCrop(crop).getHeight());
		crop.findViewById(R.id.Button_crop).performClick();
		// Sends the crop screen's result back to the editor, whose photo view is then read.
		returnFrom(crop);
		return Host.shown(photo);
	}

	@Test
	public void changePhotoThroughGalleryAndCamera() throws Exception {
		Bitmap before = Host.shown(photo);
		// The picked file is registered with the test media store, and its content Uri is what the
		// gallery answer carries as data.
		File picked = Host.writeJpeg(new File(editor.getCacheDir(), "picked.jpg"), 900, 600);
		Intent pick = changePhotoThrough(0);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Host.MediaStoreProvider.add(picked)));
		Bitmap fromGallery = cropAndReturn(900, 600);
		assertNotSame(before, fromGallery);

		// Host.takePhoto writes a 640 x 960 photo where EXTRA_OUTPUT points. The crop screen is
		// then expected to show it at half size, 320 x 480, while the 900 x 600 gallery photo
		// stayed at full size.
		Host.takePhoto(editor, changePhotoThrough(1), 640, 960);
		assertNotSame(fromGallery, cropAndReturn(320, 480));
	}

	@Test
	public void saveWritesThePictureAndCloses() {
		// btn_next saves exactly one file, named Image- then digits then .jpg, in a folder named
		// after the app under external storage.
		editor.findViewById(R.id.btn_next).performClick();
		File[] saved = new File(Environment.getExternalStorageDirectory(),
				editor.getString(R.string.app_name)).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(saved[0].getPath(), bounds);
		View picture = editor.findViewById(R.id.frm_img);
		// The saved image's bounds must equal frm_img's laid-out size, so the whole picture layout
		// is what gets written.
		assertEquals(picture.getWidth(), bounds.outWidth);
		assertEquals(picture.getHeight(), bounds.outHeight);
		assertTrue(editor.isFinishing());
	}

	@Test
	public void backClosesWithoutSaving() {
		// Back must finish the editor without creating the save folder at all.
		editor.findViewById(R.id.btnback).performClick();
		assertTrue(editor.isFinishing());
		assertFalse(new File(Environment.getExternalStorageDirectory(),
				editor.getString(R.string.app_name)).exists());
	}

	/** Hands the screen's result back to the editor. */
	private void returnFrom(Activity screen) {
		// The screen must have called finish. Its result code, with no data, goes back under the
		// intent that started it, which ties it to the editor's request.
		assertTrue(screen.isFinishing());
		shadowOf(editor).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
	}

	@Test
	public void chosenFramesShowOverThePhoto() throws Exception {
		String[] frames = editor.getAssets().list("frame/image");
		View frameLayer = editor.findViewById(R.id.rl_lyout);
		Drawable previous = null;
		// Two different positions, so the second frame must replace the first: each pass checks
		// that a background is set and that it differs from the previous one.
		for (int position : new int[] {0, 2}) {
			editor.findViewById(R.id.btn_frame).performClick();
			Activity screen = Host.next(editor, ChristmasStickerGridActivity.class);
			GridView grid = (GridView) screen.findViewById(R.id.grid_frames);
			assertEquals(frames.length, grid.getCount());
			// The tapped grid position must map to the same name the assets listing gives at that
			// index.
			grid.performItemClick(grid.getChildAt(position), position, position);
			assertEquals(frames[position], SharedData.frameName);
			returnFrom(screen);
			assertNotNull(frameLayer.getBackground());
			assertNotSame(previous, frameLayer.getBackground());
			previous = frameLayer.getBackground();
		}
	}

	@Test
	public void textsShowInChosenFontAndColour() throws Exception {
		String[] fonts = editor.getAssets().list("fonts");
		ViewGroup picture = (ViewGroup) editor.findViewById(R.id.frm_img);
		// Expected text colours for colour spinner positions 0 and 2, which 2 * i selects below.
		int[] colours = {Color.RED, Color.BLUE};
		for (int i = 0; i < 2; i++) {
			editor.findViewById(R.id.btn_text).performClick();
			Activity screen = Host.next(editor, ChristmasEditTextActivity.class);
			((EditText) screen.findViewById(R.id.edt_text)).setText("Noel " + i);
			((Spinner) screen.findViewById(R.id.spn_font)).setSelection(i);
			((Spinner) screen.findViewById(R.id.spn_color)).setSelection(2 * i);
			screen.findViewById(R.id.btn_done).performClick();
			// The text screen must store the font as fonts/ plus the chosen file name.
			assertEquals("fonts/" + fonts[i], SharedData.fontPath);
			returnFrom(screen);
			// Each new text is expected as the picture's last child.
			TextView text = (TextView) picture.getChildAt(picture.getChildCount() - 1);
			assertEquals("Noel " + i, text.getText().toString());
			assertEquals(colours[i], text.getCurrentTextColor());
		}
		// The two texts were given different fonts, so they must not share one Typeface object.
		assertNotSame(((TextView) picture.getChildAt(picture.getChildCount() - 1)).getTypeface(),
				((TextView) picture.getChildAt(picture.getChildCount() - 2)).getTypeface());
	}

	@Test
	public void stickersAreAddedSelectedMovedAndDeselected() {
		ViewGroup picture = (ViewGroup) editor.findViewById(R.id.frm_img);
		// Each pick must open the sticker strip and hide the bottom bar; tapping a strip item
		// closes the strip and brings the bar back.
		for (int position : new int[] {0, 1}) {
			editor.findViewById(R.id.btn_stiker).performClick();
			assertEquals(View.VISIBLE, editor.findViewById(R.id.rstiker).getVisibility());
			assertEquals(View.GONE, editor.findViewById(R.id.ll_bottum).getVisibility());
			((AdapterView<?>) editor.findViewById(R.id.horizontalListView1)).performItemClick(null, position, position);
			assertEquals(View.GONE, editor.findViewById(R.id.rstiker).getVisibility());
			assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_bottum).getVisibility());
		}
		ImageView first = (ImageView) picture.getChildAt(picture.getChildCount() - 2);
		ImageView second = (ImageView) picture.getChildAt(picture.getChildCount() - 1);
		// Different strip positions must give different bitmaps.
		assertNotSame(Host.shown(first), Host.shown(second));
		// A 320 px wide screen gives stickers 150 px a side.
		assertEquals(150, second.getLayoutParams().width);

		// A down at 10,10 and a move to 40,30 must select the sticker and translate it by 30,20.
		second.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
		second.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 30));
		assertNotNull(second.getBackground());
		assertEquals(30, second.getTranslationX(), 0.01);
		assertEquals(20, second.getTranslationY(), 0.01);

		// Touching the photo must clear the border from the selected sticker.
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		assertNull(second.getBackground());
	}
}
