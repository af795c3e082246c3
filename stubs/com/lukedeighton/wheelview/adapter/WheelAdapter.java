// Small stand-in for outside code that cannot be had here (the WheelView library), written from
// its callers.
package com.lukedeighton.wheelview.adapter;

import android.graphics.drawable.Drawable;

public interface WheelAdapter {
    Drawable getDrawable(int position);

    int getCount();
}
