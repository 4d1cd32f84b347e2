/*
 * Holds the views of a photo cell and sets the action mark drawn over the photo. create inflates a
 * given layout, finds the photo, action, name, checkbox and status views by id, and stores the
 * cell as the view's tag, so code holding only the view can get the cell back. setActionType
 * records the type and sets the mark's drawable, visibility and alpha. setUser writes the name and
 * loads the photo through setPhotoUrl and loadPhoto. PhotoWithActionHolder, ShareActionCell and
 * UserCell build their own rows in createCellView instead of inflating a layout.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;

/**
 * A cell with a photo (a user's or a cover) and an action mark on it: none, add, delete or
 * waiting, shown by actionView, plus a select mark and a status mark.
 */
public class PhotoWithActionCell extends BaseCell {

    public enum eActionType {
        none, add, delete, waiting
    }

    public ImageView photoImage;
    public ImageView actionView;
    public View actionButton;
    public ImageView actionImage;
    public ImageView selectIcon;
    public ImageView statusIcon;
    public TextView statusTag;
    public View editButton;
    public TextView titleView;
    protected String photoUrl;
    /**
     * Starts as none. getActionType returns this value even when the cell has no mark view.
     */
    protected eActionType actionType = eActionType.none;

    public PhotoWithActionCell() {
        // The no-argument constructor passes the user head drawable to the base as the default
        // image.
        super(R.drawable.user_head);
    }

    public PhotoWithActionCell(int defaultImage) {
        super(defaultImage);
    }

    /**
     * Makes a cell view from the layout (ids cell_photo, cell_action, cell_name, cell_checkbox,
     * cell_status_tv) with a new cell as its tag.
     */
    public static View create(LayoutInflater inflater, ViewGroup parent, int layoutId, int defaultImage) {
        View view = inflater.inflate(layoutId, parent, false);
        PhotoWithActionCell cell = new PhotoWithActionCell(defaultImage);
        // photoView and photoImage refer to the same view, as do actionView and actionButton, and
        // nameText and titleView, so code using either name reaches one view.
        cell.photoView = view.findViewById(R.id.cell_photo);
        cell.photoImage = cell.photoView;
        cell.actionView = view.findViewById(R.id.cell_action);
        cell.actionButton = cell.actionView;
        cell.nameText = view.findViewById(R.id.cell_name);
        cell.titleView = cell.nameText;
        cell.selectIcon = view.findViewById(R.id.cell_checkbox);
        cell.statusTag = view.findViewById(R.id.cell_status_tv);
        view.setTag(cell);
        return view;
    }

    public void setActionType(eActionType type) {
        // Null is stored as none, so getActionType never returns null.
        actionType = type == null ? eActionType.none : type;
        // actionView takes precedence, and actionImage is used only when actionView is null. With
        // neither view, the type is stored and nothing is drawn.
        ImageView mark = actionView != null ? actionView : actionImage;
        if (mark == null) {
            return;
        }
        // Alpha is reset first because waiting dims the mark to 0.5. Without the reset, a later
        // add or delete mark would stay dimmed.
        mark.setAlpha(1f);
        switch (actionType) {
            case add:
                mark.setVisibility(View.VISIBLE);
                mark.setImageResource(R.drawable.ls_icon_material_add);
                break;
            case delete:
                mark.setVisibility(View.VISIBLE);
                mark.setImageResource(R.drawable.btn_word_map_delete);
                break;
            case waiting:
                // The add mark dimmed: asked for, not yet done.
                mark.setVisibility(View.VISIBLE);
                mark.setImageResource(R.drawable.ls_icon_material_add);
                mark.setAlpha(0.5f);
                return;
            default:
                mark.setVisibility(View.GONE);
                break;
        }
    }

    public eActionType getActionType() {
        return actionType;
    }

    public void setPlaceholder(int drawableRes) {
        // Only the stored defaultImage field, the one the constructors pass to the base, is
        // changed here.
        defaultImage = drawableRes;
    }

    public void setPhotoUrl(String url) {
        photoUrl = url;
        loadPhoto(url);
    }

    /**
     * Shows the user's photo and name.
     */
    public void setUser(SUser user) {
        if (user == null) {
            return;
        }
        if (nameText != null) {
            nameText.setText(user.getShowName());
        }
        setPhotoUrl(user.photourl);
    }

    @Override
    public void loadPhotoUrl(String url) {
        // Cells built by create fill photoView directly. This fallback covers a cell where only
        // photoImage was set, so the base loader still has a view to draw into.
        if (photoView == null && photoImage != null) {
            photoView = photoImage;
        }
        super.loadPhotoUrl(url);
    }
}
