/*
 * Routes a numeric media type to the matching capture flow: gallery, photo, drawing board, local
 * or recorded audio, recorded or picked video, or text. Each flow ends by starting
 * CreateAgcActivityPort with captured content and/or a CreateNewAgcParmeter. Both video flows
 * first ask the server through checkCanCreate, and only then open the camera or the media picker.
 * Each recorded or picked video then gets a thumbnail from the shared photoLoader before creation
 * starts. Photo flows add a smart-crop step only when the picture-frame permission and the crop
 * role are both enabled. Every result arrives through asynchronous callbacks, so createAgc returns
 * before anything is created.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.service.social.model.eWayCreationType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.common.ActionSheetDialog;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.common.ui.doodle.DoodleData;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.MedialSelector.CameraActivity;
import com.quanevan.tyty.inst.customView.MedialSelector.SmartCropImageActivity;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaPicker;
import com.quanevan.tyty.inst.ui.brushes.DrawingBoardActivity;
import com.quanevan.tyty.inst.ui.homework.custom.SelectMediaDialog;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Qpinst 对应的自定义资源任务创建器。
 * 
 * 这里集中处理相机、画板、媒体选择器，以及把各种素材转换成教材资源对象的流程。
 * 外层调用方只需要告诉创建器“用户选了哪种素材类型”，不需要自己处理这些复杂分支。
 */
public class CustomAgcCreator {

