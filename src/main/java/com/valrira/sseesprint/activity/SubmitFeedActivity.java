/*
 * Collects a feedback text, up to four photos and a QQ number, then sends them in two stages.
 * Three parallel lists stay in step through addPhoto and removePhoto: the bitmaps, the PhotoViews
 * paged by vpPhotos, and the thumbnails in llIvs. On submit, uploadNextPhoto uploads the bitmaps
 * one at a time and collects each returned address. Only after the last upload does postFeedback
 * send the text with those addresses. pickPhoto, readPhoto and toBase64Jpeg are static so
 * UserSettingActivity can reuse them.
 */
package com.valrira.sseesprint.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.sseesprint.R;
import com.valrira.sseesprint.adapter.VpPhotoViewAdapter;
import com.valrira.sseesprint.baseclass.BaseActivity;
import com.valrira.sseesprint.baseclass.BaseResponse;
import com.valrira.sseesprint.callback.HttpCallback;
import com.valrira.sseesprint.utils.CheckInputUtils;
import com.valrira.sseesprint.view.PhotoView;
import com.valrira.sseesprint.view.TopBar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

/**
 * Feedback: a text of up to 200 characters, up to four photos from the camera or the album (a tap
 * on one opens the full-screen pager, where it can be removed) and an optional QQ number. The
 * photos are uploaded one by one, then the feedback is sent with their addresses.
 */
