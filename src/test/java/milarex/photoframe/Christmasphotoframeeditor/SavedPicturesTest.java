/*
 * Writes JPEGs into the app-named folder on external storage and opens the saved-pictures screen
 * from the main screen. It then checks that the grid holds one cell per file and that each cell
 * gets a decoded picture.
 */
package milarex.photoframe.Christmasphotoframeeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedPicturesTest {

	private Activity screen;

	@After
	public void stopImageLoader() {
		// ImageLoader is a process-wide singleton; destroying it after each test stops one test's
		// loader state from carrying into the next.
		ImageLoader.getInstance().destroy();
	}

	private GridView openFromMainScreen() {
		Activity main = Robolectric.buildActivity(ChristmasMainActivity.class).setup().get();
		main.findViewById(R.id.btn_main_saved).performClick();
		screen = Host.next(main, ChristmasSave_Images_ShowActivity.class);
		return (GridView) screen.findViewById(R.id.gridView1);
	}

	@Test
	public void gridShowsEverySavedPicture() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(),
				RuntimeEnvironment.getApplication().getString(R.string.app_name));
		// The files are written before the screen opens, so the grid sees them when it is built.
		Host.writeJpeg(new File(folder, "Image-1.jpg"), 60, 40);
		Host.writeJpeg(new File(folder, "Image-2.jpg"), 40, 60);
		GridView grid = openFromMainScreen();
		assertEquals(2, grid.getCount());
		for (int i = 0; i < 2; i++) {
			ImageView cell = (ImageView) grid.getChildAt(i);
			// The loader decodes on its own thread, then posts to the main looper.
			for (int wait = 0; wait < 250 && cell.getDrawable() == null; wait++) {
				Thread.sleep(20);
				Host.idle();
			}
			assertNotNull(cell.getDrawable());
		}
		screen.findViewById(R.id.btn_back_image).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void emptyFolderShowsEmptyGrid() {
		// No file is written here, so the grid opens with no cells.
		assertEquals(0, openFromMainScreen().getCount());
	}
}