    /**
     * 加载视频缩略图时复用的处理器。
     */
    private ActionSheetDialog photoLoader;
    /**
     * 根据媒体类型创建自定义教材资源。
     *
     * 打开媒体选择器、录制或创建结果都通过回调返回，
     * 本方法只负责把不同素材类型路由到正确的入口。
     */
    public void createAgc(BaseActivity activity, boolean noPlay,  String originTaskid, String origitaskno, boolean modifyOnly, eAgcType agcType, final int mediaType)
    {
        // Values with no case, such as 3, 8 or 9, match nothing and the method does nothing; every
        // FinishCallback passed from here ignores its result.
        switch (mediaType)
        {
            // Gallery and photo cases map to the audioPPT content type through
            // getCoursewareContentType (0 and 1).
            case 0: // 相册选图
                showGalleryChoice(activity, noPlay, originTaskid, origitaskno, modifyOnly, agcType, mediaType, new FinishCallback() {
                    @Override
                    public void onFinish(boolean result) {
                    }
                });

                break;
            case 1: // 拍照
                showPhotoOrCameraChoice(activity, noPlay, originTaskid, origitaskno, modifyOnly, agcType, mediaType, new FinishCallback() {
                    @Override
                    public void onFinish(boolean result) {
                    }
                });
                break;
            case 10: // 本地音频
                // Local audio (10) and recorded audio (4) differ only in select mode; no content
                // is passed, so capture happens inside CreateAgcActivityPort, and both map to the
                // audio content type.
                CreateAgcActivityPort.startWithParam(activity, null, new CreateAgcActivityPort.CreateNewAgcParmeter(SelectMediaDialog.eSelectMediaMode.local_audio, CustomAgcCreator.getCoursewareContentType(mediaType), eWayCreationType.all, agcType,
                        originTaskid, origitaskno, modifyOnly, noPlay), null);
                break;
            case 4: // 录制音频
                CreateAgcActivityPort.startWithParam(activity, null, new CreateAgcActivityPort.CreateNewAgcParmeter(SelectMediaDialog.eSelectMediaMode.audio, CustomAgcCreator.getCoursewareContentType(mediaType), eWayCreationType.all, agcType,
                        originTaskid, origitaskno, modifyOnly, noPlay), null);
                break;
            case 5: // 拍摄视频
                // The camera permission is requested first; its result is forwarded to
                // createAgcIfGranted, which drops the flow on denial.
                NetworkUtils.instance.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, new FinishCallback() {
                    @Override
                    public void onFinish(boolean result) {
                        createAgcIfGranted(activity, noPlay, originTaskid, origitaskno, modifyOnly, agcType, mediaType, result);
                    }
                });

                break;
            case 6: // 从媒体库选视频
                // Unlike case 5, no runtime permission is requested before picking a video; only
                // the server check in requestRecordPermission guards this path.
                requestRecordPermission(activity, noPlay, originTaskid, origitaskno, modifyOnly, agcType, mediaType, new FinishCallback() {
                    @Override
                    public void onFinish(boolean result) {
                    }
                });

                break;
            case 2: // 画板
                // The finish callback comes before origitaskno in this call; openDrawingBoard
                // receives origitaskno as instTaskId.
                openDrawingBoard(activity, noPlay, originTaskid, new FinishCallback() {
                    @Override
                    public void onFinish(boolean result) {
                    }
                }, origitaskno, modifyOnly, agcType);
                break;
            case 7: // 文字
                // The text case passes only the write mode and noPlay, so agcType, origitaskno and
                // modifyOnly are not forwarded.
                CreateAgcActivityPort.start(activity, null, originTaskid, new CreateAgcActivityPort.CreateNewAgcParmeter(SelectMediaDialog.eSelectMediaMode.write), noPlay,null);

                break;
        }
    }
    /**
     * 只有获得相机权限后，才允许进入录制视频流程。
     */
    private void createAgcIfGranted(final BaseActivity activity, final boolean noPlay, final String originTaskid, String origitaskno, final boolean modifyOnly, final eAgcType agcType, final int mediaType, boolean result) {
        // A denied permission (result false) ends the flow silently, with no toast and no
        // callback.
        if (result) {
            // By this point the OS camera permission is granted; requestCameraPermission only runs
            // the server check and then starts recording.
            requestCameraPermission(activity, noPlay, originTaskid, origitaskno, modifyOnly, agcType, mediaType, new FinishCallback() {
                @Override
                public void onFinish(boolean result) {
                }
            });
        }
    }
    /**
     * 先向服务端校验是否允许创建，再打开相机录制视频。
     */
    private void requestCameraPermission(final BaseActivity activity, final boolean noPlay, final String originTaskid, final String origitaskno, final boolean modifyOnly, final eAgcType agcType, final int mediaType, final FinishCallback finishCallback) {
        verifyService(activity, new FinishCallback() {
            @Override
            public void onFinish(boolean result)
            {
                // A failed or refused server check (see verifyService) stops here without opening
                // the camera.
                if(result)
                {
                    // The lambda receives the recorded video's url, which becomes the video source
                    // for the new content.
                    CameraActivity.startRecord(activity, CameraActivity.getRecordMode(), CameraActivity.getMediaOption(), url -> {
                        // The thumbnail helper is created lazily on first use and then reused by
                        // both video flows through the same field.
                        if(photoLoader == null)
                            photoLoader = new ActionSheetDialog();
                        // createThumbnail reports success and the thumbnail url (url2); creation
                        // goes ahead only on success.
                        photoLoader.createThumbnail(url, (success, url2) -> {
                            // The caller is told the thumbnail outcome before the creation screen
                            // starts, so a false result means no content was created.
                            if (null != finishCallback) {
                                finishCallback.onFinish(success);
                            }
                            if(success)
                            {
                                // The select mode is null because the media is already captured
                                // and passed in as content.
                                CreateAgcActivityPort.CreateNewAgcParmeter parmeter = new CreateAgcActivityPort.CreateNewAgcParmeter(null, getCoursewareContentType(mediaType), eWayCreationType.all, agcType,
                                        originTaskid, origitaskno, modifyOnly, noPlay);
                                // The video content pairs the source url with its generated
                                // thumbnail url.
                                SAgcContent content = SAgcContent.createVideoAgc(url, url2);
                                CreateAgcActivityPort.startWithParam(activity, content,parmeter, null);
                            }

                        });
                    });
                }

            }
        });
    }
    /**
     * 先向服务端校验是否允许创建，再从媒体库选择视频。
     */
    private void requestRecordPermission(final BaseActivity activity, final boolean noPlay, final String originTaskid, final String origitaskno, final boolean modifyOnly, final eAgcType agcType, final int mediaType, final FinishCallback finishCallback) {
        verifyService(activity, new FinishCallback() {
            @Override
            public void onFinish(boolean result) {
                if (result) {
                    // The picker is configured with the same media option that recording uses,
                    // then returns one video url.
                    MediaPicker.getInstance().configure(CameraActivity.getMediaOption()).pickVideo(activity, url -> {
                        if(photoLoader == null)
                            photoLoader = new ActionSheetDialog();
                        // Same thumbnail-then-create sequence as the recording flow, so a failed
                        // thumbnail means no creation screen.
                        photoLoader.createThumbnail(url, (success, url2) -> {
                            if (null != finishCallback) {
                                finishCallback.onFinish(success);
                            }
                            if(success)
                            {
                                CreateAgcActivityPort.CreateNewAgcParmeter parmeter = new CreateAgcActivityPort.CreateNewAgcParmeter(null, getCoursewareContentType(mediaType), eWayCreationType.all, agcType,
                                        originTaskid, origitaskno, modifyOnly, noPlay);
                                SAgcContent content = SAgcContent.createVideoAgc(url, url2);
                                CreateAgcActivityPort.startWithParam(activity, content,parmeter, null);
                            }
                        });
                    });
                }

            }
        });
    }
    /**
     * 创建前向服务端校验是否允许创建；返回码为 -2 时提示服务端返回的消息。
     */
    private void verifyService(final BaseActivity activity, final FinishCallback finishCallback) {
        // The exception argument is not inspected; only the response object decides the outcome.
        ServiceApi.socialService.checkCanCreate(new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse verifyResult, Exception e) {
                if (null != finishCallback) {
                    // Allowed only for a non-null response whose code is not -2. A null response
                    // gives false with no toast, code 0 gives true, and code -2 gives false.
                    finishCallback.onFinish(verifyResult != null && verifyResult.code != -2);
                }
                // For code -2 the server's message is shown as a toast after the callback has
                // already received false.
                if (verifyResult != null && verifyResult.code == -2) {
                    ToastUtils.makeText(activity, verifyResult.message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * 打开白板作为自定义资源素材来源。
     *
     * 返回后会把白板产物转换成教材资源对象，再走标准创建流程。
     */
    private void openDrawingBoard(BaseActivity activity, boolean noPlay, String originTaskid, FinishCallback finishCallback, String instTaskId, boolean modifyOnly, eAgcType agcType) {
        // The board starts from a DoodleData with null fields, so it opens a new drawing.
        DrawingBoardActivity.start(activity, new DoodleData(null, null), (resultCode, drawingResult) -> {
            // A cancelled board (any code other than RESULT_OK) or a null result leaves the
            // callback uncalled.
            if (resultCode == Activity.RESULT_OK && null != drawingResult) {
                // An empty image path counts as no drawing: the callback gets false and creation
                // is skipped.
                boolean isEmpty = TextUtils.isEmpty(drawingResult.imagePath);
                if (null != finishCallback) {
                    finishCallback.onFinish(!isEmpty);
                }
                if (isEmpty) {
                    return;
                }

                List<String> paths = new ArrayList<>();
                paths.add(drawingResult.imagePath);

                // The draw content is built from the board's stroke data, background and exported
                // image path, and is created through startWithTitle rather than startWithParam.
                CreateAgcActivityPort.startWithTitle(activity, new SAgcContent().createDrawAgc(drawingResult.data, drawingResult.background, drawingResult.imagePath), originTaskid, null, noPlay, null, modifyOnly, instTaskId, agcType);
            }
        });
    }

    /**
     * 拍照创建图片资源。
     * 
     * 设备不支持时直接提示；开启相框时先智能裁剪，再创建资源。
     */
    private void showPhotoOrCameraChoice(final BaseActivity activity, final boolean noPlay, final String originTaskid, String instTaskNo, final boolean modifyOnly, final eAgcType agcType, final int mediaType, final FinishCallback finishCallback) {
        // On unsupported devices only a toast is shown; finishCallback is never called on this
        // path.
        if (AppContext.isUnsupportedDevice()) {
            ToastUtils.show(activity, h.c(R.string.message_tst_your_device_not_support_this_function));
            return;
        }

        // Cropping is inserted only when both the picture-frame permission and the crop role are
        // on; otherwise the raw photo is used.
        if (AppContext.PermissionConfig.hasPictureFrame() && (AppContext.UserRole.isCropEnabled())) {
            MediaPicker.getInstance().takePhoto(activity, url -> {
                // The crop screen returns the cropped image path; an empty result stops creation
                // and reports false.
                SmartCropImageActivity.Companion.start(activity.getActivity(), url, (resultCode, result) -> {
                    boolean isEmpty = TextUtils.isEmpty(result);
                    if (null != finishCallback) {
                        finishCallback.onFinish(!isEmpty);
                    }
                    if (isEmpty) {
                        return;
                    }
                    // The single cropped path is wrapped in a one-element list because
                    // createPhotoAgc takes a list.
                    List<String> list = new ArrayList<>();
                    list.add(result);
                    CreateAgcActivityPort.CreateNewAgcParmeter parmeter = new CreateAgcActivityPort.CreateNewAgcParmeter(null, CustomAgcCreator.getCoursewareContentType(mediaType), eWayCreationType.all, agcType,
                            originTaskid, instTaskNo, modifyOnly, noPlay);
                    CreateAgcActivityPort.startWithParam(activity, new SAgcContent().createPhotoAgc(list), parmeter, null);

                });
            });
        } else {
            // Without cropping, the url from the camera is used directly, and an empty url reports
            // false.
            MediaPicker.getInstance().takePhoto(activity, url -> {
                boolean isEmpty = TextUtils.isEmpty(url);
                if (null != finishCallback) {
                    finishCallback.onFinish(!isEmpty);
                }
                if (isEmpty) {
                    return;
                }
                List<String> list = new ArrayList<>();
                list.add(url);
                CreateAgcActivityPort.CreateNewAgcParmeter parmeter = new CreateAgcActivityPort.CreateNewAgcParmeter(null, CustomAgcCreator.getCoursewareContentType(mediaType), eWayCreationType.all, agcType,
                        originTaskid, instTaskNo, modifyOnly, noPlay);
                CreateAgcActivityPort.startWithParam(activity, new SAgcContent().createPhotoAgc(list), parmeter, null);
            });
        }
    }

    /**
     * 从相册选择图片后创建图片资源；开启相框时先智能裁剪。
     */
    private void showGalleryChoice(final BaseActivity activity, final boolean noPlay, final String originTaskid, final String instTaskNo, final boolean modifyOnly, final eAgcType agcType, final int mediaType, final FinishCallback finishCallback) {
        if (AppContext.PermissionConfig.hasPictureFrame() && (AppContext.UserRole.isCropEnabled())) {
            // In crop mode only one photo is picked, with default options, because each crop
            // screen handles a single image.
            MediaPicker.getInstance().configure(MediaPicker.defaultOptions()).pickPhoto(activity, url -> {
                SmartCropImageActivity.Companion.start(activity.getActivity(), url, (resultCode, result) -> {
                    // An empty crop result skips everything, including finishCallback, unlike the
                    // camera flow, which reports false.
                    if (!StringUtil.isEmpty(result)) {
                        List<String> paths = new ArrayList<>();
                        paths.add(result);
                        // paths holds exactly one entry here, so isEmpty is false and the callback
                        // receives true.
                        boolean isEmpty = paths.size() == 0;
                        if (null != finishCallback) {
                            finishCallback.onFinish(!isEmpty);
                        }
                        if (isEmpty) {
                            return;
                        }
                        CreateAgcActivityPort.CreateNewAgcParmeter parmeter = new CreateAgcActivityPort.CreateNewAgcParmeter(null, getCoursewareContentType(mediaType), eWayCreationType.all, agcType,
                                originTaskid, instTaskNo, modifyOnly, noPlay);
                        CreateAgcActivityPort.startWithParam(activity, new SAgcContent().createPhotoAgc(paths), parmeter, null);
                    }
                });
            });
        } else {
            // Without cropping, multiple photos can be picked with the photo option configuration.
            MediaPicker.getInstance().configure(MediaPicker.getPhotoOption()).pickPhotos(activity, result -> {
                // A null or empty selection reports false and creates nothing.
                boolean isEmpty = result == null || result.size() == 0;
                if (null != finishCallback) {
                    finishCallback.onFinish(!isEmpty);
                }
                if (isEmpty) {
                    return;
                }
                // All picked photos go into one photo content, so three selections create one
                // resource with three images.
                List<String> list = result;
                CreateAgcActivityPort.CreateNewAgcParmeter parmeter = new CreateAgcActivityPort.CreateNewAgcParmeter(null, getCoursewareContentType(mediaType), eWayCreationType.all, agcType,
                        originTaskid, instTaskNo, modifyOnly, noPlay);
                CreateAgcActivityPort.startWithParam(activity, new SAgcContent().createPhotoAgc(list), parmeter, null);
            });
        }
    }

    /**
     * 根据当前 Qpinst 支持的媒体类型枚举，映射后台需要的 contentType。
     */
    public static eCoursewareContentType getCoursewareContentType(int mediaType) {
        // Media type numbers map to content types: 0 and 1 give audioPPT, 5 and 6 give video, 4
        // and 10 give audio, and 2 and 7 give none.
        switch (mediaType) {
            case 0:
            case 1:
                return eCoursewareContentType.audioPPT;
            case 2:
            case 7:
                return eCoursewareContentType.none;
            case 5:
            case 6:
                return eCoursewareContentType.video;
            case 10:
            case 4:
                return eCoursewareContentType.audio;
        }
        // Any other value, for example 3, also gives none, the same as drawing and text.
        return eCoursewareContentType.none;
    }
}
