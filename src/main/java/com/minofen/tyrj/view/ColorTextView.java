/*
 * Draws its text itself in a horizontal gradient from the primary to the primary-dark colour
 * across the measured width. The text is centred by its measured bounds. super.onDraw is never
 * called, so this single drawText is all that appears.
 */
package com.minofen.tyrj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatTextView;

import nipzg.jyfd.vxmutiv.R;

public class ColorTextView extends AppCompatTextView {
    public int textWidth = 0;
    public LinearGradient gradient;
    public Paint paint;
    public Rect textBounds = new Rect();

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onDraw(Canvas canvas) {
        textWidth = getMeasuredWidth();

        paint = getPaint();
        String text = getText().toString();

        paint.getTextBounds(text, 0, text.length(), textBounds);
        gradient = new LinearGradient(0, 0, textWidth, 0, new int[]{getContext().getColor(R.color.colorPrimary), getContext().getColor(R.color.colorPrimaryDark)}, null, Shader.TileMode.REPEAT);

        paint.setShader(gradient);

        // Integer division before the float conversion: a width of 101 and text width 40 give 50 -
        // 20 = 30.
        float startX = getMeasuredWidth() / 2 - textBounds.width() / 2;

        int centerY = getMeasuredHeight() / 2;
        // The baseline sits half the text-bounds height below the centre, which places the glyph
        // box roughly in the middle vertically.
        canvas.drawText(text, startX, centerY + textBounds.height() / 2, paint);
    }

}
