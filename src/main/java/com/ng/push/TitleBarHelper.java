/*
 * Turns the title bar's right button into a delete button that acts on the PushActivity's selected
 * messages.
 */
package com.ng.push;

import android.view.View;
import android.widget.Button;

import com.ng.app.data.MessageStore;
import com.ng.title.TitleBar;
import com.smc.pms.core.pojo.MessageInfo;

/**
 * 消息列表的标题栏：右边按钮删除勾选的消息
 */
class TitleBarHelper extends TitleBar {

	private final PushActivity activity;

	TitleBarHelper(PushActivity activity) {
		this.activity = activity;
	}

	/** 删除按钮；没有勾选时不可用 */
	@Override
	public Button getButton() {
		Button button = getRightButton();
		button.setText("删除");
		// The button is disabled again every time getButton is called.
		button.setEnabled(false);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each selected message is deleted from MessageStore by its id; activity.messages
				// itself is not edited in this loop.
				for (MessageInfo message : activity.messages) {
					if (message.isSelect()) {
						MessageStore.getInstance().deleteMessage(message.getId());
					}
				}
				activity.onResume();
				activity.updateButtonState();
			}
		});
		return button;
	}
}
