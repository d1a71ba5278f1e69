/*
 * Clear-launcher prompt built on AbstractDialog. It sets a fixed title and shows the launcher icon
 * as the additional view. The isClear flag picks which description string appears. The OK action
 * stays abstract for subclasses.
 */
package cn.zalvovo.screenlocker.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zalvovo.screenlocker.R;

/**
 * 清除Launcher提示对话框
 *
 */
abstract class ClearLauncherDialog extends AbstractDialog {

    private boolean mClearLauncherAndSet;

    ClearLauncherDialog(Context context, boolean isClear) {
        super(context);
        mClearLauncherAndSet = isClear;
        // Assigned in the constructor so the image is ready before AbstractDialog.onCreate checks
        // mAdditionalView.
        mAdditionalView = createImageView(context);
    }

    @Override
    protected String getTitle(Context context) {
        return "ClearLauncherDialog";
    }

    /**
     * 创建清除Launcher图片
     *
     * @param context
     * @return
     */
    private View createImageView(Context context) {
        ImageView imageview = new ImageView(context);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.gravity = 10;
        imageview
                .setImageDrawable(context.getResources().getDrawable(
                        R.drawable.ic_launcher100));
        imageview.setLayoutParams(layoutparams);
        return imageview;
    }

    /**
     * Returns the same label as the base default.
     */
    @Override
    protected String getSkipBtnText(Context context) {
        return "SKIP";
    }

    @Override
    protected String getOkBtnText(Context context) {
        return "OK";
    }

    @Override
    protected String getDescription(Context context) {
        // true selects cld_description; false selects cld_description_disabled.
        return context.getString(mClearLauncherAndSet ? R.string.cld_description
                : R.string.cld_description_disabled);
    }
}
