/*
 * Requests password recovery for a phone-number account. The title bar's right button is given id
 * 666888 and this activity as listener. On tap, the typed account is checked as a phone number, a
 * loading dialog is shown, and the request goes to UserSession with a RecoverPasswordCallback.
 */
package com.ng.activity.more;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ng.R;

import com.ng.core.manager.UserSession;
import com.ng.dialog.LoadingDialog;
import com.ng.title.TitleBar;

import org.ql.activity.customtitle.ActActivity;
import com.ng.custom.util.StringHelper;

public class QuarryPassword extends ActActivity implements View.OnClickListener {
	private EditText accountInput;

	@Override
	public void onClick(final View which) {
		switch (which.getId()) {
		// 666888 is the id set on the submit button in onCreate; the two values must stay equal.
		case 666888:
			final String account = accountInput.getText().toString();
			if(StringHelper.isPhoneNumber(account)==false){
				Toast.makeText(this, "您输入的账号格式不正确", Toast.LENGTH_LONG).show();
				return;
			}
			// A bad number returns above with a toast, so the dialog opens only when a request is
			// actually sent.
			showDialog(1);
			UserSession.getInstance().recoverPassword(this, account, new RecoverPasswordCallback(this));
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The same loading dialog is returned whatever dialog id is asked for.
		return new LoadingDialog(this, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TitleBar tb = new TitleBar();
		setCustomTitle(tb);
		setContentView(R.layout.quarry_password);
		Button sendPassword = tb.getRightButton();
		sendPassword.setText("提交");
		sendPassword.setId(666888);
		sendPassword.setBackgroundResource(R.drawable.title_button);
		sendPassword.setOnClickListener(this);
		
		accountInput = (EditText) findViewById(R.id.account_input);
	}

}
