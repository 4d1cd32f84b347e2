/*
 * Builds a profile screen as one RecyclerView whose rows come from a GroupedList, where each row's
 * group key is also its view type. updateData clears the list and refills it with the resident
 * module under key 1, function groups under key 3 and bottom list items under key 4.
 * onCreateViewHolder maps keys 0 to 4 to five holder classes. onBindViewHolder calls bind on every
 * holder except ResidentViewHolder, which sets its listeners in its constructor and reads no row
 * data. Holders read their item back from the shared list by adapter position and pass clicks to
 * the MineActionListener only while enabled is true.
 */
package com.quanevan.tyty.qpinst.activity.main.adapter;

import android.text.SpannableString;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.GetAchievementResponse;
import com.quanevan.service.social.model.SUserUsageRecord;
import com.quanevan.service.social.model.StudyClockRecordResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.widget.NoScrollGridView;
import com.quanevan.tyty.qpinst.activity.main.RecentStudyCell;
import com.quanevan.tyty.qpinst.activity.main.mode.UserCenterGroup;
import com.quanevan.tyty.qpinst.activity.main.mode.UserCenterItem;
import com.quanevan.tyty.qpinst.activity.grouping.GroupedList;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseActivity activity;
    private final MineActionListener listener;
    /**
     * Shared by every inner holder, which reads its item from here by adapter position; the group
     * key of each entry is also its view type.
     */
    private final GroupedList items;
    /**
     * Checked by every click handler in the holders; setEnabled(false) makes taps do nothing
     * without changing what is shown.
     */
    private boolean enabled = true;

    public MineAdapter(BaseActivity activity, MineActionListener listener) {
        this.items = new GroupedList();
        this.activity = activity;
        this.listener = listener;
    }

    public void updateData(List<UserCenterGroup> groups, List<UserCenterItem> users) {
        // Cleared first so each call replaces the rows rather than appending to them.
        items.clear();

        // A null entry is enough here because ResidentViewHolder never reads its item.
        items.add(1, null); // resident module

        // A null or empty list adds no rows for its key, so the screen can shrink to the resident
        // row alone.
        if (groups != null && !groups.isEmpty()) {
            items.addAll(3, groups); // function groups
        }

        if (users != null && !users.isEmpty()) {
            items.addAll(4, users); // bottom list items
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a row added under key 3 returns view type 3 and is created as a
        // FunctionViewHolder.
        return items.getGroupKey(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new AchievementViewHolder(parent);
            case 1:
                return new ResidentViewHolder(parent);
            case 2:
                return new RecentStudyViewHolder(parent);
            case 3:
                return new FunctionViewHolder(parent);
            case 4:
                return new BottomListItemViewHolder(parent);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // ResidentViewHolder has no branch: its content is fixed and its listeners are set once
        // when it is created.
        if (holder instanceof AchievementViewHolder) {
            ((AchievementViewHolder) holder).bind();
        } else if (holder instanceof RecentStudyViewHolder) {
            ((RecentStudyViewHolder) holder).bind();
        } else if (holder instanceof FunctionViewHolder) {
            ((FunctionViewHolder) holder).bind();
        } else if (holder instanceof BottomListItemViewHolder) {
            ((BottomListItemViewHolder) holder).bind();
        }
    }

    public void setEnabled(boolean enabled) {
        // Takes effect on the next tap without a rebind, since each handler reads the field when
        // it runs.
        this.enabled = enabled;
    }

    @Override
    public int getItemCount() {
        return items.getItemCount();
    }

    /**
     * Achievement row, view type 0; its item is a SparseArray with an achievement response at key
     * 0 and a study clock record at key 1.
     */
    public class AchievementViewHolder extends RecyclerView.ViewHolder {
        private TextView starView;
        private TextView todayStudyView;
        private TextView totalStudyView;

        public AchievementViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_mine_achievement, parent, false));
        }

        public AchievementViewHolder(View itemView) {
            super(itemView);
            starView = itemView.findViewById(R.id.tv_star);
            todayStudyView = itemView.findViewById(R.id.tv_today_study);
            totalStudyView = itemView.findViewById(R.id.tv_total_study);
        }

        public void bind() {
            // The cast assumes the row was stored as a SparseArray; either of its two entries may
            // be absent.
            SparseArray<Object> data = (SparseArray<Object>) items.getItem(getAdapterPosition());
            GetAchievementResponse response = (GetAchievementResponse) data.get(0);
            StudyClockRecordResponse studyResponse = (StudyClockRecordResponse) data.get(1);

            // A missing response leaves the star text as it was, including text from an earlier
            // bind of a recycled holder.
            if (response != null) {
                // formatCount shortens counts above 9999, and the same string is passed as the
                // part to highlight, so the highlight matches the number shown, for example 12k.
                String starCount = formatCount(response.star);
                SpannableString starString = SpanHelper.highlight(starCount + h.c(R.string.description_ke), starCount, h.a(R.color.ls_qipei_grass_green_color), ViewUtils.getDimension(starView.getContext(), R.dimen.font_text_t3));
                starView.setText(starString);
            }

            if (studyResponse != null) {
                // Integer division by 60, so a today.learnTimeDur of 150 shows 2 and anything
                // under 60 shows 0.
                String buration = String.valueOf(studyResponse.today.learnTimeDur / 60);
                SpannableString durationString = SpanHelper.highlight(buration + h.c(R.string.description_f_zhong), buration, h.a(R.color.ls_qipei_grass_green_color), ViewUtils.getDimension(starView.getContext(), R.dimen.font_text_t3));
                todayStudyView.setText(durationString);

                String days = String.valueOf(studyResponse.learnDays);
                SpannableString daysString = SpanHelper.highlight(days + h.c(R.string.description_day), days, h.a(R.color.ls_qipei_grass_green_color), ViewUtils.getDimension(starView.getContext(), R.dimen.font_text_t3));
                totalStudyView.setText(daysString);
            }
        }
    }

    /**
     * Resident row, view type 1, with three fixed entries; the course entry is shown only when
     * AppConfig enables background courses.
     */
    public class ResidentViewHolder extends RecyclerView.ViewHolder {

        private View creationView;
        private View courseView;
        private View examView;

        public ResidentViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_mine_resident_module, parent, false));
        }

        public ResidentViewHolder(View itemView) {
            super(itemView);
            creationView = itemView.findViewById(R.id.icreation_course);
            courseView = itemView.findViewById(R.id.background_course);

            // Read once when the holder is built, so a later config change shows only in holders
            // created afterwards.
            if (AppConfig.isBackgroundCourseEnabled()) {
                courseView.setVisibility(View.VISIBLE);
            } else {
                courseView.setVisibility(View.GONE);
            }

            examView = itemView.findViewById(R.id.exam_library);

            creationView.setOnClickListener(v -> onCreationClick(v));
            courseView.setOnClickListener(v -> onCourseClick(v));
            examView.setOnClickListener(v -> onExamClick(v));
        }

        private void onCreationClick(View v) {
            if (!enabled) return;

            listener.onCreationCourseClick();
        }

        private void onCourseClick(View v) {
            if (!enabled) return;

            listener.onCourseClick();
        }

        private void onExamClick(View v) {
            if (!enabled) return;

            listener.onExamClick();
        }
    }

    /**
     * Recent-study row, view type 2. Its item is the list of usage records, shown in a grid of at
     * most three cells, and the holder also hands that list out through the PagedRequester and
     * CellBinder methods.
     */
    public class RecentStudyViewHolder extends RecyclerView.ViewHolder implements PagedRequester<SUserUsageRecord>, CellBinder<SUserUsageRecord> {
        private List<SUserUsageRecord> records;
        private TextView moreButton;
        private NoScrollGridView gridView;

        public RecentStudyViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_mine_recent_study, parent, false));
        }

        public RecentStudyViewHolder(View itemView) {
            super(itemView);

            moreButton = itemView.findViewById(R.id.tv_more);
            gridView = itemView.findViewById(R.id.gridview);

            moreButton.setOnClickListener(v -> onMoreClick(v));
        }

        private void onMoreClick(View v) {
            if (!enabled) return;

            listener.onMoreRecordClick();
        }

        public void bind() {
            // Kept in the field so the item click and onRequesterData use the same list the grid
            // was built from.
            records = (List<SUserUsageRecord>) items.getItem(getAdapterPosition());

            // A new RecordAdapter is built on each bind, so a recycled holder drops the grid of
            // its previous row.
            RecordAdapter adapter = new RecordAdapter(records);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        }

        private void onItemClick(AdapterView parent, View view, int position, long id) {
            if (!enabled) return;

            // Grid positions index records directly, which holds because RecordAdapter shows the
            // first entries in list order.
            listener.onRecordClick(position, records.get(position));
        }

        @Override
        public void onRequesterData(int pos, int pageCount, ArrayReceiver<SUserUsageRecord> receiver) {
            // Hands back the whole bound list in one call, whatever pos and pageCount are.
            receiver.receiveArray(records, null);
        }

        @Override
        public Class<?> getCellClass() {
            return RecentStudyCell.class;
        }

        @Override
        public View createCellView(ViewGroup parent) {
            return RecentStudyCell.newView(LayoutInflater.from(parent.getContext()), parent);
        }

        /**
         * Expects the cell view's tag to be a RecentStudyCell; any other tag makes the cast fail.
         */
        @Override
        public void bindCell(int index, View cell, SUserUsageRecord item) {
            ((RecentStudyCell) cell.getTag()).bindData(index, item, false);
        }

        @Override
        public void setCellVisible(View cell, boolean visible) {
            // Views whose tag is not an AdapterItemView are left as they are.
            if (cell.getTag() instanceof AdapterItemView) {
                AdapterItemView itemView = (AdapterItemView) cell.getTag();
                itemView.setVisible(visible);
            }
        }

        public class RecordAdapter extends BaseAdapter {

            private List<SUserUsageRecord> records;

            public RecordAdapter(List<SUserUsageRecord> records) {
                this.records = records;
            }

            @Override
            public int getCount() {
                // Caps the grid at three cells: 5 records show 3 cells, and 2 records show 2.
                return Math.min(3, records.size());
            }

            @Override
            public Object getItem(int position) {
                return records.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                RecordItemHolder holder = null;
                // View holder pattern: a new view has its cover and title looked up once and kept
                // in its tag, and a recycled convertView reuses them.
                if (convertView == null) {
                    holder = new RecordItemHolder();
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_recent_study, parent, false);
                    holder.cover = (RoundImageView) convertView.findViewById(R.id.iv_cover);
                    holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                    convertView.setTag(holder);
                } else {
                    holder = (RecordItemHolder) convertView.getTag();
                }

                SUserUsageRecord record = records.get(position);

                holder.title.setText(record.mediaTitle);
                AppContext.imageLoader.displayCover(record.mediaCover, holder.cover);
                return convertView;
            }

            class RecordItemHolder {
                RoundImageView cover;
                TextView title;
            }
        }
    }

    /**
     * Function row, view type 3; its item is one UserCenterGroup whose entries fill a grid.
     */
    public class FunctionViewHolder extends RecyclerView.ViewHolder {

        private NoScrollGridView gridView;

        public FunctionViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_center_funtion, parent, false));
        }

        public FunctionViewHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.grid_view);
        }

        public void bind() {
            UserCenterGroup group = (UserCenterGroup) items.getItem(getAdapterPosition());

            GridAdapter adapter = new GridAdapter(group.items);
            // At most four columns: 2 entries give 2 columns in one row, and 6 entries give 4
            // columns over two rows.
            gridView.setNumColumns(Math.min(group.items.size(), 4));
            gridView.setAdapter(adapter);
            // The lambda captures this bind's group, so a click indexes the entries shown now.
            gridView.setOnItemClickListener((parent, view, position, id) -> onItemClick(group, parent, view, position, id));
        }

        private void onItemClick(UserCenterGroup group, AdapterView parent, View view, int position, long id) {
            if (!enabled) return;

            listener.onUserItemClick(position, group.items.get(position));
        }

        public class GridAdapter extends BaseAdapter {
            private List<UserCenterItem> items;

            public GridAdapter(List<UserCenterItem> items) {
                this.items = items;
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Name and icon are set on every call, for new and recycled views alike, so a
                // reused cell never keeps an old entry's data.
                UserCenterItem entity = (UserCenterItem) getItem(position);
                GridItemHolder holder = null;
                if (convertView == null) {
                    holder = new GridItemHolder();
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_center_item, parent, false);
                    holder.icon = (ImageView) convertView.findViewById(R.id.item_iv);
                    holder.name = (TextView) convertView.findViewById(R.id.item_name_tv);
                    convertView.setTag(holder);
                } else {
                    holder = (GridItemHolder) convertView.getTag();
                }

                holder.name.setText(entity.itemName);
                h.a(holder.icon, entity.itemImage);

                return convertView;
            }

            class GridItemHolder {
                private ImageView icon;
                private TextView name;
            }
        }
    }

    /**
     * Bottom row, view type 4, showing one UserCenterItem as an icon and title.
     */
    public class BottomListItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView title;


        public BottomListItemViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_bottom_list, parent, false));
        }

        public BottomListItemViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.item_icon);
            title = itemView.findViewById(R.id.item_title);
        }

        public void bind() {
            UserCenterItem item = (UserCenterItem) items.getItem(getAdapterPosition());

            h.a(icon, item.itemImage);
            title.setText(item.itemName);

            // Replaced on each bind so the click reports the item shown now in this recycled
            // holder.
            itemView.setOnClickListener(v -> onItemClick(item, v));
        }

        private void onItemClick(UserCenterItem item, View v) {
            if (!enabled) return;

            // The position is read at click time and is the row's place in the whole adapter, not
            // its index within the bottom items.
            listener.onUserItemClick(getAdapterPosition(), item);
        }
    }

    /**
     * Callbacks for the screen's taps, called only while the adapter is enabled; this adapter
     * ignores the boolean results of the two methods that take a position.
     */
    public interface MineActionListener {

        boolean onUserItemClick(int position, UserCenterItem item);

        void onCreationCourseClick();

        void onCourseClick();

        void onMoreRecordClick();

        boolean onRecordClick(int position, SUserUsageRecord record);

        void onExamClick();
    }

    private String formatCount(int num) {
        // Above 9999 the count is shown in whole thousands, rounded down: 12345 becomes 12k and
        // 10999 becomes 10k, while 9999 and below are shown as they are.
        if (num > 9999) {
            return num / 1000 + "k";
        } else {
            return num + "";
        }
    }
}
