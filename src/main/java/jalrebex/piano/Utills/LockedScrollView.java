package jalrebex.piano.Utills;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller whose drag can be blocked. setScrollingDisabled clears mScrollable, and
 * nothing shown sets it back.
 */
public class LockedScrollView extends HorizontalScrollView
{
    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private boolean mScrollable = true;


    public LockedScrollView(Context context) {
        super(context);
    }

    public LockedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollingDisabled() {
        mScrollable = false;
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When locked, only ACTION_DOWN is refused. Returning false there means this view gets no
        // later events of that gesture, so the whole drag is dropped.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // if we can scroll pass the event to the superclass
                return mScrollable ? super.onTouchEvent(ev) : false;
            default:
                return super.onTouchEvent(ev);
        }
    }

    // Never intercept touch events from child views
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

            return false;

    }
}
