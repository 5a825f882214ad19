/*
 * Shows the device's camera details in a list and works the back camera's flash as a torch from an
 * icon. Each onResume starts getCamera, which opens the back camera on a worker thread and hands
 * control back to the main thread through a Handler. There params is read, and setData fills the
 * list for the back camera and, when more than one camera exists, for camera 1, releasing each
 * camera once it is read. Tapping the icon toggles the torch through turnOnFlash and turnOffFlash,
 * which share isFlashOn, params and camera with the loading path, and turnOnFlash opens the camera
 * again if none is held. onPause turns the torch off and onStop releases any camera still held.
 */
package com.garvilia.aboutdevice.camera;

import android.content.pm.PackageManager;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.garvilia.aboutdevice.KeyValue;
import com.garvilia.aboutdevice.KeyValueAdapter;
import com.garvilia.aboutdevice.MainActivity;
import com.garvilia.aboutdevice.R;
import com.garvilia.aboutdevice.ShareListener;
import com.garvilia.aboutdevice.utils.CustomSnackBar;
import com.garvilia.aboutdevice.utils.Log;
import com.garvilia.aboutdevice.utils.Methods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraFragment extends Fragment implements ShareListener, View.OnClickListener {

    // Variables
    private ArrayList<KeyValue> list = new ArrayList<KeyValue>();
    /**
     * True from a successful turnOnFlash until turnOffFlash; both check it, so a repeated call
     * does nothing.
     */
    private boolean isFlashOn;
    /**
     * The same field holds the back camera, then camera 1 in setData, which releases it and sets it
     * back to null, then the camera opened for the torch; onStop releases it and sets it to null.
     */
    public Camera camera;
    /**
     * Set by the load handler before setData and read again from the open camera in the flash
     * methods; turnOnFlash does nothing while it is still null, so the torch stays off until a
     * load has succeeded.
     */
    public Camera.Parameters params;
    /**
     * Indefinite bar built once in initData, shown while the torch is on and dismissed by
     * turnOffFlash.
     */
    Snackbar snackBarFlash;

    private View view;
    private ImageView imgFlash;
    private ListView lstCamera;
    private KeyValueAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).setShareListener(this);
        view = inflater.inflate(R.layout.fragment_camera, container, false);
        // initView must run first because initData binds the adapter to the ListView that initView
        // finds.
        initView();
        initData();
        return view;
    }

    private void initData() {
        snackBarFlash = CustomSnackBar.getInstance().getIndefiniteSnackBar((MainActivity) getActivity(), getString(R.string.camera_flash_on), R.color.colorPrimary);
        // The list is still empty here; setData fills it after the camera loads in onResume.
        adapter = new KeyValueAdapter(getActivity(), 0, list);
        lstCamera.setAdapter(adapter);
    }

    private void initView() {
        imgFlash = view.findViewById(R.id.imgFlash);
        lstCamera = view.findViewById(R.id.lstCamera);
        imgFlash.setOnClickListener(this);
    }

    private void setData() {
        // get the back camera's parameters
        String megaPixels = null, resolution = null, maxZoom = null, focalLength, jpegQuality, pictureFormat,
                autoFocus;

        // Reads from params, which the handler took from the back camera; e.g. a maximum zoom of 4
        // shows as "4x".
        maxZoom = params.isZoomSupported() ? String.valueOf(params.getMaxZoom()) + "x" : getString(R.string.not_supported);
        focalLength = String.valueOf(params.getFocalLength()) + " mm";
        jpegQuality = String.valueOf(params.getJpegQuality()) + "%";
        pictureFormat = CameraUtils.getPictureFormatStrFromInt(params.getPictureFormat());

        List<String> focusModes = params.getSupportedFocusModes();
        boolean auto = (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO));
        autoFocus = auto ? getString(R.string.yes) : getString(R.string.no);

        List<Camera.Size> sizes = params.getSupportedPictureSizes();
        ArrayList<Integer> widths = new ArrayList<Integer>();
        ArrayList<Integer> heights = new ArrayList<Integer>();
        Camera.Size size;

        for (int i = 0; i < sizes.size(); i++) {
            size = sizes.get(i);
            widths.add(size.width);
            heights.add(size.height);
        }

        if (widths.size() != 0 && heights.size() != 0) {
            // Uses the largest width and the largest height, which may come from different sizes;
            // e.g. 4000 and 3000 give 12,000,000 / 1,024,000 = 11.72, which Math.ceil rounds up to
            // "12.0 MP". With no sizes, megaPixels and resolution stay null.
            megaPixels = Math.ceil(((Collections.max(widths) * Collections.max(heights)) / 1024000f)) + " MP";
            resolution = String.valueOf(Collections.max(widths)) + " x " + String.valueOf(Collections.max(heights));
        }

        String megaPixels2 = null, resolution2 = null, maxZoom2 = null, focalLength2 = null, jpegQuality2 = null,
                pictureFormat2 = null, autoFocus2 = null;

        // All back-camera values are read by now, so the camera is released before camera 1 is
        // opened, and the two lists are reused for camera 1's sizes.
        camera.release();
        widths.clear();
        heights.clear();
        // Camera index 1 is read as the front camera only when the device reports more than one
        // camera; otherwise megapixels and resolution get the not-available text and the other
        // front values stay null.
        if (Camera.getNumberOfCameras() > 1) {
            camera = Camera.open(1);
            Camera.Parameters parameters = camera.getParameters();
            maxZoom2 = parameters.isZoomSupported() ? String.valueOf(parameters.getMaxZoom()) + "x" : getString(R.string.not_supported);
            focalLength2 = String.valueOf(parameters.getFocalLength()) + " mm";
            jpegQuality2 = String.valueOf(parameters.getJpegQuality()) + "%";
            pictureFormat2 = CameraUtils.getPictureFormatStrFromInt(parameters.getPictureFormat());

            List<String> focusModes2 = parameters.getSupportedFocusModes();
            boolean auto2 = (focusModes2 != null && focusModes2.contains(Camera.Parameters.FOCUS_MODE_AUTO));
            autoFocus2 = getString(auto2 ? R.string.yes : R.string.no);

            List<Camera.Size> sizes2 = parameters.getSupportedPictureSizes();

            for (int i = 0; i < sizes2.size(); i++) {
                size = sizes2.get(i);
                widths.add(size.width);
                heights.add(size.height);
            }

            if (widths.size() != 0 && heights.size() != 0) {
                megaPixels2 = Math.ceil(((Collections.max(widths) * Collections.max(heights)) / 1024000f)) + " MP";
                resolution2 = String.valueOf(Collections.max(widths)) + " x " + String.valueOf(Collections.max(heights));
            }
        } else {
            megaPixels2 = getString(R.string.not_available);
            resolution2 = getString(R.string.not_available);
        }

        // Fixed order: the camera count, then the back block and the front block, each opened by a
        // row with a null value and a true flag, so both blocks carry the same seven keys.
        list.clear();
        list.add(new KeyValue(getString(R.string.camera_number_of_camera), String.valueOf(Camera.getNumberOfCameras())));
        list.add(new KeyValue(getString(R.string.camera_back_camera), null, true));
        list.add(new KeyValue(getString(R.string.camera_mega_pixel), megaPixels));
        list.add(new KeyValue(getString(R.string.camera_resolution), resolution));
        list.add(new KeyValue(getString(R.string.camera_max_zoom), maxZoom));
        list.add(new KeyValue(getString(R.string.camera_auto_focus), autoFocus));
        list.add(new KeyValue(getString(R.string.camera_focal_length), focalLength));
        list.add(new KeyValue(getString(R.string.camera_jpeg_quality), jpegQuality));
        list.add(new KeyValue(getString(R.string.camera_picture_format), pictureFormat));
        list.add(new KeyValue(getString(R.string.camera_front_camera), null, true));
        list.add(new KeyValue(getString(R.string.camera_mega_pixel), megaPixels2));
        list.add(new KeyValue(getString(R.string.camera_resolution), resolution2));
        list.add(new KeyValue(getString(R.string.camera_max_zoom), maxZoom2));
        list.add(new KeyValue(getString(R.string.camera_auto_focus), autoFocus2));
        list.add(new KeyValue(getString(R.string.camera_focal_length), focalLength2));
        list.add(new KeyValue(getString(R.string.camera_jpeg_quality), jpegQuality2));
        list.add(new KeyValue(getString(R.string.camera_picture_format), pictureFormat2));
        adapter.notifyDataSetChanged();
        // Releases whichever camera is held now, camera 1 or, with one camera, the back camera
        // again, and clears the field so that nothing uses the released camera.
        camera.release();
        camera = null;
    }

    @Override
    public void onClick(View v) {
        // check for availability of flash on device
        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            if (!isFlashOn) {
                changeColor(true);
                turnOnFlash();
            } else {
                // changeColor(false) itself calls turnOffFlash, so the call after it finds the
                // torch already off.
                changeColor(false);
                turnOffFlash();
            }
        }
    }

    // get the camera
    private void getCamera() {
        // The loading bar stays until the handler dismisses it, whether or not the camera opened.
        final Snackbar snackbar = Snackbar.make(((MainActivity) getActivity()).coordinatorLayout, R.string.camera_loading, Snackbar.LENGTH_INDEFINITE);
        // The Handler is built on the calling thread, the main thread when called from onResume,
        // so handleMessage runs there and may touch the views and the list.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // isAdded guards setData, which uses getString and the adapter, when the fragment
                // was removed while the worker ran.
                if (camera != null && isAdded()) {
                    params = camera.getParameters();
                    setData();
                } else if (camera != null) {
                    // The screen was left before the camera opened, so onStop could not release it.
                    camera.release();
                    camera = null;
                }
                snackbar.dismiss();
                return false;
            }
        });
        snackbar.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Opening is done off the main thread; a failure leaves camera null, and the
                // handler then only dismisses the bar.
                if (camera == null) {
                    try {
                        camera = Camera.open();
                    } catch (RuntimeException e) {
                        Log.e("Camera Error here. " + "Failed to Open. Error: " + e.getMessage());
                    }
                }
                // Sent in every case so that the loading bar is always dismissed.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    // Turning On flash
    private void turnOnFlash() {
        // Acts only once getCamera has set params, and only while the torch is off.
        if (!isFlashOn && params != null) {
            try {
                // The back camera is opened unless the torch still holds it from an earlier turn.
                if (camera == null) {
                    camera = Camera.open();
                }
                params = camera.getParameters();
            } catch (RuntimeException e) {
                // With no camera there is no torch to turn on.
                Log.e("Camera Error (Flash On). " + "Failed to Open. Error: " + e.getMessage());
                return;
            }
            params = camera.getParameters();
            // Torch mode is set and the preview started; the flag and the bar change only after
            // both calls return without throwing.
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            camera.startPreview();
            isFlashOn = true;
            snackBarFlash.show();
            CustomSnackBar.makeSnackBarNonCancellable(snackBarFlash);
        }
    }

    // Turning Off flash
    private void turnOffFlash() {
        // Does nothing unless the torch is on and a camera is held.
        if (isFlashOn && camera != null && params != null) {
            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            // The camera stays in the field after the preview stops, so the next turnOnFlash
            // reuses it instead of opening it again.
            camera.stopPreview();
            isFlashOn = false;
            snackBarFlash.dismiss();
        }
    }

    /**
     * Tints the flash icon with the light color when on and the disabled color when off; the off
     * case also turns the torch off.
     */
    private void changeColor(boolean isOn) {
        int color;
        if (isOn) {
            color = ContextCompat.getColor(getActivity(), R.color.light);
        } else {
            color = ContextCompat.getColor(getActivity(), R.color.disabled);
            turnOffFlash();
        }

        // Brings each channel to the 0–255 scale; e.g. red 0xC0 gives 0xC00000 / 0xFFFF = 192.
        float r = (color & 0x00FF0000) / 0xFFFF;
        float g = (color & 0x0000FF00) / 0xFF;
        float b = (color & 0x000000FF);

        // The first three rows drop the source color and add r, g and b as offsets, and the last
        // row keeps alpha, so each visible pixel of the icon takes the chosen color while its
        // shape stays.
        float[] matrix = {
                0, 0, 0, 0, r,
                0, 0, 0, 0, g,
                0, 0, 0, 0, b,
                0, 0, 0, 1, 0};
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(matrix);
        Drawable flash = ContextCompat.getDrawable(getActivity(), R.drawable.flash);
        flash.setColorFilter(colorFilter);
        imgFlash.setImageDrawable(flash);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads the camera data, then resets the icon to its off look.
        getCamera();
        changeColor(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The torch is turned off here, before onStop releases the camera.
        turnOffFlash();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Releases the torch camera or a camera still held from loading.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onShareClicked() {
        // Shares the rows now in the list under the camera title; after detach the call does
        // nothing.
        if (getActivity() != null && isAdded()) {
            ((MainActivity) getActivity()).share(Methods.getSharableText(list, getResources().getString(R.string.title_camera)));
        }
    }
}
