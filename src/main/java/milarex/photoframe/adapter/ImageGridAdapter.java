/*
 * Fills a grid of saved pictures. Each cell is an ImageView spanning the column's width at 300 px
 * height, and Universal Image Loader loads its image from a file path in the given list.
 * ImageLoader.getInstance() must already be initialised before cells are drawn.
 */
package milarex.photoframe.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid cells for the saved pictures: each an ImageView that Universal Image Loader fills from the
 * file's path.
 */
public class ImageGridAdapter extends BaseAdapter {

	private final Activity activity;
	private final ArrayList paths;

	public ImageGridAdapter(Activity activity, ArrayList paths) {
		this.activity = activity;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells already carry their layout and scale type, so only new ones are set up.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(activity);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 300));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageLoader.getInstance().displayImage("file://" + paths.get(position), imageView);
		return imageView;
	}
}
