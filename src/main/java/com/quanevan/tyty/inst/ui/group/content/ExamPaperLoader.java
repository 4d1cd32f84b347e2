package com.quanevan.tyty.inst.ui.group.content;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.ui.base.ListCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BookCell;

/**
 * The class's contents listed without a panel around them. Used as it is, it lists the class's
 * exam papers; subclasses (e.g. the shared-book list) bind their own cells.
 */
public class ExamPaperLoader extends ContentSource {

    private ListCallback<SShare> dataHandler;

    /**
     * Two callers use this constructor with different meanings of the strings:
     * {@code (activity, mediaType, classId)} where mediaType names an {@link eQueryMeidaType}
     * (the subclasses), and {@code (activity, classId, classTitle)} for the exam-paper tab. When
     * the first string is not a media-type name, it is taken as the class id and the list shows
     * exam papers.
     */
    public ExamPaperLoader(BaseActivity activity, String first, String second) {
        super(activity, isMediaType(first) ? first : eQueryMeidaType.examinationPaper.name(),
                isMediaType(first) ? second : first);
    }

    private static boolean isMediaType(String name) {
        if (name == null)
            return false;
        for (eQueryMeidaType type : eQueryMeidaType.values()) {
            if (type.name().equals(name))
                return true;
        }
        return false;
    }

    /**
     * The list page told about contents added through {@link #addContent}; may be null.
     */
    public void setDataHandler(ListCallback<SShare> dataHandler) {
        this.dataHandler = dataHandler;
    }

    @Override
    public void addContent(final FinishCallback callback) {
        super.addContent(success -> {
            if (dataHandler != null)
                dataHandler.refresh();
            if (callback != null)
                callback.onFinish(success);
        });
    }

    /**
     * Book-list cells, because the list page reads each cell's tag as a {@link BookCell}.
     */
    @Override
    public View createCellView(ViewGroup parent) {
        return BookCell.inflate(activity.getLayoutInflater(), parent, R.layout.common_book_list_item);
    }

    @Override
    public Class<?> getCellClass() {
        return BookCell.class;
    }

    @Override
    public void bindCell(int position, View contentCell, SShare itemData) {
        BookCell cell = (BookCell) contentCell.getTag();
        cell.bind(position, itemData, false);
    }

    @Override
    public void release() {
        dataHandler = null;
        super.release();
    }
}
