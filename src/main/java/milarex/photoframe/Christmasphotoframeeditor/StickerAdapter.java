/*
 * Turns a list of asset file names into ImageViews, opening each file from its folder plus name
 * and decoding it to a drawable every time a cell is drawn. The two-argument constructor fixes the
 * folder to Stiker, while the frame grid passes its own folder. The list is held by reference, not
 * copied.
 */
package milarex.photoframe.Christmasphotoframeeditor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Items are the images in an assets folder, by file name: the stickers in Stiker, or the frames
 * that the frame grid shows.
 */
public class StickerAdapter extends BaseAdapter {

	private final Context context;
	private final String folder;
	private final ArrayList<String> names;

	public StickerAdapter(Context context, ArrayList<String> names) {
		this(context, "Stiker", names);
	}

	public StickerAdapter(Context context, String folder, ArrayList<String> names) {
		this.context = context;
		this.folder = folder;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused only when it is already an ImageView; anything else gets a
		// fresh one.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(context);
		// try-with-resources closes the asset stream after decoding, and also when opening or
		// decoding throws.
		try (InputStream in = context.getAssets().open(folder + "/" + names.get(position))) {
			imageView.setImageDrawable(Drawable.createFromStream(in, null));
		} catch (IOException e) {
			// A missing or unreadable asset clears the image, so a recycled cell does not keep
			// showing its previous picture.
			imageView.setImageDrawable(null);
		}
		return imageView;
	}
}
