/*
 * Frame editor that shows the cropped photo inside a frame container and lets the user pan, zoom
 * and rotate it by touch. It also lets the user pick a frame background, add text and sticker
 * views on top, replace the photo, and save the composite as a JPEG. Child screens are launched
 * with startActivityForResult and pass their choices back through SharedData fields (frame name,
 * font, text, colour, cropped bitmap), which onActivityResult reads by request code. Text and
 * sticker views are also kept in SharedData lists, so refreshItems can deselect all of them before
 * touches, tool switches and saving. The photo is moved by changing the ImageView's matrix:
 * imageMatrix holds the current transform and savedMatrix the transform at gesture start.
 */
package milarex.photoframe.Christmasphotoframeeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.meetme.android.horizontallistview.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import milarex.photoframe.common.SharedData;
import milarex.photoframe.view.OverlayManager;
import milarex.photoframe.view.StickerImageView;
import milarex.photoframe.view.TextStickerView;

@SuppressLint("ClickableViewAccessibility") public class ChristmasMyPhotoFrameActivity extends Activity implements OnClickListener, OnTouchListener {

	ImageButton nextButton, backButton, frameButton, textButton,stickerButton, galleryButton;
	RelativeLayout stickerLayout,frameBackgroundLayout,imageLayout;
	LinearLayout bottomLayout;
	ImageView galleryImage;
	HorizontalListView stickerListView;
	FrameLayout frameContainer;
	String stickerNames[];
	Drawable frameDrawable;
	Bitmap photoBitmap,savedBitmap;
	OverlayManager overlayManager;
	private ArrayList stickerList;
	public static int stickerIndex=0;
	AssetManager assets;
	private String className = getClass().getSimpleName();
	Boolean isDragging=false;
	Boolean isRotating=false;
	/**
	 * Finger positions captured when the second pointer goes down. It is null when no two-finger
	 * gesture is active, and that turns rotation off in ACTION_MOVE.
	 */
	float[] touchPoints = null;
	/**
	 * Angle of the pointer pair at gesture start; the rotation applied is the current angle minus
	 * this.
	 */
	float startAngle = 0;
	float currentAngle = 0;
	private Matrix imageMatrix=new Matrix();
	private Matrix savedMatrix=new Matrix();
	private float lastX=0;
	private float lastY=0;


	/**
	 * 0 means no gesture, 1 a one-finger drag, and 2 a two-finger pinch and rotate.
	 */
	private int touchMode=0;

	private PointF startPoint=new PointF();
	private PointF midPoint=new PointF();
	/**
	 * Distance between the two pointers at pinch start; the zoom factor is the current spread
	 * divided by this.
	 */
	float startSpread=1f;

