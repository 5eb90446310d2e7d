/*
 * The activity calls startWithPermissionWithPermissionCheck in place of startWithPermission. It
 * must also forward its permission results to onRequestPermissionsResult here, or a granted
 * request never runs. The single static pending request is the state the two methods share: it is
 * set whenever permissions are missing and cleared when a result with this request code arrives.
 */
package com.valrira.sseesprint.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Runs VideoDetailActivity.startWithPermission only once both storage permissions are granted.
 * Otherwise it shows the rationale or asks the system, and keeps the download's arguments until
 * the answer comes back. A refusal that may not be asked again goes to the never-ask-again dialog.
 */
public final class VideoDetailActivityPermissionsDispatcher {
  /**
   * The request code the system echoes back; onRequestPermissionsResult ignores every other code.
   */
  private static final int REQUEST_STARTWITHPERMISSION = 0;

  private static final String[] PERMISSION_STARTWITHPERMISSION = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Static and single: a second call made while a request is still pending replaces the first, so
   * only the latest position and isDownloadAll are run.
   */
  private static GrantableRequest PENDING_STARTWITHPERMISSION;

  private VideoDetailActivityPermissionsDispatcher() {
  }

  public static void startWithPermissionWithPermissionCheck(VideoDetailActivity target, int position,
      boolean isDownloadAll) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTWITHPERMISSION)) {
      target.startWithPermission(position, isDownloadAll);
    } else {
      PENDING_STARTWITHPERMISSION = new StartWithPermissionPermissionRequest(target, position, isDownloadAll);
      // True when the user refused before without choosing never-ask-again. The activity then
      // shows its rationale and calls proceed() or cancel() on the pending request.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTWITHPERMISSION)) {
        target.showStorageRationale(PENDING_STARTWITHPERMISSION);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STARTWITHPERMISSION, REQUEST_STARTWITHPERMISSION);
      }
    }
  }

  public static void onRequestPermissionsResult(VideoDetailActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTWITHPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_STARTWITHPERMISSION != null) {
            PENDING_STARTWITHPERMISSION.grant();
          }
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTWITHPERMISSION)) {
          target.onStorageAccessNeverAskAgain();
        }
        // Cleared after both a grant and a refusal, so a later result cannot start the download a
        // second time.
        PENDING_STARTWITHPERMISSION = null;
        break;
      default:
        break;
    }
  }

  private static final class StartWithPermissionPermissionRequest implements GrantableRequest {
    private final WeakReference<VideoDetailActivity> weakTarget;

    private final int position;

    private final boolean isDownloadAll;

    private StartWithPermissionPermissionRequest(VideoDetailActivity target, int position,
        boolean isDownloadAll) {
      // Weak, so a pending request does not keep a finished activity alive; grant() and proceed()
      // do nothing once the activity has been collected.
      this.weakTarget = new WeakReference<>(target);
      this.position = position;
      this.isDownloadAll = isDownloadAll;
    }

    @Override
    public void proceed() {
      VideoDetailActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STARTWITHPERMISSION, REQUEST_STARTWITHPERMISSION);
    }

    @Override
    public void cancel() {
      // The activity has no @OnPermissionDenied method, so a refusal after the rationale ends here.
    }

    @Override
    public void grant() {
      VideoDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.startWithPermission(position, isDownloadAll);
    }
  }
}
