// Small stand-in for outside code that cannot be had here (the WheelView library), written from
// its callers. It does not spin; it draws the adapter's items round a circle and a tap selects one.
//
// Geometry (float arithmetic): w = getWidth(), h = getHeight(), m = min(w, h), item size
// s = m / 4, ring radius R = (m - s) / 2; item i of n has its centre at
// (w/2 + R*sin(2*PI*i/n), h/2 - R*cos(2*PI*i/n)), so item 0 is at the top, then clockwise.
// Each item is drawn in an s x s box round its centre (the selected one 1.2 times larger).
// A tap (ACTION_UP) selects the item whose centre is nearest the touch point and within s/2 of
// it, and calls the listener with (this, its drawable, its index). Nothing is selected at first.
package com.lukedeighton.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lukedeighton.wheelview.adapter.WheelAdapter;

public class WheelView extends View {
    public interface OnWheelItemSelectListener {
        void onWheelItemSelected(WheelView parent, Drawable itemDrawable, int position);
    }

    private WheelAdapter adapter;
    private OnWheelItemSelectListener listener;
    private int selected = -1;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        selected = -1;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private float itemSize() {
        return Math.min(getWidth(), getHeight()) / 4f;
    }

    private float centreX(int i, int n) {
        float s = itemSize();
        float r = (Math.min(getWidth(), getHeight()) - s) / 2f;
        return getWidth() / 2f + r * (float) Math.sin(2 * Math.PI * i / n);
    }

    private float centreY(int i, int n) {
        float s = itemSize();
        float r = (Math.min(getWidth(), getHeight()) - s) / 2f;
        return getHeight() / 2f - r * (float) Math.cos(2 * Math.PI * i / n);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = count();
        for (int i = 0; i < n; i++) {
            Drawable d = adapter.getDrawable(i);
            if (d == null) {
                continue;
            }
            float half = itemSize() / 2f * (i == selected ? 1.2f : 1f);
            float x = centreX(i, n);
            float y = centreY(i, n);
            d.setBounds(Math.round(x - half), Math.round(y - half), Math.round(x + half), Math.round(y + half));
            d.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        performClick();
        int n = count();
        float limit = itemSize() / 2f;
        int found = -1;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            double d = Math.hypot(event.getX() - centreX(i, n), event.getY() - centreY(i, n));
            if (d <= limit && d < best) {
                best = d;
                found = i;
            }
        }
        if (found >= 0) {
            selected = found;
            invalidate();
            if (listener != null) {
                listener.onWheelItemSelected(this, adapter.getDrawable(found), found);
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
