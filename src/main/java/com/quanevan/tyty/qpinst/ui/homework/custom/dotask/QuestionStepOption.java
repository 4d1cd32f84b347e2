/*
 * Supplies the edit behaviour for a step tied to a Question: the help text comes from the
 * presenter, and the add action builds a CourseSelectDialog of media sources. On empty content it
 * offers video shooting or picking, image sources, and an explanation video recorded through
 * RecordingVideoActivity for the question. On existing content it offers image sources only when
 * the page has no current content and the first page holds no media. Image items report success to
 * TaskContentPage.onFirstPageState with the page count read when the dialog was built.
 */
package com.quanevan.tyty.qpinst.ui.homework.custom.dotask;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.tools.solvent.Question;
import com.quanevan.tyty.inst.ui.common.tools.solvent.RecordingVideoActivity;
import com.quanevan.tyty.inst.ui.homework.custom.AgcMediaHelper;
import com.quanevan.tyty.inst.ui.homework.custom.CourseSelectDialog;
import com.quanevan.tyty.inst.ui.homework.custom.EditCallback;

public class QuestionStepOption implements EditCallback {

    public TaskContentPage doTask;
    public DoTaskPresenter callbacks;
    /**
     * Handed to RecordingVideoActivity when the recording item is chosen; no other code in this
     * class reads it.
     */
    public Question question;

    /**
     * Forwarded unchanged to openCamera and openVideoPicker.
     */
    private boolean isNewStep = false;

    public QuestionStepOption(TaskContentPage task, DoTaskPresenter presenter, Question stepQuestion, boolean newStep) {
        doTask = task;
        callbacks = presenter;
        question = stepQuestion;
        isNewStep = newStep;
    }

    @Override
    public String getHelpText() {
        // Unlike CreateStepOption, the text is not formatted here but taken as is from the
        // presenter.
        return callbacks.getSolutionStepDesc();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public void onAddClick() {
        CourseSelectDialog dialog = new CourseSelectDialog(doTask.getHostActivity());

        // Captured once, so every image callback reports the count from when the dialog was built.
        final int pageCount = callbacks.getPageCount();

        if (doTask.isContentEmpty()) {
            dialog.addTitle(R.string.description_spms).addItem(R.string.description_p_she, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shooting video here requests camera and microphone together, where
                    // CreateStepOption asks only for the camera; openCamera runs only if the
                    // request succeeds.
                    NetworkUtils.INSTANCE.requestPermissions(doTask.getHostActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new FinishCallback() {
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

            // The recording section exists only in the empty-content branch, so a recorded
            // explanation video can be added only to a page with no content.
            dialog.addTitle(R.string.description_bbms_sub).addItem(R.string.button_bblz, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordingVideoActivity.startForResult(doTask.getHostActivity(), question, new ActivityLauncher.ActivityResultCallback() {
                        @Override
                        public void onActivityForResult(int resultCode, Intent data) {
                            // Only RESULT_OK is handled. Each path is read from its extra,
                            // kVideoPath or kThumbnail, and a missing extra reaches
                            // onVideoRecorded as null.
                            if (resultCode == Activity.RESULT_OK) {
                                String videoPath = data.getStringExtra("kVideoPath");
                                String thumbPath = data.getStringExtra("kThumbnail");
                                callbacks.onVideoRecorded(videoPath, thumbPath);
                            }
                        }
                    });
                }
            });
        } else {
            // Both conditions must hold: no current content, and page 0 holding no media according
            // to AgcMediaHelper.hasMedia. If either fails, no section is added and the dialog
            // below is shown with no items.
            if(doTask.getCurrentContent() == null && !AgcMediaHelper.hasMedia(callbacks.getPageAt(0))) {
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
        }

        // Called on every path, including the case above where no section was added.
        dialog.show();
    }
}
