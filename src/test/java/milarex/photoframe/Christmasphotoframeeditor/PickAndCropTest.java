/*
 * Drives the main screen's gallery and camera buttons under Robolectric and checks what the crop
 * screen shows and does. pickFromGallery walks the pick path: it clicks, checks the outgoing
 * ACTION_PICK intent, returns a result holding the uri, checks that the uri landed in SharedData,
 * and hands back the crop activity that was launched. The tests then read the shown bitmap's size
 * and press the rotate, crop and back buttons.
 */
package milarex.photoframe.Christmasphotoframeeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import milarex.photoframe.common.SharedData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickAndCropTest {

	private ChristmasMainActivity main;

	@Before
	public void openMainScreen() {
		// SharedData.imageUri is static, so it outlives a test; clearing it keeps one test's
		// picked uri from satisfying the next test's assertions.
		SharedData.imageUri = null;
		Host.setUpMediaStore();
		main = Robolectric.buildActivity(ChristmasMainActivity.class).setup().get();
	}

	private ChristmasMyCropActivity pickFromGallery(Uri uri) {
		main.findViewById(R.id.btn_main_gallery).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// Feeds the pick result straight back to the main screen, as if the gallery had returned
		// this uri.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(uri, SharedData.imageUri);
		return Host.next(main, ChristmasMyCropActivity.class);
	}

	@Test
	public void galleryPhotoShowsOnCropScreen() throws Exception {
		File photo = Host.writeJpeg(new File(main.getCacheDir(), "landscape.jpg"), 900, 600);
		Bitmap shown = Host.shownOnCrop(pickFromGallery(Host.MediaStoreProvider.add(photo)));
		// A 900x600 photo reaches the crop screen at full size, not sampled down.
		assertEquals(900, shown.getWidth());
		assertEquals(600, shown.getHeight());
	}

	@Test
	public void photoIsTurnedUprightByItsExifOrientation() throws Exception {
		File photo = Host.writeJpeg(new File(main.getCacheDir(), "turned.jpg"), 900, 600);
		ExifInterface exif = new ExifInterface(photo.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		Bitmap shown = Host.shownOnCrop(pickFromGallery(Host.MediaStoreProvider.add(photo)));
		// ORIENTATION_ROTATE_90 is a quarter turn, so width and height swap: 900x600 shows as
		// 600x900.
		assertEquals(600, shown.getWidth());
		assertEquals(900, shown.getHeight());
	}

	@Test
	public void cameraPhotoShowsOnCropScreenSampledDown() throws Exception {
		// A non-null uri is set first so that the assertNull below proves the camera button clears
		// it.
		SharedData.imageUri = Uri.parse("content://media/external/images/media/1");
		main.findViewById(R.id.btn_main_camera).performClick();
		assertNull(SharedData.imageUri);
		Host.takePhoto(main, shadowOf(main).getNextStartedActivity(), 640, 960);

		// 640x960 halves once and stays at least the crop size that a 320x470 screen asks for.
		Bitmap shown = Host.shownOnCrop(Host.next(main, ChristmasMyCropActivity.class));
		assertEquals(320, shown.getWidth());
		assertEquals(480, shown.getHeight());
	}

	@Test
	public void rotateThenCropSquareOpensEditor() throws Exception {
		File photo = Host.writeJpeg(new File(main.getCacheDir(), "landscape.jpg"), 900, 600);
		ChristmasMyCropActivity crop = pickFromGallery(Host.MediaStoreProvider.add(photo));

		crop.findViewById(R.id.Button_left).performClick();
		// Left is a quarter turn, so 900x600 becomes 600x900. The two right turns then give
		// 900x600 and back to 600x900, one quarter turn right of the start.
		assertEquals(600, Host.shownOnCrop(crop).getWidth());
		assertEquals(900, Host.shownOnCrop(crop).getHeight());
		crop.findViewById(R.id.Button_right).performClick();
		crop.findViewById(R.id.Button_right).performClick();
		assertEquals(600, Host.shownOnCrop(crop).getWidth());
		Host.idle();

		crop.findViewById(R.id.Button_crop).performClick();
		assertTrue(SharedData.croppedBitmap.getWidth() > 0);
		// The crop comes out square and is handed on through SharedData to the photo frame screen.
		assertEquals(SharedData.croppedBitmap.getWidth(), SharedData.croppedBitmap.getHeight());
		assertEquals(ChristmasMyPhotoFrameActivity.class.getName(),
				shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
		assertTrue(crop.isFinishing());
	}

	@Test
	public void backFromCropReturnsToMainScreen() throws Exception {
		File photo = Host.writeJpeg(new File(main.getCacheDir(), "landscape.jpg"), 900, 600);
		ChristmasMyCropActivity crop = pickFromGallery(Host.MediaStoreProvider.add(photo));
		crop.findViewById(R.id.btnback).performClick();
		Intent back = shadowOf(crop).getNextStartedActivity();
		assertEquals(ChristmasMainActivity.class.getName(), back.getComponent().getClassName());
		// CLEAR_TOP means the return drops the activities above an existing main screen instead of
		// stacking another main screen on them.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(crop.isFinishing());
	}

	@Test
	public void uriWithoutPathGivesToast() {
		// This uri resolves to no file path, so loading fails: a toast appears and no bitmap is
		// set. The rotate and crop buttons must then do nothing that finishes the screen.
		ChristmasMyCropActivity crop = pickFromGallery(Uri.parse("content://media/external/images/media/none"));
		assertEquals("Load Image failed. Try again", ShadowToast.getTextOfLatestToast());
		assertNull(crop.bitmap);
		crop.findViewById(R.id.Button_left).performClick();
		crop.findViewById(R.id.Button_right).performClick();
		crop.findViewById(R.id.Button_crop).performClick();
		assertFalse(crop.isFinishing());
	}
}
