/*
 * An image sticker that gets its own StickerTouchListener, so its drag state is kept apart from
 * other stickers'. deselect removes the border that the listener draws on touch.
 */
package milarex.photoframe.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image sticker on the picture; selected and moved by touch.
 */
public class StickerImageView extends ImageView {

	/** position is the sticker's place in the strip. */
	public StickerImageView(Context context, int position) {
		super(context);
		setOnTouchListener(new StickerTouchListener());
	}

	public void deselect() {
		StickerTouchListener.deselect(this);
	}
}
