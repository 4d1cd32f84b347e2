/*
 * Shows a bottom sheet with two options whose title, labels, icons and reported codes all come
 * from the courseware content type given at construction. audioPPT offers taking a photo and a
 * local picture, video offers shooting and a local video, and audio offers recording and code 10.
 * Tapping an option's icon or text looks up its code in iconsFor, asks NetworkUtils for the
 * permissions that code needs and, on a true result, passes the code to the ModeSelectListener and
 * dismisses. One code drives both the icon shown and the value reported, so iconsFor, iconFor and
 * onModeSelect have to agree on its meaning.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.tyty.inst.R;
import solid.ren.skinlibrary.b.h;

public class SelectMediaModeDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private ModeSelectListener modeSelectListener;
    /**
     * Never null after construction, because null becomes eCoursewareContentType.none, so the
     * switches below need no null check.
     */
    private eCoursewareContentType contentType;

    /**
     * contentType drives the title, labels, icons and the codes reported on click; a creation of no
     * courseware type (null) is one of the other types.
     */
    public SelectMediaModeDialogFragment(eCoursewareContentType contentType) {
        this.contentType = contentType == null ? eCoursewareContentType.none : contentType;
    }

    /**
     * The framework recreates the sheet with this after rotation or process death. Such a sheet
     * has no listener, and closes itself in onCreate.
     */
    public SelectMediaModeDialogFragment() {
        this(null);
    }

    public void setModeSelectListener(ModeSelectListener modeSelectListener) {
        this.modeSelectListener = modeSelectListener;
    }

    /**
     * setStyle must run before the dialog is created, which is why it is called here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialog = inflater.inflate(R.layout.frag_select_media_mode_dialog, container, false);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }

    /**
     * The icon and the text of each option both listen for clicks and map to the same code.
     * Example for none: iconsFor gives {0, 0} and labelsFor gives {null, null}, so both options
     * show the local-photo icon with empty text and each reports code 0.
     */
    private void bindViews(View view) {
        String title = titleFor(contentType);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);

        view.findViewById(R.id.dialog_close_btn).setOnClickListener(this);

        ImageView icon_v = (ImageView) view.findViewById(R.id.dialog_option_one_icon);
        icon_v.setImageResource(iconFor(iconsFor(contentType)[0]));
        icon_v.setOnClickListener(this);
        TextView text_v = (TextView) view.findViewById(R.id.dialog_option_one_text);
        text_v.setText(labelsFor(contentType)[0]);
        text_v.setOnClickListener(this);

        icon_v = (ImageView) view.findViewById(R.id.dialog_option_two_icon);
        icon_v.setImageResource(iconFor(iconsFor(contentType)[1]));
        icon_v.setOnClickListener(this);
        text_v = (TextView) view.findViewById(R.id.dialog_option_two_text);
        text_v.setText(labelsFor(contentType)[1]);
        text_v.setOnClickListener(this);
    }

    /**
     * Any type other than audioPPT, video and audio, including none, gets the creation-mode title.
     */
    private String titleFor(eCoursewareContentType contentType) {
        switch (contentType) {
            case audioPPT:
                return h.c(R.string.title_upload_picture);
            case video:
                return h.c(R.string.title_upload_video);
            case audio:
                return h.c(R.string.title_upload_audio);
            default:
                return h.c(R.string.title_select_creation_work_mode_tea);
        }
    }

    /**
     * Codes 0 to 6 match the eSelectMediaMode ordinals; an unlisted code, such as 2 or 3, falls
     * back to default_image.
     */
    private int iconFor(int mode) {
        int icon = R.drawable.default_image;

        switch (mode) {
            case 0: // 本地照片
                icon = R.drawable.ls_icon_choose_picture_portrait;
                break;
            case 1: // 相机拍照
            case 5: // 相机拍视频
                icon = R.drawable.ls_icon_choose_takephoto_portrait;
                break;
            case 4: // 录音
                icon = R.drawable.ls_icon_choose_record_portrait;
                break;
            case 6: // 本地视频
                icon = R.drawable.ls_icon_choose_msvideo_portrait;
                break;
            case 10:
                icon = R.drawable.ls_icon_choose_mssound_portrait;
                break;
        }

        return icon;
    }

    /**
     * Both labels stay null for types other than the three handled.
     */
    private String[] labelsFor(eCoursewareContentType contentType) {
        String labels[] = new String[2];

        switch (contentType) {
            case audioPPT:
                labels[0] = h.c(R.string.button_p_zhao);
                labels[1] = h.c(R.string.button_t_pian);
                break;
            case video:
                labels[0] = h.c(R.string.description_p_she);
                labels[1] = h.c(R.string.button_s_pin);
                break;
            case audio:
                labels[0] = h.c(R.string.button_l_yin);
                labels[1] = h.c(R.string.button_yin_pin);
                break;
        }

        return labels;
    }

    /**
     * Returns the two options' mode codes, used both for the icons and for the value sent to the
     * listener; unhandled types get {0, 0}.
     */
    private int[] iconsFor(eCoursewareContentType contentType) {
        int icons[] = new int[2];

        switch (contentType) {
            case audioPPT:
                icons[0] = 1;
                icons[1] = 0;
                break;
            case video:
                icons[0] = 5;
                icons[1] = 6;
                break;
            case audio:
                icons[0] = 4;
                icons[1] = 10;
                break;
        }

        return icons;
    }

    /**
     * The close button dismisses without notifying; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_close_btn) {
            dismiss();

        } else if (id == R.id.dialog_option_one_icon || id == R.id.dialog_option_one_text) {
            onModeSelect(iconsFor(contentType)[0]);

        } else if (id == R.id.dialog_option_two_icon || id == R.id.dialog_option_two_text) {
            onModeSelect(iconsFor(contentType)[1]);
        }
    }

    /**
     * Each code asks for the permissions it needs, and a false result leaves the sheet open. Codes
     * with no case, such as 2 or 3, do nothing and never reach the listener.
     */
    private void onModeSelect(int mode) {
        switch (mode) {
            // Local picture and local video use the two-argument overload with no explicit
            // permission list.
            case 0: // 本地照片
            case 6: // 本地视频
                NetworkUtils.Companion.requestPermissions(getActivity(), (result) -> {
                    if (result) {
                        notifyModeSelected(mode);
                    }
                });
                break;

            case 1: // 相机拍照
                // 读写 & 相机权限
                NetworkUtils.Companion.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                        (result) -> {
                            if (result) {
                                notifyModeSelected(mode);
                            }
                        });
                break;

            case 4: // 录音
            case 10:
                // 读写 & 录音权限
                NetworkUtils.Companion.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE},
                        (result) -> {
                            if (result) {
                                notifyModeSelected(mode);
                            }
                        });
                break;

            case 5: // 相机拍视频
                // 读写 & 相机 & 录音权限
                NetworkUtils.Companion.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE},
                        (result) -> {
                            if (result) {
                                notifyModeSelected(mode);
                            }
                        });
                break;

            default:
                break;
        }
    }

    /**
     * Dismisses even without a listener, so a granted choice always closes the sheet.
     */
    private void notifyModeSelected(int mode) {
        if (modeSelectListener != null) {
            modeSelectListener.onMediaModeSelect(mode);
        }
        dismiss();
    }

    public interface ModeSelectListener {
        void onMediaModeSelect(int mode);
    }
}
