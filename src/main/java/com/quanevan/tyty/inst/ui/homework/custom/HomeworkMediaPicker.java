/*
 * Lets a user pick how to create one piece of homework content, then runs that choice from capture
 * or picking through to a launch of CreateAgcActivity. Two menus lead in: an indexed selection
 * dialog handled by dispatchMediaChoice, and a sectioned material menu built in showMaterialMenu.
 * Most options pass through a runtime permission request, a service check, or both, before opening
 * the camera, a media picker, a cropper or the drawing board. The returned file paths are wrapped
 * in SAgcContent and sent to CreateAgcActivity with the course id, marking flag, append flag,
 * assignment identifier and task type. A non-null content type adds a CreateNewAgcParmeter to that
 * launch; a null type leaves it null. Video thumbnails go through one ActionSheetDialog that this
 * picker creates lazily and keeps.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.common.ui.common.ActionSheetDialog;
import com.quanevan.tyty.common.ui.doodle.DoodleData;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.MedialSelector.CameraActivity;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaPicker;
import com.quanevan.tyty.inst.customView.MedialSelector.SmartCropImageActivity;
import com.quanevan.tyty.inst.ui.brushes.DrawingBoardActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业媒体选择器
 */
public class HomeworkMediaPicker {

    /**
     * Created on first use by onAudioPicked or saveVideoSelection and reused for later thumbnail
     * requests on this picker instance; it stays null until a video is captured or picked.
     */
    private ActionSheetDialog actionSheet;

    /**
     * 显示选择媒体类型的dialog
     */
    public void showSelectMediaDialog(final BaseActivity activity,
                                      final boolean isMarkingCourse,
                                      final String currentCourseId,
                                      final String assignmentIdentifier,
                                      final boolean isAppendMode,
                                      String homeworkTypeName,
                                      eAgcType taskType) {
        // A new dialog is built on every call, and every lambda below captures this instance so
        // the listener can dismiss it.
        SelectMediaDialog dialog = new SelectMediaDialog(
                activity, SelectMediaDialog.createDefaultOptions());

        // Each sub-description is looked up from its resource id every time the dialog is built;
        // the picker caches none of them.
        String hbmsSub = solid.ren.skinlibrary.b.h.c(R.string.description_hbms_sub);
        String ypmsSub = solid.ren.skinlibrary.b.h.c(R.string.description_ypms_sub);
        String spmsSub = solid.ren.skinlibrary.b.h.c(R.string.description_spms_sub);
        dialog.setDescriptions(homeworkTypeName, hbmsSub, ypmsSub, spmsSub);
        // The listener gets the index of the chosen option and forwards it, with every argument of
        // this call, to dispatchMediaChoice. The dialog is passed along so the chosen branch can
        // dismiss it.
        dialog.setListener(index -> dispatchMediaChoice(
                activity,
                isMarkingCourse,
                currentCourseId,
                assignmentIdentifier,
                isAppendMode,
                taskType,
                dialog,
                index
        ));

        // The dialog does nothing until the user taps an option; nothing is returned to the
        // caller.
        dialog.show();
    }

