/*
 * Supplies the add-content menu for a recording-style homework step as an EditCallback used by a
 * DoTaskContentView host, with the help text taken from the ContentController. onAddClick builds a
 * CourseSelectDialog. An empty host gets shooting, image (album, camera, drawing board) and
 * recording-video sections. A host that already has content gets only the image section, and only
 * when it holds no video and its first item path is not a valid file. Results flow back through
 * the ContentController, and image actions refresh the host's audio state for the page captured
 * when the menu was built.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.tools.solvent.Question;
import com.quanevan.tyty.inst.ui.common.tools.solvent.RecordingVideoActivity;
import com.quanevan.tyty.inst.ui.homework.custom.AgcMediaHelper;
import com.quanevan.tyty.inst.ui.homework.custom.CourseSelectDialog;
import com.quanevan.tyty.inst.ui.homework.custom.EditCallback;

public class RecordTaskStep implements EditCallback {
    public DoTaskContentView host;
    public ContentController callback;
    public Question question;
    /**
     * Forwarded to shootMedia and shootVideo as their flag.
     */
    private boolean isRecordable;

    public RecordTaskStep(DoTaskContentView host, ContentController callback, Question question, boolean isRecordable) {
        this.host = host;
        this.callback = callback;
        this.question = question;
        this.isRecordable = isRecordable;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public String getHelpText() {
        // The help text comes entirely from the controller, so it follows whatever description the
        // controller reports at the time of the call.
        return callback.getDescription();
    }

    @Override
    public void onAddClick() {
        CourseSelectDialog menu = new CourseSelectDialog(host.getHostActivity());
        // Captured once so the completion callbacks refresh the page that was current when the
        // menu opened.
        final int page = callback.getCurrentPage();
        if (host.isEmptyContent()) {
            menu.addSection(R.string.description_spms).addOption(R.string.description_p_she, new View.OnClickListener() {
                public void onClick(View v) {
                    // Camera and microphone are requested in one call; shootMedia runs only if the
                    // combined request succeeds.
                    NetworkUtils.instance.requestPermissions(host.getHostActivity(), new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO}, new FinishCallback() {
                        @Override
                        public void onFinish(boolean bSuccess) {
                            if (bSuccess)
                                callback.shootMedia(isRecordable);
                        }
                    });
                }
            }).addOption(R.string.description_s_pin, new View.OnClickListener() {
                public void onClick(View v) {
                    callback.shootVideo(isRecordable);
                }
            });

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

            menu.addSection(R.string.description_bbms_sub).addOption(R.string.button_bblz, new View.OnClickListener() {
                public void onClick(View v) {
                    // The recording screen receives the question. On RESULT_OK the video path and
                    // thumbnail are read from the "kVideoPath" and "kThumbnail" extras and passed
                    // to onVideoRecorded; any other result code is ignored.
                    RecordingVideoActivity.start(host.getHostActivity(), question, new ActivityLauncher.ActivityResultCallback() {
                        public void onActivityForResult(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                String videoPath = data.getStringExtra("kVideoPath");
                                String thumb = data.getStringExtra("kThumbnail");
                                callback.onVideoRecorded(videoPath, thumb);
                            }
                        }
                    });
                }
            });
        } else {

            // Image options are offered only while the host has no video and
            // callback.getItemPath(0) is not a file that AgcMediaHelper accepts as valid;
            // otherwise no section is added.
            if (host.getVideo() == null && !AgcMediaHelper.isFileValid(callback.getItemPath(0))) {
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
        }
        // Shown in every case, including when the non-empty branch added no section.
        menu.show();
    }
}
