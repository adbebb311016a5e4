/*
 * An image view that clips its drawing to a rectangle with per-corner radii read from XML, and by
 * default measures itself square. The single riv_radius value is the fallback for any corner
 * attribute left unset.
 */
package com.minofen.tyrj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.minofen.tyrj.R;

public class RadiusImageView extends AppCompatImageView {
    /**
     * Corner radii in pixels, converted from dimension attributes in the constructor.
     */
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;
    public boolean forceSquare;

    public RadiusImageView(Context context) {
        this(context, null);
    }


    public RadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusImageView);
        int radius = typedArray.getDimensionPixelSize(R.styleable.RadiusImageView_riv_radius, 0);
        topLeftRadius = typedArray.getDimensionPixelSize(R.styleable.RadiusImageView_riv_top_left_radius, radius);
        topRightRadius = typedArray.getDimensionPixelSize(R.styleable.RadiusImageView_riv_top_right_radius, radius);
        bottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.RadiusImageView_riv_bottom_left_radius, radius);
        bottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.RadiusImageView_riv_bottom_right_radius, radius);
        // Defaults to true, so a view with the attribute unset is square.
        forceSquare = typedArray.getBoolean(R.styleable.RadiusImageView_riv_is_square, true);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // addRoundRect takes eight values, an x and y radius per corner, clockwise from top-left.
        // Giving both the same value makes each corner circular.
        float[] radii = new float[8];
        // 左上角 x y
        radii[0] = topLeftRadius;
        radii[1] = topLeftRadius;
        // 右上角 x y
        radii[2] = topRightRadius;
        radii[3] = topRightRadius;
        // 右下角 x y
        radii[4] = bottomRightRadius;
        radii[5] = bottomRightRadius;
        // 左下角 x y
        radii[6] = bottomLeftRadius;
        radii[7] = bottomLeftRadius;
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();
        // The path is rebuilt from the current size on every draw, so it follows resizes. Clipping
        // before super.onDraw limits the image to the rounded shape.
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (forceSquare) {
            // Using the width spec for the height makes the height follow the width constraint; an
            // exact width of 200 pixels gives a 200 by 200 view.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
