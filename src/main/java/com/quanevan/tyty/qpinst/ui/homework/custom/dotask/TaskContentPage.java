/*
 * Drives the screen where a user builds or answers a piece of content made of pages of photos,
 * drawings, text, audio or video. A preview list (RecyclerView) and a ViewPager show the same
 * DoTaskItem cells and are kept in step by onPageSelected, item clicks and drag moves.
 * DoTaskPresenter holds the pages, whole-content audio and video and carries out the captures,
 * edits and uploads; this view calls it from button handlers, and it calls back through public
 * methods such as onPageAdded, finishLoading, setAudioButtonState and showPage. buildPages turns
 * the presenter's state into cells, which bindItemView draws in the pager and bindPreviewCell
 * draws in the list. Tool availability is shown by enabling buttons and toggling mask layers, and
 * the naming and page-turning flows end in saveWithTitle.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom.dotask;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.common.cominterface.StatusCallback;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.SAgcAttach;
import com.quanevan.service.social.model.SAgcAudio;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.SAgcVideo;
import com.quanevan.service.social.model.SContentPage;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.service.social.model.SPageItem;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eWayCreationType;
import com.quanevan.service.user.model.SongModel;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.ImagePicker;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.ItemPagerAdapter;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.ViewFinder;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.PageTurningPointActivty;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaPicker;
import com.quanevan.tyty.inst.customView.widget.DefDividerItemDecoration;
import com.quanevan.tyty.inst.ui.common.tools.solvent.Question;
import com.quanevan.tyty.inst.ui.homework.custom.AgcMediaHelper;
import com.quanevan.tyty.inst.ui.homework.custom.AudioSelectDialog;
import com.quanevan.tyty.inst.ui.homework.custom.EditCallback;
import com.quanevan.tyty.inst.ui.homework.custom.PhotoMixHelper;
import com.quanevan.tyty.inst.ui.homework.custom.SelectMediaDialog;
import com.quanevan.tyty.inst.ui.homework.custom.SelectMediaModeDialogFragment;
import com.quanevan.tyty.inst.ui.homework.custom.agc.iEditAgcController;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.DoTaskItem;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.PictureFrameView;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.PositionText;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import solid.ren.skinlibrary.b.h;

/**
 * Acts as requester for the preview list (onRequesterData), as binder for its cells
 * (createViewHolder/bindViewHolder) and as item view factory for the pager
 * (createDefaultView/bindItemView), so one object feeds both views from the cells that buildPages
 * produces.
 */
