/*
 * Wraps an Aliyun player view so a subview can play one URL, time the viewing through a
 * UserLogger, and optionally cast the video to a TV found over UPnP. The constructor picks the
 * layout and keeps a PlayerParameter. loadParameters copies its fields and builds the view's
 * listeners. The source is set and started only when prepareSourceIfVisible is called with true.
 * Completion, whether it comes from the local player or from the TV control view, always runs
 * onPlaybackCompleted, which counts the play, saves progress and notifies the completion listener.
 * Casting binds the UPnP service and shows a loading dialog. Then, on the first device list or
 * after ten seconds, it offers either a device chooser or a retry dialog. unbindUpnpService and
 * releasePlayer undo the binding.
 */
package com.quanevan.tyty.common.activity.player;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.vodplayerview.utils.NetWatchdog;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.config.ConfigStore;
import com.quanevan.common.log.model.AliPlayerLog;
import com.quanevan.common.log.model.eLogTopic;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.dialog.DeviceChooserDialog;
import com.quanevan.tyty.common.dialog.SearchDialog;
import com.quanevan.tyty.common.activity.TVHelpActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.user.UserLogger;
import com.quanevan.tyty.common.tv.DeviceDisplay;
import com.quanevan.tyty.common.tv.TVDeviceFinder;
import com.quanevan.tyty.commonqp.activity.TVHelpActivityPort;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.commonqp.customview.TVControlViewQP;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;

import solid.ren.skinlibrary.b.h;

public class AliyunVideoPlayer extends BaseSubview implements PlayerControl {

    private UserLogger logger = new UserLogger("AliyunVideoPlayer");
    private AliyunVodPlayerView playerView;
    private UrlSource urlSource;

    private BVStoryBook storyBook;
    private Intent resultIntent = new Intent();

    private String title;
    private ProgressBar loadingBar;

    /**
     * The host's result code. It is 0 until set, 177 after any player error, and -1 through
     * resetErrorCode when a play completes without a story book.
     */
    private int errorCode;

    private boolean setUsage;
    private boolean loopPlay;
    private boolean autoPlay = true;

    /**
     * When true, back in full screen only drops to portrait instead of closing the activity.
     */
    private boolean exitFullScreenOnBack;

    private eContentType contentType;
    private String contentId;

    IPlayer.OnCompletionListener completionListener;

    private TVControlViewQP tvControlView;
    private SearchDialog searchDialog;
    private DeviceChooserDialog deviceChooserDialog;
    private Dialog searchLoadingDialog;

    private AutoRelativeLayout contentLayout;

    /**
     * Set by a retry or by showDeviceChooser, so the next device list opens the chooser even while
     * the TV control view is visible. It is cleared once the chooser is shown.
     */
    private boolean pendingSearch = false;
    /**
     * True only between a successful bindService and unbindUpnpService. It guards both calls, so
     * neither happens twice in a row.
     */
    private boolean upnpBound = false;

    private TVDeviceFinder tvDeviceListener;
    /**
     * The latest list from TVDeviceFinder. It is null until a list arrives, and again after an
     * unbind or a service disconnect.
     */
    private List<DeviceDisplay> devices;
    private PlayerParameter parameter;
    private String sourceUrl;
    /**
     * One Handler shared by all instances, tied to the looper of the thread that loads the class.
     * It runs the ten-second search timeout.
     */
    private static Handler handler = new Handler();
    private Runnable hideSearchRunnable;
    private boolean isAgc;
    /**
     * Static, so the value from the most recently loaded parameter holds for every instance.
     */
    private static boolean forbidSpeedDrag = false;

    public AliyunVideoPlayer(BaseActivity context, PlayerParameter parameter) {
        // The constructor only stores the parameter and the back behaviour. The other fields are
        // copied later in loadParameters.
        super(context, parameter.useOldLayout ? R.layout.subview_videoplayer_old : R.layout.subview_videoplayer);

        this.parameter = parameter;
        this.exitFullScreenOnBack = parameter.exitFullScreenOnBack;
    }

