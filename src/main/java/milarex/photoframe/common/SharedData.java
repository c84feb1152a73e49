/*
 * Static fields through which the screens pass the chosen photo, its crop, the frame, the text and
 * the stickers to one another. Values last as long as the process and nothing here resets them.
 * Each screen therefore sets what it hands on before the next one reads it.
 */
package milarex.photoframe.common;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

import milarex.photoframe.view.StickerImageView;
import milarex.photoframe.view.TextStickerView;

/**
 * State the screens hand to each other: the chosen photo, its crop, the chosen frame and text, and
 * the text and image stickers on the picture.
 */
public class SharedData {

	public static Bitmap croppedBitmap;
	public static Uri imageUri;
	public static String imagePath;
	public static boolean imageChanged;
	public static String frameName;
	public static String fontPath;
	public static String text;
	public static int textColor;
	public static int selectedIndex;
	public static int viewIdCounter;

	/**
	 * The lists are final but their contents change: callers clear and fill them, as the tests do
	 * before opening the editor.
	 */
	public static final ArrayList<TextStickerView> textViews = new ArrayList<TextStickerView>();
	public static final ArrayList<StickerImageView> stickerViews = new ArrayList<StickerImageView>();
}