public class TaskContentPage extends BaseSubview implements PagedRequester<DoTaskItem>, DaysBindable,
        ItemViewFactory<DoTaskItem> {
    private ColorFiltImageView addButton;
    private RecyclerView recyclerView;
    private TextView reminderText;
    private LectureAdapter<DoTaskItem, ContentPreviewCellPort> contentList;
    private LoadingDialog loadingDialog;
    /**
     * True from a drag move until the next onPageSelected; while set, onPageSelected does not
     * notify or scroll the preview list, because the drag handler has already reordered it.
     */
    private boolean pageSyncing;
    /**
     * Set when the content has writing text or writing text was opened successfully; from then on
     * the text button and addByDefaultMode open writing text instead of the text step or the media
     * mode chooser. onRequesterData clears it when the content becomes empty.
     */
    private boolean hasAudioTask;
    /**
     * Latched to true by the add callbacks of the media mode chooser on their first success, and
     * cleared together with hasAudioTask when onRequesterData finds no content.
     */
    private boolean needsRefresh;
    private EditCallback creationCallback;
    private EditStateListener editStateListener;
    private iEditAgcController editController;
    private AudioSelectDialog songListDialog;
    private AudioSelectDialog audioPickDialog;
    private ItemPagerAdapter<DoTaskItem> pageAdapter;
    private ViewPager contentViewPager;
    private TextView pageIndexText;
    private View paginationLayout;
    private View prevPageButton;
    private View nextPageButton;
    private View maskLayer;
    private TextView voiceAddText;
    private TextView textAddText;
    private TextView localAudioText;
    private ImageView addAudioButton;
    private View voiceMaskLayer;
    private ImageView addTextButton;
    private View textMaskLayer;
    private ImageView addLocalAudioButton;
    private View localAudioMaskLayer;
    private ImageView editBoardButton;
    private ImageView pictureFrameButton;
    private View editContainer;
    private View operateContainer;
    boolean activeFlag = true;
    /**
     * buildPages clears and refills this one list on every call and returns it, so every caller
     * receives the same list object; getCurrentPageIndex calls buildPages as well.
     */
    private List<DoTaskItem> cellItems = new ArrayList<>();
    /**
     * Decides whether preview cells show their delete view and whether a long press on a cell
     * starts a drag.
     */
    private boolean cellActionsVisible = true;
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that builds this page; the song and local audio loaders use it to come back from their
     * worker threads.
     */
    private Handler mainHandler = new Handler();
    /**
     * Checked through eWayCreationType.isOnlyPaint: paint-only creation sends the add button to
     * the drawing board and replaces the help text.
     */
    private eWayCreationType creationWay = eWayCreationType.all;
    /**
     * Combined with the cell's audio-only flag in bindTextCell to decide whether the record tool
     * is enabled; changed from outside through setPageEditable.
     */
    boolean pageEditable = true;
    private boolean pageEnabled;
    /**
     * Computed in the constructors. When false, or when hasVideo is true, the camera and video
     * picker modes of the chooser skip the upload permission check.
     */
    private boolean isDateValid;
    /**
     * True when the content opened with a whole video or with a video as its first page; used with
     * isDateValid to skip the upload permission check.
     */
    private boolean hasVideo;
    private DoTaskPresenter dataManager;
    private boolean practiceMode;
    private String contentId;
    /**
     * Mode the page was opened with, or local_audio once the chooser's local audio mode is taken;
     * null means none. onCreate starts recording, writing text or local audio for it, and several
     * bind and dialog paths treat local_audio specially.
     */
    public SelectMediaDialog.eSelectMediaMode selectMode;
    /**
     * When true, bindPhotoCell hides the add button on photo pages that are below the art photo
     * limit.
     */
    private boolean allowAddPage;
    private eAgcType agcType;
    private String groupId;
    private eCoursewareContentType coursewareType;
    private String title;
    private String courseId;
    private String courseName;
    private boolean audioOnly;
    private boolean textMode;
    /**
     * True only for pages built by the preset constructor; it picks which page-turning launcher is
     * used and whether an edited turning point ends in onPageAdded instead of a save.
     */
    private boolean presetMode;
    private boolean photoMode;
    /** A recording of the current audio step was kept (see setAudioRecorded / hasStarted). */
    private boolean audioRecorded;

    /**
     * Opens existing content of a given type. Here isDateValid needs non-null content, unlike the
     * courseware constructor, where null content counts as valid.
     */
    public TaskContentPage(BaseActivity activity, SAgcContent content, eContentType type) {
        super(activity, R.layout.layout_content_port);
        pageEnabled = true;
        // If isAfterCutoff throws, isDateValid keeps false and hasVideo is never assigned, so both
        // stay false for this page.
        try {
            isDateValid = content != null && (content.createdDate == null || DateUtils.shared.isAfterCutoff(content.createdDate));
            // hasVideo is true when the content has a whole video, or its first page holds a page
            // video; null content, a null page list or an empty page list give false.
            hasVideo = !(content == null || (content.agcVideo == null && (content.pages == null || content.pages.size() <= 0 || !content.pages.get(0).hasPageVideo())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dataManager = DoTaskPresenter.create(false, content, type, eCoursewareContentType.none, this);
    }

    /**
     * Courseware and practice constructor: keeps the select mode, add rule, creation way, type,
     * group and course data, and builds an Agc presenter for the courseware type.
     */
    public TaskContentPage(BaseActivity activity, boolean practiceMode, String contentId, SAgcContent content,
            SelectMediaDialog.eSelectMediaMode selectMode, boolean allowAddPage, eWayCreationType creationWay,
            eAgcType agcType, String groupId, String title, String courseId, String courseName,
            eCoursewareContentType coursewareType) {
        super(activity, R.layout.layout_content_port);
        pageEnabled = true;
        this.practiceMode = practiceMode;
        this.contentId = contentId;
        this.selectMode = selectMode;
        try {
            // Null content or content without a creation date is treated as valid; only a dated
            // content is compared with the cutoff.
            isDateValid = content == null || (content.createdDate == null || DateUtils.shared.isAfterCutoff(content.createdDate));
            hasVideo = !(content == null || (content.agcVideo == null && (content.pages == null || content.pages.size() <= 0 || !content.pages.get(0).hasPageVideo())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.allowAddPage = allowAddPage;
        this.creationWay = creationWay;
        this.agcType = agcType;
        this.groupId = groupId;
        this.coursewareType = coursewareType;
        this.title = title;
        this.courseId = courseId;
        this.courseName = courseName;
        dataManager = DoTaskPresenter.create(false, content, eContentType.Agc, coursewareType, this);
    }

    /**
     * Preset constructor: presetMode is fixed to true and pageEnabled is left false. The presenter
     * is built from the attachments and gets a help text listener that reruns updateTipText
     * whenever it fires.
     */
    public TaskContentPage(BaseActivity activity, boolean newContent, boolean audioOnly, boolean textMode,
            String contentId, boolean practiceMode, List<SAgcAttach> attaches, SAgcContent content,
            boolean useRealImage, boolean shareMode, String courseId, String courseName, boolean photoMode) {
        super(activity, R.layout.layout_content_port);
        this.audioOnly = audioOnly;
        this.textMode = textMode;
        this.contentId = contentId;
        this.practiceMode = practiceMode;
        this.presetMode = true;
        this.courseId = courseId;
        this.courseName = courseName;
        this.photoMode = photoMode;
        dataManager = DoTaskPresenter.create(newContent, audioOnly, textMode, attaches, content, this, useRealImage);
        // updateTipText checks reminderText for null, so the listener may fire before onCreate has
        // found the views.
        dataManager.setHelpTextListener(() -> updateTipText());
    }

    public TaskContentPage(BaseActivity activity, boolean newContent, boolean audioOnly, boolean textMode,
            String contentId, boolean practiceMode, List<SAgcAttach> attaches, SAgcContent content,
            boolean useRealImage, String courseId, String courseName, boolean photoMode) {
        // Same as the preset constructor with shareMode false.
        this(activity, newContent, audioOnly, textMode, contentId, practiceMode, attaches, content, useRealImage, false,
                courseId, courseName, photoMode);
    }

    /**
     * Same as the full courseware constructor with no select mode and no group id, so
     * saveWithTitle does not publish to a group.
     */
    public TaskContentPage(BaseActivity activity, boolean practiceMode, String contentId, SAgcContent content,
            boolean allowAddPage, eWayCreationType creationWay, eAgcType agcType, String title, String courseId,
            String courseName, eCoursewareContentType coursewareType) {
        this(activity, practiceMode, contentId, content, null, allowAddPage, creationWay, agcType, null, title,
                courseId, courseName, coursewareType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder cell, int index, Object data) {
        bindPreviewCell((ContentPreviewCellPort) cell, index, (DoTaskItem) data);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup container, int viewType) {
        return createPreviewCell(container, viewType);
    }

    public void setEditCallback(EditCallback callback) {
        this.creationCallback = callback;
    }

    public DoTaskPresenter getPresenter() {
        return dataManager;
    }

    /**
     * Must run before any method that touches views: it looks up the views, builds both adapters,
     * fills them and wires the listeners, and only at the end starts the action asked for by
     * selectMode, when all views exist.
     */
    @Override
    protected void onCreate() {
        operateContainer = findView(R.id.content_operate_container);
        // When both an edit controller and a creation callback are set, the callback's answer wins
        // because it is applied second.
        if (editController != null) operateContainer.setVisibility(editController.isEditable() ? View.VISIBLE : View.GONE);
        if (creationCallback != null) operateContainer.setVisibility(creationCallback.isEditable() ? View.VISIBLE : View.GONE);

        // In practice-only video mode a new practice (no content id yet) opens the camera at once
        // instead of waiting for the add button.
        if (AppContext.PermissionConfig.isPracticeOnlyHasVideoMode() && practiceMode && TextUtils.isEmpty(contentId)) {
            dataManager.openCameraWithPath(courseId, courseName, photoMode);
        }
        addButton = (ColorFiltImageView) findView(R.id.content_add_btn);
        h.a(addButton, R.drawable.icon_image_picker_add_portrait);
        addButton.setOnClickListener(v -> onAddClick(v));
        recyclerView = (RecyclerView) findView(R.id.content_recyclerview);
        contentList = new LectureAdapter<>(getActivity(), recyclerView,
                new DefDividerItemDecoration(getActivity(), 0, 0, ViewUtils.getDimension(getActivity(), R.dimen.px_20), false), 1, 1);
        contentList.setup(this, this, -1);

        reminderText = (TextView) findView(R.id.content_use_reminder);
        // Runs after reminderText is found, so the help line can be written.
        updateTipText();
        editContainer = findView(R.id.edit_content_container);
        //内容显示页
        contentViewPager = (ViewPager) findView(R.id.content_viewpager);
        pageAdapter = new ItemPagerAdapter<>(getActivity(), this, contentViewPager);
        //页码
        initPagination();
        //控制视图
        maskLayer = findView(R.id.unavailable_mask_layer);
        addAudioButton = (ImageView) findView(R.id.edit_content_add_audio);
        voiceMaskLayer = findView(R.id.mask_layer_voice);
        addTextButton = (ImageView) findView(R.id.edit_content_add_text);
        textMaskLayer = findView(R.id.mask_layer_text);
        voiceAddText = (TextView) findView(R.id.tv_add_voice);
        textAddText = (TextView) findView(R.id.tv_add_text);
        addLocalAudioButton = (ImageView) findView(R.id.edit_content_add_localaudio);
        localAudioMaskLayer = findView(R.id.mask_layer_local_audio);
        editBoardButton = (ImageView) findView(R.id.edit_content_edit_board);
        setImageRes(editBoardButton, R.drawable.ls_icon_draw_board);
        pictureFrameButton = (ImageView) findView(R.id.edit_content_picture_frame);
        // With picture frames enabled the pager is filled only after the frames have loaded, so
        // framed pages can render with them; otherwise the pager is filled at once.
        if (AppContext.PermissionConfig.hasPictureFrame()) {
            pictureFrameButton.setVisibility(View.VISIBLE);
            dataManager.loadPictureFrames(picFrameApplied -> {
                refreshPages(picFrameApplied);
            });
        } else {
            pageAdapter.setItems(buildPages());
        }
        // Loads the preview list through onRequesterData, which also sets the empty state and the
        // navigation buttons.
        contentList.reload();
        // No pages, or a video as first page, leaves the page tools masked; content that already
        // has writing text marks hasAudioTask and switches the toolbar to the text tool alone.
        if (dataManager.getPageCount() == 0 || hasVideoPage()) {
            setEditEnabled(false);
        } else {
            if (dataManager.hasWritingText()) {
                hasAudioTask = true;
                showEditOnlyMode();
            }
        }
        // The indicator starts on the first page, e.g. "1/3" for three pages.
        updatePageIndicator(0);
        //事件绑定
        addAudioButton.setOnClickListener(v -> onRecordAudioClick(v));
        addTextButton.setOnClickListener(v -> onAddTextClick(v));
        addLocalAudioButton.setOnClickListener(v -> onLocalAudioClick(v));
        editBoardButton.setOnClickListener(v -> onEditBoardClick(v));
        pictureFrameButton.setOnClickListener(v -> onPictureFrameClick(v));

        // Drag listener for the preview list: moving cells rewrites the presenter's page order and
        // moves the pager to the dropped position.
        contentList.setDragListener(new LectureAdapter.DragListener<ContentPreviewCellPort>() {
            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public void onItemMoved(ContentPreviewCellPort dragged, ContentPreviewCellPort target) {
                // Raises the sync flag so the onPageSelected caused by setCurrentItem below does
                // not notify the list in the middle of the move.
                beginPageSync();
                // Rebuilds the presenter's page list in the adapter's new order; cells that carry
                // no page (whole-content audio or video) are skipped.
                dataManager.getPages().clear();
                for (DoTaskItem item : contentList.getItems()) {
                    if (item.page != null)
                        dataManager.getPages().add(item.page);
                }

                // Only the two moved labels are rewritten instead of rebinding the list; e.g. a
                // dragged cell at position 0 and a target at position 2 get the labels 3 and 1.
                int oldIndex = dragged.getAdapterPosition();
                int newIndex = target.getAdapterPosition();
                dragged.contentIndexView.setText(String.valueOf(newIndex + 1));
                target.contentIndexView.setText(String.valueOf(oldIndex + 1));

                refreshSelected();
                contentViewPager.setCurrentItem(newIndex);
            }
        });

        contentList.setOnItemClickListener((holder, index, data) -> {
            onCellItemSelected(holder, index, data);
        });
        // A long press starts a drag when cell actions are visible; returning false leaves the
        // event to other handlers.
        contentList.setOnItemLongClickListener((holder, index) -> prepareCell(holder, index));
        contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Playback of the previous page stops on every page change.
                dataManager.stopPlayback();

                // Skipped right after a drag, whose handler already changed the list.
                if (!pageSyncing) {
                    contentList.notifyDataChanged();
                    recyclerView.smoothScrollToPosition(position);
                }

                // The record button shows its record-again state only when the new page has audio
                // and no recording is running.
                setAudioButtonState(dataManager.hasAudioAt(position) && !(dataManager.isRecording()));

                updatePageIndicator(position);

                updatePageNavigation(position);
                // Clears the flag set by a drag, so later page changes from swipes or buttons
                // refresh the list again.
                endPageSync();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Starts the mode the page was opened with: audio stops playback and opens the record
        // dialog, write opens writing text and marks hasAudioTask on success, local_audio shows
        // the device's audio list.
        if (selectMode == SelectMediaDialog.eSelectMediaMode.audio) {
            this.dataManager.stopPlayback();
            this.dataManager.startRecordDialog();
        } else if (selectMode == SelectMediaDialog.eSelectMediaMode.write) {
            this.dataManager.openWritingText(true, ok -> {
                if (ok) {
                    hasAudioTask = true;
                }
            });
        } else if (selectMode == SelectMediaDialog.eSelectMediaMode.local_audio) {
            openLocalAudio();
        }
    }

    private void onAddClick(View v) {
        onAddContent();
    }

    /**
     * Called once the picture frames are loaded; rebuilds the cells and hands them to the pager.
     */
    private void refreshPages(boolean picFrameApplied) {
        pageAdapter.setItems(buildPages());
    }

    /**
     * Asks for the microphone permission first; the presenter's next step runs only when it is
     * granted, and a refusal does nothing.
     */
    private void onRecordAudioClick(View v) {
        NetworkUtils.instance.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, gotPermission -> {
            if (gotPermission) {
                dataManager.onNextStep();
            }
        });
    }

    /**
     * With a text task already present the writing text editor opens without the create flag;
     * otherwise the presenter's text step runs.
     */
    private void onAddTextClick(View v) {
        if (hasAudioTask) {
            dataManager.openWritingText(false, null);
        } else {
            dataManager.editTextStep();
        }
    }

    /**
     * Needs the storage read permission before audio on the device can be listed;
     * chooseAudioSource then picks the local audio list or the song picker.
     */
    private void onLocalAudioClick(View v) {
        NetworkUtils.instance.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, gotPermission -> {
            if (gotPermission) {
                chooseAudioSource();
            }
        });
    }

    private void onEditBoardClick(View v) {
        dataManager.editPhotoPair();
    }

    private void onPictureFrameClick(View v) {
        dataManager.editPhotoPairWithFrame();
    }

    /**
     * Clears the sync flag before moving the pager so that the resulting onPageSelected notifies
     * and scrolls the list; the list is refreshed here as well.
     */
    private void onCellItemSelected(ContentPreviewCellPort cell, int index, DoTaskItem data) {
        endPageSync();
        contentViewPager.setCurrentItem(index, true);
        contentList.notifyDataChanged();
    }

    /**
     * Long-press handler: begins a drag of the pressed cell when cell actions are visible.
     */
    private boolean prepareCell(RecyclerView.ViewHolder cell, int index) {
        if (cellActionsVisible) {
            contentList.startDrag(cell);
        }
        return false;
    }

    /**
     * Finds the pagination views and binds the arrow buttons; the enabled state of the arrows is
     * set later by updatePageNavigation and setNavigationEnabled.
     */
    private void initPagination() {

        pageIndexText = (TextView) findView(R.id.content_page_tv);
        paginationLayout = findView(R.id.layout_pagination);
        nextPageButton = findView(R.id.content_page_right);
        prevPageButton = findView(R.id.content_page_left);

        nextPageButton.setOnClickListener(v -> onNextPageClick(v));
        prevPageButton.setOnClickListener(v -> onPrevPageClick(v));
    }

    /**
     * Moves one page forward from the clamped current index; the ViewPager limits the index to its
     * item range.
     */
    private void onNextPageClick(View v) {
        contentViewPager.setCurrentItem(getCurrentPageIndex() + 1);
    }

    /**
     * Moves one page back from the clamped current index; at the first page the ViewPager stays on
     * page 0.
     */
    private void onPrevPageClick(View v) {
        contentViewPager.setCurrentItem(getCurrentPageIndex() - 1);
    }

    /**
     * Decides what the add button does. A creation callback takes over; otherwise paint-only
     * creation opens the drawing board, practice mode opens the camera or the default chooser,
     * text mode shows the camera and video chooser, and every other case goes through
     * addByDefaultMode. An edit controller, when set, is told first.
     */
    private void onAddContent() {
        if (editController != null) {
            editController.onClickAddCell();
        }

        if (creationCallback != null) {
            creationCallback.onAddClick();
        } else {
            // After drawing, onFirstPageState gets the current page count, so its first-page
            // handling runs only when that count is 0.
            if (eWayCreationType.isOnlyPaint(creationWay)) {
                this.dataManager.openDrawingBoard((hasPath) -> {
                    if (hasPath) {
                        onFirstPageState(this.dataManager.getPageCount());
                    }
                });
            } else if (practiceMode) {
                boolean practiceOnlyHasVideoMode = AppContext.PermissionConfig.isPracticeOnlyHasVideoMode();
                // An existing practice (content id present) skips checkPermissionThen; a new
                // practice goes through it, which in practice mode answers true at once.
                if (!TextUtils.isEmpty(this.contentId)) {
                    if (practiceOnlyHasVideoMode) {
                        this.dataManager.openCameraWithPath(this.courseId, this.courseName, photoMode);
                    } else {
                        this.addByDefaultMode();
                    }
                } else {
                    checkPermissionThen(hasPermission -> {
                        if (hasPermission) {
                            if (practiceOnlyHasVideoMode) {
                                this.dataManager.openCameraWithPath(this.courseId, this.courseName, photoMode);
                            } else {
                                this.addByDefaultMode();
                            }
                        }
                    });
                }
            } else {
                if (textMode) {
                    showMediaModeDialog();
                } else {
                    addByDefaultMode();
                }
            }
        }
    }

    public void clearSelectMode() {
        this.selectMode = null;
    }

    /**
     * Picks the help line from the first matching case in this order: text mode, photo mode, a
     * role with special writing text, practice-only video practice, creation callback, edit
     * controller, then the default step text. The default becomes the music score text only when
     * sheet music or material is enabled and the type is music_score.
     */
    private void updateTipText() {
        String text;
        if (textMode) {
            text = dataManager.getMultiVideoDesc();
        } else if (photoMode) {
            text = dataManager.getMultiVideoStepDesc();
        } else if (AppContext.PermissionConfig.hasSpecialWritingModeText(AppContext.UserRole)) {
            text = dataManager.getWriteModeDesc();
        } else if (AppContext.PermissionConfig.isPracticeOnlyHasVideoMode() && practiceMode) {
            text = dataManager.getPracticeStepDesc();
        } else if (creationCallback != null) {
            text = creationCallback.getHelpText();
        } else if (editController != null) {
            text = editController.getHelptext();
        } else {
            if (!AppContext.PermissionConfig.hasSheetMusicContent && !AppContext.PermissionConfig.hasMaterial) {
                text = dataManager.getCreateStepDesc();
            } else {
                if (agcType != null) {
                    if (agcType == eAgcType.music_score) {
                        text = h.c(R.string.description_do_music_score_step_desc);
                    } else {
                        text = dataManager.getCreateStepDesc();
                    }
                } else {
                    text = dataManager.getCreateStepDesc();
                }
            }
        }

        // Paint-only creation replaces whatever text the cases above chose.
        if (eWayCreationType.isOnlyPaint(creationWay)) {
            text = h.c(R.string.description_do_palette_score_step_desc);
        }

        // The presenter's help listener can call this before onCreate, when reminderText is still
        // null.
        if (reminderText != null) {
            reminderText.setText(text);
        }
    }

    /**
     * Entry point for local audio from onCreate and chooseAudioSource; it shows the device's audio
     * list.
     */
    public void openLocalAudio() {
        showLocalAudioDialog(true);
    }

    /**
     * The first call queries the device's audio on a new thread and builds the dialog back on the
     * main handler; later calls only show that same dialog again, so the list is not queried a
     * second time.
     */
    public void showLocalAudioDialog(boolean checkPermission) {
        if (audioPickDialog == null) {
            new Thread(() -> {
                loadLocalAudioList();
            }).start();
        } else {
            if (!audioPickDialog.isShowing()) {
                audioPickDialog.show();
            }
        }
    }

    /**
     * Runs on the worker thread: queries the audio files, logs them as JSON and posts the result
     * to the handler's thread, where dialogs can be built.
     */
    private void loadLocalAudioList() {
        List<SongModel> songModels = MediaPicker.getInstance().queryAudios(getActivity());
        Log.d("zx", new Gson().toJson(songModels));
        mainHandler.post(() -> {
            showLocalAudioList(songModels);
        });
    }

    /**
     * Builds and keeps the local audio dialog. A selected file becomes the content's audio; cancel
     * and close mask the local audio tool again and stop playback.
     */
    private void showLocalAudioList(List<SongModel> songModels) {
        audioPickDialog = new AudioSelectDialog(getActivity(), songModels);
        audioPickDialog.setListener(new AudioSelectDialog.AudioSelectListener() {
            @Override
            public void onSelect(SongModel item) {
                //判断本地文件是否还在
                File file = new File(item.getFileUrl());
                if (file.exists()) {
                    // Playback stops and any recording is dropped before the file replaces the
                    // content's audio; setAudioFile gets false for its second argument, and
                    // setAudioState(false) unmasks the local audio tool.
                    dataManager.stopPlayback();
                    dataManager.discardRecording();
                    dataManager.setAudioFile(item.getFileUrl(), false);
                    setAudioState(false);
                } else {
                    ToastUtils.show(getActivity(), h.c(R.string.description_audio_has_removed_or_delete));
                    onCancel();
                }
            }

            @Override
            public void onCancel() {
                setAudioState(true);
                dataManager.stopPlayback();
            }

            @Override
            public void onClose() {
                setAudioState(true);
                dataManager.stopPlayback();
            }
        });
        audioPickDialog.show();
    }


    @Override
    public void recycleItemView(int index, View item) {

    }

    /**
     * Position 0 gets view type 0 and every other position type 1, e.g. positions 0, 1, 2 give 0,
     * 1, 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;

        return 1;
    }

    /**
     * Counts the preview list's current cells, which can differ from the page count when
     * whole-content audio or video forms one cell.
     */
    public int getCellCount() {
        return contentList.getItems().size();
    }

    /**
     * True only for whole-content audio with a non-empty URL; audio on single pages is checked by
     * hasPageAudio instead.
     */
    public boolean hasAudio() {
        return dataManager.getAgcAudio() != null && !TextUtils.isEmpty(dataManager.getAgcAudio().audioUrl);
    }

    public SAgcVideo getAgcVideo() {
        return dataManager == null ? null : dataManager.getAgcVideo();
    }

    /**
     * True only when the first item of the first page is a page video; no presenter, no pages or
     * an empty first page give false.
     */
    public boolean hasVideoPage() {
        return dataManager == null ? false :
                !(this.dataManager.getPages() == null || this.dataManager.getPages().size() <= 0 ||
                        this.dataManager.getPageAt(0).items == null || this.dataManager.getPageAt(0).items.size() <= 0 ||
                        this.dataManager.getPageAt(0).items.get(0).fileType != eFileType.PageVideo);
    }

    public SAgcAudio getAgcAudio() {
        return dataManager == null ? null : dataManager.getAgcAudio();
    }

    public List<SContentPage> getPages() {
        return dataManager.getPages();
    }

    /**
     * Returns the presenter's getCourseTitleFromBook value; the courseId field set by the
     * constructors is not read here.
     */
    public String getCourseId() {
        return dataManager.getCourseTitleFromBook();
    }

    public String getContentTitle() {
        return dataManager.getTitle();
    }

    /**
     * Both counts come from the presenter's book data, not from the cell list; getItemCount below
     * also feeds the content stats after a save.
     */
    public int getPageCount() {
        return dataManager.getPageCountFromBook();
    }

    public int getItemCount() {
        return dataManager.getBookPageCount();
    }

    /**
     * Completion is decided by the presenter's hasEditorContent.
     */
    public boolean isCompleted() {
        return dataManager.hasEditorContent();
    }

    /**
     * True masks the local audio tool: the button is disabled and its mask shown, while the main
     * mask keeps its current state. False enables the button and hides both the local audio mask
     * and the main mask, e.g. setAudioState(false) after picking a local file removes a main mask
     * shown earlier by setEditEnabled(false).
     */
    public void setAudioState(boolean visible) {
        addLocalAudioButton.setEnabled(!visible);
        localAudioMaskLayer.setVisibility(visible ? View.VISIBLE : View.GONE);
        maskLayer.setVisibility(visible ? maskLayer.getVisibility() : View.GONE);
    }

    /**
     * Result callback for publishContent's courseware request; the response and any error are not
     * acted upon.
     */
    private static void onEmptyResult(ServiceResponse response, Exception e) {

    }

    /**
     * Calls back with whether adding may go on. Practice mode is allowed without a request.
     * Otherwise the upload permission service decides: a null response or code -2 gives false, and
     * -2 also shows the server's message; any other response gives true.
     */
    private void checkPermissionThen(FinishCallback finishCallback) {
        if (practiceMode) {
            finishCallback.onFinish(true);
        } else {
            ServiceApi.userService.checkUploadPermission(((serviceResponse, e) -> {
                finishCallback.onFinish((serviceResponse == null || serviceResponse.code == -2) ? false : true);
                if (serviceResponse != null && serviceResponse.code == -2) {
                    ToastUtils.makeText((Context) getActivity(), (CharSequence) serviceResponse.message, 0).show();
                }
            }));
        }
    }

    /**
     * Every pager cell inflates the same layout; bindItemView decides which of its views are
     * shown.
     */
    @Override
    public View createDefaultView(LayoutInflater inflater, ViewGroup parent) {
        return getInflater().inflate(R.layout.layout_dotask_item, parent, false);
    }

    /**
     * Chooses the pager cell's look in priority order: page video, whole video, whole-content
     * audio, an audio-only page or a pending recording, else a photo page. Whole-content audio is
     * shown as one audio cell in local audio mode or when no page has a photo; otherwise each
     * photo page plays its slice of that audio.
     */
    @Override
    public void bindItemView(int index, View itemView, DoTaskItem data) {
        if (data.page != null && data.page.hasPageVideo()) {
            //视频封面
            bindPageCell(index, itemView, data.page);
        } else if (data.video != null) {
            //视频封面
            bindVideoCell(index, itemView, data.video);
        } else if (dataManager.getAgcAudio() != null) {
            // && binds tighter than ||, so local_audio mode on its own, or the absence of any
            // photo page on its own, picks the single audio cell.
            if (selectMode != null && selectMode == SelectMediaDialog.eSelectMediaMode.local_audio || hasNoPhotoPages()) {
                //课文音频
                bindTextCell(itemView, dataManager.getAgcAudio().audioUrl, false);
            } else {
                //课文音频
                bindAudioCell(itemView, dataManager.getAgcAudio().audioUrl, data.audio.breakpoint, index, data.page);
            }
        } else if (AgcMediaHelper.isAudioOnlyPage(dataManager.getPageAt(index)) || dataManager.isRecordPending()) {
            //音频
            bindTextCell(itemView, dataManager.getAudioItem(data.page).contentUrl, !dataManager.isRecordPending());
        } else {
            //图片页
            bindPhotoCell(index, itemView, data.page);
        }
    }

    /**
     * Scans every item of every page, skipping null pages and pages without items. A PagePhoto or
     * PagePhotoMix item with a non-null URL makes the answer false; an empty page list gives true.
     * Only null is checked, so an empty URL still counts as a photo.
     */
    private boolean hasNoPhotoPages() {
        boolean noPhoto = true;
        List<SContentPage> pages = dataManager.getPages();
        for (SContentPage page : pages) {
            if (page == null) continue;
            if (page.items == null || page.items.size() <= 0) continue;
            for (SPageItem item : page.items) {
                if (item.fileType == eFileType.PagePhoto && item.contentUrl != null) {
                    noPhoto = false;
                } else if (item.fileType == eFileType.PagePhotoMix && item.contentUrl != null) {
                    noPhoto = false;
                }
            }
        }
        return noPhoto;
    }

    //视频封面
    private void bindVideoCell(int index, View cell, SAgcVideo video) {
        View videoButton = ViewFinder.find(cell, R.id.edit_content_item_video_play);
        ImageView bgView = (ImageView) ViewFinder.find(cell, R.id.edit_content_item_bg);
        ImageView slateView = (ImageView) ViewFinder.find(cell, R.id.edit_content_item_slate);
        View operateView = ViewFinder.find(cell, R.id.layout_added_audio);
        TextView textView = (TextView) ViewFinder.find(cell, R.id.edit_content_item_edittext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        slateView.setEnabled(false);
        operateView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(video.getUrl())) {
            bgView.setVisibility(View.VISIBLE);
            slateView.setVisibility(View.GONE);
            // The thumbnail is loaded from the video's thumbnailUrl, but playback uses getUrl and
            // the transcode state.
            AgcMediaHelper.loadThumbnail(video.thumbnailUrl, bgView);
            videoButton.setVisibility(View.VISIBLE);
            videoButton.setOnClickListener(v -> onVideoClick(video, v));

            setAddButtonVisible(false);
        } else {
            videoButton.setVisibility(View.GONE);
            setAddButtonVisible(true);
        }
    }

    private void onVideoClick(SAgcVideo video, View v) {
        AgcMediaHelper.playVideo(getActivity(), video.getUrl(), video.isTranscodeDone());
    }

    //视频封面
    private void bindPageCell(int index, View cell, SContentPage page) {
        View videoButton = ViewFinder.find(cell, R.id.edit_content_item_video_play);
        ImageView bgView = (ImageView) ViewFinder.find(cell, R.id.edit_content_item_bg);
        ImageView slateView = (ImageView) ViewFinder.find(cell, R.id.edit_content_item_slate);
        View operateView = ViewFinder.find(cell, R.id.layout_added_audio);
        TextView textView = (TextView) ViewFinder.find(cell, R.id.edit_content_item_edittext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        slateView.setEnabled(false);

        SPageItem video = page.items.get(0);
        operateView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(video.getUrl())) {
            bgView.setVisibility(View.VISIBLE);
            slateView.setVisibility(View.GONE);
            AgcMediaHelper.loadThumbnail(video.thumbnailUrl, bgView);
            videoButton.setVisibility(View.VISIBLE);
            videoButton.setOnClickListener(v -> onPageVideoClick(video, v));

            // The add button stays until the page count equals the configured video maximum; e.g.
            // with a maximum of 3, three video pages hide it.
            setAddButtonVisible(getPages().size() != AppContext.PermissionConfig.homeWorkVideoMaxCount() ? true : false);
        } else {
            videoButton.setVisibility(View.GONE);
            setAddButtonVisible(true);
        }
    }

    private void onPageVideoClick(SPageItem video, View v) {
        AgcMediaHelper.playVideo(getActivity(), video.getUrl(), video.isTranscodeDone());
    }

    //图片页
    private void bindPhotoCell(int index, View cell, SContentPage page) {
        if (page == null) return;
        ViewGroup parentGroup = (ViewGroup) ViewFinder.find(cell, R.id.edit_content_item_parent);
        ViewGroup photoGroup = (ViewGroup) ViewFinder.find(cell, R.id.edit_content_item_container);
        ImageView videoButton = (ImageView) ViewFinder.find(cell, R.id.edit_content_item_video_play);
        ImageView bgView = (ImageView) ViewFinder.find(cell, R.id.edit_content_item_bg);
        ImageView slateView = (ImageView) ViewFinder.find(cell, R.id.edit_content_item_slate);
        View operateView = ViewFinder.find(cell, R.id.layout_added_audio);
        ImageView operateIcon = (ImageView) ViewFinder.find(cell, R.id.edit_content_audio);
        ProgressBar operateLoadingBar = (ProgressBar) ViewFinder.find(cell, R.id.edit_content_audio_loading);
        TextView operateText = (TextView) ViewFinder.find(cell, R.id.edit_content_audio_duration);
        ImageView operateDelete = (ImageView) ViewFinder.find(cell, R.id.edit_content_audio_delete);
        TextView textView = (TextView) ViewFinder.find(cell, R.id.edit_content_item_edittext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        PictureFrameView pictureFrameView = (PictureFrameView) ViewFinder.find(cell, R.id.picture_frame);
        slateView.setEnabled(false);

        // The text item is WritingText when the content has writing text, else PageText; the text
        // view shows only when that item has content.
        SPageItem wt = dataManager.hasWritingText() ? dataManager.getPageItem(index, eFileType.WritingText) : dataManager.getPageItem(index, eFileType.PageText);

        textView.setVisibility(TextUtils.isEmpty(wt.content) ? View.GONE : View.VISIBLE);
        SPageItem paudio = dataManager.getAudioItem(page);

        operateView.setVisibility(View.GONE);
        // A local audio file is bound directly. Remote audio is downloaded first, and the icon is
        // tagged with the page so that a download finishing after the cell was rebound to another
        // page is ignored.
        if (!TextUtils.isEmpty(paudio.contentUrl)) {
            operateView.setVisibility(TextUtils.isEmpty(paudio.contentUrl) ? View.GONE : View.VISIBLE);
            if (FileUtils.isLocalFile(paudio.contentUrl)) {
                dataManager.initAudioPlayerView(operateIcon, operateText, paudio.contentUrl);
                operateIcon.setOnClickListener(v -> onAudioItemClick(operateIcon, operateText, paudio, v));
                operateDelete.setOnClickListener(v -> startRecordStepFromView(v));
            } else {
                operateIcon.setTag(page);
                operateLoadingBar.setVisibility(View.VISIBLE);
                AgcMediaHelper.loadLocalPath(paudio.contentUrl, (success, localPath) -> {
                    if (success) {
                        if (page.equals(operateIcon.getTag())) {
                            operateLoadingBar.setVisibility(View.GONE);
                            dataManager.initAudioPlayerView(operateIcon, operateText, localPath);
                            operateIcon.setOnClickListener(v -> onTextCellTap(operateIcon, operateText, localPath, v));
                            operateDelete.setOnClickListener(v -> onDeleteAudioTap(v));
                        }
                    }
                });
            }
        }

        SPageItem img = dataManager.getPhotoItem(page);
        SPageItem render = dataManager.getRenderingsItem(page);
        SPageItem himg = dataManager.getPhotoDrawItem(page);
        SPageItem video = dataManager.findPageItem(page, eFileType.PageVideo);
        // The image's size is read here for logging before and after the frame is set up.
        int[] wh = ImagePicker.getImageSize(img.contentUrl);
        int cw = wh[0], ch = wh[1];
        LSLogUtils.d("加框之前原图的宽===" + cw + "===高" + ch);
        // A framed page draws through PictureFrameView and hides the text and drawing layers; the
        // background goes INVISIBLE rather than GONE, so it keeps its place in the layout.
        if (render.hasFrame()) {
            textView.setVisibility(View.GONE);
            slateView.setVisibility(View.GONE);
            bgView.setVisibility(View.INVISIBLE);
            pictureFrameView.setVisibility(View.VISIBLE);
            LSLogUtils.d("加框之后原图的宽===" + cw + "===高" + ch);
            pictureFrameView.setData(img.contentUrl, himg.contentUrl, wt.content);
            if (!TextUtils.isEmpty(render.imgBgUrl)) {
                pictureFrameView.setBgView(render.imgBgUrl);
            } else {
                pictureFrameView.setNoBg();
            }
            // With a border image the frame loads it first. If the page has no rendered image yet,
            // the presenter composes one from the frame view after it has drawn (post), and the
            // page is then laid out with render.contentUrl.
            if (!TextUtils.isEmpty(render.imgBian)) {
                pictureFrameView.setShowBian();
                pictureFrameView.setBian(render.imgBian, render.imgBianTop, success -> {
                    if (TextUtils.isEmpty(render.contentUrl)) {
                        pictureFrameView.post(() -> {
                            dataManager.applyPictureFrame(pictureFrameView);
                            layoutPhoto(parentGroup, photoGroup, render.contentUrl, wt, textView, null);
                        });
                    }
                });
            } else {
                pictureFrameView.setNoBian();
            }
        } else {
            if (!TextUtils.isEmpty(img.contentUrl)) {
                bgView.setVisibility(View.VISIBLE);
                AgcMediaHelper.loadThumbnail(img.contentUrl, bgView);
                editContainer.post(() -> logBgSize(bgView));
                // One-shot layout listener that only logs the container size; it removes itself on
                // its first call so listeners do not pile up across binds.
                editContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        LSLogUtils.d("mContainer重置前的宽===" + editContainer.getWidth() + "_" + editContainer.getHeight());
                        editContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            } else {
                bgView.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(himg.contentUrl)){
                slateView.setVisibility(View.VISIBLE);
                AgcMediaHelper.loadThumbnail(himg.contentUrl,slateView);
            }else {
                slateView.setVisibility(View.GONE);
            }
        }

        // Layout source order: the framed render when the page has a frame (only once it has a
        // URL), else the photo, else the drawing.
        if (render.hasFrame()) {
            if (!TextUtils.isEmpty(render.contentUrl)) {
                layoutPhoto(parentGroup, photoGroup, render.contentUrl, wt, textView, null);
            }
        } else {
            if (!TextUtils.isEmpty(img.contentUrl)) {
                layoutPhoto(parentGroup, photoGroup, img.contentUrl, wt, textView, null);
            } else {
                if (!TextUtils.isEmpty(himg.contentUrl)) {
                    layoutPhoto(parentGroup, photoGroup, himg.contentUrl, wt, textView, null);
                }
            }
        }

        // A page video puts its thumbnail on the background, hides the drawing and shows a play
        // button, and the add button is hidden.
        if (!TextUtils.isEmpty(video.contentUrl)) {
            bgView.setVisibility(View.VISIBLE);
            slateView.setVisibility(View.GONE);
            AgcMediaHelper.loadThumbnail(video.thumbnailUrl, bgView);
            videoButton.setVisibility(View.VISIBLE);
            setImageRes(videoButton, R.drawable.icon_play_portrait);
            videoButton.setOnClickListener(v -> onPageVideoPlay(video, v));
            setAddButtonVisible(false);
        } else {
            videoButton.setVisibility(View.GONE);
            // At the art photo maximum institution users lose the add button; otherwise it is
            // hidden exactly when allowAddPage is true.
            if (getPages().size() == AppContext.PermissionConfig.homeWorkArtPhotoMaxCount() && AppContext.UserRole.isInstitution()) {
                setAddButtonVisible(false);
            } else {
                setAddButtonVisible(allowAddPage?false:true);
            }
        }
    }

    private void onAudioItemClick(ImageView operateIcon, TextView operateText, SPageItem paudio, View v) {
        dataManager.playAudioView(operateIcon, operateText, paudio.contentUrl);
    }

    /**
     * The delete icon of page audio runs the presenter's record step instead of removing the audio
     * here.
     */
    private void startRecordStepFromView(View v) {
        dataManager.startRecordStep();
    }

    private void onTextCellTap(ImageView operateIcon, TextView operateText, String localPath, View v) {
        dataManager.playAudioView(operateIcon, operateText, localPath);
    }

    private void onDeleteAudioTap(View v) {
        dataManager.startRecordStep();
    }

    private void onPageVideoPlay(SPageItem video, View v) {
        AgcMediaHelper.playVideo(getActivity(), video.contentUrl, video.isTranscodeDone());
    }

    private static void logBgSize(ImageView bgView) {
        LSLogUtils.d("bgView重置前的宽===" + bgView.getMeasuredWidth() + "_" + bgView.getMeasuredHeight());
    }

    /***
     *  整篇音频按断点分页
     * **/
    private void bindAudioCell(View cell, String audioUrl, String breakpoint, int index, SContentPage page) {
        ViewGroup parentGroup = (ViewGroup) ViewFinder.find(cell, R.id.edit_content_item_parent);
        ViewGroup photoGroup = (ViewGroup) ViewFinder.find(cell, R.id.edit_content_item_container);
        ImageView videoButton = (ImageView) ViewFinder.find(cell, R.id.edit_content_item_video_play);
        ImageView bgView = (ImageView) ViewFinder.find(cell, R.id.edit_content_item_bg);
        ImageView slateView = (ImageView) ViewFinder.find(cell, R.id.edit_content_item_slate);
        View operateView = ViewFinder.find(cell, R.id.layout_added_audio);
        ImageView operateIcon = (ImageView) ViewFinder.find(cell, R.id.edit_content_audio);
        ProgressBar operateLoadingBar = (ProgressBar) ViewFinder.find(cell, R.id.edit_content_audio_loading);
        TextView operateText = (TextView) ViewFinder.find(cell, R.id.edit_content_audio_duration);
        ImageView operateDelete = (ImageView) ViewFinder.find(cell, R.id.edit_content_audio_delete);
        TextView textView = (TextView) ViewFinder.find(cell, R.id.edit_content_item_edittext);
        PictureFrameView pictureFrameView = (PictureFrameView) ViewFinder.find(cell, R.id.picture_frame);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());

        videoButton.setVisibility(View.GONE);
        slateView.setEnabled(false);
        textView.setVisibility(View.GONE);
        slateView.setEnabled(false);
        SPageItem wt = dataManager.hasWritingText() ? dataManager.getPageItem(index, eFileType.WritingText) : dataManager.getPageItem(index, eFileType.PageText);

        textView.setVisibility(TextUtils.isEmpty(wt.content) ? View.GONE : View.VISIBLE);
        operateView.setVisibility(View.GONE);
        // Page index i plays the slice from breakpoint i-1 (or 0 for the first page) to breakpoint
        // i; e.g. breakpoints [12, 30, 45] give page 1 the slice from 12 to 30. No player is bound
        // when the breakpoints cannot be parsed, run out before the page index, or the URL is
        // empty.
        int[] breakpoints = IntentExtras.parseBreakpoints(breakpoint);
        if (breakpoints != null && index < breakpoints.length && !TextUtils.isEmpty(audioUrl)) {
            operateView.setVisibility(TextUtils.isEmpty(audioUrl) ? View.GONE : View.VISIBLE);
            int start;
            if (index != 0) {
                start = breakpoints[index - 1];
            } else {
                start = 0;
            }
            int end = breakpoints[index];
            if (FileUtils.isLocalFile(audioUrl)) {
                //显示
                dataManager.initAudioPlayerView(operateIcon, operateText, audioUrl, start, end);
                //点击播放
                operateIcon.setOnClickListener(v -> onSegmentAudioClick(operateIcon, operateText, audioUrl, start, end, v));
                //删除
                operateDelete.setOnClickListener(v -> onSegmentDelete(v));
            } else {
                // The tag is the audio URL, so a download finishing after the cell shows other
                // audio is ignored.
                operateIcon.setTag(audioUrl);
                operateLoadingBar.setVisibility(View.VISIBLE);
                AgcMediaHelper.loadLocalPath(audioUrl, (success, localPath) -> {
                    if (success) {
                        if (audioUrl.equals(operateIcon.getTag())) {
                            operateLoadingBar.setVisibility(View.GONE);
                            operateView.setVisibility(TextUtils.isEmpty(audioUrl) ? View.GONE : View.VISIBLE);
                            dataManager.initAudioPlayerView(operateIcon, operateText, localPath, start, end);
                            operateIcon.setOnClickListener(v -> onSegmentAudioTap(operateIcon, operateText, localPath, start, end, v));
                            operateDelete.setOnClickListener(v -> onSegmentDelete2(v));
                        }
                    }
                });
            }
        }

        SPageItem img = dataManager.getPhotoItem(page);
        SPageItem render = dataManager.getRenderingsItem(page);
        SPageItem himg = dataManager.getPhotoDrawItem(page);
        dataManager.findPageItem(page, eFileType.PageVideo);
        // The frame and layer handling match bindPhotoCell, but no video overlay or add button
        // rule follows.
        if (render.hasFrame()) {
            textView.setVisibility(View.GONE);
            slateView.setVisibility(View.GONE);
            bgView.setVisibility(View.INVISIBLE);
            pictureFrameView.setVisibility(View.VISIBLE);
            pictureFrameView.setData(img.contentUrl, himg.contentUrl, wt.content);
            if (!TextUtils.isEmpty(render.imgBgUrl)) {
                pictureFrameView.setBgView(render.imgBgUrl);
            } else {
                pictureFrameView.setNoBg();
            }
            if (!TextUtils.isEmpty(render.imgBian)) {
                pictureFrameView.setShowBian();
                pictureFrameView.setBian(render.imgBian, render.imgBianTop, success -> {
                    if (TextUtils.isEmpty(render.contentUrl)) {
                        pictureFrameView.post(() -> {
                            dataManager.applyPictureFrame(pictureFrameView);
                            layoutPhoto(parentGroup, photoGroup, render.contentUrl, wt, textView, null);
                        });
                    }
                });
            } else {
                pictureFrameView.setNoBian();
            }
        } else {
            if (!TextUtils.isEmpty(img.contentUrl)) {
                bgView.setVisibility(View.VISIBLE);
                AgcMediaHelper.loadThumbnail(img.contentUrl, bgView);
            } else {
                bgView.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(himg.contentUrl)){
                slateView.setVisibility(View.VISIBLE);
                AgcMediaHelper.loadThumbnail(himg.contentUrl,slateView);
            }else {
                slateView.setVisibility(View.GONE);
            }
        }

        // Layout source order: a framed render with a URL, else the photo, else the drawing.
        if (render.hasFrame() && !TextUtils.isEmpty(render.contentUrl)) {
            layoutPhoto(parentGroup, photoGroup, render.contentUrl, wt, textView, null);
        } else if (!TextUtils.isEmpty(img.contentUrl)) {
            layoutPhoto(parentGroup, photoGroup, img.contentUrl, wt, textView, null);
        } else {
            if (!TextUtils.isEmpty(himg.contentUrl)) {
                layoutPhoto(parentGroup, photoGroup, himg.contentUrl, wt, textView, null);
            }
        }

        // Pages that share whole-content audio lose the record tool and keep the text tool; the
        // draw board follows the global hidden setting and the frame tool shows when frames are
        // allowed.
        addAudioButton.setVisibility(View.GONE);
        voiceAddText.setVisibility(View.GONE);
        addTextButton.setVisibility(View.VISIBLE);
        textAddText.setVisibility(View.VISIBLE);
        editBoardButton.setVisibility(!AppContext.isDrawBoardHidden() ? View.VISIBLE : View.GONE);
        if (AppContext.PermissionConfig.hasPictureFrame()) {
            pictureFrameButton.setVisibility(View.VISIBLE);
        }
    }

    private void onSegmentAudioClick(ImageView operateIcon, TextView operateText, String audioUrl, int start, int end, View v) {
        dataManager.playAudioSegment(operateIcon, operateText, audioUrl, start, end, true);
    }

    private void onSegmentDelete(View v) {
        dataManager.startRecordStep();
    }

    private void onSegmentAudioTap(ImageView operateIcon, TextView operateText, String localPath, int start, int end, View v) {
        dataManager.playAudioSegment(operateIcon, operateText, localPath, start, end, true);
    }

    private void onSegmentDelete2(View v) {
        dataManager.startRecordStep();
    }

    //仅有音频
    private void bindTextCell(View cell, String audioUrl, boolean audioOnly) {
        ImageView videoButton = (ImageView) ViewFinder.find(cell, R.id.edit_content_item_video_play);
        ImageView bgView = (ImageView) ViewFinder.find(cell, R.id.edit_content_item_bg);
        ImageView slateView = (ImageView) ViewFinder.find(cell, R.id.edit_content_item_slate);
        View operateView = ViewFinder.find(cell, R.id.layout_added_audio);
        ImageView operateIcon = (ImageView) ViewFinder.find(cell, R.id.edit_content_audio);
        ProgressBar operateLoadingBar = (ProgressBar) ViewFinder.find(cell, R.id.edit_content_audio_loading);
        TextView operateText = (TextView) ViewFinder.find(cell, R.id.edit_content_audio_duration);
        ImageView operateDelete = (ImageView) ViewFinder.find(cell, R.id.edit_content_audio_delete);
        TextView textView = (TextView) ViewFinder.find(cell, R.id.edit_content_item_edittext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());

        videoButton.setVisibility(View.GONE);
        slateView.setEnabled(false);
        textView.setVisibility(View.GONE);
        operateView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(audioUrl)) {
            operateView.setVisibility(TextUtils.isEmpty(audioUrl) ? View.GONE : View.VISIBLE);
            if (FileUtils.isLocalFile(audioUrl)) {
                dataManager.initAudioPlayerView(operateIcon, operateText, audioUrl);
                operateIcon.setOnClickListener(v -> onAudioTap(operateIcon, operateText, audioUrl, v));
                operateDelete.setOnClickListener(v -> onAudioDeleteTap(v));
            } else {
                // The tag is the URL, so a late download for audio the cell no longer shows is
                // ignored.
                operateIcon.setTag(audioUrl);
                operateLoadingBar.setVisibility(View.VISIBLE);
                AgcMediaHelper.loadLocalPath(audioUrl, (success, localPath) -> {
                    if (success) {
                        if (audioUrl.equals(operateIcon.getTag())) {
                            operateLoadingBar.setVisibility(View.GONE);
                            operateView.setVisibility(View.VISIBLE);
                            dataManager.initAudioPlayerView(operateIcon, operateText, localPath);
                            operateIcon.setOnClickListener(v -> onTextAudioTap(operateIcon, operateText, localPath, v));
                            operateDelete.setOnClickListener(v -> onTextAudioDelete(v));
                        }
                    }
                });
            }
        }
        bgView.setVisibility(View.GONE);
        h.a(slateView, R.drawable.ls_type_frequency_bg);
        slateView.setVisibility(View.VISIBLE);
        // No add button is offered while an audio-only cell is shown.
        setAddButtonVisible(false);
        setAddAudioEnabled(pageEditable && audioOnly);
        setAudioButtonState(!TextUtils.isEmpty(audioUrl) && audioOnly);
        setTextEnabled(false);
        setAudioState((selectMode != SelectMediaDialog.eSelectMediaMode.local_audio ? true : false));
        editBoardButton.setVisibility(View.GONE);
        pictureFrameButton.setVisibility(View.GONE);
    }

    private void onAudioTap(ImageView operateIcon, TextView operateText, String audioUrl, View v) {
        dataManager.playAudioView(operateIcon, operateText, audioUrl);
    }

    private void onAudioDeleteTap(View v) {
        dataManager.startRecordStep();
    }

    private void onTextAudioTap(ImageView operateIcon, TextView operateText, String localPath, View v) {
        dataManager.playAudioView(operateIcon, operateText, localPath);
    }

    private void onTextAudioDelete(View v) {
        dataManager.startRecordStep();
    }

    /**
     * Text content may be a JSON PositionText holding relative position, scale, text and colour;
     * anything that is not a JSON object is shown as plain text. The position is a fraction of the
     * photo group's size, e.g. perX 0.25 in an 800 px wide group gives x = 200.
     */
    private void bindPositionText(ViewGroup photoGroup, TextView textView, String content) {
        try {
            // The JSONObject is built only to check that the content is a JSON object; Gson does
            // the mapping.
            new JSONObject(content);
            PositionText positionText = new Gson().fromJson(content, PositionText.class);
            float x = (float) (photoGroup.getWidth() * positionText.perX);
            float y = (float) (photoGroup.getHeight() * positionText.perY);
            textView.setX(x);
            textView.setY(y);
            textView.setScaleX(positionText.scale);
            textView.setScaleY(positionText.scale);
            textView.setText(positionText.text);
            textView.setTextColor(positionText.getColorInt());
            // After layout the text is pulled back inside the group; e.g. in an 800 px wide group
            // a 300 px wide text at x 600 moves to x 500, and the same is done for the bottom
            // edge.
            textView.post(() -> {
                if (textView.getX() + textView.getWidth() > photoGroup.getWidth()) {
                    textView.setX(photoGroup.getWidth() - textView.getWidth());
                }
                if (textView.getY() + textView.getHeight() > photoGroup.getHeight()) {
                    textView.setY(photoGroup.getHeight() - textView.getHeight());
                }
            });
        } catch (JSONException e) {
            textView.setText(content);
        }
    }

    /**
     * All cell text views use this dimension, in pixels, as their text size.
     */
    private int getTextSize() {
        return ViewUtils.getDimension(getActivity(), R.dimen.text_content_normal_font);
    }

    /***
     * 图片填充
     * **/
    private void layoutPhoto(ViewGroup parentGroup, ViewGroup photoGroup, String localPath,
                             SPageItem pageItem, TextView textView, FinishCallback callback) {

        // The draw board stays unclickable until the photo has been fitted and its text placed.
        editBoardButton.setClickable(false);
        // The container is reset to match its parent before fitting, so a size fitted for an
        // earlier photo does not carry over.
        ViewGroup.LayoutParams pl = photoGroup.getLayoutParams();
        // Resets the container to match its parent before fitting. Without
        // this, a size fitted for an earlier photo would carry over.
        pl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        pl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        photoGroup.setLayoutParams(pl);
        // A remote path is downloaded first and the method runs again with the local path.
        if (!FileUtils.isLocalFile(localPath)) {
            AgcMediaHelper.loadLocalPath(localPath, (success, url) -> {
                if (success) {
                    layoutPhoto(parentGroup, photoGroup, url, pageItem, textView, callback);
                }
            });
        } else {
            // The image's own width and height drive the fit; the parent's size is read after a
            // post so that it has been measured.
            int[] wh = ImagePicker.getImageSize(localPath);
            int width = wh[0], height = wh[1];
            photoGroup.post(() -> {
                int pw = parentGroup.getWidth();
                int ph = parentGroup.getHeight();
                LSLogUtils.d("重置前的宽===" + pw + "===高" + ph);
                // If the parent has no size yet, the whole method runs again, which resets the
                // params and posts once more until a size appears.
                if (pw > 0 && ph > 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoGroup.getLayoutParams();
                    // fitFrame sets the params from the parent's and the image's sizes;
                    // fitFrameAsync then applies them, and text placement waits for it because
                    // bindPositionText reads the group's final size.
                    AgcMediaHelper.fitFrame(layoutParams, pw, ph, width, height);
                    photoGroup.setLayoutParams(layoutParams);
                    LSLogUtils.d("重置后的宽===" + photoGroup.getWidth() + "===高" + photoGroup.getHeight());
                    AgcMediaHelper.fitFrameAsync(layoutParams, photoGroup, success -> {
                        if (!TextUtils.isEmpty(pageItem.content)) {
                            bindPositionText(photoGroup, textView, pageItem.content);
                        }
                        editBoardButton.setClickable(true);
                        if (callback != null) callback.onFinish(true);
                    });
                } else {
                    layoutPhoto(parentGroup, photoGroup, localPath, pageItem, textView, callback);
                }
            });
        }
    }

    /**
     * Builds the list cell; the view type comes from getItemViewType.
     */
    public ContentPreviewCellPort createPreviewCell(ViewGroup parent, int itemType) {
        return new ContentPreviewCellPort(parent, itemType);
    }

    /**
     * Uses the same case order as bindItemView, except that whole-content audio always gets the
     * audio preview, whatever the photo state.
     */
    public void bindPreviewCell(ContentPreviewCellPort cell, int index, DoTaskItem data) {
        if (data.page != null && data.page.hasPageVideo()) {
            //视频封面
            bindPagePreview(cell, index, data.page);
        } else if (data.video != null) {
            //视频封面
            bindVideoPreview(cell, index);
        } else if (dataManager.getAgcAudio() != null) {
            //课文音频
            bindAudioPreview(cell, index);
        } else if (AgcMediaHelper.isAudioOnlyPage(dataManager.getPageAt(index)) || dataManager.isRecordPending()) {
            //音频
            bindEmptyPreview(cell, index);
        } else {
            //图片页
            bindPhotoPreview(cell, index);
        }
    }

    /**
     * Hook for the screen that hosts this page: onMaskChanged and onPlayChanged are sent by the
     * delete, picker and page-turning flows here, and notifyMaskChanged and notifyPlayChanged skip
     * them when no listener is set.
     */
    public interface EditStateListener {
        void onMaskChanged(boolean addPage);

        void onPlayChanged(boolean hasNext);
    }

    /**
     * False shows the main mask over the tools and disables record, text and local audio; true
     * hides it and enables them. The masks of single tools are not touched here.
     */
    public void setEditEnabled(boolean enabled) {
        maskLayer.setVisibility(enabled ? View.GONE : View.VISIBLE);
        addAudioButton.setEnabled(enabled);
        addTextButton.setEnabled(enabled);
        addLocalAudioButton.setEnabled(enabled);
    }

    /**
     * Leaves only the text tool: record, local audio, drawing board and frame tools are hidden
     * together with their labels.
     */
    public void showEditOnlyMode() {
        addAudioButton.setVisibility(View.GONE);
        voiceAddText.setVisibility(View.GONE);
        addTextButton.setVisibility(View.VISIBLE);
        textAddText.setVisibility(View.VISIBLE);
        addLocalAudioButton.setVisibility(View.GONE);
        if (localAudioText != null) {
            localAudioText.setVisibility(View.GONE);
        }
        editBoardButton.setVisibility(View.GONE);
        pictureFrameButton.setVisibility(View.GONE);
    }

    //录音按钮可用状态
    private void setAddAudioEnabled(boolean enabled) {
        addAudioButton.setEnabled(enabled);
        // Enabling also hides the main mask; disabling leaves the main mask as it was.
        voiceMaskLayer.setVisibility(enabled ? View.GONE : View.VISIBLE);
        maskLayer.setVisibility(!enabled ? maskLayer.getVisibility() : View.GONE);
    }

    //文字按钮可用状态
    private void setTextEnabled(boolean enabled) {
        addTextButton.setEnabled(enabled);
        textMaskLayer.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    /**
     * Presenter hook: while recording, the record tool is disabled and its record-again look
     * cleared; when recording stops, the look follows whether the current page has audio.
     */
    public void onRecordStateChanged(boolean recording) {
        setAddAudioEnabled(!recording);
        setAudioButtonState(dataManager.hasAudioAt(getCurrentPageIndex()) && !recording);
    }

    /**
     * Draws a photo page's list cell: delete view, audio flag, current-page marker, number label
     * and thumbnail.
     */
    private void bindPhotoPreview(ContentPreviewCellPort cell, int index) {
        cell.contentDeleteView.setVisibility(cellActionsVisible ? View.VISIBLE : View.GONE);
        // The audio flag shows when the page's PageAudio item has a non-empty URL.
        boolean hasAudio = !TextUtils.isEmpty(dataManager.getPageItem(index, eFileType.PageAudio).contentUrl);
        cell.contentAudioFlag.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
        cell.contentCurrentEdit.setVisibility(contentViewPager.getCurrentItem() == index ? View.VISIBLE : View.GONE);
        cell.contentDeleteView.setOnClickListener(v -> onPhotoPreviewClick(index, v));
        cell.contentIndexView.setText(String.format("%d", index + 1));
        cell.contentIndexView.setVisibility(View.VISIBLE);
        h.a(cell.contentPreviewImage, R.drawable.default_image);

        // The page is read by index, so the index must lie within the presenter's page list.
        SContentPage page = dataManager.getPages().get(index);
        SPageItem mixPage = dataManager.findPageItem(page, eFileType.PagePhotoMix);
        SPageItem photoPage = dataManager.findPageItem(page, eFileType.PagePhoto);
        SPageItem drawPage = dataManager.findPageItem(page, eFileType.PagePhotoDraw);
        SPageItem videoPage = dataManager.findPageItem(page, eFileType.PageVideo);
        SPageItem pns = dataManager.findPageItem(page, eFileType.PagePhotoRenderings);
        // Thumbnail priority: framed render, mixed photo, photo, drawing, then the video's
        // thumbnail; with none of them the default image stays.
        if (!StringUtil.isEmpty(pns.contentUrl)) {
            AgcMediaHelper.loadThumbnail(pns.contentUrl, cell.contentPreviewImage);
        } else if (!TextUtils.isEmpty(mixPage.contentUrl)) {
            AgcMediaHelper.loadThumbnail(mixPage.contentUrl, cell.contentPreviewImage);
        } else if (!TextUtils.isEmpty(photoPage.contentUrl)) {
            AgcMediaHelper.loadThumbnail(photoPage.contentUrl, cell.contentPreviewImage);
        } else if (!TextUtils.isEmpty(drawPage.contentUrl)) {
            AgcMediaHelper.loadThumbnail(drawPage.contentUrl, cell.contentPreviewImage);
        } else if (!TextUtils.isEmpty(videoPage.contentUrl)) {
            AgcMediaHelper.loadThumbnail(videoPage.thumbnailUrl, cell.contentPreviewImage);
        }
    }

    /**
     * After the page is deleted, empty content masks local audio and reports true for both mask
     * and play; content left without page audio reports a mask change and unmasks local audio.
     */
    private void onPhotoPreviewClick(int index, View v) {
        selectPageAt(index);
        if(isContentEmpty()){
            setAudioState(true);
            notifyMaskChanged(true);
            notifyPlayChanged(true);
        } else if(!hasPageAudio()){
            notifyMaskChanged(true);
            setAudioState(false);
        }
    }

    /**
     * Same as the photo preview, but the audio flag reflects the whole-content audio and the
     * fallback image is the frequency background.
     */
    private void bindAudioPreview(ContentPreviewCellPort cell, int index) {
        cell.contentDeleteView.setVisibility(cellActionsVisible ? View.VISIBLE : View.GONE);
        boolean hasAudio = !TextUtils.isEmpty((dataManager.getAgcAudio() == null) ? null : dataManager.getAgcAudio().audioUrl);
        cell.contentAudioFlag.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
        cell.contentCurrentEdit.setVisibility(contentViewPager.getCurrentItem() == index ? View.VISIBLE : View.GONE);
        cell.contentDeleteView.setOnClickListener(v -> onAudioPreviewClick(index, v));
        cell.contentIndexView.setText(String.format("%d", index + 1));
        cell.contentIndexView.setVisibility(View.VISIBLE);
        h.a(cell.contentPreviewImage, R.drawable.ls_type_frequency_bg);

        SContentPage page = dataManager.getPages().get(index);
        SPageItem mixPage = dataManager.findPageItem(page, eFileType.PagePhotoMix);
        SPageItem photoPage = dataManager.findPageItem(page, eFileType.PagePhoto);
        SPageItem drawPage = dataManager.findPageItem(page, eFileType.PagePhotoDraw);
        SPageItem videoPage = dataManager.findPageItem(page, eFileType.PageVideo);
        SPageItem pns = dataManager.findPageItem(page, eFileType.PagePhotoRenderings);
        if (!StringUtil.isEmpty(pns.contentUrl)) {
            AgcMediaHelper.loadThumbnail(pns.contentUrl, cell.contentPreviewImage);
        } else if (!TextUtils.isEmpty(mixPage.contentUrl)) {
            AgcMediaHelper.loadThumbnail(mixPage.contentUrl, cell.contentPreviewImage);
        } else if (!TextUtils.isEmpty(photoPage.contentUrl)) {
            AgcMediaHelper.loadThumbnail(photoPage.contentUrl, cell.contentPreviewImage);
        } else if (!TextUtils.isEmpty(drawPage.contentUrl)) {
            AgcMediaHelper.loadThumbnail(drawPage.contentUrl, cell.contentPreviewImage);
        } else if (!TextUtils.isEmpty(videoPage.contentUrl)) {
            AgcMediaHelper.loadThumbnail(videoPage.thumbnailUrl, cell.contentPreviewImage);
        }
    }

    /**
     * After the deletion, empty content also leaves local audio mode and resets the presenter's
     * local audio; with one page left only the play change is reported.
     */
    private void onAudioPreviewClick(int index, View v) {
        selectPageAt(index);
        if(isContentEmpty()){
            setAudioState(true);
            notifyMaskChanged(true);
            notifyPlayChanged(true);
            if(selectMode == SelectMediaDialog.eSelectMediaMode.local_audio){
                clearSelectMode();
                dataManager.resetLocalAudio();
            }
        } else if (dataManager.getPageCount() == 1){
            notifyPlayChanged(true);
        }
    }

    /**
     * Uses the presenter's whole video, which bindPreviewCell reaches only when the cell carries a
     * video.
     */
    private void bindVideoPreview(ContentPreviewCellPort cell, int index) {
        SAgcVideo video = dataManager.getAgcVideo();
        cell.contentDeleteView.setVisibility(cellActionsVisible ? View.VISIBLE : View.GONE);
        cell.contentAudioFlag.setVisibility(View.GONE);
        cell.contentCurrentEdit.setVisibility(contentViewPager.getCurrentItem() == index ? View.VISIBLE : View.GONE);
        cell.contentDeleteView.setOnClickListener(v -> onVideoPreviewClick(index, v));
        cell.contentIndexView.setVisibility(View.VISIBLE);
        cell.contentIndexView.setText(String.format("%d", index + 1));
        h.a(cell.contentPreviewImage, R.drawable.default_image);
        AgcMediaHelper.loadThumbnail(video.thumbnailUrl, cell.contentPreviewImage);
    }

    private void onVideoPreviewClick(int index, View v) {
        selectPageAt(index);
    }

    /**
     * Reads the page's first item as its video, as bindPageCell does.
     */
    private void bindPagePreview(ContentPreviewCellPort cell, int index, SContentPage page) {
        SPageItem video = page.items.get(0);
        cell.contentDeleteView.setVisibility(cellActionsVisible ? View.VISIBLE : View.GONE);
        cell.contentAudioFlag.setVisibility(View.GONE);
        cell.contentCurrentEdit.setVisibility(contentViewPager.getCurrentItem() == index ? View.VISIBLE : View.GONE);
        cell.contentDeleteView.setOnClickListener(v -> onPagePreviewClick(index, v));
        cell.contentIndexView.setVisibility(View.VISIBLE);
        cell.contentIndexView.setText(String.format("%d", index + 1));
        h.a(cell.contentPreviewImage, R.drawable.default_image);
        AgcMediaHelper.loadThumbnail(video.thumbnailUrl, cell.contentPreviewImage);
    }

    private void onPagePreviewClick(int index, View v) {
        selectPageAt(index);
    }

    //空音频占位
    private void bindEmptyPreview(ContentPreviewCellPort cell, int index) {
        cell.contentDeleteView.setVisibility(cellActionsVisible ? View.VISIBLE : View.GONE);
        cell.contentAudioFlag.setVisibility(View.VISIBLE);
        h.a(cell.contentPreviewImage, R.drawable.ls_type_frequency_bg);
        cell.contentDeleteView.setOnClickListener(v -> onEmptyPreviewClick(index, v));
        cell.contentIndexView.setVisibility(View.GONE);
    }

    /**
     * Unlike the photo case, empty content here also clears the select mode and resets local
     * audio; content without page audio reports false for the mask and keeps local audio masked.
     */
    private void onEmptyPreviewClick(int index, View v) {
        selectPageAt(index);
        if(isContentEmpty()){
            notifyMaskChanged(true);
            setAudioState(true);
            clearSelectMode();
            dataManager.resetLocalAudio();
        } else if (!hasPageAudio()) {
            notifyMaskChanged(false);
            setAudioState(true);
        }
    }

    //选中页码
    private void selectPageAt(int index) {
        // Goes by the call, not the name: the presenter deletes the page at this index, and every
        // preview delete view reaches here.
        dataManager.deletePage(index);
    }

    /**
     * Releases the presenter before the base class tears down the view.
     */
    @Override
    public void onDestroy() {
        if (dataManager != null)
            dataManager.release();
        super.onDestroy();
    }

    public void setEditStateListener(EditStateListener editStateListener) {
        this.editStateListener = editStateListener;
    }

    public void notifyMaskChanged(boolean current) {
        if (editStateListener != null)
            editStateListener.onMaskChanged(current);
    }

    public void notifyPlayChanged(boolean hasNext) {
        if (editStateListener != null)
            editStateListener.onPlayChanged(hasNext);
    }

    /**
     * Presenter hook after pages are added: shows the add button, reloads the preview list and
     * pagination, then refills the pager at the current index.
     */
    public void onPageAdded() {
        this.setAddButtonVisible(true);
        this.finishLoading();
        this.reloadPages();
    }

    public void setPageEditable(boolean editable) {
        this.pageEditable = editable;
    }

    /**
     * Set by the presenter: true once the record dialog handed back a recording, false when the
     * recording was taken away to be made again.
     */
    public void setAudioRecorded(boolean recorded) {
        audioRecorded = recorded;
    }

    /**
     * Whether the audio step was done (a recording was kept). Until then the record button opens
     * the record dialog; afterwards it clears the audio so it can be recorded again.
     */
    public boolean hasStarted() {
        return audioRecorded;
    }

    /**
     * The record dialog was closed without keeping a recording.
     */
    public void onRecordCancelled() {
        audioRecorded = false;
    }

    /**
     * Photo pages were added (true), or a video took their place (false): the page tools
     * (recording, text, local audio) work on photo pages only.
     */
    public void setPhotoMode(boolean photo) {
        setEditEnabled(photo);
    }

    /**
     * A single video fills the whole content, so nothing more can be added; video pages can be
     * added to.
     */
    public void setSingleVideo(boolean single) {
        setAddButtonVisible(!single);
    }

    /**
     * Audio recorded for the content (cover) masks the local audio button; audio picked from
     * the device leaves it usable.
     */
    public void setAudioAsCover(boolean cover) {
        setAudioState(cover);
    }

    public void setRecordEnabled(boolean enabled) {
        setAddAudioEnabled(enabled);
    }

    /**
     * Shows the pages after some were added: the preview list is reloaded and the pagination
     * shows the given page.
     */
    public void showPage(int index) {
        contentList.reload();
        setPaginationHidden(false);
        updatePageIndicator(index);
    }

    /**
     * Shows the empty page that waits for the recording.
     */
    public void showRecordPending() {
        // Uses the pager's current index after clamping.
        showPage(getCurrentPageIndex());
    }

    /**
     * Text was written on a page: as for content opened with writing text, only the text tool
     * stays.
     */
    public void onWritingTextDone() {
        showEditOnlyMode();
    }

    /**
     * The only preview cell when it stands for the whole content's audio alone (no page), else
     * null.
     */
    public DoTaskItem getSingleCell() {
        List<DoTaskItem> items = contentList.getItems();
        // Matches the single cell that buildPages makes for whole-content audio in local audio
        // mode or when no page has a photo.
        if (items.size() == 1 && items.get(0).page == null && items.get(0).audio != null) {
            return items.get(0);
        }
        return null;
    }

    /**
     * The content's single video, or null when the content is made of pages.
     */
    public SAgcVideo getCurrentContent() {
        return getAgcVideo();
    }

    /**
     * The picture a share shows: the first page's picture, else the video's thumbnail.
     */
    public String getShareCover() {
        // collectPhotoUrls takes each page's mixed photo before its plain photo; when no page has
        // either, the whole video's thumbnail, then the first page's video thumbnail, is used, and
        // null is returned when none exists.
        List<String> photos = collectPhotoUrls();
        if (!photos.isEmpty()) {
            return photos.get(0);
        }
        if (getAgcVideo() != null) {
            return getAgcVideo().thumbnailUrl;
        }
        if (hasVideoPage()) {
            return dataManager.getPageAt(0).items.get(0).thumbnailUrl;
        }
        return null;
    }

    /**
     * What a practice made: its pages.
     */
    public List<SContentPage> getPracticeRecord() {
        return getPages();
    }

    /**
     * What a creation made: its pages.
     */
    public List<SContentPage> getCreationRecord() {
        return getPages();
    }

    /**
     * End of AudioLoadCallback: as the loader in bindAudioCell, the loaded audio segment is shown
     * only when the cell still shows that audio.
     */
    static void onAudioLoadFinish(TaskContentPage page, String audioPath, ImageView audioIcon, ProgressBar progressBar,
                                  View loadingView, TextView durationView, int start, int end, ImageView deleteIcon,
                                  Boolean success, String localPath) {
        // The audio icon's tag holds the path the cell last asked for, so a stale load does not
        // bind a player.
        if (success && audioPath.equals(audioIcon.getTag())) {
            progressBar.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            page.dataManager.initAudioPlayerView(audioIcon, durationView, localPath, start, end);
            audioIcon.setOnClickListener(new AudioSegmentClickListener(page, audioIcon, durationView, localPath, start, end));
            deleteIcon.setOnClickListener(v -> page.dataManager.startRecordStep());
        }
    }

    /**
     * End of AudioSegmentClickListener: plays the segment.
     */
    static void onAudioSegmentClick(TaskContentPage page, ImageView audioIcon, TextView textView, String audioPath,
                                    int start, int end, View view) {
        page.dataManager.playAudioSegment(audioIcon, textView, audioPath, start, end, true);
    }

    /**
     * End of PageAudioLoadCallback: as the loader in bindPhotoCell, the page's loaded audio is
     * shown only when the cell still shows that page.
     */
    static void onPageAudioLoadFinish(TaskContentPage page, SContentPage contentPage, ImageView audioIcon,
                                      ProgressBar progressBar, TextView durationView, ImageView deleteIcon,
                                      Boolean success, String localPath) {
        if (success && contentPage.equals(audioIcon.getTag())) {
            progressBar.setVisibility(View.GONE);
            page.dataManager.initAudioPlayerView(audioIcon, durationView, localPath);
            audioIcon.setOnClickListener(v -> page.dataManager.playAudioView(audioIcon, durationView, localPath));
            deleteIcon.setOnClickListener(v -> page.dataManager.startRecordStep());
        }
    }

    /**
     * End of FrameLayoutCallback: as in bindPhotoCell, a frame without a rendered image is saved
     * once the frame view has drawn, then the page is laid out on it.
     */
    static void onFrameLayoutFinish(TaskContentPage page, SPageItem render, PictureFrameView frameView,
                                    ViewGroup parentGroup, ViewGroup photoGroup, SPageItem textItem, TextView textView,
                                    boolean success) {
        // Only a frame without a rendered image is composed; a frame that already has one is left
        // as it is.
        if (TextUtils.isEmpty(render.contentUrl)) {
            frameView.post(() -> {
                page.dataManager.applyPictureFrame(frameView);
                page.layoutPhoto(parentGroup, photoGroup, render.contentUrl, textItem, textView, null);
            });
        }
    }

    /**
     * End of FrameLayoutDoneCallback: the same step for the audio pages (bindAudioCell).
     */
    static void onFrameLayoutDoneFinish(TaskContentPage page, SPageItem render, PictureFrameView frameView,
                                        ViewGroup parentGroup, ViewGroup photoGroup, SPageItem textItem, TextView textView,
                                        boolean success) {
        onFrameLayoutFinish(page, render, frameView, parentGroup, photoGroup, textItem, textView, success);
    }

    //-------------------------------------------------------------
    // 图层合成
    public void composePhoto(ResultCallback<String> resultCallback) {
        // Works on the pager's current view: the photo group is sized to the background's layout
        // size, laid out again with the photo (or the drawing when there is no photo) and its
        // text, and then captured to an image file whose path goes to the callback.
        View selectedItem = pageAdapter.getCurrentView();
        ViewGroup group = (ViewGroup) ViewFinder.find(selectedItem, R.id.edit_content_item_parent);
        ViewGroup photoGroup = (ViewGroup) ViewFinder.find(selectedItem, R.id.edit_content_item_container);

        ImageView bgView = (ImageView) ViewFinder.find(selectedItem, R.id.edit_content_item_bg);
        ImageView hImg = (ImageView) ViewFinder.find(selectedItem, R.id.edit_content_item_slate);

        TextView textView = (TextView) ViewFinder.find(selectedItem, R.id.edit_content_item_edittext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        SPageItem origin = dataManager.getPageItem(getCurrentPageIndex(), eFileType.PagePhoto);
        SPageItem render = dataManager.getPageItem(getCurrentPageIndex(), eFileType.PagePhotoDraw);
        SPageItem writingText = dataManager.getPageItem(getCurrentPageIndex(), eFileType.WritingText);
        // Falls back to the PageText item when no WritingText item is returned.
        writingText = writingText == null ? dataManager.getPageItem(getCurrentPageIndex(), eFileType.PageText) : writingText;

        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) photoGroup.getLayoutParams();
        RelativeLayout.LayoutParams bl = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
        // Copies the background's layout size to the photo group, which waitForLayout then waits
        // for.
        rl.width = bl.width;
        rl.height = bl.height;
        photoGroup.setLayoutParams(rl);
        String url = null;
        if (!TextUtils.isEmpty(origin.contentUrl)) {
            url = origin.contentUrl;
        } else if (!TextUtils.isEmpty(render.contentUrl)) {
            url = render.contentUrl;
        }

        waitForLayout(group, photoGroup, url, writingText, textView, success -> {
            String localUrl = captureGroupToImage(photoGroup, bgView, hImg, textView);

            resultCallback.onFinish(localUrl);
        });
    }

    /**
     * Polls every 100 ms until the photo group's measured size equals the size in its params, i.e.
     * the resize made by composePhoto has taken effect, then runs layoutPhoto and reports true
     * once the layout finishes.
     */
    private void waitForLayout(ViewGroup parentGroup, ViewGroup photoGroup, String localPath,
                               SPageItem pageItem, TextView textView, FinishCallback callback) {
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) photoGroup.getLayoutParams();
        if (rl.width == photoGroup.getWidth() && rl.height == photoGroup.getHeight()) {
            layoutPhoto(parentGroup, photoGroup, localPath, pageItem, textView, success -> callback.onFinish(true));
        } else {
            // 布局尚未生效，稍后重新等待
            photoGroup.postDelayed(() -> waitForLayout(parentGroup, photoGroup, localPath, pageItem, textView, callback), 100);
        }
    }

    /**
     * 截图合成
     * **/
    private String captureGroupToImage(ViewGroup photoGroup, ImageView bgView, ImageView hImg, TextView writingText) {
        // Records each child's visibility, hides every child except the text, drawing and
        // background, makes the text background transparent, saves the group as a bitmap file and
        // then restores the recorded visibility; the text keeps its transparent background.
        List<Integer> vilist = new ArrayList<>();
        for (int i = 0; i < photoGroup.getChildCount(); i++) {
            View child = photoGroup.getChildAt(i);
            vilist.add(child.getVisibility());
            if (!writingText.equals(child) && !hImg.equals(child) && !bgView.equals(child)) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        writingText.setBackgroundColor(Color.TRANSPARENT);
        String localUrl = PhotoMixHelper.saveViewBitmap(photoGroup, photoGroup.getWidth(), photoGroup.getHeight(), "photoMix_");
        for (int i = 0; i < photoGroup.getChildCount(); i++) {
            View child = photoGroup.getChildAt(i);
            int value = vilist.get(i);
            // Only the three standard visibility values are restored.
            if (value == View.VISIBLE || value == View.GONE || value == View.INVISIBLE) {
                child.setVisibility(value);
            }
        }
        return localUrl;
    }

    //-------------------------------------------------------------
    // UI获取器
    public ActivityLauncher getLauncher() {
        return ActivityLauncher.getInstance();
    }

    /**
     * Shows or removes the add button; GONE lets the surrounding layout close the gap.
     */
    private void setAddButtonVisible(boolean visible) {
        addButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    //-------------------------------------------------------------
    // 选中设置
    public void setCurrentPage(int index) {
        contentViewPager.setCurrentItem(index);
    }

    /**
     * Clamps the pager index to the last cell; e.g. with 3 cells a pager index of 3 gives 2, and
     * with no cells the result is -1. The call refills the shared cell list through buildPages.
     */
    public int getCurrentPageIndex() {
        int index = contentViewPager.getCurrentItem();
        return (index + 1 > buildPages().size()) ? buildPages().size() - 1 : index;
    }
    //-------------------------------------------------------------
    // 刷新方法

    //刷新选中
    public void refreshSelected() {
        pageAdapter.refreshCurrent();
    }

    //刷新全部
    public void reloadPages() {
        int index = getCurrentPageIndex();

        //刷新内容页、缩略图
        pageAdapter.setItems(buildPages());
        contentViewPager.setCurrentItem(index);

        //设置页码
        updatePageIndicator(index);
    }

    //强制刷新预览列表
    public void refreshPreviewList() {
        this.contentList.notifyDataChanged();
    }

    //重加载
    public void finishLoading() {
        contentList.reload();

        if (dataManager.getPageCount() == 0) {
            setEditEnabled(false);
            setPaginationHidden(true);
        } else {
            updatePageIndicator(contentViewPager.getCurrentItem());
        }
    }

    /**
     * Selected means the page already has audio: the button switches to its record-again icon and
     * label; unselected shows the add voice icon and label.
     */
    public void setAudioButtonState(boolean selected) {
        addAudioButton.setSelected(selected);
        if (selected) {
            setImageRes(addAudioButton, R.drawable.ls_icon_reset_voice_portrait);
            voiceAddText.setText(h.c(R.string.button_record_again));
        } else {
            setImageRes(addAudioButton, R.drawable.ls_icon_add_voice_portrait);
            voiceAddText.setText(h.c(R.string.description_comment_record));
        }
    }

    public boolean isAudioButtonSelected() {
        return addAudioButton.isSelected();
    }

    /**
     * Valid means the index lies inside the page list and that page has audio.
     */
    private boolean isPageValid(int index) {
        return index >= 0 && dataManager.getPageCount() > index && AgcMediaHelper.hasAudio(dataManager.getPageAt(index));
    }

    private void beginPageSync() {
        pageSyncing = true;
    }

    private void endPageSync() {
        pageSyncing = false;
    }

    /**
     * Empty means no pages and no whole video; whole-content audio without pages still counts as
     * empty.
     */
    public boolean isContentEmpty() {
        return dataManager.getPageCount() == 0 && dataManager.getAgcVideo() == null;
    }

    //-------------------------------------------------------------
    // 数据检查
    public void submitTask(String courseId, String courseName, eAgcType agcType, String title, String courseTitle, boolean trySave, ResultCallback2<Boolean, String> resultCallback) {
        if (isContentEmpty()) {
            ToastUtils.makeText((Context) getActivity(), (CharSequence) h.c(R.string.message_tst_edit_task_content_first), 0).show();
            resultCallback.onFinish(false, null);
        } else {
            dataManager.submitContent(courseId, courseName, agcType, title, courseTitle, trySave, resultCallback);
        }
    }

    /**
     * Practice type content is submitted directly; other types go through the presenter's name
     * input with the creation way and courseware type.
     */
    public void submitWork(String sharedTitle, String description, eAgcType agcType, String title, boolean delshare,
            eCoursewareContentType coursewareType, StatusCallback<String> scormsResultCallback) {
        if (isContentEmpty()) {
            ToastUtils.makeText((Context) getActivity(), (CharSequence) h.c(R.string.message_tst_please_add_the_picture_first), 0).show();
            scormsResultCallback.onFinish(false, null);
        } else {
            if (agcType == eAgcType.practice) {
                dataManager.submitPractice(sharedTitle, description, agcType, title, delshare, scormsResultCallback);
            } else {
                dataManager.showNameInput(delshare, creationWay, coursewareType, scormsResultCallback, agcType);
            }
        }
    }

    /**
     * Picks one of three label words by type (music score, any other type, or no type) for the
     * hint, limits the name to 50 characters and passes the confirmed name to saveNewName.
     */
    public void showNameInputDialog(eAgcType agcType) {
        String ktitle = "";
        if (agcType != null) {
            if (agcType == eAgcType.music_score) {
                ktitle = h.c(R.string.description_music);
            } else {
                ktitle = h.c(R.string.description_course);
            }
        } else {
            ktitle = h.c(R.string.description_k_jian);
        }
        InputDialog dialog = new InputDialog(getActivity(), getContentTitle(), AppContext.UserRole.useTypedNameHint() ?
                String.format(h.c(R.string.description_pls_input_name), ktitle, 50) :
                h.c(R.string.description_set_work_name_num_limit), s -> {
            saveNewName(s);
        });
        dialog.setMaxLength(50).setEmptyHint(h.c(R.string.description_zpmcgcqkzz)).show();
    }

    /**
     * Collapses the audio to one breakpoint at its last value before saving, e.g. [12, 30, 45]
     * becomes [45]; without whole-content audio or with unparsable breakpoints nothing is saved.
     */
    private void saveNewName(String ktitle) {
        SAgcAudio audio = dataManager.getAgcAudio();
        if (audio != null) {
            int[] breakpoints = IntentExtras.parseBreakpoints(audio.breakpoint);
            if (breakpoints != null) {
                int finalEnd = breakpoints[breakpoints.length - 1];
                audio.breakpoint = IntentExtras.encodeBreakpoints(new int[]{finalEnd});
                saveWithTitle(ktitle);
            }
        }
    }

    /**
     * True without whole-content audio; otherwise the number of breakpoints must equal the number
     * of cells, e.g. 3 breakpoints and 3 cells give true, and unparsable breakpoints give false.
     */
    public boolean isBreakpointMatched() {
        if (getAgcAudio() != null) {
            int[] breakpoints = IntentExtras.parseBreakpoints(getAgcAudio().breakpoint);
            if (breakpoints == null) {
                return false;
            }
            return breakpoints.length == getCellCount() ? true : false;
        } else {
            return true;
        }
    }

    public void submitContent(String title, eContentType contentType, eAgcType agcType, String desiredId, StatusCallback<String> scormsResultCallback) {
        if (isContentEmpty()) {
            ToastUtils.makeText((Context) getActivity(), (CharSequence) h.c(R.string.message_tst_please_add_the_picture_first), 0).show();
            scormsResultCallback.onFinish(false, null);
        } else {
            dataManager.submitCoursewareContent(title, contentType, agcType, desiredId, scormsResultCallback);
        }
    }
    //-------------------------------------------------------------
    // dataManager逻辑层

    public void submitText(String content, StatusCallback<String> scormsResultCallback) {
        dataManager.submitTitle(content, scormsResultCallback);
    }

    /**
     * Forwards both job ids to the presenter's submitText.
     */
    public void submitJob(String selectedJobId, String originalJobId, StatusCallback<String> scormsResultCallback) {
        dataManager.submitText(selectedJobId, originalJobId, scormsResultCallback);
    }

    public void submitQuestion(Question question, StatusCallback<String> scormsResultCallback) {
        dataManager.submitQuestion(question, scormsResultCallback);
    }

    public void submitCourseUrl(String courseUrl, StatusCallback<String> scormsResultCallback) {
        dataManager.submitAnswer(courseUrl, scormsResultCallback);
    }

    /**
     * Opens the page-turning screen with the chosen song and the pages' photo URLs as JSON. New
     * content outside preset mode and without a creation callback saves under the returned title;
     * otherwise the returned audio is applied to the pages and the page is refreshed without a
     * save.
     */
    public void openPageTurningPoint(SongModel songModel) {
        if (songModel != null) {
            String ktitle = "";
            if (agcType != null && agcType == eAgcType.music_score) {
                ktitle = h.c(R.string.description_music);
            } else {
                ktitle = h.c(R.string.description_course);
            }

            // The label word is music for music_score and course for every other type, including
            // null.
            if (!presetMode && creationCallback == null) {
                PageTurningPointActivty.startForNewContent(getActivity(), songModel, new Gson().toJson(collectPhotoUrls()), ktitle, dataManager.getTitle(), (resultCode, intent) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        SAgcAudio audio = IntentExtras.get(intent, SAgcAudio.class);
                        String ktitle1 = intent.getStringExtra("KTextTitle");
                        if (audio != null) {
                            dataManager.setPageAudio(audio);
                            saveWithTitle(ktitle1);
                        }
                    }
                });
            } else {
                PageTurningPointActivty.startForPreset(getActivity(), songModel, new Gson().toJson(collectPhotoUrls()), true, (resultCode, intent) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        SAgcAudio audio = IntentExtras.get(intent, SAgcAudio.class);
                        intent.getStringExtra("KTextTitle");
                        if (audio != null) {
                            dataManager.setPageAudio(audio);
                            // False here enables the local audio tool and hides its mask and the
                            // main mask.
                            setAudioState(false);
                            editStateListener.onPlayChanged(false);
                            onPageAdded();
                        }
                    }
                });
            }
        }
    }

    /**
     * Same pattern as showLocalAudioDialog: the first call loads the device's audio off the main
     * thread, later calls reshow the dialog built then.
     */
    public void showSongPicker() {
        if (songListDialog == null) {
            new Thread(() -> {
                loadSongList();
            }).start();
        } else {
            if (!songListDialog.isShowing()) {
                songListDialog.show();
            }
        }
    }

    /**
     * Worker-thread part of the song picker: queries the device's audio and posts the result to
     * the handler's thread.
     */
    private void loadSongList() {
        List<SongModel> songModels = MediaPicker.getInstance().queryAudios(getActivity());
        Log.d("zx", new Gson().toJson(songModels));
        mainHandler.post(() -> {
            showSongList(songModels);
        });
    }

    /**
     * Builds and keeps the song dialog; a selection is applied according to how many pages have
     * photos and to the local audio mode.
     */
    private void showSongList(List<SongModel> songModels) {
        songListDialog = new AudioSelectDialog(getActivity(), songModels);
        songListDialog.setListener(new AudioSelectDialog.AudioSelectListener() {
            @Override
            public void onSelect(SongModel item) {
                //判断本地文件是否还在
                File file = new File(item.getFileUrl());
                if (file.exists()) {
                    // Counts pages with a photo or mixed photo, not all pages: exactly one such
                    // page takes the whole file with a single breakpoint at the song's duration,
                    // more than one opens the page-turning dialog, none does neither.
                    if (collectPhotoUrls().size() == 1) {
                        //只有一页
                        SAgcAudio audio = new SAgcAudio();
                        audio.audioUrl = item.getFileUrl();
                        audio.breakpoint = IntentExtras.encodeBreakpoints(new int[]{item.getDuration()});
                        // When the encoded breakpoint reads as zero, the file's own duration is
                        // measured in milliseconds and rounded to seconds, e.g. 183400 ms becomes
                        // "183".
                        if (Float.parseFloat(audio.breakpoint) == 0) {
                            audio.breakpoint = String.valueOf(Math.round(IntentExtras.getAudioDuration(audio.audioUrl) / 1000f));
                        }
                        dataManager.setPageAudio(audio);
                        setAudioState(true);
                        notifyMaskChanged(false);
                        reloadPages();
                        finishLoading();
                    } else if (collectPhotoUrls().size() > 1) {
                        //多页，弹窗去设置断点
                        showAudioPositionDialog(item);
                    }

                    //本地音频&&已有音频
                    if ((selectMode != null && selectMode == SelectMediaDialog.eSelectMediaMode.local_audio) || hasPageAudio()) {
                        if (new File(item.getFileUrl()).exists()) {
                            boolean coverAudio = selectMode == null || selectMode != SelectMediaDialog.eSelectMediaMode.local_audio ? true : false;
                            dataManager.setAudioFile(item.getFileUrl(), coverAudio);
                            setAudioState(true);
                            notifyMaskChanged(false);
                            reloadPages();
                            finishLoading();
                        }
                    }
                } else {
                    ToastUtils.show(getActivity(), h.c(R.string.description_audio_has_removed_or_delete));
                }
            }

            @Override
            public void onCancel() {
                // Cancelling matters only in local audio mode, where the local audio tool is
                // masked again and the host told.
                if (selectMode != null && selectMode == SelectMediaDialog.eSelectMediaMode.local_audio) {
                    setAudioState(true);
                    notifyMaskChanged(false);
                }
            }

            @Override
            public void onClose() {

            }
        });
        songListDialog.show();
    }

    /**
     * Audio-only content goes to the local audio list; other content goes to the song picker,
     * which can set page-turning points.
     */
    public void chooseAudioSource() {
        if (isAudioOnlyMode()) {
            openLocalAudio();
        } else {
            showSongPicker();
        }
    }

    /**
     * Stops at the first PageAudio item with a non-null URL; null pages and pages without items
     * are skipped, and an empty URL still counts.
     */
    public boolean hasPageAudio(){
        boolean hasAudio = false;
        for (SContentPage page : getPages()) {
            if(page == null || page.items == null || page.items.size() <= 0) continue;
            for (SPageItem item : page.items) {
                if(item.fileType == eFileType.PageAudio && item.contentUrl != null){
                    hasAudio = true;
                    return true;
                }
            }
        }
        return hasAudio;
    }

    /**
     * A content of exactly one page holding exactly one item is decided by that item alone, and
     * selectMode is not consulted; otherwise the audio and local_audio modes count as audio-only.
     */
    public boolean isAudioOnlyMode() {
        boolean flag = false;
        if (getPages().size() == 1) {
            SContentPage page = getPages().get(0);
            if (page.items != null && page.items.size() == 1) {
                return page.items.get(0).fileType == eFileType.PageAudio;
            }
        }
        if(selectMode != null && (selectMode == SelectMediaDialog.eSelectMediaMode.local_audio || selectMode == SelectMediaDialog.eSelectMediaMode.audio)){
            return true;
        }
        return flag;
    }

    /**
     * After a song was picked for several photo pages: the negative button reopens the song
     * picker, the positive one checks the file still exists before opening the page-turning
     * screen.
     */
    public void showAudioPositionDialog(SongModel item){
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitleText(h.c(R.string.title_t_shi));
        dialog.setMessage(h.c(R.string.description_select_local_audio_success_next_step));
        dialog.setCancelable(true);
        dialog.setNegativeButton(h.c(R.string.button_re_add),v-> {
            showSongPicker();
        });
        dialog.setPositiveButton(h.c(R.string.button_set_point_of_page_turning),v -> {
            if (new File(item.getFileUrl()).exists()) {
                openPageTurningPoint(item);
            } else {
                showError(h.c(R.string.description_file_no_exist));
            }
        });
        dialog.show();
    }

    /**
     * Builds a song from the whole-content audio with its duration set to the last breakpoint,
     * e.g. [12, 30, 45] gives 45; null without audio or with unparsable breakpoints.
     */
    public SongModel buildCurrentSongModel() {
        if (dataManager.getAgcAudio() != null) {
            SongModel songModel = new SongModel();
            songModel.setFileUrl(dataManager.getAgcAudio().audioUrl);
            int[] breakpoints = IntentExtras.parseBreakpoints(dataManager.getAgcAudio().breakpoint);
            if (breakpoints != null) {
                int finalEnd = breakpoints[breakpoints.length - 1];
                songModel.setDuration(finalEnd);
            } else {
                return null;
            }
            return songModel;
        }
        return null;
    }

    /**
     * Reopens the page-turning screen on the current audio. In preset mode the returned audio only
     * refreshes the page; otherwise unchanged content with an unchanged title closes the screen
     * after a success message, and anything else is saved under the returned title.
     */
    public void editPageTurningPoint() {
        SongModel songModel = buildCurrentSongModel();
        if (songModel != null) {
            PageTurningPointActivty.startForEdit(getActivity(), songModel, new Gson().toJson(collectPhotoUrls()), presetMode,
                    dataManager.getAgcAudio(), dataManager.getTitle(), (resultCode, intent) -> {
                if (resultCode == Activity.RESULT_OK) {
                    SAgcAudio audio = IntentExtras.get(intent, SAgcAudio.class);
                    String temptitle = intent.getStringExtra("KTextTitle");
                    if (audio != null) {
                        dataManager.setPageAudio(audio);
                        if (presetMode) {
                            onPageAdded();
                        } else {
                            if (!dataManager.hasEditorContent() && temptitle.equals(dataManager.getTitle())) {
                                showMessage(h.c(R.string.message_tst_save_success));
                                AppContext.AppModules.messenger.post(27, contentId, 500);
                                getActivity().finish();
                            } else {
                                saveWithTitle(temptitle);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Renames and saves through the presenter. On success with an id it shows a message, posts the
     * id, records it in the content history and publishes to the group when one is set; new
     * content (no title) or completed content stays on screen after a second post and a stats
     * update, any other content closes the activity.
     */
    private void saveWithTitle(String ktitle) {
        dataManager.renameWork(false, creationWay, agcType, ktitle, (success, contentId) -> {
            if (success && contentId != null) {
                boolean newEdit = title == null ? true : false;
                showMessage(h.c(R.string.message_tst_save_success));
                AppContext.AppModules.messenger.post(27, contentId, 500);
                AppContext.contentHistory.add(contentId, eContentType.Agc);
                if (!TextUtils.isEmpty(groupId)) {
                    publishContent(contentId, eContentType.Agc);
                }
                if (newEdit || isCompleted()) {
                    AppContext.AppModules.messenger.post(83, contentId, 500);
                    AppContext.UserRole.contentStats.update(contentId, getItemCount());
                    return;
                }
                getActivity().finish();
            }
        });
    }

    /**
     * Publishes one courseware entry holding this content id and type to the page's group.
     */
    public void publishContent(String contentId, eContentType contentType) {
        List<SCoursewares> coursewaresList = new ArrayList<>();
        SCoursewares coursewares = new SCoursewares();
        coursewares.contentId = contentId;
        coursewares.contentType = contentType;
        coursewaresList.add(coursewares);
        ServiceApi.coursewareService.addCoursewares(groupId, coursewaresList, TaskContentPage::onEmptyResult);
    }

    /**
     * Gives one URL per page that has a mixed photo (preferred) or a plain photo; pages with
     * neither are skipped, so the list can be shorter than the page count.
     */
    private List<String> collectPhotoUrls() {
        List<String> result = new ArrayList<>();
        for (SContentPage page : dataManager.getPages()) {
            SPageItem mixPage = dataManager.findPageItem(page, eFileType.PagePhotoMix);
            SPageItem photoPage = dataManager.findPageItem(page, eFileType.PagePhoto);
            if (!TextUtils.isEmpty(mixPage.contentUrl)) {
                result.add(mixPage.contentUrl);
            } else if (!TextUtils.isEmpty(photoPage.contentUrl)) {
                result.add(photoPage.contentUrl);
            }
        }
        return result;
    }

    /**
     * Acts only when the count before an add was 0, i.e. the first page was just added: the local
     * audio tool is unmasked and the host told the mask changed.
     */
    public void onFirstPageState(int page) {
        if (page == 0) {
            setAudioState(false);
            notifyMaskChanged(true);
        }
    }

    /**
     * Each call builds a new dialog that cannot be cancelled by the user and replaces the stored
     * one; hideLoading dismisses only the latest.
     */
    public void showLoading() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Only for more than one page: the first page disables back, the last disables forward and
     * pages between enable both; e.g. with 4 pages index 3 enables back only. With one page or
     * none nothing changes here.
     */
    private void updatePageNavigation(int index) {
        if (dataManager.getPageCount() > 1) {
            //set nav visible state of the first and last page
            if (index == 0) {
                setNavigationEnabled(View.GONE, View.VISIBLE);
            } else if (index == dataManager.getPageCount() - 1) {
                setNavigationEnabled(View.VISIBLE, View.GONE);
            } else if (index > 0) {
                setNavigationEnabled(View.VISIBLE, View.VISIBLE);
            }
        }
    }

    /**
     * Both arrows stay visible; the arguments only decide which are enabled.
     */
    private void setNavigationEnabled(int pageLeft, int pageRight) {
        prevPageButton.setVisibility(View.VISIBLE);
        nextPageButton.setVisibility(View.VISIBLE);

        prevPageButton.setEnabled(pageLeft == View.VISIBLE ? true : false);
        nextPageButton.setEnabled(pageRight == View.VISIBLE ? true : false);
    }

    /**
     * Shows the one-based position over the page count, e.g. index 1 of 3 pages gives "2/3"; with
     * no pages the pagination is hidden.
     */
    public void updatePageIndicator(int index) {
        // 设置页码
        pageIndexText.setVisibility(View.VISIBLE);
        if (dataManager.getPageCount() <= 0) {
            setPaginationHidden(true);
        }
        pageIndexText.setText(String.format("%d/%d", index + 1, dataManager.getPageCount()));
    }

    public void setPaginationHidden(boolean hidden) {
        paginationLayout.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Fills the preview list. A whole video counts as one page for navigation; empty content shows
     * the help line, hides the pager and resets hasAudioTask and needsRefresh, and the record
     * button state follows the current page's audio.
     */
    @Override
    public void onRequesterData(int pageIndex, int pageSize, ArrayReceiver<DoTaskItem> arrayReceiver) {
        int count = dataManager.getAgcVideo() != null ? 1 : dataManager.getPageCount();
        if (count > 1) {
            updatePageNavigation(getCurrentPageIndex());
        } else {
            setNavigationEnabled(View.GONE, View.GONE);
        }

        if (count == 0) {
            hasAudioTask = false;
            needsRefresh = false;
            reminderText.setVisibility(View.VISIBLE);
            contentViewPager.setVisibility(View.GONE);
        } else {
            reminderText.setVisibility(View.GONE);
            contentViewPager.setVisibility(View.VISIBLE);
        }

        setAudioButtonState(isPageValid(getCurrentPageIndex()) && !(dataManager.isRecording()));
        arrayReceiver.receiveArray(buildPages(), null);
    }

    /**
     * Builds the cells from the presenter: whole-content audio gives one audio cell (local audio
     * mode or no photo pages) or one cell per page carrying the audio; a video first page or plain
     * pages give one cell per page; a whole video gives a single video cell.
     */
    private List<DoTaskItem> buildPages() {
        cellItems.clear();
        if(dataManager.getAgcAudio() != null){
            if(selectMode == SelectMediaDialog.eSelectMediaMode.local_audio || hasNoPhotoPages()){
                cellItems.add(new DoTaskItem(null,null,dataManager.getAgcAudio()));
            }else {
                for (SContentPage page : dataManager.getPages()) {
                    cellItems.add(new DoTaskItem(null,page,dataManager.getAgcAudio()));
                }
            }
        } else if(dataManager.getPageCount() > 0 && dataManager.getPageAt(0).hasPageVideo()){
            for (SContentPage page : dataManager.getPages()) {
                cellItems.add(new DoTaskItem(null,page));
            }
        }else if (dataManager.getAgcVideo() != null) {
            cellItems.add(new DoTaskItem(dataManager.getAgcVideo(), null));
        } else {
            for (SContentPage page : dataManager.getPages()) {
                cellItems.add(new DoTaskItem(null,page));
            }
        }
        return cellItems;
    }

    /**
     * Two-choice chooser for text mode: id 5 opens the camera and id 6 the video picker, and each
     * closes the dialog.
     */
    private void showMediaModeDialog() {
        SelectMediaDialog dialog = new SelectMediaDialog(getActivity());
        dialog.setDescriptions(h.c(R.string.title_xztjzyms), null, null, h.c(R.string.description_spms_sub));
        dialog.setListener(id -> {
            switch (id) {
                case 5:
                    this.dataManager.openCameraWithPath(courseId, courseName, photoMode);
                    dialog.dismiss();
                    break;
                case 6:
                    this.dataManager.openVideoPicker(photoMode);
                    dialog.dismiss();
                    break;
            }
        });
        dialog.show();
    }

    /**
     * With a text task already present the add button opens writing text again; otherwise the
     * media mode chooser is shown.
     */
    private void addByDefaultMode() {
        if (hasAudioTask) {
            this.dataManager.openWritingText(true, null);

        } else {
            showMediaModeFragment(this.coursewareType);
        }
    }

    /**
     * Reuses a chooser that is still attached under its class name tag, and shows it only when it
     * is not already added, so repeated taps do not stack dialogs.
     */
    private void showMediaModeFragment(eCoursewareContentType coursewareType) {
        SelectMediaModeDialogFragment dialog = (SelectMediaModeDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(SelectMediaModeDialogFragment.class.getName());
        if (null == dialog) {
            dialog = new SelectMediaModeDialogFragment(coursewareType);
            dialog.setModeSelectListener(mode -> {
                // Captured before the action starts, so the add callbacks can tell whether the
                // content was empty before.
                int previousPageCount = this.dataManager.getPageCount();
                switch (mode) {
                    case 0:
                        this.dataManager.pickPhotos(added -> {
                            onVideoAdded(previousPageCount, added);
                        });
                        break;
                    case 1:
                        this.dataManager.takePhoto(addedPhoto -> {
                            onPhotoAdded(previousPageCount, addedPhoto);
                        });
                        break;
                    case 2:
                        this.dataManager.openDrawingBoard(addedAudio -> {
                            onAudioAdded(previousPageCount, addedAudio);
                        });
                        break;
                    case 3:

                        this.dataManager.pickAttachments(addedCourseware -> {
                            onCoursewareAdded(previousPageCount, addedCourseware);
                        });

                        // The presenter prepares courseware after the attachment picker has been
                        // started, when it is not ready yet.
                        if (!this.dataManager.isCoursewareReady()) {
                            this.dataManager.prepareCourseware();
                        }
                        break;
                    case 4:
                        this.dataManager.stopPlayback();
                        this.dataManager.startRecordDialog();
                        break;
                    case 5:
                        // Content with an invalid date or with video skips the upload permission
                        // check; otherwise the camera opens only when checkPermissionThen allows
                        // it.
                        if (!isDateValid || hasVideo) {
                            this.dataManager.openCameraWithPath(this.courseId, this.courseName, photoMode);
                        } else {
                            checkPermissionThen(hasPermission -> {
                                if (hasPermission) {
                                    this.dataManager.openCameraWithPath(this.courseId, this.courseName, photoMode);
                                }
                            });
                        }

                        return;
                    case 6:
                        if (!isDateValid || hasVideo) {
                            this.dataManager.openVideoPicker(photoMode);
                        } else {
                            checkPermissionThen(hasPermission -> {
                                if (hasPermission) {
                                    this.dataManager.openVideoPicker(photoMode);
                                }
                            });
                        }
                        return;
                    case 7:
                        this.dataManager.openWritingText(true, scorms -> {
                            onAudioReady(scorms);
                        });
                        break;
                    case 9:
                        this.dataManager.recordVideo(photoMode);
                        break;
                    case 10:
                        // Switches the page to local audio mode before choosing a source, which
                        // makes chooseAudioSource treat the content as audio-only.
                        selectMode = SelectMediaDialog.eSelectMediaMode.local_audio;
                        chooseAudioSource();
                        break;
                }
            });
        }
        if (!dialog.isAdded()) {
            dialog.show(getActivity().getSupportFragmentManager(), SelectMediaModeDialogFragment.class.getName());
        }
    }

    /**
     * Shared shape of the add callbacks: a successful add to content that was empty runs the
     * first-page handling, and needsRefresh latches to true on the first success and stays true.
     */
    private void onVideoAdded(int previousPageCount, boolean added) {
        if (added) {
            onFirstPageState(previousPageCount);
        }
        if (!needsRefresh) {
            needsRefresh = added;
        }
    }

    private void onPhotoAdded(int previousPageCount, boolean added) {
        if (added) {
            onFirstPageState(previousPageCount);
        }
        if (!needsRefresh) needsRefresh = added;
    }

    private void onCoursewareAdded(int previousPageCount, boolean added) {
        if (added) {
            onFirstPageState(previousPageCount);
        }
        if (!needsRefresh) {
            needsRefresh = added;
        }
    }

    /**
     * Marks a text task whatever the flag reports, so later adds open writing text.
     */
    private void onAudioReady(boolean ready) {
        hasAudioTask = true;
    }

    private void onAudioAdded(int previousPageCount, boolean added) {
        if (added) {
            onFirstPageState(previousPageCount);
        }
        if (!needsRefresh) {
            needsRefresh = added;
        }
    }
}
