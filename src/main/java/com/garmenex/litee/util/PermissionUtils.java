package com.garmenex.litee.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    // -------------------------------------------------------------------------------------------
    // Location
    // -------------------------------------------------------------------------------------------
    /**
     * Id to identify a location permission request.
     */
    public static final int REQUEST_PERMISSION_LOCATION = 1;
    /**
     * Permissions required to access the location.
     */
    public static final String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};


    // -------------------------------------------------------------------------------------------
    // STorage WRITE
    // -------------------------------------------------------------------------------------------
    /**
     * Id to identify a external storage permission request.
     */
    public static final int REQUEST_PERMISSION_STORAGE = 2;
    /**
     * Permissions required to read and write external storage.
     */
    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    public static final int REQUEST_PERMISSION_CAMERA = 3;
    /**
     * A single String rather than an array, but it still fits the varargs parameters below.
     */
    public static final String PERMISSIONS_CAMERA = Manifest.permission.CAMERA;


    /**
     * Check that all given permissions have been granted by verifying that each entry in the given
     * array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     *
     * @see Activity#onRequestPermissionsResult(int, String[], int[])
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if the given permission has been granted.
     */
    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the given permissions.
     */
    public static void requestPermissions(Activity activity, int permissionId, String... permission) {
        ActivityCompat.requestPermissions(activity, permission, permissionId);
    }


    public static void showDialogExplainPermission(Activity activity, int request_id) {
    }


    public static boolean isLocationPermissionGranted(Activity activity) {
        return checkPermissions(activity, PERMISSIONS_LOCATION);
    }

    public static void requestLocationPermission(Activity activity) {
        requestPermissions(activity, REQUEST_PERMISSION_LOCATION, PERMISSIONS_LOCATION);
    }

    public static boolean isCameraPermissionGranted(Activity activity) {
        return checkPermissions(activity, PERMISSIONS_CAMERA);
    }

    public static void requestCameraPermission(Activity activity) {
        requestPermissions(activity, REQUEST_PERMISSION_CAMERA, PERMISSIONS_CAMERA);
    }

    public static boolean isStoragePermissionGranted(Activity activity) {
        return checkPermissions(activity, PERMISSIONS_STORAGE);
    }

    public static void requestStoragePermission(Activity activity) {
        requestPermissions(activity, REQUEST_PERMISSION_STORAGE, PERMISSIONS_STORAGE);
    }
}
