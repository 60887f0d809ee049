/*
 * Runs a full-screen camera preview screen. The SurfaceHolder callbacks open a camera (the front
 * one when there is more than one camera and a front one exists), size its preview and release it.
 * Handlers bound from the layout switch cameras, cycle the display rotation, pick preview sizes
 * and colour effects, open a gallery screen and take pictures. A captured JPEG is decoded at half
 * size, turned by plus or minus 90 degrees according to the camera side and manufacturer,
 * re-encoded and written under a folder on /sdcard, and restartPreview then resets the preview
 * orientation. Banner and interstitial ads load through com.facebook.ads first and fall back to
 * Google Mobile Ads when that fails.
 */
package com.misavio.mirror;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own SurfaceHolder.Callback, so the surface lifecycle opens and closes the
 * camera. It is also its own interstitial listener, so loading success or failure comes back to
 * onAdLoaded and onError below.
 */
public class MainActivity extends Activity implements SurfaceHolder.Callback,InterstitialAdListener{

	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	boolean previewStarted;
	Camera camera;
	/**
	 * Assigned in onCreate after the capture listener is attached; the listener reads this field
	 * only when clicked, so it is set by the time a tap can happen.
	 */
	Camera.PictureCallback pictureCallback;
	/**
	 * 1 while the twelve control views are shown and 0 while they are hidden; toggleControls flips
	 * it on each single-finger release.
	 */
	int controlsVisible=1;
	/**
	 * 0 while the effects scroll view is hidden and 1 while it is shown; effects() toggles it.
	 */
	int effectsPanelOpen=0;
	/**
	 * Records the current display orientation for onRotate's cycle: 1 is 90, 2 is 180, 3 is 270
	 * and 4 is 0 degrees. Code that sets an orientation directly also sets the matching step, so
	 * the next rotate press continues from there.
	 */
	int rotationStep=1;
	ImageView captureImageButton,resizeButton,galleryButton,rotateButton,effectsButton,brightInButton,
	brightOutButton,zoomInButton,zoomOutButton,effectOriginalView,effectNegativeView,effectSepiaView,
	effectMonoView,effectSketchView,effectAquaView,effectCartoonizeView,effectEmbossView,
	effectPointBlueView,effectSolarizeView,effectWatercolorView,effectWhiteboardView,effectNashvilleView,flipButton;
	Camera.Parameters cameraParameters;
	/**
	 * Starts true and is set true again just before the gallery activity is started.
	 */
	static boolean openedGallery=true;
	/*	the variable deviceManufacturer is used to check for camera orientation in different devices
	is it is "huawei" then it rotates differently*/
	String deviceManufacturer;
	/*---------------variables for holding supported colour effects-----------------*/
	String colorEffectNone,colorEffectNegative,colorEffectSepia,colorEffectMono,colorEffectSketch,
	colorEffectAqua,colorEffectCartoonize,colorEffectEmboss,colorEffectPointBlue,colorEffectSolarize,
	colorEffectWatercolor,colorEffectWhiteboard,colorEffectNashville;
	/*---------------Variables for holding Controls --------------------------*/
	List<Camera.Size> supportedPreviewSizes;
	/**
	 * Holds one "width x height" label per supported preview size, in the same order as
	 * supportedPreviewSizes, so resize menu item id i selects size i.
	 */
	List<String> resizeLabels;
	List<String> supportedColorEffects;
	HorizontalScrollView effectsScrollView;
	/**
	 * Read once in onCreate; clickFlip refuses to switch when it equals 1.
	 */
	int cameraCount;
	/**
	 * Picks the sign of the rotation applied to a saved picture in pictureCallback; set false for
	 * the front camera and true for the back one.
	 */
	boolean backCameraActive;
	/**
	 * Its progress is used directly as the camera zoom index, and its maximum is reset to the
	 * camera's maximum zoom on every change.
	 */
	VerticalSeekBar zoomSeekBar;
	VerticalSeekBar brightnessSeekBar;
	/**
	 * Percent value for the initial window brightness: 40 becomes screenBrightness 0.4.
	 */
	private int defaultBrightness=40;
	public int unused=0;
	@SuppressLint("InlinedApi")
	int cameraId=CameraInfo.CAMERA_FACING_FRONT;
	boolean cameraFlipped=false;
	/**
	 * Created only in onError, when the com.facebook.ads interstitial fails.
	 */
	private InterstitialAd adMobInterstitialAd;
	private com.facebook.ads.InterstitialAd facebookInterstitialAd;
	AdView bannerAdView;
	/**
	 * Looked up from the layout only on the fallback path, when the com.facebook.ads banner
	 * reports an error or cannot be built.
	 */
	com.google.android.gms.ads.AdView adMobBannerView;

