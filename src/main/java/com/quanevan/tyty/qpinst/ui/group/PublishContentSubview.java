/*
 * Lets a user compose a post from text, an optional title, and a grid of images or a single video,
 * then publish it to one target or to several groups in turn. Picked media is inserted at the
 * front of publishItems, which ends in an "add" placeholder entry while the grid has room. The
 * adapter reads that list directly through onRequesterData and binds each cell back through
 * bindPublishCell. Publishing strips the placeholder, queues local files in an UploadBatch tied to
 * a CallbackBatch, and shows progress in a LoadingDialog. Each finished upload replaces its local
 * path with the returned URL in place, and the community service is called only after every upload
 * callback has reported.
 */
package com.quanevan.tyty.qpinst.ui.group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.ali.oss.eUploadFileType;
import com.quanevan.common.callback.ProgressCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.community.model.PublishContentResponse;
import com.quanevan.service.community.model.eMomentType;
import com.quanevan.service.community.model.eTargetType;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.SAgcVideo;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.FailItem;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.TextLimiter;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.common.ui.common.ActionSheetDialog;
import com.quanevan.tyty.common.ui.doodle.DoodleData;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.MediaPickerHelper;
import com.quanevan.tyty.inst.customView.MedialSelector.CameraActivity;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaPicker;
import com.quanevan.tyty.inst.customView.widget.GridSpacingItemDecoration;
import com.quanevan.tyty.inst.ui.books.dialog.FailListDialog;
import com.quanevan.tyty.inst.ui.group.PublishContentCell;
import com.quanevan.tyty.inst.ui.group.PublishContentDocActivity;
import com.quanevan.tyty.inst.ui.homework.custom.AgcMediaHelper;
import com.quanevan.tyty.inst.ui.homework.custom.CommonGridSelectDialogFragment;
import com.quanevan.tyty.inst.ui.homework.custom.CustomAttachesActivity;
import com.quanevan.tyty.inst.ui.homework.custom.UploadBatch;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class PublishContentSubview extends BaseSubview implements PagedRequester<PublishContentSubview.PublishItem>, DaysBindable {

    /**
     * Marks the trailing add cell. Media items are built with the url/video constructor, so their
     * itemType stays at the int default of 0.
     */
    private final int ItemType_More = -1;
    ColorFiltImageView addButton;
    /**
     * Backing list for the grid, handed to the adapter as is. New media goes to index 0, so the
     * placeholder, when present, is the last entry. Several methods test get(0).video to decide
     * whether the post is a video post. They can rely on this because a video is only offered
     * while the grid holds no images, and once a video leads the list no add cell remains.
     */
    private List<PublishItem> publishItems = new ArrayList<>();
    /**
     * Compared against publishItems.size(), which counts the add cell, and also passed to the
     * image picker as its limit. Example with 9: [8 images, +] plus one more image gives 10
     * entries, removeLastPlaceholder drops the "+", and 9 images remain with no add cell.
     */
    public int maxItemCount = 0;
    LectureAdapter<PublishItem, PublishContentCell> contentAdapter;
    RecyclerView contentList;
    EditText contentEditText;
    EditText titleEditText;
    private AutoLinearLayout titleLayout;
    private AutoRelativeLayout sensitiveWordContainer;
    TextView inputCountText;

    /**
     * Used only by the single-target publishContent. Group publishing sends each group's own id
     * instead.
     */
    private String targetId;
    private eTargetType targetType;
    /**
     * Chooses the input hint, whether the title row shows, whether video options are offered,
     * whether a title is required, and whether sensitive words are checked.
     */
    private eMomentType momentType;
    private TextLimiter inputLimiter;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object object) {
        bindPublishCell((PublishContentCell) holder, position, (PublishItem) object);
    }

    /**
     * Only stores the target. Views are looked up later, in onInitView.
     */
    public PublishContentSubview(BaseActivity activity, String targetId, eTargetType targetType, eMomentType momentType) {
        super(activity, R.layout.publish_content_subview_port);
        this.targetId = targetId;
        this.targetType = targetType;
        this.momentType = momentType;
    }

    @Override
    protected void onInitView() {
        videoFetcher = new ActionSheetDialog();
        contentList = (RecyclerView) findView(R.id.publish_h_list);
        contentEditText = (EditText) findView(R.id.publish_et);
        titleEditText = (EditText) findView(R.id.publish_title_et);
        titleLayout = (AutoLinearLayout) findView(R.id.publish_title_layout);
        sensitiveWordContainer = (AutoRelativeLayout) findView(R.id.publish_sensitive_word_container);

        // Any type other than the two moment types, such as the notice types, gets the title row
        // and the notification hint.
        if (momentType == eMomentType.class_moment) {
            contentEditText.setHint(h.c(R.string.description_input_class_moment_placeholder));
        } else if (momentType == eMomentType.inst_moment) {
            contentEditText.setHint(h.c(R.string.description_input_school_moment_placeholder));
        } else {
            setVisible(titleLayout, true);
            contentEditText.setHint(h.c(R.string.description_input_notification_placeholder));
        }
        // Tapping the sensitive-word notice opens the document screen.
        sensitiveWordContainer.setOnClickListener(view -> openDocument(view));

        inputLimiter = TextLimiter.attach(contentEditText);
        inputCountText = (TextView) findView(R.id.publish_input_count);

        addButton = (ColorFiltImageView) findView(R.id.publish_content_add);
        // Runs before the adapter exists, so the first reload below already shows the add cell.
        ensurePlaceholder();

        contentAdapter = new LectureAdapter<>(getActivity(), contentList, new GridSpacingItemDecoration(4, com.zhy.autolayout.c.b_2.a(5), false), 2, 4);
        // This object is passed as both the data requester (onRequesterData) and the binder
        // (bindViewHolder).
        contentAdapter.setup(this, this, -1);
        contentAdapter.reload();

        // Caps the body at 2000 characters and keeps the counter in step with each change.
        inputLimiter.setLimit(2000, (maxCount, currentCount) -> updateInputCount(maxCount, currentCount));
    }

    private void openDocument(View view) {
        PublishContentDocActivity.launch(activity);
    }

    private void updateInputCount(int maxCount, int currentCount) {
        // Example: 12 characters typed against a limit of 2000 displays "12/2000".
        inputCountText.setText(String.format("%d/%d", currentCount, maxCount));
    }

    private void showAddOptions() {
        // Subtracts one for the add cell, which is last whenever this dialog opens from it.
        // Example: [A, +] gives imgCount 1.
        int imgCount = publishItems.size() - 1;
        // Video can only be added to an empty non-notice post. With imgCount 1, only the camera
        // and gallery choices appear.
        boolean canAddVideo = momentType != eMomentType.class_notice && momentType != eMomentType.inst_notice && imgCount == 0;

        List<CommonGridSelectDialogFragment.GridItem> itemList = new ArrayList<>();
        if (canAddVideo) {
            itemList.add(new CommonGridSelectDialogFragment.GridItem(5, R.drawable.ls_icon_choose_takephoto_portrait, h.c(R.string.description_p_she)));
            itemList.add(new CommonGridSelectDialogFragment.GridItem(6, R.drawable.ls_icon_choose_msvideo_portrait, h.c(R.string.button_s_pin)));
        }

        itemList.add(new CommonGridSelectDialogFragment.GridItem(1, R.drawable.ls_icon_choose_takephoto_portrait, h.c(R.string.button_p_zhao)));
        itemList.add(new CommonGridSelectDialogFragment.GridItem(0, R.drawable.ls_icon_choose_picture_portrait, h.c(R.string.button_t_pian)));

        // A fragment already registered under this tag is reused as is, and it is shown only when
        // not already added, so repeated taps do not stack dialogs.
        CommonGridSelectDialogFragment dialogFragment = (CommonGridSelectDialogFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag(CommonGridSelectDialogFragment.class.getName());
        if (dialogFragment == null) {
            dialogFragment = new CommonGridSelectDialogFragment(itemList, true);
            dialogFragment.setOnItemSelectedListener(selectedId -> onAddOptionSelected(selectedId));
        }
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(getActivity().getSupportFragmentManager(), CommonGridSelectDialogFragment.class.getName());
        }
    }

    /**
     * The ids match the GridItem ids built in showAddOptions. Every branch ends in a callback that
     * feeds one of the add methods below.
     */
    private void onAddOptionSelected(int selectedId) {
        int imgCount = publishItems.size() - 1;
        switch (selectedId) {
            case 0:
                // 图片选择
                MediaPickerHelper.pickMultipleMedia(getActivity(), maxItemCount, imgCount, 5, String.format(h.c(R.string.mesage_tst_selected_img_limit_size_enq_s), 5), paths -> addImages(paths));
                break;
            case 1:
                // 照相
                MediaPickerHelper.pickImageWithSizeLimit(getActivity(), 5, path -> addImagePath(path));
                break;
            case 2:
                // 涂鸦
                MediaPickerHelper.pickDoodleImage(getActivity(), (resultCode, item) -> onDoodleAdded(resultCode, item));
                break;
            case 5:
                // 拍摄
                CameraActivity.startRecord(getActivity(), CameraActivity.getRecordMode(), CameraActivity.getMediaOption(), path -> pickVideo(path));
                break;
            case 6:
                // 视频
                MediaPicker.builder().configure(CameraActivity.getMediaOption()).pickVideo(getActivity(), path -> pickCover(path));
                break;
        }
    }

    private void addImagePath(String path) {
        addItem(path, null);
    }

    /**
     * Each path is inserted at index 0, so a multi-selection appears in reverse order. Example:
     * [A, +] plus [p1, p2, p3] becomes [p3, p2, p1, A, +]. The list is trimmed once for the whole
     * batch, so at most one trailing entry is removed.
     */
    private void addImages(List paths) {
        if (paths != null && paths.size() > 0) {
            for (String path : (List<String>) paths) {
                publishItems.add(0, new PublishItem(path, null));
            }
            removeLastPlaceholder();
            refreshAdapter();
        }
    }

    /**
     * Created in onInitView and released in onDestroy. It builds thumbnails for recorded and
     * picked videos.
     */
    private ActionSheetDialog videoFetcher;

    private void pickVideo(String path) {
        // Thumbnail creation reports back asynchronously, and the video is added only from that
        // callback.
        videoFetcher.createThumbnail(path, (b, val) -> onVideoPicked(path, b, val));
    }

    private void onVideoPicked(String path, Boolean b, String val) {
        // A video is added only when the thumbnail succeeded; val is then passed as the second
        // SAgcVideo argument. On failure nothing is added.
        if (b) {
            addItem(null, new SAgcVideo(path, val));
        }
    }

    private void pickCover(String path) {
        // Picked videos take the same thumbnail route as recorded ones.
        videoFetcher.createThumbnail(path, (b, val) -> onCoverPicked(path, b, val));
    }

    private void onCoverPicked(String path, Boolean b, String val) {
        if (b) {
            addItem(null, new SAgcVideo(path, val));
        }
    }

    private void onDoodleAdded(int resultCode, DoodleData doodle) {
        // A null doodle means nothing was drawn, and the result code is not consulted.
        if (doodle != null) {
            addItem(doodle.imagePath, null);
        }
    }

    /**
     * Trace with maxItemCount 9 and [A, +]: the placeholder already exists, the new item goes to
     * the front giving [N, A, +], 3 is not over 9, and the adapter reloads.
     */
    private void addItem(String url, SAgcVideo video) {
        ensurePlaceholder();

        PublishItem item = new PublishItem(url, video);
        publishItems.add(0, item);

        removeLastPlaceholder();
        refreshAdapter();
    }

    private void ensurePlaceholder() {
        // An empty list always gets an add cell, which is also what shows when the screen first
        // opens.
        if (this.publishItems.isEmpty()) {
            this.publishItems.add(new PublishItem(ItemType_More));
        } else {
            boolean hasVideo = publishItems.get(0).video != null;
            // No add cell follows a leading video, and none is added once the list already holds
            // maxItemCount entries.
            boolean isEmptyPlaceholderExist = !hasVideo && publishItems.size() < maxItemCount;
            if (isEmptyPlaceholderExist) {
                // 如果没有达到最大的item数量,则插入一个占位的图片item
                PublishItem lastItem = publishItems.get(publishItems.size() - 1);
                // The last-entry check makes repeated calls harmless, because they never append a
                // second placeholder.
                if (lastItem.itemType != ItemType_More) {
                    publishItems.add(new PublishItem(ItemType_More));
                }
            }
        }
    }

    /**
     * Removes the last entry whatever it is. It expects a non-empty list, since get(0) is read
     * first. Callers invoke it right after inserting, so the entry removed is the trailing
     * placeholder.
     */
    private void removeLastPlaceholder() {
        // 如果已经达到最大item数量
        if (publishItems.get(0).video != null || publishItems.size() > maxItemCount) {
            // 去掉最后一个item作为占位
            publishItems.remove(publishItems.size() - 1);
        }
    }

    /**
     * Every list change ends here so the adapter re-reads publishItems through onRequesterData.
     */
    private void refreshAdapter() {
        contentAdapter.reload();
        contentAdapter.reload();
    }

    @Override
    public void onRequesterData(int index, int pageCount, ArrayReceiver<PublishItem> receiver) {
        receiver.receiveArray(publishItems, null);
    }

    public void bindPublishCell(PublishContentCell holder, int position, PublishItem object) {
        // Click listeners are reattached on every bind because holders are recycled between the
        // add cell and media cells.
        if (object.itemType == ItemType_More) {
            // 添加图标的cell：没有删除按钮，只显示添加图标
            holder.deleteButton.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.GONE);
            holder.addView.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(view -> onAddClick(view));

        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.contentImage.setVisibility(View.VISIBLE);
            holder.addView.setVisibility(View.GONE);
            h.a(holder.contentImage, R.drawable.ls_book_default_portrait);
            // Video cells show the thumbnail, and image cells show their url, which is a local
            // path before upload and a remote URL after it.
            String imgUrl = object.video != null ? object.video.thumbnailUrl : object.url;
            AppContext.imageLoader.display(imgUrl, holder.contentImage, true, false);
            holder.videoFlag.setVisibility(object.video != null ? View.VISIBLE : View.GONE);

            // The position captured at bind time is used as a list index. This holds because each
            // removal triggers a reload that rebinds every cell.
            holder.deleteButton.setOnClickListener(view -> onRemoveItem(position, view));
            holder.contentImage.setOnClickListener(view -> onItemClick(object, position, view));
        }
    }

    private void onAddClick(View view) {
        showAddOptions();
    }

    private void onRemoveItem(int position, View view) {
        // Example: removing one image from a full grid of 9 leaves 8, and ensurePlaceholder then
        // appends the "+". Removing the only video empties the list, which then gets a fresh
        // placeholder.
        publishItems.remove(position);
        ensurePlaceholder();
        refreshAdapter();
    }

    private void onItemClick(PublishItem item, int position, View view) {
        // Videos play directly, and images open the attachment viewer at the tapped position.
        if (item.video != null) {
            AgcMediaHelper.playVideo(getActivity(), item.video.getUrl(), true);
        } else {
            openAttachments(getActivity(), position);
        }
    }

    public void openAttachments(BaseActivity activity, int position) {
        CustomAttachesActivity.AttachList attachList = new CustomAttachesActivity.AttachList();
        List<PublishItem> items = this.publishItems;
        if (items != null) {
            for (PublishItem item : items) {
                // The placeholder is skipped. Since it is always last, the grid positions of real
                // items still index correctly into attachList.
                if (item.itemType == ItemType_More) {
                    continue;
                }
                CustomAttachesActivity.Attach attach = new CustomAttachesActivity.Attach();
                attach.path = item.url;
                attach.thumbnailPath = item.video != null ? item.video.thumbnailUrl : null;
                // The file type is derived from whether the entry carries a video.
                attach.fileType = item.video != null ? eFileType.PageVideo : eFileType.PagePhoto;
                attachList.add(attach);
            }
        }
        CustomAttachesActivity.start(activity, position, true, attachList, (resultCode, data) -> onAttachesResult(resultCode, data));
    }

    public PublishContentCell createViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed through unchanged.
        return new PublishContentCell(parent, viewType);
    }

    public boolean hasSensitiveWords() {
        final String content = contentEditText.getText().toString();
        final String title = titleEditText.getText().toString();

        boolean hasSensitive = false;
        String notice = h.c(R.string.description_notice_content_sensitive_words);
        String[] words = notice.split(",");
        // Words are checked only for class notices when class push is enabled, or for institution
        // notices when school push is enabled. Every other case returns false.
        if ((AppContext.UserRole.institution.instExtendConfig.classPush && momentType == eMomentType.class_notice)
                || (AppContext.UserRole.institution.instExtendConfig.schoolPush && momentType == eMomentType.inst_notice)) {
            if (!TextUtils.isEmpty(title)) {
                // A match is a plain case-sensitive substring test against each comma-separated
                // word from the string resource. Example: a title containing any listed word sets
                // the flag.
                for (String word : words) {
                    if (title.contains(word)) {
                        hasSensitive = true;
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(content)) {
                for (String word : words) {
                    if (content.contains(word)) {
                        hasSensitive = true;
                        break;
                    }
                }
            }
        }
        return hasSensitive;
    }

    public void showSensitiveWarning() {
        // The dialog has only a confirm button, which just closes it, so the user goes back to
        // editing.
        TipDialog messageDialog = new TipDialog(getActivity());
        messageDialog.setMessage(h.c(R.string.description_notice_content_warning_tip));
        messageDialog.setConfirmText(h.c(R.string.button_wzdl_le));
        messageDialog.setMessageGravity(Gravity.LEFT);
        messageDialog.setOnConfirmListener((MessageDialog.DialogClickListener) view -> dismissWarning(messageDialog, view));
        messageDialog.setCancelButtonVisible(false);
        messageDialog.show();
    }

    private static void dismissWarning(TipDialog messageDialog, View view) {
        messageDialog.dismiss();
    }

    /**
     * Created fresh on each publish. Every queued upload takes a callback from it through
     * newCallback, and setOnAllFinished receives the combined success flag.
     */
    CallbackBatch uploadTask;
    /**
     * Replaced on each publish that has media. uploadAttachments and uploadFile feed per-file
     * progress into it.
     */
    LoadingDialog loadingDialog;

    /**
     * True while an upload started by submit or publishToGroups still shows its progress.
     */
    public boolean isPublishing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void submit() {
        // 向服务器请求提交内容
        final String content = contentEditText.getText().toString();
        final String title = titleEditText.getText().toString();
        // A match stops the publish and leaves the list and inputs untouched.
        if (hasSensitiveWords()) {
            showSensitiveWarning();
        } else {
            // 去掉最后一个占位item
            if (publishItems.size() > 0 && publishItems.get(publishItems.size() - 1).itemType == ItemType_More) {
                // The add cell must go before uploading: uploadImages walks every entry and
                // publishAfterUpload reads them as media. It is put back on the validation error
                // paths below, but not after a failed upload.
                publishItems.remove(publishItems.size() - 1);
            }

            // Notice types need a title. The add cell is put back so the grid looks as it did
            // before the attempt.
            if ((momentType == eMomentType.class_notice || momentType == eMomentType.inst_notice) && TextUtils.isEmpty(title)) {
                ToastUtils.show(getActivity(), R.string.message_tst_add_title_first);
                ensurePlaceholder();
                refreshAdapter();
            } else if (publishItems.size() == 0) {
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(getActivity(), R.string.message_tst_add_contents_first);
                    ensurePlaceholder();
                    refreshAdapter();
                } else {
                    // 没有多媒体资料，直接上传文字内容
                    publishContent(content, title, null, null, null);
                }
            } else {
                // 添加资料+文本百分比loading对话框
                loadingDialog = new LoadingDialog(getActivity());
                loadingDialog.setMessages(h.c(R.string.description_scz_shang), "");
                loadingDialog.showLoading();

                UploadBatch uploadBatch = new UploadBatch();
                uploadTask = new CallbackBatch("publishContentVideo");

                // A lone video uploads its file and cover. Otherwise every entry goes through
                // uploadImages, which skips entries that are not local files.
                if (publishItems.size() == 1 && publishItems.get(0).video != null) {
                    uploadVideo(publishItems.get(0).video, uploadBatch);
                } else {
                    uploadImages(uploadBatch);
                }
                // The batch only collects items, and uploads actually start here.
                uploadAttachments(uploadBatch);

                uploadTask.setOnAllFinished(isSuccess -> {
                    publishAfterUpload(content, title, isSuccess);
                });
            }
        }
    }

    /**
     * On failure only the dialog closes, and the screen stays open with the placeholder-less list.
     */
    private void publishAfterUpload(String content, String title, boolean isSuccess) {
        loadingDialog.dismissLoading();
        LSLogUtils.dAli("上传结果回调成功, ShowPercentProgress Dismiss");
        if (isSuccess) {
            String videoUrl = null;
            String coverUrl = null;
            List<String> urlList = new ArrayList<>();
            // Uploads have already replaced local paths in place. Example: images [u1, u2] become
            // urlList [u1, u2] with u1 as the cover, while a video supplies its own URL and
            // thumbnail.
            if (publishItems.get(0).video != null) {
                videoUrl = publishItems.get(0).video.getUrl();
                coverUrl = publishItems.get(0).video.thumbnailUrl;
            } else {
                for (PublishItem item : publishItems) { urlList.add(item.url); }
                if (urlList.size() > 0) { coverUrl = urlList.get(0); }
            }
            publishContent(content, title, videoUrl, coverUrl, urlList);
        }
    }

    // 发布到多个群组
    public void publishToGroups(ArrayList<SGroupInfo> groupList) {
        final String fullContent = contentEditText.getText().toString();
        String content = fullContent;
        if (content.length() > 700) {
            content = content.substring(0, 700);
        }
        final String title = titleEditText.getText().toString();
        // 去掉最后一个占位item
        if (publishItems.size() > 0 && publishItems.get(publishItems.size() - 1).itemType == ItemType_More) {
            publishItems.remove(publishItems.size() - 1);
        }

        if ((momentType == eMomentType.class_notice || momentType == eMomentType.inst_notice) && TextUtils.isEmpty(title)) {
            ToastUtils.show(getActivity(), R.string.message_tst_add_title_first);
            ensurePlaceholder();
            refreshAdapter();
        } else if (publishItems.isEmpty()) {
            //没有多媒体资料，直接上传文字内容
            sendToGroups(content, fullContent, title, null, null, null, groupList);
        } else {
            // 添加资料+文本百分比loading对话框
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setMessages(h.c(R.string.description_scz_shang), "");
            loadingDialog.showLoading();

            UploadBatch uploadBatch = new UploadBatch();
            uploadTask = new CallbackBatch("publishContentVideo");

            if (publishItems.size() == 1 && publishItems.get(0).video != null) {
                uploadVideo(publishItems.get(0).video, uploadBatch);
            } else {
                uploadImages(uploadBatch);
            }
            uploadAttachments(uploadBatch);

            // content is reassigned above, so the lambda needs an effectively final copy.
            final String finalContent = content;
            uploadTask.setOnAllFinished(isSuccess -> {
                publishGroupsAfterUpload(finalContent, fullContent, title, groupList, isSuccess);
            });
        }
    }

    /**
     * Mirrors publishAfterUpload, but hands the resolved URLs to the group fan-out.
     */
    private void publishGroupsAfterUpload(String content, String fullContent, String title, ArrayList groupList, boolean isSuccess) {
        loadingDialog.dismissLoading();
        LSLogUtils.dAli("上传结果回调成功, ShowPercentProgress Dismiss");
        if (isSuccess) {
            String videoUrl = null;
            String coverUrl = null;
            List<String> urlList = new ArrayList<>();
            if (publishItems.get(0).video != null) {
                videoUrl = publishItems.get(0).video.getUrl();
                coverUrl = publishItems.get(0).video.thumbnailUrl;
            } else {
                for (PublishItem item : publishItems) { urlList.add(item.url); }
                if (urlList.size() > 0) { coverUrl = urlList.get(0); }
            }
            sendToGroups(content, fullContent, title, videoUrl, coverUrl, urlList, groupList);
        }
    }

    // 依次向多个群组发布内容
    private void sendToGroups(String content, String fullContent, String title, String videoUrl, String coverUrl, List<String> urlList, ArrayList<SGroupInfo> groupList) {
        // The failure list and iterator are shared across all callbacks. An empty group list
        // completes at once with no failures, which shows the success toast and closes the screen.
        ArrayList<FailItem> failItems = new ArrayList<>();
        sendNextGroup(content, fullContent, title, videoUrl, coverUrl, urlList, groupList.iterator(), failItems, failItemList -> onSendFinished(failItemList));
    }

    // 处理发送对象元素，如果没有遍历完成，则继续发送下一个，否则进行发送失败项的处理
    private void sendNextGroup(String content, String fullContent, String title, String videoUrl, String coverUrl, List<String> urlList, Iterator<SGroupInfo> iterator, ArrayList<FailItem> failItems, ResultCallback<List<FailItem>> callback) {
        // Requests run one at a time. Each response advances the same iterator through onGroupSent
        // until it is exhausted.
        if (iterator.hasNext()) {
            // 遍历往该群组发送
            SGroupInfo groupInfo = iterator.next();
            ServiceApi.communityService.publishContent(groupInfo.id, targetType, momentType, content, fullContent, title, urlList, videoUrl, coverUrl, true
                    , (data, e) -> {onGroupSent(failItems, groupInfo, content, fullContent, title, videoUrl, coverUrl, urlList, iterator, callback, data, e);});
        } else {
            // 已遍历完成
            callback.onFinish(failItems);
        }
    }

    private void onGroupSent(ArrayList failItems, SGroupInfo groupInfo, String content, String fullContent, String title, String videoUrl, String coverUrl, List urlList, Iterator iterator, ResultCallback callback, PublishContentResponse data, Exception e) {
        // A failure records the group title and the server message, or null when there is no
        // response. Sending then continues either way. Example: with 3 groups where the second
        // fails, the third is still sent and one failure is reported.
        if (!ResponseChecker.isSuccess(getActivity(), data, e)) {
            // 发送失败
            failItems.add(new FailItem(groupInfo.title, data != null ? data.message : null));
        }
        // 继续发送下一个
        sendNextGroup(content, fullContent, title, videoUrl, coverUrl, urlList, iterator, failItems, callback);
    }

    private void onSendFinished(List<FailItem> failItems) {
        // The screen closes only when every group succeeded. Otherwise it stays open behind the
        // failure dialog.
        if (failItems == null || failItems.size() == 0) {
            showToast(h.c(R.string.message_tst_published_successfully));
            getActivity().finish();
        } else {
            showFailures(failItems);
        }
    }

    private void showFailures(List<FailItem> failItems) {
        // The dialog title is formatted with the number of failed groups.
        new FailListDialog(getActivity(), failItems, String.format(h.c(R.string.title_fail_send_class_notice), failItems.size()),
                (holder, index, item) -> bindFailItem(holder, index, item)).show();
    }

    private static void bindFailItem(ViewHolderBase holder, int index, FailItem item) {
        ((TextView) holder.itemView.findViewById(R.id.text_name)).setText(item.mName);
        ((TextView) holder.itemView.findViewById(R.id.text_reson)).setVisibility(View.GONE);
    }

    private void publishContent(String content, String title, String videoUrl, final String coverUrl, List<String> urlList) {
        // Example: a 1000-character body sends its first 700 characters as the short form and the
        // full text alongside.
        String shortContent = content.length() > 700 ? content.substring(0, 700) : content;
        ServiceApi.communityService.publishContent(targetId, targetType, momentType, shortContent, content, title, urlList, videoUrl, coverUrl, true, (data, e) -> onPublished(data, e));
    }

    private void onPublished(PublishContentResponse data, Exception e) {
        // The activity closes only when the check passes.
        if (ResponseChecker.checkAndToast(getActivity(), data, e, h.c(R.string.message_tst_release), true, true)) {
            getActivity().finish();
        }
    }

    private void uploadAttachments(UploadBatch uploadBatch) {
        // Every file is registered at 0 of its full size before any upload starts, so the overall
        // progress already accounts for all files from the first report.
        for (UploadBatch.UploadItem item : uploadBatch.getItems()) {
            loadingDialog.getProgress().onProgress(item.path, 0, FileUtils.getFileSize(new File(item.path)));
        }
        for (UploadBatch.UploadItem item : uploadBatch.getItems()) {
            // Each upload reports through the batch callback registered for its path.
            uploadFile(item.type, item.path, uploadBatch.getCallback(item.path));
        }
    }

    private void uploadFile(eUploadFileType fileType, String filePath, DownloadCallback<String> callback) {
        if (filePath != null && new File(filePath).exists()) {
            doUpload(fileType, filePath, (ossKey, current, total) -> loadingDialog.getProgress().onProgress(filePath, current, total), callback);
        } else {
            // A missing file reports failure right away so the CallbackBatch can still finish.
            callback.onFinish(false, "");
        }
    }

    private void doUpload(eUploadFileType imgType, String localPath, ProgressCallback progressCallback, DownloadCallback<String> callback) {
        // Uploads go to the OSS service under the fixed "dynamic" category, with progress and
        // completion routed back separately.
        ServiceApi.ossService.uploadFile(imgType, "dynamic", localPath, progressCallback, callback);
    }

    private void uploadImages(UploadBatch uploadBatch) {
        for (final PublishItem item : publishItems) {
            // Only local files are queued. Entries already holding remote URLs are sent as they
            // are.
            if (FileUtils.isLocalFile(item.url)) {
                uploadBatch.add(eUploadFileType.image, item.url, uploadTask.newCallback("uploadImgs"),
                        (success, url) -> setUploadedUrl(item, success, url));
            }
        }
    }

    /**
     * Only a successful upload replaces the local path. A failed one keeps the path, but
     * publishing is then skipped anyway.
     */
    private static void setUploadedUrl(PublishItem item, boolean success, String url) {
        if (success) {
            item.url = url;
        }
    }

    private void uploadVideo(SAgcVideo video, UploadBatch batch) {
        if (video == null) {
            return;
        }
        // Before upload, srcOssUrl and thumbnailUrl hold local paths. The video and its cover are
        // queued as separate uploads with separate callbacks.
        String videoFilePath = video.srcOssUrl;
        String coverImagePath = video.thumbnailUrl;
        if (FileUtils.isLocalFile(videoFilePath)) {
            batch.add(eUploadFileType.video, videoFilePath, uploadTask.newCallback("VIDEO_UPLOAD"),
                    (success, url) -> setVideoUrl(video, success, url));
        }
        if (FileUtils.isLocalFile(coverImagePath)) {
            batch.add(eUploadFileType.image, coverImagePath, uploadTask.newCallback("IMAGE_UPLOAD"),
                    (success, url) -> setThumbnailUrl(video, success, url));
        }
    }

    /**
     * Overwrites the local path with the uploaded URL that publishAfterUpload later reads.
     */
    private static void setVideoUrl(SAgcVideo video, boolean success, String url) {
        if (success) {
            video.srcOssUrl = url;
        }
    }

    private static void setThumbnailUrl(SAgcVideo video, boolean success, String url) {
        if (success) {
            video.thumbnailUrl = url;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the thumbnail helper and drops view references before the base teardown.
        if (this.videoFetcher != null) {
            this.videoFetcher.release();
            this.videoFetcher = null;
        }

        if(contentAdapter != null) {
            contentAdapter = null;
        }

        if (contentList != null) {
            contentList = null;
        }

        super.onDestroy();
    }

    /**
     * Returns true when input is invalid, after showing a toast, and false when it may proceed.
     * The title is required here whatever the moment type.
     */
    public boolean validateInput() {
        String title = titleEditText.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(getActivity(), R.string.message_tst_add_title_first);
            return true;
        }
        // Media counts as absent when the list is empty or begins with the add cell. Example: [+]
        // with an empty body fails.
        if ((publishItems.isEmpty() || publishItems.get(0).itemType == ItemType_More) && TextUtils.isEmpty(contentEditText.getText().toString())) {
            ToastUtils.show(getActivity(), R.string.message_tst_add_contents_first);
            return true;
        }

        return false;
    }

    // 附件页面返回后无需处理
    private static void onAttachesResult(int resultCode, Intent data) {}

    /**
     * Holds either one media entry (an image url or a video) or the add placeholder, whose
     * itemType is ItemType_More.
     */
    public static class PublishItem {
        public String url; // 图片的url
        public SAgcVideo video; // 视频对象
        public int itemType;

        public PublishItem(String url, SAgcVideo video) {
            this.url = url;
            this.video = video;
        }

        public PublishItem(int itemType) {
            this.itemType = itemType;
        }
    }
}
