/*
 * Builds the episode picker: a compact strip of episodes under the player and a full grid panel
 * that slides up from the bottom. Both take their adapters from the series controller, and a
 * selection listener on that controller sets their column counts and then refreshes the overlay's
 * series selector. For demand type 17 the strip is bound only when the activity's process-type
 * callback reports success; otherwise it is bound at once. One animating flag guards both slide
 * directions, so taps and hide() are ignored while either animation runs.
 */
package smc.ng.activity.player.portrait;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.custom.util.ValueCallback;
import com.ng.custom.view.animation.AnimationAdapter;
import com.ng.custom.view.gridview.TableView;

import smc.ng.activity.player.PlayerOverlay;
import smc.ng.activity.player.VideoPlayerActivity;
import smc.ng.data.ApiHelper;
import smc.ng.xintv.a.R;

/**
 * 连续剧分集面板
 */
public class SeriesPanel {
	private VideoPlayerActivity activity;
	
	private View seriesPanel;
	private Animation slideInAnimation;
	private Animation slideOutAnimation;
	private GridView seriesGrid;
	
	private View concisePanel;
	private TableView conciseList;

	private TextView moreButton;
	private Drawable moreIcon;
	/**
	 * Set just before an animation starts and cleared in onAnimationEnd.
	 */
	private boolean animating;
	
	private int itemSize;
	
	public SeriesPanel(VideoPlayerActivity activity,
			PlayerOverlay playerController, View mainView) {
		this.activity = activity;
		this.playerController = playerController;
		initViews(mainView);
	}
	
	private void initViews(View mainView) {
		// Worked for a 1080 px wide screen: itemSize 43, so the more icon is 28 × 43 px.
		itemSize = ApiHelper.getScreenWidth(activity) / 25;
		
		concisePanel = mainView.findViewById(R.id.series_panel_concise);
		((LinearLayout.LayoutParams)concisePanel.getLayoutParams()).topMargin = 20;
		
		TextView conciseText = (TextView) mainView.findViewById(R.id.series_text_concise);
		conciseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
		conciseText.setText("选集");
		((RelativeLayout.LayoutParams)conciseText.getLayoutParams()).setMargins(20, 30, 0, 0);
		
		moreButton = (TextView) mainView.findViewById(R.id.series_more_concise);
		moreButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
		moreButton.setOnClickListener(clickListener);
		((RelativeLayout.LayoutParams)moreButton.getLayoutParams()).setMargins(0, 30, 40, 30);
		
		moreIcon = activity.getResources().getDrawable(R.drawable.btn_video_details_enter);
		moreIcon.setBounds(0, 0, (int)(itemSize / 1.5), itemSize);
		
		seriesPanel = mainView.findViewById(R.id.series_panel);
		
		TextView seriesPanelText = (TextView) mainView.findViewById(R.id.series_panel_text);
		seriesPanelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
		seriesPanelText.setText("分集");
		((RelativeLayout.LayoutParams)seriesPanelText.getLayoutParams()).setMargins(20, 20, 0, 0);
		
		View seriesPanelClose = seriesPanel.findViewById(R.id.series_panel_close);
		seriesPanelClose.setOnClickListener(clickListener);
		((RelativeLayout.LayoutParams)seriesPanelClose.getLayoutParams()).setMargins(0, 20, 20, 20);

		seriesGrid = (GridView) seriesPanel.findViewById(R.id.series_list);
		seriesGrid.setTag(0xFF000000);
		((RelativeLayout.LayoutParams)seriesGrid.getLayoutParams()).setMargins(20, 30, 20, 0);
		seriesGrid.setVerticalSpacing(20);
		seriesGrid.setHorizontalSpacing(20);
		// The full grid shares the controller's text adapter, so its items stay in step with the
		// controller.
		seriesGrid.setAdapter(activity.getPlaybackData().getSeriesController().getTextAdapter());
		
		slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
		slideInAnimation.setAnimationListener(animationListener);
		slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
		slideOutAnimation.setAnimationListener(animationListener);
		
		if(activity.getPlaybackData().getDemandType() == 17){
			// For demand type 17 the strip is bound inside this callback, so it stays unbound
			// until the activity reports a process type.
			activity.setProcessTypeCallback(new ValueCallback<Boolean, Integer>() {

				@Override
				public void onCallBack(Boolean result, Integer processType) {
					if(result){
						switch (processType) {
						// Process type 1 gives three grid columns; any other type gives one.
						case 1:
							seriesColumns = 3;
							conciseColumns = 5;
							break;

						default:
							seriesColumns = 1;
							conciseColumns = 1;
							break;
						}
					}else{
						// On failure nothing is bound and conciseList stays as it was.
						return ;
					}
					
					HorizontalScrollView horizeontalScrollView = (HorizontalScrollView)concisePanel.findViewById(R.id.horizeontalScrollView);
					// Only this branch shows the horizontal scroll container and uses the second
					// strip id.
					horizeontalScrollView.setVisibility(View.VISIBLE);
					conciseList = (TableView) concisePanel.findViewById(R.id.series_list_concise2);
					conciseList.setTag(0xFF000000);
					conciseList.setPadding(20, 30, 20, 20);
					conciseList.setVerticalSpacing(20);
					conciseList.setHorizontalSpacing(20);
					conciseList.setAdapter(activity.getPlaybackData().getSeriesController().getConciseAdapter());
					activity.getPlaybackData().getSeriesController().addSelectionListener(new ValueCallback<Boolean, Boolean>() {

						@Override
						public void onCallBack(Boolean result, Boolean prev) {
							if (result) {
								// The strip gets one column per episode so it forms a single
								// scrolling row, and the more button shows that count; e.g. 24
								// episodes give 24 columns and the label 24.
								conciseList.setNumColumns(activity.getPlaybackData().getSeriesController().getConciseAdapter().getCount());
								seriesGrid.setNumColumns(seriesColumns);
								moreButton.setText(""+activity.getPlaybackData().getSeriesController().getConciseAdapter().getCount());
								moreButton.setCompoundDrawables(null, null, moreIcon, null);
								moreButton.setCompoundDrawablePadding(20);
							}
							// The overlay's selector is refreshed even when the result is false.
							playerController.getSeriesSelector().refresh();
						}
					});
				}
			});
		}else{
			conciseList = (TableView) concisePanel.findViewById(R.id.series_list_concise);
			conciseList.setTag(0xFF000000);
			conciseList.setPadding(20, 30, 20, 20);
			conciseList.setVerticalSpacing(20);
			conciseList.setHorizontalSpacing(20);
			conciseList.setAdapter(activity.getPlaybackData().getSeriesController().getConciseAdapter());
			
			activity.getPlaybackData().getSeriesController().addSelectionListener(new ValueCallback<Boolean, Boolean>() {			
				
				@Override
				public void onCallBack(Boolean result, Boolean prev) {
					if (result) {
						// The second callback argument picks three columns when true and one when
						// false, for both views.
						if (prev) {
							conciseList.setNumColumns(3);
							seriesGrid.setNumColumns(3);
						} else {
							conciseList.setNumColumns(1);
							seriesGrid.setNumColumns(1);
						}
					}
					playerController.getSeriesSelector().refresh();
				}
			});
		}
	}
	
