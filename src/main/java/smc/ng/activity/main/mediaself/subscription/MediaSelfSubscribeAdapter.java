/*
 * Binds a list of self-media accounts to rows that show a portrait, a certification badge, the
 * name, the description, a follower count and a subscribe button. The host fills the list through
 * setItems or addItems. getView builds or reuses each row and scales its parts from the screen
 * width, which the constructor measures once. Tapping the button checks for a logged-in user,
 * flips the button image at once and hands the request to toggleSubscribe, which acts on the
 * server's reply. A successful unsubscribe removes the account from the list. A failed request
 * restores the button image if that row still shows the same account.
 */
package smc.ng.activity.main.mediaself.subscription;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import smc.ng.data.ApiHelper;
import smc.ng.data.local.AccountManager;
import smc.ng.data.pojo.MediaSelfSubscribe;
import smc.ng.data.pojo.UserInfo;
import smc.ng.fristvideo.activity.MyLoginActivity;
import smc.ng.xintv.a.R;

/**
 * 自媒体订阅列表的adapter
 *
 */
public class MediaSelfSubscribeAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, load resources, show toasts and dialogs, and start the login screen.
     */
    private Context context;
    /**
     * Loads portrait bitmaps asynchronously; each result is checked against the ImageView tag
     * before it is used.
     */
    private ImageLoader imageLoader;

    /** 自媒体列表 */
    private List<MediaSelfSubscribe> items;
    /** 头像的大小 */
    private int portraitSize;
    /**
     * Edge length, in pixels, of the follower-count icon drawn to the left of the count text.
     */
    private int iconSize;
    /**
     * Width and height of the certification badge, in pixels.
     */
    private int certificationSize;

    /**
     * Scratch value shared by every getView call; it holds only the count of the row currently
     * being bound.
     */
    private float followCount;
    private boolean editMode;

    @Override
    public Object getItem(int position) {
        // Returns the same MediaSelfSubscribe as getSubscribe.
        return getSubscribe(position);
    }

    /**
     * 适配器
     * @param context 宿主Activity
     */
    public MediaSelfSubscribeAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        items = new ArrayList<>();

        // Each size is a fraction of the screen width, truncated to whole pixels; on a 1080-pixel
        // screen the portrait is 202, the count icon 30 and the badge 60.
        int screenWidth = ApiHelper.getScreenWidth(context);
        portraitSize = (int)(screenWidth * 0.1875);
        iconSize = (int)(screenWidth * 0.028);
        certificationSize = (int)(screenWidth * 0.056);
    }

    /**
     * Keeps the caller's list object itself, so later removals in toggleSubscribe change that
     * list; nothing is refreshed here, so the caller must call notifyDataSetChanged.
     */
    public void setItems(List<MediaSelfSubscribe> items) {
        this.items = items;
    }

    /**
     * Appends to the current list without refreshing the view.
     */
    public void addItems(List<MediaSelfSubscribe> items) {
        this.items.addAll(items);
    }

    /**
     * Empties the current list in place and refreshes at once, so the list view shows no rows.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public MediaSelfSubscribe getSubscribe(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift after an unsubscribe removes a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are kept in a map keyed by name rather than in a holder class.
        HashMap<String, View> holder;
        // A row is inflated whenever there is no view to reuse or the reused view's tag holds no
        // map; sizes, margins and text sizes are applied only on this path.
        if (convertView == null || (holder = (HashMap<String, View>)convertView.getTag()) == null) {
            convertView = View.inflate(context, R.layout.item_mediaself_subscription, null);

            View view = convertView.findViewById(R.id.img);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
            layoutParams.width = portraitSize;
            layoutParams.height = portraitSize;
            // Margins are raw pixels and are not scaled by screen density.
            layoutParams.setMargins(20, 30, 0, 30);

            view = convertView.findViewById(R.id.certification);
            layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
            layoutParams.width = certificationSize;
            layoutParams.height = layoutParams.width;

            view = convertView.findViewById(R.id.text_panel);
            layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
            layoutParams.height = portraitSize;
            layoutParams.setMargins(20, 30, 20, 0);

            view = convertView.findViewById(R.id.btn_subscribe);
            layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
            layoutParams.width = portraitSize;
            // The button has the portrait's width and about 0.43 of it as height; a 202-pixel
            // portrait gives an 86-pixel-high button.
            layoutParams.height = (int)(portraitSize * 0.4286);
            layoutParams.setMargins(20, 0, 20, 0);

            TextView textView = (TextView)convertView.findViewById(R.id.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeMediumSp);

            textView = (TextView)convertView.findViewById(R.id.describe);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeMediumSp);

            textView = (TextView)convertView.findViewById(R.id.subscribe_count);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeMediumSp);
            Drawable drawable = context.getResources().getDrawable(R.drawable.img_subscribe_count);
            // A drawable set through setCompoundDrawables needs bounds before it can be drawn;
            // these bounds make the icon a square of iconSize.
            drawable.setBounds(0, 0, iconSize, iconSize);
            textView.setCompoundDrawables(drawable, null, null, null);

            holder = new HashMap<>();
            holder.put("img", convertView.findViewById(R.id.img));
            holder.put("certification", convertView.findViewById(R.id.certification));
            holder.put("name", convertView.findViewById(R.id.name));
            holder.put("describe", convertView.findViewById(R.id.describe));
            holder.put("subscribeCount", convertView.findViewById(R.id.subscribe_count));
            holder.put("btnSubscribe", convertView.findViewById(R.id.btn_subscribe));
        }

        final MediaSelfSubscribe subscribe = items.get(position);

        final ImageView img = (ImageView)holder.get("img");
        // The default portrait goes on first, so a reused row does not keep the previous account's
        // picture while the new one loads.
        img.setBackgroundResource(R.drawable.img_mediaself_portrait);
        if (!TextUtils.isEmpty(subscribe.getHeadImg())) {
            // The resized URL is stored in the tag so the callback below can tell whether the row
            // still shows this account.
            img.setTag(ApiHelper.imageResizeUrl(subscribe.getHeadImg(), ApiHelper.portraitWidth, 0));
            imageLoader.loadImage(img.getTag().toString(), new ImageLoader.ImageLoadListener() {
                @Override
                public void imageLoaded(Bitmap bm, String url) {
                    // A bitmap that arrives after the row was rebound to another account has a
                    // different URL and is dropped.
                    if (bm != null && url.equals(img.getTag().toString())) {
                        img.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bm));
                    }
                }
            });
        }

        ApiHelper.setCertificationIcon((ImageView) holder.get("certification"), subscribe
                .getAutoName());

        ((TextView)holder.get("name")).setText(subscribe.getName());

        ((TextView)holder.get("describe")).setText(subscribe.getDescription());

        // Counts above 9999 are shown in units of ten thousand with one truncated decimal. For
        // example, 123456 gives (int)123456/1000 = 123, then 123/10 = 12.3, which is shown as
        // 12.3万人订阅, and 10000 is shown as 1.0万人订阅. Smaller counts are shown whole, such as
        // 9999人订阅.
        followCount = subscribe.getFollowCount();
        if (followCount > 9999) {
            followCount = (int) followCount / 1000;
            followCount = followCount / 10;
            ((TextView) holder.get("subscribeCount")).setText(followCount + "万人订阅");
        } else {
            ((TextView) holder.get("subscribeCount")).setText((int)followCount + "人订阅");
        }
        final ImageView btnSubscribe = (ImageView)holder.get("btnSubscribe");
        // The account id in the tag lets toggleSubscribe check later whether this button still
        // belongs to the same account.
        btnSubscribe.setTag(subscribe.getId());
        if (subscribe.isSubscribed()) {
            btnSubscribe.setImageResource(R.drawable.btn_subscribe_unsubscribe);
        } else {
            btnSubscribe.setImageResource(R.drawable.btn_subscribe_subscribe);
        }
        // The listener is replaced on every bind, so a reused button always acts on the account it
        // was last bound to.
        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo user = AccountManager.getInstance().getCurrentUser();
                // With no logged-in user, the tap only shows a hint and opens the login screen.
                if (user != null) {
                    if (subscribe.isSubscribed()) {
                        // Unsubscribing asks for confirmation first; the image and the request
                        // change only when the dialog reports true.
                        ApiHelper.showConfirmDialog(context, "是否取消订阅该用户？", new ValueCallback() {
                            @Override
                            public void onCallBack(Object param1, Object param2) {
                                onResult((Boolean) param1, (Void) param2);
                            }

                            public void onResult(Boolean param1, Void param2) {
                                if (param1) {
                                    // The image switches before the request is sent so the new
                                    // state shows at once; toggleSubscribe restores it if the
                                    // request fails.
                                    btnSubscribe.setImageResource(R.drawable.btn_subscribe_subscribe);
                                    toggleSubscribe(subscribe, btnSubscribe, user);
                                }
                            }
                        });
                    } else {
                        btnSubscribe.setImageResource(R.drawable.btn_subscribe_unsubscribe);
                        toggleSubscribe(subscribe, btnSubscribe, user);
                    }
                } else {
                    Toast.makeText(context, "请登录后使用订阅功能", Toast.LENGTH_LONG).show();
                    context.startActivity(new Intent(context, MyLoginActivity.class));
                }
            }
        });

        return convertView;
    }

    /**
     * Sends the opposite of the current subscription state. The subscribe object changes only on
     * success, so inside the callback isSubscribed still tells which request was sent.
     */
    private void toggleSubscribe(final MediaSelfSubscribe subscribe, final ImageView btnSubscribe, UserInfo user) {
        ApiHelper.setFollow(context, !subscribe.isSubscribed(), user, subscribe.getId(), new ValueCallback() {
            @Override
            public void onCallBack(Object param1, Object param2) {
                onResult((Boolean) param1, (Void) param2);
            }

            public void onResult(Boolean param1, Void param2) {
                if (subscribe.isSubscribed()) {
                    if (param1) {
                        // Removes this account object from the list and refreshes the view, so its
                        // row disappears.
                        items.remove(subscribe);
                        notifyDataSetChanged();
                        Toast.makeText(context, "退订\"" + subscribe.getName() + "\"成功!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The old image is restored only if the button's tag still parses to this
                        // account's id; a tag that does not parse gives 0, and then nothing is
                        // restored.
                        if (subscribe.getId() == ApiHelper.parseIntOrDefault(btnSubscribe.getTag().toString(), 0)) {
                            btnSubscribe.setImageResource(
                                    R.drawable.btn_subscribe_unsubscribe);
                        }
                        Toast.makeText(context, "退订\"" + subscribe.getName() + "\"失败!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (param1) {
                        // On a successful subscribe the account stays in the list and is marked
                        // subscribed; the button already shows the unsubscribe image.
                        subscribe.setSubscribed(true);
                        Toast.makeText(context, "订阅\"" + subscribe.getName() + "\"成功!", Toast.LENGTH_SHORT).show();
                    } else {
                        if (subscribe.getId() == ApiHelper.parseIntOrDefault(btnSubscribe.getTag().toString(), 0)) {
                            btnSubscribe.setImageResource(
                                    R.drawable.btn_subscribe_subscribe);
                        }
                        Toast.makeText(context, "订阅\"" + subscribe.getName() + "\"失败!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
