/*
 * Builds a media row in code and fills it from an SMedia. create and inflate each make a new
 * MediaCell and return the view from its createView. bindMedia sets the title, cover, description,
 * age and lesson count, then the exam marks; bindSelectState, bindContent and bindType set the
 * selection marks and the type tag separately. Most texts live in a pair of views, and setText
 * writes both, hiding a view whose text is null or empty. setBookTypeIcon, setContentTypeTag,
 * loadSnapshot and setSnapshot only forward to other methods.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.social.model.eBookType;

/**
 * A media item to pick: snapshot, title, description, age range and lecture count. Its views are built in code, in a row.
 */
public class MediaCell extends BaseCell {

    public TextView ageText;
    public TextView ageView;
    public TextView descText;
    public TextView descView;
    public View examIcon;
    public View examTag;
    public TextView itemType;
    public TextView lectureCountText;
    public TextView lectureCountView;
    public View plusView;
    public View selectIcon;
    public View selectMark;
    public View snapshotView;
    public TextView titleText;
    public TextView titleView;

    public MediaCell() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        ageText = addText(row);
        ageView = addText(row);
        descText = addText(row);
        descView = addText(row);
        examIcon = addImage(row);
        examTag = addImage(row);
        itemType = addText(row);
        lectureCountText = addText(row);
        lectureCountView = addText(row);
        plusView = addImage(row);
        selectIcon = addImage(row);
        selectMark = addImage(row);
        snapshotView = addImage(row);
        titleText = addText(row);
        titleView = addText(row);
        // If coverView is already set it is reused and nothing is added; otherwise a new image
        // goes after titleView, and cover and coverImage point at the same view.
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        return row;
    }

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        // Identical to inflate: each call builds a new cell. The passed inflater is used only for
        // its context.
        return new MediaCell().createView(LayoutInflater.from(inflater.getContext()), parent);
    }

    public static View inflate(LayoutInflater inflater, ViewGroup parent) {
        return new MediaCell().createView(LayoutInflater.from(inflater.getContext()), parent);
    }

    public void bindMedia(SMedia item) {
        if (item != null) {
            setTitle(item.title);
            loadCover(item.snapshotUrl);
            setText(descText, descView, item.desc);
            setText(ageText, ageView, item.ageDesc);
            // A count of 0 or less becomes empty text, which setText turns into hidden count
            // views; a count of 12 shows as "12".
            setText(lectureCountText, lectureCountView, item.lessonCount > 0 ? String.valueOf(item.lessonCount) : "");
            bindExam(item);
        }
    }

    /**
     * Either view may be null; bindContent and bindType pass null as the second one. Null text is
     * written as "". Both null and "" set the view to GONE, so a missing description leaves no gap
     * in the row.
     */
    private static void setText(TextView first, TextView second, String text) {
        for (TextView view : new TextView[]{first, second}) {
            if (view != null) {
                view.setText(text == null ? "" : text);
                view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }

    private static void setShown(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    public void bindExam(SMedia item) {
        // A null item counts as having no exam, so both exam marks are hidden.
        boolean hasExam = item != null && item.hasExam;
        setShown(examIcon, hasExam);
        setShown(examTag, hasExam);
    }

    /**
     * The select mark shows while the cell is selected.
     */
    public void bindSelectState(SMedia item) {
        // The marks follow the selected field from the base cell; the item argument is not read.
        setShown(selectMark, selected);
        setShown(selectIcon, selected);
    }

    /**
     * The type tag names the content type of a book that is not a plain book.
     */
    public void bindContent(eContentType contentType, eBookType bookType) {
        // When this condition fails the tag keeps its old text, whereas bindType clears it. For
        // example, bookType book leaves the previous tag in place.
        if (contentType != null && bookType != null && bookType != eBookType.book && bookType != eBookType.all) {
            setText(itemType, null, contentType.toString());
        }
    }

    /**
     * The type tag names the book type (video, audio, ...); a folder or a plain book has none.
     */
    public void bindType(eBookType bookType, boolean isFolder) {
        // A folder, a null type, book or all gives "", which setText turns into a hidden tag; any
        // other type shows its enum name through toString.
        boolean tagged = !isFolder && bookType != null && bookType != eBookType.book && bookType != eBookType.all;
        setText(itemType, null, tagged ? bookType.toString() : "");
    }

    public void setBookTypeIcon(eBookType bookType, boolean isFolder) {
        bindType(bookType, isFolder);
    }

    public void setContentTypeTag(eContentType contentType, eBookType bookType) {
        bindContent(contentType, bookType);
    }

    public void loadSnapshot(String a0) {
        loadCover(a0);
    }

    public void setSnapshot(String a0) {
        loadCover(a0);
    }

    private void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
