/*
 * Stand-in for the sliding-layer widget (the served artifact of that name has none of these
 * members): a layout that opens (shows its content) and closes (hides it); it starts closed.
 */
package com.wunderlist.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {
    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** Whether the layer is open. */
    public boolean a() {
        return getVisibility() == VISIBLE;
    }

    /** Opens the layer. */
    public void a(boolean smoothAnim) {
        setVisibility(VISIBLE);
    }

    /** Closes the layer. */
    public void b(boolean smoothAnim) {
        setVisibility(GONE);
    }
}