	/**
	 * Returns the angle in degrees, from -180 to 180, of the vector from pointer 1 to pointer 0,
	 * computed with atan2. For example, pointers at (100,100) and (200,200) give dx=-100 and
	 * dy=-100, which is -135 degrees.
	 */
	private float getRotationAngle(MotionEvent event){
		double dx = event.getX(0)-event.getX(1);
		double dy = event.getY(0)-event.getY(1);
		double radians = Math.atan2(dy, dx);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * Writes into the given point rather than allocating one, so ACTION_POINTER_DOWN reuses the
	 * midPoint field as the zoom pivot.
	 */
	private void computeMidPoint(PointF point, MotionEvent event){
		float x=(event.getX(0)+event.getX(1))/2;
		float y=(event.getY(0)+event.getY(1))/2;
		point.set(x, y);
	}

	/**
	 * Registers the saved file's path and JPEG type with the MediaStore so it appears in the media
	 * index. Any failure is silently ignored, and the file stays on disk.
	 */
	private void insertImageToGallery(File imageFile) {
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA,
					imageFile.getAbsolutePath());
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");		    

			getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		} catch (Exception e) {
		}
	}

	private String[] listAssetFiles(String path) throws IOException {
		return getAssets().list(path);
	}

	
	/**
	 * Euclidean distance between pointers 0 and 1; for example, (0,0) and (30,40) give 50.
	 */
	private float getSpacing(MotionEvent event){
		float x=event.getX(0)-event.getX(1);
		float y=event.getY(0)-event.getY(1);
		return (float) Math.sqrt((x*x)+(y*y));
	}

	private void initViews() {
		nextButton = (ImageButton) findViewById(R.id.btn_next);
		backButton = (ImageButton) findViewById(R.id.btnback);

		stickerListView=(HorizontalListView)findViewById(R.id.horizontalListView1);
		stickerLayout = (RelativeLayout) findViewById(R.id.rstiker);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottum);

		frameButton = (ImageButton) findViewById(R.id.btn_frame);
		textButton=(ImageButton) findViewById(R.id.btn_text);
		galleryButton = (ImageButton) findViewById(R.id.btn_gallary);
		stickerButton = (ImageButton) findViewById(R.id.btn_stiker);

		galleryImage = (ImageView) findViewById(R.id.img_gallary);

		frameBackgroundLayout=(RelativeLayout) findViewById(R.id.rl_lyout);
		imageLayout = (RelativeLayout) findViewById(R.id.rl_img);
		frameContainer= (FrameLayout) findViewById(R.id.frm_img);
	}


	/**
	 * Back-button path: deselects every overlay and resets SharedData.selectedIndex to 0 before
	 * leaving.
	 */
	private void resetEditor() {
		refreshItems();
		SharedData.selectedIndex = 0;
	}

	/**
	 * Output goes to a folder named after the app in external storage, as Image-<0..9999>.jpg. An
	 * existing file with the drawn name is deleted and replaced.
	 */
	private void saveImage(){
		// Deselecting first makes the snapshot show overlays in their deselected state.
		refreshItems();
		String path = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(path+"/"+getResources().getString(R.string.app_name));   
		if(!myDir.exists()){
			myDir.mkdirs();
		}

		Random generator = new Random();
		int n = generator.nextInt(10000);
		String fileName = "Image-" + n +".jpg"; 

		File file = new File (myDir, fileName);
		if (file.exists ()) file.delete ();
		try {

			if (savedBitmap != null) {
				savedBitmap.recycle();
				savedBitmap = null;
			}

			// The container's drawing cache holds the frame, photo, text and stickers rendered
			// together; enabling and building it yields that composite.
			frameContainer.setDrawingCacheEnabled(true);     	    		  
			frameContainer.refreshDrawableState();
			frameContainer.buildDrawingCache();

			savedBitmap = Bitmap.createBitmap(frameContainer.getWidth(),frameContainer.getHeight(),Bitmap.Config.RGB_565);
			// Copies the cache into a separate bitmap, which stays valid after the cache is
			// disabled below.
			savedBitmap = Bitmap.createBitmap(frameContainer.getDrawingCache());

			FileOutputStream out = new FileOutputStream(file);
			try {
				savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				Toast.makeText(getApplicationContext(), "Saved", Toast.LENGTH_LONG).show();
				out.flush();
			} finally {
				out.close();
			}
			frameContainer.setDrawingCacheEnabled(false);
			insertImageToGallery(file);

		} catch (Exception e) {
			e.printStackTrace();
		}   


	}
	
	/**
	 * Keeps the aspect ratio and makes newWidth the longer side. Landscape example: 1200x800
	 * (ratio 1.5) with 700 gives 700x466. Portrait example: 600x800 (ratio 0.75) gives a height of
	 * 525 before the swap, so the result is 525x700. A square source takes the second branch and
	 * becomes 700x700.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, int newWidth) {       

		float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
		int newHeight;

		if (aspectRatio > 1) {
			newHeight = (int) (newWidth / aspectRatio);
		} else {                
			// portrait: the given size becomes the height
			newHeight = (int) (aspectRatio * newWidth);     
			int temp = newHeight;
			newHeight = newWidth;
			newWidth = temp;
		}       
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);    
	}

	/**
	 * Calls deselect on every text and sticker view recorded in the SharedData lists.
	 */
	public void refreshItems(){
		for (TextStickerView text : SharedData.textViews) {
			text.deselect();
		}
		for(StickerImageView image:SharedData.stickerViews){
			image.deselect();
		}
	}

	@SuppressLint("NewApi") @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Code 200 means the frame picker returned. The asset under frame/image/ named by
		// SharedData.frameName becomes the frame layout's background; if opening it fails,
		// frameDrawable keeps its previous value and that is set again.
		if (resultCode == RESULT_OK && requestCode == 200) {

			try {

				frameDrawable = Drawable.createFromStream(getAssets().open("frame/image/"+SharedData.frameName) , null);
			} catch (IOException e) {
				e.printStackTrace();
			}
			frameBackgroundLayout.setBackground(frameDrawable);
		}

		// Code 300 means the text editor returned. A new text view is built from the shared font
		// path, text and colour.
		if(resultCode == RESULT_OK && requestCode == 300){


			TextStickerView text = new TextStickerView(ChristmasMyPhotoFrameActivity.this);
			
			Typeface font = Typeface.createFromAsset(getAssets(), SharedData.fontPath);
			text.setTypeface(font);

			text.setText(SharedData.text);
			text.setTextColor(SharedData.textColor);
			
			// Incrementing the shared counter first gives each added text view a new id.
			SharedData.viewIdCounter = SharedData.viewIdCounter + 1;
			text.setId(SharedData.viewIdCounter);

			SharedData.textViews.add(text);
			SharedData.selectedIndex = 0;

			refreshItems();
			
			// Added last, so it is drawn above the photo and any earlier overlays in the
			// container.
			frameContainer.addView(text);



		}
		// Code 333 is a gallery pick. The URI and its DATA path go into SharedData, and the crop
		// screen opens with key=false so it returns a result instead of starting a new editor.
		if (resultCode == RESULT_OK && requestCode == 333) {

			SharedData.imageChanged=true;

			Uri selectedImage = data.getData();

			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);			   

			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			SharedData.imagePath = cursor.getString(columnIndex);
			cursor.close();

			SharedData.imageUri=selectedImage;

			Intent cropIntent=new Intent(ChristmasMyPhotoFrameActivity.this,ChristmasMyCropActivity.class);

			cropIntent.putExtra("key", false);
			cropIntent.putExtra("camera", "gallery");

			startActivityForResult(cropIntent, 1252);

		}
		// Code 444 means the camera capture wrote temp.jpg. Clearing imageUri makes the crop
		// screen load that file instead of a gallery URI.
		if (resultCode == RESULT_OK && requestCode == 444) {

			SharedData.imageChanged=true;
			SharedData.imageUri=null;
			Intent cropIntent=new Intent(ChristmasMyPhotoFrameActivity.this,ChristmasMyCropActivity.class);

			cropIntent.putExtra("key", false);
			cropIntent.putExtra("camera", "cameraimage");
			startActivityForResult(cropIntent, 1252);

		}

		// Code 1252 means the crop screen finished. The new crop replaces the shown photo at 700
		// px, with no 1000 px case as in onCreate, and imageMatrix is not reset, so the previous
		// pan, zoom and rotation still apply.
		if (resultCode == RESULT_OK && requestCode == 1252) {
			photoBitmap=scaleBitmap(SharedData.croppedBitmap, 700);

			galleryImage.setImageBitmap(photoBitmap);
		}

		super.onActivityResult(requestCode, resultCode, data);

	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// Saves, then leaves through onBackPressed.
		case R.id.btn_next:

			saveImage();

			onBackPressed(); 
			break;

		case R.id.btnback:

			resetEditor();
			onBackPressed();
			break;

		case R.id.rl_img:
			refreshItems();
			break;

		case R.id.btn_gallary:

			refreshItems();

			// The themed wrapper gives the support PopupMenu the AppTheme styling.
			Context wrapper = new ContextThemeWrapper(ChristmasMyPhotoFrameActivity.this, R.style.AppTheme);
			PopupMenu popup = new PopupMenu(wrapper, galleryButton);
			popup.getMenuInflater().inflate(R.menu.pop_up, popup.getMenu());    

			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {

					// Menu items are matched by title text, so the titles in the pop_up menu
					// resource must read exactly "Gallery" and "Camera".
					if(item.getTitle().equals("Gallery")){

						Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(galleryIntent, 333); 

					}
					else if(item.getTitle().equals("Camera")){

						String strFile = "temp.jpg";
						Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

						// The capture target matches the temp.jpg location the crop screen reads
						// when imageUri is null.
						if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
							File file = new File(android.os.Environment.getExternalStorageDirectory(), strFile);
							Uri outputFileUri = Uri.fromFile(file);

							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri );                        
						}
						else{
							File file = new File(getFilesDir(), strFile);
							Uri outputFileUri = Uri.fromFile(file);

							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri );
						}
						startActivityForResult(cameraIntent, 444); 

					}

					return true;
				}
			});
			popup.show();
			break;


		case R.id.btn_frame:

			refreshItems();
			Intent intent=new Intent(ChristmasMyPhotoFrameActivity.this,ChristmasStickerGridActivity.class);
			intent.putExtra("pos", 0);
			startActivityForResult(intent, 200);

			break;

		case R.id.btn_text:

			refreshItems();

			Intent textIntent=new Intent(getApplicationContext(),ChristmasEditTextActivity.class);
			textIntent.putExtra("pos", 1);
			startActivityForResult(textIntent, 300);

			break;

		case R.id.btn_stiker:
			refreshItems();
			// The sticker strip replaces the bottom toolbar until a sticker is picked.
			bottomLayout.setVisibility(View.GONE);
			stickerLayout.setVisibility(View.VISIBLE);

			// Each press builds a new adapter from the asset names listed in onCreate.
			StickerAdapter stickerAdapter = new StickerAdapter(getApplicationContext(), new ArrayList<String>(Arrays.asList(stickerNames)));
			stickerListView.setAdapter(stickerAdapter);
			stickerListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					try {
						ImageView img = new ImageView(ChristmasMyPhotoFrameActivity.this);
						img.startAnimation(AnimationUtils
								.loadAnimation(
										ChristmasMyPhotoFrameActivity.this,
										android.R.anim.fade_in));
						// Loads the chosen sticker from the Stiker asset folder, using the same
						// index as the adapter's list.
						Drawable drawable = Drawable
								.createFromStream(
										assets.open("Stiker/"
												+ stickerNames[position]),
												null);
						img.setImageDrawable(drawable);

						StickerImageView stickerImage=new StickerImageView(ChristmasMyPhotoFrameActivity.this,position);

						Display display = getWindowManager().getDefaultDisplay();
						Point size = new Point();
						display.getSize(size);
						int width = size.x;

						// Sets a square sticker size from the screen width. Listed widths subtract
						// a fixed amount, so 720 gives 320 px and 1440 gives 840 px. Any other
						// width gives half, so 1080 gives 540 px.
						switch(width){
						case 240:
							width=width-150;
							break;
						case 720:
							width=width-400;
							break;
						case 480:
							width=width-200;
							break;

						case 320:
							width=width-170;
							break;
						case 540:
							width=width-250;
							break;
						case 800:
							width=width-450;
							break;

						case 1280:
							width=width-580;
							break;

						case 1440:
							width=width-600;
							break;

						default:
							width=width/2;
							break;
						}
						FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width,width);
						stickerImage.setLayoutParams(flp);
						
						stickerImage.setImageBitmap(((BitmapDrawable)drawable).getBitmap());
						
						frameContainer.addView(stickerImage);

						// Kept both in the local list and in SharedData.stickerViews, and the
						// latter is what refreshItems walks.
						stickerList.add(stickerImage);
						SharedData.stickerViews.add(stickerImage);
						stickerButton.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.flipout));
						stickerLayout.setVisibility(View.GONE);
						bottomLayout.setVisibility(View.VISIBLE);
					} catch (IOException e) {
						Log.d(className, e.getMessage());
					}

				}
			});
			break;

		default:
			break;
		}


	}
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.chrisactivity_my_photo_frame);

		initViews();

		try {

			AdRequest adRequest = new AdRequest.Builder()
			.build();

			AdView mAdView = (AdView) findViewById(R.id.adView);
			mAdView.loadAd(adRequest);

		} catch (Exception e) {
		}

		try {
			// Sticker names come from the Stiker asset folder; if listing fails, stickerNames
			// stays null.
			stickerNames=listAssetFiles("Stiker");
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		assets=getAssets();

		// SharedData.croppedBitmap must already hold the crop screen's result. It is shown at 700
		// px on the long side, or at 1000 px on displays at least 1080 wide and over 1900 tall.
		photoBitmap=scaleBitmap(SharedData.croppedBitmap, 700);

		try {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			if (width >= 1080&& height > 1900) {
				photoBitmap = scaleBitmap(SharedData.croppedBitmap, 1000);
			}
			
		} catch (Exception e) {
		}

		galleryImage.setImageBitmap(photoBitmap);

		overlayManager=new OverlayManager();

		stickerList=new ArrayList<>();

		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		frameButton.setOnClickListener(this);
		textButton.setOnClickListener(this);
		imageLayout.setOnClickListener(this);
		stickerButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		// Only the photo view uses this activity's touch handler.
		galleryImage.setOnTouchListener(this);
	}

	/**
	 * Each move starts again from savedMatrix, the transform at gesture start, and reapplies the
	 * full translation, or the full scale and rotation, so changes from earlier move events are
	 * not compounded. Returning true keeps the rest of the gesture coming to this view.
	 */
	@SuppressLint("ClickableViewAccessibility")@Override
	public boolean onTouch(View v, MotionEvent event) {

		refreshItems();
		ImageView view=(ImageView)v;
		
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(imageMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode=1;
			touchPoints = null;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// Closer than 10 px, the fingers are treated as one point and the mode stays drag,
			// although the rotation data is still recorded.
			startSpread=getSpacing(event);
			if(startSpread > 10f){
				savedMatrix.set(imageMatrix);
				computeMidPoint(midPoint, event);
				touchMode=2;
			}
			touchPoints = new float[4];
			touchPoints[0] = event.getX(0);
			touchPoints[1] = event.getX(1);
			touchPoints[2] = event.getY(0);
			touchPoints[3] = event.getY(1);
			startAngle = getRotationAngle(event);
			break;

		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture, and a remaining finger does nothing until a new
		// ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode=0;
			touchPoints = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if(touchMode == 1) {
				imageMatrix.set(savedMatrix);
				// The offset is measured from the gesture's start point and applied to
				// savedMatrix, not from the last event.
				float dx = event.getX() - startPoint.x;
				float dy = event.getY() - startPoint.y;
				imageMatrix.postTranslate(dx, dy);
			} else if(touchMode == 2 && event.getPointerCount() == 2) {
				float endSpread = getSpacing(event);
				imageMatrix.set(savedMatrix);
				if(endSpread > 10f){
					// For example, fingers 200 px apart at start and 300 px now give a scale of
					// 1.5 about the starting midpoint.
					float scale = endSpread / startSpread;
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
					
				}
				if (touchPoints != null) {
					currentAngle = getRotationAngle(event);
					float rotateAngle = currentAngle - startAngle;
					// Rotation pivots on the view's centre, not on the finger midpoint; turning
					// the fingers from 0 to 30 degrees rotates the photo by 30 degrees.
					imageMatrix.postRotate(rotateAngle, view.getMeasuredWidth()/2, view.getMeasuredHeight()/2);
				}
			}
			break;
		}

		view.setImageMatrix(imageMatrix);
		return true;

	}


}
