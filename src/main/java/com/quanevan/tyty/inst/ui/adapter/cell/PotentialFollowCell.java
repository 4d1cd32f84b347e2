/*
 * Renders one follow-up or remark record in a list: time, tracer, status, mode and stage tags,
 * content, cancel reason, subjects, course and a five-column grid of picture thumbnails. A static
 * remarkMode flag, set through forRemarkMode before the shared creator is used, switches labels
 * and hides the status for every cell bound afterward. bindData derives most visibility from the
 * trace status, treating HANGING or OVERDUE as suspended. It also copies the picture URLs into the
 * pictures list that both the inner adapter and openPictures read. Taps on the help and operation
 * icons are dispatched as TraceAction events to the event center.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.service.social.model.SIntendTraceList;
import com.quanevan.service.user.model.eTraceStatus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;
import com.quanevan.tyty.common.ui.base.CommonItemDivider;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.custom.CustomAttachesActivity;

import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟进列表
 */
public class PotentialFollowCell implements AdapterItemView {
    private static final CellCreator<PotentialFollowCell> creator = new CellCreatorImpl<>(PotentialFollowCell.class);

    /**
     * Static, so one value applies to all instances; it is read at bind time, not captured when a
     * cell is created.
     */
    private static boolean remarkMode;

    public static CellCreator<PotentialFollowCell> forRemarkMode(boolean isRemarkMode) {
        remarkMode = isRemarkMode;
        return creator;
    }

    /**
     * Taken from the parent in createView; it is used for the grid layout manager and cast to
     * BaseActivity when a picture is tapped, so the parent must belong to a BaseActivity.
     */
    private Context context;
    private TextView timeText;
    private TextView tracerText;
    private TextView courseText;
    private TextView subjectText;
    private TextView contentText;
    private TextView cancelReasonText;
    private TextView tagModeText;
    private TextView tagStageText;
    private TextView titleText;
    private TextView statusText;
    private ImageView helpIcon;
    private ImageView operationIcon;
    private RecyclerView imageList;
    private TraceImageAdapter imageAdapter;
    private View titleLayout;
    private View timeLine;

