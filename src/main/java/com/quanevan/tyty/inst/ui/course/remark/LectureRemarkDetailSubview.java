/*
 * Shows, creates and edits one student's lecture remark: free text, star ratings for each item of
 * a remark template, an audio recording, images, a video, and a flower award. Widgets are bound
 * once in initDetailViews; a HomeworkCheckController, given this view at construction, owns the
 * remark data and media, and the click handlers here forward to it. Public setters such as
 * updateVideoPreview, setPlayProgress, startRecording and bindContent update widgets from outside.
 * Two pieces of state decide what can be edited: the mode (add, review or modify) and the
 * recording flag. refreshState re-applies both to every widget, so it must follow any change to
 * either.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.course.LectureRemarkContent;
import com.quanevan.service.social.model.course.SRemarkTemplate;
import com.quanevan.service.social.model.course.eDataOper;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.CustomRatingBar;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupBinder;
import com.quanevan.tyty.common.customView.TextLimiter;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ActionBarBuilder;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

public class LectureRemarkDetailSubview extends BaseListFragment {

    /**
     * add starts a new remark, review shows an existing one read-only, and modify edits an
     * existing one; isEditMode counts add and modify as editing.
     */
    enum eModel {
        add, review, modify
    }

    private RecyclerView imgRecycle;
    private TextView playTimeTv;
    private TextView totalTimeTv;
    private ImageView videoThumbnailImg;
    private SeekBar recordSeekBar;
    private ColorFiltButton recordPlayBtn;
    private ColorFiltButton recordDelBtn;
    private ColorFiltButton submitBtn;
    private ColorFiltButton shareBtn;
    public ColorFiltImageView imageAddImg;
    public ColorFiltImageView videoAddImg;
    public ColorFiltImageView videoDelImg;
    private TextView recordStateTv;
    private ImageView videoTagImg;
    private RecyclerView vdoRecycle;
    private EditText textEdit;
    private TextView textEditCount;
    private ImageView spreadView;
    private ImageView templateImg;
    private ImageView switchReviewImg;
    private AutoLinearLayout classTimeLayout;
    private AutoLinearLayout answerLayout;
    private AutoLinearLayout userStatusLayout;
    private TextView statusTv;
    private TextView flowerCountTv;
    private TextView answerTv;
    private TextView classTimeTv;
    private AutoRelativeLayout videoContainer;
    private ImageView recordImg;
    private AnimationDrawable recordAnimation;
    private AutoLinearLayout recordContainer;
    private AutoLinearLayout recordPreContainer;
    private AutoLinearLayout recordPlayContainer;
    private AutoLinearLayout imageContainer;
    private AutoLinearLayout reviewContainer;
    private AutoLinearLayout switchTemplateContainer;
    private AutoRelativeLayout editReviewContainer;
    private AutoLinearLayout switchReviewContainer;
    private AutoLinearLayout switchBtnContainer;
    private AutoLinearLayout sendFlowerContainer;

    private TextView flowerIndexTv;
    private TextView switchTemplateTv;
    private TextView switchReviewTv;

    /**
     * Set and cleared only by startRecording and stopRecording; while it is true, isEditable
     * returns false and refreshState disables the submit button.
     */
    private boolean recording;

    /**
     * Lists the current template's items with one rating bar each; a rating tap writes its score
     * straight into the item bean.
     */
    private LectureAdapter<SRemarkTemplate.VdoingsBean, VdoItemHolder> vdoAdapter;
    /**
     * Holds the three flower option layouts in the order 5, 10, 15; that order is the index that
     * showFlowerIndex and getSelectedScore rely on.
     */
    private ArrayList<AutoLinearLayout> flowerLayouts = new ArrayList<>();
    // passed to showFlowerIndex to hide the flower panel
    private int selectedFlowerIndex = -1;

    /**
     * Assigned only in portrait, so in landscape it stays null and onSubmitClick skips retitling.
     */
    private View titleView = null;
    /**
     * Overwritten in onCreateContent from parameter.isAdd before any widget state depends on it.
     */
    private eModel model = eModel.add;


    private LectureRemarkDetailActivity.RemarkParameter parameter;
    private HomeworkCheckController presenter;

    /**
     * The controller is created before any view exists; widgets are bound later in
     * onCreateContent, so nothing here may touch views.
     */
    public LectureRemarkDetailSubview(BaseActivity context, LectureRemarkDetailActivity.RemarkParameter p) {
        super(context);
        presenter = new HomeworkCheckController(this, p);
        parameter = p;
    }

    @Override
    protected void onCreateContent() {
        super.onCreateContent();
        ActionBarBuilder actionBar = new ActionBarBuilder();
        addActionBar(actionBar);

        // Chooses between two layouts through VersionSelector; the second one is the portrait
        // variant.
        setContentView(VersionSelector.chooseIntWhenL(R.layout.subview_lecture_remark_detail, R.layout.subview_lecture_remark_detail_port));

        // Must run before the mode branches and the load calls below, because those touch
        // userStatusLayout, answerLayout and the other fields bound here.
        initDetailViews();

        // The landscape path adds no title, which is why titleView can be null later.
        if (AppContext.isLandscape()) {
            setModel(parameter.isAdd() ? eModel.add : eModel.review);
        } else {
            String title;
            if (parameter.isAdd()) {
                // A batch remark gets a generic title; otherwise the student name is formatted
                // into the title string.
                title = parameter.batchAdd ? solid.ren.skinlibrary.b.h.c(R.string.title_batch_comment_stu) : String.format(solid.ren.skinlibrary.b.h.c(R.string.title_comment_stu_name), parameter.userName);
                setModel(eModel.add);
            } else {
                title = String.format(solid.ren.skinlibrary.b.h.c(R.string.title_view_comment_stu_name), parameter.userName);
                setModel(eModel.review);
            }
            titleView = actionBar.getTitleBar().addTitle(title);
        }

        // In add mode the button submits at once; otherwise it starts as a modify button that
        // onSubmitClick first turns into a submit button.
        int submitTxt = parameter.isAdd() ? R.string.button_submit : R.string.description_xgdp;
        submitBtn = actionBar.addRightButton(submitTxt);
        submitBtn.setOnClickListener(this::onSubmitClick);

        // An add starts from an empty remark; any other case loads the saved remark for
        // parameter.userId.
        if (parameter.isAdd()) {
            presenter.loadNewRemark(activity);
        } else {
            presenter.loadRemark(activity, parameter.userId);
        }

        shareBtn = actionBar.addRightButton(R.string.button_f_xiang);
        shareBtn.setOnClickListener(this::onShareClick);

        // The entry point decides the controls: from a class, the remark is editable and the share
        // button and student status are hidden; from user info, it is a read-only view with share
        // and status. Any other remarkFromType leaves both buttons visible. Offline lectures also
        // hide the answer rate and class time rows.
        if (parameter.remarkFromType == eRemarkFromType.fromClass) {
            userStatusLayout.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
            submitBtn.setVisibility(View.VISIBLE);
        } else if (parameter.remarkFromType == eRemarkFromType.fromUserInfo) {
            submitBtn.setVisibility(View.GONE);
            shareBtn.setVisibility(View.VISIBLE);
            userStatusLayout.setVisibility(View.VISIBLE);
            if (parameter.lecture.lectureType == eLectureType.offline){
                answerLayout.setVisibility(View.GONE);
                classTimeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Two-step button: in review mode the first tap switches to modify, retitles and re-applies
     * state, and only a later tap submits. Audio playback is stopped either way.
     */
    private void onSubmitClick(View v) {
        presenter.stopAudio();
        if (isEditMode()) {
            // isAddMode tells the controller whether to create or update; the outcome arrives in
            // onSaveResult.
            presenter.submit(getActivity(), isAddMode(), this::onSaveResult);

        } else {
            setModel(eModel.modify);
            if (titleView != null) {
                TextView tv = (TextView) titleView;
                tv.setText(String.format(solid.ren.skinlibrary.b.h.c(R.string.title_edit_comment_stu_name), parameter.userName));
            }
            submitBtn.setText(solid.ren.skinlibrary.b.h.c(R.string.button_submit));

            refreshState();
        }
    }

    /**
     * On success the activity closes, and in add mode event 105 is then posted to the event center
     * with no payload; on failure the screen stays open.
     */
    private void onSaveResult(boolean result) {
        if (result) {

            getActivity().finish();

            if (isAddMode()) {
                AppContext.AppModules.eventCenter.post(105, null);
            }

        }
    }

    private void onShareClick(View v){
        shareReport();
    }

    /**
     * Binds every widget and wires listeners; refreshState and the public setters dereference
     * these fields, so they are only usable after this has run.
     */
    private void initDetailViews() {

        userStatusLayout = (AutoLinearLayout) findView(R.id.allUserStatus);
        statusTv = (TextView) findView(R.id.tvStatus);
        flowerCountTv = (TextView) findView(R.id.tvFlowerCount);
        answerLayout = (AutoLinearLayout) findView(R.id.allAnswer);
        answerTv = (TextView) findView(R.id.tvAnswer);
        classTimeLayout = (AutoLinearLayout) findView(R.id.allClassTime);
        classTimeTv = (TextView) findView(R.id.tvClassTime);

        spreadView = (ImageView) findView(R.id.record_spread_view);
        solid.ren.skinlibrary.b.h.a(spreadView,R.drawable.ls_icon_read_speak);

        switchTemplateContainer = (AutoLinearLayout) findView(R.id.remark_switch_template_container);
        switchTemplateTv = (TextView) findView(R.id.remark_switch_template_tv);
        templateImg = (ImageView) findView(R.id.remark_template_img);

        vdoRecycle = (RecyclerView) findView(R.id.remark_detail_vdoing_recycle);

        reviewContainer = (AutoLinearLayout) findView(R.id.remark_review_container);
        editReviewContainer = (AutoRelativeLayout) findView(R.id.remark_edit_review_container);
        switchReviewContainer = (AutoLinearLayout) findView(R.id.switch_review_container);
        switchReviewTv = (TextView) findView(R.id.remark_switch_review_tv);
        switchReviewImg = (ImageView) findView(R.id.remark_switch_review_img);

        textEdit = (EditText) findView(R.id.remark_text_edit);
        // Once the text passes four lines, the parent is asked not to intercept touches, so a drag
        // scrolls inside the edit box; the request is dropped on ACTION_UP.
        textEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.remark_text_edit) {
                    if (isTextLong(textEdit)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false leaves normal EditText handling (focus, caret, scrolling) in
                // place.
                return false;
            }
        });
        textEditCount = (TextView) findView(R.id.remark_text_edit_count);

        switchTemplateContainer.setOnClickListener(this::onTemplateSwitchClick);
        switchReviewContainer.setOnClickListener(this::onReviewSwitchClick);

        // Item style 1 is used in landscape and 2 in portrait, passed through to the adapter.
        int itemStyle = AppContext.isLandscape() ? 1 : 2;
        vdoAdapter = new LectureAdapter<>(getActivity(), vdoRecycle, null, 2, itemStyle);
        vdoAdapter.setup(new PagedRequester<SRemarkTemplate.VdoingsBean>() {
            @Override
            public void onRequesterData(int page, int pageSize, ArrayReceiver<SRemarkTemplate.VdoingsBean> arrayReceiver) {
                // Page and page size are ignored: the whole vdoings list of the current template
                // is delivered at once.
                arrayReceiver.receiveArray(presenter.getTemplate().vdoings, null);
            }
        }, new DaysBindable<SRemarkTemplate.VdoingsBean, VdoItemHolder>() {
            @Override
            public VdoItemHolder createViewHolder(ViewGroup parent, int viewType) {
                return new VdoItemHolder(parent, viewType);
            }

            @Override
            public void bindViewHolder(VdoItemHolder holder, int position, SRemarkTemplate.VdoingsBean item) {
                holder.ratingBar.setStar(item.score, false);
                holder.titleTv.setText(item.vdoingTitle);
                // Ratings are clickable only while editable, so recording or review mode freezes
                // them; refreshState calls notifyDataChanged so rows rebind with the new flag.
                holder.ratingBar.setClickable(isEditable());
                holder.ratingBar.setOnRatingListener(new CustomRatingBar.OnRatingListener() {
                    @Override
                    public void onRating(Object tag, int newScore) {
                        // The score is written into the template item itself, so the template
                        // carries every rating when the controller submits.
                        item.score = newScore;
                    }
                });
            }
        }, -1);

        // Caps the text at 1000 characters and shows the count as, for example, "12/1000". Each
        // change is mirrored into the template's content, which is skipped while no template has
        // loaded yet.
        TextLimiter.with(textEdit).setMaxLength(1000, new TextLimiter.LengthListener() {
            @Override
            public void onLengthChanged(int maxLength, int textLength) {
                textEditCount.setText(String.format("%d/%d", textLength, maxLength));
                if(presenter.getTemplate() != null){
                    presenter.getTemplate().content = textEdit.getText().toString();
                }
            }
        });

        switchBtnContainer = (AutoLinearLayout) findView(R.id.remark_switch_btn_container);
        RadioButton recordRadio = (RadioButton) findView(R.id.remark_record_radio_btn),
                imageRadio = (RadioButton) findView(R.id.remark_image_radio_btn),
                videoRadio = (RadioButton) findView(R.id.remark_video_radio_btn);
        // Maps each radio button to a type string; a selection goes to showMediaType, which shows
        // the container for that type and hides the other two.
        RadioGroupBinder mediaTypeBinder = new RadioGroupBinder<String>();
        mediaTypeBinder.add(recordRadio, "audio");
        mediaTypeBinder.add(imageRadio, "image");
        mediaTypeBinder.add(videoRadio, "video");
        mediaTypeBinder.setListener(new RadioGroupBinder.OnTypeSelectedListener<String>() {
            @Override
            public void onCheckedChanged(String newType) {
                showMediaType(newType);
            }
        });

        recordContainer = (AutoLinearLayout) findView(R.id.remark_record_container);
        recordPreContainer = (AutoLinearLayout) findView(R.id.remark_record_pre_container);
        recordImg = (ImageView) findView(R.id.remark_record_img);

        // The animation drawable is loaded once and reused as the record button background by
        // startRecording and stopRecording.
        recordAnimation = (AnimationDrawable) solid.ren.skinlibrary.b.h.b(R.drawable.animation_record_remark);

        recordStateTv = (TextView) findView(R.id.remark_record_state_tv);
        recordPlayContainer = (AutoLinearLayout) findView(R.id.remark_record_play_container);
        recordPlayBtn = (ColorFiltButton) findView(R.id.remark_record_play_btn);
        recordSeekBar = (SeekBar) findView(R.id.remark_record_play_seek_bar);

        // Progress runs on a 0 to 100 scale; setPlayProgress and setTimeProgress feed values on
        // that scale.
        recordSeekBar.setEnabled(true);
        recordSeekBar.setProgress(0);
        recordSeekBar.setMax(100);
        recordSeekBar.setThumb(solid.ren.skinlibrary.b.h.b(R.drawable.ls_listen_thumb));
        recordSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the drag ends, so the controller gets one seek per
                // gesture instead of one per progress step.
                presenter.seekTo(seekBar, seekBar.getProgress());
            }
        });

        playTimeTv = (TextView) findView(R.id.remark_record_play_time_tv);
        totalTimeTv = (TextView) findView(R.id.remark_record_total_time_tv);
        recordDelBtn = (ColorFiltButton) findView(R.id.remark_record_del_btn);
        recordImg.setOnClickListener(this::onRecordClick);
        recordPlayBtn.setOnClickListener(this::onPlayClick);
        recordDelBtn.setOnClickListener(this::onDeleteRecordClick);

        imageContainer = (AutoLinearLayout) findView(R.id.remark_image_container);
        imageAddImg = (ColorFiltImageView) findView(R.id.remark_image_add_img);
        imgRecycle = (RecyclerView) findView(R.id.remark_img_recycle);
        imageAddImg.setOnClickListener(this::onImageAddClick);
        // The controller sets up the image list on imgRecycle; this class only owns the add
        // button.
        presenter.initImageList(getActivity(), imgRecycle);

        videoContainer = (AutoRelativeLayout) findView(R.id.remark_video_container);
        videoAddImg = (ColorFiltImageView) findView(R.id.remark_video_add_img);
        videoAddImg.setOnClickListener(this::onVideoAddClick);
        videoTagImg = (ImageView) findView(R.id.remark_video_tag_img);
        videoThumbnailImg = (ImageView) findView(R.id.remark_video_thumbnail_img);
        videoThumbnailImg.setOnClickListener(this::onVideoThumbClick);
        videoDelImg = (ColorFiltImageView) findView(R.id.remark_video_del_img);
        videoDelImg.setOnClickListener(this::onVideoDelClick);

        sendFlowerContainer = (AutoLinearLayout) findView(R.id.remark_send_flower_container);
        flowerIndexTv = (TextView) findView(R.id.reamrk_send_flower_index_tv);

        // The same numbers 5, 10 and 15 label the options and are stored as tags on the matching
        // layouts; getSelectedScore reads the tag back.
        String fmt = solid.ren.skinlibrary.b.h.c(R.string.description_duo_enq_s);
        TextView tv1 = (TextView) findView(R.id.remark_send_flower_tv0);
        TextView tv2 = (TextView) findView(R.id.remark_send_flower_tv1);
        TextView tv3 = (TextView) findView(R.id.remark_send_flower_tv2);
        tv1.setText(String.format(fmt, 5));
        tv2.setText(String.format(fmt, 10));
        tv3.setText(String.format(fmt, 15));

        AutoLinearLayout f1 = (AutoLinearLayout) findView(R.id.remark_send_flower_0);
        f1.setTag(5);
        AutoLinearLayout f2 = (AutoLinearLayout) findView(R.id.remark_send_flower_1);
        f2.setTag(10);
        AutoLinearLayout f3 = (AutoLinearLayout) findView(R.id.remark_send_flower_2);
        f3.setTag(15);

        // Insertion order fixes the indices 0, 1 and 2 that showFlowerIndex maps flower counts to.
        flowerLayouts.add(f1);
        flowerLayouts.add(f2);
        flowerLayouts.add(f3);
    }

    private void onTemplateSwitchClick(View v) {
        presenter.switchTemplate(getActivity());
    }

    private void onReviewSwitchClick(View v) {
        presenter.switchReview(getActivity());
    }

    /**
     * Permissions are requested on every tap; recording toggles only when they are granted, and a
     * refusal does nothing.
     */
    private void onRecordClick(View v) {
        NetworkUtils.instance.requestPermissions(getActivity(), new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    presenter.toggleRecord(getActivity());
                }
            }
        });
    }

    private void onPlayClick(View v) {
        presenter.togglePlay(getActivity());
    }

    private void onDeleteRecordClick(View v) {
        presenter.deleteRecord();
    }

    /**
     * The picker opens only when updateImageState returns true; the second argument of pickMedia
     * is false for images and true for video.
     */
    private void onImageAddClick(View v) {
        if (presenter.updateImageState()) {
            presenter.pickMedia(getActivity(), false);
        }
    }

    private void onVideoAddClick(View v) {
        if (presenter.updateVideoState()) {
            presenter.pickMedia(getActivity(), true);
        }
    }

    private void onVideoThumbClick(View v) {
        presenter.playVideo(getActivity());
    }

    /**
     * After the controller drops the video, an empty path resets the preview to the add button.
     */
    private void onVideoDelClick(View v) {
        presenter.deleteVideo();
        updateVideoPreview("");
    }

    /**
     * Enabling attaches the click handler; disabling only clears enabled and clickable, so taps
     * stop reaching the handler.
     */
    private void setFlowerLayoutsEnabled(boolean enabled) {
        for (AutoLinearLayout l : flowerLayouts) {
            l.setEnabled(enabled);
            l.setClickable(enabled);
            if (enabled) {
                l.setOnClickListener(this::onFlowerClick);
            }
        }
    }

    private void onFlowerClick(View v) {
        AppContext.soundPlayer.playClick();
        selectFlower(v);
    }

    /**
     * Acts as a single choice that can be cleared: tapping the selected option deselects it,
     * tapping another selects it and resets the rest. A view that matches no option clears them
     * all.
     */
    private void selectFlower(View view) {
        for (AutoLinearLayout layout : flowerLayouts) {
            if (layout.equals(view)) {
                layout.setSelected(!layout.isSelected());
                if (layout.isSelected()) {
                    layout.setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.background_theme_stroke_short));
                } else {
                    layout.setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.background_hui_short));
                }
            } else {
                layout.setSelected(false);
                layout.setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.background_hui_short));
            }
        }
    }

    /**
     * index is a flower count; the panel is hidden when it equals selectedFlowerIndex, which
     * refreshState passes when there is nothing to show. A count of 0 enables the options and
     * clears the selection by passing the container, which matches no option. Any other count
     * disables the options and leaves one visible, for example 10 gives layout 1. A count outside
     * 5, 10 and 15, such as 20, yields index 3 and hides all three.
     */
    public void showFlowerIndex(int index) {

        if (index == selectedFlowerIndex) {
            sendFlowerContainer.setVisibility(View.GONE);
        } else {
            sendFlowerContainer.setVisibility(View.VISIBLE);
            if (index == 0) {
                selectFlower(sendFlowerContainer);
                setFlowerLayoutsEnabled(true);
            } else {
                setFlowerLayoutsEnabled(false);
                // 5, 10 and 15 flowers map to the layouts 0, 1 and 2
                int acIndex = (index / 5) - 1;
                for (int i = 0; i < flowerLayouts.size(); i++) {
                    if (i == acIndex) {
                        flowerLayouts.get(i).setVisibility(View.VISIBLE);
                    } else {
                        flowerLayouts.get(i).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Returns the tag of the first selected option (5, 10 or 15), or 0 when none is selected; the
     * tags were stored as Integer in initDetailViews, so the cast unboxes them.
     */
    public int getSelectedScore() {
        for (AutoLinearLayout l : flowerLayouts) {
            if (l.isSelected()) {
                return (int) l.getTag();
            }
        }
        return 0;
    }

    /**
     * Four lines is the threshold at which the touch listener keeps drags inside the edit box.
     */
    private boolean isTextLong(EditText editText) {
        return editText.getLineCount() > 4;
    }

    /**
     * A null or empty path shows only the add button. Otherwise a local file gets a thumbnail
     * taken from the video and a remote path loads as an image. The delete button appears only in
     * edit mode.
     */
    public void updateVideoPreview(String path) {
        if (TextUtils.isEmpty(path)) {
            videoAddImg.setVisibility(View.VISIBLE);
            videoThumbnailImg.setVisibility(View.GONE);
            videoDelImg.setVisibility(View.GONE);
            videoTagImg.setVisibility(View.GONE);
        } else {
            videoAddImg.setVisibility(View.GONE);
            videoThumbnailImg.setVisibility(View.VISIBLE);

            if(FileUtils.isLocalFile(path)){
                AppContext.imageLoader.displayVideoThumbnail(path,videoThumbnailImg,false,false);
            }else {
                AppContext.imageLoader.displayImage(path, videoThumbnailImg);
            }
            videoDelImg.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
            videoTagImg.setVisibility(View.VISIBLE);

        }
    }

    public void setPlayIcon(boolean isPlaying) {
        // true shows the ls_comment_audio_play drawable and false shows ls_comment_audio_pause.
        recordPlayBtn.setBackground(solid.ren.skinlibrary.b.h.b(isPlaying ? R.drawable.ls_comment_audio_play : R.drawable.ls_comment_audio_pause));
    }

    /**
     * In edit mode exactly one tab opens, with image before video before audio; for example,
     * hasImage and hasVideo both true open the image tab. Read mode shows each container that has
     * content, and the review block appears when any media exists or needShowAudio is true.
     */
    public void updateLayoutVisibility(boolean hasAudio, boolean hasImage, boolean hasVideo, boolean needShowAudio) {
        if (isEditMode()) {
            String type = hasImage ? "image" : (hasVideo ? "video" : "audio");
            showMediaType(type);
        } else {
            recordContainer.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
            imageContainer.setVisibility(hasImage ? View.VISIBLE : View.GONE);
            videoContainer.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
            reviewContainer.setVisibility((hasAudio || hasImage || hasVideo || needShowAudio) ? View.VISIBLE : View.GONE);
            // The flower header reads "3" when the review block is visible and "2" otherwise.
            flowerIndexTv.setText((reviewContainer.getVisibility() == View.VISIBLE) ? "3" : "2");
        }
        // The playback panel replaces the pre-record panel whenever audio exists.
        setPlayPanel(hasAudio);
    }

    public void setPlayPanel(boolean isPlaying) {
        if (isPlaying) {
            recordPlayContainer.setVisibility(View.VISIBLE);
            recordPreContainer.setVisibility(View.GONE);
        } else {
            recordPreContainer.setVisibility(View.VISIBLE);
            recordPlayContainer.setVisibility(View.GONE);
        }
    }

    public void setPlayProgress(String curtime, int progress) {
        playTimeTv.setText(curtime);
        recordSeekBar.setProgress(progress);
    }

    /**
     * Unlike setPlayProgress, this also sets the total duration label.
     */
    public void setTimeProgress(String durationStr, String currentStr, int progress) {
        totalTimeTv.setText(durationStr);
        playTimeTv.setText(currentStr);
        recordSeekBar.setProgress(progress);
    }

    /**
     * Audio is stopped first so playback does not continue once the audio container is hidden.
     * type must be non-null; a string that matches none of the three hides all three containers.
     */
    public void showMediaType(String type) {
        presenter.stopAudio();
        recordContainer.setVisibility(type.equals("audio") ? View.VISIBLE : View.GONE);
        imageContainer.setVisibility(type.equals("image") ? View.VISIBLE : View.GONE);
        videoContainer.setVisibility(type.equals("video") ? View.VISIBLE : View.GONE);
    }

    /**
     * Only stores the mode; widgets change when refreshState runs.
     */
    public void setModel(eModel model) {
        this.model = model;
    }

    /**
     * Recomputes every mode-dependent widget from model and recording; startRecording,
     * stopRecording and onSubmitClick call it after changing either.
     */
    public void refreshState() {

        if (isEditable()) {
            textEdit.setFocusable(true);
            textEdit.setFocusableInTouchMode(true);
            textEdit.requestFocus();
            // Places the caret after the existing text when editing starts.
            textEdit.setSelection(textEdit.getText().toString().length());
        } else {
            textEdit.setFocusable(false);
            textEdit.setFocusableInTouchMode(false);
        }
        setReviewEnabled(isEditable());
        setTemplateEnabled(isEditable());
        ViewUtils.setEnabled(submitBtn, !recording);
        vdoAdapter.notifyDataChanged();
        switchBtnContainer.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
        recordDelBtn.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
        textEditCount.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);

        // The controller refreshes the video, image and audio controls so they match the new edit
        // state.
        presenter.updateVideoState();
        presenter.updateImageState();
        presenter.updateAudioState();

        // Entering modify forces the audio tab and shows the review and text blocks even when they
        // were hidden as empty in review mode.
        if (eModel.modify == model) {
            showMediaType("audio");

            reviewContainer.setVisibility(View.VISIBLE);
            editReviewContainer.setVisibility(View.VISIBLE);
            flowerIndexTv.setText((reviewContainer.getVisibility() == View.VISIBLE) ? "3" : "2");
        }

        // In edit mode, or when a flower count exists, the count is shown; otherwise
        // selectedFlowerIndex hides the panel. For example, review with 0 flowers hides it, add
        // with 0 flowers shows selectable options, and review with 10 shows only the 10 option.
        showFlowerIndex((isEditMode() || 0 != presenter.getFlowerCount()) ? presenter.getFlowerCount() : selectedFlowerIndex);
    }

    public boolean isEditable() {
        // Edit mode alone is not enough: a running recording also locks text, ratings and the
        // template and review switches.
        return isEditMode() && !recording;
    }

    public boolean isEditMode() {
        return (model == eModel.add || model == eModel.modify);
    }

    private boolean isAddMode() {
        return model == eModel.add;
    }

    public void setTextContent(String text) {
        textEdit.setText(text);
        // In read mode an empty text hides the text block; in edit mode it always stays visible so
        // text can be typed.
        editReviewContainer.setVisibility(TextUtils.isEmpty(text) && !isEditMode() ? View.GONE : View.VISIBLE);
    }

    /**
     * A missing status shows "-" in gray. Missing achievements show zero flowers, "0%" and zero
     * minutes. The answer rate is an integer percent, so 85 becomes "85%".
     */
    public void bindContent(LectureRemarkContent content){
        if(content.lectureStatus != null) {
            statusTv.setText(content.lectureStatus.getName());
            solid.ren.skinlibrary.b.h.b(statusTv, getOperColorRes(content.lectureStatus));
        }else {
            statusTv.setText("-");
        }

        if(content.userLiveAchieve != null){
            flowerCountTv.setText(String.valueOf(content.userLiveAchieve.flower));
            answerTv.setText(String.format("%d%%", content.userLiveAchieve.answerRightRate));
            classTimeTv.setText(String.format(solid.ren.skinlibrary.b.h.c(R.string.description_surplus_live_minute), content.userLiveAchieve.studyMinute));
        }else {
            flowerCountTv.setText("0");
            answerTv.setText("0%");
            classTimeTv.setText(String.format(solid.ren.skinlibrary.b.h.c(R.string.description_surplus_live_minute), 0));
        }
    }

    public String getTextContent() {
        return textEdit.getText().toString();
    }

    public void setTemplateTitle(String title) {
        switchTemplateTv.setText(title);
        // Reloading the adapter makes the requester deliver the new template's items.
        vdoAdapter.refresh();
    }

    /**
     * Visibility follows the mode, while the enabled look follows the argument: the theme colour
     * and arrows icon when enabled, gray and ls_arrow_icon otherwise.
     */
    public void setTemplateEnabled(boolean enabled) {
        switchTemplateContainer.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
        switchTemplateContainer.setEnabled(enabled);
        switchTemplateTv.setTextColor(solid.ren.skinlibrary.b.h.a(enabled ? R.color.ls_color_theme : R.color.ls_color_gray));
        solid.ren.skinlibrary.b.h.a(templateImg, enabled ? R.drawable.arrows : R.drawable.ls_arrow_icon);
    }

    public void setReviewEnabled(boolean enabled) {
        switchReviewContainer.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
        switchReviewContainer.setEnabled(enabled);
        switchReviewTv.setTextColor(solid.ren.skinlibrary.b.h.a(enabled ? R.color.ls_color_theme : R.color.ls_color_gray));
        solid.ren.skinlibrary.b.h.a(switchReviewImg, enabled ? R.drawable.arrows : R.drawable.ls_arrow_icon);
    }

    /**
     * The recording flag is set before refreshState so editability is recomputed as false and the
     * submit button is disabled.
     */
    public void startRecording() {
        recordStateTv.setText(solid.ren.skinlibrary.b.h.c(R.string.description_comment_record_ing));
        recordStateTv.setTextColor(solid.ren.skinlibrary.b.h.a(R.color.ls_button_stroke));
        recordImg.setBackground(recordAnimation);
        recordAnimation.start();

        recording = true;
        refreshState();
    }

    /**
     * The static record icon replaces the stopped animation background, and refreshState
     * re-enables editing.
     */
    public void stopRecording() {
        recordStateTv.setText(solid.ren.skinlibrary.b.h.c(R.string.description_comment_record));
        recordStateTv.setTextColor(solid.ren.skinlibrary.b.h.a(R.color.ls_color_theme));
        recordAnimation.stop();

        recording = false;
        recordImg.setBackground(solid.ren.skinlibrary.b.h.b(R.drawable.ls_comment_record));
        refreshState();
    }

    /**
     * Any view Animation on spreadView is cancelled first. A new animator then fades it from alpha
     * 1 to 0 over 1000 ms with acceleration, showing the view at the start and hiding it again on
     * end or cancel.
     */
    public void showFlowerAnimation(){

        if(spreadView.getAnimation() != null){
            spreadView.getAnimation().cancel();
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(spreadView, "alpha", 1, 0);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                spreadView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                spreadView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                spreadView.setVisibility(View.GONE);
            }

        });
        animator.start();

    }

    /**
     * The title combines the student name, lecture title and lesson index, and the description
     * combines the institution title and student name; the lecture id is passed as a string.
     */
    public void shareReport(){
        String title = String.format(solid.ren.skinlibrary.b.h.c(R.string.description_khdp_share_content), parameter.userName, parameter.lecture.title, parameter.lecture.lessonIndex);
        String desc = String.format(solid.ren.skinlibrary.b.h.c(R.string.title_share_class_report), AppContext.UserRole.institution.title, parameter.userName);
        ShareHelper.share(getActivity(), parameter.userId, String.valueOf(parameter.lecture.id), title, desc);
    }

    /**
     * Currently limited to stopping audio playback through the controller.
     */
    public void refreshData(){
        presenter.stopAudio();
    }

    /**
     * Maps an attendance status to a text colour; null or any status not listed stays gray, and
     * consuming shares its colour with both extra-done states.
     */
    private int getOperColorRes(eDataOper oper) {
        int res = R.color.ls_color_gray;
        if (oper != null) {
            switch (oper) {
                case consuming:
                case leave_extra_done:
                case absent_extra_done:
                    res = R.color.text_warming_good;
                    break;
                case leave:
                    res = R.color.text_stress_color;
                    break;
                case absenteeism:
                    res = R.color.ls_color_red_100;
                    break;
                case unlabeled:
                    res = R.color.ls_color_light;
                    break;
            }
        }
        return res;
    }
}
