/*
 * Row binder for the right, per-activity duration columns that sit beside
 * StudyDurationLeftRvItem's time labels. Each RightViewHolder decides at construction which
 * activity columns show, from the permission flags, and resizes the visible ones when
 * highlightWidth is set. bindRightViewHolder fills each column with a formatted duration from a
 * StudyDurationItem. It then colours the whole row by whether it is the selected position.
 * setDurationText picks a format by size: a dash, seconds, minutes and seconds, or hours and
 * minutes, with seconds left off for the total row.
 */
package com.quanevan.tyty.inst.ui.user.info.opus2;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

import solid.ren.skinlibrary.b.h;

public class StudyDurationRightRvItem implements DaysBindable {
    private Context context;
    /**
     * Zero keeps the layout's own column widths. Any other value is the pixel width given to each
     * visible column.
     */
    private int highlightWidth = 0;

    public class RightViewHolder extends ViewHolderBase {
        public AutoLinearLayout containerLayout, viewContainer;
        public View marginStub;
        public TextView listenText, readText, recordText, exerciseText, practiseText, examPaperText, videoRecordText, wordbookText;
        public ImageView markView;

        public RightViewHolder(ViewGroup parent, int viewType) {
            super(R.layout.item_studyduration_rightcontent, parent, viewType);
            containerLayout = (AutoLinearLayout) findView(R.id.study_container);
            viewContainer = (AutoLinearLayout) findView(R.id.study_view_container);
            marginStub = findView(R.id.study_margin_stub);
            listenText = (TextView) findView(R.id.study_listen_tv);
            readText = (TextView) findView(R.id.study_read_tv);
            recordText = (TextView) findView(R.id.study_record_tv);
            exerciseText = (TextView) findView(R.id.study_exercise_tv);
            practiseText = (TextView) findView(R.id.study_practise_tv);
            examPaperText = (TextView) findView(R.id.study_exampaper_tv);
            videoRecordText = (TextView) findView(R.id.study_video_recoed_tv);
            wordbookText = (TextView) findView(R.id.study_wordbook_tv);
            markView = (ImageView) findView(R.id.study_right_iv);

            // Visibility is fixed once per holder from the flags read here. A flag changed later
            // only affects holders created after that.
            listenText.setVisibility(AppContext.PermissionConfig.hasListenMusic ? View.VISIBLE : View.GONE);
            recordText.setVisibility(AppContext.PermissionConfig.hasRecordingWork ? View.VISIBLE : View.GONE);
            exerciseText.setVisibility(AppContext.PermissionConfig.hasQuiz ? View.VISIBLE : View.GONE);
            // Practice shows only when both hasPractice and hasPersonPracticeShow are on.
            if (AppContext.PermissionConfig.hasPractice) {
                if (AppContext.PermissionConfig.hasPersonPracticeShow) {
                    practiseText.setVisibility(View.VISIBLE);
                } else {
                    practiseText.setVisibility(View.GONE);
                }
            } else {
                practiseText.setVisibility(View.GONE);
            }
            examPaperText.setVisibility(hasExamPaperEnabled() ? View.VISIBLE : View.GONE);
            videoRecordText.setVisibility(hasDubbingEnabled() ? View.VISIBLE : View.GONE);
            wordbookText.setVisibility(AppContext.PermissionConfig.hasReciteWords() ? View.VISIBLE : View.GONE);

            // Runs after visibility is set, so only shown TextViews are resized. highlightWidth is
            // read when the holder is built, so setHighlightWidth has to be called before the list
            // creates its holders.
            if (highlightWidth != 0) {
                for (int i = 0; i < viewContainer.getChildCount(); i++) {
                    View child = viewContainer.getChildAt(i);
                    if ((child instanceof TextView) && child.getVisibility() == View.VISIBLE) {
                        child.setLayoutParams(new AutoLinearLayout.LayoutParams(highlightWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                        ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(context, R.dimen.text_content_normal_font));
                    }
                }
            }
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        bindRightViewHolder((RightViewHolder) holder, position, (StudyDurationItem) item);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int type) {
        return newRightViewHolder(parent, type);
    }

    private int selectedPosition;
    private boolean showSelectionMark;

    /**
     * selectedPosition picks the highlighted row. showSelectionMark decides whether that row's
     * mark icon shows.
     */
    public StudyDurationRightRvItem(int selectedPosition, boolean showSelectionMark, Context context) {
        this.selectedPosition = selectedPosition;
        this.showSelectionMark = showSelectionMark;
        this.context = context;
    }

    public void setHighlightWidth(int highlightWidth) {
        this.highlightWidth = highlightWidth;
    }

    /**
     * Only stores the position. Rows already bound keep their colour until they are bound again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public RightViewHolder newRightViewHolder(ViewGroup parent, int type) {
        return new RightViewHolder(parent, type);
    }

    public void bindRightViewHolder(RightViewHolder holder, int position, StudyDurationItem durationItemData) {
        // An empty or null title makes a spacer row with only the margin. The margin is also kept
        // on row 0, above real content.
        if (TextUtils.isEmpty(durationItemData.title)) {
            holder.marginStub.setVisibility(View.VISIBLE);
            holder.containerLayout.setVisibility(View.GONE);
        } else {
            if (position == 0) {
                holder.marginStub.setVisibility(View.VISIBLE);
            } else {
                holder.marginStub.setVisibility(View.GONE);
            }
            holder.containerLayout.setVisibility(View.VISIBLE);
            setDurationText(holder.listenText, durationItemData.listenDuration, durationItemData.title);
            setDurationText(holder.readText, durationItemData.readDuration, durationItemData.title);
            setDurationText(holder.recordText, durationItemData.recordDuration, durationItemData.title);
            setDurationText(holder.exerciseText, durationItemData.exerciseDuration, durationItemData.title);
            setDurationText(holder.practiseText, durationItemData.practiseDuration, durationItemData.title);
            setDurationText(holder.examPaperText, durationItemData.examPaperDuration, durationItemData.title);
            setDurationText(holder.videoRecordText, durationItemData.videoRecordDuration, durationItemData.title);
            setDurationText(holder.wordbookText, durationItemData.wordbookDuration, durationItemData.title);
        }
        // Colouring runs for spacer rows too. The selected row takes the theme colour; when
        // showSelectionMark is off its mark is INVISIBLE rather than GONE, so the row keeps its
        // layout space.
        int color;
        if (position == this.selectedPosition) {
            color = h.a(R.color.ls_color_theme);
            holder.markView.setVisibility(showSelectionMark ? View.VISIBLE : View.INVISIBLE);

        } else {
            color = h.a(R.color.ls_color_black);
            holder.markView.setVisibility(View.INVISIBLE);
        }
        holder.listenText.setTextColor(color);
        holder.readText.setTextColor(color);
        holder.recordText.setTextColor(color);
        holder.exerciseText.setTextColor(color);
        holder.practiseText.setTextColor(color);
        holder.videoRecordText.setTextColor(color);
        holder.examPaperText.setTextColor(color);
        holder.wordbookText.setTextColor(color);
    }

    private boolean hasExamPaperEnabled() {
        return AppContext.PermissionConfig.hasExaminationPaper() && !AppContext.isFeatureRestricted();
    }

    private boolean hasDubbingEnabled() {
        return AppContext.PermissionConfig.hasDubbing() && !AppContext.isFeatureRestricted();
    }

    /**
     * 0 shows a dash and 45 shows 45 with the seconds suffix. 125 goes to formatMinutesSeconds and
     * 3725 to formatHoursMinutes. A negative value falls into the under-60 branch and is shown
     * as-is with the seconds suffix.
     */
    public void setDurationText(TextView view, int duration, String durationTitle) {
        if (duration == 0) {
            view.setText("—");
        } else if (duration < 60) {
            view.setText(duration + h.c(R.string.description_miao_ab));
        } else if (duration < 3600) {
            view.setText(formatMinutesSeconds(duration));
        } else {
            view.setText(formatHoursMinutes(duration, durationTitle));
        }
    }

    // The "total" row omits seconds
    protected String formatHoursMinutes(int duration, String durationTitle) {
        // Worked case: 3725 gives 1 hour, (3725 % 3600) / 60 = 2 minutes, and 3725 - 3600 - 120 =
        // 5 seconds.
        int hour = (duration / 3600);
        int minute = (duration % 3600) / 60;
        int second = duration - hour * 3600 - minute * 60;

        if(durationTitle!=null && durationTitle.equals(h.c(R.string.title_z_ji))) {
            return new String(hour + h.c(R.string.description_x_shi_ab) + minute + h.c(R.string.description_minute));
        }

        return new String(hour + h.c(R.string.description_x_shi_ab) + minute + h.c(R.string.description_minute) + second + h.c(R.string.description_miao_ab));
    }

    protected String formatMinutesSeconds(int duration) {
        // setDurationText only calls this below 3600. For example, 125 gives 2 minutes and 5
        // seconds.
        if (duration < 3600) {
            int minute = duration / 60;
            int second = duration % 60;
            return String.valueOf(minute + h.c(R.string.description_minute) + second + h.c(R.string.description_miao_ab));
        } else {
            return h.c(R.string.description_dyyxs);

        }
    }

}
