/*
 * Shows one tab of the user's favorites as a grid and holds the per-tab edit state that
 * FavoriteActivity drives, leaving selection and edit mode to FavoriteAdapter. The list comes from
 * a server request whose reply sets the adapter's items, attaches the adapter to the grid and
 * publishes the list to FavoriteManager. Tapping an item toggles its selection in edit mode;
 * otherwise it opens the content and flags the fragment so that onResume reloads the list. With no
 * logged-in user nothing is requested, and the empty panel is shown.
 */
package smc.ng.activity.my.favorite;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ng.custom.util.ValueConverter;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.e.HttpRequest2;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;
import com.ng.activity.home.MainTabActivity;
import com.ng.custom.util.image.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.simple.JSONObject;

import smc.ng.data.ApiHelper;
import smc.ng.data.SiteHelper;
import smc.ng.data.local.AccountManager;
import smc.ng.data.local.ContentLauncher;
import smc.ng.data.local.FavoriteManager;
import smc.ng.data.pojo.FavoriteInfo;
import smc.ng.data.pojo.UserInfo;
import smc.ng.xintv.a.R;

/**
 * 收藏Fragment
 */
public class FavoriteFragment extends Fragment {

    /**
     * 新建一个收藏Fragment
     */
    public static FavoriteFragment newInstance(int tabIndex) {
        FavoriteFragment fragment = new FavoriteFragment();
        fragment.tabIndex = tabIndex;
        return fragment;
    }

