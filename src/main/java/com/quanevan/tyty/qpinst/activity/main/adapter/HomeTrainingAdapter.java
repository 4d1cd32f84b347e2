/*
 * Feeds the home training list from a GroupedList whose group keys double as view types. Key 0
 * holds achievement and study-clock data, key 1 a fixed module, key 2 the to-do title and key 3
 * one row per to-do share. updateData rebuilds every group and notifies the list, and
 * onCreateViewHolder picks a holder by key. Only the achievement and to-do task holders read data
 * back from the GroupedList when bound, by adapter position. Taps in any holder are forwarded to
 * the TrainingActionListener given at construction.
 */
package com.quanevan.tyty.qpinst.activity.main.adapter;

import android.text.SpannableString;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.StudyClockRecordResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.bookview.task.TaskStatusStyles;
import com.quanevan.tyty.common.model.imageloader.ImageLoadListener;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.activity.grouping.GroupedList;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class HomeTrainingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the taps from all four holder types; it is set once, in the constructor.
     */
    private final TrainingActionListener listener;
    /**
     * Rebuilt on every updateData call; both item count and view types are read from it.
     */
    private final GroupedList dataHolder = new GroupedList();


    public HomeTrainingAdapter(TrainingActionListener listener) {
        this.listener = listener;
    }

    public void updateData(GetAchievementResponse achievement, StudyClockRecordResponse clock, List<SShare> shares) {
        // Clearing first means each call replaces the previous content instead of appending to it.
        dataHolder.clear();

        // 成就与打卡记录模块
        SparseArray<Object> achievementAndClock = new SparseArray<>(2);
        // Index 0 holds the achievement and index 1 the clock record, matching what
        // bindAchievement reads; bindAchievement checks each of them for null.
        achievementAndClock.append(0, achievement);
        achievementAndClock.append(1, clock);
        dataHolder.add(0, achievementAndClock);

        // 常驻模块
        dataHolder.add(1, null);

        // 待做任务标题及任务列表
        if (shares != null && !shares.isEmpty()) {
            // The title and task groups are added together, and only for a non-empty list, so with
            // null or empty shares the list ends after the fixed module.
            dataHolder.add(2, null);
            dataHolder.addAll(3, shares);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The group key is returned as the view type, and only keys 0 to 3 get a holder in
        // onCreateViewHolder.
        return dataHolder.getGroupKey(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new AchievementViewHolder(parent);
            case 1:
                return new ResidentViewHolder(parent);
            case 2:
                return new TodoTaskTitleViewHolder(parent);
            case 3:
                return new TodoTaskViewHolder(parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Resident and title holders are not bound here: their content comes from their layouts,
        // and their clicks are set in their constructors.
        if (holder instanceof AchievementViewHolder) {
            ((AchievementViewHolder) holder).bindAchievement();
        } else if (holder instanceof TodoTaskViewHolder) {
            ((TodoTaskViewHolder) holder).bind();
        }
    }

    @Override
    public int getItemCount() {
        return dataHolder.getItemCount();
    }

    private String formatCount(int count) {
        // Counts above 9999 are shown in thousands using integer division, so 12345 becomes 12k
        // while 9999 stays 9999.
        return count > 9999 ? (count / 1000 + "k") : String.valueOf(count);
    }

    /**
     * One callback for each clickable area: the star container, a to-do row, the course and task
     * content, and the more button.
     */
    public interface TrainingActionListener {
        void onAchievementClicked();

        void onTodoTaskClicked(SShare share);

        void onCourseClicked();

        void onTaskContentClicked();

        void onMoreClicked();
    }

    /**
     * Fixed module with course and task entries; it shows no bound data and only forwards taps.
     */
    public class ResidentViewHolder extends RecyclerView.ViewHolder {

        private View courseContent;
        private View taskContent;

        public ResidentViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_home_training_resident_module, parent, false));
        }

        public ResidentViewHolder(View itemView) {
            super(itemView);
            courseContent = itemView.findViewById(R.id.ll_course_content);
            taskContent = itemView.findViewById(R.id.ll_task_content);

            courseContent.setOnClickListener(this::onCourseClicked);
            taskContent.setOnClickListener(this::onTaskContentClicked);
        }


        private void onCourseClicked(View view) {
            listener.onCourseClicked();
        }

        private void onTaskContentClicked(View view) {
            listener.onTaskContentClicked();
        }

    }

    /**
     * Shows the star count, today's study time and total study days from group 0.
     */
    public class AchievementViewHolder extends RecyclerView.ViewHolder {

        private View starContainer;
        private TextView starText;
        private TextView todayStudyText;
        private TextView totalStudyText;

        public AchievementViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_mine_achievement, parent, false));
        }

        public AchievementViewHolder(View itemView) {
            super(itemView);
            starContainer = itemView.findViewById(R.id.star_container);
            starText = itemView.findViewById(R.id.tv_star);
            todayStudyText = itemView.findViewById(R.id.tv_today_study);
            totalStudyText = itemView.findViewById(R.id.tv_total_study);

            starContainer.setOnClickListener(this::onStarClicked);
        }

        private void onStarClicked(View view) {
            listener.onAchievementClicked();
        }

        public void bindAchievement() {
            // The current adapter position is the single item of group 0, which is the SparseArray
            // that updateData built.
            SparseArray<Object> stars = (SparseArray<Object>) dataHolder.getItem(getAdapterPosition());
            GetAchievementResponse star = (GetAchievementResponse) stars.get(0);
            StudyClockRecordResponse clock = (StudyClockRecordResponse) stars.get(1);

            // 星星数据填充
            if (star != null) {
                // The formatted count starts the text and is also the part highlighted with the
                // grass green color at the t2 font size.
                String count = formatCount(star.star);
                String text = count + h.c(R.string.description_ke);
                SpannableString span = SpanHelper.highlight(text, count, h.a(R.color.ls_qipei_grass_green_color), ViewUtils.getDimension(starText.getContext(), R.dimen.font_size_t2));
                starText.setText(span);
            }

            // 今日学习时长与累计学习天数填充
            if (clock != null) {
                // learnTimeDur is divided by 60 with integer division, so 150 gives 2 and 59 gives
                // 0.
                String minutes = String.valueOf(clock.today.learnTimeDur / 60);
                String learn = minutes + h.c(R.string.description_f_zhong);
                SpannableString learnSpan = SpanHelper.highlight(learn, minutes, h.a(R.color.ls_qipei_grass_green_color), ViewUtils.getDimension(starText.getContext(), R.dimen.font_size_t2));
                todayStudyText.setText(learnSpan);

                // The number of learn days gets the same highlight, placed before the day label.
                SpannableString totalSpan = SpanHelper.highlight(clock.learnDays + h.c(R.string.description_day), String.valueOf(clock.learnDays), h.a(R.color.ls_qipei_grass_green_color), ViewUtils.getDimension(starText.getContext(), R.dimen.font_size_t2));
                totalStudyText.setText(totalSpan);
            }
        }
    }

    /**
     * Title row of the to-do group; its more button forwards to onMoreClicked.
     */
    public class TodoTaskTitleViewHolder extends RecyclerView.ViewHolder {

        private View moreButton;

        public TodoTaskTitleViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_home_training_todo_task_title, parent, false));
        }

        public TodoTaskTitleViewHolder(View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.more_btn);

            moreButton.setOnClickListener(this::onMoreClicked);
        }

        private void onMoreClicked(View view) {
            listener.onMoreClicked();
        }

    }

    /**
     * One to-do share row showing the title, dates, cover, teacher name and either a started or a
     * not-started marker.
     */
    public class TodoTaskViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private TextView titleText;
        private ImageView taskTypeTag;
        private TextView dateText;
        private TextView timerText;
        private ImageView pointView;
        private TextView teacherText;
        private View tagView;
        private View containerView;
        /**
         * Shown while the cover loads, and used on its own when the share has no snapshot url.
         */
        int placeholderRes = R.drawable.tobe_down_task_portrait;

        public TodoTaskViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.todo_task_cell, parent, false));
        }

        public TodoTaskViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            taskTypeTag = itemView.findViewById(R.id.iv_task_type_tag);
            dateText = itemView.findViewById(R.id.tv_start_end_date);
            teacherText = itemView.findViewById(R.id.teacher_tv);
            pointView = itemView.findViewById(R.id.point_view);
            timerText = itemView.findViewById(R.id.timer_day);
            tagView = itemView.findViewById(R.id.tag);
            coverView = itemView.findViewById(R.id.cover);
            containerView = itemView.findViewById(R.id.item_container);
        }

        public void bind() {
            // The share is read back from the GroupedList by adapter position instead of being
            // passed in.
            SShare share = (SShare) dataHolder.getItem(getAdapterPosition());

            titleText.setText(share.title);
            taskTypeTag.setImageResource(TaskStatusStyles.getLabelIcon(share.labelType));
            taskTypeTag.setVisibility(View.GONE);

            // When the formatted end date is null or empty, only the start date is shown;
            // otherwise the two dates are joined with a dash.
            String timerS = DateUtils.Companion.formatDate(share.startDate);
            String timerE = DateUtils.Companion.formatDate(share.endDate);
            // 起止日期
            if (timerE != null && !timerE.equals("")) {
                dateText.setText(String.format("%s - %s", timerS, timerE));
            } else {
                dateText.setText(String.format("%s", timerS));
            }
            loadCover(coverView, share.snapshotUrl);
            teacherText.setText(UserNameFormatter.format(share.user));

            // Started shares get the warn dot, plus the day count and tag when fewer than 7 days
            // remain; shares not yet started get the other dot, the not-started text and a visible
            // tag.
            if (DateUtils.Companion.isStarted(share.startDate)) {

                pointView.setImageDrawable(h.b(R.drawable.circle_warn_bg));
                // Example: 3 days remaining shows 3 followed by the label and makes the tag
                // visible; 7 or more hides the tag.
                if (getDaysRemaining(share.startDate, share.endDate) < 7) {
                    timerText.setText(getDaysRemaining(share.startDate, share.endDate) + h.c(R.string.description_thdq));
                    tagView.setVisibility(View.VISIBLE);
                } else {
                    tagView.setVisibility(View.GONE);
                }

            } else {
                pointView.setImageDrawable(h.b(R.drawable.circle_no_warn_bg));
                timerText.setText(h.c(R.string.description_wks));
                tagView.setVisibility(View.VISIBLE);
            }
            // A new listener is set on every bind, so a recycled row forwards the share it now
            // shows.
            containerView.setOnClickListener(view -> onTaskClicked(share, view));
        }

        private void onTaskClicked(SShare share, View view) {
            listener.onTodoTaskClicked(share);
        }

        /**
         * Returns 0 when now falls outside the range; otherwise it returns the days from today to
         * toDate plus one, so a share ending today counts as 1 if daysBetween gives 0 for the same
         * day.
         */
        public int getDaysRemaining(String fromDate, String toDate) {
            if (!DateUtils.Companion.isNowBetween(fromDate, toDate)) {
                return 0;
            }
            return DateUtils.Companion.daysBetween(DateUtils.Companion.today(), toDate) + 1;
        }

        private void loadCover(ImageView image, String url) {
            // A null or empty url skips loading and shows the placeholder directly.
            if (url != null && !url.isEmpty()) {
                AppContext.imageLoader.displayWithPlaceholder(url, image, false, placeholderRes, new ImageLoadListener() {

                    @Override
                    public void onFinish(boolean success) {

                    }
                });
            } else {
                AppContext.imageLoader.displayPlaceholder(image, placeholderRes, false);
            }
        }

    }
}
