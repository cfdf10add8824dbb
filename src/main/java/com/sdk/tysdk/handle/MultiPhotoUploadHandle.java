package com.sdk.tysdk.handle;

import android.app.Activity;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnLoad;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 依次上传多张本地图片, 全部成功或遇到失败时回调已得到的网址
 */
public class MultiPhotoUploadHandle {
    private Activity mActivity;
    private OnLoad mOnLoad;
    private final List<String> mUrls = new ArrayList<>();

    public MultiPhotoUploadHandle(Activity act, OnLoad onLoad) {
        this.mActivity = act;
        this.mOnLoad = onLoad;
    }

    public void upload_DZ(List<String> paths) {
        mUrls.clear();
        upload(paths, 0);
    }

    private void upload(final List<String> paths, final int index) {
        if (index >= paths.size()) {
            mOnLoad.onLoaded(mUrls, true);
            return;
        }
        NetHandler.uploadImage(paths.get(index), new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                mUrls.add(JsonUtil.getFieldValue(result, "url"));
                upload(paths, index + 1);
            }

            @Override
            public void onFail(OnetError error) {
                AppUtils.show(mActivity, error != null ? error.getMsg() : "图片上传失败");
                mOnLoad.onLoaded(mUrls, false);
            }
        });
    }
}