    /**
     * 根据用户选择的媒体类型执行相应操作
     */
    private void dispatchMediaChoice(final BaseActivity activity,
                                     final boolean isMarkingCourse,
                                     final String currentCourseId,
                                     final String assignmentIdentifier,
                                     final boolean isAppendMode,
                                     eAgcType taskType,
                                     SelectMediaDialog dialog,
                                     int choice) {
        // Only indices 0, 1, 2, 4, 5, 6, 7 and 10 are handled, and any other index falls through
        // and does nothing. Branches that go through a flow method pass a non-null content type,
        // so the CreateAgcActivity launch at the end of that flow carries a CreateNewAgcParmeter.
        switch (choice) {
            // Goes to pickPhotoOrVideo with type audioPPT. A teacher with a picture frame gets a
            // single framed photo that is then cropped; anyone else picks a list of photos.
            case 0: {  // 选择图片
                pickPhotoOrVideo(
                        activity,
                        isMarkingCourse,
                        currentCourseId,
                        assignmentIdentifier,
                        isAppendMode,
                        taskType,
                        eCoursewareContentType.audioPPT,
                        HomeworkMediaPicker::onAudioPptResult);
                // Dismissed right after the flow starts, without waiting for the picker's result.
                dialog.dismiss();
                break;
            }

            // Goes to takePhotoForCourseware with type audioPPT, so handlePictureResult launches
            // with capture_photo mode and audioPPT content.
            case 1: {   // 拍照
                takePhotoForCourseware(
                        activity,
                        isMarkingCourse,
                        currentCourseId,
                        assignmentIdentifier,
                        isAppendMode,
                        taskType,
                        eCoursewareContentType.audioPPT,
                        HomeworkMediaPicker::onAudioResult);
                dialog.dismiss();
                break;
            }

            // drawOnBoard takes no content type, so the launch that follows a drawing never
            // carries a CreateNewAgcParmeter.
            case 2: {  // 画板
                drawOnBoard(
                        activity,
                        isMarkingCourse,
                        currentCourseId,
                        HomeworkMediaPicker::onPhotoResult,
                        assignmentIdentifier,
                        isAppendMode,
                        taskType);
                dialog.dismiss();
                break;
            }

            // Launches CreateAgcActivity at once with no content and the short overload, in audio
            // mode with audio content type. The assignment identifier, append flag and task type
            // are not passed on this branch.
            case 4: { // 录音
                CreateAgcActivity.launch(
                        activity,
                        null,
                        currentCourseId,
                        new CreateAgcActivity.CreateNewAgcParmeter(
                                SelectMediaDialog.eSelectMediaMode.audio,
                                eCoursewareContentType.audio),
                        isMarkingCourse,
                        null);
                break;
            }

            // Two gates run in turn: the CAMERA permission here, then the service check inside
            // requestCameraThenRecordVideo. A denied permission ends the branch silently.
            case 5: {// 录像
                FinishCallback cb = granted -> {
                    if (granted) {
                        requestCameraThenRecordVideo(
                                activity,
                                isMarkingCourse,
                                currentCourseId,
                                assignmentIdentifier,
                                isAppendMode,
                                taskType,
                                eCoursewareContentType.video,
                                HomeworkMediaPicker::onVideoResult);
                    }
                };
                // The grant answer arrives in cb. Only a true answer starts video recording with
                // type video.
                NetworkUtils.permissions.requestPermissions(
                        activity, new String[]{Manifest.permission.CAMERA}, cb);
                // Runs straight after the request is made, so the dialog closes whatever the
                // permission answer turns out to be.
                dialog.dismiss();
                break;
            }

            // requestPermissionThenAudio opens the video picker after the service check. With type
            // video, createVideoContent launches in video mode.
            case 6: {// 选择视频
                requestPermissionThenAudio(
                        activity,
                        isMarkingCourse,
                        currentCourseId,
                        assignmentIdentifier,
                        isAppendMode,
                        taskType,
                        eCoursewareContentType.video,
                        HomeworkMediaPicker::onVideoPptResult);
                dialog.dismiss();
                break;
            }

            // Write mode is opened with the one-argument parameter constructor, so no content type
            // is given. No content, assignment identifier or task type is passed.
            case 7: {
                CreateAgcActivity.launch(
                        activity,
                        null,
                        currentCourseId,
                        new CreateAgcActivity.CreateNewAgcParmeter(
                                SelectMediaDialog.eSelectMediaMode.write),
                        isMarkingCourse,
                        null);
                break;
            }

            // Local audio uses the long launch overload but always passes false for the append
            // flag, whatever isAppendMode holds.
            case 10: { // 本地音频
                CreateAgcActivity.launch(
                        activity,
                        null,
                        currentCourseId,
                        new CreateAgcActivity.CreateNewAgcParmeter(
                                SelectMediaDialog.eSelectMediaMode.local_audio,
                                eCoursewareContentType.audio),
                        isMarkingCourse,
                        null,
                        false,
                        assignmentIdentifier,
                        taskType);
                break;
            }
        }
    }

