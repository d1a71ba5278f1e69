/*
 * Guide dialog with a single continue button. Pressing it runs the subclass's onDismiss hook and
 * then closes the dialog. Cancelling with back closes the dialog without calling that hook.
 */
package cn.zalvovo.screenlocker.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.zalvovo.screenlocker.R;

abstract class HBWGeneralGuideDialog extends Dialog {

	HBWGeneralGuideDialog(Context context) {
		super(context);
	}


	abstract public void onDismiss();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request comes before setContentView, as Android requires.
		setContentView(R.layout.hbw__general_guide_layout);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		Button button = (Button) findViewById(R.id.hbw__alert_dialog_continue_button);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HBWGeneralGuideDialog.this.doContinue(v);
			}
		});
	}

	/**
	 * 确认
	 *
	 * @param view
	 */
	private void doContinue(View view) {
		// The hook runs while the dialog is still showing, before dismiss closes it.
		onDismiss();
		dismiss();
	}

}
