/*
 * Fills a list dialog with one row per song, labelled with the last path segment of the song's
 * file URL and its formatted duration, and passes the chosen song to the listener. The listener
 * field is read at click time, so it may be set before or after show. The dialog reference is kept
 * only so that isShowing can report on it.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SongModel;
import com.quanevan.tyty.inst.R;

import java.io.File;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Picks one of the audio files found on the device (by file name and length); the listener hears
 * the pick, a cancel, or the dialog closing.
 */
public class AudioSelectDialog {

    public interface AudioSelectListener {
        void onSelect(SongModel song);

        void onCancel();

        void onClose();
    }

    private final BaseActivity activity;
    private final List<SongModel> songs;
    private AudioSelectListener listener;
    private AlertDialog dialog;

    public AudioSelectDialog(BaseActivity activity, List<SongModel> songs) {
        this.activity = activity;
        this.songs = songs;
    }

    public void setListener(AudioSelectListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        // This is false until show has run, because dialog stays null until then.
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // A null songs list gives zero rows, so the dialog shows only the negative button. Row i
        // is always songs.get(i), which lets the click index map straight back to a song.
        String[] names = new String[songs == null ? 0 : songs.size()];
        for (int i = 0; i < names.length; i++) {
            SongModel song = songs.get(i);
            names[i] = new File(song.getFileUrl()).getName() + "  " + AudioPlayer.formatLength(song.getDuration());
        }
        // Each call builds a new dialog, and the field then refers to the newest one only.
        dialog = new AlertDialog.Builder(activity)
                .setItems(names, (d, which) -> {
                    if (listener != null) {
                        listener.onSelect(songs.get(which));
                    }
                })
                .setNegativeButton(h.c(R.string.button_q_xiao), (d, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener((DialogInterface d) -> {
                    if (listener != null) {
                        listener.onClose();
                    }
                })
                .show();
    }
}
