/*
 * Loads and shows a channel's broadcast schedule for seven days, on either the video player screen
 * or the live programme screen. It also starts live or replay playback, or reserves future
 * programmes, when a row is clicked. loadWeek and loadWeekLive clear every adapter and then send
 * one request per day. Each reply fills the adapter for its own day, and for the current day also
 * copies a short "now and next" slice into todayAdapter before the day listeners are told. Clicks
 * compare a programme's start with server time to choose between replay (with checks on the replay
 * flag, the replay window and fees) and a reservation toggle through ReserveStore. playReplay
 * builds a URL carrying begin and end times and runs a one-second Timer counter that
 * formatPlayClock and seekToPlayed read. The fields selectedDay, todayIndex, playingDate and
 * liveIndex are shared by the click handlers and by ProgramAdapter.getView to decide row labels
 * and highlighting.
 */
package smc.ng.activity.player.panel;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.ng.custom.util.ValueCallback;
import com.ng.custom.util.e.HttpRequest;
import com.ng.custom.util.e.HttpRequest2;
import com.ng.custom.util.e.Reply;
import com.ng.custom.util.e.ResponseCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import smc.ng.activity.main.live.LiveProgramActivity;
import smc.ng.activity.main.serviceorder.PayAccountManager;
import smc.ng.activity.player.VideoPlayerActivity;
import smc.ng.data.ApiHelper;
import smc.ng.data.local.AccountManager;
import smc.ng.data.local.ReserveStore;
import smc.ng.data.pojo.BroadcastProgram;
import smc.ng.data.pojo.ReserveInfo;
import smc.ng.data.pojo.UserInfo;
import smc.ng.fristvideo.activity.MyLoginActivity;
import smc.ng.player.PlayerController;
import smc.ng.xintv.a.R;

/**
 * 节目单
 */
public class ProgramSchedule
{
    /**
     * Only the first constructor sets this field and only the second sets liveActivity, so on each
     * screen one of the two stays null; code that reads one of them must run on the matching
     * screen.
     */
    private VideoPlayerActivity videoActivity;
    private LiveProgramActivity liveActivity;
    /**
     * Seven adapters, indexed 0..6 by the weekday index from ApiHelper.getDayOfWeekIndex; the
     * entry at todayIndex holds the current server day.
     */
    private List<ProgramAdapter> dayAdapters;
    /**
     * Holds at most five programmes, starting at the last one that has already begun on the
     * current day.
     */
    private ProgramAdapter todayAdapter;
    private int todayIndex;
    /**
     * Set only by loadWeekLive; reserveItemClickListener reads section, channel, title, logo and
     * fee flag from it, so loadWeekLive must run before that listener fires.
     */
    private PlaybackData playerHelper;

    /**
     * Every listener here is called for every day reply, while the single dayLoadListener below is
     * called only for the current day's reply.
     */
    private List<DayLoadListener> dayLoadListeners;

    private DayLoadListener dayLoadListener;
    /**
     * The value 17 selects the live-screen branch in getView; any other value, including the
     * default 0 left by the first constructor, selects the video-player branch.
     */
    private int screenType;

    /**
     * Called with the day index after that day's reply is handled, even when the reply held no
     * programmes.
     */
    public interface DayLoadListener
    {

        void onDayLoaded(int index);
    }

    /**
     * live is set by the loads and by playLive; playReplay sets rewind or fast_rewind from its
     * fast flag.
     */
    public enum PlayMode
    {
        live,
        rewind,
        fast_rewind,
    }

    /**
     * Creates the seven empty day adapters and the today adapter at once, so getDayAdapter(0..6)
     * and getTodayAdapter work before any data arrives; the Timer built here is reused by every
     * playReplay call.
     */
    public ProgramSchedule(VideoPlayerActivity videoActivity)
    {
        this.videoActivity = videoActivity;
        playMode = PlayMode.live;

        dayAdapters = new ArrayList<ProgramAdapter>();
        for (int i = 0; i < 7; i++)
        {
            dayAdapters.add(new ProgramAdapter());
        }
        todayAdapter = new ProgramAdapter();
        dayLoadListeners = new ArrayList<DayLoadListener>();
        timer = new Timer();
    }

    /**
     * Same setup as the video-player constructor, but for the live programme screen; type is kept
     * in screenType and picks the getView branch.
     */
    public ProgramSchedule(LiveProgramActivity liveActivity, int type)
    {
        this.liveActivity = liveActivity;
        screenType = type;
        playMode = PlayMode.live;

        dayAdapters = new ArrayList<ProgramAdapter>();
        for (int i = 0; i < 7; i++)
        {
            dayAdapters.add(new ProgramAdapter());
        }
        todayAdapter = new ProgramAdapter();
        dayLoadListeners = new ArrayList<DayLoadListener>();
        timer = new Timer();
    }

    /**
     * The day at index i is requested with date = server time + (i - todayIndex) days. For
     * example, with todayIndex 3 the offsets run -3..3, so index 0 asks for three days ago, index
     * 3 for today and index 6 for three days ahead. The liveActivity argument is the one used for
     * the requests, not the field.
     */
    public void loadWeekLive(LiveProgramActivity liveActivity, int channelId, PlaybackData playerHelper)
    {
        this.playerHelper = playerHelper;

        playMode = PlayMode.live;
        for (ProgramAdapter adapter : dayAdapters)
        {
            adapter.clear();
        }
        todayAdapter.clear();

        // Taken from server time rather than the device clock, so the week layout follows the
        // server.
        todayIndex = ApiHelper.getDayOfWeekIndex(new Date(ApiHelper.getServerTimeMillis()));

        int dayOffset = 0 - todayIndex;
        for (int i = 0; i < 7; i++)
        {
            // The cast makes the day product long before it is added to the long server-time
            // millis, so offsets of -6..6 days add up correctly.
            loadDayLive(liveActivity, channelId, new Date(ApiHelper.getServerTimeMillis() + (long) dayOffset * 24L * 60L * 60L * 1000L), i);
            dayOffset++;
        }
    }

