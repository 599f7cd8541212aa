/*
 * A dialog that asks the user to tip a creator. Its text joins the creator's name and the
 * content's name from the demand info. The tip button closes the dialog, then opens the pay page
 * with the type "dShang", no second value and the given updateId.
 */
package smc.ng.fristvideo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import smc.ng.activity.main.serviceorder.PayAccountManager;
import smc.ng.data.pojo.MediaSelfDemandInfo;
import smc.ng.xintv.a.R;

/**
 * 打赏自媒体作者：显示作者与作品，确认后由用户 updateId 打开支付页
 */
public class TipDialog extends Dialog {

	public TipDialog(final Activity activity, MediaSelfDemandInfo demandInfo, final String updateId, String mediaSelfUserId, String mediaVideoId, int theme) {
		super(activity, theme);
		setContentView(R.layout.tip_dialog);
		((TextView) findViewById(R.id.tip_text)).setText("打赏给 " + demandInfo.getUserInfo().getName() + "：" + demandInfo.getContentInfo().getName());
		findViewById(R.id.btn_tip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed first, so coming back from the pay page does not show this dialog
				// again.
				dismiss();
				PayAccountManager.getInstance().openPayPage(activity, "dShang", null, updateId);
			}
		});
	}
}
