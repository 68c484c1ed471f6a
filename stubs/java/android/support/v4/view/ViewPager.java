// Stand-in for the support library's ViewPager: shows one page of its adapter at a time, swiped
// left and right, keeping the pages beside the current one made.
package android.support.v4.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {
    private final SparseArray<Object> items = new SparseArray<>();
    private PagerAdapter adapter;
    private int current;
    private OnPageChangeListener listener;
    private PageTransformer transformer;
    private ValueAnimator animator;
    private float downX;
    private int downScroll;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub dereferences the adapter at once, so null throws here, while the library's
     * ViewPager accepts a null adapter.
     */
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.pager = this;
        current = 0;
        populate();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /** Shows the page, sliding to it when smooth. */
    public void setCurrentItem(int item, boolean smooth) {
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        if (changed && listener != null) {
            listener.onPageSelected(item);
        }
        if (animator != null) {
            animator.cancel();
        }
        int target = current * getWidth();
        if (smooth) {
            animator = ValueAnimator.ofInt(getScrollX(), target);
            animator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
            animator.start();
        } else {
            scrollTo(target, 0);
        }
    }

    /** Sets the transformer told of each page's place as the pager scrolls. */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        // The reverseDrawingOrder flag is ignored here, whereas the library's ViewPager uses it to
        // reverse the drawing order of its pages.
        this.transformer = transformer;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only POSITION_NONE is acted on here, whereas the library's ViewPager also moves pages whose
     * reported position changed.
     */
    void dataChanged() {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (adapter.getItemPosition(items.valueAt(i)) == PagerAdapter.POSITION_NONE) {
                adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
                items.removeAt(i);
            }
        }
        setCurrentItem(current, false);
    }

    /** Keeps the current page and its neighbours made, and drops the others. */
    private void populate() {
        int count = adapter.getCount();
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (Math.abs(position - current) > 1 || position >= count) {
                adapter.destroyItem(this, position, items.valueAt(i));
                items.removeAt(i);
            }
        }
        for (int position = Math.max(0, current - 1); position <= Math.min(count - 1, current + 1); position++) {
            if (items.get(position) == null) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        requestLayout();
    }

    private int positionOf(View child) {
        for (int i = 0; i < items.size(); i++) {
            if (adapter.isViewFromObject(child, items.valueAt(i))) {
                return items.keyAt(i);
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            int left = positionOf(getChildAt(i)) * width;
            getChildAt(i).layout(left, 0, left + width, b - t);
        }
        if (animator == null || !animator.isRunning()) {
            scrollTo(current * width, 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getWidth();
        if (width == 0) {
            return;
        }
        if (listener != null) {
            listener.onPageScrolled(l / width, (l % width) / (float) width, l % width);
        }
        for (int i = 0; transformer != null && i < getChildCount(); i++) {
            transformer.transformPage(getChildAt(i), (getChildAt(i).getLeft() - l) / (float) width);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downScroll = getScrollX();
                if (listener != null) {
                    listener.onPageScrollStateChanged(1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int max = Math.max(0, adapter.getCount() - 1) * width;
                scrollTo(Math.max(0, Math.min(max, downScroll + (int) (downX - event.getX()))), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release this stub picks the page only from a drag past 0.3 of a page, without
                // fling velocity, and reports state 0 while the slide still runs, where the
                // library reports settling first.
                float moved = (getScrollX() - current * width) / (float) width;
                setCurrentItem(current + (moved > 0.3f ? 1 : moved < -0.3f ? -1 : 0), true);
                if (listener != null) {
                    listener.onPageScrollStateChanged(0);
                }
                break;
        }
        return adapter != null;
    }

    /** Told of the page selected, the pager's scrolling and its scroll state. */
    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    /** Page transformer: told of each page's place, 0 in view, -1 one page to the left. */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
