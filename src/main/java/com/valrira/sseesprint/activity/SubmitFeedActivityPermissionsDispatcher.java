/*
 * Gates SubmitFeedActivity's camera and photo-album actions behind Android runtime permissions.
 * Each request method runs the action at once if all its permissions are held. If the system says
 * to explain first, it hands the activity a PermissionRequest for its rationale UI; otherwise it
 * asks the system directly. The activity must forward onRequestPermissionsResult here, where the
 * request code picks the permission set to check and the callback to run. The static permission
 * arrays and request codes are shared by the request methods, the nested request classes and the
 * result handler.
 */
package com.valrira.sseesprint.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class SubmitFeedActivityPermissionsDispatcher {
    /**
     * Camera capture also needs both storage permissions, and all three must be granted before
     * openCamera runs.
     */
    private static final String[] CAMERA_PERMISSIONS=new String[]{"android.permission.CAMERA","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Must differ from PHOTO_REQUEST_CODE, since onRequestPermissionsResult tells the two flows
     * apart only by this code.
     */
    private static final int CAMERA_REQUEST_CODE=3;

    private SubmitFeedActivityPermissionsDispatcher(){

    }

    /**
     * Returns the shared array instance itself, not a copy.
     */
    public static String[] getCameraPermissions(){
        return CAMERA_PERMISSIONS;
    }

    public static void requestCameraPermission(SubmitFeedActivity target){
        String[] permissions=CAMERA_PERMISSIONS;
        if(PermissionUtils.hasSelfPermissions(target,permissions)){
            target.openCamera();
        }else if(PermissionUtils.shouldShowRequestPermissionRationale(target,permissions)){
            target.showCameraRationale(new CameraPermissionPermissionRequest(target));
        }else {
            ActivityCompat.requestPermissions(target,permissions,CAMERA_REQUEST_CODE);
        }
    }

    /**
     * requestCode values other than 3 and 4 reach the default branch and are ignored.
     */
    public static void onRequestPermissionsResult(SubmitFeedActivity target, int requestCode, int[] grantResults){
        switch (requestCode){
            case CAMERA_REQUEST_CODE:
                // When the target SDK is below 23 and the permissions are still not held, returns
                // without calling any activity callback.
                if(PermissionUtils.getTargetSdkVersion(target)<23&&!PermissionUtils.hasSelfPermissions(target,CAMERA_PERMISSIONS)){
                    return;
                }
                if(PermissionUtils.verifyPermissions(grantResults)){
                    target.openCamera();
                }else {
                    // A denial with no rationale to show means the system will no longer prompt,
                    // so the activity gets its never-ask-again callback. A denial where a
                    // rationale is still due calls nothing.
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(target,CAMERA_PERMISSIONS)){
                        target.onCameraNeverAskAgain();
                    }
                }
                break;
            case PHOTO_REQUEST_CODE:
                if(PermissionUtils.getTargetSdkVersion(target)<23&&!PermissionUtils.hasSelfPermissions(target,PHOTO_PERMISSIONS)){
                    return;
                }
                if(PermissionUtils.verifyPermissions(grantResults)){
                    target.openPhotoAlbum();
                }else {
                    if(!PermissionUtils.shouldShowRequestPermissionRationale(target,PHOTO_PERMISSIONS)){
                        target.onPhotoNeverAskAgain();
                    }
                }
                break;
            default:
                break;
        }
    }

    public static final class CameraPermissionPermissionRequest implements PermissionRequest{
        /**
         * Weak so a pending rationale does not keep a destroyed activity alive; proceed does
         * nothing once it has been collected.
         */
        private final WeakReference<SubmitFeedActivity> activityRef;
        private CameraPermissionPermissionRequest(SubmitFeedActivity target){
            this.activityRef=new WeakReference<>(target);
        }
        @Override
        public void proceed() {
            SubmitFeedActivity target=activityRef.get();
            if(target==null)
                return;
            // Uses the same code as the direct path so the result lands in the CAMERA_REQUEST_CODE
            // branch.
            ActivityCompat.requestPermissions(target,CAMERA_PERMISSIONS,CAMERA_REQUEST_CODE);
        }

        @Override
        public void cancel() {

        }
    }

    /**
     * A subset of CAMERA_PERMISSIONS, since album access needs only the storage pair.
     */
    private static final String[] PHOTO_PERMISSIONS=new String[]{"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int PHOTO_REQUEST_CODE=4;
    public static String[]getPhotoPermissions(){
        return PHOTO_PERMISSIONS;
    }
    /**
     * Same three-way decision as requestCameraPermission, ending in openPhotoAlbum,
     * showPhotoRationale or a system request with code 4.
     */
    public static void requestPhotoPermission(SubmitFeedActivity target){
        String[] permissions=PHOTO_PERMISSIONS;
        if(PermissionUtils.hasSelfPermissions(target,permissions)){
            target.openPhotoAlbum();
        }else if(PermissionUtils.shouldShowRequestPermissionRationale(target,permissions)){
            target.showPhotoRationale(new PhotoPermissionPermissionRequest(target));
        }else {
            ActivityCompat.requestPermissions(target,permissions,PHOTO_REQUEST_CODE);
        }
    }

    public static final class PhotoPermissionPermissionRequest implements PermissionRequest{

        private final WeakReference<SubmitFeedActivity> activityRef;

        private PhotoPermissionPermissionRequest(SubmitFeedActivity target){
            this.activityRef=new WeakReference<SubmitFeedActivity>(target);
        }
        @Override
        public void proceed() {
            SubmitFeedActivity target=activityRef.get();
            if(target==null)
                return;
            ActivityCompat.requestPermissions(target,PHOTO_PERMISSIONS,PHOTO_REQUEST_CODE);
        }

        @Override
        public void cancel() {

        }
    }
}
