/*
 * Base dialog built on the hb_dialog layout. onCreate, which runs on the first show, fills the
 * title, description and button labels from overridable hooks. If mAdditionalView is set, it is
 * added to a centred holder. The buttons are wired to the OK and skip actions. Subclasses must
 * supply the title, description and OK action, and must set mAdditionalView before the first show
 * for it to appear. After either action runs, the dialog is dismissed.
 */
package cn.zalvovo.screenlocker.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalvovo.screenlocker.R;

/**
 * 对话框基类
 *
 */
abstract class AbstractDialog extends Dialog {

    /**
     * 追加视图,设置描述信息
     */
    protected View mAdditionalView;

    /**
     * Package-private, so only subclasses in this package can build these dialogs.
     */
    AbstractDialog(Context context) {
        super(context);
    }

    /**
     * 标题
     *
     * @param context
     * @return
     */
    protected abstract String getTitle(Context context);

    /**
     * 跳过按钮名称
     *
     * @param context
     * @return
     */
    protected String getSkipBtnText(Context context) {
        return "SKIP";
    }

    /**
     * OK按钮名称
     *
     * @param context
     * @return
     */
    protected String getOkBtnText(Context context) {
        return "OK";
    }

    /**
     * 跳过按钮的操作
     *
     * @param context
     */
    protected void getSkipAction(Context context) {
        // The default skip only dismisses; the click handler dismisses again after calling it, so
        // overrides need not dismiss.
        dismiss();
    }

    /**
     * OK按钮的操作
     *
     * @param context
     */
    protected abstract void getOkAction(Context context);

    /**
     * 获取描述信息
     *
     * @param context
     * @return
     */
    protected abstract String getDescription(Context context);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 去掉窗口标题
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hb_dialog);
        setCancelable(true);
        // Back cancels the dialog, but taps outside it do not.
        setCanceledOnTouchOutside(false);

        if (mAdditionalView != null) {

            /**
             * 添加描述布局
             */
            LinearLayout mAdditionalHolder = (LinearLayout) findViewById(R.id.alert_dialog_additional_view);
            /**
             * 内容居中
             */
            mAdditionalHolder.setGravity(Gravity.CENTER);
            mAdditionalHolder.addView(mAdditionalView);
        }

        TextView mHeader = (TextView) findViewById(R.id.alert_dialog_title);

        TextView mDescription = (TextView) findViewById(R.id.alert_dialog_description);

        Button skipButton = (Button) findViewById(R.id.alert_dialog_btn_cancel);

        final Button okButton = (Button) findViewById(R.id.alert_dialog_btn_ok);
        // Final so the skip listener can pass the dialog's context to getSkipAction.
        final Context ctx = getContext();
        // Set texts
        mHeader.setText(getTitle(ctx));
        mDescription.setText(getDescription(ctx));
        skipButton.setText(getSkipBtnText(ctx));
        okButton.setText(getOkBtnText(ctx));

        // Set controls
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The OK action receives getOwnerActivity() rather than the dialog context that
                // the skip action gets. It runs before the dialog is dismissed.
                AbstractDialog.this.getOkAction(getOwnerActivity());
                AbstractDialog.this.dismiss();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AbstractDialog.this.getSkipAction(ctx);
                AbstractDialog.this.dismiss();
            }
        });

        // Stretches the window to full width after the content is set, overriding the default
        // dialog width.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        getWindow().setAttributes(lp);
    }

}
