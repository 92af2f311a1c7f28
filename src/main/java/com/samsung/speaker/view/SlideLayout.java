/*
 * Hosts a horizontally swipeable row: the first child is the content and fills the layout's width,
 * and every later child is laid out beyond the right edge as a menu. Dragging left scrolls the
 * whole view to reveal the menu, and dragging right hides it again. On release the row snaps fully
 * open or fully closed at the half-menu point, and the open/close listener is told which.
 * dispatchTouchEvent, the measure pass (which sets menuWidth) and setOpen all share distanceX, the
 * scroll offset, so any code that scrolls must keep it in step.
 */
package com.samsung.speaker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.king.bluetooth.utils.LogUtil;

public class SlideLayout extends ViewGroup {

    /**
     * startX and startY hold the ACTION_DOWN position. Both slop tests measure from this point,
     * not from the previous move.
     */
    private float startX;
    private float startY;
    /**
     * lastX is the x of the previous event, so each move scrolls by the difference from that event
     * alone.
     */
    private float lastX;
    /**
     * Field initializers run after the super constructor returns, so getContext() already returns
     * the view's context here.
     */
    private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    /**
     * distanceX tracks the scroll offset set by every scrollTo and scrollBy. The drag code keeps
     * it within 0..menuWidth, where 0 means closed and menuWidth means fully open.
     */
    private int distanceX;
    private boolean isOpen;
    /**
     * mIsMoving is set once a horizontal drag is recognised and stays set until UP or CANCEL.
     * Later moves therefore skip the slop tests even if the finger drifts vertically, and the flag
     * also suppresses the click on UP.
     */
    private boolean mIsMoving = false;
    /**
     * menuWidth is the sum of the measured widths of every child after the first. It is rebuilt on
     * each measure pass.
     */
    private int menuWidth;
    private OnSlideLayoutOpenListerner onSlideLayoutOpenListerner;
    private OnSlideLayoutClickListerner onSlideLayoutClickListerner;

