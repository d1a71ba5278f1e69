/*
 * Places four Balls around a central child view inside its parent. Left and right balls share the
 * child's top, and top and bottom balls share the child's left. The right and bottom balls sit at
 * the parent's far edges, and every offset is adjusted by UnlockView.sDifference. The list comes
 * back ordered by ball id 1 to 4.
 */
package cn.zalvovo.screenlocker.bean;

import android.view.View;

import cn.zalvovo.screenlocker.R;
import cn.zalvovo.screenlocker.views.UnlockView;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据解锁视图和中心视图计算四个连接点的位置
 *
 */
public class BallFactory {

    public static List<Ball> createBalls(View parent, View child, int childLeft, int childTop) {
        List<Ball> balls = new ArrayList<Ball>();

        Ball leftBall = new Ball(R.drawable.btn_3);
        leftBall.setLeft(parent.getPaddingLeft());
        leftBall.setTop(childTop + UnlockView.sDifference);
        leftBall.setBallId(3);

        Ball rightBall = new Ball(R.drawable.btn_2);
        // Example: parent width 720, child width 200, right padding 0 and sDifference 10 give 720
        // - 200 - 0 + 20 = 540.
        rightBall.setLeft(parent.getWidth() - child.getWidth() - parent.getPaddingRight()
                + UnlockView.sDifference * 2);
        rightBall.setTop(childTop + UnlockView.sDifference);
        rightBall.setBallId(1);

        Ball topBall = new Ball(R.drawable.btn_3);
        topBall.setLeft(childLeft + UnlockView.sDifference);
        topBall.setTop(parent.getPaddingTop());
        topBall.setBallId(2);

        Ball bottomBall = new Ball(R.drawable.btn_3);
        bottomBall.setLeft(childLeft + UnlockView.sDifference);
        bottomBall.setTop(parent.getHeight() - child.getHeight() - parent.getPaddingBottom()
                + UnlockView.sDifference * 2);
        bottomBall.setBallId(4);

        // Order right, top, left, bottom matches ids 1, 2, 3, 4, so list index plus one equals the
        // id.
        balls.add(rightBall);
        balls.add(topBall);
        balls.add(leftBall);
        balls.add(bottomBall);

        return balls;
    }

}
