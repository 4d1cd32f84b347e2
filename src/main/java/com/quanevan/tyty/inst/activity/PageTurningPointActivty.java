/*
 * Records page turning points while the song plays, building its whole screen in code. The
 * launchers all go through open, which packs the song, the photo list as JSON, the flags, the
 * kind, the title and any existing SAgcAudio into extras. onCreate unpacks them, builds the layout
 * and loads the old points. After that, the turn button drives three fields: player is null until
 * the song starts, page is the photo shown, and points holds the recorded times. showPage redraws
 * after every change, and onDone turns points into the result.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SAgcAudio;
import com.quanevan.service.user.model.SongModel;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Sets the page turning points of a photo work that plays to a song: the song plays from the
 * start and the user turns to the next photo at the moment it should show; each turn records the
 * time (ms into the song). Done ends the screen with RESULT_OK, the SAgcAudio (the song's file and
 * the turning points, "t1,t2,...") and, under "KTextTitle", the title of the work (editable when
 * the work is saved from here). An existing SAgcAudio shows its points until new ones are set.
 */
public class PageTurningPointActivty extends ViewBaseActivity {

    private SongModel song;
    /**
     * Starts as an empty list, so when no photo JSON is given the screen has zero pages.
     */
    private List<String> photos = new ArrayList<>();
    /**
     * Milliseconds into the song, one for each turn. Point i is the moment photo i + 1 appears.
     */
    private final List<Long> points = new ArrayList<>();
    /**
     * Stays null until the first tap starts the song. onTurn and showPage both use null to mean
     * "not started".
     */
    private MediaPlayer player;
    private int page;
    private ImageView photoView;
    private TextView stateView;
    private EditText titleInput;
    private Button turnButton;

    /** A new work (or a preset): only the turning points are asked for. */
    public static void start(BaseActivity activity, SongModel song, String photosJson, boolean newWork, ActivityLauncher.ActivityResultCallback callback) {
        // kind and title are null here, so no title field is shown.
        open(activity, song, photosJson, newWork, null, null, null, callback);
    }

    /** A work saved from here: the turning points and its title (kind names what it is). */
    public static void start(BaseActivity activity, SongModel song, String photosJson, String kind, String title, ActivityLauncher.ActivityResultCallback callback) {
        open(activity, song, photosJson, false, kind, title, null, callback);
    }

    /** Edits the turning points of a work that has them. */
    public static void start(BaseActivity activity, SongModel song, String photosJson, boolean newWork, SAgcAudio audio, String title, ActivityLauncher.ActivityResultCallback callback) {
        // For a new work the title is dropped. For an edit, the title alone is enough to show the
        // title field, since kind is null.
        open(activity, song, photosJson, newWork, null, newWork ? null : title, audio, callback);
    }

    /**
     * startForNewContent, startForPreset and startForEdit pass their arguments straight to the
     * matching start overloads.
     */
    public static void startForNewContent(BaseActivity activity, SongModel song, String photosJson, String kind, String title, ActivityLauncher.ActivityResultCallback callback) {
        start(activity, song, photosJson, kind, title, callback);
    }

    public static void startForPreset(BaseActivity activity, SongModel song, String photosJson, boolean preset, ActivityLauncher.ActivityResultCallback callback) {
        start(activity, song, photosJson, preset, callback);
    }

    public static void startForEdit(BaseActivity activity, SongModel song, String photosJson, boolean preset, SAgcAudio audio, String title, ActivityLauncher.ActivityResultCallback callback) {
        start(activity, song, photosJson, preset, audio, title, callback);
    }