    public SlideLayout(Context context) {
        super(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets the measured width from widthMeasureSpec, and the loop reads it
        // back through getMeasuredWidth.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        int width = 0;

        // Resetting menuWidth stops repeated measure passes from adding the menu widths again.
        menuWidth = 0;

        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
            if (index == 0) {
                // The layout keeps its own width, so menu children add only to menuWidth and never
                // to the measured width. With no children, width and height both stay 0.
                width = getMeasuredWidth();
            } else {
                menuWidth += child.getMeasuredWidth();
            }
        }

        // The height is that of the tallest child; padding is not added.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        int startLeft = 0;
        // After this subtraction, right is the layout's own width, which is the x where the first
        // menu child starts, just past the visible area.
        right -= left;

        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (index == 0) {// 第一个内容
                child.layout(startLeft, getPaddingTop(), startLeft + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            } else {// 第二个菜单
                child.layout(right, getPaddingTop(), right + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
                // The next menu child starts where this one ends. For example, a width of 1080 and
                // menus 150 and 200 wide gives 1080..1230 and 1230..1430, with menuWidth 350.
                right += child.getMeasuredWidth();
            }
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        // The row jumps straight to the target offset with no animation and no listener call.
        // distanceX is synced so a later drag continues from the new offset.
        this.isOpen = isOpen;
        if (isOpen) {
            scrollTo(menuWidth, 0);
            distanceX = menuWidth;
        } else {
            scrollTo(0, 0);
            distanceX = 0;
        }
    }

    /**
     * 监听
     * @param onSlideLayoutClickListerner
     */
    public void setOnSlideLayoutClickListerner(OnSlideLayoutClickListerner onSlideLayoutClickListerner) {
        this.onSlideLayoutClickListerner = onSlideLayoutClickListerner;
    }

    public void setOnSlideLayoutOpenListerner(OnSlideLayoutOpenListerner onSlideLayoutOpenListerner) {
        this.onSlideLayoutOpenListerner = onSlideLayoutOpenListerner;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // 默认允许父布局拦截事件
        getParent().requestDisallowInterceptTouchEvent(false);

        // The gesture is tracked in dispatchTouchEvent so the row sees events even when a child
        // consumes them. super is still called at the end, so children receive every event.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.i("TAG55", "MotionEvent.ACTION_DOWN");
                startX = ev.getX();
                startY = ev.getY();
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:

                // Until a drag is recognised, a finger still inside the slop square around the
                // down point leaves the parent free to intercept.
                if (!mIsMoving && fingerNotMove(ev, startX, startY)) {

                    getParent().requestDisallowInterceptTouchEvent(false);

                } else {
                    // If neither test holds, for example a vertical move past the slop, nothing
                    // scrolls and the parent keeps the right to intercept.
                    if (mIsMoving || fingerLeftAndRightMove(ev, startX, startY)) {
                        mIsMoving = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // 手指左移,滚动布局,视图坐标发生了变化
                        if (lastX > ev.getX()) {
                            // 累计距离达到菜单宽度后就不能再滚动了
                            if (distanceX < menuWidth) {
                                // Here lastX > x, so tmpDis is positive. With menuWidth 200 and
                                // distanceX 150, a move of 80 gives 230, which is not below 200,
                                // so the row clamps to 200.
                                int tmpDis = (int) (lastX - ev.getX());
                                if (distanceX + tmpDis < menuWidth) {
                                    scrollBy(tmpDis, 0);
                                    distanceX += tmpDis;
                                } else {
                                    scrollTo(menuWidth, 0);
                                    distanceX = menuWidth;
                                }
                            }
                        } else {
                            // 距离大于0才能滚动,说明菜单可以向右滚动了
                            if (distanceX > 0) {
                                // tmpDis is negative, or 0 when x is unchanged. With distanceX 50
                                // and a move right of 70, distanceX becomes -20 and the row clamps
                                // to 0.
                                int tmpDis = (int) (lastX - ev.getX());
                                distanceX += tmpDis;
                                if (distanceX > 0) {
                                    scrollBy(tmpDis, 0);
                                } else {
                                    scrollTo(0, 0);
                                    distanceX = 0;
                                }
                            }
                        }
                    }
                }
                // lastX is updated on every move, including moves that scrolled nothing, so the
                // next delta starts from this event.
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // menuWidth / 2 uses integer division. With menuWidth 200, a distanceX of 101
                // opens the row and 100 closes it.
                if (distanceX > menuWidth / 2) {
                    scrollTo(menuWidth, 0);
                    distanceX = menuWidth;
                    isOpen = true;
                    if (onSlideLayoutOpenListerner != null) {
                        onSlideLayoutOpenListerner.onOpen(this);
                    }
                } else {
                    scrollTo(0, 0);
                    distanceX = 0;
                    isOpen = false;
                    if (onSlideLayoutOpenListerner != null) {
                        onSlideLayoutOpenListerner.onClose(this);
                    }
                    // A click fires only on this closing branch and only without a drag. A tap on
                    // a closed row reports onClose and then onClick, while a tap on an open row
                    // keeps it open with no click.
                    if (onSlideLayoutClickListerner != null) {
                        if (!mIsMoving) {
                            onSlideLayoutClickListerner.onClick(this);
                        }
                    }
                }
                mIsMoving = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // the parent took the gesture over: settle open or closed as on lifting, with no click
                setOpen(distanceX > menuWidth / 2);
                // Clearing the flag makes the next gesture pass the slop tests again.
                mIsMoving = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when both the x and y offsets from the down point lie strictly inside the slop,
     * in either direction.
     */
    private boolean fingerNotMove(MotionEvent ev, final float xDown, final float yDown) {
        return xDown - ev.getX() < mTouchSlop && xDown - ev.getX() > -mTouchSlop
                && yDown - ev.getY() < mTouchSlop && yDown - ev.getY() > -mTouchSlop;
    }

    /**
     * Returns true when the x offset passes the slop in either direction while the y offset stays
     * strictly inside it.
     */
    private boolean fingerLeftAndRightMove(MotionEvent ev, final float xDown, final float yDown) {
        return (ev.getX() - xDown > mTouchSlop || ev.getX() - xDown < -mTouchSlop)
                && ev.getY() - yDown < mTouchSlop && ev.getY() - yDown > -mTouchSlop;
    }

    public interface OnSlideLayoutOpenListerner {
        void onOpen(View view);
        void onClose(View view);
    }

    public interface OnSlideLayoutClickListerner {
        void onClick(View view);
    }
}
