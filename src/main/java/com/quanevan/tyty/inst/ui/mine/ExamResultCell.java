/*
 * Builds and fills one row of the exam results table. createView lays out six columns through
 * CellBuilder, taking their widths from the shared spans array, keeps the created views in public
 * fields and tags the row with this object. bindData accepts only SExamResults and passes them to
 * bindResults. bindResults writes the cover, title, channel label, accuracy, score and date into
 * those fields.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.course.SExamResults;
import com.quanevan.service.social.model.eChannel;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import solid.ren.skinlibrary.b.h;

public class ExamResultCell implements AdapterItemView {
    /**
     * Relative column widths, in this order: title block, channel, accuracy, score, date and
     * action button (31 in total). ExamResultPage reads the same array for its header, so the two
     * stay aligned. getSpans returns the array itself, so writing into it changes both the header
     * and the rows.
     */
    final static private int[] spans = new int[]{9, 5, 4, 3, 5, 5};
    public ImageView coverImage;
    public TextView titleText;
    public TextView channelText;
    public TextView accuracyText;
    public TextView scoreText;
    public TextView dateText;
    public VerticalImageButton actionButton;

    public static int[] getSpans() {
        return spans;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        CellBuilder cellBuilder = new CellBuilder(viewGroup.getContext());
        // Half of the scaled list_cell_item_margin, passed twice to addLayout for the title block;
        // a scaled margin of 24 gives 12.
        int xMargin = AppContext.AppModules.screenAdapter.scale(viewGroup.getContext().getResources().getDimensionPixelOffset(R.dimen.list_cell_item_margin)) / 2;

        View book_layout = cellBuilder.addLayout(spans[0], R.layout.item_my_exercise_title_layout, xMargin, xMargin);

        coverImage = book_layout.findViewById(R.id.cover_img);
        titleText = book_layout.findViewById(R.id.title_tv);

        channelText = cellBuilder.addText(spans[1]);
        accuracyText = cellBuilder.addText(spans[2]);
        scoreText = cellBuilder.addText(spans[3]);
        dateText = cellBuilder.addStyledText(spans[4], 2);

        actionButton = cellBuilder.addButton(spans[5], 22);

        View tackCell = cellBuilder.getCellView();
        // Each row needs its own instance, because these fields point at this row's views.
        tackCell.setTag(this);
        return tackCell;
    }

    @Override
    public void bindData(int position, Object item, boolean selected) {
        // Any other item type leaves the views showing whatever they held before.
        if (item instanceof SExamResults) {
            bindResults((SExamResults) item);
        }
    }

    @Override
    public void setVisible(boolean visible) {

    }

    public void bindResults(SExamResults results) {
        AppContext.imageLoader.displayImage(results.snapshotUrl, coverImage, results.contentType == eContentType.WordPractice ? R.drawable.ls_word_cover : R.drawable.ls_book_default);
        titleText.setText(results.lessonTitle);
        channelText.setText(channelLabel(results.channel));
        // Word practice shows the score as a percentage, e.g. a score of 85 gives "85%". Other
        // types show right answers over total questions, e.g. 7 right of 10 gives "7/10".
        if (results.contentType == eContentType.WordPractice) {
            accuracyText.setText(results.score + "%");
        } else {
            accuracyText.setText(results.rightAnswerCounts + "/" + results.questionCounts);
        }
        scoreText.setText(String.valueOf(results.score));

        // A null or empty date clears dateText.
        if (!TextUtils.isEmpty(results.date)) {
            dateText.setText(DateUtils.dateFormatter.format(results.date));
        } else {
            dateText.setText("");
        }
    }

    /**
     * Returns an empty string for null and for every channel other than exercises and task.
     */
    public static String channelLabel(eChannel channel) {
        if (channel == null) {
            return "";
        } else {
            if (channel == eChannel.exercises) {
                return h.c(R.string.description_study_auto);
            } else if (channel == eChannel.task) {
                return h.c(R.string.description_z_ye);
            } else {
                return "";
            }
        }
    }
}