    private static void open(BaseActivity activity, SongModel song, String photosJson, boolean newWork, String kind, String title,
                             SAgcAudio audio, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, PageTurningPointActivty.class);
        IntentExtras.put(intent, song, "kSong");
        intent.putExtra("kPhotos", photosJson);
        intent.putExtra("kNewWork", newWork);
        intent.putExtra("kKind", kind);
        intent.putExtra("kTitle", title);
        // The audio extra is only added when it is present, and onCreate null-checks what it reads
        // back.
        if (audio != null) {
            IntentExtras.put(intent, audio, "kAudio");
        }
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        song = IntentExtras.get(getIntent(), SongModel.class, "kSong");
        String json = getIntent().getStringExtra("kPhotos");
        if (!TextUtils.isEmpty(json)) {
            // Expects a JSON array of photo URLs. If Gson returns null, for example for the text
            // "null", the empty list is kept.
            List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
            if (list != null) photos = list;
        }
        String kind = getIntent().getStringExtra("kKind");
        String title = getIntent().getStringExtra("kTitle");
        SAgcAudio audio = IntentExtras.get(getIntent(), SAgcAudio.class, "kAudio");

        TitleHeader header = new TitleHeader(kind == null ? "" : kind);
        setHeader(header);
        header.setBackVisible(true);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The title field appears for a work saved from here (a kind is given) or for an edit that
        // carries a title.
        if (title != null || kind != null) {
            titleInput = new EditText(this);
            titleInput.setText(title);
            layout.addView(titleInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        photoView = new ImageView(this);
        // A height of 0 with weight 1 lets the photo take all the height the other rows leave.
        layout.addView(photoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        stateView = new TextView(this);
        layout.addView(stateView);
        LinearLayout buttons = new LinearLayout(this);
        turnButton = new Button(this);
        turnButton.setOnClickListener(v -> onTurn());
        Button doneButton = new Button(this);
        doneButton.setText(h.c(R.string.button_w_cheng));
        doneButton.setOnClickListener(v -> onDone());
        buttons.addView(turnButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(doneButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        getContentContainer().addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (audio != null && !TextUtils.isEmpty(audio.breakpoint)) {
            // Entries that are not numbers are skipped, so "1200, x,3400" gives [1200, 3400]. trim
            // lets spaces after commas still parse.
            for (String point : audio.breakpoint.split(",")) {
                try {
                    points.add(Long.parseLong(point.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        showPage();
    }

    // The first tap starts the song (and forgets old points); each later tap turns the page at the
    // song's present time.
    private void onTurn() {
        // The first tap begins a new recording: old points are dropped, the first photo is shown
        // again and the song starts.
        if (player == null) {
            points.clear();
            page = 0;
            startSong();
        } else if (page + 1 < photos.size()) {
            points.add((long) player.getCurrentPosition());
            page++;
        }
        showPage();
    }

    private void onDone() {
        SAgcAudio result = new SAgcAudio();
        result.audioUrl = song == null ? null : song.getFileUrl();
        // [1200, 3400] becomes "1200,3400". If the song was never started, the existing points are
        // returned unchanged, and an empty list gives "".
        result.breakpoint = TextUtils.join(",", points);
        Intent data = new Intent();
        IntentExtras.put(data, result);
        // Uses the text in the title field when it is shown, otherwise the title passed in.
        data.putExtra("KTextTitle", titleInput == null ? getIntent().getStringExtra("kTitle") : titleInput.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    private void startSong() {
        // Without a song file the player stays null. The next tap then takes the first-tap path
        // again and clears points.
        if (song == null || TextUtils.isEmpty(song.getFileUrl())) return;
        player = new MediaPlayer();
        try {
            player.setDataSource(song.getFileUrl());
            // Playback begins once preparation finishes in the background, not on this call.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            // On failure the player is released and set back to null, so the button shows start
            // again and a later tap retries.
            player.release();
            player = null;
        }
    }

    private void showPage() {
        if (page < photos.size()) {
            AppContext.imageLoader.display(photos.get(page), photoView, false);
        }
        // For example, on the second of 3 photos with one turn at 1200 ms this reads "2/3  1200".
        stateView.setText((page + 1) + "/" + photos.size() + "  " + TextUtils.join(",", points));
        turnButton.setText(h.c(player == null ? R.string.button_page_turn_start : R.string.button_page_turn_next));
    }

    @Override
    protected void onDestroy() {
        // Releasing here stops the song when the screen closes, including through Done or Back.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
