/*
 * Publishes a recorded audio file as new content. publish() checks the login and the title, then
 * uploads the file at "path" over FTP in a background task. Only when the transfer completes does
 * it call submit(), which posts the title and the remote path to the content service and opens the
 * author's home page on success. The remote folder and file name are computed once, before the
 * upload, and captured by the task, so the path sent to the service matches the uploaded file.
 */
package smc.ng.activity.main.mediaself.home.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.c.FileTransfer;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.e.HttpRequestTask;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.simple.JSONObject;

import smc.ng.activity.main.mediaself.home.MediaSelfHomeActivity;
import smc.ng.data.ApiHelper;
import smc.ng.data.local.AccountManager;
import smc.ng.data.pojo.UserInfo;
import smc.ng.fristvideo.activity.MyLoginActivity;
import smc.ng.xintv.a.R;

/**
 * 发表录好的音频（"path" 为 MP3 文件）：填写标题，上传文件后发表为音频内容（类型 1113）
 */
public class MediaSelfEditActivity extends Activity {

	private EditText titleInput;
	/**
	 * Local file path from the intent; it is used both for the upload and for the reported file
	 * size.
	 */
	private String audioPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_self_edit);
		audioPath = getIntent().getStringExtra("path");
		titleInput = (EditText) findViewById(R.id.title_input);
		findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publish();
			}
		});
	}

	private void publish() {
		final UserInfo user = AccountManager.getInstance().getCurrentUser();
		// With no logged-in user the login page opens and nothing is uploaded; the user must press
		// publish again afterwards.
		if (user == null) {
			startActivity(new Intent(this, MyLoginActivity.class));
			return;
		}
		if (TextUtils.isEmpty(titleInput.getText().toString().trim())) {
			Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
			return;
		}
		// The folder is "/audio/" followed by the server time's day as eight digits (year, month,
		// day) in the default locale.
		final String directory = "/audio/" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
				.format(new Date(ApiHelper.getServerTimeMillis()));
		// The empty string forces string concatenation; without it the int id and the long millis
		// would be added as numbers. For example, user 42 at millis 5000 gives "425000.mp3".
		final String name = user.getId() + "" + ApiHelper.getServerTimeMillis() + ".mp3";
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				FileTransfer transfer = new FileTransfer();
				try {
					// The && short-circuits, so no transfer is tried when the connection fails,
					// and any result other than TRANSFER_DONE counts as a failed upload.
					return ApiHelper.connectFtp(transfer) && FileTransfer.TransferResult.TRANSFER_DONE == transfer
							.transferFile(directory, audioPath, name, null);
				} catch (Exception e) {
					return false;
				} finally {
					// Disconnecting runs on every path, and its own exception is swallowed so it
					// cannot replace the upload result.
					try {
						transfer.disconnect();
					} catch (Exception e) {
						// 连接已断开
					}
				}
			}

			@Override
			protected void onPostExecute(Boolean uploaded) {
				if (uploaded) {
					// substring(1) drops the leading slash, so "/audio/D/N.mp3" is sent as
					// "audio/D/N.mp3".
					submit(user.getId(), (directory + "/" + name).substring(1));
				} else {
					Toast.makeText(MediaSelfEditActivity.this, "上传音频失败，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private void submit(final int userId, String remotePath) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("userId", userId);
		parameters.put("name", titleInput.getText().toString().trim());
		// The trimmed title is sent as both name and description; fileSize is the local file's
		// length in bytes.
		parameters.put("description", titleInput.getText().toString().trim());
		parameters.put("type", 1113);
		parameters.put("audioPath", remotePath);
		parameters.put("fileSize", new File(audioPath).length());
		HttpRequest request = new HttpRequestTask(this);
		request.setUrl(ApiHelper.apiUrl("/topic-service/original/addOgiInfo.to?portal=4"));
		request.setParams(parameters);
		request.setShowLoading(false);
		request.send(new ResponseCallback() {
			@Override
			public void reply(Reply reply) {
				JSONObject body = ValueConverter.parseObject(reply.getReplyString());
				body = body == null ? null : ValueConverter.asJsonObject(body.get("parameterMap"));
				// Only a "parameterMap" object whose "result" reads "success" counts as published;
				// any other reply shows a toast and keeps this page open so the user can retry.
				if (body != null && "success".equals(ValueConverter.toText(body.get("result")))) {
					// The home page opens as its owner (visitor false) with the upload flag, and
					// finish() removes the editor from the back stack.
					startActivity(new Intent(MediaSelfEditActivity.this, MediaSelfHomeActivity.class)
							.putExtra("visitor", false).putExtra("media_self_id", userId).putExtra("upload", true));
					finish();
				} else {
					Toast.makeText(MediaSelfEditActivity.this, "发表内容失败，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