    /**
     * 显示素材菜单
     */
    public void showMaterialMenu(final BaseActivity activity,
                                 final boolean isMarkingCourse,
                                 final String currentCourseId,
                                 final String assignmentIdentifier,
                                 final boolean isAppendMode,
                                 String title,
                                 eAgcType taskType) {
        // Options are grouped into sections: video, then audio (only when allowed), then drawing
        // and images. Each addOption returns the menu so options chain onto their section.
        MaterialMenuDialog menu = new MaterialMenuDialog(activity);

        // Each option in this section passes a no-op callback and a null content type, so the
        // resulting CreateAgcActivity launch has no CreateNewAgcParmeter.
        menu.addSection(R.string.description_spms_sub)
                .addOption(R.string.description_p_she, view -> {
                    // Camera access is requested before video recording; startVideoFlow still runs
                    // its own service check after the grant.
                    NetworkUtils.permissions.requestPermissions(
                            activity, new String[]{Manifest.permission.CAMERA},
                            granted -> {
                                if (granted) {
                                    startVideoFlow(
                                            activity,
                                            isMarkingCourse,
                                            currentCourseId,
                                            isSuccess -> {
                                            },
                                            assignmentIdentifier,
                                            isAppendMode,
                                            taskType);
                                    // The menu is dismissed only inside the granted branch. A
                                    // denial leaves the menu open so the user can pick again.
                                    menu.dismiss();
                                }
                            });
                })
                .addOption(R.string.description_s_pin, view -> {
                    // Picking an existing video needs no runtime permission here; only the service
                    // check inside requestPermissionThenAudio gates it.
                    startVideoPicker(
                            activity,
                            isMarkingCourse,
                            currentCourseId,
                            isSuccess -> {
                            },
                            assignmentIdentifier,
                            isAppendMode,
                            taskType);
                    menu.dismiss();
                });

        // A null myMaterialLibrary counts as permitted. The audio section is hidden only when the
        // config exists and isAvailable() returns false.
        if (AppContext.PermissionConfig.myMaterialLibrary == null
                || AppContext.PermissionConfig.myMaterialLibrary.isAvailable()) {
            menu.addSection(R.string.description_ypms_sub)
                    .addOption(R.string.description_l_yin, view -> {

                        // RECORD_AUDIO is requested before opening the recorder; on denial nothing
                        // is launched and the menu stays open.
                        NetworkUtils.permissions.requestPermissions(
                                activity, new String[]{Manifest.permission.RECORD_AUDIO},
                                granted -> {
                                    if (granted) {

                                        CreateAgcActivity.launch(
                                                activity,
                                                null,
                                                currentCourseId,
                                                new CreateAgcActivity.CreateNewAgcParmeter(
                                                        SelectMediaDialog.eSelectMediaMode.audio),
                                                isMarkingCourse,
                                                null,
                                                isAppendMode,
                                                assignmentIdentifier,
                                                taskType);
                                        menu.dismiss();
                                    }
                                });
                    })
                    .addOption(R.string.description_yin_pin, view -> {
                        // Local audio opens without a permission request, and unlike the dialog
                        // path it passes the caller's isAppendMode through.
                        CreateAgcActivity.launch(
                                activity,
                                null,
                                currentCourseId,
                                new CreateAgcActivity.CreateNewAgcParmeter(
                                        SelectMediaDialog.eSelectMediaMode.local_audio),
                                isMarkingCourse,
                                null,
                                isAppendMode,
                                assignmentIdentifier,
                                taskType);
                        menu.dismiss();
                    });
        }

        // This section mixes a gallery pick, a camera capture behind the CAMERA permission, and
        // the drawing board. Each one hands a no-op callback to its flow.
        menu.addSection(R.string.description_hbms_sub)
                .addOption(R.string.description_t_pian,
                        view -> {
                            // startMediaPicker passes a null type, so photos picked here produce a
                            // launch without a CreateNewAgcParmeter.
                            startMediaPicker(
                                    activity,
                                    isMarkingCourse,
                                    currentCourseId,
                                    isSuccess -> {
                                    },
                                    assignmentIdentifier,
                                    isAppendMode,
                                    taskType);
                            menu.dismiss();
                        })
                .addOption(R.string.description_p_zhao, view -> {
                    // Only a granted CAMERA permission starts startPhotoFlow; the device-support
                    // check inside takePhotoForCourseware still applies after the grant.
                    NetworkUtils.permissions.requestPermissions(
                            activity, new String[]{Manifest.permission.CAMERA},
                            granted -> {
                                if (granted) {
                                    startPhotoFlow(
                                            activity,
                                            isMarkingCourse,
                                            currentCourseId,
                                            isSuccess -> {
                                            },
                                            assignmentIdentifier,
                                            isAppendMode,
                                            taskType);
                                    menu.dismiss();
                                }
                            });
                })
                .addOption(R.string.description_h_ban, view -> {
                    // The drawing board opens at once with no permission or service check, and the
                    // menu is dismissed straight away.
                    drawOnBoard(
                            activity,
                            isMarkingCourse,
                            currentCourseId,
                            isSuccess -> {
                            },
                            assignmentIdentifier,
                            isAppendMode,
                            taskType);
                    menu.dismiss();
                });

        // Sections and options must all be added before show, because the menu is not touched
        // again except to set its header.
        menu.show();
        menu.setHeader(title);
    }

