/*
 * Runs the page editor for a piece of content: a pager shows one page at a time, a strip of
 * thumbnails mirrors it, and buttons add media, audio, text, board drawings and picture frames.
 * Each constructor builds a ContentController, which owns the pages, the work-level audio and any
 * standalone video; user actions call into the controller and then refresh the pager and strip.
 * getPageItems rebuilds the shared dataList from the controller's state, and both the pager
 * (through ItemPagerAdapter) and the strip (through onRequesterData) show that list. bindItemView
 * and bindCell pick a layout per item with nearly the same chain of checks. A PageActionListener,
 * when set, receives three enable flags for the host's step controls. initView reads
 * editController and editCallback, so their setters only affect the layout if called before it
 * runs.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.quanevan.common.cominterface.ValueCallback;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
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
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.ImagePicker;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.common.ui.base.ItemViewFactory;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.ItemPagerAdapter;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.common.ui.base.RecyclerAdapterBase;
import com.quanevan.tyty.common.ui.base.ViewFinder;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.PageTurningPointActivty;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaPicker;
import com.quanevan.tyty.inst.ui.common.tools.solvent.Question;
import com.quanevan.tyty.inst.ui.homework.custom.AgcMediaHelper;
import com.quanevan.tyty.inst.ui.homework.custom.AudioSelectDialog;
import com.quanevan.tyty.inst.ui.homework.custom.CourseSelectDialog;
import com.quanevan.tyty.inst.ui.homework.custom.EditCallback;
import com.quanevan.tyty.inst.ui.homework.custom.PhotoMixHelper;
import com.quanevan.tyty.inst.ui.homework.custom.SelectMediaDialog;
import com.quanevan.tyty.inst.ui.homework.custom.agc.iEditAgcController;
import solid.ren.skinlibrary.b.h;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays three roles for its adapters: PagedRequester supplies the strip's data, ItemViewFactory
 * builds and binds the pager's page views, and DaysBindable creates and binds the thumbnail view
 * holders.
 */
public class DoTaskContentView extends BaseSubview implements PagedRequester<DoTaskItem>, ItemViewFactory<DoTaskItem>, DaysBindable<DoTaskItem, RecyclerView.ViewHolder> {
    /**
     * When true, checkStorage reports success at once without asking the server, and the add
     * button goes through the preset branch (video shooting or the creation menu).
     */
    private boolean presetMode;
    private ContentController controller;
    private LectureAdapter<DoTaskItem, ContentPreviewCell> recyclerAdapter;
    private ColorFiltImageView addButton;
    private ImageView deleteAudioButton;
    private ImageView addAudioButton;
    private ImageView addTextButton;
    private ImageView editBoardButton;
    private ImageView pictureFrameButton;
    private ViewPager contentPager;
    private View rightArrow;
    private View leftArrow;
    private TextView reminderText;
    private ColorFiltImageView editButton;
    private View editButtonParent;
    private TextView editText;
    private RecyclerView contentRecycler;
    /**
     * Whether the thumbnail strip is in edit mode, which shows delete buttons on cells; flipped by
     * toggleEditMode and forced back to false by setOperateVisibility.
     */
    private boolean editing;
    private TextView pageIndicator;
    private ItemPagerAdapter<DoTaskItem> pagerBinder;
    /**
     * Set just before a drag reorders pages, so the page change that follows neither clears the
     * strip's selection nor scrolls it; the page-change listener clears it again after one page
     * change.
     */
    private boolean suppressScroll;
    /**
     * Picker for whole-work audio built by showAudioPicker; cached after the first scan, so later
     * calls reuse the same song list without rescanning.
     */
    private AudioSelectDialog localAudioDialog;
    /**
     * Picker built by openAudioSelector and cached the same way; its selection may split the song
     * across photo pages.
     */
    private AudioSelectDialog audioDialog;
    private View editContainer;
    private View operateContainer;
    /**
     * ANDed with the per-bind value in updateAddButton; while false the add button stays grey and
     * unclickable whatever the page allows.
     */
    boolean addEnabled = true;
    /**
     * ANDed with the hasAudioTime argument in bindTextItem to decide whether the add-audio button
     * is enabled on audio-only pages.
     */
    boolean audioEditable = true;
    private iEditAgcController editController;
    private PageActionListener stateListener;
    /**
     * Reused by every getPageItems call: cleared and refilled each time, so a list returned
     * earlier changes under its holder on the next call.
     */
    private List<DoTaskItem> dataList = new ArrayList<>();
    private boolean emptyState = true;   //当前作品是否为空
    private LoadingDialog loadingDialog;
    /**
     * When true the text button and the creation menu open the writing screen instead of the
     * normal text editor or media menu; cleared when content becomes empty.
     */
    private boolean textMode;
    /**
     * Latched to true by the first successful add from any menu and passed to SelectMediaDialog;
     * onRequesterData resets it to false once the content is empty again.
     */
    private boolean hasChanged;
    /**
     * Passed to SelectMediaDialog; initView sets it to false for non-writing content with pages,
     * and deleting the last page sets it back to true.
     */
    private boolean needAudio = true;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the audio scan
     * threads post their dialog work back to that thread through it.
     */
    private Handler mainHandler = new Handler();

    /**
     * Chooses the first action in initView (record, write or pick local audio) and, while set to
     * local_audio, makes audio show as one whole-work item rather than per-page segments.
     */
    public SelectMediaDialog.eSelectMediaMode selectMode;

    /**
     * Only the third constructor sets this; it selects the new-work variants of the page-turning
     * editor and allows the store option in the add menu.
     */
    private boolean newWork;

    private String audioUrl;

    private String courseId;

    private String recordTitle;

    private String recordSubtitle;

    private boolean isNew;

    /**
     * Defaults to all; a paint-only value sends the add button straight to the board and replaces
     * the hint text.
     */
    private eWayCreationType creationType = eWayCreationType.all;

    /**
     * Together with hasVideoPage, decides whether adding a video first runs checkStorage: only old
     * content without a video page is checked.
     */
    private boolean oldContent;

    private boolean hasVideoPage;

    private boolean saveOnly;

    /**
     * Chooses the menu titles; set to true only by the first two constructors, so the third one
     * keeps the field's false default.
     */
    private boolean defaultTitle;

    /**
     * When true, photo pages leave the add button disabled (see the end of bindPhotoFrameItem).
     */
    private boolean readOnly; //是否只读

    private eAgcType agcType; //作品类型

    private eCoursewareContentType coursewareType;

    private String sourceId;

    private boolean materialMode;

    private boolean noRecordMode;