	/**
	 * These initializers, like the listener fields below, run before the constructor body, so they
	 * are set before initViews and do not overwrite playerController.
	 */
	private PlayerOverlay playerController;
	private int seriesColumns = 0;
	private int conciseColumns = 0;
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.series_more_concise: // 更多
				// Taps arriving while a slide is running are dropped.
				if (!animating) {
					animating = true;
					seriesPanel.startAnimation(slideInAnimation);
				}
				break;
			case R.id.series_panel_close:
				if (!animating) {
					animating = true;
					seriesPanel.startAnimation(slideOutAnimation);
				}
				break;
				
			default:
				break;
			}
			
		}
	};
	
	private AnimationAdapter animationListener = new AnimationAdapter() {

		@Override
		public void onAnimationEnd(Animation animation) {
			if (slideInAnimation == animation) {
				seriesPanel.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE, so the closed panel keeps its layout space.
				seriesPanel.setVisibility(View.INVISIBLE);
			}
			// Cleared for both directions, allowing the next slide to start.
			animating = false;
		}
	};

	/**
	 * Shows only the compact strip; the full panel still needs the more button.
	 */
	public void show() {
		concisePanel.setVisibility(View.VISIBLE);
	}

	public boolean hide() {
		// Returns false without acting when there is no panel, it is not shown or a slide is
		// running; true means a slide-out was started, so the caller can tell whether it began
		// closing.
		if (seriesPanel == null || seriesPanel.getVisibility() != View.VISIBLE || animating) {
			return false;
		}
		
		animating = true;
		seriesPanel.startAnimation(slideOutAnimation);
		return true;
	}
}
