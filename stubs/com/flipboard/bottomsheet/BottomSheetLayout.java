package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Replacement for the outside BottomSheetLayout, which no registry serves: it holds the screen's
 * content and shows one sheet view over its bottom; a touch above the sheet or dismissSheet()
 * takes the sheet away.
 */
public class BottomSheetLayout extends FrameLayout {

    public interface OnSheetDismissedListener {
        void onDismissed(BottomSheetLayout bottomSheetLayout);
    }

    private View sheetView;
    private OnSheetDismissedListener onSheetDismissedListener;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWithSheetView(View sheetView, OnSheetDismissedListener listener) {
        this.sheetView = sheetView;
        onSheetDismissedListener = listener;
        // Clickable, so touches on the sheet don't reach the content under it.
        sheetView.setClickable(true);
        addView(sheetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void dismissSheet() {
        if (sheetView == null) {
            return;
        }
        removeView(sheetView);
        sheetView = null;
        onSheetDismissedListener.onDismissed(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (sheetView != null && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getY() < sheetView.getTop()) {
            dismissSheet();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
