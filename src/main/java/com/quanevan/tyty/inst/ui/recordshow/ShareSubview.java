package com.quanevan.tyty.inst.ui.recordshow;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.model.PagedSource;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;

/**
 * A works grid of "my works" (a ShareGridController) that can be put in edit mode, where the cells
 * show their check marks and a tap picks a work to delete.
 */
public class ShareSubview extends ShareGridController {
    private boolean editMode;

    public ShareSubview(BaseActivity activity) {
        super(activity);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /** Loads the works again from the first page. */
    @Override
    public void refresh() {
        reload();
    }

    /** Redraws the cells (after the edit mode changed). */
    public void updateList() {
        notifyDataChanged();
    }

    public static final class Builder {
        private final ShareSubview page;

        public Builder(BaseActivity activity) {
            page = new ShareSubview(activity);
        }

        public Builder setSource(PagedSource<SShare> loader, CellBinder<SShare> binder, ItemClickListener<SShare> clickListener) {
            page.setSources(loader, binder, clickListener);
            return this;
        }

        public Builder setMediaType(eQueryMeidaType mediaType) {
            page.setMediaType(mediaType);
            return this;
        }

        public ShareSubview build() {
            return page;
        }
    }
}