    /**
     * Backing list for TraceImageAdapter and openPictures; it is refilled in place on each bind
     * that has pictures.
     */
    private final List<String> pictures = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        context = parent.getContext();
        CellBuilder builder = new CellBuilder(parent.getContext(), R.dimen.list_cell_h);
        builder.getView().setBackground(null);
        builder.setHighlightEnabled(false);
        View root = builder.inflate(1f, R.layout.cell_potential_follow);
        titleText = root.findViewById(R.id.tv_title);
        timeText = root.findViewById(R.id.tv_time);
        tracerText = root.findViewById(R.id.tv_tracer);
        courseText = root.findViewById(R.id.tv_course);
        subjectText = root.findViewById(R.id.tv_subject);
        contentText = root.findViewById(R.id.tv_content);
        cancelReasonText = root.findViewById(R.id.tv_cancel_reason);
        tagModeText = root.findViewById(R.id.tv_tag1);
        tagStageText = root.findViewById(R.id.tv_tag2);
        statusText = root.findViewById(R.id.tv_status);
        helpIcon = root.findViewById(R.id.iv_help);
        operationIcon = root.findViewById(R.id.iv_operation);
        imageList = root.findViewById(R.id.rv_images);
        titleLayout = root.findViewById(R.id.title_layout);
        timeLine = root.findViewById(R.id.time_line);
        builder.getView().setTag(this);
        builder.getView().setPadding(0, 0, 0, 0);
        return builder.getView();
    }

    @Override
    public void bindData(int position, Object data, boolean isSelected) {
        if (data instanceof SIntendTraceList.SIntendTrace) {
            SIntendTraceList.SIntendTrace trace = (SIntendTraceList.SIntendTrace) data;
            // The tracer label prefix differs between remark mode and follow mode, and the
            // nickname is appended unchanged.
            String tracerName = remarkMode ? h.c(R.string.description_bzr_sub) + trace.tracerNickname : h.c(R.string.description_gjr_sub) + trace.tracerNickname;
            // Suspended traces show their planned time; all others show their creation time.
            timeText.setText(isSuspended(trace) ? trace.planTime : trace.tmCreate);
            tracerText.setText(tracerName);
            statusText.setVisibility(remarkMode ? View.GONE : View.VISIBLE);
            statusText.setText(trace.traceStatusDesc);
            tagModeText.setText(trace.traceModeDesc);
            tagStageText.setText(trace.traceStageDesc);
            // Null or empty content is shown as empty text, and the view is hidden.
            contentText.setText(TextUtils.isEmpty(trace.content) ? "" : trace.content);
            contentText.setVisibility(TextUtils.isEmpty(trace.content) ? View.GONE : View.VISIBLE);
            String cancelReason = h.c(R.string.description_qxyy_sub) + trace.cancelContent;
            cancelReasonText.setText(cancelReason);
            // The cancel reason line is always built but shown only for the CANCEL status.
            cancelReasonText.setVisibility(isCancelled(trace) ? View.VISIBLE : View.GONE);

            if (!TextUtils.isEmpty(trace.courseName)) {
                courseText.setText(trace.courseName);
                courseText.setVisibility(View.VISIBLE);
            } else {
                courseText.setVisibility(View.GONE);
            }
            // A leading label is followed by each subject and two spaces, e.g. subjects Math and
            // Art give the label plus "Math  Art  ", trailing spaces included.
            if (trace.subjectList != null && !trace.subjectList.isEmpty()) {
                StringBuilder contentBuilder = new StringBuilder();
                contentBuilder.append(h.c(R.string.description_stxk_sub));
                for (String subject : trace.subjectList) {
                    contentBuilder.append(subject).append("  ");
                }
                subjectText.setText(contentBuilder.toString());
                subjectText.setVisibility(View.VISIBLE);
            } else {
                subjectText.setVisibility(View.GONE);
            }
            tagModeText.setVisibility(StringUtil.isNullOrEmpty(trace.traceModeDesc) ? View.GONE : View.VISIBLE);
            tagStageText.setVisibility(StringUtil.isNullOrEmpty(trace.traceStageDesc) ? View.GONE : View.VISIBLE);
            // The time line and the operation icon are never shown together: suspended traces show
            // the icon, all others the time line.
            timeLine.setVisibility(isSuspended(trace) ? View.GONE : View.VISIBLE);
            operationIcon.setVisibility(isSuspended(trace) ? View.VISIBLE : View.GONE);

            // Only the item flagged isFirstItem shows the section header. Its title is the remark
            // title in remark mode, otherwise the plan title for suspended traces and the record
            // title for the rest. The help icon appears for suspended traces.
            if (trace.isFirstItem) {
                titleLayout.setVisibility(View.VISIBLE);
                titleText.setText(h.c(remarkMode ? R.string.title_remark_record : isSuspended(trace) ? R.string.section_title_follow_plan : R.string.section_title_follow_record));
                helpIcon.setVisibility(isSuspended(trace) ? View.VISIBLE : View.GONE);
            } else {
                titleLayout.setVisibility(View.GONE);
            }

            if (trace.pictureList != null && !trace.pictureList.isEmpty()) {
                // A new adapter and a five-column grid manager are attached on every bind that has
                // pictures.
                imageAdapter = new TraceImageAdapter();
                imageList.setVisibility(View.VISIBLE);
                imageList.setAdapter(imageAdapter);
                imageList.setLayoutManager(new GridLayoutManager(context, 5));
                // The divider is added only when none exists, so rebinding a recycled cell does
                // not stack dividers.
                if (imageList.getItemDecorationCount() == 0) {
                    imageList.addItemDecoration(new CommonItemDivider(com.zhy.autolayout.c.b_2.d(0), com.zhy.autolayout.c.b_2.d(15)));
                }
                // Pictures are replaced rather than appended, so the grid shows only this trace's
                // images.
                pictures.clear();
                pictures.addAll(trace.pictureList);
                imageAdapter.notifyDataSetChanged();
            } else {
                imageList.setVisibility(View.GONE);
            }

            // Listeners are reset on each bind so that taps report the trace currently bound
            // rather than an earlier one.
            helpIcon.setOnClickListener(v -> {
                onHelpClick(trace, v);
            });
            operationIcon.setOnClickListener(v -> {
                onOperationClick(trace, v);
            });
        }
    }

    /**
     * Dispatches event 95 with action type 2 and no view.
     */
    private static void onHelpClick(SIntendTraceList.SIntendTrace data, View view) {
        AppContext.services.eventCenter.dispatch(95, new TraceAction(data, 2));
    }

    /**
     * Dispatches event 95 with action type 1, carrying the operation icon as the view.
     */
    private void onOperationClick(SIntendTraceList.SIntendTrace data, View view) {
        AppContext.services.eventCenter.dispatch(95, new TraceAction(data, operationIcon, 1));
    }

    @Override
    public void setVisible(boolean isSelected) {
    }

    /**
     * Suspended means HANGING or OVERDUE; the time shown, the header title and several
     * visibilities depend on it.
     */
    private boolean isSuspended(SIntendTraceList.SIntendTrace data) {
        return eTraceStatus.HANGING.mState.equals(data.traceStatus) || eTraceStatus.OVERDUE.mState.equals(data.traceStatus);
    }

    private boolean isCancelled(SIntendTraceList.SIntendTrace data) {
        return eTraceStatus.CANCEL.mState.equals(data.traceStatus);
    }

    class TraceImageAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((TraceImageHolder) viewHolder, i);
        }

        public TraceImageHolder createHolder(ViewGroup parent, int viewType) {
            // Inflating with a null root means the layout_* attributes on the item layout's root
            // are not applied.
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trace_info_image, null);
            return new TraceImageHolder(root);
        }

        public void bindHolder(final TraceImageHolder holder, int position) {
            AppContext.imageLoader.displayImage(pictures.get(position), holder.image);
            holder.image.setOnClickListener(v -> onImageClick(position, v));
        }

        private void onImageClick(int position, View view) {
            openPictures((BaseActivity) context, position);
        }

        @Override
        public int getItemCount() {
            return pictures.size();
        }
    }

    static class TraceImageHolder extends RecyclerView.ViewHolder {

        RoundImageView image;

        public TraceImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_trace);
        }
    }

    /**
     * Wraps each URL as a PagePhoto attachment in list order and opens the attachment viewer at
     * index, e.g. index 2 opens the third picture.
     */
    public void openPictures(BaseActivity activity, int index) {
        CustomAttachesActivity.AttachList attaches = new CustomAttachesActivity.AttachList();
        for (String url : pictures) {
            CustomAttachesActivity.Attach attach = new CustomAttachesActivity.Attach();
            attach.url = url;
            attach.fileType = eFileType.PagePhoto;
            attaches.add(attach);
        }
        CustomAttachesActivity.start(activity, index, attaches, (resultCode, data) -> onPicturesResult(resultCode, data));
    }

    private static void onPicturesResult(int resultCode, Intent data) {

    }

    /**
     * Payload of the dispatched events; view is set only by the three-argument constructor and
     * stays null otherwise.
     */
    public static class TraceAction {
        public SIntendTraceList.SIntendTrace trace;
        public View view;
        public int actionType;

        public TraceAction(SIntendTraceList.SIntendTrace data, int actionType) {
            trace = data;
            this.actionType = actionType;
        }

        public TraceAction(SIntendTraceList.SIntendTrace data, View view, int actionType) {
            trace = data;
            this.view = view;
            this.actionType = actionType;
        }
    }
}
