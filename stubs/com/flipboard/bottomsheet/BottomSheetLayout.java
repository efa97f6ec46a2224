// Stand-in for com.flipboard:bottomsheet, which is not served here.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

/** Wraps the screen's content (its first child) and shows one sheet view at the bottom. */
public class BottomSheetLayout extends FrameLayout {
    public enum State { HIDDEN, PEEKED, EXPANDED }

    public interface OnSheetStateChangeListener { void onSheetStateChanged(State state); }

    private View sheetView;
    private State state = State.HIDDEN;
    private float peekTranslation;
    private OnSheetStateChangeListener stateListener;
    private final List<OnSheetDismissedListener> dismissedListeners = new ArrayList<>();

    public BottomSheetLayout(Context context) { super(context); }

    public BottomSheetLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Attaches sheetView at the bottom in place of any sheet already showing; state PEEKED. */
    public void showWithSheetView(View sheetView) {
        // Here a sheet that is already showing is removed, and the new one is PEEKED at once with
        // no animation, whereas the library animates the sheet in.
        if (this.sheetView != null) removeView(this.sheetView);
        ViewGroup.LayoutParams p = sheetView.getLayoutParams();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                p != null ? p.height : LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        this.sheetView = sheetView;
        addView(sheetView, lp);
        setState(State.PEEKED);
    }

    public void setPeekSheetTranslation(float translation) {
        peekTranslation = translation;
        applyTranslation();
    }

    public void setOnSheetStateChangeListener(OnSheetStateChangeListener listener) { stateListener = listener; }

    public boolean isSheetShowing() { return sheetView != null; }

    public void addOnSheetDismissedListener(OnSheetDismissedListener listener) { dismissedListeners.add(listener); }

    public void dismissSheet() {
        if (sheetView == null) return;
        removeView(sheetView);
        sheetView = null;
        setState(State.HIDDEN);
        // Here the listeners run at once, whereas the library calls them when its dismiss
        // animation ends.
        for (OnSheetDismissedListener l : new ArrayList<>(dismissedListeners)) l.onDismissed(this);
    }

    private void setState(State s) {
        state = s;
        applyTranslation();
        if (stateListener != null) stateListener.onSheetStateChanged(s);
    }

    private void applyTranslation() {
        if (sheetView != null && state == State.PEEKED)
            sheetView.setTranslationY(Math.max(0f, sheetView.getHeight() - peekTranslation));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyTranslation();
    }

    /** A touch above the sheet while it shows dismisses it. */
    private boolean outsideSheet(MotionEvent ev) {
        return sheetView != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && ev.getY() < sheetView.getTop() + sheetView.getTranslationY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return outsideSheet(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (outsideSheet(ev)) { dismissSheet(); return true; }
        return super.onTouchEvent(ev);
    }
}
