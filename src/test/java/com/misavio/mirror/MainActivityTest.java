/*
 * Robolectric tests of the mirror screen: camera choice and preview setup, capture, the zoom and
 * brightness bars, hiding the controls, rotation, the preview size menu, colour effects, flipping
 * cameras, and Back. Every test starts with two cameras registered in the shadow, back as id 0 and
 * front as id 1. start plays the host's part by creating and sizing the preview surface. Camera
 * parameters are shadow values that the tests edit directly, so a feature the mirror checks for
 * can be turned on in a single test.
 */
package com.misavio.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Build;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void twoCameras() {
        // ShadowCamera keeps its camera info in static state, so it is cleared before the two
        // cameras are registered.
        ShadowCamera.clearCameraInfo();
        addCamera(0, CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, CameraInfo.CAMERA_FACING_FRONT);
    }

    static void addCamera(int id, int facing) {
        CameraInfo info = new CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** Starts the mirror and does the host's part: the preview surface is created and sized. */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.surfaceView).getFakeSurfaceHolder();
        // The list is copied first so a callback that adds or removes callbacks while it runs
        // cannot disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
        }
        return activity;
    }

    static float brightness(MainActivity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startOpensFrontCameraWithLargestPreviewAndAdFallbacks() {
        // Set true before start so that the front camera, id 1, is the one opened.
        FirstPage.cameraSelected = true;
        MainActivity activity = start();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The screen starts at 0.4 of full brightness.
        assertEquals(0.4f, brightness(activity), 0.001f);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // 90 is the preview orientation for the default manufacturer; the manufacturer test below
        // shows the other case.
        assertEquals(90, shadowOf(activity.camera).getDisplayOrientation());
        // Start picks the wider of the two default preview sizes, 640 rather than the 320 x 240
        // that the resize menu also lists.
        assertEquals(640, shadowOf(activity.camera.getParameters()).getPreviewWidth());
        assertTrue(activity.adMobBannerView == activity.findViewById(R.id.adView));
        // The Facebook interstitial failed, so the AdMob one was requested.
        assertNotNull(ReflectionHelpers.getField(activity, "adMobInterstitialAd"));
    }

    @Test
    public void huaweiTurnsThePreviewTo270() {
        String manufacturer = Build.MANUFACTURER;
        // MANUFACTURER is a static final field, so it is written by reflection and restored in
        // finally for the tests that follow.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
        try {
            MainActivity activity = start();
            assertEquals(270, shadowOf(activity.camera).getDisplayOrientation());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        }
    }

    @Test
    public void captureSavesAJpegAndRestartsPreview() {
        MainActivity activity = start();
        // Names already in the folder are recorded so only the new file is checked and deleted.
        File folder = new File("/sdcard/Mirror Camera");
        List<String> before = folder.exists() ? Arrays.asList(folder.list()) : new ArrayList<String>();
        activity.captureImageButton.performClick();
        List<File> saved = new ArrayList<File>();
        for (File file : folder.listFiles()) {
            if (!before.contains(file.getName())) {
                saved.add(file);
            }
        }
        try {
            assertEquals(1, saved.size());
            // Eight digits, an underscore and six digits: a date and time stamp in the name.
            assertTrue(saved.get(0).getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
            assertTrue(saved.get(0).length() > 0);
            // The trailing space is part of the expected toast text.
            assertEquals("Picture saved ", ShadowToast.getTextOfLatestToast());
            assertTrue(shadowOf(activity.camera).isPreviewing());
        } finally {
            for (File file : saved) {
                file.delete();
            }
            if (before.isEmpty()) {
                folder.delete();
            }
        }
    }

    @Test
    public void zoomBarSetsCameraZoom() {
        MainActivity activity = start();
        // These are the keys Camera.Parameters reads for isZoomSupported and getMaxZoom, so zoom
        // becomes available with 30 steps.
        activity.cameraParameters.set("zoom-supported", "true");
        activity.cameraParameters.set("max-zoom", "30");
        activity.zoomSeekBar.setProgress(12);
        assertEquals(12, activity.camera.getParameters().getZoom());
        // The bar's max is taken from the camera's max zoom, so it reads 30 after the change.
        assertEquals(30, activity.zoomSeekBar.getMax());
    }

    @Test
    public void brightnessBarSetsWindowBrightnessWithFloor() {
        MainActivity activity = start();
        activity.brightnessSeekBar.setProgress(70);
        // Progress maps to brightness as progress / 100, so 70 gives 0.7.
        assertEquals(0.7f, brightness(activity), 0.001f);
        activity.brightnessSeekBar.setProgress(0);
        // Progress 0 is raised to 0.01, the floor named in the test, instead of 0.
        assertEquals(0.01f, brightness(activity), 0.0001f);
    }

    @Test
    public void draggingTheBrightnessBarUpRaisesBrightness() {
        MainActivity activity = start();
        // Laying the bar out at 40 x 400 gives the touch math a height; with height 0 every touch
        // would set progress 0.
        activity.brightnessSeekBar.layout(0, 0, 40, 400);
        long now = SystemClock.uptimeMillis();
        // A quarter of the way down from the top is 75 of 100.
        activity.brightnessSeekBar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 100, 0));
        assertEquals(75, activity.brightnessSeekBar.getProgress());
        assertEquals(0.75f, brightness(activity), 0.001f);
        // y 390 is 10 above the bottom: 100 * 10 / 400 is 2.5, which rounds to 3.
        activity.brightnessSeekBar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 20, 390, 0));
        assertEquals(3, activity.brightnessSeekBar.getProgress());
    }

    @Test
    public void tapHidesThenShowsControls() {
        MainActivity activity = start();
        long now = SystemClock.uptimeMillis();
        // A tap anywhere on the activity toggles the controls, and hiding them also starts an
        // animation.
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.INVISIBLE, activity.captureImageButton.getVisibility());
        assertEquals(View.INVISIBLE, activity.zoomSeekBar.getVisibility());
        assertNotNull(activity.captureImageButton.getAnimation());
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, activity.captureImageButton.getVisibility());
        assertEquals(View.VISIBLE, activity.flipButton.getVisibility());
    }

    @Test
    public void galleryButtonOpensGallery() {
        assertEquals(GridViewActivity.class.getName(), click(start(), R.id.gallery).getComponent().getClassName());
    }

    @Test
    public void rotateCyclesPreviewOrientation() {
        MainActivity activity = start();
        List<Integer> orientations = new ArrayList<Integer>();
        for (int i = 0; i < 4; i++) {
            // Each rotate click adds 90 to the starting 90 and wraps at 360, which gives 180, 270,
            // 0, 90.
            click(activity, R.id.rotate);
            orientations.add(shadowOf(activity.camera).getDisplayOrientation());
        }
        assertEquals(Arrays.asList(180, 270, 0, 90), orientations);
    }

    @Test
    public void resizeListsPreviewSizesAndAppliesThePick() {
        MainActivity activity = start();
        click(activity, R.id.resize);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // The default shadow parameters offer two preview sizes, each titled as width x height.
        assertEquals(2, menu.size());
        assertEquals("320 x 240", menu.getItem(0).getTitle().toString());
        // The listener is called directly, as a real menu tap would call it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(0));
        assertEquals(320, shadowOf(activity.camera.getParameters()).getPreviewWidth());
    }

    @Test
    public void resizeOffersAtMostNineSizes() {
        MainActivity activity = start();
        for (int i = 1; i <= 10; i++) {
            // Ten sizes added to the two defaults make twelve, yet the menu shows only nine.
            shadowOf(activity.cameraParameters).addSupportedPreviewSize(100 * i, 50 * i);
        }
        click(activity, R.id.resize);
        assertEquals(9, ShadowPopupMenu.getLatestPopupMenu().getMenu().size());
    }

    @Test
    public void effectsPanelShowsListedEffectsAndAppliesOne() {
        MainActivity activity = start();
        // getSupportedColorEffects reads this key, so only none, mono and sepia count as
        // supported.
        activity.cameraParameters.set("effect-values", "none,mono,sepia");
        click(activity, R.id.effect1);
        assertEquals(View.VISIBLE, activity.effectsScrollView.getVisibility());
        // A supported effect shows its own picture, while an unsupported one, negative here, shows
        // effect_na.
        assertEquals(R.drawable.mono, shadowOf(activity.effectMonoView.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.effect_na, shadowOf(activity.effectNegativeView.getDrawable()).getCreatedFromResId());
        // Tapping imageView4 applies mono to the camera.
        click(activity, R.id.imageView4);
        assertEquals("mono", activity.camera.getParameters().getColorEffect());
        // A second tap on effect1 hides the panel again.
        click(activity, R.id.effect1);
        assertEquals(View.INVISIBLE, activity.effectsScrollView.getVisibility());
    }

    @Test
    public void effectTheCameraLacksShowsToast() {
        MainActivity activity = start();
        activity.cameraParameters.set("effect-values", "none,mono");
        click(activity, R.id.effect1);
        // imageView2 stands for an effect this list lacks, so the tap only shows a toast.
        click(activity, R.id.imageView2);
        assertEquals("Sorry...This effect does not support", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flipSwitchesToTheBackCamera() {
        MainActivity activity = start();
        // Kept so the test can check that the front camera is released after the switch.
        Camera front = activity.camera;
        click(activity, R.id.flip);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(front).isReleased());
        assertTrue(shadowOf(activity.camera).isPreviewing());
    }

    @Test
    public void flipAndReturnStartTheRotationAndTheFlipOver() {
        MainActivity activity = start();
        click(activity, R.id.rotate);
        click(activity, R.id.flip);
        click(activity, R.id.rotate);
        // The flip reset the rotation to its start of 90, so one rotate gives 180 rather than 270.
        assertEquals(180, shadowOf(activity.camera).getDisplayOrientation());
        // Leaving and coming back: the host destroys and recreates the surface.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.surfaceView).getFakeSurfaceHolder();
        // Destroy, create, then change is the order the host uses when the user leaves and comes
        // back.
        activity.surfaceDestroyed(holder);
        activity.surfaceCreated(holder);
        activity.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
        // Coming back opens the front camera, id 1, as at start, although the back camera was in
        // use; the flip that follows goes to id 0.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        click(activity, R.id.flip);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void oneCameraOpensItAndRefusesTheFlip() {
        // Only a back camera is registered: start still opens it, and flip shows a toast instead
        // of switching.
        ShadowCamera.clearCameraInfo();
        addCamera(0, CameraInfo.CAMERA_FACING_BACK);
        MainActivity activity = start();
        assertNotNull(activity.camera);
        click(activity, R.id.flip);
        assertEquals("Sorry, Your device does not contains front camera", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensFirstPage() {
        MainActivity activity = start();
        // Back from the mirror starts FirstPage.
        activity.onBackPressed();
        assertEquals(FirstPage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
