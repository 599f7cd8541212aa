/*
 * Edits the current user's email, nickname, sex and birth date, and saves them through
 * UserSession.updateUserInfo. onCreate copies the cached user into the fields. Sex and birth date
 * are chosen in dialogs handled by SexSelectListener and dateListener. Save checks the email, then
 * reads the fields back into a parameter map while loading dialog 1 shows.
 */
package com.ng.activity.more;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.R;
import com.ng.core.manager.UserSession;
import com.ng.title.TitleBar;
import com.ng.dialog.LoadingDialog;
import com.smc.pms.core.pojo.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.ql.activity.customtitle.ActActivity;
import org.ql.app.alert.QLAlertDialog;
import com.ng.custom.util.StringHelper;

/*
 * 编辑用户信息
 */
public class UserInfoEditActivity extends ActActivity implements OnClickListener {
    private UserInfo userInfo;
    private EditText emailEdit, nicknameEdit;
    TextView sexText;
    TextView birthText;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_sex:
                QLAlertDialog dlg = new QLAlertDialog(this);
                // -1 opens the list with no item checked.
                dlg.setSingleChoiceItems(new String[]{"男", "女"}, -1, new SexSelectListener(this));
                dlg.show();
                break;
            case R.id.edit_birth:
                Calendar calendar = Calendar.getInstance();
                try {
                    // The birth text must be in yyyy-MM-dd form; if it is empty or in another
                    // form, the exception is ignored and the picker opens on the current date.
                    Date date = new SimpleDateFormat("yyyy-MM-dd").parse(birthText.getText().toString());
                    if (date != null) {
                        calendar.setTime(date);
                    }
                } catch (ParseException e) {
                }
                // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects.
                DatePickerDialog dialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;
            case R.id.edit_save:

                // An invalid email stops the save before the loading dialog shows.
                if (!StringHelper.isEmail(emailEdit.getText().toString())) {
                    Toast.makeText(UserInfoEditActivity.this, "您输入的邮箱格式不正确", Toast.LENGTH_LONG).show();
                    return;
                }
                showDialog(1);
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("portalId", 6);
                params.put("id", userInfo.getId());
                params.put("account", userInfo.getAccount());
                params.put("email", emailEdit.getText().toString());
                // Sex is read back from the label: 女 sends 0 and any other text sends 1, the
                // reverse of how onCreate writes it.
                params.put("sex", sexText.getText().toString().equals("女") ? 0 : 1);
                params.put("nickname", nicknameEdit.getText().toString());
                // Account type 2 also sends the account as mobilePhone.
                if (userInfo.getAccountType() == 2) {
                    params.put("mobilePhone", userInfo.getAccount());
                }
                params.put("birthDate", birthText.getText());
                UserSession.getInstance().updateUserInfo(this, params, new UserInfoUpdateCallback(this));
                break;
            default:
                break;
        }
    }

    /**
     * Built when the activity is constructed; every birth date picker opened uses it.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new BirthdaySetListener(this);

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setTitleBar(new TitleBar());
        setContentView(R.layout.user_info_edit);
        userInfo = UserSession.getInstance().getUser();
        emailEdit = (EditText) findViewById(R.id.user_email);
        nicknameEdit = (EditText) findViewById(R.id.edit_nickname);
        sexText = (TextView) findViewById(R.id.user_sex);
        birthText = (TextView) findViewById(R.id.user_birth);
        findViewById(R.id.edit_save).setOnClickListener(this);
        findViewById(R.id.edit_birth).setOnClickListener(this);
        findViewById(R.id.edit_sex).setOnClickListener(this);
        // With no cached user, the fields keep their layout defaults.
        if (userInfo != null) {
            emailEdit.setText(userInfo.getEmail());
            nicknameEdit.setText(userInfo.getNickname());
            birthText.setText(userInfo.getBirthDate());
            sexText.setText(userInfo.getSex() == 0 ? "女" : "男");
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return new LoadingDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