    //
    // 录像
    //
    private void startVideoFlow(final BaseActivity activity,
                                final boolean isMarkingCourse,
                                final String currentCourseId,
                                final FinishCallback cb,
                                final String assignmentIdentifier,
                                final boolean isAppendMode,
                                eAgcType taskType) {
        // Passing a null type means createVideoContentFromCapture launches CreateAgcActivity with
        // a null parameter instead of capture_video mode.
        requestCameraThenRecordVideo(
                activity,
                isMarkingCourse,
                currentCourseId,
                assignmentIdentifier,
                isAppendMode,
                taskType,
                null,
                cb);
    }

    //
    // 检查服务可用后录制视频
    //
    private void requestCameraThenRecordVideo(final BaseActivity activity,
                                              final boolean isMarkingCourse,
                                              final String currentCourseId,
                                              final String assignmentIdentifier,
                                              final boolean isAppendMode,
                                              eAgcType taskType,
                                              eCoursewareContentType type,
                                              final FinishCallback cb) {
        // The camera opens only if checkServiceAvailability reports true. A false result,
        // including a null server response, ends the flow without calling cb.
        checkServiceAvailability(activity, success -> {
            if (success) {
                // The camera gets its width and height from CameraActivity's static getters, and
                // the recorded file path is passed to onAudioPicked along with every value
                // captured from this call.
                CameraActivity.launch(
                        activity,
                        CameraActivity.getWidth(),
                        CameraActivity.getHeight(), it -> onAudioPicked(
                                cb,
                                type,
                                activity,
                                currentCourseId,
                                isMarkingCourse,
                                isAppendMode,
                                assignmentIdentifier,
                                taskType,
                                it));
            }
        });
    }

    //
    // 录像后的回调
    //
    private void onAudioPicked(FinishCallback cb,
                               eCoursewareContentType type,
                               BaseActivity activity,
                               String currentCourseId,
                               boolean isMarkingCourse,
                               boolean isAppendMode,
                               String assignmentIdentifier,
                               eAgcType taskType,
                               String path) {
        // The same dialog instance is reused for later captures, so thumbnails for several videos
        // on one picker share this object.
        if (actionSheet == null) {
            actionSheet = new ActionSheetDialog();
        }
        // Thumbnail creation is asynchronous. Its success flag and returned content string are
        // forwarded with the original recording path, so the thumbnail result and the video file
        // stay paired.
        actionSheet.createThumbnail(path, (isSuccess, content) -> createVideoContentFromCapture(
                cb,
                type,
                activity,
                path,
                currentCourseId,
                isMarkingCourse,
                isAppendMode,
                assignmentIdentifier,
                taskType,
                isSuccess,
                content));
    }

    //
    // 根据捕捉到的录制内容创建视频
    //
    private static void createVideoContentFromCapture(FinishCallback cb,
                                                      eCoursewareContentType type,
                                                      BaseActivity activity,
                                                      String path,
                                                      String currentCourseId,
                                                      boolean isMarkingCourse,
                                                      boolean isAppendMode,
                                                      String assignmentIdentifier,
                                                      eAgcType taskType,
                                                      Boolean isSuccess,
                                                      String richContent) {
        // cb hears the thumbnail outcome before any launch, including on failure. isSuccess is
        // unboxed both here and below, so it must not be null.
        if (cb != null) {
            cb.onFinish(isSuccess);
        }

        // A failed thumbnail stops here, so no content is created for a recording whose thumbnail
        // could not be made.
        if (!isSuccess) {
            return;
        }
        // The parameter is left null for menu-initiated flows, where type is null. The dialog's
        // recording branch passes video, which gives capture_video mode here.
        CreateAgcActivity.CreateNewAgcParmeter agcParameter = null;
        if (type != null) {
            agcParameter = new CreateAgcActivity.CreateNewAgcParmeter(
                    SelectMediaDialog.eSelectMediaMode.capture_video,
                    type);
        }

        // The video AGC is built from the recorded path and the thumbnail callback's content
        // string, then launched with the caller's course, marking, append, assignment and task
        // values.
        CreateAgcActivity.launch(
                activity,
                SAgcContent.createVideoAgc(path, richContent),
                currentCourseId,
                agcParameter,
                isMarkingCourse,
                null,
                isAppendMode,
                assignmentIdentifier,
                taskType);
    }


