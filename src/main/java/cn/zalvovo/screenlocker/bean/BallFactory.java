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

    /**
     * Places the four connection balls around the centre view, shifted by UnlockView.sDifference.
     */
    public static List<Ball> creatBalls(View parent, View child, int childLeft, int childTop) {
        List<Ball> balls = new ArrayList<Ball>();

        Ball ball4 = new Ball(R.drawable.btn_3);
        ball4.setLeft(parent.getPaddingLeft());
        ball4.setTop(childTop + UnlockView.sDifference);
        ball4.setBallId(3);

        Ball ball2 = new Ball(R.drawable.btn_2);
        // Right edge minus child width, e.g. 720 - 200 - 0 + 2*10 = 540 when sDifference is 10.
        ball2.setLeft(parent.getWidth() - child.getWidth() - parent.getPaddingRight()
                + UnlockView.sDifference * 2);
        ball2.setTop(childTop + UnlockView.sDifference);
        ball2.setBallId(1);

        Ball ball1 = new Ball(R.drawable.btn_3);
        ball1.setLeft(childLeft + UnlockView.sDifference);
        ball1.setTop(parent.getPaddingTop());
        ball1.setBallId(2);

        Ball ball3 = new Ball(R.drawable.btn_3);
        ball3.setLeft(childLeft + UnlockView.sDifference);
        ball3.setTop(parent.getHeight() - child.getHeight() - parent.getPaddingBottom()
                + UnlockView.sDifference * 2);
        ball3.setBallId(4);

        // The list is built in ballId order 1, 2, 3, 4, not in creation order.
        balls.add(ball2);
        balls.add(ball1);
        balls.add(ball4);
        balls.add(ball3);

        return balls;
    }

}
