/*
 * Draws a tide gauge on a canvas: a filled bar from the bottom edge up to the current tide level,
 * four dashed threshold lines, a light trapezoid at the left edge of the plot, and numeric labels
 * for the thresholds, the maximum and the current level. The constructor fixes the sizes and
 * parses both strings once, so onDraw only reads the stored values. Every level is mapped to a
 * pixel height by scaleToView and then to a canvas y by flipY, using the h passed in rather than
 * the view's measured height.
 */
package com.solrefen.nantongforecast.gz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.View;

import com.solrefen.nantongforecast.gz.utils.AppUtil;

public class TideView extends View {

    private Context context;
    /**
     * tideMAx is the level that scaleToView maps to the top of the scale, and it is also the
     * divisor there, so a zero maximum gives infinite or NaN heights.
     */
    private float tideMAx, tideNow;
    private float lineB, lineR, lineY, lineO;
    private float top, zero;
    private float paddingLeft, mWidth, mHeight;

    public TideView(Context context, int w, int h, String tide_setting, String tide_current) {
        super(context);
        this.context = context;
        mWidth = w;
        mHeight = h;
        // All sizes pass through dp(), which hands them to AppUtil.dip2px with this view's
        // context; the sizes are dp values converted to pixels.
        top = dp(220);
        zero = dp(20);
        paddingLeft = dp(80);
        initTideData(tide_setting, tide_current);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        //画当前水位
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(0xff4581e8);
        p.setStyle(Paint.Style.FILL);
        // The rectangle runs from the current level's height down to the bottom edge of the view,
        // so a higher tideNow gives a taller bar.
        canvas.drawRect(paddingLeft, flipY(scaleToView(tideNow)),
                mWidth, flipY(0), p);



        //画线
        p.setColor(0xff0000ff);
        p.setAlpha(0xaa);
        // The dash effect stays on the paint for all four lines; reset() afterwards clears it, the
        // stroke width and the style, so the trapezoid is drawn solid and filled.
        PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5}, 1);
        p.setPathEffect(effects);
        p.setStrokeWidth(dp(1.5));
        p.setStyle(Paint.Style.STROKE);
        canvas.drawPath(drawPath(lineB), p);
        p.setColor(0xffff8800);
        canvas.drawPath(drawPath(lineO), p);
        p.setColor(0xffffff00);
        canvas.drawPath(drawPath(lineY), p);
        p.setColor(0xffff0000);
        canvas.drawPath(drawPath(lineR), p);
        p.reset();
        p.setAntiAlias(true);

        //画梯形
        p.setColor(0xccffffff);
        p.setStyle(Paint.Style.FILL);
        Path pathc = new Path();
        // The trapezoid is 20dp wide at the top and 40dp wide at the base, and it spans the full
        // scale height from 0 to top.
        pathc.moveTo(paddingLeft, flipY(0));
        pathc.lineTo(paddingLeft, flipY(top));
        pathc.lineTo(paddingLeft + dp(20), flipY(top));
        pathc.lineTo(paddingLeft + dp(40), flipY(0));
        pathc.close();
        canvas.drawPath(pathc, p);
        p.reset();
        p.setAntiAlias(true);

        //画文本
        float textLeft = paddingLeft - dp(40);
        p.setTextSize(dp(14));
        p.setColor(0xff0000ff);
        canvas.drawText("" + lineB, textLeft, flipY(scaleToView(lineB)), p);
        p.setColor(0xffff8800);
        canvas.drawText("" + lineO, textLeft, flipY(scaleToView(lineO)), p);
        p.setColor(0xffffff00);
        canvas.drawText("" + lineY, textLeft, flipY(scaleToView(lineY)), p);
        p.setColor(0xffff0000);
        canvas.drawText("" + lineR, textLeft, flipY(scaleToView(lineR)), p);

        p.setColor(0xffffffff);
        canvas.drawText("" + tideMAx, textLeft, flipY(top), p);
        p.setColor(0xffffffff);

        // The current-level label sits 60dp right of the plot's left edge and 12dp below the bar's
        // top edge, so it is drawn inside the filled bar.
        canvas.drawText("当前：" + tideNow, paddingLeft + dp(60), flipY(scaleToView(tideNow)) + dp(12), p);
    }

    /**
     * tide_setting holds four comma-separated thresholds, then "|", then the maximum, e.g.
     * "3.5,4,4.5,5|6". The order is blue, yellow, orange, red. A missing part throws
     * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
     */
    private void initTideData(String tide_setting, String tide_current) {
        String[] s = tide_setting.split("\\|");
        tideMAx = Float.valueOf(s[1]);
        String[] s2 = s[0].split(",");
        lineB = Float.valueOf(s2[0]);
        lineY = Float.valueOf(s2[1]);
        lineO = Float.valueOf(s2[2]);
        lineR = Float.valueOf(s2[3]);
        tideNow = Float.valueOf(tide_current);
    }

    private Path drawPath(float h) {
        Path p = new Path();
        p.moveTo(paddingLeft, flipY(scaleToView(h)));
        p.lineTo(mWidth, flipY(scaleToView(h)));
        return p;
    }

    private float scaleToView(float h) {
        // The level is scaled linearly between zero and top, and then zero is added again. With
        // top=220dp and zero=20dp, h=tideMAx gives r=220 and returns 240; h=0 gives r=20 and
        // returns 40. A negative r, which needs a negative h when tideMAx is positive, returns
        // zero/2.
        float r = (top - zero) * (h / tideMAx) + zero;
        if (r < 0) {
            return zero / 2;
        } else {
            return r + zero;
        }
    }

    /**
     * Canvas y grows downward, so subtracting from mHeight turns a height measured up from the
     * bottom edge into a canvas y.
     */
    private float flipY(float y) {
        return mHeight - y;
    }

    private float dp(double dp) {
        return AppUtil.dip2px(context, dp);
    }
}
