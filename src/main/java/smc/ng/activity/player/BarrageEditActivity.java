/*
 * Small input screen for a barrage message. It preloads the text passed in, and the two ways out
 * each put the current text into a different extra with a different result code, so the caller can
 * tell a sent message from a kept draft.
 */
package smc.ng.activity.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import smc.ng.xintv.a.R;

/**
 * 弹幕输入：以 "draft" 为初稿；发送时以 "barrage" 返回内容，返回键则以 "draft" 带回未发的草稿
 */
public class BarrageEditActivity extends Activity {

	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barrage_edit);
		input = (EditText) findViewById(R.id.barrage_input);
		input.setText(getIntent().getStringExtra("draft"));
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank or whitespace-only text ignores the click; the text returned is not
				// trimmed.
				if (input.getText().toString().trim().length() > 0) {
					setResult(RESULT_OK, new Intent().putExtra("barrage", input.getText().toString()));
					finish();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// setResult must come before super.onBackPressed, which finishes the activity and sends
		// the result.
		setResult(RESULT_CANCELED, new Intent().putExtra("draft", input.getText().toString()));
		super.onBackPressed();
	}
}
