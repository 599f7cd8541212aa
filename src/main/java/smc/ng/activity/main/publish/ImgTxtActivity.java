/*
 * Lets the user write a text post with an optional picture, or edit the text of an existing item
 * passed in the content extra. The picture arrives through onNewIntent once PhotoActivity and its
 * tailor step return here. A tap on the picture slot waits for the soft keyboard to close before
 * the picker opens. Publishing checks the login and the bound account, validates text-only posts
 * and shows the loading view. It then sends an edit, uploads the picture over FTP on a worker
 * thread before posting, or posts the text directly. Failures on these paths, plus a 21-second
 * fallback for new posts, go through the handler's message 0, which hides the loading view and
 * shows an error.
 */
package smc.ng.activity.main.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.c.FileTransfer;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.e.HttpRequestTask;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;
import com.ng.custom.view.KeyboardLayout;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.simple.JSONObject;

import smc.ng.activity.main.mediaself.home.MediaSelfHomeActivity;
import smc.ng.activity.photo.PhotoActivity;
import smc.ng.activity.photo.tailor.PhotoTailorActivity;
import smc.ng.data.ApiHelper;
import smc.ng.data.local.AccountManager;
import smc.ng.data.pojo.MediaSelfContent;
import smc.ng.data.pojo.UserInfo;
import smc.ng.fristvideo.activity.BindDialogShow;
import smc.ng.fristvideo.activity.MyLoginActivity;
import smc.ng.xintv.a.R;

/**
 * 发表图文
 *
 */
public class ImgTxtActivity extends Activity {
    /** 传过来的需要修改的内容 */
    private MediaSelfContent content;

    /**
     * Root layout that reports soft keyboard state changes; used to delay opening the picker until
     * the keyboard has closed.
     */
    private KeyboardLayout keyboardLayout;

    /**
     * Full-size picture from PhotoTailorActivity. Its presence chooses between a picture post and
     * a text-only post, it is the bitmap compressed for upload, and onDestroy recycles it.
     */
    private Bitmap photo;

    private final int initialType = 0;
    /**
     * 1111 for a text-only new post and 1112 for a post with a picture; it stays 0 when editing,
     * so the failure handler skips uploadFiles.
     */
    private int publishType;
    /**
     * Remote path of the uploaded picture, shaped /logo/<yyyyMMdd>/<name>.jpg; the upload thread
     * writes it, and submitNewPost and the handler read it.
     */
    private String imagePath;

    private EditText contentInput;
    /**
     * Looked up and wired only when creating a new post; it stays null in edit mode.
     */
    private ImageView imageView;

    /**
     * Overlay shown while publishing; on failure only the handler hides it again.
     */
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null content puts the screen in edit mode: the text is prefilled and no picture
        // slot is set up.
        content = (MediaSelfContent)getIntent().getSerializableExtra("content");

        setContentView(R.layout.activity_publish_img_txt);

        keyboardLayout = (KeyboardLayout)findViewById(R.id.root);
        keyboardLayout.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                // Only state -2, the keyboard collapsing, is handled.
                switch (state) {
                    // 软键盘收缩
                    case -2:
                        // A picture tap made while the keyboard was open sets this tag to 1;
                        // clearing it before opening the picker means each such tap opens the
                        // picker once.
                        if (imageView != null && imageView.getTag() != null) {
                            imageView.setTag(null);
                            Intent intent = new Intent(ImgTxtActivity.this, PhotoActivity.class);
                            intent.putExtra("originator", ImgTxtActivity.class.getName());
                            intent.putExtra("tailor_proportion", -1);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_bottom, 0);
                        }
                        break;

