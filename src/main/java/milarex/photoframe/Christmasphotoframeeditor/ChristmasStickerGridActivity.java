/*
 * Lists the file names under assets frame/image and shows them in a grid through StickerAdapter. A
 * tap writes the tapped name into SharedData.frameName and finishes with RESULT_OK. The adapter
 * and the click handler share one list, so a grid position maps straight to a name.
 */
package milarex.photoframe.Christmasphotoframeeditor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import milarex.photoframe.common.SharedData;

/**
 * Frame picker: the frames in assets frame/image as a grid. The one tapped goes into
 * SharedData.frameName and the screen returns RESULT_OK.
 */
public class ChristmasStickerGridActivity extends Activity {

	private static final String FRAME_FOLDER = "frame/image";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chrisactivity_sticker_grid);

		final ArrayList<String> frameNames = new ArrayList<String>();
		try {
			// A failed listing leaves the list empty, so the grid shows no cells and no tap can
			// reach the handler.
			frameNames.addAll(Arrays.asList(getAssets().list(FRAME_FOLDER)));
		} catch (IOException e) {
			e.printStackTrace();
		}

		GridView gridView = (GridView) findViewById(R.id.grid_frames);
		gridView.setAdapter(new StickerAdapter(this, FRAME_FOLDER, frameNames));
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the bare file name is stored; the folder prefix is left to whoever loads
				// the frame.
				SharedData.frameName = frameNames.get(position);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
