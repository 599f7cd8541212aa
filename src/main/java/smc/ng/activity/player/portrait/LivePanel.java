/*
 * Sets up the portrait live-channel section: a styled channel header, today's program list, and a
 * pager of per-day schedules inside a panel that slides up from the bottom. The list, the pager's
 * selected day and the day-loaded callback all go through the activity's channel controller, so
 * this class only binds views to it and reacts to its events. The two entry buttons and the close
 * view share one click listener, and both slide animations share one end listener that re-enables
 * the buttons and sets the panel's final visibility. initViews runs from the constructor;
 * refresh() later fills the header from the current broadcast channel and asks the controller to
 * load the week.
 */
package smc.ng.activity.player.portrait;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.custom.util.image.ImageLoader.ImageLoadListener;
import com.ng.custom.view.animation.AnimationAdapter;
import com.ng.custom.view.listview.LinearLayoutForListView;
import com.ng.custom.view.viewpager.indicator.TabPageIndicator;

import smc.ng.activity.player.VideoPlayerActivity;
import smc.ng.activity.player.panel.ProgramSchedule;
import smc.ng.activity.player.portrait.live.LiveProgramPagerAdapter;
import smc.ng.data.ApiHelper;
import smc.ng.xintv.a.R;

/**
 * Every view is looked up once during construction, so the layout passed in must contain all the
 * ids used below.
 */
public class LivePanel {
	private VideoPlayerActivity activity;

	private ImageView channelIcon;
	private TextView channelName;
	private TextView spectatorCount;
	private TextView rewindButton;
	private TextView emptyText;
	private LinearLayoutForListView programList;
	
	private ViewPager programPager;
	private LiveProgramPagerAdapter programPagerAdapter;
	private TabPageIndicator programIndicator;
	
	private TextView programMoreButton;
	private View programPanel;
	private View programPanelClose;

	private Animation slideInAnimation;
	private Animation slideOutAnimation;

	
	public LivePanel(VideoPlayerActivity videoPlayerActivity, View mainView) {
		this.activity = videoPlayerActivity;
		initViews(mainView);
	}

	private void initViews(View mainView) {
		// Forces the live section visible whatever its default in the layout is.
		mainView.findViewById(R.id.live_panel).setVisibility(View.VISIBLE);
		// setPadding and the margins here take raw pixels, not dp, so the spacing does not scale
		// with screen density.
		mainView.findViewById(R.id.live_info_panel).setPadding(20, 30, 20, 30);
		((LinearLayout.LayoutParams)mainView.findViewById(R.id.live_info_panel).getLayoutParams()).bottomMargin = 20;
		
		channelIcon = (ImageView) mainView.findViewById(R.id.live_icon);
		channelName = (TextView) mainView.findViewById(R.id.live_name);
		// Labels share one sp size from ApiHelper, so they all scale together.
		channelName.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
		spectatorCount = (TextView) mainView.findViewById(R.id.live_spectator);
		spectatorCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
		
		TextView programText = (TextView) mainView.findViewById(R.id.live_program_text);
		programText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
		programText.setText("节目单");
		
		rewindButton = (TextView) mainView.findViewById(R.id.live_rewind_entrance);
		rewindButton.setOnClickListener(clickListener);
		rewindButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
		rewindButton.setText("往期回看");
		((View)rewindButton.getParent()).setPadding(20, 30, 20, 0);
		
		programMoreButton = (TextView) mainView.findViewById(R.id.live_program_more);
		programMoreButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.linkTextSizeSp);
		programMoreButton.setText("+更多节目预告");
		programMoreButton.setOnClickListener(clickListener);
		programMoreButton.setPadding(0, 20, 0, 20);

		emptyText = (TextView) mainView.findViewById(R.id.empty);
		emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
		emptyText.setText("节目单走丢了，搜寻中...");
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyText.getLayoutParams();
		// The params are changed in place, and the new height applies when the view is next laid
		// out; e.g. a 1920 px tall screen gives a 384 px empty-state area.
		params.height = ApiHelper.getScreenHeight(this.activity) / 5;
				
		programList = (LinearLayoutForListView) mainView.findViewById(R.id.live_program_list);
		// The list shows the controller's today adapter and uses the controller's click listener,
		// so both its rows and its playback on tap belong to the controller.
		programList.setAdapter(activity.getPlaybackData().getChannelController().getTodayAdapter());
		programList.setOnItemClickListener(activity.getPlaybackData().getChannelController().playItemClickListener);

		programPanel = mainView.findViewById(R.id.live_program_panel);
		programPanel.findViewById(R.id.live_program_text_panel).setPadding(20, 30, 20, 40);
		
