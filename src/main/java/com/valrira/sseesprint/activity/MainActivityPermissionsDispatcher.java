/*
 * Runs the runtime request for READ_PHONE_STATE for MainActivity and sends each outcome to one of
 * its handlers. initSDKWithPermissionCheck calls onPhoneStatePermitted directly when the
 * permission is already held. It hands a request object to onPhoneStateRationale when the system
 * says a rationale should be shown, and otherwise asks the system using request code 2.
 * MainActivity.onRequestPermissionsResult forwards the answer to onPermissionsResult, which
 * chooses between permitted, denied and permanently denied.
 */
package com.valrira.sseesprint.activity;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public final class MainActivityPermissionsDispatcher {
    private static final String[] PERMISSIONS_READ_PHONE_STATE = new String[] {Manifest.permission.READ_PHONE_STATE};
    private static final int REQUEST_CODE_READ_PHONE_STATE = 2;

    private MainActivityPermissionsDispatcher() {
    }

    public static void initSDKWithPermissionCheck(MainActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSIONS_READ_PHONE_STATE)) {
            target.onPhoneStatePermitted();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS_READ_PHONE_STATE)) {
            target.onPhoneStateRationale(new MainActivityPermissionsDispatcher.InitSDKPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS_READ_PHONE_STATE, REQUEST_CODE_READ_PHONE_STATE);
        }

    }

    public static void onPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
        case REQUEST_CODE_READ_PHONE_STATE:
            // For a target SDK below M, the current permission state is checked instead of
            // grantResults. If the permission is not held, onPhoneStateDenied runs and the rest of
            // the checks are skipped.
            if(PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSIONS_READ_PHONE_STATE)) {
                target.onPhoneStateDenied();
                return;
            }

            if(PermissionUtils.verifyPermissions(grantResults)) {
                target.onPhoneStatePermitted();
            } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS_READ_PHONE_STATE)) {
                target.onPhoneStatePermanentlyDenied();
            } else {
                target.onPhoneStateDenied();
            }
        default:
        }
    }

    public static String[] getPermissions() {
        return PERMISSIONS_READ_PHONE_STATE;
    }

    public static final class InitSDKPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending request does not keep the activity reachable; proceed and
         * cancel do nothing once it has been collected.
         */
        private final WeakReference<MainActivity> weakTarget;

        private InitSDKPermissionRequest(MainActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MainActivity target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            ActivityCompat.requestPermissions(target, PERMISSIONS_READ_PHONE_STATE, REQUEST_CODE_READ_PHONE_STATE);
        }

        @Override
        public void cancel() {
            MainActivity target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.onPhoneStateDenied();
        }
    }
}
