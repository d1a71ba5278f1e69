/*
 * Implements a drag-to-unlock control. A center handle child is dragged with ViewDragHelper toward
 * target balls placed by BallFactory, and some of those balls show icons of apps chosen in shared
 * preferences. On the first draw the view reads which of the top, left and bottom slots have an
 * app, scales each icon to half a ball width, and nulls the empty slots in two parallel lists.
 * Touching the handle starts a thread that reveals the balls one by one. On release the handle
 * either snaps onto the nearest ball or returns home, and when settling stops close to a ball the
 * listener's onChoose receives that ball.
 */
package cn.zalvovo.screenlocker.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.zalvovo.screenlocker.R;
import cn.zalvovo.screenlocker.bean.Ball;
import cn.zalvovo.screenlocker.bean.BallFactory;
import cn.zalvovo.screenlocker.listener.UnlockerListener;
import cn.zalvovo.screenlocker.utils.APPIconUtil;
import cn.zalvovo.screenlocker.utils.SharedPreferencesUtil;

import java.util.List;

public class UnlockView extends FrameLayout {

    /**
     * Half the width difference between the handle and the ball bitmap; it offsets drag bounds and
     * snap targets so centers line up. Because it is static, the most recently laid-out instance
     * sets it.
     */
    public static int sDifference = 0;

    /**
     * Target balls used for hit testing and the background circles. mListBall holds icon balls at
     * the same indices, and both lists must stay aligned.
     */
    private List<Ball> mBallList;
    private ImageView mCenter;
    private ViewDragHelper mDragHelper;
    private int mInitLeft;
    private int mInitTop;
    private int mBallWidth;
    private UnlockerListener mUnlockListener;
    private List<Ball> mListBall;
    /**
     * Distance from the handle's right edge to the left padding, used as the scale for the snap
     * ratio in onViewReleased.
     */
    private int mDefaultDistance;
    private int mMinToggleDistance;
    /**
     * How many balls dispatchDraw currently shows, from 0 up to 4.
     */
    private int mIcoCount;
    private Bitmap mIconBitmap;
    private int mIconDifference;
    private Bitmap mNewbm;
    /**
     * Set by CheckIcon, so the preferences are read and icons built only on the first draw.
     */
    private boolean isChecked;
    private Drawable iconBottom;
    private Drawable iconLeft;
    private Drawable iconTop;

