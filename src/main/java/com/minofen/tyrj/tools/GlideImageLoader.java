/*
 * Loads images for a banner widget. An Integer path is treated as a drawable resource id and set
 * directly. Any other path, such as a URL or file, is stretched to fill the view and loaded
 * through Glide.
 */
package com.minofen.tyrj.tools;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof Integer) {
            imageView.setImageResource((Integer) path);
        } else {
            //设置图片拉伸类型
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(path).into(imageView);
        }
    }
}