		TextView programPanelText = (TextView) mainView.findViewById(R.id.live_program_panel_text);
		programPanelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
		programPanelText.setText("节目单");
		
		programPanelClose = mainView.findViewById(R.id.live_program_panel_close);
		programPanelClose.setOnClickListener(clickListener);
		
		programPagerAdapter = new LiveProgramPagerAdapter(activity);
		
		programPager = (ViewPager) mainView.findViewById(R.id.live_program_pager);
		programPager.setAdapter(programPagerAdapter);
		// Keeps up to seven pages on each side of the current one alive, so day pages are not torn
		// down and rebuilt while swiping.
		programPager.setOffscreenPageLimit(7);
		
		programIndicator = (TabPageIndicator) mainView.findViewById(R.id.live_program_indicator);
		// Tab strip height is a tenth of screen width, e.g. 108 px on a 1080 px wide screen.
		programIndicator.getLayoutParams().height = ApiHelper.getScreenWidth(this.activity) / 10;
		programIndicator.setTextConfig(ApiHelper.textSizeSp, true);
		programIndicator.setVisibility(View.VISIBLE);
		programIndicator.setViewPager(programPager);
		
		programIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The page index is passed unchanged as the day index, so pager positions and the
				// controller's day numbering must line up.
				activity.getPlaybackData().getChannelController().setSelectedDay(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		activity.getPlaybackData().getChannelController().setDayLoadListener(new ProgramSchedule.DayLoadListener() {
			
			@Override
			public void onDayLoaded(int day) {
				// Moves the tabs to the day that just finished loading.
				programIndicator.setCurrentItem(day);
				// Emptiness is checked on today's adapter, not on the loaded day, and exactly one
				// of the list and the empty text is left visible.
				if (activity.getPlaybackData().getChannelController().getTodayAdapter().isEmpty()) {
					programList.setVisibility(View.GONE);
					emptyText.setVisibility(View.VISIBLE);
				} else {
					emptyText.setVisibility(View.GONE);
					programList.setVisibility(View.VISIBLE);
				}
			}
		});
		
		initAnimations();
	}
	
	private void initAnimations() {
		// Both animations are loaded once and reused, because the end listener tells them apart by
		// object identity.
		slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
		slideInAnimation.setAnimationListener(animationListener);
		
		slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
		slideOutAnimation.setAnimationListener(animationListener);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.live_rewind_entrance: // 往期回看
				// Both entry buttons stay disabled until the slide-in ends, so a second tap cannot
				// restart the animation midway.
				rewindButton.setEnabled(false);
				programMoreButton.setEnabled(false);
				// The panel is only set VISIBLE in onAnimationEnd, after the slide finishes.
				programPanel.startAnimation(slideInAnimation);
				break;
			case R.id.live_program_more: // 节目预告
				rewindButton.setEnabled(false);
				programMoreButton.setEnabled(false);
				programPanel.startAnimation(slideInAnimation);
				break;
			case R.id.live_program_panel_close:
				// Close is disabled until the slide-out ends and re-enabled in the end listener.
				programPanelClose.setEnabled(false);
				programPanel.startAnimation(slideOutAnimation);
				break;

			default:
				break;
			}
			
		}
	};
	
	private AnimationAdapter animationListener = new AnimationAdapter() {
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// Any animation other than the slide-in instance is treated as the slide-out.
			if (slideInAnimation == animation) {
				rewindButton.setEnabled(true);
				programMoreButton.setEnabled(true);
				programPanel.setVisibility(View.VISIBLE);
			} else {
				programPanelClose.setEnabled(true);
				programPanel.setVisibility(View.GONE);
			}
		}
	};

	public void refresh() {
		// The logo URL is sized to the icon's current width and height, which are both 0 if
		// refresh runs before the icon has been laid out.
		String logoUrl = ApiHelper.withDimensions(activity.getPlaybackData().getBroadcastChannel().getChannelLogo(), channelIcon.getWidth(), channelIcon.getHeight());
		activity.getImageLoader().loadImage(logoUrl, new ImageLoadListener() {
			
			@Override
			public void imageLoaded(Bitmap bitmap, String url) {
				// A null bitmap leaves whatever image the icon already shows.
				if (bitmap != null) {
					channelIcon.setImageBitmap(bitmap);
				}
			}
		});
		channelName.setText(activity.getPlaybackData().getBroadcastChannel().getChannelName());
		spectatorCount.setText("20000人围观");
		
		activity.getPlaybackData().getChannelController().loadWeek();
	}

}
