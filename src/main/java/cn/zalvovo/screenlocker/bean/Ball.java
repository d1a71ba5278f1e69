package cn.zalvovo.screenlocker.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * One target ball of the unlock view: its id (1 unlocks, 2 to 4 are the app slots), its place
 * and size, and what it shows: a drawable when one is set, else its drawable resource.
 */
public class Ball {

    private int mDrawableId;
    private int mBallId;
    private int mLeft;
    private int mTop;
    private int mBallWidth;
    private int mBallDifference;
    private Drawable mDrawable;

    public Ball(int drawableId) {
        mDrawableId = drawableId;
    }

    /** Sets the drawable resource shown. */
    public void setId(int drawableId) {
        mDrawableId = drawableId;
    }

    public int getBallId() {
        return mBallId;
    }

    public void setBallId(int ballId) {
        mBallId = ballId;
    }

    public int getLeft() {
        return mLeft;
    }

    public void setLeft(int left) {
        mLeft = left;
    }

    public int getTop() {
        return mTop;
    }

    public void setTop(int top) {
        mTop = top;
    }

    public void setBallWidth(int ballWidth) {
        mBallWidth = ballWidth;
    }

    public void setBallDifference(int ballDifference) {
        mBallDifference = ballDifference;
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    /**
     * Draws the ball as a square ballWidth wide at left/top.
     */
    public void draw(Context context, Canvas canvas) {
        Drawable drawable = mDrawable != null ? mDrawable
                : context.getResources().getDrawable(mDrawableId);
        drawable.setBounds(mLeft, mTop, mLeft + mBallWidth, mTop + mBallWidth);
        drawable.draw(canvas);
    }
}
