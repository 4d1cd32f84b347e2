/*
 * Shows an AI chat transcript as a list of three row kinds, received, sent and transition, and
 * plays the audio attached to each message. A tap plays one message through a single AudioPlayer,
 * downloading the audio first when no local file is known yet. Separately, an AudioQueue plays
 * items that the owner enqueues, one after another. Both paths set the message's playing flag and
 * redraw rows, which drives the voice animation, and both report to a PlaybackListener. The owner
 * calls release when done to stop the player and shut the queue.
 */
package com.quanevan.tyty.inst.ui.aisparring;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.i;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.common.downloader.eDownloadQuene;
import com.quanevan.service.ai.model.SScenario;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.manager.download.DownloadResult;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.aisparring.message.ChatMessage;
import com.quanevan.tyty.inst.ui.homework.custom.AudioPlayListener;
import com.quanevan.tyty.inst.ui.homework.custom.AudioPlayer;
import com.quanevan.tyty.inst.ui.homework.custom.AudioQueue;
import com.quanevan.tyty.inst.ui.homework.custom.ePlayAudioActionType;
import com.quanevan.tyty.inst.ui.realdialogue.AutoPlayCallback;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class AiChatAdapter extends BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder> {

    private AudioPlayer audioPlayer;

    /**
     * View type ids 11, 12 and 15 must match what ChatMessage.getItemType returns. The queue is
     * set up last, after the listener it calls back into has been stored.
     */
    public AiChatAdapter(Context context, List<ChatMessage> data, PlaybackListener playbackListener) {
        super(data);
        mContext = context;
        addItemType(11, R.layout.item_received_msg);
        addItemType(12, R.layout.item_sent_msg);
        addItemType(15, R.layout.item_transition);
        listener = playbackListener;
        initAudioQueue();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChatMessage chatMessage) {
        int type = chatMessage.getItemType();
        switch (type) {
            case 11:
            case 12:
                bindMessage(baseViewHolder, chatMessage);
                break;
            case 15:
                // Transition rows show only the content's translation as their title, and any
                // other type binds nothing.
                bindTransitionTitle(baseViewHolder, chatMessage.content.getTranslate());
        }
    }


    private void loadUserHead(CircleImageView imageView, String name) {
        AppContext.imageLoader.loadAvatar(AppContext.UserRole.profile.photourl, imageView, name);
    }

    private void bindTransitionTitle(BaseViewHolder baseViewHolder, String transitionTitle) {
        baseViewHolder.setText(R.id.tv_transition_title, StringUtil.orEmpty(transitionTitle));
    }

    private void bindMessage(BaseViewHolder baseViewHolder, ChatMessage chatMessage) {
        String name = "";
        SScenario.SContents content = chatMessage.content;
        // Only the user's own messages carry a name; AI messages show an empty name.
        if (content.isMine()) {
            name = StringUtil.orEmpty(AppContext.UserRole.profile.nickname);
        }
        // Type 11 shows a fixed AI avatar; other message types load the current user's avatar.
        if (chatMessage.getItemType() == 11) {
            h.a((ImageView) baseViewHolder.getView(R.id.iv_userhead), R.drawable.img_user_ai);
        } else {
            loadUserHead((CircleImageView) baseViewHolder.getView(R.id.iv_userhead), name);
        }
        h.b((TextView) baseViewHolder.getView(R.id.tv_length), R.color.ls_color_ai_bule);
        baseViewHolder.getView(R.id.pb_sending).setVisibility(View.GONE);

        // Own messages show their voice content and others show the scenario's language line.
        // orEmpty turns a null into empty text.
        baseViewHolder.setText(R.id.tv_english_lines, StringUtil.orEmpty(content.isMine() ? content.getVoiceContent() : content.getLanguage()));
        baseViewHolder.setText(R.id.tv_chinese_lines, StringUtil.orEmpty(content.getTranslate()));
        baseViewHolder.setText(R.id.tv_name, name);
        // 按屏幕比例换算最小宽度
        baseViewHolder.getView(R.id.line_ll).setMinimumWidth(com.zhy.autolayout.c.b_2.a(203));

        View chatAudio = baseViewHolder.getView(R.id.iv_voice);
        // The position is read from the holder at click time, not at bind time, so it follows any
        // later row shifts.
        baseViewHolder.getView(R.id.rl_message).setOnClickListener((view) -> {
                    onMessageClick(baseViewHolder, chatMessage, view);
                }
        );
        updateVoiceAnimation(chatAudio, chatMessage);

        // getLen holds seconds and is scaled to milliseconds here, which matches onAudioDownloaded
        // dividing the measured duration by 1000; a length of 5 is formatted as 5000.
        String len = AudioPlayer.formatLength(content.getLen() * 1000);
        baseViewHolder.setText(R.id.tv_length, len);

        if (content.isMine()) {
            String scoreValue = "0";
            try {
                // Adding 0.5 before the int cast rounds to the nearest whole number: a score of
                // 86.5 shows 87 and 86.4 shows 86. An unparsable or missing score keeps "0", and
                // the finally block still writes the text.
                scoreValue = String.valueOf((int) ((Double.parseDouble(content.getScore()) + 0.5)));
            } catch (Exception ignored) {
            } finally {
                baseViewHolder.setText(R.id.tv_score, String.format(h.c(R.string.description_fen_enq_s), scoreValue));
            }
        }
    }

    private void onMessageClick(BaseViewHolder baseViewHolder, ChatMessage chatMessage, View view) {
        int position = baseViewHolder.getLayoutPosition();
        playAudio(position, chatMessage);
    }

    /**
     * The playing flag decides the animation. While playing, an existing animation is reused, or
     * the sent or received one is installed, and then started. Otherwise a running animation is
     * stopped and the background is set again whether or not one was there.
     */
    private void updateVoiceAnimation(View chatAudio, ChatMessage chatMessage) {
        AnimationDrawable animation = (AnimationDrawable) chatAudio.getBackground();
        if (chatMessage.isPlaying()) {
            if (animation == null) {
                animation = (AnimationDrawable) h.b(chatMessage.content.isMine() ? R.drawable.ani_voice_to_icon : R.drawable.ani_voice_from_icon);
                chatAudio.setBackground(animation);
            }
            animation.start();
        } else {
            if (animation != null && animation.isRunning()) {
                animation.stop();
            }
            animation = (AnimationDrawable) h.b(chatMessage.content.isMine() ? R.drawable.ani_voice_to_icon : R.drawable.ani_voice_from_icon);
            chatAudio.setBackground(animation);
        }
    }

    private PlaybackListener listener;

    /**
     * There are three cases. Without a local file, the audio is downloaded and playback is
     * retried. With no player or an idle one, a new player starts this message. If a player is
     * busy it is stopped and all rows are redrawn; tapping the message whose file is playing ends
     * there, so a second tap stops it, while tapping another message starts that one.
     */
    private void playAudio(int position, ChatMessage chatMessage) {
        SScenario.SContents content = chatMessage.content;
        if (content.getLanguageAudiolocalPath() != null) {
            if (audioPlayer == null || !audioPlayer.isPlaying()) {
                if (audioPlayer != null) {
                    audioPlayer.destroy();
                }
                audioPlayer = new AudioPlayer(new AudioPlayListener() {
                    @Override
                    public void onStart() {
                        // The listener and the playing flag are updated together, then only the
                        // tapped row is redrawn at the position captured at click time.
                        if (listener != null) {
                            listener.onPlayStarted();
                        }
                        chatMessage.setPlaying(true);
                        notifyItemChanged(position);
                    }

                    @Override
                    public void onStop(ePlayAudioActionType type) {
                        if (listener != null) {
                            listener.onPlayStopped();
                        }
                        chatMessage.setPlaying(false);
                        notifyItemChanged(position);
                    }

                    @Override
                    public void onMessage(String message) {

                    }
                }, content.getLanguageAudiolocalPath());
                if (audioPlayer.isPlaying()) {
                    return;
                }
                audioPlayer.prepare();
                audioPlayer.play();
            } else {
                audioPlayer.stop();
                notifyDataSetChanged();
                if (audioPlayer.getPath().equals(content.getLanguageAudiolocalPath())) {
                    return;
                }
                audioPlayer.destroy();
                audioPlayer = new AudioPlayer(new AudioPlayListener() {
                    @Override
                    public void onStart() {
                        if (listener != null) {
                            listener.onPlayStarted();
                        }
                        chatMessage.setPlaying(true);
                        notifyItemChanged(position);
                    }

                    @Override
                    public void onStop(ePlayAudioActionType type) {
                        if (listener != null) {
                            listener.onPlayStopped();
                        }
                        chatMessage.setPlaying(false);
                        notifyItemChanged(position);
                    }

                    @Override
                    public void onMessage(String message) {

                    }
                }, content.getLanguageAudiolocalPath());
                if (audioPlayer.isPlaying()) {
                    return;
                }
                audioPlayer.prepare();
                audioPlayer.play();
            }
        } else {
            // After a successful download, onAudioDownloaded stores the path and calls playAudio
            // again, which then takes one of the playing branches.
            downloadAudio(content.getLanguageAudio(), (isSuccess, audiolocalPath) ->
                    onAudioDownloaded(content, position, chatMessage, isSuccess, audiolocalPath));
        }
    }

    private void onAudioDownloaded(SScenario.SContents content, int position, ChatMessage chatMessage, Boolean isSuccess, String audiolocalPath) {
        // A failed download is dropped with no playback and no listener call.
        if (isSuccess) {
            content.setLanguageAudiolocalPath(audiolocalPath);
            // A length that is already known is kept; only 0 is replaced by the file's duration
            // divided by 1000.
            if (content.getLen() == 0) {
                content.setLen(IntentExtras.getAudioDuration(content.getLanguageAudiolocalPath()) / 1000);
            }
            playAudio(position, chatMessage);
        }
    }

    private static void notifyDownloadResult(ResultCallback2<Boolean, String> completion, boolean isSuccess, DownloadResult result) {
        completion.onFinish(isSuccess, result.localPath);
    }

    private void downloadAudio(String audioUrl, ResultCallback2<Boolean, String> completion) {
        // Downloads go on the priority queue, and the result's localPath is handed to completion
        // together with the success flag.
        AppContext.downloader.download(audioUrl, eDownloadQuene.priority, null, null, ((isSuccess, result) -> {
            notifyDownloadResult(completion, isSuccess, result);
        }));
    }

    private AudioQueue audioQueue;

    private void initAudioQueue() {
        // Auto-play sets the message at the reported position as playing while the queue plays it
        // and clears the flag when it finishes, redrawing the whole list each time.
        audioQueue = new AudioQueue(new AutoPlayCallback() {
            @Override
            public void onStartPlaying(int position) {
                i.a("开始自动播放音频的位置" + position);
                getData().get(position).setPlaying(true);
                listener.onAutoPlayStart(position);
                notifyDataSetChanged();
            }

            @Override
            public void onFinishPlaying(int position) {
                i.a("结束自动播放音频的位置" + position);
                getData().get(position).setPlaying(false);
                notifyDataSetChanged();
            }

            @Override
            public void onAction(int position, ePlayAudioActionType action) {
                listener.onPlayAction(position, action);
            }
        }, true);
        // The queue reports measured lengths by index, and they are stored in that message's
        // content so the next bind shows them.
        audioQueue.setOnLengthListener((index, time) -> {
            updateLength(index, time);
        });
    }

    private void updateLength(int index, int time) {
        SScenario.SContents contents = getData().get(index).content;
        contents.setLen(time);
    }

    /**
     * Items are keyed by the remote audio URL and the row position, which the queue passes back in
     * its callbacks. After release the queue is null, so this must not be called then.
     */
    public void enqueueAudio(SScenario.SContents audioInfo, int position) {
        String audioUrl = audioInfo.getLanguageAudio();

        AudioQueue.Item item = new AudioQueue.Item(audioUrl, position);
        audioQueue.enqueue(item);
    }

    public void pauseAudio() {
        if (audioQueue != null) {
            audioQueue.pause();
        }
    }

    /**
     * Stops and destroys the tap player and shuts the queue, then clears both, so pauseAudio and
     * stopAudio do nothing afterwards.
     */
    public void release() {
        if (audioPlayer != null) {
            AudioPlayer player = audioPlayer;
            player.stop();
            player.destroy();
            audioPlayer = null;
        }
        if (audioQueue != null) {
            audioQueue.shutdown();
            audioQueue = null;
        }
    }

    /**
     * Only the tap player is stopped and the auto-play queue keeps going. Rows are redrawn only
     * when something was actually playing.
     */
    public void stopAudio() {
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Tap playback reports only start and stop, while the queue reports the index it begins and
     * each action by index.
     */
    public interface PlaybackListener {
        void onPlayStarted();

        void onPlayStopped();

        void onAutoPlayStart(int index);

        void onPlayAction(int index, ePlayAudioActionType action);
    }
}