                    default:break;
                }
            }
        });

        int screenWidth = ApiHelper.getScreenWidth(this);
        View view = findViewById(R.id.top);
        // The top bar is 1/7.2 of the screen width high, which is 150 pixels on a 1080-pixel
        // screen.
        view.getLayoutParams().height = (int) (screenWidth / 7.2);

        View btnBack = view.findViewById(R.id.btn_back);
        btnBack.getLayoutParams().width = screenWidth / 15;
        btnBack.setPadding(20, 0, 0, 0);
        btnBack.setOnClickListener(clickListener);

        TextView textView = (TextView)view.findViewById(R.id.title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
        textView.setText("图文");

        textView = (TextView)view.findViewById(R.id.btn_publish);
        textView.setOnClickListener(clickListener);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeMedium);
        textView.setText("发表");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        layoutParams.height = screenWidth / 15;
        // The publish button is 2.5 times as wide as it is high: 1080/15 = 72 pixels high gives
        // 180 pixels wide.
        layoutParams.width = (int)(layoutParams.height * 2.5);
        layoutParams.rightMargin = 20;

        contentInput = (EditText)findViewById(R.id.txt_content);
        contentInput.setPadding(35, 35, 35, 35);
        contentInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeLarge);
        contentInput.setHint("说点什么吧");
        if (content != null) {
            contentInput.setText(content.getDescription());
        } else {
            imageView = (ImageView)findViewById(R.id.img_content);
            imageView.setOnClickListener(clickListener);
            layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = screenWidth / 3;
            layoutParams.height = layoutParams.width;
            layoutParams.setMargins(35, 0, 35, 0);
        }

        loadingView = findViewById(R.id.loadding);
        view = loadingView.findViewById(R.id.loadding_progress);
        layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
        layoutParams.width = screenWidth / 5;
        layoutParams.height = layoutParams.width;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The picture is read from PhotoTailorActivity's static result rather than from the
        // intent.
        photo = PhotoTailorActivity.getResultBitmap();
        Bitmap source = photo;
        // 过大的图片只裁剪用于显示的部分，上传的仍是原图
        if (source.getWidth() > 4000 || source.getHeight() > 4000) {
            // Example: a 5000x3000 source in a 360x240 view gives pixels = 240 and proportion =
            // (int)(240*1.5) = 360, so the region shown is 240 wide and 360 high, starting at x
            // 2380, y 1320.
            int pixels = Math.min(imageView.getWidth(), imageView.getHeight());
            pixels = Math.min(pixels, Math.min(source.getWidth(), source.getHeight()));
            int proportion = (int)(pixels * ((double)imageView.getWidth() / imageView.getHeight()));
            source = Bitmap.createBitmap(source, (source.getWidth() - pixels) / 2, (source.getHeight()
                    - proportion) / 2, pixels, proportion);
        }
        imageView.setImageBitmap(source);
    }

    @Override
    protected void onDestroy() {
        // Frees the full-size picture when the screen is destroyed.
        if (photo != null) {
            photo.recycle();
            photo = null;
        }

        super.onDestroy();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;

                case R.id.btn_publish:
                    // A login is required, and a user with an empty account is sent to the binding
                    // screen instead.
                    final UserInfo userInfo = AccountManager.getInstance().getCurrentUser();
                    if (userInfo == null) {
                        Toast.makeText(ImgTxtActivity.this, "请登录手机账户后，再发表图文...",
                                Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(ImgTxtActivity.this, MyLoginActivity.class));
                        break;
                    }
                    if (TextUtils.isEmpty(userInfo.getAccount())) {
                        startActivity(new Intent(ImgTxtActivity.this, BindDialogShow.class));
                        break;
                    }
                    // 不带图检查敏感字
                    if (photo == null) {
                        // 检查输入是否为空
                        if (TextUtils.isEmpty(contentInput.getText().toString())) {
                            Toast.makeText(ImgTxtActivity.this, "内容不能为空！", Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            // 检查敏感字
                            String word = null;
                            if ((word = ApiHelper.findSensitiveWord(ImgTxtActivity.this, contentInput
                                    .getText().toString())) != null) {
                                Toast.makeText(ImgTxtActivity.this, "您所输入的内容含敏感字\""
                                        + word + "\"请修改", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                    }
                    // From here the loading view stays visible until a success opens the next
                    // screen or message 0 hides it.
                    loadingView.setVisibility(View.VISIBLE);
                    if (content != null) {
                        // The edited text goes into content before submitEdit, which sends this
                        // description and also passes content on to the next screen.
                        content.setDescription(contentInput.getText().toString());
                        submitEdit();
                    } else {
                        // A picture must be uploaded before the post is sent, so that path runs on
                        // a worker thread and posts from there.
                        publishType = photo == null ? 1111 : 1112;
                        if (1112 == publishType) {
                            new Thread(uploadTask).start();
                        } else {
                            submitNewPost();
                        }
                    }
                    break;
                case R.id.img_content:
                    if (keyboardLayout.isShowKeybord()) {
                        // The tag tells the keyboard listener to open the picker once it sees the
                        // keyboard close; toggling the input method hides the keyboard that is
                        // showing.
                        imageView.setTag(1);
                        InputMethodManager manager = (InputMethodManager)getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    } else {
                        Intent intent = new Intent(ImgTxtActivity.this, PhotoActivity.class);
                        intent.putExtra("originator", ImgTxtActivity.class.getName());
                        intent.putExtra("tailor_proportion", -1);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_bottom, 0);
                    }
                    break;
                default:break;
            }
        }
    };

    /**
     * Builds the remote folder from the server date and the file name from the user id, the server
     * time and a random suffix from 0 to 999. It then uploads the compressed picture and posts on
     * success. Any failure, including an exception, sends message 0, and the FTP connection is
     * disconnected in every case.
     */
    private Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            FileTransfer file = new FileTransfer();
            String[] names;
            // 取当天的日期作为路径
            names = new String[3];
            names[0] = "/logo/";
            names[1] = names[0] + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(
                    ApiHelper.getServerTimeMillis()));
            names[2] = String.valueOf(AccountManager.getInstance().getUserId2()) + ApiHelper.getServerTimeMillis()
                    + new Random().nextInt(1000) + ".jpg";
            // imagePath keeps its leading slash; submitNewPost strips it off.
            imagePath = names[1] + "/" + names[2];
            try {
                if (ApiHelper.connectFtp(file)) {
                    if (FileTransfer.TransferResult.TRANSFER_DONE == file.transferStream(names[1],
                            new ByteArrayInputStream(ApiHelper.compressBitmap(photo)),
                            names[2], null)) {
                        // submitNewPost runs here on the worker thread, not on the UI thread.
                        submitNewPost();
                    } else {
                        // The handler belongs to the main thread, so the failure UI runs there
                        // even when this thread sends the message.
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            } finally {
                try {
                    file.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Posts a new item with the input text as both name and description. A picture post also sends
     * the path without its leading slash and the original picture size as width*height, for
     * example 3000*2000.
     */
    private void submitNewPost() {
        final int userId = AccountManager.getInstance().getCurrentUser().getId();

        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("userId", userId);
        parameters.put("name", contentInput.getText());
        parameters.put("description", contentInput.getText());
        parameters.put("type", publishType);
        if (1111 != publishType) {
            parameters.put("imgPath", imagePath.substring(1));
            parameters.put("dpFileSize", photo.getWidth() + "*" + photo.getHeight());
        }

        HttpRequest request = new HttpRequestTask(this);
        // type为 1111为不带图，1112为带图
        request.setUrl(ApiHelper.apiUrl("/topic-service/original/addOgiInfo.to?portal=4"));
        request.setParameters(parameters);
        // The request times out at 20 seconds, and the message 0 delayed to 21 seconds reports
        // failure if no reply comes; the reply removes that pending message.
        request.setTimeout(20 * 1000);
        request.setShowProgress(false);
        request.start(new ResponseCallback() {
            @Override
            public void reply(Reply response) {
                // Cancels the pending 21-second failure message before the result is checked.
                handler.removeMessages(0);
                JSONObject body = ValueConverter.parseObject(response.getReplyString());
                if (body != null) {
                    body = ValueConverter.asJsonObject(body.get("parameterMap"));
                    // Success needs parameterMap.result to equal success; anything else, including
                    // a reply that fails to parse, reports failure.
                    if (body != null
                            && "success".equals(ValueConverter.toText(body.get("result")))) {
                        Intent sender = new Intent(ImgTxtActivity.this, MediaSelfHomeActivity.class);
                        sender.putExtra("visitor", false);
                        sender.putExtra("media_self_id", userId);
                        sender.putExtra("upload", true);
                        // This screen stays on the back stack; only the new screen is started.
                        startActivity(sender);
                        return;
                    }
                }
                handler.sendEmptyMessage(0);
            }
        });
        handler.sendEmptyMessageDelayed(0, 21 * 1000);
    }

    /**
     * Sends the edit, with name taken from the input and description from content. Unlike
     * submitNewPost, there is no timed fallback, so only a reply can hide the loading view after a
     * failure.
     */
    private void submitEdit() {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("id", content.getId());
        parameters.put("contentType", content.getType());
        parameters.put("name", contentInput.getText());
        parameters.put("description", content.getDescription());

        HttpRequest request = new HttpRequestTask(this);
        request.setUrl(ApiHelper.apiUrl("/topic-service/original/editOgiInfo.to?portal=4"));
        request.setParameters(parameters);
        request.setShowProgress(false);
        request.start(new ResponseCallback() {
            @Override
            public void reply(Reply response) {
                JSONObject body = ValueConverter.parseObject(response.getReplyString());
                if (body != null) {
                    body = ValueConverter.asJsonObject(body.get("parameterMap"));
                    if (body != null
                            && "success".equals(ValueConverter.toText(body.get("result")))) {
                        Intent sender = new Intent(ImgTxtActivity.this, MediaSelfHomeActivity.class);
                        // With CLEAR_TOP and SINGLE_TOP, an existing MediaSelfHomeActivity in the
                        // task is brought to the top and receives the edited content and
                        // action_type 1 through onNewIntent.
                        sender.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        sender.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        sender.putExtra("content", content);
                        sender.putExtra("action_type", 1);
                        startActivity(sender);
                        return;
                    }
                }
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Created on the main thread, so messages sent from the upload thread are handled on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    loadingView.setVisibility(View.INVISIBLE);
                    Toast.makeText(ImgTxtActivity.this, "发表内容失败，请稍后再试！",
                            Toast.LENGTH_SHORT).show();
                    // After a failed picture post the handler passes the uploaded path to
                    // uploadFiles; in edit mode publishType is 0, so this step is skipped.
                    if (1112 == publishType) {
                        ApiHelper.uploadFiles(new String[] { imagePath });
                    }
                    break;
                default:break;
            }
        }
    };
}
