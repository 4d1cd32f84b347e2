/*
 * Supplies the edit behaviour for a creation step: a help text chosen by whether the step is a
 * video, and an add action that builds a CourseSelectDialog of media sources. Each dialog item
 * calls into DoTaskPresenter to capture or pick media, and image items report success to
 * TaskContentPage.onFirstPageState with the page count read when the dialog was built. Camera and
 * microphone items first request the matching runtime permission and act only when it is granted.
 * Which sections appear depends on whether the page has content, on the step being a video, and on
 * the user's material library.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom.dotask;

import android.Manifest;
import android.view.View;
import android.view.View.OnClickListener;

import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.custom.CourseSelectDialog;
import com.quanevan.tyty.inst.ui.homework.custom.EditCallback;
import com.quanevan.tyty.inst.ui.homework.custom.SelectMediaDialog;
import com.quanevan.tyty.inst.ui.homework.custom.model.CreateStepInfo;

import solid.ren.skinlibrary.b.h;

public class CreateStepOption implements EditCallback {

    /**
     * Page that hosts the dialog, holds selectMode and receives page-state updates after an image
     * is added.
     */
    public TaskContentPage doTask;
    /**
     * Presenter that carries out every media action chosen in the dialog.
     */
    public DoTaskPresenter callbacks;

    /**
     * Forwarded unchanged to setVideo, openCamera and openVideoPicker; nothing in this class
     * changes it after construction.
     */
    private boolean isNewStep = false;
    /**
     * May be null; both getHelpText and onAddClick check it before reading isVideo.
     */
    public CreateStepInfo stepInfo;

    public CreateStepOption(TaskContentPage task, DoTaskPresenter presenter, CreateStepInfo info, String title, String subtitle, boolean newStep) {
        doTask = task;
        callbacks = presenter;
        stepInfo = info;
        isNewStep = newStep;
    }

    @Override
    public String getHelpText() {
        // Both formats receive the same two numbers, 5 and 300, and only the string resource
        // differs; a null stepInfo falls to the non-video text.
        if (stepInfo != null && stepInfo.isVideo) {
            return String.format(h.c(R.string.description_do_video_homework_step_desc), 5, 300);
        }else{
            return String.format(h.c(R.string.description_do_create_homework_step_desc), 5, 300);
      }
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public void onAddClick() {
        // The dialog is built first and only shown at the end, after every section for the current
        // branch has been added.
        CourseSelectDialog dialog = new CourseSelectDialog(doTask.getHostActivity());

        // Captured before any item is clicked, so each image callback passes the count from when
        // the dialog was built, not one read after the new media arrived.
        final int pageCount = callbacks.getPageCount();
        // Empty content offers video, audio and image sections; once content exists only the image
        // section is listed.
        if (doTask.isContentEmpty()) {
            // A video step with empty content skips the dialog entirely: setVideo gets the step's
            // stored local and thumbnail paths, and the early return means show() is never
            // reached.
            if (stepInfo != null && stepInfo.isVideo) {
                callbacks.setVideo(stepInfo.localPath, stepInfo.thumbnailPath, isNewStep);
                return;
            }

            dialog.addTitle(R.string.description_spms_sub).addItem(R.string.description_p_she, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the camera permission is requested before openCamera; if it is denied,
                    // the callback does nothing.
                    NetworkUtils.INSTANCE.requestPermissions(doTask.getHostActivity(), new String[]{Manifest.permission.CAMERA}, new FinishCallback() {
                        @Override
                        public void onFinish(boolean bSuccess) {
                            if (bSuccess) {
                                callbacks.openCamera(isNewStep);
                            }
                        }
                    });
                }
            }).addItem(R.string.description_s_pin, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.openVideoPicker(isNewStep);
                }
            });

            // The audio section is added when no material library object exists or when it reports
            // itself available; a non-null library that is unavailable hides both audio items.
            if(AppContext.UserRole.myMaterialLibrary == null || AppContext.UserRole.myMaterialLibrary.isAvailable()) {
                dialog.addTitle(R.string.description_ypms_sub).addItem(R.string.description_l_yin, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetworkUtils.INSTANCE.requestPermissions(doTask.getHostActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, new FinishCallback() {
                            @Override
                            public void onFinish(boolean bSuccess) {
                                if (bSuccess) {
                                    // selectMode is set to audio on the page before the presenter
                                    // marks recording and then opens the record dialog, so the
                                    // mode is already set when recording starts.
                                    doTask.selectMode = SelectMediaDialog.eSelectMediaMode.audio;

                                    callbacks.markRecording();
                                    callbacks.startRecordDialog();
                                }

                            }
                        });
                    }
                }).addItem(R.string.description_y_pin, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // local_audio mode is set before chooseAudioSource runs on the page,
                        // mirroring the recording item's order.
                        doTask.selectMode = SelectMediaDialog.eSelectMediaMode.local_audio;
                        doTask.chooseAudioSource();
                    }
                });
            }

            // Each image source calls onFirstPageState only when its callback reports success,
            // passing the page count captured above.
            dialog.addTitle(R.string.description_hbms_sub).addItem(R.string.description_t_pian, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.pickPhotos(new FinishCallback() {
                        @Override
                        public void onFinish(boolean bSuccess) {
                            if (bSuccess) {
                                doTask.onFirstPageState(pageCount);
                            }
                        }
                    });
                }
            }).addItem(R.string.description_p_zhao, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetworkUtils.INSTANCE.requestPermissions(doTask.getHostActivity(), new String[]{Manifest.permission.CAMERA}, new FinishCallback() {
                        @Override
                        public void onFinish(boolean bSuccess) {
                            if (bSuccess) {
                                // Two checks must pass in turn: the camera permission, then
                                // takePhoto's own success, before the page state is updated.
                                callbacks.takePhoto(new FinishCallback() {
                                    @Override
                                    public void onFinish(boolean bSuccess) {
                                        if (bSuccess) {
                                            doTask.onFirstPageState(pageCount);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }).addItem(R.string.description_h_ban, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.openDrawingBoard(new FinishCallback() {
                        @Override
                        public void onFinish(boolean bSuccess) {
                            if (bSuccess) {
                                doTask.onFirstPageState(pageCount);
                            }
                        }
                    });
                }
            });
        } else {
            // With content present, the same three image items are offered and no video or audio
            // section appears.
            dialog.addTitle(R.string.description_hbms_sub).addItem(R.string.description_t_pian, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.pickPhotos(new FinishCallback() {
                        @Override
                        public void onFinish(boolean bSuccess) {
                            if (bSuccess) {
                                doTask.onFirstPageState(pageCount);
                            }
                        }
                    });
                }
            }).addItem(R.string.description_p_zhao, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetworkUtils.INSTANCE.requestPermissions(doTask.getHostActivity(), new String[]{Manifest.permission.CAMERA}, new FinishCallback() {
                        @Override
                        public void onFinish(boolean bSuccess) {
                            if (bSuccess) {
                                callbacks.takePhoto(new FinishCallback() {
                                    @Override
                                    public void onFinish(boolean bSuccess) {
                                        if (bSuccess) {
                                            doTask.onFirstPageState(pageCount);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }).addItem(R.string.description_h_ban, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.openDrawingBoard(new FinishCallback() {
                        @Override
                        public void onFinish(boolean bSuccess) {
                            if (bSuccess) {
                                doTask.onFirstPageState(pageCount);
                            }
                        }
                    });
                }
            });
        }

        // Reached on every path except the video early return above.
        dialog.show();
    }
}