    /**
     * 检查服务可用后拍摄,并把结果回传
     */
    public void captureFrameToCallback(final BaseActivity activity,
                                       boolean isMarkingCourse,
                                       String currentCourseId,
                                       final ResultCallback<String> cb,
                                       final String assignmentIdentifier,
                                       final boolean isAppendMode,
                                       eAgcType taskType,
                                       String title, String richContent) {
        // The camera opens only after the service check passes; otherwise cb is never called.
        checkServiceAvailability(activity, success -> {
            if (success) {
                // Uses the CameraActivity overload that also takes a title and rich content. Of
                // the parameters received, only title, richContent and cb reach the camera.
                CameraActivity.launch(
                        activity,
                        CameraActivity.getWidth(),
                        CameraActivity.getHeight(),
                        title, richContent, new ResultCallback() {
                            @Override
                            public void onFinish(Object result) {
                                // The raw ResultCallback delivers an Object, which is cast to
                                // String here, so a non-String result would throw
                                // ClassCastException before cb runs. cb itself must be non-null.
                                handleResult((String) result);
                            }

                            public void handleResult(String result) {
                                cb.onFinish(result);
                            }
                        });
            }
        });
    }

    //
    // 选择视频
    //
    private void startVideoPicker(final BaseActivity activity,
                                  final boolean isMarkingCourse,
                                  final String currentCourseId,
                                  final FinishCallback cb,
                                  final String assignmentIdentifier,
                                  final boolean isAppendMode,
                                  eAgcType taskType) {
        // A null type reaches createVideoContent, so a video picked from the menu launches without
        // a CreateNewAgcParmeter.
        requestPermissionThenAudio(
                activity,
                isMarkingCourse,
                currentCourseId,
                assignmentIdentifier,
                isAppendMode,
                taskType,
                null,
                cb);
    }

    //
    // 检查服务可用后选择视频
    //
    private void requestPermissionThenAudio(final BaseActivity activity,
                                            final boolean isMarkingCourse,
                                            final String currentCourseId,
                                            final String assignmentIdentifier,
                                            final boolean isAppendMode,
                                            eAgcType taskType,
                                            eCoursewareContentType type,
                                            final FinishCallback cb) {
        // The picker opens only on a true service check; a false result or a null response ends
        // silently without notifying cb.
        checkServiceAvailability(activity, success -> {
            if (success) {
                // The config set on the instance that getInstance returns takes CameraActivity's
                // height value. It is applied before pickVideo so that this pick uses it.
                MediaPicker.getInstance()
                        .setConfig(CameraActivity.getHeight())
                        .pickVideo(activity, path -> saveVideoSelection(
                                cb,
                                type,
                                activity,
                                path,
                                currentCourseId,
                                isMarkingCourse,
                                isAppendMode,
                                assignmentIdentifier,
                                taskType));
            }
        });
    }

    //
    // 保存选定的视频内容
    //
    private void saveVideoSelection(FinishCallback cb,
                                    eCoursewareContentType type,
                                    BaseActivity activity,
                                    String title,
                                    String currentCourseId,
                                    boolean isMarkingCourse,
                                    boolean isAppendMode,
                                    String assignmentIdentifier,
                                    eAgcType taskType) {
        // Shares the lazily created dialog with onAudioPicked, so whichever video flow runs first
        // creates it.
        if (actionSheet == null) {
            actionSheet = new ActionSheetDialog();
        }
        // The picked video path is named title here and is passed on as the first argument of
        // createVideoAgc, together with the thumbnail callback's content string.
        actionSheet.createThumbnail(title, (isSuccess, content) -> createVideoContent(
                cb,
                type,
                activity,
                title,
                currentCourseId,
                isMarkingCourse,
                isAppendMode,
                assignmentIdentifier,
                taskType,
                isSuccess,
                content));
    }


    private static void createVideoContent(FinishCallback cb,
                                           eCoursewareContentType type,
                                           BaseActivity activity,
                                           String title,
                                           String courseId,
                                           boolean isMarkingCourse,
                                           boolean isAppendMode,
                                           String assignmentIdentifier,
                                           eAgcType taskType,
                                           Boolean isSuccess,
                                           String description) {
        // As in the capture flow, cb hears the thumbnail outcome first. A null isSuccess would
        // fail on unboxing.
        if (cb != null) {
            cb.onFinish(isSuccess);
        }

        if (!isSuccess) {
            return;
        }

        // A non-null type selects video mode with that type; the dialog's picking branch passes
        // video, and the menu passes null.
        CreateAgcActivity.CreateNewAgcParmeter agcParameter = null;
        if (type != null) {
            agcParameter = new CreateAgcActivity.CreateNewAgcParmeter(
                    SelectMediaDialog.eSelectMediaMode.video,
                    type);
        }

        CreateAgcActivity.launch(
                activity,
                SAgcContent.createVideoAgc(title, description),
                courseId,
                agcParameter,
                isMarkingCourse,
                null,
                isAppendMode,
                assignmentIdentifier,
                taskType);
    }

