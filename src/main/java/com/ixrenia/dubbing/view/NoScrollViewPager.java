/*
 * Lets callers turn off finger paging on a ViewPager by refusing touch events at both the
 * intercept and the handling stage while the flag is false. Page changes made in code don't pass
 * through these methods.
 */
package com.ixrenia.dubbing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off; setCurrentItem still moves it.
 */
public class NoScrollViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits, so while paging is off the event is reported as unhandled and the
        // ViewPager never sees it.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here also lets child views keep receiving touches while paging is off.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