	/**
	 * Builds a new com.facebook.ads interstitial and starts an asynchronous load. Because the
	 * listener is this activity, a successful load shows the ad at once in onAdLoaded, and a
	 * failure starts the Google Mobile Ads request in onError.
	 */
	private void loadInterstitialAd() {

		facebookInterstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
		facebookInterstitialAd.setAdListener(this);

		facebookInterstitialAd.loadAd();
	}

	@Override
	public void onDestroy() {
		if (facebookInterstitialAd != null) {
			facebookInterstitialAd.destroy();
		}
		if (bannerAdView != null) {
			bannerAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// for full screen
		getWindow().setFlags( 
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Stored once so that surfaceCreated and clickFlip can tell one-camera devices apart
		// without querying again.
		cameraCount=Camera.getNumberOfCameras();
		deviceManufacturer=Build.MANUFACTURER;
		zoomSeekBar=(VerticalSeekBar) findViewById(R.id.verticalSeekbar);
		brightnessSeekBar=(VerticalSeekBar) findViewById(R.id.verticalSeekbarBri);
		// The bar is set before its listener is attached, so applyScreenBrightness is what actually
		// applies 0.4 at start.
		brightnessSeekBar.setProgress(defaultBrightness);
		applyScreenBrightness();
		// Provisional value; surfaceCreated and clickFlip set it again whenever they open a
		// camera.
		backCameraActive=false;
		effectOriginalView=(ImageView) findViewById(R.id.imageView1);
		effectNegativeView=(ImageView) findViewById(R.id.imageView2);
		effectSepiaView=(ImageView) findViewById(R.id.imageView3);
		effectMonoView=(ImageView) findViewById(R.id.imageView4);
		effectSketchView=(ImageView) findViewById(R.id.imageView5);	
		effectAquaView=(ImageView) findViewById(R.id.imageView6);
		effectCartoonizeView=(ImageView) findViewById(R.id.imageView7);
		effectEmbossView=(ImageView) findViewById(R.id.imageView8);
		effectPointBlueView=(ImageView) findViewById(R.id.imageView9);
		effectSolarizeView=(ImageView) findViewById(R.id.imageView10);
		effectWatercolorView=(ImageView) findViewById(R.id.imageView11);
		effectWhiteboardView=(ImageView) findViewById(R.id.imageView12);
		effectNashvilleView=(ImageView) findViewById(R.id.imageView13);
		captureImageButton=(ImageView) findViewById(R.id.captureImage);
		galleryButton=(ImageView) findViewById(R.id.gallery);
		rotateButton=(ImageView) findViewById(R.id.rotate);
		resizeButton=(ImageView) findViewById(R.id.resize);
		effectsButton=(ImageView) findViewById(R.id.effect1);
		brightInButton=(ImageView) findViewById(R.id.brightIn);
		brightOutButton=(ImageView) findViewById(R.id.brightOut);
		zoomInButton=(ImageView) findViewById(R.id.zoomin);
		zoomOutButton=(ImageView) findViewById(R.id.zoomout);
		flipButton=(ImageView) findViewById(R.id.flip);
		effectsScrollView=(HorizontalScrollView) findViewById(R.id.scrollView);
		surfaceView=(SurfaceView) findViewById(R.id.surfaceView);
		surfaceHolder=surfaceView.getHolder();
		// Push buffers are what the Camera preview needs on older platform levels; newer levels
		// set this type automatically and ignore the call.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Registering this activity makes surfaceCreated open the camera, surfaceChanged size the
		// preview and surfaceDestroyed release it.
		surfaceHolder.addCallback(this);
		previewStarted=false;

		captureImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// get an image from the camera; a tap while a picture is still being taken is ignored
				try {
					// takePicture is asynchronous; the JPEG bytes arrive later in pictureCallback,
					// which restarts the preview when it finishes.
					camera.takePicture(null, null, pictureCallback);
				} catch (RuntimeException e) {
				}
			}
		});
		try {
			// If building or adding the com.facebook.ads banner throws, the catch below loads the
			// Google Mobile Ads view declared in the layout instead.
			bannerAdView = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

			RelativeLayout container = (RelativeLayout) findViewById(R.id.fb_adv);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			container.addView(bannerAdView, params);
			bannerAdView.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {
					try{
						adMobBannerView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
						com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
						adMobBannerView.loadAd(adRequest);
					}catch (Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void onAdLoaded(Ad ad) {
					// Ad loaded callback
				}

				@Override
				public void onAdClicked(Ad ad) {
					// Ad clicked callback
				}

				@Override
				public void onLoggingImpression(Ad ad) {
					// Ad impression logged callback
				}
			});
			// Request an ad
			bannerAdView.loadAd();
		}catch (Exception e){
			e.printStackTrace();
			try{
				adMobBannerView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
				com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
				adMobBannerView.loadAd(adRequest);
			}catch (Exception e1){
				e1.printStackTrace();
			}
		}
		// The interstitial is requested only when the static flag on FirstPage is set.
		if(FirstPage.cameraSelected)
		{
			loadInterstitialAd();
		}
         /*-----------------------Create a pictureCallback to take the picture-----------------------*/
		pictureCallback=new Camera.PictureCallback() {

			@Override
			public void onPictureTaken(byte[] data, Camera camera) {

				File pictureFile=createOutputImageFile();

				// No file means nothing is saved: the user is told and the preview restarted.
				if(pictureFile==null)
				{
					Toast.makeText(MainActivity.this, "Picture not saved", Toast.LENGTH_LONG).show();
					restartPreview();
					return;
				}

				try {
					// setting camera display orientation to portrait
					camera.setDisplayOrientation(90);
					
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			        // down sizing the image
			        bitmapOptions.inSampleSize = 2;
					// With inSampleSize 2 each dimension is halved: a 3264x2448 capture decodes to
					// 1632x1224, a quarter of the pixels.
					Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, bitmapOptions);
					Bitmap rotatedBitmap;
					
					/* the captured image is rotated; the direction depends on the
					 * active camera and on the device manufacturer (huawei is reversed)*/
					 
					if(backCameraActive){
						if(deviceManufacturer.equalsIgnoreCase("huawei")){
							rotatedBitmap=rotateBitmap(bm, -90);
						}
						else{
							rotatedBitmap=rotateBitmap(bm, 90);
						}}
					else{
						if(deviceManufacturer.equalsIgnoreCase("huawei")){
							rotatedBitmap=rotateBitmap(bm, 90);
						}
						else{
							rotatedBitmap=rotateBitmap(bm, -90);
						}
						
					}
					// The rotated bitmap is re-encoded at JPEG quality 100 into memory, then
					// written in a single call. Because the width and height swap, a 1632x1224
					// decode is saved as 1224x1632.
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
				    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					
					// The file name comes from createOutputImageFile and is precise to the second,
					// so a second capture within the same second reopens and overwrites the first
					// file.
					FileOutputStream fos = new FileOutputStream(pictureFile);
					try {
						fos.write(stream.toByteArray());
					} finally {
						fos.close();
					}
				    Toast.makeText(MainActivity.this, "Picture saved ", Toast.LENGTH_LONG).show();

				} catch (FileNotFoundException e) {
					Toast.makeText(MainActivity.this, "Picture not saved", Toast.LENGTH_LONG).show();
				} catch (IOException e) {
					Toast.makeText(MainActivity.this, "Picture not saved", Toast.LENGTH_LONG).show();
				}
				// The camera stops its preview after takePicture, so without this call the screen
				// would stay frozen on the captured frame.
				restartPreview();

			}
		};
		/*------------ZoomIn and ZoomOut seekbar implementation ----------- */

		zoomSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progressVal,
					boolean progressChangedByUser) {
				try {
					// Initiate the Zoom Control
					cameraParameters.isZoomSupported();
					int maxZoom=cameraParameters.getMaxZoom();
					zoomSeekBar.setMax(maxZoom);
					cameraParameters.setZoom(progressVal);
					camera.setParameters(cameraParameters);

				} catch (Exception e) {
				}
			}
		});

		brightnessSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				Window w = getWindow();
				LayoutParams lp = w.getAttributes();
				/*-------------Changing screen brightness-------------------*/
				lp.screenBrightness = progress/100.0f;
				//Keep the brightness at least 0.01f
				if(lp.screenBrightness < 0.01f){
					lp.screenBrightness = 0.01f;
				}
				w.setAttributes(lp);
			}
		});

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Parameters params = camera.getParameters();
		int action = event.getAction();
		if (event.getPointerCount() > 1)
		{
			if (action == MotionEvent.ACTION_POINTER_DOWN)
			{
			} else if (action == MotionEvent.ACTION_MOVE && params.isZoomSupported())
			{
				camera.cancelAutoFocus();
			}
		}
		else
		{
			// Use Motion EVENT TO SET CONTROLS
			if (action == MotionEvent.ACTION_UP) {
                   toggleControls(controlsVisible);
			}
		}
		return true;
	}
	/**
	 * 1 means the controls are visible now and will fade out, while any other value fades them
	 * in. controlsVisible is updated to the new state.
	 */
	private void toggleControls(int visibleNow) {
		if(visibleNow==1){

			// One Animation instance is shared by all twelve views so they fade together. The
			// effects scroll view is not part of this set and keeps its own visibility.
			Animation animation=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
			captureImageButton.startAnimation(animation);
			galleryButton.startAnimation(animation);
			effectsButton.startAnimation(animation);
			rotateButton.startAnimation(animation);
			resizeButton.startAnimation(animation);
			brightInButton.startAnimation(animation);
			brightOutButton.startAnimation(animation);
			zoomInButton.startAnimation(animation);
			zoomOutButton.startAnimation(animation);
			zoomSeekBar.startAnimation(animation);
			brightnessSeekBar.startAnimation(animation);
			flipButton.startAnimation(animation);

			captureImageButton.setVisibility(View.INVISIBLE);
			galleryButton.setVisibility(View.INVISIBLE);
			rotateButton.setVisibility(View.INVISIBLE);
			effectsButton.setVisibility(View.INVISIBLE);
			resizeButton.setVisibility(View.INVISIBLE);
			brightInButton.setVisibility(View.INVISIBLE);
			brightOutButton.setVisibility(View.INVISIBLE);
			zoomInButton.setVisibility(View.INVISIBLE);
			zoomOutButton.setVisibility(View.INVISIBLE);
			zoomSeekBar.setVisibility(View.INVISIBLE);
			brightnessSeekBar.setVisibility(View.INVISIBLE);
			flipButton.setVisibility(View.INVISIBLE);
			controlsVisible=0;


		}else{
			Animation animation=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
			captureImageButton.startAnimation(animation);
			galleryButton.startAnimation(animation);
			effectsButton.startAnimation(animation);
			rotateButton.startAnimation(animation);
			resizeButton.startAnimation(animation);
			brightInButton.startAnimation(animation);
			brightOutButton.startAnimation(animation);
			zoomInButton.startAnimation(animation);
			zoomOutButton.startAnimation(animation);
			zoomSeekBar.startAnimation(animation);
			brightnessSeekBar.startAnimation(animation);
			flipButton.startAnimation(animation);
			captureImageButton.setVisibility(View.VISIBLE);
			galleryButton.setVisibility(View.VISIBLE);
			rotateButton.setVisibility(View.VISIBLE);
			effectsButton.setVisibility(View.VISIBLE);
			resizeButton.setVisibility(View.VISIBLE);
			brightInButton.setVisibility(View.VISIBLE);
			brightOutButton.setVisibility(View.VISIBLE);
			zoomInButton.setVisibility(View.VISIBLE);
			zoomOutButton.setVisibility(View.VISIBLE);
			zoomSeekBar.setVisibility(View.VISIBLE);
			brightnessSeekBar.setVisibility(View.VISIBLE);
			flipButton.setVisibility(View.VISIBLE);
			controlsVisible=1;
		}

	}
        /*------------------------Method to restart camera preview-----------------*/
	public void restartPreview() {
		if (surfaceHolder.getSurface() != null) {
			try 
			{camera.stopPreview();}
			catch (Exception e) { }
			try
			{	
				camera.setPreviewDisplay(surfaceHolder);
				// huawei devices use 270 here and all others use 90. This must match the values
				// chosen in surfaceCreated and clickFlip, and onRotate's cycle starts again from it.
				if(deviceManufacturer.equalsIgnoreCase("huawei")){
					camera.setDisplayOrientation(270);
					rotationStep=3;
				}else{
					camera.setDisplayOrientation(90);	
					rotationStep=1;
				}
				camera.startPreview();
			} 
			catch (Exception e) { }
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// The width and height of the surface are not used for sizing; the largest supported
		// preview size is always applied. Nothing is done when the camera could not be opened.
		if(camera==null){
			return;
		}
		cameraParameters = camera.getParameters();
		Camera.Size size = chooseOptimalPreviewSize(width, height, cameraParameters);
		if(size !=null){
			cameraParameters.setPreviewSize(size.width, size.height);
			camera.setParameters(cameraParameters);
			camera.startPreview();
			restartPreview();
		}
	}
	/**
	 * Picks the supported size with the largest pixel area, ignoring the surface dimensions. For
	 * example, 640x480 is 307200 pixels and 1280x720 is 921600, so 1280x720 wins; on a tie the
	 * earlier entry is kept. The list must hold at least one entry, because get(0) is read first.
	 */
	private Camera.Size chooseOptimalPreviewSize(int width, int height, Camera.Parameters parameters) {
		List<Camera.Size> list=parameters.getSupportedPreviewSizes();
		Camera.Size result=list.get(0);
		for(int i=1;i<list.size();i++){
			if(list.get(i).width*list.get(i).height>result.width*result.height){
				result=list.get(i);
			}
		}
		return result;
	}
	
	@SuppressLint("NewApi") @TargetApi(9)
	private int findFrontCameraId() {
		int frontCameraId = -1;
		int numberOfCameras=Camera.getNumberOfCameras();
		CameraInfo info=new CameraInfo();
		for(int i=0;i<numberOfCameras;i++){
			Camera.getCameraInfo(i, info);
			if(info.facing==CameraInfo.CAMERA_FACING_FRONT){
				frontCameraId=i;
			}
		}
		return frontCameraId;
	}
	
	@Override
	@SuppressLint("NewApi")
	public void surfaceCreated(SurfaceHolder holder) {
		// In the front-camera branch on devices other than the checked manufacturer, rotationStep
		// is left at its current value, which is 1 at start. If opening fails, finish() is called
		// but the method continues; camera is then null, and the call below throws into the empty
		// catch.
		try{
			// With more than one camera and a front one among them, the front one is opened, and
			// a flip goes to the back one again. Otherwise Camera.open() with no argument opens
			// the first back-facing camera.
			if(cameraCount>1 && findFrontCameraId()!=-1){
				camera = Camera.open(findFrontCameraId());
				cameraParameters=camera.getParameters();
				cameraId=CameraInfo.CAMERA_FACING_FRONT;
				backCameraActive=false;

				if(deviceManufacturer.equalsIgnoreCase("huawei")){
					camera.setDisplayOrientation(270);	
					rotationStep=3;
				}else{
					camera.setDisplayOrientation(90);	
				}
				camera.setParameters(cameraParameters);
			}
			else{
				camera = Camera.open();
				cameraParameters=camera.getParameters();
				camera.setDisplayOrientation(90);
				camera.setParameters(cameraParameters);
			}
		}catch(Exception e){
			// The camera is busy or missing: the user is told and the screen closes.
			Toast.makeText(getApplicationContext(), "Sorry, the camera could not be opened", Toast.LENGTH_LONG).show();
			finish();
		}
		// The Surface has been created, now tell the camera where to draw the preview.
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(camera==null){
			return;
		}
		camera.stopPreview();
		camera.release();
		camera=null;
	}

	/**
	 * Returns a File under /sdcard/Mirror Camera named "IMG_" plus the current time in
	 * yyyyMMdd_HHmmss form and ".jpg". It returns null only when the folder is missing and mkdirs
	 * fails; the file itself is not created here.
	 */
	private static File createOutputImageFile() {
		File imagesFolder = new File("/sdcard/", "Mirror Camera");
		if (!imagesFolder.exists()) {
			if (!imagesFolder.mkdirs()) {
				return null;
			}
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String date = sdf.format(new Date());

		File image = new File(imagesFolder.getPath() + File.separator + "IMG_"
				+ date + ".jpg");
		return image;

	}
	
	/**
	 * Swaps the gallery icon, sets the two static flags that are read on the other screens, then
	 * starts GridViewActivity. Any exception from starting it is ignored, and the icon stays
	 * swapped.
	 */
	public void onClick(View view){
		galleryButton.setImageResource(R.drawable.open1);
		try
		{
			openedGallery = true;
			FirstPage.openedFromFirstPage = true;
			Intent galleryIntent=new Intent(MainActivity.this,GridViewActivity.class);
			startActivity(galleryIntent);
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * Each press moves the display orientation one quarter turn along 90, 180, 270, 0 and back to
	 * 90, restarting the preview each time. For example, after restartPreview on the checked
	 * manufacturer sets step 3 (270 degrees), the next press gives 0. The rotate icon returns to
	 * its first image only when the cycle wraps to 90.
	 */
	public void onRotate(View view) {
		rotateButton.setImageResource(R.drawable.rotate);
		if(rotationStep==1){
			cameraParameters = camera.getParameters(); 
			camera.setDisplayOrientation(180);	
			camera.setParameters(cameraParameters);
			camera.startPreview();
			rotationStep=2;
		}else if(rotationStep==2){
			cameraParameters = camera.getParameters(); 
			camera.setDisplayOrientation(270);	
			camera.setParameters(cameraParameters);
			camera.startPreview();
			rotationStep=3;
		}
		else if(rotationStep==3){
			cameraParameters = camera.getParameters(); 
			camera.setDisplayOrientation(0);	
			camera.setParameters(cameraParameters);
			camera.startPreview();
			rotationStep=4;
		}
		else if(rotationStep==4){
			cameraParameters = camera.getParameters(); 
			camera.setDisplayOrientation(90);	
			camera.setParameters(cameraParameters);
			camera.startPreview();
			rotationStep=1;
			rotateButton.setImageResource(R.drawable.rotate1);	
		}
	}
    
   @TargetApi(Build.VERSION_CODES.HONEYCOMB)
public void onResize(View view) {
	    resizeButton.setImageResource(R.drawable.resize);
	    supportedPreviewSizes =cameraParameters.getSupportedPreviewSizes(); 
		resizeLabels = new ArrayList<String>();
		for(int i=0;i<supportedPreviewSizes.size();i++){
		String label=String.valueOf(supportedPreviewSizes.get(i).width)+" x "+String.valueOf(supportedPreviewSizes.get(i).height);
		resizeLabels.add(label);
		}
		PopupMenu popupMenu = new PopupMenu(MainActivity.this,resizeButton);
		try{
			
			popupMenu.getMenu().add(1, 0, 1, resizeLabels.get(0));
			popupMenu.getMenu().add(1, 1, 2, resizeLabels.get(1));
			popupMenu.getMenu().add(1, 2, 3, resizeLabels.get(2));
			popupMenu.getMenu().add(1, 3, 4, resizeLabels.get(3));
			popupMenu.getMenu().add(1, 4, 5, resizeLabels.get(4));
			popupMenu.getMenu().add(1, 5, 6, resizeLabels.get(5));
			popupMenu.getMenu().add(1, 6, 7, resizeLabels.get(6));
			popupMenu.getMenu().add(1, 7, 8, resizeLabels.get(7));
			popupMenu.getMenu().add(1, 8, 9, resizeLabels.get(8));
			
		}catch(Exception e){}
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if(item.getItemId()==0){
					  Size size=supportedPreviewSizes.get(0);
				    	camera.stopPreview();
						cameraParameters = camera.getParameters();
						cameraParameters.setPreviewSize(size.width, size.height);	
						camera.setParameters(cameraParameters);
						camera.startPreview();}
				else if(item.getItemId()==1){
					Size size=supportedPreviewSizes.get(1);
			    	camera.stopPreview();
					cameraParameters = camera.getParameters();
					cameraParameters.setPreviewSize(size.width, size.height);	
					camera.setParameters(cameraParameters);
					camera.startPreview();
					
				}
				
				else if(item.getItemId()==2){
				     Size size=supportedPreviewSizes.get(2);
				     	camera.stopPreview();
						cameraParameters = camera.getParameters();
						cameraParameters.setPreviewSize(size.width, size.height);	
						camera.setParameters(cameraParameters);
						camera.startPreview();
					
					}
				else if(item.getItemId()==3){
    				  Size size=supportedPreviewSizes.get(3);
			     	  camera.stopPreview();
					  cameraParameters = camera.getParameters();
					  cameraParameters.setPreviewSize(size.width, size.height);	
					  camera.setParameters(cameraParameters);
					  camera.startPreview();
					
					}
				else if(item.getItemId()==4){
    				Size size=supportedPreviewSizes.get(4);
		     		camera.stopPreview();
					cameraParameters = camera.getParameters();
					cameraParameters.setPreviewSize(size.width, size.height);	
					camera.setParameters(cameraParameters);
					camera.startPreview();
					}
				
				else if(item.getItemId()==5){
				    Size size=supportedPreviewSizes.get(5);
			     	camera.stopPreview();
					cameraParameters = camera.getParameters();
					cameraParameters.setPreviewSize(size.width, size.height);	
					camera.setParameters(cameraParameters);
					camera.startPreview();
					
					}
				else if(item.getItemId()==6){
				Size size=supportedPreviewSizes.get(6);
			    camera.stopPreview();
				cameraParameters = camera.getParameters();
				cameraParameters.setPreviewSize(size.width, size.height);	
				camera.setParameters(cameraParameters);
				camera.startPreview();
				}
				else if(item.getItemId()==7){
				Size size=supportedPreviewSizes.get(7);
				camera.stopPreview();
				cameraParameters = camera.getParameters();
				cameraParameters.setPreviewSize(size.width, size.height);	
				camera.setParameters(cameraParameters);
				camera.startPreview();
				}
				else if(item.getItemId()==8){
				Size size=supportedPreviewSizes.get(8);
			    camera.stopPreview();
				cameraParameters = camera.getParameters();
				cameraParameters.setPreviewSize(size.width, size.height);	
				camera.setParameters(cameraParameters);
				camera.startPreview();
				}
				
				resizeButton.setImageResource(R.drawable.resize1);
				return true;
			}
		});

		popupMenu.show();
	}


	/**
	 * Opening the panel matches each known effect name case-insensitively against the camera's
	 * supported list. It stores the device's own string for that effect and shows its thumbnail.
	 * Effects the camera does not list keep their previous field value (null at first) and their
	 * layout image. Closing only hides the panel and swaps the icon back.
	 */
	public void effects(View view) {
		if(effectsPanelOpen==0){
			effectsScrollView.setVisibility(View.VISIBLE);
			effectsButton.setImageResource(R.drawable.effects);
			supportedColorEffects=cameraParameters.getSupportedColorEffects();
			for(int i=0;i<supportedColorEffects.size();i++){
				if("none".equalsIgnoreCase(supportedColorEffects.get(i))){
					colorEffectNone=supportedColorEffects.get(i);
					effectOriginalView.setImageResource(R.drawable.original);
				}
			}	
			for(int i=0;i<supportedColorEffects.size();i++){
				if("mono".equalsIgnoreCase(supportedColorEffects.get(i))){
					colorEffectMono=supportedColorEffects.get(i);
					effectMonoView.setImageResource(R.drawable.mono);
				}
			}
			for(int i=0;i<supportedColorEffects.size();i++){
				if("sepia".equalsIgnoreCase(supportedColorEffects.get(i))){
					colorEffectSepia=supportedColorEffects.get(i);
					effectSepiaView.setImageResource(R.drawable.sepia);
				}
			}
			for(int i=0;i<supportedColorEffects.size();i++){
				if("negative".equalsIgnoreCase(supportedColorEffects.get(i))){
					colorEffectNegative=supportedColorEffects.get(i);
					effectNegativeView.setImageResource(R.drawable.negative);
				}
			}
			for(int i=0;i<supportedColorEffects.size();i++){
				if("sketch".equalsIgnoreCase(supportedColorEffects.get(i))){
					colorEffectSketch=supportedColorEffects.get(i);
					effectSketchView.setImageResource(R.drawable.sketch);
				}
			}
			for(int i=0;i<supportedColorEffects.size();i++){
				if("aqua".equalsIgnoreCase(supportedColorEffects.get(i))){
					colorEffectAqua=supportedColorEffects.get(i);
					effectAquaView.setImageResource(R.drawable.aqua);
				}
			}
			for(int i=0;i<supportedColorEffects.size();i++){
				if("cartoonize".equalsIgnoreCase(supportedColorEffects.get(i))){
					colorEffectCartoonize=supportedColorEffects.get(i);
					effectCartoonizeView.setImageResource(R.drawable.cartoonize);
				}
			}
			for(int i=0;i<supportedColorEffects.size();i++){
				if("emboss".equalsIgnoreCase(supportedColorEffects.get(i))){
					colorEffectEmboss=supportedColorEffects.get(i);
					effectEmbossView.setImageResource(R.drawable.emboss);
				}
			}
			for(int i=0;i<supportedColorEffects.size();i++){
				if("pointblue".equalsIgnoreCase(supportedColorEffects.get(i))){
					colorEffectPointBlue=supportedColorEffects.get(i);
					effectPointBlueView.setImageResource(R.drawable.pointblue);
				}
			}
			for(int i=0;i<supportedColorEffects.size();i++){
				if("solarize".equalsIgnoreCase(supportedColorEffects.get(i))){
					colorEffectSolarize=supportedColorEffects.get(i);
					effectSolarizeView.setImageResource(R.drawable.solarize);
				}
			}
			for(int i=0;i<supportedColorEffects.size();i++){
				if("watercolor".equalsIgnoreCase(supportedColorEffects.get(i))){
					colorEffectWatercolor=supportedColorEffects.get(i);
					effectWatercolorView.setImageResource(R.drawable.watercolor);
				}
			}
			for(int i=0;i<supportedColorEffects.size();i++){
				if("whiteboard".equalsIgnoreCase(supportedColorEffects.get(i))){
					colorEffectWhiteboard=supportedColorEffects.get(i);
					effectWhiteboardView.setImageResource(R.drawable.sketch);
				}
			}
			for(int i=0;i<supportedColorEffects.size();i++){
				if("nashville".equalsIgnoreCase(supportedColorEffects.get(i))){
					colorEffectNashville=supportedColorEffects.get(i);
					effectNashvilleView.setImageResource(R.drawable.vintagecold);
				}
			}
			effectsPanelOpen=1;
		}else{
			effectsScrollView.setVisibility(View.INVISIBLE);
			effectsButton.setImageResource(R.drawable.effects1);
			effectsPanelOpen=0;
		}
	}
	/**
	 * Maps the thirteen effect views, imageView1 to imageView13, to the effect strings gathered by
	 * effects(). Parameters are re-read each time, so only the colour effect changes. Any
	 * exception while applying it shows the toast instead.
	 */
	public void clickBtn(View v){
		try{
			switch(v.getId()){
			case R.id.imageView1:
				cameraParameters=camera.getParameters();
				cameraParameters.setColorEffect(colorEffectNone);
				camera.setParameters(cameraParameters);
				break;
			case R.id.imageView2:
				cameraParameters=camera.getParameters();
				cameraParameters.setColorEffect(colorEffectNegative);
				camera.setParameters(cameraParameters);
				break;
			case R.id.imageView3:
				cameraParameters=camera.getParameters();
				cameraParameters.setColorEffect(colorEffectSepia);
				camera.setParameters(cameraParameters);
				break;
			case R.id.imageView4:
				cameraParameters=camera.getParameters();
				cameraParameters.setColorEffect(colorEffectMono);
				camera.setParameters(cameraParameters);
				break;
			case R.id.imageView5:
				cameraParameters=camera.getParameters();
				cameraParameters.setColorEffect(colorEffectSketch);
				camera.setParameters(cameraParameters);
				break;
			case R.id.imageView6:
				cameraParameters=camera.getParameters();
				cameraParameters.setColorEffect(colorEffectAqua);
				camera.setParameters(cameraParameters);
				break;
			case R.id.imageView7:
				cameraParameters=camera.getParameters();
				cameraParameters.setColorEffect(colorEffectCartoonize);
				camera.setParameters(cameraParameters);
				break;
			case R.id.imageView8:
				cameraParameters=camera.getParameters();
				cameraParameters.setColorEffect(colorEffectEmboss);
				camera.setParameters(cameraParameters);
				break;
			case R.id.imageView9:
				cameraParameters=camera.getParameters();
				cameraParameters.setColorEffect(colorEffectPointBlue);
				camera.setParameters(cameraParameters);
				break;
			case R.id.imageView10:
				cameraParameters=camera.getParameters();
				cameraParameters.setColorEffect(colorEffectSolarize);
				camera.setParameters(cameraParameters);
				break;
			case R.id.imageView11:
				cameraParameters=camera.getParameters();
				cameraParameters.setColorEffect(colorEffectWatercolor);
				camera.setParameters(cameraParameters);
				break;
			case R.id.imageView12:
				cameraParameters=camera.getParameters();
				cameraParameters.setColorEffect(colorEffectWhiteboard);
				camera.setParameters(cameraParameters);
				break;
			case R.id.imageView13:
				cameraParameters=camera.getParameters();
				cameraParameters.setColorEffect(colorEffectNashville);
				camera.setParameters(cameraParameters);
				break;
			}
		}catch(Exception e){
			Toast.makeText(getApplicationContext(), "Sorry...This effect does not support",Toast.LENGTH_SHORT).show();
		}	
	}
    
	/**
	 * Uses the defaultBrightness field rather than the bar's progress, so 40 gives 0.4. Any
	 * failure leaves the window brightness unchanged.
	 */
	private void applyScreenBrightness() {
		try{
			Window w = getWindow();
			LayoutParams lp = w.getAttributes();
			lp.screenBrightness = defaultBrightness / 100.0f;
			//Keep the brightness at least 0.01f
			if(lp.screenBrightness < 0.01f){
				lp.screenBrightness = 0.01f;
			}
			w.setAttributes(lp);
		}catch(Exception se){

		}
	}
	
	@SuppressLint("InlinedApi")
	public void clickFlip(View view){
		if(cameraCount==1){
			Toast.makeText(getApplicationContext(), "Sorry, Your device does not contains front camera", Toast.LENGTH_LONG).show();
		}else{
			camera.stopPreview(); 
			camera.release(); 
			camera = null;
			if(cameraId == CameraInfo.CAMERA_FACING_BACK){
				cameraId = CameraInfo.CAMERA_FACING_FRONT;
				try {
					try {
						backCameraActive=false;
						camera=Camera.open(cameraId);
						cameraParameters=camera.getParameters();
						if(deviceManufacturer.equalsIgnoreCase("huawei")){
							camera.setDisplayOrientation(270);	
							rotationStep=3;
						}else{
							camera.setDisplayOrientation(90);	
							rotationStep=1;
						}
						camera.setParameters(cameraParameters);
						camera.setPreviewDisplay(surfaceHolder);
						camera.startPreview();
						cameraFlipped=true;
					} 
					catch (RuntimeException e){} 
				} catch (IOException e) {
				}

			}
			else if(cameraId == CameraInfo.CAMERA_FACING_FRONT){
				cameraId = CameraInfo.CAMERA_FACING_BACK;
				backCameraActive=true;
				try {
					camera=Camera.open(cameraId);
					cameraParameters=camera.getParameters();
					camera.setDisplayOrientation(90);
					rotationStep=1;
					camera.setParameters(cameraParameters);
					camera.setPreviewDisplay(surfaceHolder);
					camera.startPreview();
				} catch (RuntimeException e){} catch (IOException e) {
				}

			}
		}
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}

	@Override
	public void onAdLoaded(Ad ad) {
		facebookInterstitialAd.show();
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		try{
			adMobInterstitialAd = new InterstitialAd(MainActivity.this);
			adMobInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
			adMobInterstitialAd.loadAd(adRequest);
		}catch (Exception e){

		}
		try{
			adMobInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
				@Override
				public void onAdLoaded() {
					showInterstitialAd();
				}
			});
		}
		catch(Exception e) {

		}
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onBackPressed() {
		Intent homeIntent = new Intent(getApplicationContext(),FirstPage.class);
		startActivity(homeIntent);
	}

	public void showInterstitialAd() {

		// isLoaded guards against calling show before loading completes.
		if (adMobInterstitialAd.isLoaded()) {
			adMobInterstitialAd.show();
		}
	}

	/**
	 * Returns a new bitmap turned by angle degrees about the origin, with filtering enabled. A 90
	 * or -90 turn swaps the dimensions, so 1632x1224 becomes 1224x1632.
	 */
	public static Bitmap rotateBitmap(Bitmap source, float angle){
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
}