    /**
     * Sends channelId, the date as yyyyMMdd, start 0 and limit 1000; the reply's programmes are
     * appended to the adapter at dayIndex.
     */
    private void loadDayLive(LiveProgramActivity liveActivity, int channelId, Date date, final int dayIndex)
    {
        HttpRequest request = new HttpRequest2(liveActivity);
        request.setUrl(ApiHelper.u1Url("/pms-service/broadcast/broadcast_program_list?portal=4"));
        request.setName("节目预告");
        Map<String, String> data = new HashMap<String, String>();
        data.put("channelId", "" + channelId);
        data.put("dateTime", new SimpleDateFormat("yyyyMMdd").format(date));
        data.put("start", "0");
        data.put("limit", "1000");
        request.setParams(data);
        request.execute(new ResponseCallback()
        {
            @Override
            public void reply(Reply reply)
            {
                // A reply is parsed only when it is non-null and its text begins with "[", meaning
                // a JSON array; in any other case nothing is added, but the listeners below still
                // run.
                if (reply.getReplyMsg() != null && reply.getReplyString().startsWith("["))
                {
                    List<BroadcastProgram> list = ApiHelper.getGson().fromJson(reply.getReplyMsg().toString(), new TypeToken<List<BroadcastProgram>>()
                    {
                    }.getType());

                    if (list != null && !list.isEmpty())
                    {
                        for (BroadcastProgram program : list)
                        {
                            // The formatted start time is stored on the programme and shown in the
                            // row's time column.
                            program.setTime(ApiHelper.timeFormat.format(program.getStartTime()));
                            // Programmes are appended, not replaced, so a day only stays free of
                            // duplicates because the load methods clear every adapter first.
                            dayAdapters.get(dayIndex).programs.add(program);
                        }

                        dayAdapters.get(dayIndex).notifyDataSetChanged();

                        // For the current day the slice starts at findLastPastIndex. Example:
                        // starts at 08:00, 09:00, 10:00 and 11:00 with server time 09:30 give
                        // index 1, so todayAdapter gets 09:00, 10:00 and 11:00 and the loop stops
                        // at the list end before reaching five. If nothing has started yet, index
                        // 0 is used.
                        if (dayIndex == todayIndex && !dayAdapters.isEmpty())
                        {
                            int index = findLastPastIndex();
                            for (int i = 0; i < 5; i++, index++)
                            {
                                if (index >= dayAdapters.get(todayIndex).programs.size())
                                {
                                    break;
                                }
                                todayAdapter.programs.add(dayAdapters.get(todayIndex).programs.get(index));
                            }

                            todayAdapter.notifyDataSetChanged();
                        }
                    }
                }

                // This runs even when the reply was empty or was not an array, so each listener
                // hears once from every day that replies.
                for (DayLoadListener listener : dayLoadListeners)
                {
                    listener.onDayLoaded(dayIndex);
                }
                // The single listener is told only about the current day and receives todayIndex.
                if (dayIndex == todayIndex && dayLoadListener != null)
                {
                    dayLoadListener.onDayLoaded(todayIndex);
                }
            }
        });
    }

    /**
     * Same flow as loadWeekLive, but it takes the channel from videoActivity's playback data and
     * leaves playerHelper unchanged.
     */
    public void loadWeek()
    {
        playMode = PlayMode.live;
        for (ProgramAdapter adapter : dayAdapters)
        {
            adapter.clear();
        }
        todayAdapter.clear();

        todayIndex = ApiHelper.getDayOfWeekIndex(new Date(ApiHelper.getServerTimeMillis()));

        int dayOffset = 0 - todayIndex;
        for (int i = 0; i < 7; i++)
        {
            loadDay(videoActivity, new Date(ApiHelper.getServerTimeMillis() + (long) dayOffset * 24L * 60L * 60L * 1000L), i);
            dayOffset++;
        }
    }

    /**
     * Same request and reply handling as loadDayLive, except that the channel id comes from
     * activity.getPlaybackData().getVideoId().
     */
    private void loadDay(VideoPlayerActivity activity, Date date, final int dayIndex)
    {
        HttpRequest request = new HttpRequest2(activity);
        request.setUrl(ApiHelper.u1Url("/pms-service/broadcast/broadcast_program_list?portal=4"));
        request.setName("节目预告");
        Map<String, String> data = new HashMap<String, String>();
        data.put("channelId", ""+activity.getPlaybackData().getVideoId());
        data.put("dateTime", new SimpleDateFormat("yyyyMMdd").format(date));
        data.put("start", "0");
        data.put("limit", "1000");
        request.setParams(data);
        request.execute(new ResponseCallback()
        {
            @Override
            public void reply(Reply reply)
            {
                if (reply.getReplyMsg() != null && reply.getReplyString().startsWith("["))
                {
                    List<BroadcastProgram> list = ApiHelper.getGson().fromJson(reply.getReplyMsg().toString(), new TypeToken<List<BroadcastProgram>>()
                    {
                    }.getType());

                    if (list != null && !list.isEmpty())
                    {
                        for (BroadcastProgram program : list)
                        {
                            program.setTime(ApiHelper.timeFormat.format(program.getStartTime()));
                            dayAdapters.get(dayIndex).programs.add(program);
                        }

                        dayAdapters.get(dayIndex).notifyDataSetChanged();

                        if (dayIndex == todayIndex && !dayAdapters.isEmpty())
                        {
                            int index = findLastPastIndex();
                            for (int i = 0; i < 5; i++, index++)
                            {
                                if (index >= dayAdapters.get(todayIndex).programs.size())
                                {
                                    break;
                                }
                                todayAdapter.programs.add(dayAdapters.get(todayIndex).programs.get(index));
                            }

                            todayAdapter.notifyDataSetChanged();
                        }
                    }
                }

                for (DayLoadListener listener : dayLoadListeners)
                {
                    listener.onDayLoaded(dayIndex);
                }
                if (dayIndex == todayIndex && dayLoadListener != null)
                {
                    dayLoadListener.onDayLoaded(todayIndex);
                }
            }
        });
    }

