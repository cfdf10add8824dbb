/*
 * Short-lived activity that requests storage permission when its intent carries a non-empty
 * needRequest list. It finishes as soon as there is nothing to ask or when any permission result
 * comes back.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sdk.tysdk.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class TYPermissonActivity extends Activity {


    private List<String> needRequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        needRequest = new ArrayList<>();
        // Replaces the empty list with the extra, which is null when absent. The null check below
        // covers that case.
        needRequest = intent.getStringArrayListExtra("needRequest");
        if (needRequest != null && needRequest.size() > 0) {
            PermissionUtil.requestPermissions_EXTERNAL_STORAGE(this, 456);
        } else {
            noneRequest();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        noneRequest();
    }

    private void noneRequest() {
        finish();
    }


}