    /**
     * 检查服务是否可用
     *
     * @param activity 上下文
     * @param callback 回调接口
     */
    private void checkServiceAvailability(BaseActivity activity, FinishCallback callback) {
        // The error argument of the reply is not read. Availability is decided only from the
        // response object.
        ServiceApi.api.checkAvailable((result, error) -> {
            ServiceResponse response = result;
            if (callback != null) {
                // Gives true only when a response exists and its code is not -2. For example, a
                // null response (such as when the call fails) gives false, and code 0 gives true.
                callback.onFinish(response != null && response.code != -2);
            }

            // The toast runs after the callback, and only for code -2, showing the server's
            // message. A null response fails the check without any toast.
            if (response != null && response.code == -2) {
                ToastUtils.makeText(activity, response.message, Toast.LENGTH_SHORT).show();
            }
        });
    }


    //
    // 画板
    //
    private void drawOnBoard(final BaseActivity activity,
                             final boolean isMarkingCourse,
                             final String currentCourseId,
                             final FinishCallback cb,
                             final String assignmentIdentifier,
                             final boolean isAppendMode,
                             eAgcType taskType) {
        // Each drawing starts from a new DoodleData built with two nulls; no earlier drawing is
        // reopened.
        DoodleData doodle = new DoodleData(null, null);

        // Only RESULT_OK with non-null returned data gets past this point. A cancel or missing
        // data returns without calling cb.
        DrawingBoardActivity.launch(activity, doodle, (result, returnedData) -> {
            if (result == Activity.RESULT_OK && returnedData != null) {
                DoodleData doodleData = returnedData;

                // An empty imagePath counts as no drawing: cb gets false and nothing is launched.
                // A non-empty path gives true and goes on to create content.
                boolean isEmpty = TextUtils.isEmpty(doodleData.imagePath);
                if (cb != null) {
                    cb.onFinish(!isEmpty);
                }
                if (isEmpty) {
                    return;
                }

                List<String> paths = new ArrayList<>();
                paths.add(doodleData.imagePath);

                // The draw AGC is built from the canvas width, height and image path. The
                // parameter is always null, because drawings have no content type.
                CreateAgcActivity.launch(
                        activity,
                        new SAgcContent().createDrawAgc(
                                doodleData.canvasWidth,
                                doodleData.canvasHeight,
                                doodleData.imagePath),
                        currentCourseId,
                        null,
                        isMarkingCourse,
                        null,
                        isAppendMode,
                        assignmentIdentifier,
                        taskType);
            }
        });
    }

    //
    // 拍照
    //
    private void startPhotoFlow(final BaseActivity activity,
                                final boolean isMarkingCourse,
                                final String currentCourseId,
                                final FinishCallback cb,
                                final String assignmentIdentifier,
                                final boolean isAppendMode,
                                eAgcType taskType) {
        // A null type makes handlePictureResult launch without a capture_photo parameter.
        takePhotoForCourseware(
                activity,
                isMarkingCourse,
                currentCourseId,
                assignmentIdentifier,
                isAppendMode,
                taskType,
                null,
                cb);
    }

    //
    // 拍照
    //
    private void takePhotoForCourseware(final BaseActivity activity,
                                        final boolean isMarkingCourse,
                                        final String currentCourseId,
                                        final String assignmentIdentifier,
                                        final boolean isAppendMode,
                                        eAgcType taskType,
                                        eCoursewareContentType type,
                                        final FinishCallback cb) {
        // 确保设备支持拍照功能
        if (AppContext.isDeviceUnsupported()) {
            // Unsupported devices only see a toast; cb is not called and no picker opens.
            ToastUtils.show(activity,
                    solid.ren.skinlibrary.b.h.c(R.string.message_tst_your_device_not_support_this_function));
        } else {
            // Teachers whose config has a picture frame get an extra crop step before the result
            // is handled. Everyone else goes straight to handlePictureResult.
            if (AppContext.PermissionConfig.hasPictureFrame()
                    && AppContext.UserRole.isTeacher()) {
                // The photo path goes to cropPhotoForCapture, which opens the cropper and then
                // passes the cropped path on.
                MediaPicker.getInstance().pickPhoto(activity,
                        path -> cropPhotoForCapture(
                                activity,
                                cb,
                                type,
                                currentCourseId,
                                isMarkingCourse,
                                isAppendMode,
                                assignmentIdentifier,
                                taskType,
                                path));
            } else {
                // Without the crop step, the picked path goes unchanged to handlePictureResult,
                // which treats an empty path as a cancel.
                MediaPicker.getInstance().pickPhoto(activity,
                        path -> handlePictureResult(path, cb, activity, type,
                                currentCourseId, isMarkingCourse,
                                assignmentIdentifier, isAppendMode, taskType));
            }
        }
    }

