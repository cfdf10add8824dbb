/*
 * Grid or list adapter that shows each selected photo path as a square-height, center-cropped
 * thumbnail. Each getView decodes its file again, first reading only the bounds to choose a
 * downsampling factor, so full-size photos are never loaded into memory.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sdk.tysdk.utils.DimensionUtil;

import java.util.List;

/**
 * 已选照片的缩略图
 */
public class SeletePhotAdapter extends BaseAdapter {
    private List<String> paths;
    private Activity mContext;

    public SeletePhotAdapter(List<String> paths, Activity context) {
        this.paths = paths;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 80 dp row height in pixels; it is also the target size for downsampling.
        int size = DimensionUtil.dip2px(mContext, 80);
        // Reuses the recycled ImageView when the list provides one; only new views get layout
        // params and scale type.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // 按缩略图大小缩小解码
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(position), options);
        // Factor is the shorter side divided by the row height, at least 1; a 4000x3000 photo with
        // a 240 px row gives 3000/240 = 12, which BitmapFactory rounds down to 8. An unreadable
        // file reports -1 sizes, so the factor stays 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
        options.inJustDecodeBounds = false;
        // A failed decode returns null, which leaves the row empty instead of keeping a recycled
        // image.
        imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
        return imageView;
    }
}
