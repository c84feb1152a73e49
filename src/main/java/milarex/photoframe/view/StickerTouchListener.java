/*
 * Each sticker view owns one instance of this listener. On a press it puts a 4 px cyan border on
 * the view and records the finger's raw screen point and the view's translation. On each move it
 * sets the translation to that start plus the distance the finger has travelled. Nothing here
 * clears the border; the static deselect does that.
 */
package milarex.photoframe.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Selection and dragging that text and image stickers share: a touch selects the sticker (a border
 * shows) and a drag moves it with the finger.
 */
public class StickerTouchListener implements View.OnTouchListener {

	private float downX;
	private float downY;
	private float startX;
	private float startY;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			GradientDrawable border = new GradientDrawable();
			border.setStroke(4, Color.CYAN);
			view.setBackground(border);
			// Raw screen positions do not move with the view, so the delta stays true while the
			// view slides. For example, down at 10,10 then a move to 40,30, starting from
			// translation 0, gives a translation of 30,20.
			downX = event.getRawX();
			downY = event.getRawY();
			startX = view.getTranslationX();
			startY = view.getTranslationY();
			break;
		case MotionEvent.ACTION_MOVE:
			view.setTranslationX(startX + event.getRawX() - downX);
			view.setTranslationY(startY + event.getRawY() - downY);
			break;
		default:
			break;
		}
		// Returning true consumes every event, the down included, so the later move events keep
		// coming to this view.
		return true;
	}

	/** Takes the selection border off the sticker. */
	public static void deselect(View view) {
		view.setBackground(null);
	}
}