    /**
     * Tab 1 gets a three-column grid and every other tab two columns. On tab 2 the empty-panel
     * button switches to Tab4; on every other tab it switches to Tab1.
     */
    private int tabIndex;
    private FavoriteAdapter adapter;
    /**
     * Set after a favorite is opened, so the next onResume reloads the list.
     */
    private boolean needsRefresh;
    /**
     * The last list parsed from the server; null until the first reply arrives.
     */
    private List<FavoriteInfo> favorites;
    private View emptyPanel;
    private GridView gridView;
    private ImageLoader imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageLoader = new ImageLoader(getActivity());
        adapter = new FavoriteAdapter(getActivity(), this, imageLoader, 0);
        final View view = View.inflate(getContext(), R.layout.fragment_favorite, null);
        gridView = (GridView) view.findViewById(R.id.list);
        switch (tabIndex) {
            case 1:
                gridView.setNumColumns(3);
                break;

            default:
                gridView.setNumColumns(2);
                break;
        }
        gridView.setHorizontalSpacing(30);
        gridView.setVerticalSpacing(30);
        gridView.setPadding(20,20,20,20);
        // The list is requested only when logged in. Otherwise the updateEmptyView call near the
        // end checks the adapter count to decide whether the empty panel shows.
        if (AccountManager.getInstance().isLoggedIn()) {
            loadFavorites();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View clickedView, int position, long id) {
                if (adapter.isEditMode()) {
                    adapter.toggleSelection(position, (ImageView) clickedView.findViewById(R.id.btn_delete));
                } else {
                    FavoriteInfo favoriteInfo = adapter.getFavoriteInfo(position);
                    // Section favorites store their type plus 20000, so 20002 means section type
                    // 2. Type 2 opens through openVideoFromFavorite with Wi-Fi auto on, other
                    // section types open through openVideo with it off, and any type of 20000 or
                    // less goes to launchByType.
                    if (favoriteInfo.getContentType() > 20000) {//栏目收藏，类型值加了20000
                        if (favoriteInfo.getContentType() - 20000 == 2) {
                            SiteHelper.setWifiAuto(true);
                            ContentLauncher.setEnabledFlag(favoriteInfo.getFeeFlag());
                            ContentLauncher.openVideoFromFavorite(getActivity(),
                                    17,
                                    favoriteInfo.getContentType() - 20000,
                                    favoriteInfo.getSectionId(),
                                    favoriteInfo.getSubList(),
                                    true,
                                    0,
                                    favoriteInfo.getContentName()
                            );
                        } else {
                            SiteHelper.setWifiAuto(false);
                            ContentLauncher.setEnabledFlag(favoriteInfo.getFeeFlag());
                            ContentLauncher.openVideo(getActivity(),
                                    17,
                                    favoriteInfo.getContentType() - 20000,
                                    favoriteInfo.getSectionId(),
                                    favoriteInfo.getContentId());
                        }
                    } else {
                        ContentLauncher.launchByType(getActivity(), favoriteInfo.getContentType(), favoriteInfo.getSectionId(), favoriteInfo.getContentId(), null);
                    }
                    // Set on both opening paths, so coming back to this fragment triggers a reload
                    // in onResume.
                    needsRefresh = true;
                }
            }

        });
        int screenWidth = ApiHelper.getScreenWidth(getContext());
        emptyPanel = view.findViewById(R.id.empty_panel);
        LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) emptyPanel.findViewById(R.id.empty_icon).getLayoutParams();
        iconLayoutParams.width = screenWidth/5;
        iconLayoutParams.height = iconLayoutParams.width;
        TextView emptyTitle = (TextView) emptyPanel.findViewById(R.id.empty_title);
        emptyTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.emptyTitleTextSize);
        emptyTitle.setText("您还没有收藏任何内容噢");
        ((LinearLayout.LayoutParams)emptyTitle.getLayoutParams()).setMargins(0, (int)(screenWidth * 0.05), 0, 0);
        TextView btnEmpty = (TextView) emptyPanel.findViewById(R.id.btn_empty);
        btnEmpty.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
        btnEmpty.setText("到处逛逛");
        btnEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (tabIndex) {
                    case 2:
                        MainTabActivity.switchTab("Tab4");
                        break;
                    default:
                        MainTabActivity.switchTab("Tab1");
                        break;
                }
                // The activity finishes after the tab switch, so the chosen main tab is what
                // remains on screen.
                getActivity().finish();
            }

        });
        LinearLayout.LayoutParams btnLayoutParams = (LinearLayout.LayoutParams) btnEmpty.getLayoutParams();
        btnLayoutParams.width = screenWidth/4;
        // The button is a quarter of the screen width and 2.5 times wider than tall, e.g. 270 by
        // 108 px on a 1080 px screen.
        btnLayoutParams.height = (int)(btnLayoutParams.width/2.5);
        if (!AccountManager.getInstance().isLoggedIn()) {
            updateEmptyView();
        }
        return view;
    }

    @Override
    public void onResume() {
        // The flag is cleared before reloading, so each content visit causes one reload.
        // updateEmptyView runs at once against the adapter's current items; the reply runs it
        // again only for an empty list.
        if (needsRefresh) {
            needsRefresh = false;
            loadFavorites();
            updateEmptyView();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Releases the loader created in onCreateView; a recreated view builds a new one.
        imageLoader.release();
        super.onDestroyView();
    }

    /** 所在的页面（此版本的 Fragment 没有 getContext） */
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    public boolean isEditing() {
        return adapter.isEditMode();
    }

    public void setEditing(boolean editing) {
        adapter.setEditMode(editing);
    }

    public int[] getSelectedIds() {
        return adapter.getSelectedIds();
    }

    public void removeSelected() {
        adapter.removeSelected();
    }

    public void updateEmptyView() {
        // The panel becomes INVISIBLE rather than GONE, so it keeps its layout space.
        if (adapter.getCount() == 0) {
            emptyPanel.setVisibility(View.VISIBLE);
        } else {
            emptyPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载收藏列表
     */
    public List<FavoriteInfo> loadFavorites() {
        // 下载收藏列表
        HttpRequest request = new HttpRequest2(getContext());
        // userId and userThirdId are sent only when positive. The request asks for up to 1000
        // entries from start 1 with contentType 20000.
        UserInfo user = AccountManager.getInstance().getCurrentUser();
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (user.getId() > 0) {
            params.put("userId", user.getId());
        }
        if (user.getThirdId() > 0) {
            params.put("userThirdId", user.getThirdId());
        }
        request.setName("收藏页面 收藏列表");
        params.put("start", 1);
        params.put("limit", 1000);
        params.put("contentType", 20000);
        params.put("portalId", 1);
        request.setParams(params);
        request.setShowProgress(false);
        request.setUrl(ApiHelper.apiUrl("/topic-service/favoriteinfo/getByUserId.to?portal=4"));
        // The reply arrives asynchronously, so the value loadFavorites returns is the previous
        // list (null on the first call), not the list this request fetches.
        request.send(new ResponseCallback() {

            @Override
            public void reply(Reply reply) {
                if (reply != null) {
                    JSONObject root = ValueConverter.parseObject(reply.getReplyString());
                    if (root != null) {
                        // A missing jsonObject field falls back to "[]", which parses to an empty
                        // list and brings up the empty panel below.
                        String jsonObject = ValueConverter.toText(root.get("jsonObject"), "[]");
                        favorites = ApiHelper.getGson().fromJson(jsonObject, new TypeToken<List<FavoriteInfo>>() {}.getType());
                        // The parsed list is stored in FavoriteManager.remoteFavorites as the
                        // latest server copy.
                        FavoriteManager.getInstance().remoteFavorites = favorites;
                        adapter.setItems(favorites);
                        // The adapter is attached to the grid only once items arrive, and again on
                        // every reply.
                        gridView.setAdapter(adapter);
                        if (favorites.size() == 0) {
                            updateEmptyView();
                        }
                    }
                }

            }
        });
        // 下载收藏列表结束
        return favorites;
    }
}
