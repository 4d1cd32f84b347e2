package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.user.model.SUser;

/**
 * A book (paper or share) in a grid or list: cover, title, author and marks. Its views are built in code, in a row.
 */
public class BookCell extends BaseCell {

    public View actionButton;
    public View actionIcon;
    public TextView authorView;
    public View badgeIcon;
    public View cellType;
    public View chooseButton;
    public View clickArea;
    public View clickView;
    public View collectButton;
    public View contentView;
    public View cornerIcon;
    public View cornerLabel;
    public View deleteButton;
    public View deleteIcon;
    public View deleteMark;
    public View examBadge;
    public View examIcon;
    public View examTag;
    public View extraIcon;
    public View flagView;
    public TextView indexText;
    public View infoView;
    public View itemKind;
    public TextView lectureCountView;
    public View lockImage;
    public View lockView;
    public View markIcon;
    public View moreButton;
    public View optionsView;
    public View scoreView;
    public View selectFlag;
    public View selectIcon;
    public View selectView;
    public View sendButton;
    public View shareMark;
    public View statusIcon;
    public View teacherMoreButton;
    public TextView titleView;

    /** The pop-up menu of the cell's actions while shown, else null. */
    public android.widget.PopupWindow menu = new android.widget.PopupWindow();
    /** The row that slides aside to show the cell's delete / choose buttons. */
    public SwipeLayout swipeLayout;

    /**
     * A row that can slide aside (when enabled) to show the buttons behind it.
     */
    public static class SwipeLayout extends android.widget.FrameLayout {
        private boolean swipeEnabled = true;

        public SwipeLayout(Context context) {
            super(context);
        }

        public void enableSwipe() {
            swipeEnabled = true;
        }

        public void disableSwipe() {
            swipeEnabled = false;
            close();
        }

        public boolean isSwipeEnabled() {
            return swipeEnabled;
        }

        /**
         * Slides the row back over the buttons.
         */
        public void close() {
            if (getChildCount() > 0) {
                getChildAt(0).setTranslationX(0);
            }
        }
    }

    public BookCell() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        swipeLayout = new SwipeLayout(inflater.getContext());
        actionButton = addImage(row);
        actionIcon = addImage(row);
        authorView = addText(row);
        badgeIcon = addImage(row);
        cellType = addImage(row);
        chooseButton = addImage(row);
        clickArea = addImage(row);
        clickView = addImage(row);
        collectButton = addImage(row);
        contentView = addImage(row);
        cornerIcon = addImage(row);
        cornerLabel = addImage(row);
        deleteButton = addImage(row);
        deleteIcon = addImage(row);
        deleteMark = addImage(row);
        examBadge = addImage(row);
        examIcon = addImage(row);
        examTag = addImage(row);
        extraIcon = addImage(row);
        flagView = addImage(row);
        indexText = addText(row);
        infoView = addImage(row);
        itemKind = addImage(row);
        lectureCountView = addText(row);
        lockImage = addImage(row);
        lockView = addImage(row);
        markIcon = addImage(row);
        moreButton = addImage(row);
        optionsView = addImage(row);
        scoreView = addImage(row);
        selectFlag = addImage(row);
        selectIcon = addImage(row);
        selectView = addImage(row);
        sendButton = addImage(row);
        shareMark = addImage(row);
        statusIcon = addImage(row);
        teacherMoreButton = addImage(row);
        titleView = addText(row);
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        swipeLayout.addView(row);
        return swipeLayout;
    }

    public static View create(Context context, ViewGroup parent) {
        return new BookCell().createView(LayoutInflater.from(context), parent);
    }

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        return new BookCell().createView(LayoutInflater.from(inflater.getContext()), parent);
    }

    public static View create(LayoutInflater inflater, ViewGroup parent, int type) {
        return new BookCell().createView(LayoutInflater.from(inflater.getContext()), parent);
    }

    public static View createView(Context context, ViewGroup parent, int type) {
        return new BookCell().createView(LayoutInflater.from(context), parent);
    }

    public static View createView(LayoutInflater inflater, ViewGroup parent, int type) {
        return new BookCell().createView(LayoutInflater.from(inflater.getContext()), parent);
    }

    public static View inflate(LayoutInflater inflater, ViewGroup parent, int type) {
        return new BookCell().createView(LayoutInflater.from(inflater.getContext()), parent);
    }

    public void bind(int a0, Paper item, boolean a1) {
        if (item != null) {
            setTitle(item.title);
            loadCover(item.snapshotUrl);
        }
    }

    public void bind(int a0, SShare item, boolean a1) {
        if (item != null) {
            setTitle(item.title);
            loadCover(item.snapshotUrl);
            showShareInfo(item);
            updateState(item);
        }
    }

    public void bindCover(SShare item) {
        if (item != null) {
            loadCover(item.snapshotUrl);
        }
    }

    public void bindItem(Paper item) {
        if (item != null) {
            setTitle(item.title);
            loadCover(item.snapshotUrl);
        }
    }

    public void bindPaperItem(int a0, Paper item, boolean a1) {
        if (item != null) {
            setTitle(item.title);
            loadCover(item.snapshotUrl);
        }
    }

    /**
     * The marks of the share: locked, with an exam, and its lesson count.
     */
    public void bindState(SShare item) {
        if (item == null) {
            return;
        }
        setShown(lockImage, item.isLock);
        setShown(lockView, item.isLock);
        setShown(examIcon, item.hasExam);
        setShown(examTag, item.hasExam);
        if (lectureCountView != null) {
            lectureCountView.setText(item.lessonCount > 0 ? String.valueOf(item.lessonCount) : "");
        }
    }

    private static void setShown(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    public void setShare(SShare item) {
        if (item != null) {
            setTitle(item.title);
        }
    }

    /**
     * The title and who shared it.
     */
    public void showShareInfo(SShare item) {
        if (item != null) {
            setTitle(item.title);
            SUser sharer = item.shareUser != null ? item.shareUser : item.user;
            if (authorView != null) {
                authorView.setText(sharer == null ? "" : sharer.getShowName());
            }
        }
    }

    public void showShareState(SShare item) {
        bindState(item);
    }

    public void updateState(SShare item) {
        bindState(item);
    }

    private void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
