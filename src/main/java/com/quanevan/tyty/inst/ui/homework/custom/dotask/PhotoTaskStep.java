/*
 * Supplies the add-content menu for a photo-style homework step, acting as the EditCallback that a
 * DoTaskContentView host consults. onAddClick builds a CourseSelectDialog whose options hand work
 * to the ContentController (shooting, album, camera, drawing board, audio recording) or to the
 * host (audio picking). Several options first request the CAMERA or RECORD_AUDIO permission
 * through NetworkUtils. Which sections appear depends on whether the host is still empty, on the
 * task config's video mode and on the material-library permission. Successful image actions
 * refresh the host's audio state for the page captured when the menu was built.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.Manifest;
import android.view.View;

import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.custom.CourseSelectDialog;
import com.quanevan.tyty.inst.ui.homework.custom.EditCallback;
import com.quanevan.tyty.inst.ui.homework.custom.SelectMediaDialog;
import com.quanevan.tyty.inst.ui.homework.custom.model.TaskConfig;

public class PhotoTaskStep implements EditCallback {
    /**
     * The view whose emptiness decides the menu layout, and whose selectMode, pickAudio and
     * updateAudioState the options drive.
     */
    public DoTaskContentView host;
    public ContentController callback;
    /**
     * Passed unchanged to shootMedia, shootVideo and importVideo.
     */
    private boolean isRetake;
    public TaskConfig config;

    public PhotoTaskStep(DoTaskContentView host, ContentController callback, TaskConfig config,String defaultBg, String bloc, boolean isRetake) {
        this.host = host;
        this.callback = callback;
        this.config = config;
        this.isRetake = isRetake;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public String getHelpText() {
        // A null config falls back to the non-video text. Both texts receive the same two integer
        // arguments, 5 and 300 in that order, so each string's placeholders are filled from those
        // two values.
        if (this.config != null && this.config.videoMode) {
            return String.format(solid.ren.skinlibrary.b.h.c(R.string.description_do_video_homework_step_desc), 5, 300);
        }
        return String.format(solid.ren.skinlibrary.b.h.c(R.string.description_do_create_homework_step_desc), 5, 300);
    }

    @Override
    public void onAddClick() {
        CourseSelectDialog menu = new CourseSelectDialog(host.getHostActivity());
        // Read once while the menu is built, so each completion callback refreshes the page that
        // was current when the menu opened, even if the user has moved to another page before the
        // action finishes.
        final int page = callback.getCurrentPage();
        if (host.isEmptyContent()) {

            // 录视频模式
            if (config != null && config.videoMode) {
                callback.importVideo(config.videoPath, config.thumbnailPath, isRetake);
                return;
            }


            menu.addSection(R.string.description_spms_sub).addOption(R.string.description_p_she, new View.OnClickListener() {
                public void onClick(View v) {
                    // Shooting runs only after the camera permission is granted; when bSuccess is
                    // false nothing further happens.
                    NetworkUtils.instance.requestPermissions(host.getHostActivity(), new String[]{Manifest.permission.CAMERA}, new FinishCallback() {
                        @Override
                        public void onFinish(boolean bSuccess) {
                            if (bSuccess)
                                callback.shootMedia(isRetake);
                        }
                    });
                }
            }).addOption(R.string.description_s_pin, new View.OnClickListener() {
                public void onClick(View v) {
                    callback.shootVideo(isRetake);
                }
            });
            // The audio section is offered when the material-library permission entry is null or
            // reports itself available; otherwise the menu skips it entirely.
            if (AppContext.PermissionConfig.myMaterialLibrary == null || AppContext.PermissionConfig.myMaterialLibrary.isAvailable()) {
                menu.addSection(R.string.description_ypms_sub).addOption(R.string.description_l_yin, new View.OnClickListener() {
                    public void onClick(View v) {
                        NetworkUtils.instance.requestPermissions(host.getHostActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, new FinishCallback() {
                            @Override
                            public void onFinish(boolean bSuccess) {
                                if (bSuccess) {
                                    // selectMode is set to audio before the recorder calls, so it
                                    // is already in place when startAudioRecord and then
                                    // openAudioRecorder run.
                                    host.selectMode = SelectMediaDialog.eSelectMediaMode.audio;
                                    callback.startAudioRecord();
                                    callback.openAudioRecorder();
                                }
                            }
                        });
                    }
                }).addOption(R.string.description_y_pin, new View.OnClickListener() {
                    public void onClick(View v) {

                        // Marks the source as local_audio before pickAudio, in the same way the
                        // recording option sets audio first.
                        host.selectMode = SelectMediaDialog.eSelectMediaMode.local_audio;
                        host.pickAudio();
                    }
                });
            }
            // This section of album, camera and drawing-board options is repeated unchanged in the
            // non-empty branch; each option refreshes audio state for page only when its action
            // reports success.
            menu.addSection(R.string.description_hbms_sub).addOption(R.string.description_t_pian, new View.OnClickListener() {
                public void onClick(View v) {
                    callback.pickFromAlbum(new FinishCallback() {
                        public void onFinish(boolean bSuccess) {
                            if (bSuccess)
                            {
                                host.updateAudioState(page);
                            }
                        }
                    });
                }
            }).addOption(R.string.description_p_zhao, new View.OnClickListener() {
                public void onClick(View v) {
                    NetworkUtils.instance.requestPermissions(host.getHostActivity(), new String[]{Manifest.permission.CAMERA}, new FinishCallback() {
                        @Override
                        public void onFinish(boolean bSuccess) {
                            if (bSuccess)
                                callback.capturePhoto(new FinishCallback() {
                                    public void onFinish(boolean bSuccess) {
                                        if (bSuccess)
                                        {
                                            host.updateAudioState(page);
                                        }
                                    }
                                });
                        }
                    });
                }
            }).addOption(R.string.description_h_ban, new View.OnClickListener() {
                public void onClick(View v) {
                    callback.openDrawingBoard(new FinishCallback() {
                        public void onFinish(boolean bSuccess) {
                            if (bSuccess)
                            {
                                host.updateAudioState(page);
                            }
                        }
                    });
                }
            });
        } else {
            // Once the step has content, only the image section is offered; shooting, audio and
            // video import are reachable only while the host is empty.
            menu.addSection(R.string.description_hbms_sub).addOption(R.string.description_t_pian, new View.OnClickListener() {
                public void onClick(View v) {
                    callback.pickFromAlbum(new FinishCallback() {
                        public void onFinish(boolean bSuccess) {
                            if (bSuccess)
                            {
                                host.updateAudioState(page);
                            }
                        }
                    });
                }
            }).addOption(R.string.description_p_zhao, new View.OnClickListener() {
                public void onClick(View v) {
                    NetworkUtils.instance.requestPermissions(host.getHostActivity(), new String[]{Manifest.permission.CAMERA}, new FinishCallback() {
                        @Override
                        public void onFinish(boolean bSuccess) {
                            if (bSuccess)
                                callback.capturePhoto(new FinishCallback() {
                                    public void onFinish(boolean bSuccess) {
                                        if (bSuccess)
                                        {
                                            host.updateAudioState(page);
                                        }
                                    }
                                });
                        }
                    });
                }
            }).addOption(R.string.description_h_ban, new View.OnClickListener() {
                public void onClick(View v) {
                    callback.openDrawingBoard(new FinishCallback() {
                        public void onFinish(boolean bSuccess) {
                            if (bSuccess)
                            {
                                host.updateAudioState(page);
                            }
                        }
                    });
                }
            });
        }
        // Reached by both branches; only the video-mode early return skips it.
        menu.show();
    }
}
