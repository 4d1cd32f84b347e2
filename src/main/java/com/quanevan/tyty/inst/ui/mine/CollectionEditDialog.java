/*
 * A dialog that creates a new collection, or edits an existing one, from a name and an optional
 * cover image. An empty collectionId means create; otherwise the collection is modified.
 * categoryType chooses the wording of the hint, the title and the empty-name toast (music,
 * courseware or generic). Choosing a cover first asks for storage permissions, then opens
 * MediaPicker and previews the picked image. On submit, a picked image is uploaded first under a
 * loading dialog. When the upload batch finishes, create or modify is called with the uploaded
 * URL. The result callback receives the name and cover URL only on success, and the dialog closes
 * in either case.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.CallbackBatch;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.Utils.permission.PermissionRationale;
import com.quanevan.common.ali.oss.eUploadFileType;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.common.progress.ProgressListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.AgcResponse;
import com.quanevan.service.social.model.eCategoryType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.customView.TextLimiter;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaPicker;
import com.quanevan.tyty.inst.ui.homework.custom.UploadBatch;

import java.io.File;
import java.util.List;

public class CollectionEditDialog extends CommonDialog {

    private eCategoryType categoryType; // 集合类型 eg:courseware_inst_all、music_inst_all
    private boolean needCheck = true; // 是否需要审核

    private String collectionId;
    private String collectionName; // 课程编辑的话，传入课程名，然后回显
    /**
     * Cover URL passed in by the caller. It is only used to show a preview and is never sent back
     * to the service.
     */
    private String coverPath;
    /**
     * Holds the local path of the image chosen in openMediaSelector. A non-empty value makes
     * submit upload it before saving.
     */
    private String videoPath;

    private EditText nameEdit;
    private ImageView coverAddView;
    private ImageView coverView;
    /**
     * Set only by a successful upload. If no upload has succeeded it stays null, and null is what
     * submit passes as the cover.
     */
    private String coverUrl;

    /**
     * Optional. It receives (name, coverUrl) after a successful create or modify.
     */
    private ResultCallback2<String, String> resultCallback;
    LoadingDialog loadingDialog;

    /**
     * Created anew on each submit that uploads. Its all-finished callback triggers the save.
     */
    CallbackBatch uploadTask;

    /**
     * Without a category, categoryType stays null (generic texts) and needCheck keeps its default
     * of true.
     */
    public CollectionEditDialog(BaseActivity context, String collectionId, String collectionName, String coverImgUrl) {
        super(context);
        this.collectionName = collectionName;
        this.coverPath = coverImgUrl;
        this.collectionId = collectionId;
    }

    public CollectionEditDialog(BaseActivity context, String collectionId, String collectionName, String coverImgUrl, eCategoryType categoryType, boolean needCheck) {
        super(context);
        this.collectionName = collectionName;
        this.coverPath = coverImgUrl;
        this.collectionId = collectionId;
        this.categoryType = categoryType;
        this.needCheck = needCheck;
    }

    /**
     * Convenience entry point: builds the dialog, attaches the callback, then shows it, which runs
     * onCreate.
     */
    public static void open(BaseActivity context, String collectionId, String collectionName, String coverImgUrl, ResultCallback2<String, String> resultCallback) {
        CollectionEditDialog dialog = new CollectionEditDialog(context, collectionId, collectionName, coverImgUrl);
        dialog.setResultCallback(resultCallback);
        dialog.show();
    }

    public static void open(BaseActivity context, String collectionId, String collectionName, String coverImgUrl, ResultCallback2<String, String> resultCallback,
                            eCategoryType categoryType, boolean needCheck) {
        CollectionEditDialog dialog = new CollectionEditDialog(context, collectionId, collectionName, coverImgUrl, categoryType, needCheck);
        dialog.setResultCallback(resultCallback);
        dialog.show();
    }

    public void setResultCallback(ResultCallback2<String, String> resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * setFullScreen is called before super.onCreate. The layout is inflated before initTitle and
     * initViews, which look up its views.
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        setFullScreen(true);
        super.onCreate(paramBundle);

        ViewUtils.setupDialog(this);

        // inflate
        inflateContent(VersionSelector.chooseIntWhenL(R.layout.dialog_create_coursewarecollect, R.layout.dialog_create_coursewarecollect_port));

        setCloseVisible(false);

        // title
        initTitle();

        // views
        initViews();
    }

    private void initViews() {
        coverAddView = (ImageView) findView(R.id.cover_iv_add);
        coverView = (ImageView) findView(R.id.cover_iv);
        nameEdit = (EditText) findView(R.id.name_et);

        setHintText(nameEdit);
        // Limits the name to 12 characters and shows the over-limit message when that is exceeded.
        // This 12 matches the max in setHintText, so the two must change together.
        TextLimiter.of(nameEdit)
                .setOverLimitMessage(solid.ren.skinlibrary.b.h.c(R.string.descrip_zscgxz))
                .setMaxLength(12, new TextLimiter.LengthListener() {
                    @Override
                    public void onLengthChanged(int maxLength, int length) {

                    }
                });

        if (!TextUtils.isEmpty(collectionName)) {
            nameEdit.setText(collectionName);
        }
        // Puts the cursor at the end of any prefilled name. For an empty field this is position 0.
        nameEdit.setSelection(nameEdit.getText().toString().length());

        // Only previews the existing cover. coverUrl is not filled from it.
        if (!TextUtils.isEmpty(coverPath)) {
            AppContext.imageLoader.loadImage(coverPath, coverView);
        }

        coverAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCover();
            }
        });

        setLeftButtonStyled(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setRightButtonWithDivider(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Builds the hint text by inserting the category word (where there is one) and the
     * 12-character limit into a format string.
     */
    private void setHintText(EditText nameEdit) {
        Integer max = 12;
        // A null category, or a category other than music_inst_all and courseware_inst_all, uses
        // the generic courseware hint.
        if (categoryType != null) {
            switch (categoryType) {
                case music_inst_all:
                    nameEdit.setHint(String.format(solid.ren.skinlibrary.b.h.c(R.string.description_input_fit_collection_name), solid.ren.skinlibrary.b.h.c(R.string.description_music), max));
                    break;
                case courseware_inst_all:
                    nameEdit.setHint(String.format(solid.ren.skinlibrary.b.h.c(R.string.description_input_fit_collection_name), solid.ren.skinlibrary.b.h.c(R.string.description_course), max));
                    break;
                default:
                    nameEdit.setHint(String.format(solid.ren.skinlibrary.b.h.c(R.string.description_input_courseware_collection_name), max));
                    break;
            }
        } else {
            nameEdit.setHint(String.format(solid.ren.skinlibrary.b.h.c(R.string.description_input_courseware_collection_name), max));
        }
    }

    /**
     * Needs initViews to have run, because nameEdit is assigned there.
     */
    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
        nameEdit.setText(collectionName);
    }

    /**
     * A non-empty collectionName selects the "modify" title and an empty one the "create" title.
     * The category chooses the music, course or generic wording.
     */
    private void initTitle() {
        if (categoryType != null) {
            switch (categoryType) {
                case music_inst_all:
                    setTitle(TextUtils.isEmpty(collectionName) ? String.format(solid.ren.skinlibrary.b.h.c(R.string.title_create_fit_collection), solid.ren.skinlibrary.b.h.c(R.string.description_music)) :
                            String.format(solid.ren.skinlibrary.b.h.c(R.string.title_modify_fit_collection), solid.ren.skinlibrary.b.h.c(R.string.description_music)));
                    break;
                case courseware_inst_all:
                    setTitle(TextUtils.isEmpty(collectionName) ? String.format(solid.ren.skinlibrary.b.h.c(R.string.title_create_fit_collection), solid.ren.skinlibrary.b.h.c(R.string.description_course)) :
                            String.format(solid.ren.skinlibrary.b.h.c(R.string.title_modify_fit_collection), solid.ren.skinlibrary.b.h.c(R.string.description_course)));
                    break;
                default:
                    setTitle(solid.ren.skinlibrary.b.h.c(TextUtils.isEmpty(collectionName) ? R.string.title_create_courseware_collection : R.string.button_modify_courseware_collection));
                    break;
            }
        } else {
            setTitle(solid.ren.skinlibrary.b.h.c(TextUtils.isEmpty(collectionName) ? R.string.title_create_courseware_collection : R.string.button_modify_courseware_collection));
        }
    }

    /**
     * Sends needCheck together with its inverse. With the default needCheck true, reviewOnce is
     * false.
     */
    private void createCollection(final String name, final String coverImgUrl, eCategoryType type) {
        boolean reviewOnce = !needCheck;
        ServiceApi.collectionService.createCollection(name, coverImgUrl, type, needCheck, reviewOnce, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse resp, Exception ex) {
                // Without braces, only the callback call depends on success. dismiss runs after
                // every response, successful or not.
                if (ResponseChecker.isSuccess(getActivity(), resp, ex,
                        solid.ren.skinlibrary.b.h.c(R.string.tst_c_jian), true, true))
                    if (CollectionEditDialog.this.resultCallback != null) {
                        resultCallback.onFinish(name, coverImgUrl);
                    }
                dismiss();
            }
        });
    }

    /**
     * Edits the collection identified by collectionId. It passes reviewOnce but not needCheck or
     * the category.
     */
    private void modifyCollection(final String name, final String coverImgUrl) {
        boolean reviewOnce = !needCheck;
        ServiceApi.collectionService.modifyCollection(collectionId, name, coverImgUrl, reviewOnce, new ServiceCallback<AgcResponse>() {
            @Override
            public void onFinish(AgcResponse resp, Exception ex) {
                if (ResponseChecker.isSuccess(getActivity(), resp, ex,
                        solid.ren.skinlibrary.b.h.c(R.string.message_tst_modify), true, true)) {
                    // Writes the saved name back into the field before the caller is told and the
                    // dialog closes.
                    setCollectionName(name);
                    if (CollectionEditDialog.this.resultCallback != null) {
                        resultCallback.onFinish(name, coverImgUrl);
                    }
                }
                dismiss();
            }
        });
    }

    public void submit() {
        // The mode comes only from whether collectionId is empty, not from whether a name was
        // passed in.
        final boolean isCreate = TextUtils.isEmpty(collectionId);
        final String name = nameEdit.getText().toString();

        // A blank name shows a toast chosen by category, makes no request and leaves the dialog
        // open.
        if (TextUtils.isEmpty(name)) {
            if (categoryType != null) {
                switch (categoryType) {
                    case music_inst_all:
                        ToastUtils.show(getContext(), String.format(solid.ren.skinlibrary.b.h.c(R.string.message_tst_pls_input_fit_group_name), solid.ren.skinlibrary.b.h.c(R.string.description_music)));
                        break;
                    case courseware_inst_all:
                        ToastUtils.show(getContext(), String.format(solid.ren.skinlibrary.b.h.c(R.string.message_tst_pls_input_fit_group_name), solid.ren.skinlibrary.b.h.c(R.string.description_course)));
                        break;
                    default:
                        ToastUtils.show(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_pls_input_courseware_group_name));
                        break;
                }
            } else {
                ToastUtils.show(getContext(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_pls_input_courseware_group_name));
            }
            return;
        }

        // No picked image: save right away with the current coverUrl, which is null unless an
        // earlier upload succeeded.
        if (TextUtils.isEmpty(videoPath)) {
            if (isCreate) {
                createCollection(name, coverUrl, categoryType);
            } else {
                modifyCollection(name, coverUrl);
            }
        } else {
            // The loading dialog must exist before uploadFiles runs, because uploadFiles reports
            // progress through it.
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setMessages(solid.ren.skinlibrary.b.h.c(R.string.description_scz_shang), "");
            loadingDialog.showLoading();

            UploadBatch fileList = new UploadBatch();
            uploadTask = new CallbackBatch("publishContentVideo");
            // The image is added to the batch, which registers its pending callback, before any
            // upload starts.
            uploadMedia(videoPath, fileList);
            uploadFiles(fileList);
            // Runs whether or not the upload succeeded. A failed upload leaves coverUrl as it was,
            // and the save still goes ahead.
            uploadTask.setOnAllFinished(new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    loadingDialog.hideLoading();
                    if (isCreate) {
                        createCollection(name, coverUrl, categoryType);
                    } else {
                        modifyCollection(name, coverUrl);
                    }
                }
            });
        }
    }

    /**
     * Requests read and write storage permissions. Refusal shows a toast; approval opens the image
     * picker.
     */
    private void pickCover() {
        NetworkUtils.requester.with(getActivity())
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(new PermissionRationale())
                .onDenied(permissions -> onPermissionDenied(permissions))
                .onGranted(permissions -> onPermissionGranted(permissions))
                .start();
    }

    private void onPermissionDenied(List<String> permissions) {
        ToastUtils.makeText(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.description_xyccqx), Toast.LENGTH_SHORT).show();
    }

    private void onPermissionGranted(List<String> permissions) {
        openMediaSelector();
    }

    private void openMediaSelector() {
        MediaPicker.getInstance()
                .selectImage().setOptions(MediaPicker.imageOptions())
                .show(getActivity(), new ResultCallback<String>() {
                    @Override
                    public void onFinish(String path) {
                        // Stores the picked local path for upload at submit time and shows it at
                        // once as the preview. The new URL is only known after the upload.
                        videoPath = path;
                        coverView.setTag(path);
                        AppContext.imageLoader.loadImage(path, coverView, false);
                    }
                });
    }

    private void uploadMedia(String path, UploadBatch fileList) {
        // The batch callback from uploadTask marks this item done. The extra callback copies the
        // returned URL into coverUrl only when the upload succeeded.
        fileList.add(eUploadFileType.image, path, uploadTask.newCallback("uploadImgs"), new DownloadCallback<String>() {
            @Override
            public void onFinish(boolean success, String strImageUrl) {
                if (success) {
                    coverUrl = strImageUrl;
                }
            }
        });
    }

    /**
     * First reports every file as 0 of its size so the loading dialog knows all the totals, then
     * starts each upload.
     */
    private void uploadFiles(UploadBatch fileList) {
        for (UploadBatch.UploadItem value : fileList.getItems()) {
            loadingDialog.getProgressListener().onProgress(value.path, 0, FileUtils.getFileSize(new File(value.path)));
        }

        for (UploadBatch.UploadItem value : fileList.getItems()) {
            uploadImage(value.path, fileList.getCallback(value.path));
        }
    }

    /**
     * A null or missing path reports failure with an empty URL at once, so the batch still
     * finishes without any network call.
     */
    private void uploadImage(final String path, final DownloadCallback<String> callback) {
        if (path != null && new File(path).exists()) {
            uploadFile(path, new ProgressListener() {
                @Override
                public void onProgress(String type, long progress, long max) {
                    // Progress is reported under the local path, matching the entries made in
                    // uploadFiles; the type argument is ignored.
                    loadingDialog.getProgressListener().onProgress(path, progress, max);
                }
            }, new DownloadCallback<String>() {
                @Override
                public void onFinish(boolean success, String url) {
                    callback.onFinish(success, url);
                }

            });
        } else {
            callback.onFinish(false, "");
        }
    }

    /**
     * Hands the upload to the file service's image upload, passing the progress listener and the
     * completion callback unchanged.
     */
    private void uploadFile(final String path, final ProgressListener buid, final DownloadCallback<String> callback) {
        ServiceApi.fileService.uploadImage(path, buid, callback);
    }

}
