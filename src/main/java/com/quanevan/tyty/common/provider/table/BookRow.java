/*
 * Fills a book row from a Paper (fromPaper) and writes the row as JSON (saveToDB). The row keeps
 * the Paper object itself as well as flat copies of its book fields.
 */
package com.quanevan.tyty.common.provider.table;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eOpenType;

/**
 * A book known on this device: who has it, the paper it came from and its place in the server's
 * list. saveToDB keeps it in the app's local book table (SharedPreferences "book_rows", one JSON
 * row per content id).
 */
public class BookRow {
    /**
     * Not filled by fromPaper; stays null unless the caller sets it.
     */
    public String userId;
    public String mediaId;
    public String contentId;
    public String lessonId;
    public String title;
    public String snapshotUrl;
    public String paidBookType;
    public String author;
    public eContentType contentType;
    public eOpenType openType;
    public eVoiceAssessType voiceAssess;
    public int lessonCount;
    public boolean hasExam;
    public boolean isLock;
    public int book_version;
    /**
     * Not filled by fromPaper; stays 0 unless the caller sets it.
     */
    public int order_on_server;
    public eBookType booktype;
    public Paper paper;

    public BookRow() {
    }

    /** Takes the paper's book fields. */
    public BookRow fromPaper(Paper source) {
        // A null paper leaves the row as it is. The row is returned either way so calls can be
        // chained.
        if (source == null) return this;
        paper = source;
        contentId = source.contentId;
        // Without a media id, the content id stands in.
        mediaId = source.mediaId != null ? source.mediaId : source.contentId;
        lessonId = source.lessonId;
        title = source.title;
        snapshotUrl = source.snapshotUrl;
        paidBookType = source.paidBookType;
        // Null when the paper has no user; otherwise that user's nickname, or the username when
        // the nickname is blank.
        author = source.user == null ? null : source.user.getShowName();
        contentType = source.contentType;
        openType = source.openType;
        voiceAssess = source.voiceAssess;
        lessonCount = source.lessonCount;
        hasExam = source.hasExam;
        isLock = source.isLock;
        book_version = source.bookVersion;
        booktype = source.bookType;
        return this;
    }

    public eVoiceAssessType getVoiceAssess() {
        return voiceAssess;
    }

    public void saveToDB() {
        Context context = GlobalConfig.getContext();
        // Rows are keyed by contentId, or by mediaId when there is none, so saving a book with the
        // same key overwrites its earlier row. Without a context or any key, nothing is written.
        String key = contentId != null ? contentId : mediaId;
        if (context == null || key == null) return;
        SharedPreferences table = context.getSharedPreferences("book_rows", Context.MODE_PRIVATE);
        // The whole row is serialized, including the nested paper. Default Gson leaves out null
        // fields, and apply writes asynchronously.
        table.edit().putString(key, new Gson().toJson(this)).apply();
    }
}
