/*
 * Replays a finished AI dialogue as a scrolling chat list, alongside its score, score description,
 * a share button and a practice-again button. initView wires the views and a SparringReviewAdapter
 * in continuous play mode. It then loads the dialogue either as a history replay or as a plain
 * detail; both loads sort the items, prepend the scene description and set the adapter's start
 * index. During playback, each item change schedules the next item to be played and scrolled into
 * view one second later, unless a recent play start or the user's finger has paused it. Those
 * scroll steps are posted with this view as the token, so onDestroy can drop them as it stops
 * playback.
 */
package com.quanevan.tyty.inst.ui.aisparring;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityLauncher.ActivityResultCallback;
import com.quanevan.common.Utils.SmoothScrollLayoutManager;
import com.quanevan.service.ai.model.DialogueItemInfo;
import com.quanevan.service.ai.model.DialogueShareInfoResponse;
import com.quanevan.service.ai.model.eMatchRecordType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.share.ShareContent;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.base.CommonItemDivider;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.aisparring.score.ScoreDescriber;
import com.quanevan.tyty.inst.ui.realdialogue.view.MyRecycleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class SparringReviewView extends BaseSubview implements View.OnClickListener {

    private TextView titleView;//标题
    private MyRecycleView recyclerView;
    private SparringReviewAdapter reviewAdapter;
    private TextView scoreView;//分数
    private TextView scoreDescView;//分数描述
    private ColorFiltButton shareButton;//分享
    /**
     * Shared with the adapter, which was given this same list. Loads clear and refill it in place,
     * then notify the adapter.
     */
    private List<DialogueItemInfo> infos = new ArrayList<>();

    // 是否正在自动播放
    private boolean autoPlaying = true;
    // 是否正在自动滚动位置
    private boolean autoScrolling = true;

    /**
     * The pending 2000 ms clear of userTouching, kept so that a new touch can cancel it.
     */
    private Runnable autoPlayRunnable;

    private String dialogueId;
    private String historyTitle;
    private int score;
    /**
     * Filled by a detail load; practice-again does nothing while it is empty.
     */
    private String scenarioId;//场景id
    /**
     * Also set by a load; share does nothing while it is null.
     */
    private eContentType contentType;
    /**
     * True hides the practice-again button. Together with a non-empty historyTitle, it also makes
     * the view load through the history detail request.
     */
    private boolean fromHistory = false;

    /**
     * Leaves fromHistory false and historyTitle null, so the plain detail load is used and
     * practice-again is shown.
     */
    public SparringReviewView(BaseActivity context, String dialogueId, int score) {
        super(context, R.layout.subview_review_history_sparring);
        this.dialogueId = dialogueId;
        this.score = score;
    }


    /**
     * @param fromHistory 是否来自对话历史
     */
    public SparringReviewView(BaseActivity context, String dialogueId,String historyTitle,boolean fromHistory, int score) {
        super(context, R.layout.subview_review_history_sparring);
        this.dialogueId = dialogueId;
        this.score = score;
        this.historyTitle = historyTitle;
        this.fromHistory = fromHistory;
    }

    @Override
    protected void initView() {
        ImageView backBtn = findView(R.id.iv_back);
        backBtn.setOnClickListener(this);
        shareButton = findView(R.id.share_btn);
        shareButton.setOnClickListener(this);
        h.a(backBtn, R.drawable.ls_new_back_icon_white);

        titleView = findView(R.id.tv_title);
        // The score text is bound from the constructor value, before any data loads.
        bindScore();

        ColorFiltButton againBtn = findView(R.id.btn_again);
        againBtn.setText(getAgainButtonText());
        againBtn.setOnClickListener(this);
        againBtn.setVisibility(fromHistory ? View.GONE : View.VISIBLE);//fromHistory 对话历史（只看回放，不能再练一次） 场景入口（可以回放可以再练一次）

        recyclerView = findView(R.id.recy_chat_list);

        SmoothScrollLayoutManager linearLayoutManager = new SmoothScrollLayoutManager(getBaseActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new CommonItemDivider(0, com.zhy.autolayout.c.b_2.d(20)));

        reviewAdapter = new SparringReviewAdapter(getBaseActivity(), infos);
        reviewAdapter.setPlayType(SparringReviewAdapter.ePlayType.continuous);
        reviewAdapter.setReviewListener(new SparringReviewAdapter.ReviewListener() {
            @Override
            public void onPlayingChanged(boolean isPlaying) {

                // When playback starts, autoPlaying and autoScrolling drop to false and a
                // re-enable runs 1000 ms later. A later start posts another re-enable, and the
                // first one due turns both flags back on.
                if (isPlaying) {
                    autoScrolling = false;
                    autoPlaying = false;
                    Runnable r = () -> {
                        autoScrolling = true;
                        autoPlaying = true;
                    };
                    AppContext.AppModules.mainHandler.postDelayed(r, 1000);
                }
            }

            // Only continuous play drives the chain of next items. The next step is posted with
            // this view as the token and an uptime 1000 ms ahead, so
            // removeCallbacksAndMessages(this) in onDestroy cancels it.
            @Override
            public void onItemChanged(int index) {
                // 自动滚动到下一个
                if (reviewAdapter == null || reviewAdapter.getPlayType() != SparringReviewAdapter.ePlayType.continuous) {
                    return;
                }
                // 延时1000ms
                AppContext.AppModules.mainHandler.postAtTime(() -> scrollToItem(index),
                        SparringReviewView.this, SystemClock.uptimeMillis() + 1000);
            }

            // Moves to index + 1, so a change to item 3 leads to item 4. Playing the item needs
            // autoPlaying; scrolling also needs autoScrolling and the finger to be off the list.
            private void scrollToItem(int index) {

                // 如果当前页面已被销毁，则不再进一步操作
                if (!getBaseActivity().isActive()) {
                    return;
                }

                if (autoPlaying) {
                    if (reviewAdapter != null) {
                        reviewAdapter.playItem(index + 1);
                    }
                }
                if (autoScrolling && !userTouching) {
                    recyclerView.smoothScrollToPosition(index + 1);
                }
            }
        });


        // The adapter is attached before loading, so the list fills when a load notifies it.
        recyclerView.setAdapter(reviewAdapter);

        // 加载数据
        if (fromHistory && !TextUtils.isEmpty(historyTitle)){
            //来自对话历史（只看回放，不能再练一次）
            loadDialogueWithScenario(dialogueId,historyTitle);
        }else {
            // A history replay with an empty title also takes this plain detail request.
            loadDialogue(dialogueId);
        }

        // 触摸期间暂停自动滚动
        recyclerView.setTouchListener(ev -> {
            // Every touch event on the list goes to handleTouch.
            handleTouch(ev);
        });
    }

    // 用户手指是否正在触碰屏幕
    private boolean userTouching = false;

    /**
     * Down marks the finger as touching and cancels any pending clear. Up schedules the clear 2000
     * ms later, so auto-scroll resumes only after two seconds without a new touch. Other actions
     * are ignored.
     */
    private void handleTouch(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            userTouching = true;
            if (autoPlayRunnable != null) {
                AppContext.AppModules.mainHandler.removeCallbacks(autoPlayRunnable);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            autoPlayRunnable = () -> clearTouch();
            AppContext.AppModules.mainHandler.postDelayed(autoPlayRunnable, 2000);
        }
    }

    private void clearTouch() {
        userTouching = false;
    }

    // 再练一次按钮
    private String getAgainButtonText() {
        // Uses the same threshold of 60 as getRecordType, so the button text matches the mode it
        // starts: a score of 59 gives button_zxyc and LearningModel.
        if (score < 60) {
            return h.c(R.string.button_zxyc);
        }
        return h.c(R.string.button_zlyc);
    }

    private void bindScore() {
        scoreView = findView(R.id.tv_score);
        scoreDescView = findView(R.id.tv_score_desc);

        scoreView.setText(score + "分");
        scoreDescView.setText(ScoreDescriber.getDescription(score));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            getBaseActivity().onBackPressed();
        } else if (view.getId() == R.id.btn_again) {

            // Empty until a load completes, and also when the response carries no scenario id.
            if (TextUtils.isEmpty(scenarioId)) {
                return;
            }

            // Starts a new chat for the scenario in the score-based mode, then leaves this review
            // with a back press.
            AiChatActivity.start(getBaseActivity(), scenarioId, getRecordType(), new ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {
                }
            });

            getBaseActivity().onBackPressed();
        } else if (view.getId() == R.id.share_btn) {
            share();
        }
    }

    // 根据分数区分模式
    private eMatchRecordType getRecordType() {
        eMatchRecordType type;
        // A score of 59 or below gives LearningModel; 60 and above gives PracticeMode.
        if (score < 60) {
            type = eMatchRecordType.LearningModel;
        } else {
            type = eMatchRecordType.PracticeMode;
        }

        return type;
    }

    private void share() {
        // contentType is set only by a completed load, so sharing does nothing until data has
        // arrived.
        if (contentType != null) {


            ServiceApi.categoryService.getDialogueShareInfo(dialogueId, new ServiceCallback<DialogueShareInfoResponse>() {
                @Override
                public void onFinish(DialogueShareInfoResponse response, Exception e) {
                    if (ResponseChecker.check(activity, response, e, "", false, true)) {
                        // The dialogue id is the share content id; the title, photo and
                        // description come from the share-info response.
                        ShareContent shareItem = new ShareContent(
                                dialogueId,
                                response.title,
                                response.photourl,
                                contentType,
                                response.desc
                        );
                        ShareHelper.share(activity, shareItem);
                    }
                }
            });
        }
    }

    // 加载详情
    private void loadDialogue(String dialogueId) {
        // The loading indicator stays until the callback, which hides it whether or not the check
        // passes.
        getBaseActivity().showLoading();
        ServiceApi.aiService.getDialogueDetail(dialogueId, (response, e) -> {
            getBaseActivity().hideLoading();
            if (ResponseChecker.check(getBaseActivity(), response, e, "", false, true)) {
                // Stored before the list check, so share and practice-again work once any response
                // passes.
                scenarioId = response.scenarioId;
                contentType = response.contentType;
                if (infos != null) {
                    infos.clear();
                    titleView.setText(response.title);

                    // 描述
                    Collections.sort(response.infos);
                    // After the server items are sorted, a non-empty description becomes a leading
                    // item marked sceneSwitching, so it is skipped when the start index is chosen.
                    if (!TextUtils.isEmpty(response.desc)) {
                        DialogueItemInfo descItem = new DialogueItemInfo();
                        descItem.desc = response.desc;
                        descItem.sceneSwitching = true;
                        infos.add(descItem);
                    }
                    infos.addAll(response.infos);
                    // With a description, items [desc, a, b] give start index 1; without one, the
                    // start index is 0.
                    reviewAdapter.setStartIndex(findFirstContentIndex(infos));
                    reviewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 加载对话历史回放数据
    private void loadDialogueWithScenario(String dialogueId,String historyTitle) {
        // Same flow as loadDialogue, but through the history detail request, which also takes the
        // title.
        getBaseActivity().showLoading();
        ServiceApi.aiService.getHistoryDialogueDetail(dialogueId,historyTitle, (response, e) -> {
            getBaseActivity().hideLoading();
            if (ResponseChecker.check(getBaseActivity(), response, e, "", false, true)) {
                scenarioId = response.scenarioId;
                contentType = response.contentType;
                if (infos != null) {
                    infos.clear();
                    titleView.setText(response.title);

                    // 描述
                    Collections.sort(response.infos);
                    if (!TextUtils.isEmpty(response.desc)) {
                        DialogueItemInfo descItem = new DialogueItemInfo();
                        descItem.desc = response.desc;
                        descItem.sceneSwitching = true;
                        infos.add(descItem);
                    }
                    infos.addAll(response.infos);
                    reviewAdapter.setStartIndex(findFirstContentIndex(infos));
                    reviewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 默认自由对话位置为第一个非场景切换的位置
    private int findFirstContentIndex(List<DialogueItemInfo> infos) {
        // Returns the first item not marked sceneSwitching. An empty list, or one made only of
        // such items, gives 0.
        for (int i = 0; i < infos.size(); i++) {
            if (!infos.get(i).sceneSwitching) {
                return i;
            }
        }
        return 0;
    }

    public void stopReviewPlayback() {
        if (reviewAdapter != null) {
            reviewAdapter.stopPlay();
        }
    }

    @Override
    public void onDestroy() {
        // Playback stops, and pending messages posted with this view as the token are removed,
        // before the base teardown runs.
        stopReviewPlayback();
        AppContext.AppModules.mainHandler.removeCallbacksAndMessages(this);
        super.onDestroy();
    }
}
