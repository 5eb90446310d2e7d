/*
 * Routes LoginActivity's SDK setup through the READ_PHONE_STATE runtime permission using the
 * PermissionsDispatcher library. checkInitSDKPermission either runs initSDK at once or starts a
 * request. The result is then handed to onInitSDKPermissionResult, which calls initSDK,
 * onInitSDKDenied or onInitSDKNeverAskAgain. When a rationale is due, a weakly held request object
 * lets the activity continue or cancel later.
 */
package com.valrira.sseesprint.activity;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class LoginActivityPermissionsDispatcher {
  private static final int REQUEST_INIT_SDK = 1;

  private static final String[] INIT_SDK_PERMISSIONS = new String[] {Manifest.permission.READ_PHONE_STATE};

  private LoginActivityPermissionsDispatcher() {
  }

  public static void checkInitSDKPermission(LoginActivity target) {
    // A permission that is already held skips any dialog and goes straight to initSDK.
    if (PermissionUtils.hasSelfPermissions(target, INIT_SDK_PERMISSIONS)) {
      target.initSDK();
    } else {
      // When the system says an explanation is due, the activity shows it first and decides
      // through the request object whether to ask.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, INIT_SDK_PERMISSIONS)) {
        target.showInitSDKRationale(new InitSDKPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, INIT_SDK_PERMISSIONS, REQUEST_INIT_SDK);
      }
    }
  }

  public static void onInitSDKPermissionResult(LoginActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INIT_SDK:
        // Apps targeting below API 23 get no real runtime dialog, so a permission still missing
        // after the request is treated as a plain denial.
        if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, INIT_SDK_PERMISSIONS)) {
          target.onInitSDKDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.initSDK();
        } else {
          // A denial with no rationale due means the user chose not to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, INIT_SDK_PERMISSIONS)) {
            target.onInitSDKNeverAskAgain();
          } else {
            target.onInitSDKDenied();
          }
        }
        break;
      // Results carrying any other request code are ignored.
      default:
        break;
    }
  }

  public static final class InitSDKPermissionRequest implements PermissionRequest {
    /**
     * A weak reference, so a rationale left pending does not keep a destroyed activity alive.
     */
    private final WeakReference<LoginActivity> weakTarget;

    private InitSDKPermissionRequest(LoginActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      LoginActivity target = weakTarget.get();
      // If the activity has already been collected, the call returns without doing anything.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, INIT_SDK_PERMISSIONS, REQUEST_INIT_SDK);
    }

    @Override
    public void cancel() {
      LoginActivity target = weakTarget.get();
      if (target == null) return;
      target.onInitSDKDenied();
    }
  }
}
