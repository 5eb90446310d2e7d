/*
 * Runs the runtime permission flow for two UserSettingActivity actions: camera, which needs camera
 * and storage permissions, and photo, which needs storage only. Each show…WithPermissionCheck
 * method runs the action at once if all permissions are held. Otherwise it asks the activity to
 * show a rationale if the system says one is due, or requests the permissions under its own code.
 * The activity must forward its onRequestPermissionsResult here, where the request code decides
 * whether to run the action or the never-ask-again handler.
 */
package com.valrira.sseesprint.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class UserSettingActivityPermissionsDispatcher {
  /**
   * Request codes 5 and 6 tell the two flows apart in the result callback.
   */
  private static final int REQUEST_CAMERA = 5;

  private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_PHOTO = 6;

  private static final String[] PHOTO_PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private UserSettingActivityPermissionsDispatcher() {
  }

  public static void showCameraWithPermissionCheck(UserSettingActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
      target.cameraPermission();
    } else {
      // A rationale is due when the user denied the permission before without choosing never ask
      // again. The activity then decides whether to call proceed or cancel on the request object.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
        target.showRationaleForCamera(new CameraPermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CAMERA);
      }
    }
  }

  public static void onRequestPermissionsResult(UserSettingActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA:
      // Apps targeting below API 23 receive permissions at install, so a missing permission here
      // ends the flow without any callback to the activity.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            return;
          }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.cameraPermission();
      } else {
        // A denial with no rationale due means never ask again was chosen, so the activity is
        // told. A plain denial calls nothing.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
          target.onCameraNeverAskAgain();
        }
          }
        break;
      case REQUEST_PHOTO:
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PHOTO_PERMISSIONS)) {
            return;
          }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.photoPermission();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PHOTO_PERMISSIONS)) {
          target.onPhotoNeverAskAgain();
        }
          }
        break;
      default:
        break;
    }
  }

  public static void showPhotoWithPermissionCheck(UserSettingActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PHOTO_PERMISSIONS)) {
      target.photoPermission();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PHOTO_PERMISSIONS)) {
        target.showRationaleForPhoto(new PhotoPermissionPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PHOTO_PERMISSIONS, REQUEST_PHOTO);
      }
    }
  }

  public static final class CameraPermissionPermissionRequest implements PermissionRequest {
    /**
     * A weak reference, so a pending rationale does not keep the activity alive. proceed does
     * nothing once the activity has been collected.
     */
    private final WeakReference<UserSettingActivity> weakTarget;

    private CameraPermissionPermissionRequest(UserSettingActivity target) {
      this.weakTarget = new WeakReference<UserSettingActivity>(target);
    }

    @Override
    public void proceed() {
      UserSettingActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CAMERA);
    }

    /**
     * Cancelling makes no permission request and notifies nobody.
     */
    @Override
    public void cancel() {
    }
  }

  public static final class PhotoPermissionPermissionRequest implements PermissionRequest {
    private final WeakReference<UserSettingActivity> weakTarget;

    private PhotoPermissionPermissionRequest(UserSettingActivity target) {
      this.weakTarget = new WeakReference<UserSettingActivity>(target);
    }

    @Override
    public void proceed() {
      UserSettingActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PHOTO_PERMISSIONS, REQUEST_PHOTO);
    }

    @Override
    public void cancel() {
    }
  }
}