    /**
     * 注册播放结束listener
     */
    public void setCompletionListener(IPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    protected void loadParameters() {
        // The photoshow parameter is optional. Without it storyBook stays null, which changes what
        // onPlaybackCompleted does.
        BVPhotoshowParameter photoshowParameter = parameter.photoshowParameter;
        if (photoshowParameter != null)
            storyBook = photoshowParameter.createPhotoshow();


        sourceUrl = parameter.url;
        contentId = parameter.contentId;
        setUsage = parameter.setUsage;
        loopPlay = parameter.loopPlay;
        autoPlay = parameter.autoPlay;
        contentType = parameter.contentType;
        isAgc = parameter.isAgc;
        title = parameter.title;
        // Must be copied before initPlayerView, which passes it to the view.
        forbidSpeedDrag = parameter.forbidSpeedOrDrag;
        initPlayerView();
    }

    /**
     * The source is built once. After that urlSource is non-null, so showing the subview again
     * does not restart the video.
     */
    public void prepareSourceIfVisible(boolean visible) {
        if (visible && urlSource == null) {
            setupUrlSource();
        }
    }

    private void setupUrlSource() {
        String url = sourceUrl;
        urlSource = new UrlSource();
        urlSource.setUri(url);
        playerView.setLocalSource(urlSource);
        playerView.setKeepScreenOn(true);
        // startPlayback also restarts the play-time logger, so timing begins together with the
        // video.
        startPlayback();
        playerView.setTitle(title);
    }

    private void initPlayerView() {
        contentLayout = findView(R.id.alivc_activity_content);
        playerView = findView(R.id.videoplayer_view);
        playerView.setThemeColor(h.a(R.color.ls_color_theme));
        playerView.setProgressDrawable(h.b(R.drawable.alivc_seekbar),
                h.b(R.drawable.alivc_seekbar));
        playerView.setABDrawable(h.b(R.drawable.ls_video_tool_point_a),
                h.b(R.drawable.ls_video_tool_point_b));
        playerView.setControlBarCanShow(true);
        playerView.setForbidSpeedOrDrag(forbidSpeedDrag);
        // The view is set to autoplay regardless of parameter.autoPlay. The autoPlay field only
        // affects what completion records.
        playerView.setAutoPlay(true);
        updateTimer();
        playerView.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // Marks the failure for getErrorCode, then reports the error's code and message,
                // with the URL when one is known.
                errorCode = 177;
                AliPlayerLog aliPlayerLog = new AliPlayerLog(eLogTopic.error);
                aliPlayerLog.addMessage("阿里播放器播放失败");
                if (!TextUtils.isEmpty(sourceUrl)) {
                    aliPlayerLog.addPlayerUrlSource(sourceUrl);
                }
                aliPlayerLog.addErrorInfo(errorInfo.getCode().getValue(), -1, errorInfo.getMsg());
                ServiceApi.logService.report(aliPlayerLog);
            }
        });
        playerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                onPlaybackCompleted();
            }
        });
        playerView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In full screen with exitFullScreenOnBack set, back only switches to portrait.
                // Otherwise it cancels the search timeout, destroys the view, drops any UPnP
                // binding and finishes the host activity.
                if (exitFullScreenOnBack && playerView.getScreenMode() == AliyunScreenMode.Full) {
                    playerView.enterPortScreen();
                    return;
                }

                handler.removeCallbacks(hideSearchRunnable);
                if (playerView != null) {
                    playerView.onDestroy();
                }

                if (upnpBound) {
                    unbindUpnpService();
                }
                getActivity().finish();
                AppContext.AppModules.eventLogger.log(92, null);

            }
        });
        loadingBar = findView(R.id.video_player_loading);
        playerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // The loading bar stays up until the first frame renders.
                loadingBar.setVisibility(View.GONE);
            }
        });

        // The ten-second search timeout armed by showSearchDialog. With no devices it unbinds and
        // shows the retry dialog. With devices it opens the chooser only if the chooser exists and
        // is hidden and no cast is on screen. Nothing happens once the activity is finishing.
        hideSearchRunnable = new Runnable() {
            @Override
            public void run() {
                if (!getActivity().isFinishing()) {
                    if (searchLoadingDialog != null && searchLoadingDialog.isShowing())
                        searchLoadingDialog.dismiss();

                    if (devices == null || devices.size() == 0) {
                        unbindUpnpService();
                        searchDialog.show();
                    } else {
                        if (deviceChooserDialog != null && !deviceChooserDialog.isShowing()) {

                            if (tvControlView == null || tvControlView.getVisibility() == View.GONE) {
                                deviceChooserDialog.show();
                            }
                        }
                    }
                }

            }
        };

        playerView.setIshasVideoMirroMode(AppContext.PermissionConfig.hasVideoMirroMode);
        playerView.setNetWorkChangeListener(new NetWatchdog.NetWorkChangeListener() {
            @Override
            public void changed() {

                // While the chooser or the TV control view is on screen, a network change closes
                // the chooser, shows the retry dialog and unbinds, which also clears the device
                // list.
                if (deviceChooserDialog != null && deviceChooserDialog.isShowing()) {
                    deviceChooserDialog.dismiss();
                    if (searchDialog != null && !searchDialog.isShowing()) {
                        searchDialog.show();
                        unbindUpnpService();
                    }

                } else if (tvControlView != null && tvControlView.getVisibility() == View.VISIBLE) {
                    if (searchDialog != null && !searchDialog.isShowing()) {
                        searchDialog.show();
                        unbindUpnpService();
                    }
                }
            }
        });

        playerView.setTVHelpListener(new AliyunVodPlayerView.ITVHelpListener() {
            @Override
            public void onClick() {
                // Local play pauses first. showSearchDialog must create tvDeviceListener before
                // bindUpnpService, because the connection callback registers that listener.
                pausePlayback();
                showSearchDialog();
                bindUpnpService();
            }
        });

        // The initial screen mode comes from parameter.fullScreen, which defaults to full.
        playerView.changeScreenMode(parameter.fullScreen ? AliyunScreenMode.Full : AliyunScreenMode.Small);
    }

    //搜索TV设备
    private ServiceConnection upnpConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            AppContext.upnpService = (AndroidUpnpService) iBinder;
            AppContext.upnpService.getRegistry().addListener(tvDeviceListener);
            AppContext.upnpService.getControlPoint().search();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            AppContext.upnpService = null;
            if (devices != null) {
                devices.clear();
                devices = null;
            }
        }
    };

    private void bindUpnpService() {
        // Skips binding while a bind is held, so no second bind happens. Unbinding uses the
        // same application context.
        if (!upnpBound)
            upnpBound = getActivity().getApplicationContext().bindService(new Intent(getActivity(), AndroidUpnpServiceImpl.class), upnpConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindUpnpService() {
        if (upnpBound) {
            // The flag is cleared before unbinding. This means only one of the several callers,
            // such as the back click, a network change, completion or a key press, actually
            // unbinds.
            upnpBound = false;
            getActivity().getApplicationContext().unbindService(upnpConnection);
            if (devices != null) {
                devices.clear();
                devices = null;
            }
            AppContext.upnpService = null;
        }
    }

    /**
     * Creates the device listener, the loading dialog and the retry dialog once each. It then
     * either shows the loading dialog and arms the timeout, or reopens the chooser.
     */
    private void showSearchDialog() {
        //搜索监听
        if (tvDeviceListener == null) {
            tvDeviceListener = new TVDeviceFinder();
            tvDeviceListener.setDiscoveryListener(new TVDeviceFinder.DeviceDiscoveryListener() {
                @Override
                public void onDevicesChanged(final List<DeviceDisplay> deviceDisplays) {
                    final AliyunVideoPlayer videoPlayer = AliyunVideoPlayer.this;
                    // Device lists are handled on the UI thread, since they update dialogs and
                    // views.
                    videoPlayer.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            videoPlayer.devices = deviceDisplays;
                            if (searchLoadingDialog != null)
                                searchLoadingDialog.dismiss();

                            if (searchDialog != null && searchDialog.isShowing())
                                searchDialog.dismiss();

                            // The chooser is created with the first list. Choosing a TV marks the
                            // view as in-TV, adds the TV control view over the content (or shows
                            // it again), and casts the URL, title and current duration.
                            if (deviceChooserDialog == null) {
                                deviceChooserDialog = new DeviceChooserDialog(videoPlayer.getActivity());
                                deviceChooserDialog.setSelectionListener(new DeviceChooserDialog.SelectionListener() {
                                    @Override
                                    public void chooseTV(DeviceDisplay tv) {
                                        playerView.setInTV(true);
                                        if (tvControlView == null) {
                                            tvControlView = new TVControlViewQP(getActivity(), videoPlayer);
                                            AutoRelativeLayout.LayoutParams params = new AutoRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.MATCH_PARENT);
                                            contentLayout.addView(tvControlView, params);
                                        } else {
                                            tvControlView.setVisibility(View.VISIBLE);
                                        }
                                        deviceChooserDialog.dismiss();

                                        tvControlView.castVideo(tv, sourceUrl, title, playerView.getDuration());
                                        tvControlView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion() {
                                                // A cast that ends returns the view to local mode
                                                // and takes the same completion path as local
                                                // playback.
                                                playerView.setInTV(false);
                                                onPlaybackCompleted();
                                            }
                                        });
                                    }
                                });

                            }
                            // && binds tighter than ||, so the chooser shows when no cast is on
                            // screen, or when a cast is visible and pendingSearch is set. Example:
                            // a visible TV control view with pendingSearch false only refreshes
                            // the list.
                            if (!getActivity().isFinishing() &&
                                    (tvControlView == null || tvControlView.getVisibility() == View.GONE
                                            || tvControlView.getVisibility() == View.VISIBLE && pendingSearch)) {
                                deviceChooserDialog.show();
                                pendingSearch = false;
                            }
                            deviceChooserDialog.setDevices(devices);
                            // A list has arrived, so the pending timeout is cancelled and cannot
                            // show the retry dialog.
                            handler.removeCallbacks(hideSearchRunnable);
                        }
                    });
                }
            });
        }

        if (searchLoadingDialog == null) {
            searchLoadingDialog = new Dialog(getActivity(), R.style.common_dialog_style);
            searchLoadingDialog.setContentView(R.layout.alivc_search_loading);
            searchLoadingDialog.setCanceledOnTouchOutside(false);
        }

        if (searchDialog == null) {
            searchDialog = new SearchDialog(getActivity());
            searchDialog.setActionListener(new SearchDialog.ActionListener() {
                @Override
                public void onCancel() {
                    searchDialog.dismiss();
                }

                @Override
                public void onRetry() {
                    if (searchDialog != null && searchDialog.isShowing()) {
                        searchDialog.dismiss();
                    }

                    pendingSearch = true;
                    showSearchDialog();
                    bindUpnpService();
                    if (searchLoadingDialog != null) searchLoadingDialog.show();

                }

                @Override
                public void onHelp() {
                    startActivity(new Intent(getActivity(), VersionSelector.chooseClassWhenL(VersionSelector.chooseClassWhenL(TVHelpActivity.class, TVHelpActivityPort.class), TVHelpActivityPort.class)));
                }
            });
        }

        // Without devices, the loading dialog and timeout start. With devices and a hidden
        // chooser, the chooser reopens. Otherwise, meaning the chooser is missing or already
        // showing, the loading dialog and timeout start again.
        if (devices == null || devices.size() <= 0) {
            searchLoadingDialog.show();
            handler.postDelayed(hideSearchRunnable, 10000);
        } else {
            if (deviceChooserDialog != null && !deviceChooserDialog.isShowing()) {
                deviceChooserDialog.show();
            } else {
                searchLoadingDialog.show();
                handler.postDelayed(hideSearchRunnable, 10000);
            }
        }

    }

    @Override
    public void onStop() {
        if (playerView != null) {
            // Stopping the view also pauses the play-time logger, so time off screen does not
            // count.
            stopPlayback();
        }

        super.onStop();
    }

    @Override
    public void onResume() {
        if (playerView != null) {
            resumePlayback();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        //未开启后台播放时暂停
        if (!ConfigStore.isEnabled(getActivity(), "video_play", "background_play"))
            if (playerView != null) {
                playerView.pause();
            }

        super.onPause();
    }

    private void startPlayback() {
        playerView.start();
        updateTimer();
    }

    private void pausePlayback() {

        playerView.pause();
        logger.pauseTiming();
    }

    private void stopPlayback() {

        playerView.onStop();
        logger.pauseTiming();
    }

    private void resumePlayback() {

        playerView.onResume();
        updateTimer();
    }

    private void resetErrorCode() {
        errorCode = -1;
    }

    /**
     * Hides any cast and unbinds, counts the play, then records progress. Event 53 is logged only
     * when autoPlay and loopPlay are set and isAgc is not. A story book is marked played only when
     * autoPlay is set. Without a book, the result code becomes -1.
     */
    private void onPlaybackCompleted() {

        if (tvControlView != null && tvControlView.getVisibility() == View.VISIBLE) {
            tvControlView.setVisibility(View.GONE);
            unbindUpnpService();
        }
        playCount++;
        updateTimer();
        if (autoPlay && loopPlay && !isAgc) {
            AppContext.AppModules.eventLogger.log(53, getActivity());
        }
        if (storyBook != null) {
            if (autoPlay)
                storyBook.setVideoPlayed(getActivity());
            storyBook.resetGiveStar();
        } else {
            resetErrorCode();
        }
        if (setUsage && !TextUtils.isEmpty(contentId)) {
            // Elapsed whole seconds, for example 95400 ms gives 95. An Agc story book saves under
            // the book's own id and returns early, skipping the completion listener.
            int seconds = logger.getElapsedMillis() / 1000;
            if (storyBook != null && storyBook.getContentType() == eContentType.Agc) {
                AppContext.UserRole.progressRecorder.saveAgcProgress(storyBook.getContentId(), seconds);
                logger.resetTiming();
                return;
            }
            AppContext.UserRole.progressRecorder.saveProgress(contentId, seconds, contentType);
        }
        if (completionListener != null) {
            completionListener.onCompletion();
        }
        logger.resetTiming();
    }

    @Override
    public void showDeviceChooser() {
        if (AppContext.upnpService == null) {
            if (searchDialog != null && searchDialog.isShowing()) {
                searchDialog.dismiss();
            }

            pendingSearch = true;
            showSearchDialog();
            bindUpnpService();
            if (searchLoadingDialog != null)
                searchLoadingDialog.show();
        } else {
            if (deviceChooserDialog != null) {
                deviceChooserDialog.show();
            }
        }
    }

    @Override
    public void stopCasting() {
        if (playerView != null && tvControlView != null) {
            playerView.setInTV(false);
            // Local play resumes from the TV's position, truncated to an int, before the TV view
            // is hidden and the service is unbound.
            playerView.seek((int) tvControlView.getmRealTime());
            tvControlView.setVisibility(View.GONE);
            unbindUpnpService();
        }
    }

    public void replay() {
        // Restarts from zero. playCount is unchanged, since only completions add to it.
        playerView.seekTo(0);
        startPlayback();
        updateTimer();
    }

    public int getPlayedTimes() {
        return playCount;
    }

    /**
     * Completed plays counted by onPlaybackCompleted. The host reads it through getPlayedTimes or
     * getPlayTimes.
     */
    private int playCount;

    public void updateTimer() {
        // Called at every start, resume, completion and focus gain, so the logger's timing runs
        // while playback is active.
        if (logger != null) {
            logger.startTiming();
        }
    }

    @Override
    public void releasePlayer() {
        if (playerView != null) {
            handler.removeCallbacks(hideSearchRunnable);
            playerView.onDestroy();
            // Nulling the view makes onStop, onResume and onFinish skip it afterwards.
            playerView = null;
        }

        if (upnpBound) {
            unbindUpnpService();
        }
        super.releasePlayer();
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {

        // While a cast is on screen, a key press leaves casting and returns false. Otherwise it
        // cancels any pending timeout, unbinds, and returns true when the view is gone, or else
        // the view's own answer.
        if (tvControlView != null && tvControlView.getVisibility() == View.VISIBLE) {
            tvControlView.exitCasting(true);
            stopCasting();
            return false;
        }
        if (searchLoadingDialog != null && searchLoadingDialog.isShowing()) {
            handler.removeCallbacks(hideSearchRunnable);
        }

        unbindUpnpService();
        return playerView == null || playerView.onKeyDown(keyCode, event);
    }

    /** The host activity's onStop (AliyunVideoPlayerActivityQP calls it so). */
    public void onHostStop() {
        onStop();
    }

    public void onHostResume() {
        onResume();
    }

    public int getPlayTimes() {
        return getPlayedTimes();
    }

    /** The host's result: RESULT_CANCELED until playback completes (RESULT_OK) or fails (177). */
    public int getErrorCode() {
        return errorCode;
    }

    /** Play time counts only while the window has focus. */
    public void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            updateTimer();
        } else if (logger != null) {
            logger.pauseTiming();
        }
    }

    /** The host is closing: playback stops and the play time stops counting. */
    public void onFinish() {
        if (playerView != null) {
            stopPlayback();
        }
    }
}