    /**
     * Builds the editor for existing content of the given source type. A content with no created
     * date counts as old here, while a null content does not.
     */
    public DoTaskContentView(BaseActivity context, SAgcContent content, eContentType sourceType) {
        super(context, R.layout.layout_content);
        defaultTitle = true;
        try {
            // Short-circuit order matters: isOldContent is only called with a non-null date, and a
            // null date alone makes the content old.
            oldContent = content != null && (content.createdDate == null || DateUtils.checker.isOldContent(content.createdDate));
            boolean hasPageVideo = false;
            // Only the first page is checked for a page video; pages of such content are all
            // treated as video pages elsewhere.
            if (content != null && content.pages != null && content.pages.size() > 0) {
                hasPageVideo = content.pages.get(0).hasPageVideo();
            }
            hasVideoPage = (content != null && content.agcVideo != null) || hasPageVideo;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The controller is created last, after the flags it may read through this view are set.
        controller = ContentController.create(false, content, sourceType, eCoursewareContentType.none, this);
    }

    /**
     * Builds the editor for an agc work with all options. Unlike the first constructor, a null
     * content or a missing date counts as old, so adding video to it first goes through
     * checkStorage.
     */
    public DoTaskContentView(BaseActivity context, boolean presetMode, String audioUrl, SAgcContent content, SelectMediaDialog.eSelectMediaMode selectMode,
                            boolean readOnly, eWayCreationType creationType, eAgcType agcType, String courseId, String sourceId, String recordTitle, String recordSubtitle, eCoursewareContentType coursewareType) {
        super(context, R.layout.layout_content);
        defaultTitle = true;
        this.presetMode = presetMode;
        this.audioUrl = audioUrl;
        this.selectMode = selectMode;
        try {
            oldContent = (content != null && content.createdDate != null) ? DateUtils.checker.isOldContent(content.createdDate) : true;
            boolean hasPageVideo = false;
            if (content != null && content.pages != null && content.pages.size() > 0) {
                hasPageVideo = content.pages.get(0).hasPageVideo();
            }
            hasVideoPage = (content != null && content.agcVideo != null) || hasPageVideo;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.readOnly = readOnly;
        this.creationType = creationType;
        this.agcType = agcType;
        this.courseId = courseId;
        this.coursewareType = coursewareType;
        this.sourceId = sourceId;
        this.recordTitle = recordTitle;
        this.recordSubtitle = recordSubtitle;
        // The source type is always passed as Agc here, while the courseware type comes from the
        // caller.
        controller = ContentController.create(false, content, eContentType.Agc, this.coursewareType, this);
    }

    /**
     * Builds the editor for a new work (newWork is set to true). The load listener refreshes the
     * hint text once the controller has loaded, because several help texts come from the
     * controller.
     */
    public DoTaskContentView(BaseActivity context, boolean isWorkbook, boolean noRecordMode, boolean materialMode, String audioUrl,
                             boolean preset, List<SAgcAttach> attachList, SAgcContent content, boolean mode, boolean saveOnly, String recordTitle, String recordSubtitle, boolean isNew) {
        super(context, R.layout.layout_content);
        this.noRecordMode = noRecordMode;
        this.materialMode = materialMode;
        this.audioUrl = audioUrl;
        this.presetMode = preset;
        this.saveOnly = saveOnly;
        this.newWork = true;
        this.recordTitle = recordTitle;
        this.recordSubtitle = recordSubtitle;
        this.isNew = isNew;
        controller = ContentController.create(isWorkbook, noRecordMode, materialMode, attachList, content, this, mode);
        controller.setOnLoadListener(new ContentController.OnLoadListener() {
            @Override
            public void onLoad() {
                updateHintText();
            }
        });
    }

    /**
     * Same as the constructor above with saveOnly fixed to false.
     */
    public DoTaskContentView(BaseActivity context, boolean isWorkbook, boolean noRecordMode, boolean materialMode, String audioUrl,
                             boolean preset, List<SAgcAttach> attachList, SAgcContent content, boolean mode, String recordTitle, String recordSubtitle, boolean isNew) {
        this(context, isWorkbook, noRecordMode, materialMode, audioUrl, preset, attachList, content, mode, false, recordTitle, recordSubtitle, isNew);
    }

    /**
     * Delegates to the full agc constructor with no select mode and no course id, so nothing runs
     * automatically at the end of initView and no courseware is submitted after saving.
     */
    public DoTaskContentView(BaseActivity context, boolean presetMode, String audioUrl, SAgcContent content, boolean readOnly,
                             eWayCreationType creationType, eAgcType agcType, String sourceId, String recordTitle, String recordSubtitle, eCoursewareContentType coursewareType) {
        this(context, presetMode, audioUrl, content, null,
                readOnly, creationType, agcType, null, sourceId, recordTitle, recordSubtitle, coursewareType);
    }

    /**
     * Read in initView, on add clicks, in updateHintText and in openPageTurningPoint; when set,
     * the add button only calls onAddClick and skips every built-in menu.
     */
    public void setEditCallback(EditCallback callback) {
        this.editCallback = callback;
    }

    private EditCallback editCallback;

    /**
     * Like the edit callback, set this before initView for the operate area's visibility to follow
     * isEditable.
     */
    public void setEditController(iEditAgcController controller) {
        this.editController = controller;
    }

    public ContentController getController() {
        return controller;
    }

    @Override
    protected void initView() {
        // When both an edit controller and an edit callback are set, the callback is applied
        // second, so its isEditable decides the visibility.
        operateContainer = findView(R.id.content_operate_container);
        if (editController != null)
            operateContainer.setVisibility(editController.isEditable() ? View.VISIBLE : View.GONE);
        if (editCallback != null)
            operateContainer.setVisibility(editCallback.isEditable() ? View.VISIBLE : View.GONE);
        // In practice-only-video mode a preset work without an audio URL opens video shooting as
        // soon as the view is built.
        if (AppContext.PermissionConfig.isPracticeOnlyHasVideoMode()) {
            if (presetMode && TextUtils.isEmpty(audioUrl))
                controller.addShotVideo(recordTitle, recordSubtitle, isNew);
        }

        addButton = (ColorFiltImageView) findView(R.id.content_add_btn);
        h.a(addButton, R.drawable.ls_dowork_add_btn);

        editButtonParent = findView(R.id.content_edit_btn_parent);
        editButton = (ColorFiltImageView) findView(R.id.content_edit_btn);
        editText = (TextView) findView(R.id.content_edit_tv);
        editButton.enableFilter();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit controller is only notified and the click continues; an edit callback,
                // by contrast, ends the handling below.
                if (editController != null)
                    editController.onClickAddCell();
                if (editCallback != null) {
                    editCallback.onAddClick();
                    return;
                }
                //纯画图创作模式
                if (eWayCreationType.isOnlyPaint(creationType)) {
                    controller.pickFromBoard(new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success)
                                updateAudioState(controller.getPageCount());
                        }
                    });
                    return;
                }
                // In preset mode, checkStorage always reports success at once (see checkStorage),
                // so both branches reach the same choice: shoot a video in video-only mode,
                // otherwise show the creation menu.
                if (presetMode) {
                    boolean hasVideoMode = AppContext.PermissionConfig.isPracticeOnlyHasVideoMode();
                    if (!TextUtils.isEmpty(audioUrl)) {
                        if (hasVideoMode)
                            controller.addShotVideo(recordTitle, recordSubtitle, isNew);
                        else {
                            showCreationMenu();
                        }
                    } else {
                        checkStorage(new FinishCallback() {
                            @Override
                            public void onFinish(boolean bSuccess) {
                                if (bSuccess) {
                                    if (hasVideoMode)
                                        controller.addShotVideo(recordTitle, recordSubtitle, isNew);
                                    else
                                        showCreationMenu();
                                }
                            }
                        });
                    }
                } else {
                    // Material mode offers only the two video options of showMediaSelectDialog;
                    // other works get the full creation menu.
                    if (materialMode) {
                        showMediaSelectDialog();
                    } else {
                        showCreationMenu();
                    }
                }
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });

        //无内容禁用编辑按钮
        editButton.setClickable(!isEmptyContent());
        setBackgroundRes(editButton, !isEmptyContent() ? R.drawable.ls_dowork_edit_btn : R.drawable.ls_dowork_edit_btn_disabled);
        h.a(editText, R.string.button_b_ji_bian);

        contentRecycler = (RecyclerView) findView(R.id.content_recyclerview);
        recyclerAdapter = new LectureAdapter<>(getActivity(), contentRecycler, null, 0, 1);
        recyclerAdapter.setup(this, this, -1);

        rightArrow = findView(R.id.content_page_right);
        leftArrow = findView(R.id.content_page_left);
        reminderText = (TextView) findView(R.id.content_use_reminder);
        updateHintText();
        contentPager = (ViewPager) findView(R.id.content_viewpager);
        pageIndicator = (TextView) findView(R.id.content_page_tv);
        editContainer = findView(R.id.edit_content_container);
        pagerBinder = new ItemPagerAdapter<>(getActivity(), this, contentPager);
        deleteAudioButton = (ImageView) findView(R.id.delete_exist_audio);
        addAudioButton = (ImageView) findView(R.id.edit_content_add_audio);
        addTextButton = (ImageView) findView(R.id.edit_content_add_text);
        setBackgroundRes(addTextButton, R.drawable.ls_icon_script_describe);
        editBoardButton = (ImageView) findView(R.id.edit_content_edit_board);
        setBackgroundRes(editBoardButton, R.drawable.ls_icon_draw_board);
        pictureFrameButton = (ImageView) findView(R.id.edit_content_picture_frame);
        // With picture frames enabled, the pager gets its items only after the frames load, so it
        // stays empty until then; otherwise it is filled at once.
        if (AppContext.PermissionConfig.hasPictureFrame()) {
            pictureFrameButton.setVisibility(View.VISIBLE);
            controller.loadPictureFrame(new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    pagerBinder.setItems(getPageItems());
                }
            });
        } else {
            pagerBinder.setItems(getPageItems());
        }
        recyclerAdapter.reload();

        //视频教程作品、无页数作品 不允许使用文本模式操作
        boolean enable = controller.getPageCount() != 0 && !isVideoCourse();
        if (enable) {
            if (controller.isWritingMode()) {
                textMode = true;
                showTextOnlyMode();
            }
            else
                needAudio = false;
        } else {
            setOperateVisibility(View.GONE, View.GONE);
        }

        // Starts the indicator at page 1; with zero pages updatePageIndicator hides it.
        updatePageIndicator(0);

        deleteAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.deleteAudio();
            }
        });
        addAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording starts only after the microphone permission is granted; a refusal does
                // nothing.
                NetworkUtils.permissions.request(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success)
                            controller.recordAudio();
                    }
                });
            }
        });
        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In text mode the text button edits the written text on the writing screen;
                // otherwise it opens the normal per-page text editor.
                if (textMode)
                    controller.startWriting(false, null);
                else
                    controller.openText();
            }
        });
        editBoardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.openBoard();
            }
        });
        pictureFrameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.openPictureFrame();
            }
        });
        recyclerAdapter.setDragListener(new LectureAdapter.DragListener<ContentPreviewCell>() {
            @Override
            public void onItemMoved(ContentPreviewCell draggedHolder, ContentPreviewCell targetHolder) {
                // Set first so the page change triggered at the end of this handler does not clear
                // the selection or scroll the strip away from the drag.
                suppressScrollFlag();
                // Rebuilds the controller's page list in the adapter's new order; items without a
                // page (a standalone video, or audio shown as a single item) are skipped, so the
                // list only holds real pages.
                controller.getPages().clear();
                for (DoTaskItem item : recyclerAdapter.getItems()) {
                    if (item.page != null) {
                        controller.getPages().add(item.page);
                    }
                }
                // The two cells swap the numbers they show instead of rebinding; dragging the cell
                // at position 0 onto position 2 makes the dragged cell show 3 and the target show
                // 1.
                int dragPos = draggedHolder.getAdapterPosition();
                int dropPos = targetHolder.getAdapterPosition();
                draggedHolder.pageNumber.setText(String.format("%d", dropPos + 1));
                targetHolder.pageNumber.setText(String.format("%d", dragPos + 1));
                for (ContentPreviewCell cell : previewCells) {
                    h.b(draggedHolder.background, R.drawable.bg_yellow_bolder);
                }
                h.b(draggedHolder.background, R.drawable.bg_yellow_bolder);
                // The pager is refreshed from the reordered pages and then moved to the drop
                // position, so the page just dragged stays on screen.
                refreshPreview();
                contentPager.setCurrentItem(dropPos);
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                // Swiping is off, so thumbnails can only be reordered, never swiped away.
                return false;
            }
        });
        recyclerAdapter.setOnItemClickListener(new RecyclerAdapterBase.OnItemClickListener<ContentPreviewCell, DoTaskItem>() {
            @Override
            public void onItemClick(ContentPreviewCell viewHolder, int position, DoTaskItem arrangeItem) {
                // A tap clears the suppress flag so the page change it causes scrolls the strip to
                // the tapped cell, then any drag selection is cleared.
                resumeScrollFlag();
                contentPager.setCurrentItem(position, true);
                recyclerAdapter.clearSelection();
            }
        });
        recyclerAdapter.setOnItemLongClickListener(new RecyclerAdapterBase.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {
                // The first long press only turns on edit mode; once editing, a long press selects
                // the cell for dragging. Returning false lets the adapter handle the event as
                // well.
                if (editing)
                    recyclerAdapter.select(viewHolder);
                else
                    toggleEditMode();
                return false;
            }
        });
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Audio of the page being left is stopped before the new page's buttons, indicator
                // and arrows are updated.
                controller.stopPageAudio();
                if (!suppressScroll) {
                    recyclerAdapter.clearSelection();
                    contentRecycler.smoothScrollToPosition(position);
                }
                updateAudioButton(controller.getAudioHint(position));
                updatePageIndicator(position);
                updateNavButtons(position);

                // Cleared after every page change, so a drag suppresses only the single change
                // that follows it.
                resumeScrollFlag();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });

        //初始单独处理
        if (selectMode == SelectMediaDialog.eSelectMediaMode.audio) {
            // The select mode from the constructor decides what opens at once: audio stops
            // playback and starts recording, write opens the writing screen and turns on text mode
            // on success, local_audio opens the whole-work audio picker.
            controller.stopPlaying();
            controller.startRecording();
        } else if (selectMode == SelectMediaDialog.eSelectMediaMode.write) {
            controller.startWriting(true, result -> {
                enableTextMode(result);
            });
        } else if (selectMode == SelectMediaDialog.eSelectMediaMode.local_audio) {
            showLocalAudioPicker();
        }
    }

    /**
     * Only switches text mode on; a false result leaves the current mode as it was.
     */
    private void enableTextMode(boolean result) {
        if (result)
            textMode = true;
    }

    public void clearSelectMode(){
        selectMode = null;
    }

    /**
     * Picks the hint from a priority chain where the first match wins: material, new work, special
     * writing text, preset video, edit callback, edit controller, then music score or default.
     * Paint-only creation overrides whatever was chosen. It can run from the controller's load
     * listener before initView has found reminderText, hence the null check.
     */
    private void updateHintText() {
        String text;
        if (materialMode)
            text = controller.getPhotoHelpText();
        else if (isNew)
            text = controller.getAudioHelpText();
        else if (AppContext.PermissionConfig.hasSpecialWritingModeText(AppContext.UserRole)) {
            text = controller.getSpecialHelpText();
        } else if (AppContext.PermissionConfig.isPracticeOnlyHasVideoMode() && presetMode) {
            text = controller.getVideoHelpText();
        } else if (editCallback != null) {
            text = editCallback.getHelpText();
        } else if (editController != null) {
            text = editController.getHelptext();
        } else if (AppContext.PermissionConfig.hasSheetMusicContent || AppContext.PermissionConfig.hasMaterial) {
            if (agcType != null)
                text = agcType == eAgcType.music_score ?
                        h.c(R.string.description_do_music_score_step_desc) : controller.getDefaultHelpText();
            else
                text = controller.getDefaultHelpText();
        } else {
            text = controller.getDefaultHelpText();
        }
        if (eWayCreationType.isOnlyPaint(creationType))
            text = h.c(R.string.description_do_palette_score_step_desc);
        if (reminderText != null)
            reminderText.setText(text);
    }

    public void showLocalAudioPicker() {
        showAudioPicker(true);
    }

    /**
     * The first call scans the device's audio on a new thread, then builds and shows the dialog on
     * the handler's thread; later calls only reshow the cached dialog. Until that post runs
     * audioDialog is still null, so another call in that window starts a second scan.
     */
    public void showAudioPicker(boolean bl) {
        if (audioDialog == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<SongModel> songModels = MediaPicker.getInstance().scanAudio(DoTaskContentView.this.getActivity());
                    Log.d("zx", new Gson().toJson(songModels));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            audioDialog = new AudioSelectDialog(DoTaskContentView.this.getActivity(), songModels);
                            audioDialog.setListener(new AudioSelectDialog.AudioSelectListener() {
                                @Override
                                public void onSelect(SongModel song) {
                                    // The scan list may be stale, so the file is checked again; an
                                    // existing file replaces the current audio: playback stops,
                                    // the old audio is removed and the song becomes the audio
                                    // file.
                                    File file = new File(song.getFileUrl());
                                    if (file.exists()) {
                                        controller.stopPlaying();
                                        controller.removeAudio();
                                        controller.setAudioFile(song.getFileUrl(), false);
                                        setAudioEnabled(true);
                                        setAudioDone(false);
                                    } else {
                                        //音频已经被删除或移动
                                        ToastUtils.show(getActivity(), h.c(R.string.description_audio_has_removed_or_delete));
                                        // A missing file is handled like a cancel, which
                                        // re-enables the first step, marks the second as done and
                                        // pauses audio.
                                        onCancel();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    setAudioEnabled(true);
                                    setAudioDone(true);
                                    controller.pauseAudio();
                                }

                                @Override
                                public void onClose() {
                                    setAudioEnabled(true);
                                    setAudioDone(true);
                                    controller.pauseAudio();
                                }
                            });
                            audioDialog.show();
                        }
                    });
                }
            }).start();
        } else {
            if (!audioDialog.isShowing()) {
                audioDialog.show();
            }
        }
    }

    /**
     * Counts the strip's items, which is not always the page count: work audio without photos is
     * one item, and a standalone video is one item.
     */
    public int getItemCount() {
        return recyclerAdapter.getItems().size();
    }

    /**
     * True only when the controller has audio with a non-empty URL.
     */
    public boolean hasAudio() {
        return controller.getAudio() != null && !TextUtils.isEmpty(controller.getAudio().audioUrl);
    }

    //选择音频
    public void pickAudio() {
        if (isAudioOnlyMode())
            showLocalAudioPicker();
        else
            openAudioSelector();
    }

    //选择音频
    public void openAudioSelector() {
        if (localAudioDialog == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<SongModel> songModels = MediaPicker.getInstance().scanAudio(DoTaskContentView.this.getActivity());
                    Log.d("zx", new Gson().toJson(songModels));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            localAudioDialog = new AudioSelectDialog(DoTaskContentView.this.getActivity(), songModels);
                            localAudioDialog.setListener(new AudioSelectDialog.AudioSelectListener() {

                                @Override
                                public void onSelect(SongModel song) {
                                    File file = new File(song.getFileUrl());
                                    if (file.exists()) {
                                        // With exactly one photo the whole song is one segment, so
                                        // the breakpoint list holds just its duration. When that
                                        // encodes as zero, the measured duration divided by 1000
                                        // is used instead, for example 83400 becomes 83.
                                        if (getPhotoUrls().size() == 1) {
                                            SAgcAudio audio = new SAgcAudio();
                                            audio.audioUrl = song.getFileUrl();
                                            audio.breakpoint = IntentExtras.encodeBreakpoints(new int[]{song.getDuration()});
                                            if (Float.valueOf(audio.breakpoint) == 0)
                                                audio.breakpoint = String.valueOf(Math.round(IntentExtras.getAudioDuration(audio.audioUrl) / 1000));
                                            controller.setAudio(audio);
                                            setAudioEnabled(true);
                                            setAudioDone(false);
                                            refreshPages();
                                            refreshAudioState();
                                        } else if (getPhotoUrls().size() > 1) {
                                            showAudioBreakDialog(song);
                                        }
                                        // Runs on its own after the photo checks: in local_audio
                                        // mode or when any page already has audio, the song is set
                                        // as the audio file, with the share flag false only in
                                        // local_audio mode.
                                        if (((selectMode != null && selectMode == SelectMediaDialog.eSelectMediaMode.local_audio) || hasAudioPage())
                                                && new File(song.getFileUrl()).exists()) {
                                            boolean isAddShare = selectMode == null || selectMode != SelectMediaDialog.eSelectMediaMode.local_audio;
                                            controller.setAudioFile(song.getFileUrl(), isAddShare);
                                            setAudioEnabled(true);
                                            setAudioDone(false);
                                            refreshPages();
                                            refreshAudioState();
                                        }
                                    } else {
                                        //音频已经被删除或移动
                                        ToastUtils.show(getActivity(), h.c(R.string.description_audio_has_removed_or_delete));
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // Cancelling re-enables the audio step only in local_audio
                                    // mode; other cancels and close leave the steps as they were.
                                    if (selectMode != null && selectMode == SelectMediaDialog.eSelectMediaMode.local_audio) {
                                        setAudioEnabled(true);
                                        setAudioDone(false);
                                    }
                                }

                                @Override
                                public void onClose() {

                                }
                            });
                            localAudioDialog.show();
                        }
                    });
                }
            }).start();
        } else {
            if (!localAudioDialog.isShowing()) {
                localAudioDialog.show();
            }
        }
    }

    //是否有音频页
    public boolean hasAudioPage() {
        for (SContentPage page : getPages()) {
            if (page != null && page.items != null && page.items.size() > 0) {
                for (SPageItem item : page.items) {
                    if (item.fileType == eFileType.PageAudio && item.contentUrl != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //只有一页音频
    public boolean isAudioOnlyMode() {
        if (getPages().size() == 1 && getPages().get(0).items != null && getPages().get(0).items.size() == 1) {
            if (getPages().get(0).items.get(0).fileType == eFileType.PageAudio)
                return true;
        } else if (selectMode != null && (selectMode == SelectMediaDialog.eSelectMediaMode.local_audio || selectMode == SelectMediaDialog.eSelectMediaMode.audio))
            return true;
        return false;
    }

    /**
     * Offers two ways on after a song was picked for several photos: pick again, or open the
     * page-turning editor, which first checks that the song file still exists.
     */
    public void showAudioBreakDialog(SongModel song) {
        MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.setTitle(h.c(R.string.title_t_shi));
        messageDialog.setMessage(h.c(R.string.description_select_local_audio_success_next_step));
        messageDialog.setCancelable(true);
        messageDialog.setPositiveButton(h.c(R.string.button_re_add), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                openAudioSelector();
            }
        });
        messageDialog.setNegativeButton(h.c(R.string.button_set_point_of_page_turning), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(song.getFileUrl());
                if (file.exists()) {
                    openPageTurningPoint(song);
                } else {
                    showError(h.c(R.string.description_file_no_exist));
                }
            }
        });
        messageDialog.show();
    }

    /**
     * Rebuilds a song from the current audio, using the last breakpoint as its duration:
     * breakpoints [30, 62, 95] give 95. Returns null without audio or when the breakpoints cannot
     * be parsed.
     */
    public SongModel getCurrentSong() {
        if (controller.getAudio() != null) {
            SongModel song = new SongModel();
            song.setFileUrl(controller.getAudio().audioUrl);
            int[] breakpoints = IntentExtras.parseBreakpoints(controller.getAudio().breakpoint);
            if (breakpoints != null) {
                song.setDuration(breakpoints[breakpoints.length - 1]);
                return song;
            }
        }
        return null;
    }

    //打开分页点编辑页面
    public void openPageTurningPoint(SongModel song) {
        if (song != null) {
            String type = (agcType != null && agcType == eAgcType.music_score) ?
                    h.c(R.string.description_music) : h.c(R.string.description_course);
            if (newWork || editCallback != null) {
                PageTurningPointActivty.start(getActivity(), song, new Gson().toJson(getPhotoUrls()), true, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            SAgcAudio audio = IntentExtras.get(data, SAgcAudio.class);
                            String title = data.getStringExtra("KTextTitle");
                            if (audio != null) {
                                controller.setAudio(audio);
                                stateListener.setSecondEnabled(false);
                                stateListener.setFirstEnabled(true);
                                stateListener.setThirdEnabled(false);
                                onAudioChanged();
                            }
                        }
                    }
                });
            } else
                PageTurningPointActivty.start(getActivity(), song, new Gson().toJson(getPhotoUrls()), type, controller.getTitle(), new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            SAgcAudio audio = IntentExtras.get(data, SAgcAudio.class);
                            String title = data.getStringExtra("KTextTitle");
                            if (audio != null) {
                                controller.setAudio(audio);
                                setSaveTitle(title);
                            }
                        }
                    }
                });
        }
    }

    /**
     * Reopens the page-turning editor for the audio already set. New works just rebind; for
     * existing content an unsaved result whose title is unchanged reports success, broadcasts and
     * closes the activity, and any other result is saved under the returned title.
     */
    public void openTurningPointEditor() {

        SongModel song = getCurrentSong();
        if (song != null) {
            PageTurningPointActivty.start(getActivity(), song, new Gson().toJson(getPhotoUrls()), newWork, controller.getAudio(), controller.getTitle(), new ActivityLauncher.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        SAgcAudio audio = IntentExtras.get(data, SAgcAudio.class);
                        String title = data.getStringExtra("KTextTitle");
                        if (audio != null) {
                            controller.setAudio(audio);
                            if (newWork)
                                onAudioChanged();
                            else if (!controller.isSaved() && title.equals(controller.getTitle())) {
                                showMessage(h.c(R.string.message_tst_save_success));
                                AppContext.AppModules.messenger.send(27, sourceId, 500);
                                getActivity().finish();
                            } else
                                setSaveTitle(title);
                        }
                    }
                }
            });
        }
    }

    /**
     * Saves under the given title. Only a success with a content id continues: it toasts,
     * broadcasts, records the id as recent, links it to the course when a course id is set, and
     * then either closes the activity (existing source, not saved) or broadcasts again and adds
     * the id to the user's contents.
     */
    private void setSaveTitle(String title) {
        controller.save(false, creationType, agcType, title, new ValueCallback<String>() {
            @Override
            public void onFinish(boolean bSuccess, String contentId) {
                if (bSuccess && contentId != null) {

                    // A null sourceId means the content was created here rather than opened from
                    // an existing source.
                    boolean fromNewContent = sourceId == null;

                    showMessage(h.c(R.string.message_tst_save_success));

                    AppContext.AppModules.messenger.send(27, contentId, 500);

                    AppContext.recentContents.add(contentId, eContentType.Agc);

                    if (!TextUtils.isEmpty(courseId)) {
                        submitCoursewares(contentId, eContentType.Agc);
                    }

                    if (!fromNewContent && !isSaved()) {
                        getActivity().finish();
                        return;
                    }

                    AppContext.AppModules.messenger.send(83, contentId, 500);
                    AppContext.UserRole.contents.add(contentId, getWorkMode());
                }
            }
        });
    }


    //提交课件
    public void submitCoursewares(String contend, eContentType contendType) {
        List<SCoursewares> data = new ArrayList<>();
        SCoursewares cw = new SCoursewares();
        cw.contentId = contend;
        cw.contentType = contendType;
        data.add(cw);
        ServiceApi.coursewareService.saveCoursewares(courseId, data, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse response, Exception e) {
            }
        });
    }

    /**
     * 获取当前课的所有图片
     */
    private List<String> getPhotoUrls() {
        List<String> photos = new ArrayList<>();
        for (SContentPage page : controller.getPages()) {
            SPageItem mixItem = controller.getItem(page, eFileType.PagePhotoMix);
            SPageItem photoItem = controller.getItem(page, eFileType.PagePhoto);
            if (!TextUtils.isEmpty(mixItem.contentUrl))
                photos.add(mixItem.contentUrl);
            else if (!TextUtils.isEmpty(photoItem.contentUrl))
                photos.add(photoItem.contentUrl);
        }
        return photos;
    }


    //获取图片
    private void showImageSourceDialog() {
        // The page count is captured before anything is added, so updateAudioState sees the old
        // count: starting from 0 pages, a successful pick turns the audio step off and marks it
        // done, while starting from 3 pages nothing changes.
        final int pageCount = controller.getPageCount();
        final CourseSelectDialog dialog = new CourseSelectDialog(getActivity());
        dialog.setSubtitle(h.c(R.string.description_hbms_sub)).addOption(R.string.description_t_pian, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.pickFromAlbum(new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (success)
                            updateAudioState(pageCount);
                        // hasChanged is only ever raised here, so a later failure cannot reset it.
                        if (!hasChanged)
                            hasChanged = success;
                    }
                });
                dialog.dismiss();
            }
        }).addOption(R.string.description_p_zhao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkUtils.permissions.request(getActivity(), new String[]{Manifest.permission.CAMERA}, new FinishCallback() {
                    @Override
                    public void onFinish(boolean bSuccess) {
                        // The dialog is dismissed only after the camera permission is granted; a
                        // refusal leaves it open.
                        if (bSuccess) {
                            controller.takePhoto(new FinishCallback() {
                                @Override
                                public void onFinish(boolean success) {
                                    if (success)
                                        updateAudioState(pageCount);
                                    if (!hasChanged)
                                        hasChanged = success;
                                }
                            });
                            dialog.dismiss();
                        }
                    }
                });

            }
        }).addOption(R.string.description_h_ban, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.pickFromBoard(new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        if (!hasChanged)
                            hasChanged = success;
                        // Unlike the other options, the board result updates the audio state
                        // whether or not it succeeded.
                        updateAudioState(pageCount);
                    }
                });
                dialog.dismiss();
            }
        }).setCancelable(false);
        dialog.show();
        dialog.setTitle(h.c(R.string.title_select_music_image));
    }

    public void showAddMenu(String title, boolean showVideo, boolean showAudio, boolean showPhoto, boolean showStoreBtn, boolean keepOpen) {
        // Captured before any option runs, for the same reason as in showImageSourceDialog.
        final int pageCount = controller.getPageCount();

        // An empty work always offers video and photo, and audio only when the material library is
        // available, overriding the flags passed in.
        if (pageCount == 0)
        {
            showAudio = AppContext.PermissionConfig.myMaterialLibrary.isAvailable();
            showVideo = true;
            showPhoto = true;
        }


        final CourseSelectDialog dialog = new CourseSelectDialog(getActivity());
        if (showVideo) {
            dialog.setSubtitle(R.string.description_spms_sub).addOption(R.string.description_p_she, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetworkUtils.permissions.request(getActivity(), new String[]{Manifest.permission.CAMERA}, new FinishCallback() {
                        @Override
                        public void onFinish(boolean bSuccess) {
                            if (bSuccess) {
                                // Old content without a video page must pass the storage check
                                // before shooting; other content shoots at once.
                                if (oldContent && !hasVideoPage) {
                                    checkStorage(new FinishCallback() {
                                        @Override
                                        public void onFinish(boolean enough) {
                                            if (enough) {
                                                controller.addShotVideo(recordTitle, recordSubtitle, isNew);
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                    dialog.dismiss();
                                } else {
                                    controller.addShotVideo(recordTitle, recordSubtitle, isNew);
                                    dialog.dismiss();
                                }

                            }
                        }
                    });
                }
            }).addOption(R.string.description_s_pin, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (oldContent && !hasVideoPage) {
                        checkStorage(new FinishCallback() {
                            @Override
                            public void onFinish(boolean bSuccess) {
                                if (bSuccess) {
                                    controller.addVideo(isNew);
                                    dialog.dismiss();
                                }
                            }
                        });
                        dialog.dismiss();
                    } else {
                        controller.addVideo(isNew);
                        dialog.dismiss();
                    }


                }
            });
        }
        if (showAudio) {
            dialog.setSubtitle(R.string.description_ypms_sub).addOption(R.string.description_l_yin, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetworkUtils.permissions.request(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                // The mode is set before recording starts so later binding treats
                                // the audio as whole-work audio; keepOpen leaves the menu on
                                // screen after recording starts.
                                selectMode = SelectMediaDialog.eSelectMediaMode.audio;
                                if (keepOpen) {
                                    controller.stopPlaying();
                                    controller.startRecording();
                                } else {
                                    controller.stopPlaying();
                                    controller.startRecording();
                                    dialog.dismiss();
                                }
                            }
                        }
                    });
                }
            }).addOption(R.string.description_yin_pin, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting local_audio first makes pickAudio open the whole-work picker unless
                    // the work has exactly one page.
                    selectMode = SelectMediaDialog.eSelectMediaMode.local_audio;
                    pickAudio();
                }
            });
        }
        if (showPhoto) {
            CourseSelectDialog.OptionBuilder optionBuilder = dialog.setSubtitle(R.string.description_hbms_sub).addOption(R.string.description_t_pian, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.pickFromAlbum(new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success)
                                updateAudioState(pageCount);
                            if (!hasChanged)
                                hasChanged = success;
                        }
                    });
                    dialog.dismiss();
                }
            }).addOption(R.string.description_p_zhao, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetworkUtils.permissions.request(getActivity(), new String[]{Manifest.permission.CAMERA}, new FinishCallback() {
                        @Override
                        public void onFinish(boolean bSuccess) {
                            if (bSuccess) {
                                controller.takePhoto(new FinishCallback() {
                                    @Override
                                    public void onFinish(boolean success) {
                                        if (success)
                                            updateAudioState(pageCount);
                                        if (!hasChanged)
                                            hasChanged = success;
                                    }
                                });
                                dialog.dismiss();
                            }
                        }
                    });

                }
            }).addOption(R.string.description_h_ban, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.pickFromBoard(new FinishCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            if (success)
                                updateAudioState(pageCount);
                            if (!hasChanged)
                                hasChanged = success;
                        }
                    });
                    dialog.dismiss();
                }
            });
            // The store option is added only under the photo section and only when showStoreBtn is
            // set.
            if (showStoreBtn) {
                optionBuilder.addOption(R.string.description_zysc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.pickFromStore(new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success)
                                    updateAudioState(pageCount);
                                if (!hasChanged)
                                    hasChanged = success;
                            }
                        });
                        // Checked right after the store picker starts, so the menu closes only if
                        // the work already had photos or videos at that moment.
                        if (controller.hasPhotos() || controller.hasVideos())
                            dialog.dismiss();
                    }
                });
            }
        }
        dialog.show();
        dialog.setTitle(title);
    }

    /**
     * Acts only when the count captured before the add was zero: the first media added to an empty
     * work turns the audio step off and marks it done.
     */
    public void updateAudioState(int pageCount) {
        if (pageCount == 0) {
            setAudioEnabled(false);
            setAudioDone(true);
        }
    }

    /**
     * Each call makes a new dialog and keeps only the latest, so hideLoading dismisses just that
     * one.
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
     * Arrows change only when there are at least two pages. With 4 pages, index 0 shows only the
     * right arrow, index 3 only the left, and 1 or 2 both.
     */
    private void updateNavButtons(int pageIndex) {

        if (controller.getPageCount() > 1) {
            if (pageIndex == 0) {
                //第一页，只显示右箭头
                setNavButtonVisibility(View.GONE, View.VISIBLE);
            } else if (pageIndex == controller.getPageCount() - 1) {
                //最后一页,只显示左箭头
                setNavButtonVisibility(View.VISIBLE, View.GONE);
            } else if (pageIndex > 0) {
                //中间的页，都显示
                setNavButtonVisibility(View.VISIBLE, View.VISIBLE);
            }
        }
    }

    //导航页码指示器
    public void updatePageIndicator(int pageIndex) {
        pageIndicator.setVisibility(View.VISIBLE);
        if (controller.getPageCount() <= 0) {
            setPageIndicatorHidden(true);
        }
        pageIndicator.setText(String.format("%d/%d", pageIndex + 1, controller.getPageCount()));
    }

    public void setPageIndicatorHidden(boolean hidden) {
        pageIndicator.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * The selected state doubles as the "this page has audio" flag that isAudioSelected reports;
     * without audio the icon depends on whether a material library config exists.
     */
    public void updateAudioButton(boolean hasAudio) {
        addAudioButton.setSelected(hasAudio);
        if (hasAudio) {
            setBackgroundRes(addAudioButton, R.drawable.ls_icon_reset_voice);
        } else {
            if (AppContext.PermissionConfig.myMaterialLibrary != null)
                setBackgroundRes(addAudioButton, R.drawable.ls_icon_score_record);
            else
                setBackgroundRes(addAudioButton, R.drawable.ls_icon_add_voice);
        }
    }

    public boolean isAudioSelected() {
        return addAudioButton.isSelected();
    }

    /**
     * Refused with a toast while the content is empty; otherwise swaps the button's icon and
     * label, flips the flag and drops any drag selection.
     */
    private void toggleEditMode() {
        if (isEmptyContent()) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_please_add_the_picture_first), Toast.LENGTH_SHORT).show();
            return;
        }
        if (editing) {
            setBackgroundRes(editButton, R.drawable.ls_dowork_edit_btn);
            h.a(editText, R.string.button_b_ji_bian);
        } else {
            setBackgroundRes(editButton, R.drawable.ls_dowork_editfinish_btn);
            h.a(editText, R.string.button_w_cheng);
        }
        editing = !editing;
        recyclerAdapter.clearSelection();
    }

    private void suppressScrollFlag() {
        suppressScroll = true;
    }

    private void resumeScrollFlag() {
        suppressScroll = false;
    }

    /**
     * Empty only when there are no pages and no standalone video; a video alone counts as content.
     */
    public boolean isEmptyContent() {
        return controller.getPageCount() == 0 && controller.getVideo() == null;
    }

    /**
     * On empty content the callback gets false and null at once and the controller is not called.
     */
    public void saveContentWithCheck(String courseId, String name, eAgcType agcType, String defaultName, String duration, boolean needAudio, ResultCallback2<Boolean, String> callback) {
        if (isEmptyContent()) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_edit_task_content_first), Toast.LENGTH_SHORT).show();
            callback.onFinish(false, null);
            return;
        } else {
            controller.saveWithCheck(courseId, name, agcType, defaultName, duration, needAudio, callback);
        }
    }

    /**
     * Practice works go through saveWithType with the course, name and duration; every other type
     * goes through saveNew, which receives neither the course, the name nor the duration.
     */
    public void saveContentWithType(String courseId, String name, eAgcType agcType, String duration, boolean needAudio, final ValueCallback<String> callback) {
        if (isEmptyContent()) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_please_add_the_picture_first), Toast.LENGTH_SHORT).show();
            callback.onFinish(false, null);
            return;
        } else if (agcType == eAgcType.practice) {
            controller.saveWithType(courseId, name, agcType, duration, needAudio, callback);
        } else {
            controller.saveNew(needAudio, creationType, callback, agcType);

        }
    }

    /**
     * Asks for a title and saves under it. The save happens only when there is audio with
     * parseable breakpoints, which are first collapsed to their last value so the audio becomes
     * one segment: [30, 62, 95] becomes [95]. Without audio the input is dropped.
     */
    public void showNameInput(eAgcType agcType) {
        String type;
        if (agcType != null)
            type = agcType == eAgcType.music_score ? h.c(R.string.description_music) : h.c(R.string.description_course);
        else
            type = h.c(R.string.description_k_jian);

        final InputDialog dialog = new InputDialog(getActivity(), getWorkTitle(), AppContext.UserRole.isTeacher() ? String.format(h.c(R.string.description_pls_input_name), type, 50) : h.c(R.string.description_set_work_name_num_limit),
                new InputDialog.OnAcceptListener() {
                    @Override
                    public void OnAcceptClick(String input) {
                        if (controller.getAudio() != null) {
                            int[] breakpoints = IntentExtras.parseBreakpoints(controller.getAudio().breakpoint);
                            if (breakpoints != null) {
                                controller.getAudio().breakpoint = IntentExtras.encodeBreakpoints(new int[]{breakpoints[breakpoints.length - 1]});
                                setSaveTitle(input);
                            }
                        }
                    }
                });
        // Matches the 50 used in the teacher prompt above.
        int length = 50;
        dialog.setMaxLength(length).setHint(h.c(R.string.description_zpmcgcqkzz)).show();
    }

    /**
     * Same collapse as in showNameInput without saving: only the final breakpoint is kept.
     */
    public void trimBreakpoint() {
        if (controller.getAudio() != null) {
            int[] breakpoints = IntentExtras.parseBreakpoints(controller.getAudio().breakpoint);
            if (breakpoints != null) {
                controller.getAudio().breakpoint = IntentExtras.encodeBreakpoints(new int[]{breakpoints[breakpoints.length - 1]});
            }
        }
    }

    /**
     * No audio counts as complete; otherwise there must be one breakpoint per strip item, so 3
     * pages with breakpoints [30, 62] return false.
     */
    public boolean isAudioComplete() {
        if (getAudio() != null) {
            int[] breakpoints = IntentExtras.parseBreakpoints(getAudio().breakpoint);
            if (breakpoints != null) {
                return breakpoints.length == getItemCount();
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Same empty-content guard as the other save methods before handing the name, types and
     * default name to the controller.
     */
    public void saveCourseware(String name, eContentType contentType, eAgcType type, String defaultName, ValueCallback<String> callback) {
        if (isEmptyContent()) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_please_add_the_picture_first), Toast.LENGTH_SHORT).show();
            callback.onFinish(false, null);
            return;
        } else {
            controller.saveContent(name, contentType, type, defaultName, callback);
        }
    }

    public void saveText(String title, ValueCallback<String> callback) {
        controller.saveText(title, callback);
    }

    public void saveTextPair(String text, String zh, ValueCallback<String> callback) {
        controller.saveTextPair(text, zh, callback);
    }

    public void saveSolvent(Question question, ValueCallback<String> callback) {
        controller.saveSolvent(question, callback);
    }

    public void saveAnswer(String text, ValueCallback<String> callback) {
        controller.saveAnswer(text, callback);
    }

    public ActivityLauncher getActivityLauncher() {
        return getActivity().getActivityLauncher();
    }

    /**
     * The first value is applied to the tool buttons; the second is only compared with VISIBLE,
     * and anything else ends edit mode and resets the edit button and label.
     */
    public void setOperateVisibility(int visibility, int enableEdit) {
        addAudioButton.setVisibility(visibility);
        addTextButton.setVisibility(visibility);
        editBoardButton.setVisibility(visibility);
        if (AppContext.PermissionConfig.hasPictureFrame()) {
            pictureFrameButton.setVisibility(visibility);
        }

        if (enableEdit != View.VISIBLE) {
            setBackgroundRes(editButton, !isEmptyContent() ? R.drawable.ls_dowork_edit_btn : R.drawable.ls_dowork_edit_btn_disabled);
            h.a(editText, R.string.button_b_ji_bian);

            editing = false;
            recyclerAdapter.clearSelection();
        }
    }

    /**
     * Text-only layout keeps just the text button; audio, board and frame are hidden.
     */
    public void showTextOnlyMode() {
        addAudioButton.setVisibility(View.GONE);
        addTextButton.setVisibility(View.VISIBLE);
        editBoardButton.setVisibility(View.GONE);
        pictureFrameButton.setVisibility(View.GONE);
    }

    // 更新添加按钮
    private void updateAddButton(boolean addable) {
        if (addEnabled && addable) {
            setBackgroundRes(addButton, R.drawable.ls_dowork_add_btn);
        } else {
            setBackgroundRes(addButton, R.drawable.ls_dowork_add_grey_btn);
        }
        addButton.setClickable(addEnabled && addable);
    }

    public void setCurrentPage(int page) {
        contentPager.setCurrentItem(page);

    }

    /**
     * Clamps the pager's index to the last item, for example after deleting the last page: pager
     * at 4 with 4 items returns 3. With no items it returns -1.
     */
    public int getCurrentPageIndex() {
        int currentItem = contentPager.getCurrentItem();
        if (currentItem + 1 > getPageItems().size()) {
            currentItem = getPageItems().size() - 1;
        }
        return currentItem;
    }

    public void refreshPreview() {
        pagerBinder.refresh();
    }

    /**
     * The index is read before the items are replaced so the pager returns to the same page,
     * clamped if pages were removed.
     */
    public void refreshPages() {
        int currentItem = getCurrentPageIndex();
        pagerBinder.setItems(getPageItems());
        contentPager.setCurrentItem(currentItem);
        updatePageIndicator(currentItem);
    }

    public void notifyItemsChanged() {
        recyclerAdapter.clearSelection();
    }

    /**
     * Rebinds the strip; with no pages left the tool buttons are hidden, edit mode ends and the
     * indicator hides, otherwise the indicator is redrawn for the current page.
     */
    public void refreshAudioState() {
        recyclerAdapter.refresh();
        if (controller.getPageCount() == 0) {
            setOperateVisibility(View.GONE, View.GONE);
            setPageIndicatorHidden(true);
        } else {
            updatePageIndicator(contentPager.getCurrentItem());
        }
    }

    /**
     * True only for an index inside the page list whose page has audio.
     */
    private boolean isPageLoaded(int pageIndex) {
        return pageIndex >= 0 && controller.getPageCount() > pageIndex && AgcMediaHelper.hasAudio(controller.getPage(pageIndex));
    }

    /**
     * After audio changes the add button is re-enabled, then the strip and the pager are rebound.
     */
    public void onAudioChanged() {
        updateAddButton(true);
        refreshAudioState();
        refreshPages();
    }

    public void setAudioEditable(boolean audioEditable) {
        this.audioEditable = audioEditable;
    }

    // 截取当前页（图片、涂鸦、文字）合成一张图
    public void capturePage(ResultCallback<String> callback) {
        View view = pagerBinder.getCurrentView();
        ViewGroup parentView = (ViewGroup) ViewFinder.find(view, R.id.edit_content_item_parent);
        ViewGroup container = (ViewGroup) ViewFinder.find(view, R.id.edit_content_item_container);
        ImageView imageBg = (ImageView) ViewFinder.find(view, R.id.edit_content_item_bg);
        ImageView slateImg = (ImageView) ViewFinder.find(view, R.id.edit_content_item_slate);
        TextView editText = (TextView) ViewFinder.find(view, R.id.edit_content_item_edittext);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContentFontSize());
        SPageItem photoItem = controller.getItemAt(getCurrentPageIndex(), eFileType.PagePhoto);
        SPageItem drawItem = controller.getItemAt(getCurrentPageIndex(), eFileType.PagePhotoDraw);
        SPageItem writingItem = controller.getItemAt(getCurrentPageIndex(), eFileType.WritingText);
        SPageItem textItem = writingItem == null ? controller.getItemAt(getCurrentPageIndex(), eFileType.PageText) : writingItem;
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) imageBg.getLayoutParams();
        containerParams.width = bgParams.width;
        containerParams.height = bgParams.height;
        container.setLayoutParams(containerParams);
        waitForLayout(parentView, container,
                !TextUtils.isEmpty(photoItem.contentUrl) ? photoItem.contentUrl
                        : !TextUtils.isEmpty(drawItem.contentUrl) ? drawItem.contentUrl : null, textItem, editText,
                new FinishCallback() {
                    @Override
                    public void onFinish(boolean bSuccess) {
                        String path = captureContainer(container, imageBg, slateImg, editText);
                        callback.onFinish(path);
                    }
                });
    }

    // 等容器尺寸生效后再布局
    private void waitForLayout(ViewGroup parentView, ViewGroup container, String imageUrl, SPageItem textItem, TextView editText,
                               FinishCallback callback) {
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        if (containerParams.width == container.getWidth() && containerParams.height == container.getHeight()) {
            layoutFrameAndImage(parentView, container, imageUrl, textItem, editText, new FinishCallback() {
                @Override
                public void onFinish(boolean bSuccess) {
                    callback.onFinish(true);
                }
            });
        } else {
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitForLayout(parentView, container, imageUrl, textItem, editText, callback);
                }
            }, 100L);
        }
    }

    // 只保留背景、涂鸦和文字后截图，之后恢复其他子控件的可见性
    private String captureContainer(ViewGroup container, ImageView imageBg, ImageView slateImg, TextView editText) {
        List<Integer> visibilities = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            visibilities.add(child.getVisibility());
            if (!editText.equals(child) && !slateImg.equals(child) && !imageBg.equals(child)) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        // Color 0 is fully transparent, so the text's background does not appear in the saved
        // image.
        editText.setBackgroundColor(0);
        String path = PhotoMixHelper.saveViewBitmap(container, container.getWidth(), container.getHeight(), "photoMix_");
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            int visibility = visibilities.get(i);
            if (visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE) {
                child.setVisibility(visibility);
            }
        }
        return path;
    }

    /**
     * Listeners are set again on every call; each arrow moves one page from the clamped current
     * index, and ViewPager clamps a target beyond either end.
     */
    private void setNavButtonVisibility(int leftVisibility, int rightVisibility) {
        leftArrow.setVisibility(leftVisibility);
        rightArrow.setVisibility(rightVisibility);

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(getCurrentPageIndex() + 1);
            }
        });
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(getCurrentPageIndex() - 1);
            }
        });
    }

    /**
     * Ignores index and count and hands over every item at once. A standalone video counts as a
     * single page; an empty work resets textMode and hasChanged and shows the hint instead of the
     * pager.
     */
    @Override
    public void onRequesterData(int index, int count, ArrayReceiver<DoTaskItem> receiver) {
        int totalCount = controller.getVideo() != null ? 1 : controller.getPageCount();
        if (totalCount > 1)
            updateNavButtons(getCurrentPageIndex());
        else
            setNavButtonVisibility(View.GONE, View.GONE);
        if (totalCount == 0) {
            emptyState = true;
            textMode = false;
            hasChanged = false;
            reminderText.setVisibility(View.VISIBLE);
            contentPager.setVisibility(View.GONE);
        } else {
            emptyState = false;
            reminderText.setVisibility(View.GONE);
            contentPager.setVisibility(View.VISIBLE);
        }
        updateAudioButton(isPageLoaded(getCurrentPageIndex()));

        receiver.receiveArray(getPageItems(), null);
        editButton.setClickable(!isEmptyContent());
        // While editing, the icon and label stay in their editing state; otherwise they follow
        // whether there is any content.
        if (!editing) {
            setBackgroundRes(editButton, !isEmptyContent() ? R.drawable.ls_dowork_edit_btn : R.drawable.ls_dowork_edit_btn_disabled);
            h.a(editText, R.string.button_b_ji_bian);
        }
    }

    /**
     * Chooses the items in order: with work audio, one item when in local_audio mode or without
     * photos, else one per page carrying the audio; with a page video on the first page, one per
     * page; with a standalone video, one item; otherwise one per page. Three photo pages with
     * audio give 3 items, audio without photos gives 1 item with no page.
     */
    private List<DoTaskItem> getPageItems() { //data源
        dataList.clear();
        if (controller.getAudio() != null) {
            if ((selectMode == SelectMediaDialog.eSelectMediaMode.local_audio || hasNoPhotos())) {
                dataList.add(new DoTaskItem(null, null, controller.getAudio()));
            } else {
                for (SContentPage pageItem : controller.getPages()) {
                    dataList.add(new DoTaskItem(null, pageItem, controller.getAudio()));
                }
            }
        } else if (controller.getPageCount() > 0 && controller.getPage(0).hasPageVideo()) {
            for (SContentPage pageItem : controller.getPages()) {
                dataList.add(new DoTaskItem(null, pageItem));
            }
        } else if (controller.getVideo() != null) {
            dataList.add(new DoTaskItem(controller.getVideo(), null));
        } else {
            for (SContentPage pageItem : controller.getPages()) {
                dataList.add(new DoTaskItem(null, pageItem));
            }
        }
        return dataList;
    }

    /**
     * Only the two video options, positions 5 (shoot) and 6 (add a video), are handled here; other
     * positions do nothing and leave the dialog open.
     */
    private void showMediaSelectDialog() {
        final SelectMediaDialog dialog = new SelectMediaDialog(getActivity());
        dialog.setDescriptions(h.c(R.string.title_xztjzyms), null, null, h.c(R.string.description_spms_sub));

        dialog.setListener(new SelectMediaDialog.SelectListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 5: //拍摄
                        controller.addShotVideo(recordTitle, recordSubtitle, isNew);
                        dialog.dismiss();
                        break;
                    case 6:
                        controller.addVideo(isNew);
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Text mode skips every menu and opens writing directly. With a material library config, music
     * scores get only the image sources, tutorials a menu built from the video and audio state,
     * and other works the general add menu with keepOpen set; without it, the full
     * SelectMediaDialog is built from the view's flags.
     */
    private void showCreationMenu() {

        if (textMode) {
            controller.startWriting(true, null);
            return;
        }

        if (AppContext.PermissionConfig.myMaterialLibrary != null) {
            boolean showAudio = controller.isAudioWork();
            if (!AppContext.PermissionConfig.myMaterialLibrary.isAvailable())
                showAudio = false;

            if (agcType != null) {
                if (agcType == eAgcType.music_score) {
                    showImageSourceDialog();
                    return;
                }
                if (agcType == eAgcType.tutorial) {
                    showAddMenu(h.c(R.string.title_select_course_mode), controller.getVideo() != null, showAudio, controller.getVideo() == null && !controller.isAudioWork(), newWork, false);
                    return;
                }
            }
            // The store option appears only for new works whose controller supports attachments
            // and whose account has attachment permission.
            showAddMenu(defaultTitle ? h.c(AppContext.UserRole.isTeacher() ? R.string.title_select_creation_work_mode_tea : R.string.title_select_creation_work_mode) : h.c(R.string.title_xztjzyms),
                    controller.getVideo() != null || isVideoCourse(),
                    showAudio,
                    !isVideoCourse() && controller.getVideo() == null && !controller.isAudioWork(),
                    controller.hasAttachFeature() && newWork && AppContext.PermissionConfig.hasAttaches(),
                    true);
            return;
        }

        final SelectMediaDialog dialog = new SelectMediaDialog(getActivity(), emptyState, true, !presetMode && !defaultTitle && !noRecordMode,
                emptyState, needAudio, controller.getVideo() != null || isVideoCourse(), textMode, hasChanged, false);
        if (controller.getVideo() != null || isVideoCourse() || controller.getPageCount() == 0) {
            // For video content, video courses or empty works, the store option is enabled only
            // when the controller already has videos or photos.
            dialog.setStoreEnabled(!controller.hasVideos() && !controller.hasPhotos() ? false : true);
        }
        if (defaultTitle) {
            dialog.setDescriptions(h.c(AppContext.UserRole.isTeacher() ? R.string.title_select_creation_work_mode_tea : R.string.title_select_creation_work_mode),
                    h.c(R.string.description_hbms_sub),
                    h.c(R.string.description_ypms_sub),
                    h.c(R.string.description_spms_sub));
        } else {
            dialog.setDescriptions(h.c(R.string.title_xztjzyms),
                    h.c(R.string.description_hbms_sub),
                    h.c(R.string.description_ypms_sub),
                    h.c(R.string.description_spms_sub));
        }
        // Captured before any option runs so updateAudioState sees the count before the addition.
        final int pageCount = controller.getPageCount();
        dialog.setListener(new SelectMediaDialog.SelectListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        controller.pickFromAlbum(new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success)
                                    updateAudioState(pageCount);
                                if (!hasChanged)
                                    hasChanged = success;
                            }
                        });
                        break;
                    case 1:
                        controller.takePhoto(new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success)
                                    updateAudioState(pageCount);
                                if (!hasChanged)
                                    hasChanged = success;
                            }
                        });
                        break;
                    case 2:
                        controller.pickFromBoard(new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success)
                                    updateAudioState(pageCount);
                                if (!hasChanged)
                                    hasChanged = success;
                            }
                        });
                        break;
                    case 3:
                        controller.pickFromStore(new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                if (success)
                                    updateAudioState(pageCount);
                                if (!hasChanged)
                                    hasChanged = success;
                            }
                        });
                        if (controller.hasPhotos() || controller.hasVideos())
                            dialog.dismiss();
                        break;
                    // Recording is started without a permission request here, unlike the add
                    // menu's record option.
                    case 4:
                        controller.stopPlaying();
                        controller.startRecording();
                        break;
                    // Old content without a video page shoots only after checkStorage succeeds,
                    // and the dialog closes only then; other content shoots and closes at once.
                    case 5:
                        if (oldContent && !hasVideoPage) {
                            checkStorage(new FinishCallback() {
                                @Override
                                public void onFinish(boolean bSuccess) {
                                    if (bSuccess) {
                                        controller.addShotVideo(recordTitle, recordSubtitle, isNew);
                                        dialog.dismiss();
                                    }
                                }
                            });
                            break;
                        }
                        controller.addShotVideo(recordTitle, recordSubtitle, isNew);
                        dialog.dismiss();
                        return;
                    case 6:
                        if (oldContent && !hasVideoPage) {
                            checkStorage(new FinishCallback() {
                                @Override
                                public void onFinish(boolean bSuccess) {
                                    if (bSuccess) {
                                        controller.addVideo(isNew);
                                        dialog.dismiss();
                                    }
                                }
                            });
                            break;
                        }
                        controller.addVideo(isNew);
                        dialog.dismiss();
                        return;
                    // The dialog closes first, and text mode turns on when the writing screen
                    // reports back, whatever its result.
                    case 7:
                        dialog.dismiss();
                        controller.startWriting(true, new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                textMode = true;
                            }
                        });
                        break;
                    case 9:
                        dialog.dismiss();
                        controller.addLocalVideo(isNew);
                        break;
                    // Same as the add menu's local audio option: the mode is set before pickAudio
                    // decides which picker to open.
                    case 10:
                        selectMode = SelectMediaDialog.eSelectMediaMode.local_audio;
                        pickAudio();
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    //判断存储空间够
    private void checkStorage(FinishCallback callback) {
        if (presetMode) {
            callback.onFinish(true);
        } else {
            ServiceApi.storageApi.checkSpace(new ServiceCallback<ServiceResponse>() {
                @Override
                public void onFinish(ServiceResponse response, Exception e) {
                    callback.onFinish(response != null && response.code != -2);
                    if (response != null && response.code == -2) {
                        ToastUtils.makeText(getActivity(), response.message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Every pager page uses the same layout; the bind methods show or hide its parts.
     */
    @Override
    public View createDefaultView(LayoutInflater inflater, ViewGroup container) {
        return getInflater().inflate(R.layout.layout_dotask_item, container, false);
    }

    @Override
    public void recycleItemView(int position, View cellView) {

    }

    /**
     * Picks the page layout in this order: page video, standalone video, work-level audio (one
     * audio view in local_audio mode or without photos, else the page's audio segment over its
     * image), audio-only page or audio work, then photo with optional frame.
     */
    public void bindItemView(int position, View itemView, DoTaskItem model) {
        if (model.page != null && model.page.hasPageVideo()) {
            bindPageItem(position, itemView, model.page);
        } else if (model.video != null) {
            bindVideoItem(position, itemView, model.video);
        } else if (controller.getAudio() != null) {
            if ((selectMode != null && selectMode == SelectMediaDialog.eSelectMediaMode.local_audio) || hasNoPhotos()) {
                bindTextItem(itemView, controller.getAudio().audioUrl, false);
            } else {
                bindAudioItem(itemView, controller.getAudio().audioUrl, model.audio.breakpoint, position, model.page);
            }
        } else if (AgcMediaHelper.isAudioOnlyPage(controller.getPage(position)) || controller.isAudioWork()) {
            bindTextItem(itemView, controller.getAudioItem(model.page).contentUrl, !controller.isAudioWork());
        } else {
            bindPhotoFrameItem(position, itemView, model.page);
        }
    }

    //判断是否所有页都没有图片
    private boolean hasNoPhotos() {
        for (SContentPage page : controller.getPages()) {
            if (page != null && page.items != null && page.items.size() > 0) {
                for (SPageItem item : page.items) {
                    if ((item.fileType == eFileType.PagePhoto && item.contentUrl != null)) {
                        return false;
                    } else if (item.fileType == eFileType.PagePhotoMix && item.contentUrl != null) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * A video with a URL shows its thumbnail and play button and disables adding; without a URL
     * the play button hides and adding stays allowed.
     */
    private void bindVideoItem(int position, View view, SAgcVideo video) {
        View videoPlay = ViewFinder.find(view, R.id.edit_content_item_video_play);
        ImageView imageBg = (ImageView) ViewFinder.find(view, R.id.edit_content_item_bg);
        ImageView slateImg = (ImageView) ViewFinder.find(view, R.id.edit_content_item_slate);
        ImageView audio = (ImageView) ViewFinder.find(view, R.id.edit_content_audio);
        ProgressBar audioLoading = (ProgressBar) ViewFinder.find(view, R.id.edit_content_audio_loading);
        TextView audioText = (TextView) ViewFinder.find(view, R.id.edit_content_audio_duration);
        TextView editText = (TextView) ViewFinder.find(view, R.id.edit_content_item_edittext);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContentFontSize());
        slateImg.setEnabled(false);
        audio.setVisibility(View.GONE);
        audioLoading.setVisibility(View.GONE);
        audioText.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(video.getUrl())) {
            imageBg.setVisibility(View.VISIBLE);
            slateImg.setVisibility(View.GONE);
            AgcMediaHelper.loadThumbnail(video.thumbnailUrl, imageBg);
            videoPlay.setVisibility(View.VISIBLE);
            videoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AgcMediaHelper.playVideo(getActivity(), video.getUrl(), video.isTranscodeDone());
                }
            });

            updateAddButton(false);
        } else {
            videoPlay.setVisibility(View.GONE);
            updateAddButton(true);
        }
    }

    /**
     * The page's first item is used as the video. Adding stops once the page count equals the
     * homework video maximum.
     */
    private void bindPageItem(int position, View view, SContentPage item) {
        View videoPlay = ViewFinder.find(view, R.id.edit_content_item_video_play);
        ImageView imageBg = (ImageView) ViewFinder.find(view, R.id.edit_content_item_bg);
        ImageView slateImg = (ImageView) ViewFinder.find(view, R.id.edit_content_item_slate);
        ImageView audio = (ImageView) ViewFinder.find(view, R.id.edit_content_audio);
        ProgressBar audioLoading = (ProgressBar) ViewFinder.find(view, R.id.edit_content_audio_loading);
        TextView audioText = (TextView) ViewFinder.find(view, R.id.edit_content_audio_duration);
        TextView editText = (TextView) ViewFinder.find(view, R.id.edit_content_item_edittext);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContentFontSize());
        slateImg.setEnabled(false);

        SPageItem pageItem = item.items.get(0);
        audio.setVisibility(View.GONE);
        audioLoading.setVisibility(View.GONE);
        audioText.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(pageItem.getUrl())) {
            imageBg.setVisibility(View.VISIBLE);
            slateImg.setVisibility(View.GONE);
            AgcMediaHelper.loadThumbnail(pageItem.thumbnailUrl, imageBg);
            videoPlay.setVisibility(View.VISIBLE);
            videoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AgcMediaHelper.playVideo(getActivity(), pageItem.getUrl(), pageItem.isTranscodeDone());
                }
            });

            if (getPages().size() == AppContext.PermissionConfig.homeWorkVideoMaxCount()) {
                updateAddButton(false);
            } else {
                updateAddButton(true);
            }
        } else {
            videoPlay.setVisibility(View.GONE);
            updateAddButton(true);
        }
    }

    /**
     * Binds a photo page. Text comes from WritingText in writing mode, else PageText. Page audio
     * is bound directly when local; a remote file is downloaded first, and the page stored as the
     * view's tag makes a result for a page the view no longer shows be dropped.
     */
    private void bindPhotoFrameItem(int position, View view, SContentPage page) {
        ViewGroup parentView = (ViewGroup) ViewFinder.find(view, R.id.edit_content_item_parent);
        ViewGroup container = (ViewGroup) ViewFinder.find(view, R.id.edit_content_item_container);
        ImageView videoPlay = (ImageView) ViewFinder.find(view, R.id.edit_content_item_video_play);
        ImageView imageBg = (ImageView) ViewFinder.find(view, R.id.edit_content_item_bg);
        ImageView slateImg = (ImageView) ViewFinder.find(view, R.id.edit_content_item_slate);
        ImageView audio = (ImageView) ViewFinder.find(view, R.id.edit_content_audio);
        ProgressBar audioLoading = (ProgressBar) ViewFinder.find(view, R.id.edit_content_audio_loading);
        TextView audioText = (TextView) ViewFinder.find(view, R.id.edit_content_audio_duration);
        TextView editText = (TextView) ViewFinder.find(view, R.id.edit_content_item_edittext);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContentFontSize());
        PictureFrameView frameView = (PictureFrameView) ViewFinder.find(view, R.id.picture_frame);
        slateImg.setEnabled(false);
        SPageItem textItem = controller.isWritingMode() ? controller.getItemAt(position, eFileType.WritingText) : controller.getItemAt(position, eFileType.PageText);
        editText.setVisibility(TextUtils.isEmpty(textItem.content) ? View.GONE : View.VISIBLE);
        SPageItem audioPageItem = controller.getAudioItem(page);
        audio.setVisibility(View.GONE);
        audioText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(audioPageItem.contentUrl)) {
            audio.setVisibility(TextUtils.isEmpty(audioPageItem.contentUrl) ? View.GONE : View.VISIBLE);
            audioText.setVisibility(TextUtils.isEmpty(audioPageItem.contentUrl) ? View.GONE : View.VISIBLE);
            if (FileUtils.isLocalFile(audioPageItem.contentUrl)) {
                controller.bindAudio(audio, audioText, audioPageItem.contentUrl);
                audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.playAudio(audio, audioText, audioPageItem.contentUrl);
                    }
                });
            } else {
                audio.setTag(page);
                audioLoading.setVisibility(View.VISIBLE);
                AgcMediaHelper.loadLocalPath(audioPageItem.contentUrl, new ResultCallback2<Boolean, String>() {
                    @Override
                    public void onFinish(Boolean bSuccess, String localPath) {
                        if (bSuccess && page.equals(audio.getTag())) {
                            audioLoading.setVisibility(View.GONE);
                            audio.setVisibility(View.VISIBLE);
                            audioText.setVisibility(View.VISIBLE);
                            controller.bindAudio(audio, audioText, localPath);
                            audio.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    controller.playAudio(audio, audioText, localPath);
                                }
                            });
                        }
                    }
                });
            }
        }

        SPageItem imageItem = controller.getMainItem(page);
        SPageItem frameItem = controller.getFrameItem(page);
        SPageItem bgItem = controller.getBgItem(page);
        SPageItem videoItem = controller.getItem(page, eFileType.PageVideo);
        int[] imageSize = ImagePicker.getImageSize(imageItem.contentUrl);
        int imageWidth = imageSize[0];
        int imageHeight = imageSize[1];
        LSLogUtils.d("加框之前原图的宽===" + imageWidth + "===高" + imageHeight);
        // A framed page hides the plain image, board image and text and draws everything through
        // the frame view; the plain image is made INVISIBLE rather than GONE, so it keeps its
        // space.
        if (frameItem.hasFrame()) {
            editText.setVisibility(View.GONE);
            slateImg.setVisibility(View.GONE);
            imageBg.setVisibility(View.INVISIBLE);
            frameView.setVisibility(View.VISIBLE);
            LSLogUtils.d("加框之后原图的宽===" + imageWidth + "===高" + imageHeight);
            frameView.setData(imageItem.contentUrl, bgItem.contentUrl, textItem.content);
            if (!TextUtils.isEmpty(frameItem.imgBgUrl)) {
                frameView.setBgView(frameItem.imgBgUrl);
            } else {
                frameView.setNoBg();
            }

            if (!TextUtils.isEmpty(frameItem.imgBian)) {
                frameView.setShowBian();
                frameView.setBian(frameItem.imgBian, frameItem.imgBianTop, new FinishCallback() {
                    @Override
                    public void onFinish(boolean bSuccess) {
                        // After the edge image loads, a frame without a rendered URL is attached
                        // and laid out on the next frame post, once the frame view has its size.
                        if (TextUtils.isEmpty(frameItem.contentUrl)) {
                            frameView.post(new Runnable() {
                                @Override
                                public void run() {
                                    controller.attachFrame(frameView);
                                    layoutFrameAndImage(parentView, container, frameItem.contentUrl, textItem, editText, null);
                                }
                            });
                        }
                    }
                });
            } else {
                frameView.setNoBian();
            }
        } else {
            if (!TextUtils.isEmpty(imageItem.contentUrl)) {
                imageBg.setVisibility(View.VISIBLE);
                AgcMediaHelper.loadThumbnail(imageItem.contentUrl, imageBg);
            } else {
                imageBg.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bgItem.contentUrl)) {
                slateImg.setVisibility(View.VISIBLE);
                AgcMediaHelper.loadThumbnail(bgItem.contentUrl, slateImg);
            } else {
                slateImg.setVisibility(View.GONE);
            }
        }

        // Sizing source order: the rendered frame image, else the photo, else the board
        // background; a page with none of them is not sized here.
        if (frameItem.hasFrame()) {
            //显示加框后的图片
            if (!TextUtils.isEmpty(frameItem.contentUrl)) {
                layoutFrameAndImage(parentView, container, frameItem.contentUrl, textItem, editText, null);
            }

        } else {
            if (!TextUtils.isEmpty(imageItem.contentUrl)) {
                layoutFrameAndImage(parentView, container, imageItem.contentUrl, textItem, editText, null);
            } else if (!TextUtils.isEmpty(bgItem.contentUrl)) {
                layoutFrameAndImage(parentView, container, bgItem.contentUrl, textItem, editText, null);
            }
        }

        // A page video overrides the background with its thumbnail and disables adding.
        if (!TextUtils.isEmpty(videoItem.contentUrl)) {
            imageBg.setVisibility(View.VISIBLE);
            slateImg.setVisibility(View.GONE);
            AgcMediaHelper.loadThumbnail(videoItem.thumbnailUrl, imageBg);
            videoPlay.setVisibility(View.VISIBLE);
            setBackgroundRes(videoPlay, R.drawable.icon_play);
            videoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AgcMediaHelper.playVideo(getActivity(), videoItem.contentUrl, videoItem.isTranscodeDone());
                }
            });

            updateAddButton(false);
        } else {
            videoPlay.setVisibility(View.GONE);
            // Users who support art photos cannot add past the art photo maximum; otherwise adding
            // follows readOnly.
            if (getPages().size() == AppContext.PermissionConfig.homeWorkArtPhotoMaxCount() && AppContext.UserRole.supportsArtPhoto()) {
                updateAddButton(false);
            } else {
                updateAddButton(!readOnly);
            }
        }
    }

    /**
     * Binds a photo page that plays its slice of the work audio. The slice runs from the previous
     * breakpoint, or 0 on the first page, to this page's breakpoint: with [30, 62, 95], page 1
     * plays 30 to 62. Pages beyond the breakpoint list show no audio.
     */
    private void bindAudioItem(View view, String audioUrl, String breakPointStr, int position, SContentPage page) {
        ViewGroup parentView = (ViewGroup) ViewFinder.find(view, R.id.edit_content_item_parent);
        ViewGroup container = (ViewGroup) ViewFinder.find(view, R.id.edit_content_item_container);
        ImageView videoPlay = (ImageView) ViewFinder.find(view, R.id.edit_content_item_video_play);
        ImageView imageBg = (ImageView) ViewFinder.find(view, R.id.edit_content_item_bg);
        ImageView slateImg = (ImageView) ViewFinder.find(view, R.id.edit_content_item_slate);
        ImageView audio = (ImageView) ViewFinder.find(view, R.id.edit_content_audio);
        ProgressBar audioLoading = (ProgressBar) ViewFinder.find(view, R.id.edit_content_audio_loading);
        TextView audioText = (TextView) ViewFinder.find(view, R.id.edit_content_audio_duration);
        TextView editText = (TextView) ViewFinder.find(view, R.id.edit_content_item_edittext);
        PictureFrameView frameView = (PictureFrameView) ViewFinder.find(view, R.id.picture_frame);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContentFontSize());
        videoPlay.setVisibility(View.GONE);
        slateImg.setEnabled(false);
        editText.setVisibility(View.GONE);
        slateImg.setEnabled(false);
        SPageItem textItem = controller.isWritingMode() ? controller.getItemAt(position, eFileType.WritingText) : controller.getItemAt(position, eFileType.PageText);
        editText.setVisibility(TextUtils.isEmpty(textItem.content) ? View.GONE : View.VISIBLE);
        audio.setVisibility(View.GONE);
        audioText.setVisibility(View.GONE);
        int[] breakpoints = IntentExtras.parseBreakpoints(breakPointStr);
        if (breakpoints != null && position < breakpoints.length && !TextUtils.isEmpty(audioUrl)) {
            audio.setVisibility(TextUtils.isEmpty(audioUrl) ? View.GONE : View.VISIBLE);
            audioText.setVisibility(TextUtils.isEmpty(audioUrl) ? View.GONE : View.VISIBLE);
            int start = position != 0 ? breakpoints[position - 1] : 0;
            int end = breakpoints[position];
            if (FileUtils.isLocalFile(audioUrl)) {
                controller.bindAudioRange(audio, audioText, audioUrl, start, end);
                audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.playAudioRange(audio, audioText, audioUrl, start, end, true);
                    }
                });
            } else {
                // Every page shares the same audio URL, so this tag check only drops a download
                // result when the view now holds a different audio.
                audio.setTag(audioUrl);
                audioLoading.setVisibility(View.VISIBLE);
                AgcMediaHelper.loadLocalPath(audioUrl, new ResultCallback2<Boolean, String>() {
                    @Override
                    public void onFinish(Boolean bSuccess, String localPath) {
                        if (bSuccess && audioUrl.equals(audio.getTag())) {
                            audioLoading.setVisibility(View.GONE);
                            audio.setVisibility(TextUtils.isEmpty(audioUrl) ? View.GONE : View.VISIBLE);
                            audioText.setVisibility(TextUtils.isEmpty(audioUrl) ? View.GONE : View.VISIBLE);
                            controller.bindAudioRange(audio, audioText, localPath, start, end);
                            audio.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    controller.playAudioRange(audio, audioText, localPath, start, end, true);
                                }
                            });
                        }
                    }
                });
            }
        }

        SPageItem imageItem = controller.getMainItem(page);
        SPageItem frameItem = controller.getFrameItem(page);
        SPageItem bgItem = controller.getBgItem(page);
        controller.getItem(page, eFileType.PageVideo);
        if (frameItem.hasFrame()) {
            editText.setVisibility(View.GONE);
            slateImg.setVisibility(View.GONE);
            imageBg.setVisibility(View.INVISIBLE);
            frameView.setVisibility(View.VISIBLE);
            frameView.setData(imageItem.contentUrl, bgItem.contentUrl, textItem.content);
            if (!TextUtils.isEmpty(frameItem.imgBgUrl)) {
                frameView.setBgView(frameItem.imgBgUrl);
            } else {
                frameView.setNoBg();
            }

            if (!TextUtils.isEmpty(frameItem.imgBian)) {
                frameView.setShowBian();
                frameView.setBian(frameItem.imgBian, frameItem.imgBianTop, new FinishCallback() {
                    @Override
                    public void onFinish(boolean bSuccess) {
                        if (TextUtils.isEmpty(frameItem.contentUrl)) {
                            frameView.post(new Runnable() {
                                @Override
                                public void run() {
                                    controller.attachFrame(frameView);
                                    layoutFrameAndImage(parentView, container, frameItem.contentUrl, textItem, editText, null);
                                }
                            });
                        }
                    }
                });
            } else {
                frameView.setNoBian();
            }
        } else {
            if (!TextUtils.isEmpty(imageItem.contentUrl)) {
                imageBg.setVisibility(View.VISIBLE);
                AgcMediaHelper.loadThumbnail(imageItem.contentUrl, imageBg);
            } else {
                imageBg.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bgItem.contentUrl)) {
                slateImg.setVisibility(View.VISIBLE);
                AgcMediaHelper.loadThumbnail(bgItem.contentUrl, slateImg);
            } else {
                slateImg.setVisibility(View.GONE);
            }
        }

        // Same sizing order as bindPhotoFrameItem: rendered frame, photo, then board background.
        if (frameItem.hasFrame() && !TextUtils.isEmpty(frameItem.contentUrl)) {
            //显示加框后的图片
            layoutFrameAndImage(parentView, container, frameItem.contentUrl, textItem, editText, null);
        } else if (!TextUtils.isEmpty(imageItem.contentUrl)) {
            layoutFrameAndImage(parentView, container, imageItem.contentUrl, textItem, editText, null);
        } else if (!TextUtils.isEmpty(bgItem.contentUrl)) {
            layoutFrameAndImage(parentView, container, bgItem.contentUrl, textItem, editText, null);
        }

        // On these pages the audio is fixed by the breakpoints, so add-audio hides while text,
        // board and, when permitted, the frame remain.
        addAudioButton.setVisibility(View.GONE);
        addTextButton.setVisibility(View.VISIBLE);
        editBoardButton.setVisibility(View.VISIBLE);
        if (AppContext.PermissionConfig.hasPictureFrame()) {
            pictureFrameButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds an audio page without an image: a fixed background, the audio player, adding off, and
     * text, board and frame hidden. Add-audio is enabled only with audioEditable and hasAudioTime,
     * which bindItemView passes as false for work audio and as "not an audio work" for audio
     * pages.
     */
    private void bindTextItem(View view, String audioUrl, boolean hasAudioTime) {
        ImageView videoPlay = (ImageView) ViewFinder.find(view, R.id.edit_content_item_video_play);
        ImageView imageBg = (ImageView) ViewFinder.find(view, R.id.edit_content_item_bg);
        ImageView slateImg = (ImageView) ViewFinder.find(view, R.id.edit_content_item_slate);
        ImageView audio = (ImageView) ViewFinder.find(view, R.id.edit_content_audio);
        ProgressBar audioLoading = (ProgressBar) ViewFinder.find(view, R.id.edit_content_audio_loading);
        TextView audioText = (TextView) ViewFinder.find(view, R.id.edit_content_audio_duration);

        TextView editText = (TextView) ViewFinder.find(view, R.id.edit_content_item_edittext);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContentFontSize());
        videoPlay.setVisibility(View.GONE);
        slateImg.setEnabled(false);
        editText.setVisibility(View.GONE);

        audio.setVisibility(View.GONE);
        audioText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(audioUrl)) {
            audio.setVisibility(TextUtils.isEmpty(audioUrl) ? View.GONE : View.VISIBLE);
            audioText.setVisibility(TextUtils.isEmpty(audioUrl) ? View.GONE : View.VISIBLE);
            if (FileUtils.isLocalFile(audioUrl)) {
                controller.bindAudio(audio, audioText, audioUrl);
                audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.playAudio(audio, audioText, audioUrl);
                    }
                });
            } else {
                // The URL is stored as the tag so a download that finishes after the view was
                // rebound to other audio is ignored.
                audio.setTag(audioUrl);
                audioLoading.setVisibility(View.VISIBLE);
                AgcMediaHelper.loadLocalPath(audioUrl, new ResultCallback2<Boolean, String>() {
                    @Override
                    public void onFinish(Boolean bSuccess, String localPath) {
                        if (bSuccess && audioUrl.equals(audio.getTag())) {
                            audioLoading.setVisibility(View.GONE);
                            audio.setVisibility(View.VISIBLE);
                            audioText.setVisibility(View.VISIBLE);
                            controller.bindAudio(audio, audioText, localPath);
                            audio.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    controller.playAudio(audio, audioText, localPath);
                                }
                            });
                        }
                    }
                });
            }
        }
        imageBg.setVisibility(View.VISIBLE);
        setBackgroundRes(imageBg, R.drawable.ls_type_frequency_bg);
        slateImg.setVisibility(View.GONE);


        updateAddButton(false);
        setViewEnabled(addAudioButton, audioEditable && hasAudioTime);
        updateAudioButton(!TextUtils.isEmpty(audioUrl));

        addTextButton.setVisibility(View.GONE);
        editBoardButton.setVisibility(View.GONE);
        pictureFrameButton.setVisibility(View.GONE);
    }

    /**
     * Page text is either JSON with a position given as fractions of the container or plain text.
     * The JSONObject constructor acts as the test and throws for plain text, which is then shown
     * as is. perX 0.25 in an 800-wide container gives x = 200.
     */
    private void showPositionText(ViewGroup container, TextView editText, String content) {
        try {
            new JSONObject(content);
            PositionText positionText = new Gson().fromJson(content, PositionText.class);
            float x = (float) (container.getWidth() * positionText.perX);
            float y = (float) (container.getHeight() * positionText.perY);
            editText.setX(x);
            editText.setY(y);
            editText.setScaleX(positionText.scale);
            editText.setScaleY(positionText.scale);
            editText.setText(positionText.text);
            editText.setTextColor(positionText.getColorInt());
            // After the text is measured it is pushed back inside the right and bottom edges: x
            // 700 with width 200 in an 800-wide container moves to 600.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    if (editText.getX() + editText.getWidth() > container.getWidth()) {
                        float realX = container.getWidth() - editText.getWidth();
                        editText.setX(realX);
                    }
                    if (editText.getY() + editText.getHeight() > container.getHeight()) {
                        float realY = container.getHeight() - editText.getHeight();
                        editText.setY(realY);
                    }
                }
            });
        } catch (JSONException e) {
            editText.setText(content);
        }
    }

    /**
     * Returns pixels, matching the COMPLEX_UNIT_PX unit every caller passes to setTextSize.
     */
    private int getContentFontSize() {
        return ViewUtils.getDimension(getActivity(), R.dimen.text_content_normal_font);
    }

    /**
     * Sizes the container to the image's aspect within the parent and then places the text. The
     * board button stays unclickable until this finishes. A remote image is downloaded first and
     * the method runs again with the local path; the callback is reached only after a successful
     * load.
     */
    private void layoutFrameAndImage(ViewGroup parentView, ViewGroup container, String imageUrl, SPageItem textItem, TextView editText, FinishCallback callback) {

        editBoardButton.setClickable(false);
        ViewGroup.LayoutParams containerParams = container.getLayoutParams();
        containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        container.setLayoutParams(containerParams);
        if (!FileUtils.isLocalFile(imageUrl)) {
            AgcMediaHelper.loadLocalPath(imageUrl, new ResultCallback2<Boolean, String>() {
                @Override
                public void onFinish(Boolean bSuccess, String localUrl) {
                    if (bSuccess) {
                        layoutFrameAndImage(parentView, container, localUrl, textItem, editText, callback);
                    }
                }
            });
            return;
        }
        int[] size = ImagePicker.getImageSize(imageUrl);

        final int imageWidth = size[0];
        final int imageHeight = size[1];

        container.post(new Runnable() {
            @Override
            public void run() {
                int parentWidth = parentView.getWidth();
                int parentHeight = parentView.getHeight();
                LSLogUtils.d("重置前的宽===" + parentWidth + "===高" + parentHeight);
                // Until the parent has a size the whole method runs again on the next post;
                // fitFrame derives the container's size from the parent and image sizes, and
                // fitFrameAsync reports once that size has been applied.
                if (parentWidth > 0 && parentHeight > 0) {
                    RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                    AgcMediaHelper.fitFrame(containerParams, parentWidth, parentHeight, imageWidth, imageHeight);
                    container.setLayoutParams(containerParams);
                    LSLogUtils.d("重置后的宽===" + container.getWidth() + "===高" + container.getHeight());
                    AgcMediaHelper.fitFrameAsync(containerParams, container, new FinishCallback() {
                        @Override
                        public void onFinish(boolean bSuccess) {
                            if (!TextUtils.isEmpty(textItem.content)) {
                                showPositionText(container, editText, textItem.content);
                            }
                            editBoardButton.setClickable(true);
                            if (callback != null) {
                                callback.onFinish(true);
                            }
                        }
                    });
                } else {
                    layoutFrameAndImage(parentView, container, imageUrl, textItem, editText, callback);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup container, int viewType) {
        return createPreviewCell(container, viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, DoTaskItem model) {
        bindCell((ContentPreviewCell) holder, position, model);
    }

    /**
     * Every holder created is kept in previewCells, so the list grows with each holder the strip
     * creates.
     */
    public ContentPreviewCell createPreviewCell(ViewGroup container, int viewType) {
        if (previewCells == null)
            previewCells = new ArrayList<>();
        ContentPreviewCell cell = new ContentPreviewCell(container, viewType);
        previewCells.add(cell);
        return cell;
    }

    private List<ContentPreviewCell> previewCells;

    /**
     * Same choice order as bindItemView, except that work-level audio always uses the audio cell
     * and audio-only pages get the empty cell.
     */
    public void bindCell(ContentPreviewCell cell, int position, DoTaskItem model) {
        if (model.page != null && model.page.hasPageVideo()) {
            bindPageCell(cell, position, model.page);
        } else if (model.video != null) {
            bindVideoCell(cell, position);
        } else if (controller.getAudio() != null) {
            bindAudioCell(cell, position);
        } else if (AgcMediaHelper.isAudioOnlyPage(controller.getPage(position)) || controller.isAudioWork()) {
            bindEmptyCell(cell, position);
        } else {
            bindPhotoCell(cell, position);
        }
    }

    /**
     * Hides add-audio when the teacher has supplied audio and updates its icon for the current
     * page.
     */
    public void updateAddVisibility(boolean hasTeacherAudio) {
        addAudioButton.setVisibility(hasTeacherAudio ? View.GONE : View.VISIBLE);
        updateAudioButton(controller.getAudioHint(getCurrentPageIndex()));
    }

    /**
     * The delete button shows only in edit mode; its tap hands the cell's position to the
     * controller through selectPage.
     */
    private void bindVideoCell(ContentPreviewCell cell, int position) {
        SAgcVideo video = controller.getVideo();
        cell.deleteButton.setVisibility(editing ? View.VISIBLE : View.GONE);
        cell.audioIcon.setVisibility(View.GONE);
        if (contentPager.getCurrentItem() == position) {
            h.b(cell.background, R.drawable.bg_yellow_bolder);
        } else {
            h.b(cell.background, R.drawable.bg_yellow_bolder);
        }
        cell.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPage(position);
            }
        });

        cell.pageNumber.setVisibility(View.VISIBLE);
        cell.pageNumber.setText(String.format("%d", position + 1));
        h.a(cell.thumbnail, R.drawable.default_image);
        AgcMediaHelper.loadThumbnail(video.thumbnailUrl, cell.thumbnail);
    }

    /**
     * Uses the first item's thumbnail, matching bindPageItem.
     */
    private void bindPageCell(ContentPreviewCell cell, int position, SContentPage item) {
        SPageItem pageItem = item.items.get(0);
        cell.deleteButton.setVisibility(editing ? View.VISIBLE : View.GONE);
        cell.audioIcon.setVisibility(View.GONE);
        if (contentPager.getCurrentItem() == position) {
            h.b(cell.background, R.drawable.bg_yellow_bolder);
        } else {
            h.b(cell.background, R.drawable.bg_yellow_bolder);
        }
        cell.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPage(position);
            }
        });

        cell.pageNumber.setVisibility(View.VISIBLE);
        cell.pageNumber.setText(String.format("%d", position + 1));
        h.a(cell.thumbnail, R.drawable.default_image);
        AgcMediaHelper.loadThumbnail(pageItem.thumbnailUrl, cell.thumbnail);
    }

    /**
     * After the delete tap, an empty work resets the audio flow (needAudio, audio and text steps
     * back on); if pages remain but none has audio, the audio step is marked done and turned off.
     */
    private void bindPhotoCell(ContentPreviewCell cell, int position) {
        cell.deleteButton.setVisibility(editing ? View.VISIBLE : View.GONE);
        boolean hasAudio = !TextUtils.isEmpty(controller.getItemAt(position, eFileType.PageAudio).contentUrl);
        cell.audioIcon.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
        if (contentPager.getCurrentItem() == position) {
            h.b(cell.background, R.drawable.bg_yellow_bolder);
        } else {
            h.b(cell.background, R.drawable.bg_yellow_bolder);
        }
        cell.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPage(position);
                if (isEmptyContent()) {
                    needAudio = true;
                    setAudioEnabled(true);
                    setAudioDone(true);
                    setTextEnabled(true);
                } else if (!hasAudioPage()) {
                    setAudioDone(true);
                    setAudioEnabled(false);
                }
            }
        });

        cell.pageNumber.setText(String.format("%d", position + 1));
        cell.pageNumber.setVisibility(View.VISIBLE);
        h.a(cell.thumbnail, R.drawable.default_image);
        SContentPage pageItem = controller.getPages().get(position);
        SPageItem mixItem = controller.getItem(pageItem, eFileType.PagePhotoMix);
        SPageItem frameItem = controller.getItem(pageItem, eFileType.PagePhoto);
        SPageItem drawItem = controller.getItem(pageItem, eFileType.PagePhotoDraw);
        SPageItem videoItem = controller.getItem(pageItem, eFileType.PageVideo);
        SPageItem renderingsItem = controller.getItem(pageItem, eFileType.PagePhotoRenderings);
        // Thumbnail order: the renderings item when StringUtil.isUrl rejects its value, then mixed
        // image, photo, drawing, and finally the video's thumbnail.
        if (!StringUtil.isUrl(renderingsItem.contentUrl)) {
            AgcMediaHelper.loadThumbnail(renderingsItem.contentUrl, cell.thumbnail);
        } else if (!TextUtils.isEmpty(mixItem.contentUrl)) {
            AgcMediaHelper.loadThumbnail(mixItem.contentUrl, cell.thumbnail);
        } else if (!TextUtils.isEmpty(frameItem.contentUrl)) {
            AgcMediaHelper.loadThumbnail(frameItem.contentUrl, cell.thumbnail);
        } else if (!TextUtils.isEmpty(drawItem.contentUrl)) {
            AgcMediaHelper.loadThumbnail(drawItem.contentUrl, cell.thumbnail);
        } else if (!TextUtils.isEmpty(videoItem.contentUrl)) {
            AgcMediaHelper.loadThumbnail(videoItem.thumbnailUrl, cell.thumbnail);
        }
    }

    /**
     * Same delete handling as photo cells, plus leaving local_audio mode and clearing the audio
     * when the work becomes empty; with one page left only the text step is re-enabled.
     */
    private void bindAudioCell(ContentPreviewCell cell, int position) {
        cell.deleteButton.setVisibility(editing ? View.VISIBLE : View.GONE);
        boolean hasAudio = !TextUtils.isEmpty(controller.getAudio() == null ? null : controller.getAudio().audioUrl);
        cell.audioIcon.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
        if (contentPager.getCurrentItem() == position) {
            h.b(cell.background, R.drawable.bg_yellow_bolder);
        } else {
            h.b(cell.background, R.drawable.bg_yellow_bolder);
        }
        cell.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPage(position);
                if (isEmptyContent()) {
                    needAudio = true;
                    setAudioEnabled(true);
                    setAudioDone(true);
                    setTextEnabled(true);
                    if (selectMode == SelectMediaDialog.eSelectMediaMode.local_audio) {
                        clearSelectMode();
                        controller.clearAudio();
                    }
                } else if (controller.getPageCount() == 1) {
                    setTextEnabled(true);
                }
            }
        });

        cell.pageNumber.setText(String.format("%d", position + 1));
        cell.pageNumber.setVisibility(View.VISIBLE);
        // The frequency image is the default, so a page with no image of its own still shows it.
        h.a(cell.thumbnail, R.drawable.ls_type_frequency_bg);
        SContentPage item = controller.getPages().get(position);
        SPageItem mixItem = controller.getItem(item, eFileType.PagePhotoMix);
        SPageItem frameItem = controller.getItem(item, eFileType.PagePhoto);
        SPageItem drawItem = controller.getItem(item, eFileType.PagePhotoDraw);
        SPageItem videoItem = controller.getItem(item, eFileType.PageVideo);
        SPageItem renderingsItem = controller.getItem(item, eFileType.PagePhotoRenderings);
        if (!StringUtil.isUrl(renderingsItem.contentUrl)) {
            AgcMediaHelper.loadThumbnail(renderingsItem.contentUrl, cell.thumbnail);
        } else if (!TextUtils.isEmpty(mixItem.contentUrl)) {
            AgcMediaHelper.loadThumbnail(mixItem.contentUrl, cell.thumbnail);
        } else if (!TextUtils.isEmpty(frameItem.contentUrl)) {
            AgcMediaHelper.loadThumbnail(frameItem.contentUrl, cell.thumbnail);
        } else if (!TextUtils.isEmpty(drawItem.contentUrl)) {
            AgcMediaHelper.loadThumbnail(drawItem.contentUrl, cell.thumbnail);
        } else if (!TextUtils.isEmpty(videoItem.contentUrl)) {
            AgcMediaHelper.loadThumbnail(videoItem.thumbnailUrl, cell.thumbnail);
        }
    }

    /**
     * Audio-only pages always show the audio icon and no page number; deleting the last one clears
     * the audio and the select mode, while deleting one when no audio page remains re-enables the
     * audio step as not done.
     */
    private void bindEmptyCell(ContentPreviewCell cell, int position) {
        cell.deleteButton.setVisibility(editing ? View.VISIBLE : View.GONE);
        cell.audioIcon.setVisibility(View.VISIBLE);
        h.a(cell.thumbnail, R.drawable.ls_type_frequency_bg);
        cell.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPage(position);
                if (isEmptyContent()) {
                    needAudio = true;
                    setAudioDone(true);
                    setAudioEnabled(true);
                    clearSelectMode();
                    controller.clearAudio();
                } else if (!hasAudioPage()) {
                    setAudioDone(false);
                    setAudioEnabled(true);
                }
            }
        });

        cell.pageNumber.setVisibility(View.GONE);
    }

    private void selectPage(int position) {
        controller.gotoPage(position);
    }

    /**
     * Releases the controller before the base class is destroyed.
     */
    @Override
    public void onDestroy() {
        if (controller != null)
            controller.release();
        super.onDestroy();
    }

    public SAgcVideo getVideo() {
        return controller != null ? controller.getVideo() : null;
    }

    /**
     * True when the first item of the first page is a PageVideo; each step is null-checked, so
     * empty or partial data returns false.
     */
    public boolean isVideoCourse() {
        return controller != null && controller.getPages() != null && controller.getPages().size() > 0 && controller.getPage(0).items != null
                && controller.getPage(0).items.size() > 0 && controller.getPage(0).items.get(0).fileType == eFileType.PageVideo;
    }

    public SAgcAudio getAudio() {
        return controller != null ? controller.getAudio() : null;
    }

    public List<SContentPage> getPages() {
        return controller.getPages();
    }

    public String getWorkName() {
        return controller.getWorkName();
    }

    public String getWorkTitle() {
        return controller.getTitle();
    }

    public int getWorkType() {
        return controller.getWorkType();
    }

    public int getWorkMode() {
        return controller.getWorkMode();
    }

    public boolean isSaved() {
        return controller.isSaved();
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the row does not shift.
     */
    public void setAddVisibility(boolean show) {
        if (show)
            addAudioButton.setVisibility(View.VISIBLE);
        else
            addAudioButton.setVisibility(View.INVISIBLE);
    }

    /**
     * The first listener flag carries whether the audio step is enabled; nothing happens without a
     * listener.
     */
    public void setAudioEnabled(boolean enabled) {
        if (stateListener != null)
            stateListener.setFirstEnabled(enabled);
    }

    /**
     * The second listener flag carries whether the audio step is done.
     */
    public void setAudioDone(boolean bDone) {
        if (stateListener != null)
            stateListener.setSecondEnabled(bDone);
    }

    /**
     * The third listener flag carries whether the text step is enabled.
     */
    public void setTextEnabled(boolean enabled) {
        if (stateListener != null)
            stateListener.setThirdEnabled(enabled);
    }

    public void setStateListener(PageActionListener listener) {
        stateListener = listener;
    }


    /**
     * Implemented by the host screen; the three flags map to setAudioEnabled, setAudioDone and
     * setTextEnabled in that order.
     */
    public interface PageActionListener {
        void setFirstEnabled(boolean enabled);

        void setSecondEnabled(boolean enabled);

        void setThirdEnabled(boolean enabled);
    }
}