    /**
     * Set by the live branch of getView to the highlighted row's position + 1; on the "今天" label,
     * reserveItemClickListener treats any position at or past it as future.
     */
    private int liveIndex;
    /**
     * The start time, formatted with dateTimeFormat, of the programme most recently started
     * through playProgramAt; it is null until then. Rows whose start time formats to the same
     * string are labelled as playing.
     */
    private String playingDate;

    /**
     * reserveItemClickListener calls equals on this value, so it must be set before the first
     * click on the live screen.
     */
    private String dayLabel;

    public void setDayLabel(String dayLabel)
    {
        this.dayLabel = dayLabel;
    }

    /**
     * The index into dayAdapters of the day the list is showing; the click listeners, the result
     * callbacks, playProgramAt and getView all read it.
     */
    public void setSelectedDay(int selectedDay)
    {
        this.selectedDay = selectedDay;
    }

    /**
     * Walks the current day's programmes in order and stops at the first one that has not started,
     * so it depends on the list being sorted by start time. It returns 0 both for an empty list
     * and when nothing has started yet.
     */
    public int findLastPastIndex()
    {
        int index = 0;
        List<BroadcastProgram> programs = dayAdapters.get(todayIndex).programs;
        for (int i = 0; i < programs.size(); i++)
        {
            BroadcastProgram program = programs.get(i);
            if (isBeforeNow(program.getStartTime()))
            {
                index = i;
            }
            else
            {
                break;
            }
        }
        return index;
    }

    /**
     * Uses the device clock, while isBeforeNow uses server time; getView compares this with a
     * programme's date to decide the live highlight.
     */
    private String today()
    {
        Date date = new Date();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = sdf1.format(date);
        return nowDate;
    }

    private String formatDate(Date date)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Strictly before: a programme starting exactly at server time counts as not yet started.
     */
    private boolean isBeforeNow(Date date)
    {
        return date.before(new Date(ApiHelper.getServerTimeMillis()));
    }

    /**
     * A null parent means the click is for the today summary, so the programme is read from
     * todayAdapter; otherwise it comes from the selected day. Nothing happens until the playback
     * data has a broadcast channel.
     */
    public final AdapterView.OnItemClickListener playItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            if (videoActivity.getPlaybackData().getBroadcastChannel() == null)
            {
                return;
            }

