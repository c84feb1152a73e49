/*
 * A text sticker with 30 sp text and its own StickerTouchListener for selecting and dragging.
 * deselect drops the border that the listener sets.
 */
package milarex.photoframe.view;

import android.content.Context;
import android.widget.TextView;

/**
 * A text on the picture, in the font and colour that the text screen chose; selected and moved by
 * touch.
 */
public class TextStickerView extends TextView {

	public TextStickerView(Context context) {
		super(context);
		setTextSize(30);
		setOnTouchListener(new StickerTouchListener());
	}

	public void deselect() {
		StickerTouchListener.deselect(this);
	}
}