    public UnlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnlockView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mCenter = (ImageView) findViewById(R.id.mCenterView);
        mDragHelper = ViewDragHelper.create(this, 1.0f, mDragCallback);
        // 20 dp converted to pixels; at density 2.0 this is 40 px.
        mMinToggleDistance = dip2px(getContext(), 20);

    }

    private int dip2px(Context context, int dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, for example 20 dp at density
        // 1.5 gives 30.5, which becomes 30.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The ball size comes from the btn_2 bitmap, decoded again on every layout pass.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.btn_2);
        mBallWidth = bitmap.getWidth();

        // For example, a 120 px handle and an 80 px ball give (120 - 80) / 2 = 20.
        sDifference = (mCenter.getWidth() - bitmap.getWidth()) / 2;

        if (mCenter != null) {
            mInitLeft = mCenter.getLeft();
            mInitTop = mCenter.getTop();

            mDefaultDistance = mCenter.getLeft() + mCenter.getWidth() - getPaddingLeft();

            // Balls are created only once, so slots nulled by dispatchDraw stay null on later
            // layouts. Layout runs before the first draw, which dispatchDraw relies on when it
            // reads mBallList.
            if (null == mBallList) {
                mBallList = BallFactory.createBalls(this, mCenter, mInitLeft, mInitTop);
            }

        }
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation started by smoothSlideTo and keeps scheduling frames until
        // it ends.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!isChecked) {
            CheckIcon();
            // 初始化圆球
            if (mListBall == null) {
                mListBall = BallFactory.createBalls(this, mCenter, mInitLeft, mInitTop);
            }
            // The scaled icon is centered on its target: an 80 px ball with a 40 px icon gives an
            // offset of 20 on both axes.
            if (iconTop != null) {
                mIconBitmap = ((BitmapDrawable) iconTop).getBitmap();
                getNewBitMap(mIconBitmap);
                mIconDifference = (mBallWidth - mNewbm.getWidth()) / 2;

                mListBall.get(1).setBallWidth(mNewbm.getWidth());
                mListBall.get(1).setBallDifference(mIconDifference);
                mListBall.get(1).setLeft(mBallList.get(1).getLeft() + mIconDifference);
                mListBall.get(1).setTop (mBallList.get(1).getTop() + mIconDifference);
                mListBall.get(1).setDrawable(new BitmapDrawable(mNewbm));
                // Marks the target ball of a filled slot with the btn_3_2 resource.
                mBallList.get(1).setId(R.drawable.btn_3_2);
                mNewbm = null;
                mIconBitmap = null;

            } else {
                mNewbm = null;
                mIconBitmap = null;
                // An unselected slot becomes null in both lists, which keeps the indices aligned.
                // Drawing and getTriggerBall skip null entries.
                mListBall.remove(1);
                mListBall.add(1, null);

                mBallList.remove(1);
                mBallList.add(1, null);
            }

            // Same steps as the top slot, for index 2 (left).
            if (iconLeft != null) {
                mIconBitmap = ((BitmapDrawable) iconLeft).getBitmap();
                getNewBitMap(mIconBitmap);
                mIconDifference = (mBallWidth - mNewbm.getWidth()) / 2;

                mListBall.get(2).setBallWidth(mNewbm.getWidth());
                mListBall.get(2).setBallDifference(mIconDifference);
                mListBall.get(2).setLeft(mBallList.get(2).getLeft() + mIconDifference);
                mListBall.get(2).setTop (mBallList.get(2).getTop() + mIconDifference);
                mListBall.get(2).setDrawable(new BitmapDrawable(mNewbm));
                mBallList.get(2).setId(R.drawable.btn_3_2);
                mNewbm = null;
                mIconBitmap = null;

            } else {
                mNewbm = null;
                mIconBitmap = null;
                mListBall.remove(2);
                mListBall.add(2, null);

                mBallList.remove(2);
                mBallList.add(2, null);
            }

            // Same steps for index 3 (bottom).
            if (iconBottom != null) {
                mIconBitmap = ((BitmapDrawable) iconBottom).getBitmap();
                getNewBitMap(mIconBitmap);
                mIconDifference = (mBallWidth - mNewbm.getWidth()) / 2;

                mListBall.get(3).setBallWidth(mNewbm.getWidth());
                mListBall.get(3).setBallDifference(mIconDifference);
                mListBall.get(3).setLeft(mBallList.get(3).getLeft() + mIconDifference);
                mListBall.get(3).setTop (mBallList.get(3).getTop() + mIconDifference);
                mListBall.get(3).setDrawable(new BitmapDrawable(mNewbm));
                mBallList.get(3).setId(R.drawable.btn_3_2);
                mNewbm = null;
                mIconBitmap = null;

            } else {
                mNewbm = null;
                mIconBitmap = null;
                mListBall.remove(3);
                mListBall.add(3, null);

                mBallList.remove(3);
                mBallList.add(3, null);
            }
        }


        // AnimationThread raises mIcoCount from 0 to 4, so balls appear one by one 200 ms apart
        // after the handle is touched. Both lists must hold at least four entries.
        for (int i = 0; i < mIcoCount ; i++) {
            Ball ball = mBallList.get(i);
            if (ball != null) {
                // Width and offset are reapplied on every frame, so a ball always uses the latest
                // layout values.
                ball.setBallWidth(mBallWidth);
                ball.setBallDifference(sDifference);
                ball.draw(getContext(), canvas);
                Ball iconBall =  mListBall.get(i);

                if (iconBall != null)
                iconBall.draw(getContext(), canvas);
            }
        }

        // Drawing the children last places the handle above the balls.
        super.dispatchDraw(canvas);
    }

    /**
     * Scales the icon to a square of half the ball width, whatever its aspect ratio. For example,
     * a 96 px icon with an 80 px ball is scaled by 40/96 ≈ 0.42. The result goes into mNewbm,
     * which callers read and then clear.
     */
    private void getNewBitMap(Bitmap IconBitmap) {
        // 得到图片的宽，高
        int width     = IconBitmap.getWidth();
        int height    = IconBitmap.getHeight();
        // 设置想要的大小
        int newWidth  = mBallWidth / 2;
        int newHeight = mBallWidth / 2;
        // 计算缩放比例
        float scaleWidth  = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        mNewbm = Bitmap.createBitmap(IconBitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * A slot's icon stays null unless its preference flag is true. dispatchDraw casts each
     * non-null icon to BitmapDrawable, so getAppIcon must return that type.
     */
    private void CheckIcon() {
        //判断是否有软件
        iconTop = null;
        iconLeft = null;
        iconBottom = null;
        isChecked = true;
        APPIconUtil appIconUtil = new APPIconUtil(getContext());
        boolean isUpSelected = SharedPreferencesUtil.getBoolean(getContext(), "isappupseleted");
        if (isUpSelected) {
            String upPackage = SharedPreferencesUtil.getAppInfo(getContext(), "upapppackagename");
            iconTop = appIconUtil.getAppIcon(upPackage);
        }
        boolean isLeftSelected = SharedPreferencesUtil.getBoolean(getContext(), "isappletfseleted");
        if (isLeftSelected) {
            String leftPackage = SharedPreferencesUtil.getAppInfo(getContext(), "leftapppackagename");
            iconLeft = appIconUtil.getAppIcon(leftPackage);
        }
        boolean isDownSelected = SharedPreferencesUtil.getBoolean(getContext(), "isdownappseleted");
        if (isDownSelected) {
            String downPackage = SharedPreferencesUtil.getAppInfo(getContext(), "downapppackagename");
            iconBottom = appIconUtil.getAppIcon(downPackage);
        }
    }

    private ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {

            // Lets the handle overhang the padding by sDifference: with a width of 600, an 80 px
            // ball, no padding and an offset of 20, left is clamped to the range -20 to 500.
            if (child == mCenter) {
                final int leftBound = getPaddingLeft() - sDifference;
                final int rightBound = getWidth() - mBallWidth - getPaddingRight() - sDifference;

                return Math.min(Math.max(left, leftBound), rightBound);
            }
            return dx;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {

            if (child == mCenter) {
                final int topBound = getPaddingTop() - sDifference;
                // Same clamp vertically, using the height and the top and bottom padding.
                final int bottomBound = getHeight() - mBallWidth - getPaddingBottom() - sDifference;

                return Math.min(Math.max(top, topBound), bottomBound);
            }
            return dy;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            switch (state) {
                case ViewDragHelper.STATE_IDLE:

                    // Runs when settling ends. onChoose fires only if the handle stopped within
                    // mMinToggleDistance of the nearest ball.
                    Ball ball = getTriggerBall();
                    if (ball != null) {
                        int distance = getDistance(ball.getLeft(), ball.getTop(), mCenter.getLeft(),
                                mCenter.getTop());
                        if (distance < mMinToggleDistance) {
                            // 触发了
                            if (mUnlockListener != null) {
                                mUnlockListener.onChoose(ball);
                            }
                        }
                    }

                    break;
            }

        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Snaps when the ratio exceeds 0.8, that is, when the distance to the nearest ball is
            // under 20% or over 180% of mDefaultDistance. For example, with mDefaultDistance = 300
            // and a distance of 40, the ratio is 260/300 ≈ 0.87 and the handle snaps; with a
            // distance of 100 the ratio is about 0.67 and it returns home.
            Ball ball = getTriggerBall();
            if (ball != null) {
                int distance = getDistance(ball.getLeft(), ball.getTop(), releasedChild.getLeft(),
                        releasedChild.getTop());
                final float ratio = (float) Math.abs(mDefaultDistance - distance)
                / mDefaultDistance;
                if (ratio > 0.8f) {
                    // All four ball IDs snap the same way; subtracting sDifference aligns the
                    // handle's center with the ball's center.
                    switch (ball.getBallId()) {
                        case 1:
                            smoothSlideTo(ball.getLeft() - sDifference, ball.getTop() - sDifference);
                            mCenter.setImageResource(R.drawable.btn_1_3);
                            break;
                        case 2:
                            smoothSlideTo(ball.getLeft() - sDifference, ball.getTop() - sDifference);
                            mCenter.setImageResource(R.drawable.btn_1_3);
                            break;
                        case 3:
                            smoothSlideTo(ball.getLeft() - sDifference, ball.getTop() - sDifference);
                            mCenter.setImageResource(R.drawable.btn_1_3);
                            break;
                        case 4:
                            smoothSlideTo(ball.getLeft() - sDifference, ball.getTop() - sDifference);
                            mCenter.setImageResource(R.drawable.btn_1_3);
                            break;

                    }

                } else {
                    smoothSlideTo(mInitLeft, mInitTop);
                    mCenter.setImageResource(R.drawable.btn_1);
                }
            } else {
                // With no non-null ball, the handle always goes back to its start and its normal
                // image.
                smoothSlideTo(mInitLeft, mInitTop);
                mCenter.setImageResource(R.drawable.btn_1);
            }

        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the handle can be dragged.
            return child == mCenter;
        }

    };

    /**
     * Returns the non-null ball whose center is closest to the handle's center, or null if every
     * slot is null. On a tie the earlier index wins, because the comparison is strict.
     */
    private Ball getTriggerBall() {
        int minDistance = Integer.MAX_VALUE;

        Ball minBall = null;

        for (Ball ball : mBallList) {
            if (ball != null) {
                int distance = getDistance(ball.getLeft(), ball.getTop(), mCenter.getLeft(),
                        mCenter.getTop());
                if (distance < minDistance) {
                    minDistance = distance;
                    minBall = ball;
                }
            }
        }
        return minBall;
    }

    /**
     * Euclidean distance between centers, truncated to an int. Ball centers use half of
     * mBallWidth, and the handle center uses half its width on both axes. For example, offsets of
     * (30, 40) give 50.
     */
    private int getDistance(int aLeft, int aTop, int bLeft, int bTop) {
        int halfWidth = mCenter.getWidth() / 2;
        Point pointA = new Point(mBallWidth / 2 + aLeft, mBallWidth / 2 + aTop);
        Point pointB = new Point(bLeft + halfWidth, bTop + halfWidth);
        return (int) Math.sqrt(Math.pow(Math.abs(pointA.x - pointB.x), 2) + Math.pow(Math.abs
                (pointA.y - pointB.y), 2));
    }

    public void setUnlockListener(UnlockerListener unlockerListener) {
        this.mUnlockListener = unlockerListener;
    }

    /**
     * Starts the settle; computeScroll then moves the handle frame by frame.
     */
    void smoothSlideTo(int left, int top) {
        if (mDragHelper.smoothSlideViewTo(mCenter, left, top)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void reset(Ball ball) {
        // Posting to mUiHandler runs the slide on the thread that built the view, so callers on
        // other threads can use this method.
        mUiHandler.post(new Runnable() {

            @Override
            public void run() {
                smoothSlideTo(mInitLeft, mInitTop);
                mCenter.setImageResource(R.drawable.btn_1);

            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        // A press on the handle switches it to its pressed image and starts the reveal thread.
        // mIcoCount only ever rises, so threads started by later presses stop at once.
        if (action == MotionEvent.ACTION_DOWN && mDragHelper.isViewUnder(mCenter, (int) ev.getX(), (int) ev.getY())) {
            mCenter.setImageResource(R.drawable.btn_1_2);
            AnimationThread animationThread  = new AnimationThread();
            animationThread.start();
            return true;
        } else if (action == MotionEvent.ACTION_DOWN && !mDragHelper.isViewUnder(mCenter, (int) ev.getX(), (int)
                ev.getY())) {
            // A press elsewhere cancels any drag and still takes the gesture, so onTouchEvent gets
            // the events that follow.
            mDragHelper.cancel();
            return true;
        } else if (action == MotionEvent.ACTION_MOVE && !mDragHelper.isViewUnder(mCenter, (int) ev.getX(), (int)
                ev.getY())) {
            // Moves off the handle are left to the children.
            return   false;
        } else if (action == MotionEvent.ACTION_MOVE && mDragHelper.isViewUnder(mCenter, (int) ev.getX(), (int)
                ev.getY())) {
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } else {
            return mDragHelper.shouldInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event goes to the drag helper first, so dragging and release keep working whatever
        // this method returns.
        mDragHelper.processTouchEvent(ev);
        int action = MotionEventCompat.getActionMasked(ev);


        if (action == MotionEvent.ACTION_DOWN && !mDragHelper.isViewUnder(mCenter, (int) ev.getX(), (int) ev.getY())) {
            mDragHelper.cancel();
            return false;
        }else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mDragHelper.isViewUnder(mCenter, (int) ev.getX
                (), (int) ev.getY())) {
            return false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mDragHelper.isViewUnder(mCenter, (int) ev.getX(),
                (int) ev.getY())) {
            return true;
        }
        else {
            return true;
        }
    }

    /**
     * Runs off the UI thread: it raises mIcoCount and sends a message to handler, because
     * invalidate must be called on the UI thread.
     */
    class AnimationThread  extends  Thread{
        @Override
        public void run() {

            while (mIcoCount < 4) { // 循环
                mIcoCount++;
                handler.sendEmptyMessage(1);// 通知handler刷新
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            super.run();

        }

    }

    private Handler mUiHandler = new Handler();
    /**
     * Any message triggers a redraw, which lets dispatchDraw pick up the new mIcoCount.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 根据Message刷新
            invalidate();// 更新View
        }

    };

}
