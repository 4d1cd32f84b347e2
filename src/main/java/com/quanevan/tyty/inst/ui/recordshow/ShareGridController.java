/*
 * Hosts a pull-to-refresh grid of shares whose loader, item binder, click handler, media type and
 * teacher mode are supplied before the view is built, normally through the nested Builder.
 * initView reads those values once to create the helper and the empty tip, so changing them
 * afterwards does not reach the grid. The class also offers redraw and reload passthroughs, plus a
 * dirty flag that owners set and onShown clears.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.PagedSource;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseRightView;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import solid.ren.skinlibrary.b.h;

public class ShareGridController extends BaseRightView {

    private PagedListController<SShare, GridView> gridHelper;
    private PagedSource<SShare> loader;
    private CellBinder<SShare> itemBinder;
    private ItemClickListener<SShare> clickListener;
    private eQueryMeidaType mediaType;
    private boolean teacherMode;

    /**
     * Public, and also reached through setDirty and isDirty; it is reset to false every time the
     * page is shown.
     */
    public boolean dirty;

    public ShareGridController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * Must run before initView, because the helper is built from the loader and binder. A null
     * clickListener is allowed, and clicks are then ignored.
     */
    public void setSources(PagedSource<SShare> loader, CellBinder<SShare> dataFactory, ItemClickListener<SShare> clickListener) {
        this.loader = loader;
        itemBinder = dataFactory;
        this.clickListener = clickListener;
    }


    /**
     * This method and reload need gridHelper, which exists only after initView and before destroy.
     */
    public void notifyDataChanged() {
        gridHelper.notifyDataChanged();
    }

    public void reload() {
        gridHelper.reload();
    }

    public void setTeacherMode(boolean value) {
        teacherMode = value;
    }


    @Override
    protected void initView() {
        super.initView();

        PullToRefreshGridView gridContainer = (PullToRefreshGridView) this.createContent(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        GridView gridView = gridContainer.getRefreshableView();
        // Three columns when big record cards are configured, four otherwise, the same rule
        // ShareGridFragment uses.
        gridView.setNumColumns(AppContext.PermissionConfig.recordShowBigCard() ? 3 : 4);
        gridHelper = new PagedListController<SShare, GridView>(getBaseActivity(), loader, itemBinder, gridContainer, 20);
        gridHelper.init();
        gridHelper.setOnItemClickListener(new ItemClickListener<SShare>() {
            @Override
            public boolean onClickItem(int position, SShare item) {
                if (clickListener != null)
                    clickListener.onClickItem(position, item);
                return false;
            }
        });
        // Without a media type no empty tip is set at all.
        if (mediaType != null) {
            gridHelper.setEmptyView(R.drawable.ls_default_works_icon, getEmptyMessage(),"");
        }
    }

    public void setMediaType(eQueryMeidaType type) {
        mediaType = type;
    }

    void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public void onShown() {
        dirty = false;
    }

    boolean isDirty() {
        return dirty;
    }


    @Override
    public void destroy() {
        super.destroy();

        if (gridHelper != null) {
            gridHelper.release();
            gridHelper = null;
        }
    }

    /**
     * Outside teacher mode every media type shares one generic message. In teacher mode show,
     * dubbing and solvent each have their own message. Any other type, such as the product pages
     * built by SchoolRecordsFragment, gets the teacher creation message.
     */
    private String getEmptyMessage() {
        if (teacherMode) {
            if (mediaType == eQueryMeidaType.show) {
                return h.c(R.string.nodata_message_header_no_teacher_sharing_explanation_work_to_show_in_your_school_yet);
            } else if (mediaType == eQueryMeidaType.dubbing) {
                return h.c(R.string.nodata_message_header_no_teacher_sharing_dubbing_work_to_show_in_your_school_yet);
            } else if (mediaType == eQueryMeidaType.solvent) {
                return h.c(R.string.nodata_message_header_no_solve_product);
            } else {
                return h.c(R.string.nodata_message_header_no_teacher_sharing_creation_work_to_show_in_your_school_yet);
            }
        } else {
            return h.c(R.string.nodata_message_header_no_work_yet);
        }
    }

    /**
     * Creates the controller up front and has each with-method change it directly, so build
     * returns that same instance; calling build twice yields one object.
     */
    public static final class Builder {
        private ShareGridController page;

        public Builder(BaseActivity baseActivity) {
            page = new ShareGridController(baseActivity);
        }

        public Builder withSources(PagedSource<SShare> loader, CellBinder<SShare> factory, ItemClickListener<SShare> clickListener) {
            page.setSources(loader, factory, clickListener);
            return this;
        }

        public ShareGridController build() {
            return page;
        }

        public Builder withMediaType(eQueryMeidaType type) {
            page.setMediaType(type);
            return this;
        }

        public Builder withTeacherView(boolean value) {
            page.setTeacherMode(value);
            return this;
        }
    }
}