@RuntimePermissions
public class SubmitFeedActivity extends BaseActivity {
    /**
     * Used by both the input length filter and the character counter.
     */
    private static final int MAX_LENGTH = 200;
    /**
     * Checked before the source dialog opens, so the user is never offered a fifth photo.
     */
    private static final int MAX_PHOTOS = 4;
    /**
     * The camera and the album share this code. readPhoto tells them apart by whether the result
     * carries a Uri.
     */
    private static final int REQUEST_PHOTO = 1;
    /**
     * Longest side, in pixels, that an album photo is decoded to before it is sent.
     */
    private static final int MAX_PHOTO_SIDE = 1280;

    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.edit_feedback)
    public EditText editFeedback;
    @BindView(R.id.tv_length)
    public TextView tvLength;
    @BindView(R.id.ll_ivs)
    public LinearLayout llIvs;
    @BindView(R.id.iv_add)
    public ImageView ivAdd;
    @BindView(R.id.tv_pic_num)
    public TextView tvPicNum;
    @BindView(R.id.et_qq)
    public EditText etQq;
    @BindView(R.id.vp_photos)
    public ViewPager vpPhotos;
    @BindView(R.id.btn_remove)
    public TextView btnRemove;
    @BindView(R.id.rl_photo)
    public RelativeLayout rlPhoto;

    /**
     * Bitmaps in the order they were added. Index i here matches photoViews[i] and the i-th child
     * of llIvs.
     */
    private List<Bitmap> photos = new ArrayList<>();
    private List<PhotoView> photoViews = new ArrayList<>();
    /**
     * Filled during a single submission. Its size doubles as the index of the next photo to
     * upload.
     */
    private List<String> photoUrls = new ArrayList<>();
    private VpPhotoViewAdapter photoAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_submit_feed;
    }

    @Override
    public void initView() {
        topbar.setTitle("意见反馈");
        topbar.getTv_right().setText("提交");
        // LengthFilter drops input beyond 200 characters, so the counter never goes past 200/200.
        editFeedback.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        photoAdapter = new VpPhotoViewAdapter(photoViews);
        vpPhotos.setAdapter(photoAdapter);
        // Shows 0/200 and 0/4 before any input.
        showCounts();
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListener() {
        editFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCounts();
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photos.size() >= MAX_PHOTOS) {
                    Toast.makeText(mContext, "最多添加" + MAX_PHOTOS + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Item 0 is the camera and any other item is the album. The dispatcher checks or
                // requests the permissions before it calls openCamera or openPhotoAlbum.
                new AlertDialog.Builder(mContext).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            SubmitFeedActivityPermissionsDispatcher.requestCameraPermission(SubmitFeedActivity.this);
                        } else {
                            SubmitFeedActivityPermissionsDispatcher.requestPhotoPermission(SubmitFeedActivity.this);
                        }
                    }
                }).show();
            }
        });
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes whichever photo the full-screen pager is showing.
                removePhoto(vpPhotos.getCurrentItem());
            }
        });
        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void showCounts() {
        tvLength.setText(editFeedback.length() + "/" + MAX_LENGTH);
        tvPicNum.setText(photos.size() + "/" + MAX_PHOTOS);
    }

    private void addPhoto(Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        photos.add(bitmap);
        PhotoView photoView = new PhotoView(mContext);
        photoView.setImageBitmap(bitmap);
        photoViews.add(photoView);
        // The pager is notified after every list change so its page count follows photoViews.
        photoAdapter.notifyDataSetChanged();
        // The thumbnails stand before the add button, in the order of the photos.
        ImageView thumb = new ImageView(mContext);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setImageBitmap(bitmap);
        // The thumbnail takes the add button's size, with a right margin of one eighth of its
        // width; a 160-pixel button gives a 20-pixel gap.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ivAdd.getLayoutParams().width, ivAdd.getLayoutParams().height);
        params.rightMargin = ivAdd.getLayoutParams().width / 8;
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlPhoto.setVisibility(View.VISIBLE);
                // The thumbnail's position is looked up at click time rather than captured, so it
                // stays correct after earlier photos are removed. Passing false skips the scroll
                // animation.
                vpPhotos.setCurrentItem(llIvs.indexOfChild(v), false);
            }
        });
        // Inserting at ivAdd's index puts the new thumbnail after the others and just before the
        // button, so a child's index always equals its photo index.
        llIvs.addView(thumb, llIvs.indexOfChild(ivAdd), params);
        showCounts();
    }

    private void removePhoto(int index) {
        // Out-of-range indices are ignored, for example when the pager holds no pages.
        if (index < 0 || index >= photos.size()) {
            return;
        }
        photos.remove(index);
        photoViews.remove(index);
        // Removing by index works because thumbnail i is child i of llIvs, and ivAdd comes after
        // all the thumbnails.
        llIvs.removeViewAt(index);
        photoAdapter.notifyDataSetChanged();
        // When the last photo is removed, the full-screen viewer closes as well.
        if (photos.isEmpty()) {
            rlPhoto.setVisibility(View.GONE);
        }
        showCounts();
    }

    private void submit() {
        // Stops here when CheckInputUtils does not accept the text; the prompt is passed to it for
        // display.
        if (!CheckInputUtils.getInstance().judgeInput(mContext, editFeedback.getText().toString(), "请输入反馈内容")) {
            return;
        }
        // Disabling the button stops a second tap from starting a parallel upload chain.
        // onSubmitFailed enables it again.
        topbar.getTv_right().setClickable(false);
        showLoadWindow("提交中…");
        // Cleared so that a retry after a failure uploads every photo again, starting from the
        // first.
        photoUrls.clear();
        uploadNextPhoto();
    }

    private void uploadNextPhoto() {
        // Runs again from each success callback. With three photos, sizes 0, 1 and 2 upload photos
        // 0, 1 and 2, and size 3 moves on to posting. With no photos it posts at once.
        if (photoUrls.size() == photos.size()) {
            postFeedback();
            return;
        }
        mAPIService.postUploadImage(toBase64Jpeg(photos.get(photoUrls.size()))).enqueue(new HttpCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(Call<BaseResponse<String>> call, BaseResponse<String> response) {
                photoUrls.add(response.getData());
                uploadNextPhoto();
            }

            @Override
            public void onError(int code, String msg) {
                // One failed upload ends the chain. Any addresses already gathered are discarded
                // by the next submit.
                onSubmitFailed(msg);
            }
        });
    }

    private void postFeedback() {
        // The QQ field may be empty. The addresses are joined with commas, which gives an empty
        // string when there are no photos.
        mAPIService.postFeedback(editFeedback.getText().toString(), etQq.getText().toString(), TextUtils.join(",", photoUrls))
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        // On success the screen closes, so the submit button is never enabled
                        // again.
                        hideLoadWindow();
                        Toast.makeText(mContext, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        onSubmitFailed(msg);
                    }
                });
    }

    private void onSubmitFailed(String msg) {
        hideLoadWindow();
        topbar.getTv_right().setClickable(true);
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void openCamera() {
        pickPhoto(this, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showCameraRationale(PermissionRequest request) {
        // Continues without showing an explanation, so the system permission prompt appears
        // directly.
        request.proceed();
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onCameraNeverAskAgain() {
        // Runs after a permanent denial. The permissions can then only be granted in system
        // settings.
        Toast.makeText(mContext, "请在系统设置中允许使用相机和存储", Toast.LENGTH_SHORT).show();
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void openPhotoAlbum() {
        pickPhoto(this, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PHOTO);
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showPhotoRationale(PermissionRequest request) {
        request.proceed();
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onPhotoNeverAskAgain() {
        Toast.makeText(mContext, "请在系统设置中允许使用存储", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher. It calls the matching open method when access is
        // granted, or the never-ask handler.
        SubmitFeedActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back without RESULT_OK and adds nothing.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            addPhoto(readPhoto(mContext, data));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the full-screen viewer and only leaves the screen when the viewer is
        // hidden.
        if (rlPhoto.getVisibility() == View.VISIBLE) {
            rlPhoto.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the camera or the album, if some app on the device handles the intent.
     */
    static void pickPhoto(Activity activity, Intent intent, int requestCode) {
        // resolveActivity gives null when no installed app handles the intent.
        // startActivityForResult would throw ActivityNotFoundException in that case.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, "没有可用的相机或相册", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The picked photo: an album item comes as a content address, decoded down to MAX_PHOTO_SIDE;
     * the camera hands back its picture in the "data" extra. Null when it cannot be read.
     */
    static Bitmap readPhoto(Context context, Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            // The camera result carries no Uri and only a small bitmap in the "data" extra.
            // getParcelableExtra returns null if that extra is absent.
            return data.getParcelableExtra("data");
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // The sample size doubles until the longest side divided by it fits. For a 4000×3000
            // photo, 4000/1 and 4000/2 are too large and 4000/4 = 1000 fits, so the photo decodes
            // at about 1000×750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_PHOTO_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * The photo as Base64 JPEG text, the form the upload call takes.
     */
    static String toBase64Jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80 out of 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP keeps the Base64 text on one line instead of breaking it every 76 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
