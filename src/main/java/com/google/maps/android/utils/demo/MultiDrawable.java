/*
 * Composes several drawables into one picture. draw works out a part rectangle for each drawable
 * from the layout rule, moves it into the bounds, clips to it and shifts the canvas so that the
 * drawable's own bounds are centred there. setAlpha and setColorFilter pass straight to every
 * listed drawable.
 */
package com.google.maps.android.utils.demo;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Draws up to four drawables side by side within its bounds: one fills them, two share them in
 * halves, three take a left half and two right quarters, four take a quarter each. Each drawable
 * keeps its own bounds and is centred in its part, cropped to it.
 */
public class MultiDrawable extends Drawable {
    private final List<Drawable> mDrawables;

    public MultiDrawable(List<Drawable> drawables) {
        mDrawables = drawables;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawables past the fourth are never drawn, yet setAlpha and setColorFilter still reach
        // them; an empty list draws nothing.
        int n = Math.min(4, mDrawables.size());
        Rect b = getBounds();
        int w = b.width(), h = b.height();
        for (int i = 0; i < n; i++) {
            Rect part;
            if (n == 1) {
                part = new Rect(0, 0, w, h);
            } else if (n == 2 || (n == 3 && i == 0)) {
                // With w = 100, two drawables get 0 to 50 and 50 to 100; with three, the first
                // alone takes 0 to 50 over the full height.
                part = new Rect(i * w / 2, 0, (i + 1) * w / 2, h);
            } else {
                // For three drawables, i = 1 and 2 map to cells 1 and 3, the two right quarters;
                // for four, cells 0 to 3 run top-left, top-right, bottom-left, bottom-right.
                int cell = n == 3 ? 2 * i - 1 : i;
                // The column is cell % 2 and the row is cell / 2: with w = 100 and h = 80, cell 3
                // gives (50, 40, 100, 80).
                part = new Rect(cell % 2 * w / 2, cell / 2 * h / 2, (cell % 2 + 1) * w / 2, (cell / 2 + 1) * h / 2);
            }
            part.offset(b.left, b.top);
            Drawable d = mDrawables.get(i);
            // save and restore keep this drawable's clip and translation from carrying over to the
            // next one.
            canvas.save();
            canvas.clipRect(part);
            canvas.translate(part.centerX() - d.getBounds().centerX(), part.centerY() - d.getBounds().centerY());
            d.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        for (Drawable d : mDrawables) {
            d.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Drawable d : mDrawables) {
            d.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