    private static void cropPhotoForCapture(final BaseActivity activity,
                                            final FinishCallback cb,
                                            final eCoursewareContentType type,
                                            final String currentCourseId,
                                            final boolean isMarkingCourse,
                                            final boolean isAppendMode,
                                            final String assignmentIdentifier,
                                            final eAgcType taskType,
                                            final String imagePath) {
        // The cropper's result code is ignored and only croppedPath is forwarded. An empty
        // croppedPath is then reported to cb as a failure by handlePictureResult.
        SmartCropImageActivity.cropper.crop(
                activity.getActivityContext(),
                imagePath,
                (result, croppedPath) -> handlePictureResult(
                        croppedPath,
                        cb,
                        activity,
                        type,
                        currentCourseId,
                        isMarkingCourse,
                        assignmentIdentifier,
                        isAppendMode,
                        taskType));
    }

    //
    // 根据图片内容构造数据
    //
    private static void handlePictureResult(String path,
                                            FinishCallback cb,
                                            BaseActivity activity,
                                            eCoursewareContentType type,
                                            String currentCourseId,
                                            boolean isMarkingCourse,
                                            String assignmentIdentifier,
                                            boolean isAppendMode,
                                            eAgcType taskType) {
        // The empty check covers null and zero length. Both give cb false and stop before any
        // launch.
        boolean isEmpty = TextUtils.isEmpty(path);
        if (cb != null) {
            cb.onFinish(!isEmpty);
        }

        if (isEmpty) {
            return;
        }

        List<String> paths = new ArrayList<>();
        paths.add(path);

        // A non-null type is used with capture_photo mode; for example, the dialog's photo branch
        // passes audioPPT, and the menu passes null, which gives no parameter.
        CreateAgcActivity.CreateNewAgcParmeter agcParameter = null;
        if (type != null) {
            agcParameter = new CreateAgcActivity.CreateNewAgcParmeter(
                    SelectMediaDialog.eSelectMediaMode.capture_photo, type);
        }
        // A single-element list is handed to createPhotoAgc, so one captured photo becomes one
        // photo AGC.
        CreateAgcActivity.launch(
                activity,
                new SAgcContent().createPhotoAgc(paths),
                currentCourseId,
                agcParameter,
                isMarkingCourse,
                null,
                isAppendMode,
                assignmentIdentifier,
                taskType);
    }

    //
    // 选择媒体文件
    //
    private void startMediaPicker(final BaseActivity activity,
                                  final boolean isMarkingCourse,
                                  final String currentCourseId,
                                  final FinishCallback cb,
                                  final String assignmentIdentifier,
                                  final boolean isAppendMode,
                                  eAgcType taskType) {
        // A null type flows into both possible result handlers, and each of them then launches
        // without a parameter.
        pickPhotoOrVideo(
                activity,
                isMarkingCourse,
                currentCourseId,
                assignmentIdentifier,
                isAppendMode,
                taskType,
                null,
                cb);
    }

    //
    // 选择图片
    //
    private void pickPhotoOrVideo(final BaseActivity activity,
                                  final boolean isMarkingCourse,
                                  final String currentCourseId,
                                  final String assignmentIdentifier,
                                  final boolean isAppendMode,
                                  eAgcType taskType,
                                  eCoursewareContentType type,
                                  final FinishCallback cb) {
        // Same role gate as takePhotoForCourseware: a teacher with a picture frame picks one
        // framed image to crop, while others pick several photos at once.
        if (AppContext.PermissionConfig.hasPictureFrame()
                && AppContext.UserRole.isTeacher()) {
            // setCrop(true) is applied to the instance before pickFrame; the single path it
            // returns is then cropped again by cropPhotoForContent.
            MediaPicker.getInstance()
                    .setCrop(true)
                    .pickFrame(activity,
                            path -> cropPhotoForContent(
                                    activity,
                                    cb,
                                    type,
                                    currentCourseId,
                                    isMarkingCourse,
                                    isAppendMode,
                                    assignmentIdentifier,
                                    taskType,
                                    path));
        } else {
            // The default config is set before pickPhotos. The whole list it returns is passed on,
            // and null or an empty list is treated as nothing picked.
            MediaPicker.getInstance()
                    .setConfig(MediaPicker.getDefaultConfig())
                    .pickPhotos(activity,
                            list -> createPhotoContentFromList(
                                    cb,
                                    type,
                                    activity,
                                    currentCourseId,
                                    isMarkingCourse,
                                    isAppendMode,
                                    assignmentIdentifier,
                                    taskType,
                                    list));
        }
    }

