/*
 * Shows the cached profile and lets the user change the avatar and nick on the server. Once the
 * server accepts a change, the value goes into the avatar or nick field and into the "USER_DATA"
 * cache through cacheProfile. finish then reports what changed as the result. An avatar change
 * takes three steps: a pick through SubmitFeedActivity's helpers behind a permission check, an
 * image upload, then saving the returned address as the avatar. The grade and password rows only
 * open their own screens.
 */
package com.valrira.sseesprint.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.bean.PersonalBean;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.utils.CheckInputUtils;
import com.valrira.sseesprint.utils.ImageManager;
import com.valrira.sseesprint.utils.cache.CacheUtils;
import com.valrira.sseesprint.view.TopBar;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

/**
 * The user's profile: avatar (camera or album), nick, and the ways to the grade and password
 * screens. On leaving it tells MineFragment what changed: 5023 {avatar}, 5024 {nick} or 5025
 * {avatar, nick}.
 */
@RuntimePermissions
public class UserSettingActivity extends BaseActivity {
    /**
     * The camera and the album share this code. readPhoto tells their results apart.
     */
    private static final int REQUEST_PHOTO = 1;

    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.rl_avatar)
    public RelativeLayout rlAvatar;
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.rl_nick)
    public RelativeLayout rlNick;
    @BindView(R.id.tv_nick)
    public TextView tvNick;
    @BindView(R.id.rl_grade)
    public RelativeLayout rlGrade;
    @BindView(R.id.rl_password)
    public RelativeLayout rlPassword;
    /**
     * The new values saved on the server here; null while unchanged.
     */
    private String avatar;
    private String nick;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_setting;
    }

    @Override
    public void initView() {
        topbar.setTitle("个人资料");
    }

    @Override
    public void initData() {
        PersonalBean personal = (PersonalBean) CacheUtils.getObject(mContext, "USER_DATA");
        if (personal != null) {
            // A null nick and the literal string "null" are treated alike. Both fall back to a
            // name built from the uid, so uid 42 shows "超级学员42".
            if (personal.getNick() != null && !personal.getNick().equals("null")) {
                tvNick.setText(personal.getNick());
            } else {
                tvNick.setText("超级学员" + personal.getUid());
            }
            ImageManager.getInstance().loadCircleImageWithBorder(personal.getAvatar(), ivAvatar, -1);
        }
    }

    @Override
    public void bindListener() {
        rlAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // The dispatcher checks or requests the camera and storage permissions
                            // before it calls cameraPermission.
                            UserSettingActivityPermissionsDispatcher.showCameraWithPermissionCheck(UserSettingActivity.this);
                        } else {
                            UserSettingActivityPermissionsDispatcher.showPhotoWithPermissionCheck(UserSettingActivity.this);
                        }
                    }
                }).show();
            }
        });
        rlNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefilled with whatever tvNick shows, including the uid fallback name.
                final EditText editNick = new EditText(mContext);
                editNick.setSingleLine(true);
                editNick.setText(tvNick.getText());
                new AlertDialog.Builder(mContext).setTitle("修改昵称").setView(editNick)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Trimmed so surrounding spaces are not saved. The check then
                                // decides whether updateNick runs.
                                String value = editNick.getText().toString().trim();
                                if (CheckInputUtils.getInstance().judgeInput(mContext, value, "昵称不能为空")) {
                                    updateNick(value);
                                }
                            }
                        }).show();
            }
        });
        rlGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cached profile holds no grade or class, so no row starts checked.
                Intent intent = new Intent(mContext, GradeSettingActivity.class);
                intent.putExtra("gradeid", -1);
                intent.putExtra("classid", -1);
                startActivity(intent);
            }
        });
        rlPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, PassWordSetting.class));
            }
        });
    }

    private void updateNick(final String value) {
        // The second argument names the field being changed; the same call with "avatar" saves the
        // avatar.
        mAPIService.postUpdateProfile(value, "nick").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Recorded only after the server accepts it, so a failed request leaves both the
                // result and the cache unchanged.
                nick = value;
                cacheProfile();
                tvNick.setText(value);
                Toast.makeText(mContext, "昵称修改成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Puts the changed nick and avatar into the cached profile that the screens show. */
    private void cacheProfile() {
        // Reads the cache fresh and overwrites only the changed fields. If no profile is cached
        // nothing is written, although finish still reports the change.
        PersonalBean personal = (PersonalBean) CacheUtils.getObject(mContext, "USER_DATA");
        if (personal != null) {
            if (nick != null) {
                personal.setNick(nick);
            }
            if (avatar != null) {
                personal.setAvatar(avatar);
            }
            CacheUtils.putObject(mContext, "USER_DATA", personal);
        }
    }

    /**
     * Uploads the picture, then makes its address the avatar.
     */
    private void updateAvatar(Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading window stays up across both requests and is closed in all three endings.
        showLoadWindow("上传中…");
        mAPIService.postUploadImage(SubmitFeedActivity.toBase64Jpeg(bitmap)).enqueue(new HttpCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Call<BaseResponse<String>> call, BaseResponse<String> response) {
                // The upload returns the picture's address, which the second request saves as the
                // avatar.
                final String url = response.getData();
                mAPIService.postUpdateProfile(url, "avatar").enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        hideLoadWindow();
                        // Set only after both requests succeed, so a failed upload or save is
                        // never reported as a change.
                        avatar = url;
                        cacheProfile();
                        ImageManager.getInstance().loadCircleImageWithBorder(url, ivAvatar, -1);
                        Toast.makeText(mContext, "头像修改成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideLoadWindow();
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void finish() {
        // With nothing changed no result is set, so the caller receives the default cancelled
        // result.
        if (avatar != null || nick != null) {
            Intent data = new Intent();
            data.putExtra("avatar", avatar);
            data.putExtra("nick", nick);
            // The code depends on which fields are set: nick only gives 5024, avatar only gives
            // 5023, and both give 5025. Both extras are always added, with null for the unchanged
            // one.
            setResult(avatar == null ? 5024 : nick == null ? 5023 : 5025, data);
        }
        super.finish();
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void cameraPermission() {
        SubmitFeedActivity.pickPhoto(this, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showRationaleForCamera(PermissionRequest request) {
        // Continues without showing an explanation, so the system prompt appears directly.
        request.proceed();
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onCameraNeverAskAgain() {
        Toast.makeText(mContext, "请在系统设置中允许使用相机和存储", Toast.LENGTH_SHORT).show();
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void photoPermission() {
        SubmitFeedActivity.pickPhoto(this, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PHOTO);
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showRationaleForPhoto(PermissionRequest request) {
        request.proceed();
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onPhotoNeverAskAgain() {
        Toast.makeText(mContext, "请在系统设置中允许使用存储", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher. It calls the matching permission method when access
        // is granted, or the never-ask handler.
        UserSettingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            // A cancelled pick never reaches this line. readPhoto may return null, and
            // updateAvatar reports that to the user.
            updateAvatar(SubmitFeedActivity.readPhoto(mContext, data));
        }
    }
}