            BroadcastProgram program;
            if (parent != null)
            {
                program = dayAdapters.get(selectedDay).programs.get(position);
            }
            else
            {
                program = todayAdapter.programs.get(position);
            }
            // For a started programme: replay flag 0 shows a toast; otherwise play only when
            // canReplay holds. When the fee flag is 1, PayAccountManager.ensureAccess must report
            // true before playback begins.
            if (isBeforeNow(program.getStartTime()))
            {
                if (videoActivity.getPlaybackData().getBroadcastChannel().getReplayFlag() == 0)
                {
                    Toast.makeText(videoActivity, "该频道不支持回看！", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (canReplay(program))
                    {
                        final PlaybackData playback = videoActivity.getPlaybackData();
                        if (1 == playback.getBroadcastChannel().getFeeFlag())
                        {
                            // A final copy is needed because program is assigned in two branches
                            // and so cannot be captured by the callback directly.
                            final BroadcastProgram replayProgram = program;
                            PayAccountManager.getInstance().ensureAccess(videoActivity, playback.getVideoId(), playback.getVideoType(), true, new ValueCallback<Boolean, Void>()
                            {
                                @Override
                                public void onCallBack(Boolean flag, Void v)
                                {
                                    if (flag)
                                    {
                                        playProgramAt(parent, position, replayProgram);
                                    }
                                }
                            });
                        }
                        else
                        {
                            playProgramAt(parent, position, program);
                        }
                    }
                }
            }
            else
            {
                // 未来节目单
                UserInfo user = AccountManager.getInstance().getCurrentUser();
                // Reservations need a logged-in user; without one a toast is shown and the login
                // screen opened, and no reservation is made.
                if (user == null)
                {
                    Toast.makeText(videoActivity, "请登录后使用预约功能", Toast.LENGTH_LONG).show();
                    videoActivity.startActivity(new Intent(videoActivity, MyLoginActivity.class));
                }
                else
                {
                    ReserveStore reserveStore = ReserveStore.getInstance();
                    if (reserveStore != null)
                    {
                        int sectionId = videoActivity.getPlaybackData().getSectionId();
                        int channelId = videoActivity.getPlaybackData().getVideoId();
                        String time = ApiHelper.dateTimeFormat.format(program.getStartTime());
                        // Clicking toggles the reservation: it is keyed by section id, channel id
                        // and the start time formatted with dateTimeFormat, and an existing one is
                        // deleted instead of added again.
                        if (!reserveStore.hasReserve(sectionId, channelId, time))
                        {
                            ReserveInfo info = new ReserveInfo();
                            info.setCreatetime(ApiHelper.getServerTimeMillis());
                            info.setReservecontent(program.getProgramName());
                            info.setReservetime(time);
                            info.setUserid(user.getId());
                            info.setUserthirdid(String.valueOf(user.getThirdId()));
                            info.setChannelid(channelId);
                            info.setSectionid(sectionId);
                            info.setChannelname(videoActivity.getPlaybackData().getBroadcastChannel().getChannelName());
                            info.setChannelimg(videoActivity.getPlaybackData().getBroadcastChannel().getChannelLogo());
                            info.setFeeflag(videoActivity.getPlaybackData().getLiveFeeFlag());
                            reserveStore.addReserve(videoActivity, info, user, reserveResultCallback);
                        }
                        else
                        {
                            reserveStore.deleteReserve(videoActivity, sectionId, channelId, time, cancelResultCallback);
                        }
                    }
                }
            }
        }
    };

    /**
     * Shows the result and then refreshes both the today list and the selected day, so a row's
     * "已预约" label follows the store.
     */
    private final ValueCallback<Boolean, Void> reserveResultCallback = new ValueCallback<Boolean, Void>()
    {
        @Override
        public void onCallBack(Boolean flag, Void v)
        {
            if (flag)
                Toast.makeText(videoActivity, "预约成功！", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(videoActivity, "预约失败！", Toast.LENGTH_LONG).show();
            todayAdapter.notifyDataSetChanged();
            dayAdapters.get(selectedDay).notifyDataSetChanged();
        }
    };

    /**
     * Counterpart to reserveResultCallback for deletions; it refreshes the same two adapters.
     */
    private final ValueCallback<Boolean, Void> cancelResultCallback = new ValueCallback<Boolean, Void>()
    {
        @Override
        public void onCallBack(Boolean flag, Void v)
        {
            if (flag)
                Toast.makeText(videoActivity, "取消预约成功！", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(videoActivity, "取消预约失败！", Toast.LENGTH_LONG).show();
            todayAdapter.notifyDataSetChanged();
            dayAdapters.get(selectedDay).notifyDataSetChanged();
        }
    };

    private int selectedDay;
    private String replayEndTime;

    /**
     * The live screen's click handler only reserves or cancels and never starts playback; clicks
     * on rows that are not judged future do nothing.
     */
    public final AdapterView.OnItemClickListener reserveItemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            if (playerHelper != null)
            {
                playerHelper.getBroadcastChannel();
            }

            BroadcastProgram program;
            if (parent != null)
            {
                program = dayAdapters.get(selectedDay).programs.get(position);
            }
            else
            {
                program = todayAdapter.programs.get(position);
            }

            // On the "今天" label a row is future when position >= liveIndex; on any other label it
            // is future when the selected day is after today. Example: with todayIndex 3,
            // selectedDay 5 counts as future, while selectedDay 2 ignores the click.
            if (dayLabel.equals("今天") ? position >= liveIndex : todayIndex < selectedDay)
            {
                // 未来节目单
                UserInfo user = AccountManager.getInstance().getCurrentUser();
                if (user == null)
                {
                    Toast.makeText(liveActivity, "请登录后使用预约功能", Toast.LENGTH_LONG).show();
                    liveActivity.startActivity(new Intent(liveActivity, MyLoginActivity.class));
                }
                else
                {
                    ReserveStore reserveStore = ReserveStore.getInstance();
                    if (reserveStore != null)
                    {
                        // Section, channel and channel display data come from playerHelper here,
                        // unlike the video screen, which reads them from videoActivity.
                        int sectionId = playerHelper.getSectionId();
                        int channelId = playerHelper.getVideoId();
                        String time = ApiHelper.dateTimeFormat.format(program.getStartTime());
                        if (!reserveStore.hasReserve(sectionId, channelId, time))
                        {
                            ReserveInfo info = new ReserveInfo();
                            info.setCreatetime(ApiHelper.getServerTimeMillis());
                            info.setReservecontent(program.getProgramName());
                            info.setReservetime(time);
                            info.setUserid(user.getId());
                            info.setUserthirdid(String.valueOf(user.getThirdId()));
                            info.setChannelid(channelId);
                            info.setSectionid(sectionId);
                            info.setChannelname(playerHelper.getLiveTitle());
                            info.setChannelimg(playerHelper.getLiveLogo());
                            info.setFeeflag(playerHelper.getLiveFeeFlag());
                            reserveStore.addReserve(liveActivity, info, user, liveReserveResultCallback);
                        }
                        else
                        {
                            reserveStore.deleteReserve(liveActivity, sectionId, channelId, time, liveCancelResultCallback);
                        }
                    }
                }
            }
        }
    };

    /**
     * Same as reserveResultCallback but shows its toast on the live screen.
     */
    private final ValueCallback<Boolean, Void> liveReserveResultCallback = new ValueCallback<Boolean, Void>()
    {
        @Override
        public void onCallBack(Boolean flag, Void v)
        {
            if (flag)
                Toast.makeText(liveActivity, "预约成功！", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(liveActivity, "预约失败！", Toast.LENGTH_LONG).show();
            todayAdapter.notifyDataSetChanged();
            dayAdapters.get(selectedDay).notifyDataSetChanged();
        }
    };

    /**
     * Same as cancelResultCallback but shows its toast on the live screen.
     */
    private final ValueCallback<Boolean, Void> liveCancelResultCallback = new ValueCallback<Boolean, Void>()
    {
        @Override
        public void onCallBack(Boolean flag, Void v)
        {
            if (flag)
                Toast.makeText(liveActivity, "取消预约成功！", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(liveActivity, "取消预约失败！", Toast.LENGTH_LONG).show();
            todayAdapter.notifyDataSetChanged();
            dayAdapters.get(selectedDay).notifyDataSetChanged();
        }
    };

    private boolean canReplay(BroadcastProgram program)
    {
        // Example: a replay time of 2 gives a threshold of 7,200,000 ms, so a programme that
        // started 3 hours ago (10,800,000 ms) yields true and one that started 1 hour ago yields
        // false.
        long now = ApiHelper.getServerTimeMillis();
        long diffMillis = now - program.getStartTime().getTime();
        // True only when the programme started more than getReplayTime() hours before server time.
        // The value is converted from hours to milliseconds. The live list has only its own screen.
        VideoPlayerActivity activity = videoActivity != null ? videoActivity : liveActivity;
        return diffMillis > activity.getPlaybackData().getBroadcastChannel().getReplayTime() * 3600 * 1000;
    }

    /**
     * The player restarts only when the returned URL differs from the one already playing, so
     * repeated calls while live do not interrupt the stream.
     */
    public void playLive()
    {
        playMode = PlayMode.live;
        videoActivity.requestPlayUrl(1, new ClarityAdapter.UrlCallback()
        {
            @Override
            public void onUrlReady(String url)
            {
                if (!videoActivity.getPlayer().isPlayingUrl(url))
                {
                    videoActivity.play(url, 0);
                }
            }
        });
    }

    //format必须是"yyyy-MM-dd-HH:mm:ss"
    public void playReplay(Date startTime, Date endTime, boolean fast)
    {
        // The mode is set before any URL work, so getPlayMode reports a replay even while the URL
        // is being built.
        playMode = fast ? PlayMode.fast_rewind : PlayMode.rewind;
        videoActivity.requestPlayUrl(2, null);

        String sourceUrl = videoActivity.getPlaybackData().getSourceUrl();

        // replayLength is in seconds: without an end time it defaults to 7200 and the end is start
        // + 2 hours; otherwise it is the gap between the two. Example: 20:00:00 to 20:45:00 gives
        // 2700.
        replayLength = 7200; //默认值为2小时
        if (null == endTime)
        {
            endTime = new Date(startTime.getTime() + 1000 * replayLength);
        }
        else
        {
            replayLength = (int) ((endTime.getTime() - startTime.getTime()) / 1000);
        }

        sourceUrl = buildReplayUrl(sourceUrl, startTime, endTime);

        //截取时间
        int indexBegin = sourceUrl.indexOf("begin=");
        // Reads the begin value back out of the built URL, up to the "&" that buildReplayUrl
        // places before end=.
        String start = sourceUrl.substring(indexBegin + 6, indexBegin + sourceUrl.substring(indexBegin).indexOf("&"));

        int indexEnd = sourceUrl.indexOf("end=");
        replayEndTime = null;
        // end= may be the last parameter, so the value runs either to the next "&" or to the end
        // of the string.
        if (sourceUrl.substring(indexEnd).indexOf("&") > 0)
        {
            replayEndTime = sourceUrl.substring(indexEnd + 4, indexEnd + sourceUrl.substring(indexEnd).indexOf("&"));
        }
        else
        {
            replayEndTime = sourceUrl.substring(indexEnd + 4);
        }

        // Keeps only HH:mm:ss after the last "-". Example: a begin ending in "-20:15:30" gives
        // beginOffset = 20*3600 + 15*60 + 30 = 72930 seconds after midnight.
        String startHms = start.substring(start.lastIndexOf("-") + 1);
        replayEndTime = replayEndTime.substring(replayEndTime.lastIndexOf("-") + 1);
        beginOffset = Long.valueOf(startHms.substring(0, 2)) * 3600 + Long.valueOf(startHms.substring(3, 5)) * 60 + Long.valueOf(startHms.substring(6));

        videoActivity.play(sourceUrl, replayLength);

        // Any earlier counter is cancelled so that only one task advances playedSeconds.
        if (progressTask != null)
        {
            progressTask.cancel();
        }

        //非快速回看时才计时播放进度
        if (!fast)
        {
            playedSeconds = 0;
            progressTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Adds one second per tick while the player is playing, and stops at
                        // replayLength. Exceptions are logged inside the task because an uncaught
                        // exception in a TimerTask would end the Timer's thread and stop later
                        // schedules.
                        if ((!PlayerController.isReleased() || videoActivity.getPlayer() != null)
                                && videoActivity.getPlayer().isPlaying() && playedSeconds < replayLength)
                        {
                            playedSeconds++;
                        }
                    }
                    catch (Exception e)
                    {
                        Log.i("信息", Log.getStackTraceString(e));
                    }
                }
            };
            // Runs at once and then every 1000 ms on the shared timer thread, not on the UI
            // thread.
            timer.schedule(progressTask, 0, 1000);
        }
    }

    /**
     * One Timer lives for the whole object; progressTask is the only task scheduled on it.
     */
    private Timer timer;
    private TimerTask progressTask;
    private PlayMode playMode;

    private long beginOffset; //播放起点
    private int playedSeconds; //已播放的秒数,从beginOffset起计时
    private int replayLength; //回看的总长度

    public PlayMode getPlayMode()
    {
        return playMode;
    }

    public long getBeginOffset()
    {
        return beginOffset;
    }

    public int getPlayedSeconds()
    {
        return playedSeconds;
    }

    public void setPlayedSeconds(int playedSeconds)
    {
        this.playedSeconds = playedSeconds;
    }

    public int getReplayLength()
    {
        return replayLength;
    }

    /**
     * The clock shown is begin time plus seconds played, wrapped once past midnight. Example:
     * 72930 + 14400 = 87330, which is over 86400, so it becomes 930 and shows "00:15:30". A total
     * of exactly 86400 is not wrapped and shows "24:00:00".
     */
    public String formatPlayClock()
    {
        long offset = beginOffset + playedSeconds;
        if (offset > 24 * 3600)
        {
            offset -= 24 * 3600;
        }
        return String.format("%02d", offset / 3600) + ":" + String.format("%02d", (offset % 3600) / 60) + ":" + String.format("%02d", offset % 60);
    }

    public int getTodayIndex()
    {
        return todayIndex;
    }

    /**
     * day must be in 0..6; the list always holds seven adapters.
     */
    public ProgramAdapter getDayAdapter(int day)
    {
        return dayAdapters.get(day);
    }

    public ProgramAdapter getTodayAdapter()
    {
        return todayAdapter;
    }

    /**
     * Duplicates are not filtered, so a listener added twice is called twice per day.
     */
    public void addDayLoadListener(DayLoadListener dayLoadListener)
    {
        dayLoadListeners.add(dayLoadListener);
    }

    public void setDayLoadListener(DayLoadListener todayLoadListener)
    {
        this.dayLoadListener = todayLoadListener;
    }

    /**
     * Inner adapter that reads outer state (screenType, playingDate, selectedDay, todayIndex, the
     * activities) while binding rows. Clicks look programmes up in dayAdapters and todayAdapter
     * directly rather than through getItem.
     */
    public class ProgramAdapter extends BaseAdapter
    {
        private List<BroadcastProgram> programs;

        public ProgramAdapter()
        {
            programs = new ArrayList<BroadcastProgram>();
        }

        public void clear()
        {
            programs.clear();
        }

        @Override
        public int getCount()
        {
            return programs.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position as an Integer, not the programme.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Live-screen branch: it inflates with liveActivity and reads playback data from it.
            if (screenType == 17)
            {
                View view = convertView;
                Map<String, Object> holder;
                // Views are reused through a Map kept in the view tag; a recycled view without a
                // tag is inflated again.
                if (view == null || (holder = (Map<String, Object>) view.getTag()) == null)
                {

                    view = View.inflate(liveActivity, R.layout.item_live_program, null);
                    view.findViewById(R.id.padding).setPadding(20, 20, 20, 20);
                    holder = new HashMap<String, Object>();
                    TextView time = (TextView) view.findViewById(R.id.time);
                    time.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
                    holder.put("time", time);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
                    holder.put("title", title);
                    holder.put("living", view.findViewById(R.id.living));
                    TextView state = (TextView) view.findViewById(R.id.state);
                    state.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
                    holder.put("state", state);
                    holder.put("divider", view.findViewById(R.id.divider));
                    view.setTag(holder);
                }

                BroadcastProgram program = programs.get(position);
                // Hides the divider under the last row of the today list.
                if (this == todayAdapter)
                {
                    if (programs.size() - 1 == position)
                    {
                        ((View) holder.get("divider")).setVisibility(View.INVISIBLE);
                    }
                }
                ((TextView) holder.get("time")).setTextColor(Color.rgb(126, 126, 126));
                ((TextView) holder.get("time")).setText(program.getTime());
                ((TextView) holder.get("title")).setTextColor(Color.rgb(126, 126, 126));
                ((TextView) holder.get("title")).setText(program.getProgramName());
                ((View) holder.get("living")).setVisibility(View.GONE);
                ((TextView) holder.get("state")).setVisibility(View.VISIBLE);
                ((TextView) holder.get("state")).setTextColor(Color.rgb(120, 79, 46));
                // Label priority: the programme being replayed first, then any started programme,
                // then future ones. The colours and visibility set just above are reset on every
                // bind because row views are reused.
                if (playingDate != null && playingDate.equals((ApiHelper.dateTimeFormat.format(program.getStartTime()))))
                {
                    if (isBeforeNow(program.getStartTime()))
                    {
                        ((TextView) holder.get("state")).setText("回看中");
                    }
                    else
                    {
                        ((TextView) holder.get("state")).setText("直播中");
                    }
                }
                else if (isBeforeNow(program.getStartTime()))
                {
                    ((TextView) holder.get("state")).setText("");
                    // On the live screen a started row has an empty label, and the label is hidden
                    // when the channel has replay off or canReplay fails.
                    if (liveActivity.getPlaybackData().getBroadcastChannel() != null)
                    {
                        if (liveActivity.getPlaybackData().getBroadcastChannel().getReplayFlag() == 0)
                        {
                            ((TextView) holder.get("state")).setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            if (!canReplay(program))
                            {
                                ((TextView) holder.get("state")).setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                else
                {
                    ((TextView) holder.get("state")).setText("预约");
                    // Future rows show "预约", or "已预约" when the store holds a reservation for this
                    // section and the programme's own channel id.
                    if (AccountManager.getInstance().isLoggedIn())
                    {
                        ReserveStore reserveStore = ReserveStore.getInstance();
                        if (reserveStore != null)
                        {
                            int sectionId = liveActivity.getPlaybackData().getSectionId();
                            int channelId = program.getChannelId();
                            String time = ApiHelper.dateTimeFormat.format(program.getStartTime());
                            if (reserveStore.hasReserve(sectionId, channelId, time))
                            {
                                ((TextView) holder.get("state")).setText("已预约");
                            }
                        }
                    }
                }
                // && binds tighter than ||, so a row is marked when it is the first row of the
                // today list, or when the selected day is today and the row is the last programme
                // that has started.
                if (this == todayAdapter && position == 0 || (selectedDay == todayIndex && findLastPastIndex() == position))
                {
                    // With a channel loaded, the live indicator is shown and the label becomes
                    // "从头看" only for replay flag 1; without a channel, the row is highlighted as
                    // live instead.
                    if (liveActivity.getPlaybackData().getBroadcastChannel() != null)
                    {
                        ((View) holder.get("living")).setVisibility(View.VISIBLE);
                        if (1 == liveActivity.getPlaybackData().getBroadcastChannel().getReplayFlag())
                            ((TextView) holder.get("state")).setText("从头看");
                    }
                    else
                    {
                        ((TextView) holder.get("state")).setVisibility(View.GONE);
                        // 高亮正在播放的节目
                        if (playingDate == null)
                        {
                            if (formatDate(program.getStartTime()).contains(today()))
                            {
                                int app_style = liveActivity.getResources().getColor(R.color.app_style);
                                // Example: highlighting row 4 sets liveIndex to 5, so reservation
                                // clicks on "今天" act from row 5 onward.
                                liveIndex = position + 1;
                                ((TextView) holder.get("time")).setTextColor(app_style);
                                ((TextView) holder.get("title")).setTextColor(app_style);
                                ((TextView) holder.get("state")).setTextColor(app_style);
                                ((TextView) holder.get("state")).setText("直播中");
                                ((TextView) holder.get("state")).setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            ((TextView) holder.get("state")).setText("预约");
                        }

                        // A marked row that is also the replayed programme is relabelled "回看中" in
                        // the app colour.
                        if (playingDate != null && playingDate.equals((ApiHelper.dateTimeFormat.format(program.getStartTime()))))
                        {
                            ((TextView) holder.get("state")).setText("回看中");
                            int app_style = liveActivity.getResources().getColor(R.color.app_style);
                            ((TextView) holder.get("time")).setTextColor(app_style);
                            ((TextView) holder.get("title")).setTextColor(app_style);
                        }
                    }
                }
                return view;
            }
            else
            {
                // Video-player branch: same layout and binding as above, but it reads from
                // videoActivity and differs in the labels for started and live rows.
                View view = convertView;
                Map<String, Object> holder;
                if (view == null || (holder = (Map<String, Object>) view.getTag()) == null)
                {

                    view = View.inflate(videoActivity, R.layout.item_live_program, null);
                    view.findViewById(R.id.padding).setPadding(20, 20, 20, 20);
                    holder = new HashMap<String, Object>();
                    TextView time = (TextView) view.findViewById(R.id.time);
                    time.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
                    holder.put("time", time);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
                    holder.put("title", title);
                    holder.put("living", view.findViewById(R.id.living));
                    TextView state = (TextView) view.findViewById(R.id.state);
                    state.setTextSize(TypedValue.COMPLEX_UNIT_SP, ApiHelper.textSizeSp);
                    holder.put("state", state);
                    holder.put("divider", view.findViewById(R.id.divider));
                    view.setTag(holder);
                }

                BroadcastProgram program = programs.get(position);
                if (this == todayAdapter)
                {
                    if (programs.size() - 1 == position)
                    {
                        ((View) holder.get("divider")).setVisibility(View.INVISIBLE);
                    }
                }
                ((TextView) holder.get("time")).setTextColor(Color.rgb(126, 126, 126));
                ((TextView) holder.get("time")).setText(program.getTime());
                ((TextView) holder.get("title")).setTextColor(Color.rgb(126, 126, 126));
                ((TextView) holder.get("title")).setText(program.getProgramName());
                ((View) holder.get("living")).setVisibility(View.GONE);
                ((TextView) holder.get("state")).setVisibility(View.VISIBLE);
                ((TextView) holder.get("state")).setTextColor(Color.rgb(120, 79, 46));
                if (playingDate != null && playingDate.equals((ApiHelper.dateTimeFormat.format(program.getStartTime()))))
                {
                    if (isBeforeNow(program.getStartTime()))
                    {
                        ((TextView) holder.get("state")).setText("回看中");
                    }
                    else
                    {
                        ((TextView) holder.get("state")).setText("直播中");
                    }
                }
                else if (isBeforeNow(program.getStartTime()))
                {
                    ((TextView) holder.get("state")).setText("回看");
                    if (videoActivity.getPlaybackData().getBroadcastChannel() != null)
                    {
                        if (videoActivity.getPlaybackData().getBroadcastChannel().getReplayFlag() == 0)
                        {
                            ((TextView) holder.get("state")).setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            if (!canReplay(program))
                            {
                                ((TextView) holder.get("state")).setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                else
                {
                    ((TextView) holder.get("state")).setText("预约");
                    if (AccountManager.getInstance().isLoggedIn())
                    {
                        ReserveStore reserveStore = ReserveStore.getInstance();
                        if (reserveStore != null)
                        {
                            int sectionId = videoActivity.getPlaybackData().getSectionId();
                            int channelId = program.getChannelId();
                            String time = ApiHelper.dateTimeFormat.format(program.getStartTime());
                            if (reserveStore.hasReserve(sectionId, channelId, time))
                            {
                                ((TextView) holder.get("state")).setText("已预约");
                            }
                        }
                    }
                }
                // Same row-marking rule as the live branch: the first row of the today list, or
                // the last started programme of today.
                if (this == todayAdapter && position == 0 || (selectedDay == todayIndex && findLastPastIndex() == position))
                {
                    ((View) holder.get("living")).setVisibility(View.VISIBLE);
                    if (videoActivity.getPlaybackData().getBroadcastChannel() != null
                            && 1 == videoActivity.getPlaybackData().getBroadcastChannel().getReplayFlag())
                        ((TextView) holder.get("state")).setText("从头看");
                    else
                    {
                        ((TextView) holder.get("state")).setVisibility(View.GONE);
                    }
                    // While nothing is being replayed, the live row is drawn in the app colour.
                    if (playingDate == null)
                    {
                        int app_style = videoActivity.getResources().getColor(R.color.app_style);
                        ((TextView) holder.get("time")).setTextColor(app_style);
                        ((TextView) holder.get("title")).setTextColor(app_style);
                    }

                    if (playingDate != null && playingDate.equals((ApiHelper.dateTimeFormat.format(program.getStartTime()))))
                    {
                        ((TextView) holder.get("state")).setText("回看中");
                        int app_style = videoActivity.getResources().getColor(R.color.app_style);
                        ((TextView) holder.get("time")).setTextColor(app_style);
                        ((TextView) holder.get("title")).setTextColor(app_style);
                    }
                }
                return view;
            }
        }
    }

    /**
     * A non-null view means the click came from a day list; null means the today list. The live
     * row runs playLive and then a replay from its start to now, which leaves the mode as rewind.
     * Other rows replay until the next programme's start, or the next day's first programme, or
     * else use the 2-hour default.
     */
    private void playProgramAt(View view, int position, BroadcastProgram program)
    {
        if (view != null)
        {
            if (selectedDay == todayIndex && findLastPastIndex() == position)
            {
                playLive();

                playReplay(program.getStartTime(), new Date(ApiHelper.getServerTimeMillis()), false);
            }
            else
            {
                if (position + 1 < dayAdapters.get(selectedDay).programs.size())
                {
                    playReplay(program.getStartTime(), dayAdapters.get(selectedDay).programs.get(position + 1).getStartTime(), false);
                }
                else
                {
                    // For selectedDay 6, 7 == selectedDay + 1 short-circuits before index 7 is
                    // read, so the last day always takes the null end and the 2-hour default.
                    if (7 != (selectedDay + 1) && !dayAdapters.get(selectedDay + 1).programs.isEmpty()) //不是最后一天且下一天有节目
                    {
                        playReplay(program.getStartTime(), dayAdapters.get(selectedDay + 1).programs.get(0).getStartTime(), false);
                    }
                    else
                    {
                        playReplay(program.getStartTime(), null, false);
                    }
                }
            }
        }
        else
        {
            // In the today list position 0 is the programme already airing, because the slice
            // starts at findLastPastIndex.
            if (position == 0)
            {
                playLive();

                playReplay(program.getStartTime(), new Date(ApiHelper.getServerTimeMillis()), false);
            }
            else
            {
                if (position + 1 < todayAdapter.programs.size())
                {
                    playReplay(program.getStartTime(), todayAdapter.programs.get(position + 1).getStartTime(), false);
                }
                else
                {
                    if (7 != (selectedDay + 1) && !dayAdapters.get(selectedDay + 1).programs.isEmpty()) //不是最后一天且下一天有节目
                    {
                        playReplay(program.getStartTime(), dayAdapters.get(selectedDay + 1).programs.get(0).getStartTime(), false);
                    }
                    else
                    {
                        playReplay(program.getStartTime(), null, false);
                    }
                }
            }
        }
        // Recorded after playback starts; the refresh below relabels the rows whose start time
        // matches.
        playingDate = ApiHelper.dateTimeFormat.format(program.getStartTime());

        todayAdapter.notifyDataSetChanged();
        dayAdapters.get(selectedDay).notifyDataSetChanged();
    }

    /**
     * Appends begin and end in yyyy-MM-dd-HH:mm:ss, using "?" when the URL has no query yet and
     * "&" otherwise, so end always follows begin after "&end=".
     */
    private String buildReplayUrl(String url, Date start, Date end)
    {
        String format = "yyyy-MM-dd-HH:mm:ss";
        if (url.indexOf("?") == -1)
        {
            url += "?begin=";
        }
        else
        {
            url += "&begin=";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        url += sdf.format(start);
        url += "&end=";
        url += sdf.format(end);
        return url;
    }

    //格式必须为yyyy-MM-dd-HH:mm:ss
    public void seekToPlayed()
    {
        // Requires begin= followed later by an "&", as buildReplayUrl produces; the 19 characters
        // replaced below are the length of yyyy-MM-dd-HH:mm:ss.
        String url = videoActivity.getPlaybackData().getSourceUrl();
        int index = url.indexOf("begin=");
        String startTime = url.substring(index + 6, index + url.substring(index).indexOf("&"));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        try
        {
            Date start = sdf.parse(startTime);
            // Moves begin forward by the seconds counted so far. Example: a begin of 20:15:30 with
            // playedSeconds 90 becomes 20:17:00.
            Date end = new Date(start.getTime() + playedSeconds * 1000);
            url = url.substring(0, index + 6) + sdf.format(end) + url.substring(index + 6 + 19);
        }
        catch (ParseException e)
        {
            // If parsing fails, a toast is shown, the URL stays as read, and the player is still
            // restarted with it.
            Toast.makeText(videoActivity, "快进失败", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        videoActivity.getPlaybackData().setSourceUrl(url);
        // The player is switched out of live mode before restarting on the rewritten URL.
        videoActivity.getPlayer().setLive(false);
        videoActivity.getPlayer().restart();
    }


}
