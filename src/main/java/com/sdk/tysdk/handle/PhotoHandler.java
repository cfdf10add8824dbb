/*
 * Lets the user take a picture or pick one from the gallery, saves it as a JPEG in the app cache
 * directory, and hands the result to OnUploadCallBack. showChooseItem opens a dialog whose two
 * buttons lead to takePhoto or selectPhoto, and each of those starts an activity for a result. The
 * host Activity must forward its onActivityResult here, and the request code decides whether
 * saveBitmap or copyImage makes the file. In single mode the file is uploaded and the callback
 * gets the "url" field of the reply; in multi mode it gets the local path.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnUploadCallBack;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.PermissionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选图: 单张(头像)时上传后回调网址, 多选(multi)时回调本地路径, 由MultiPhotoUploadHandle统一上传
 */
public class PhotoHandler {
    /**
     * These request codes tell this class's results apart from other results the host Activity
     * receives.
     */
    private static final int REQUEST_CAMERA = 4701;
    private static final int REQUEST_ALBUM = 4702;
    private static final int REQUESTCAMERA_PERMISSION = 4545;
    private Activity mActivity;
    /**
     * When true, onSucc receives the local file path instead of an uploaded URL.
     */
    private boolean mMulti;
    private OnUploadCallBack mCallBack;

    public PhotoHandler(Activity act, OnUploadCallBack callBack) {
        this(act, false, callBack);
    }

    public PhotoHandler(Activity act, boolean multi, OnUploadCallBack callBack) {
        this.mActivity = act;
        this.mMulti = multi;
        this.mCallBack = callBack;
    }

    public void showChooseItem(final String title) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialogs.showChoosePhoto(mActivity, title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPhoto(title);
                    }
                });
            }
        });
    }

    private void takePhoto() {
        // Without camera permission, the permission request is made and this call does not start
        // the camera.
        if (!PermissionUtil.canCAMERA(mActivity)) {
            AppUtils.show(mActivity, "请打开相机权限");
            PermissionUtil.requestPermissions_CAMERA(mActivity, REQUESTCAMERA_PERMISSION);
            return;
        }
        // With no output Uri extra, the camera app returns only a small bitmap in the "data"
        // extra, which saveBitmap reads.
        mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void selectPhoto(String title) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, title), REQUEST_ALBUM);
    }

    /**
     * @return false 表示结果已在这里处理
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true for request codes that are not this class's, so the caller handles them
        // itself; every other path returns false.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return true;
        }
        // A cancelled pick or a missing Intent ends here with no toast.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return false;
        }
        // A camera result carries a Bitmap in its extras, and a gallery result carries a content
        // Uri in getData().
        String path = requestCode == REQUEST_CAMERA ? saveBitmap(data) : copyImage(data.getData());
        if (path == null) {
            AppUtils.show(mActivity, "获取图片失败");
            return false;
        }
        if (mMulti) {
            mCallBack.onSucc(path);
        } else {
            upload(path);
        }
        return false;
    }

    private void upload(String path) {
        // On success the callback gets the "url" field; on failure only a toast is shown and the
        // callback is not called.
        NetHandler.uploadAvatar(path, new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                mCallBack.onSucc(JsonUtil.getFieldValue(result, "url"));
            }

            @Override
            public void onFail(OnetError error) {
                AppUtils.show(mActivity, error != null ? error.getMsg() : "图片上传失败");
            }
        });
    }

    private File newFile() {
        // The name uses the current millisecond, so files from separate picks get separate names.
        return new File(mActivity.getCacheDir(), "tysdk_photo_" + System.currentTimeMillis() + ".jpg");
    }

    private String saveBitmap(Intent data) {
        Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        if (bitmap == null) {
            return null;
        }
        File file = newFile();
        try (OutputStream out = new FileOutputStream(file)) {
            // The file is written as a JPEG at quality 90; any write error returns null, and
            // onActivityResult then shows the failure toast.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private String copyImage(Uri uri) {
        if (uri == null) {
            return null;
        }
        File file = newFile();
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies the stream in 8 KB chunks until read returns -1; a null stream or an IO error
            // lands in the catch and yields null.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
