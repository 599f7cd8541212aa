/*
 * Shows the user's favorites in a pager of FavoriteFragment pages, under a header with back and
 * edit buttons. The edit button works in two steps. The first tap puts the visible fragment into
 * edit mode and relabels the button for deleting; the second tap deletes the selected items
 * through FavoriteManager or, with nothing selected, just leaves edit mode. currentFragment holds
 * the fragment being edited between taps and is cleared whenever editing ends, including on a page
 * switch. Header, button and spinner sizes come from the screen width.
 */
package smc.ng.activity.my.favorite;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.custom.util.ValueCallback;
import com.ng.custom.view.gesture.GestureViewPager;
import com.ng.custom.view.viewpager.indicator.TabPageIndicator;

import smc.ng.data.ApiHelper;
import smc.ng.data.local.FavoriteManager;
import smc.ng.xintv.a.R;

/**
 * 我的收藏
 */
public class FavoriteActivity extends FragmentActivity {

    private GestureViewPager pager;
    private FavoritePageAdapter pageAdapter;
    private TabPageIndicator indicator;
    private TextView editButton;
    private View loadingView;
    /**
     * The fragment in edit mode: set on the first edit tap and nulled when editing ends. The page
     * listener uses it to cancel editing when the page changes.
     */
    private FavoriteFragment currentFragment;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_delete:
                    // Read from the pager on every tap, so each tap acts on the page currently
                    // shown.
                    currentFragment = (FavoriteFragment) pager.getCurrentFragment();
                    if (currentFragment.isEditing()) {
                        int[] selectedIds = currentFragment.getSelectedIds();
                        // A null or empty selection counts as a cancel: the button reverts and
                        // edit mode ends without a request.
                        if (selectedIds != null && selectedIds.length != 0) {
                            loadingView.setVisibility(View.VISIBLE);
                            // The fragment goes into a final local because currentFragment can be
                            // nulled by a page switch before the asynchronous reply arrives.
                            final FavoriteFragment fragment = currentFragment;
                            FavoriteManager.getInstance().removeFavorites(FavoriteActivity.this, new ValueCallback<Boolean, Void>() {

                                @Override
                                public void onCallBack(Boolean success, Void nil) {
                                    // Whatever the outcome, the spinner hides and edit mode ends.
                                    // Only on success are the selected items removed from the
                                    // adapter, before updateEmptyView checks whether the list is
                                    // now empty.
                                    if (success) {
                                        fragment.removeSelected();
                                        Toast.makeText(FavoriteActivity.this, "删除收藏成功！", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(FavoriteActivity.this, "删除收藏失败！", Toast.LENGTH_LONG).show();
                                    }
                                    loadingView.setVisibility(View.INVISIBLE);
                                    editButton.setText("编辑");
                                    fragment.setEditing(false);
                                    fragment.updateEmptyView();
                                    currentFragment = null;
                                }
                            }, selectedIds);
                        } else {
                            editButton.setText("编辑");
                            currentFragment.setEditing(false);
                            currentFragment = null;
                        }
                    } else {
                        editButton.setText("删除");
                        currentFragment.setEditing(true);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        int screenWidth = ApiHelper.getScreenWidth(this);
        View top = findViewById(R.id.top);
        // The header is one 7.2th of the screen width, e.g. 150 px on a 1080 px screen; the back
        // button is 16% of the width, 172 px there.
        top.getLayoutParams().height = (int)(screenWidth / 7.2);
        View btnBack = top.findViewById(R.id.btn_back);
        btnBack.getLayoutParams().width = (int)(screenWidth * 0.16);
        btnBack.setPadding((int)(screenWidth * 0.06), (int)(screenWidth * 0.045), 0, (int)(screenWidth * 0.045));
        btnBack.setOnClickListener(clickListener);
        TextView title = (TextView) top.findViewById(R.id.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
        title.setText("我的收藏");
        editButton = (TextView) top.findViewById(R.id.btn_delete);
        editButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
        editButton.setText("编辑");
        editButton.setOnClickListener(clickListener);
        ((RelativeLayout.LayoutParams)editButton.getLayoutParams()).rightMargin = 20;

        pageAdapter = new FavoritePageAdapter(getSupportFragmentManager());
        pager = (GestureViewPager) findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive, so fragments and their
        // edit state are not rebuilt by paging.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(pageAdapter);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setTextConfig(ApiHelper.tabTextConfig, true);
        indicator.setViewPager(pager);
        // The indicator is bound to the pager but hidden; its page listener still runs below.
        indicator.setVisibility(View.GONE);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Leaving a page while editing resets the button and ends edit mode, so the new
                // page does not inherit the delete label.
                if (currentFragment != null && currentFragment.isEditing()) {
                    editButton.setText("编辑");
                    currentFragment.setEditing(false);
                    currentFragment = null;
                }
            }
        });
        // The indicator height is a twelfth of the screen width. The loading spinner is a square
        // one fifth of the width, e.g. 216 px on a 1080 px screen.
        indicator.getLayoutParams().height = screenWidth / 12;
        this.loadingView = findViewById(R.id.loadding);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingView.findViewById(R.id.loadding_progress).getLayoutParams();
        params.width = screenWidth / 5;
        params.height = params.width;
    }

}