    private static void cropPhotoForContent(final BaseActivity activity,
                                            final FinishCallback cb,
                                            final eCoursewareContentType type,
                                            final String currentCourseId,
                                            final boolean isMarkingCourse,
                                            final boolean isAppendMode,
                                            final String assignmentIdentifier,
                                            final eAgcType taskType,
                                            final String imagePath) {
        // Both the cropper's result code and croppedPath are forwarded. createPhotoContent decides
        // only on the path.
        SmartCropImageActivity.cropper.crop(
                activity.getActivityContext(),
                imagePath,
                (result, croppedPath) -> createPhotoContent(
                        cb,
                        type,
                        activity,
                        currentCourseId,
                        isMarkingCourse,
                        isAppendMode,
                        assignmentIdentifier,
                        taskType,
                        result,
                        croppedPath));
    }

    //
    // 返回裁剪后再编辑
    //
    private static void createPhotoContent(FinishCallback cb,
                                           eCoursewareContentType type,
                                           BaseActivity activity,
                                           String currentCourseId,
                                           boolean isMarkingCourse,
                                           boolean isAppendMode,
                                           String assignmentIdentifier,
                                           eAgcType taskType,
                                           int result,
                                           String path) {
        // An empty cropped path returns here before cb is called, so on this route a cancelled
        // crop gives the caller no finish notification.
        if (StringUtil.isEmpty(path)) {
            return;
        }

        List<String> paths = new ArrayList<>();
        paths.add(path);

        boolean isEmpty = paths.size() == 0;
        if (cb != null) {
            cb.onFinish(!isEmpty);
        }
        if (isEmpty) {
            return;
        }

        // Any non-null type gives photo mode with audioPPT content; the type value passed in is
        // not itself forwarded.
        CreateAgcActivity.CreateNewAgcParmeter agcParameter = null;
        if (type != null) {

            agcParameter = new CreateAgcActivity.CreateNewAgcParmeter(
                    SelectMediaDialog.eSelectMediaMode.photo,
                    eCoursewareContentType.audioPPT);
        }

        // The one cropped path is wrapped as a photo AGC and launched with the caller's course,
        // marking, append, assignment and task values.
        CreateAgcActivity.launch(
                activity,
                new SAgcContent().createPhotoAgc(paths),
                currentCourseId,
                agcParameter,
                isMarkingCourse,
                null,
                isAppendMode,
                assignmentIdentifier,
                taskType);
    }

    //
    // 选择图片
    //
    private static void createPhotoContentFromList(FinishCallback cb,
                                                   eCoursewareContentType type,
                                                   BaseActivity activity,
                                                   String currentCourseId,
                                                   boolean isMarkingCourse,
                                                   boolean isAppendMode,
                                                   String assignmentIdentifier,
                                                   eAgcType taskType,
                                                   List<String> paths) {
        // A null list and an empty list are both treated as nothing picked: cb gets false and no
        // activity starts.
        boolean isEmpty = paths == null || paths.size() == 0;
        if (cb != null) {
            cb.onFinish(!isEmpty);
        }

        if (isEmpty) {
            return;
        }

        // As in createPhotoContent, a non-null type only switches the parameter on, and it is
        // always photo mode with audioPPT.
        CreateAgcActivity.CreateNewAgcParmeter agcParameter = null;
        if (type != null) {

            agcParameter = new CreateAgcActivity.CreateNewAgcParmeter(
                    SelectMediaDialog.eSelectMediaMode.photo,
                    eCoursewareContentType.audioPPT);
        }

        // All picked paths go into a single photo AGC, so picking three images launches one
        // CreateAgcActivity with a list of three paths.
        CreateAgcActivity.launch(
                activity,
                new SAgcContent().createPhotoAgc(paths),
                currentCourseId,
                agcParameter,
                isMarkingCourse,
                null,
                isAppendMode,
                assignmentIdentifier,
                taskType);
    }


    /**
     * This and the four methods below fit FinishCallback's single boolean argument.
     * dispatchMediaChoice passes them as method references so each flow gets a non-null callback
     * whose result is ignored.
     */
    private static void onPhotoResult(boolean isSuccess) {
    }

    private static void onAudioResult(boolean isSuccess) {
    }

    private static void onAudioPptResult(boolean isSuccess) {
    }

    private static void onVideoResult(boolean isSuccess) {
    }

    private static void onVideoPptResult(boolean isSuccess) {
    }
}
