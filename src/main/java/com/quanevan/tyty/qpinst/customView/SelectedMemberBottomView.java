/*
 * A bottom bar with a horizontal strip of the selected members' avatars and a confirm button
 * labelled with their count. All three constructors lead to the three-argument one. It inflates
 * the layout, creates the adapter once and wires the button. setData pushes a new list into that
 * adapter and relabels the button. Taps on any avatar and on the button go to the one
 * BottomViewClickListener. An avatar tap does not say which member was tapped.
 */
package com.quanevan.tyty.qpinst.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.CircleImageView;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.base.BaseRecyclerAdapter;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class SelectedMemberBottomView extends AutoLinearLayout {

    private RecyclerView recyclerView;
    private ColorFiltButton confirmButton;

    /**
     * May be null or set at any time; both click paths check it before each call.
     */
    private BottomViewClickListener listener;

    public interface BottomViewClickListener {
        void onMemberClick();
        void onConfirm();
    }

    public SelectedMemberBottomView(Context context) {
        this(context, null);
    }

    public SelectedMemberBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedMemberBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates with this view as the root, so the layout's children attach directly to this
        // bar and the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_selected_member, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        confirmButton = (ColorFiltButton) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this::onConfirmClick);

        SelectedMemberAdapter adapter = new SelectedMemberAdapter();
        // Laid out horizontally and not reversed, so the first member in the list appears at the
        // start.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void onConfirmClick(View v) {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public void setData(List<SUser> members) {
        // The adapter is read back from the RecyclerView rather than kept in a field, and is
        // null-checked before use.
        SelectedMemberAdapter adapter = (SelectedMemberAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.setDataList(members);
        }
        // members must not be null because size() is called on it. For example, three members make
        // the button text end in ·3.
        String confirmStr = "确定·" + members.size();
        confirmButton.setText(confirmStr);
    }

    public void setOnBottomViewClickListener(BottomViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * A non-static inner class, so its view holders can reach the outer view's listener.
     */
    public class SelectedMemberAdapter extends BaseRecyclerAdapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates this adapter's
            // ViewHolder.
            bindItem((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_member, parent, false));
        }

        public void bindItem(ViewHolder holder, int position) {
            // Assumes every item in the data list is an SUser, as set through setData.
            SUser user = (SUser) getItem(position);
            holder.bindUser(user);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView avatarView;

            public ViewHolder(View itemView) {
                super(itemView);
                avatarView = (CircleImageView) itemView.findViewById(R.id.item_image);
                avatarView.setOnClickListener(this::onAvatarClick);
            }

            /**
             * No position or user is passed, so the listener must work out for itself what to
             * show.
             */
            private void onAvatarClick(View v) {
                if (listener != null) {
                    listener.onMemberClick();
                }
            }

            public void bindUser(SUser user) {
                // Loads photourl into the avatar through the shared image loader, with a
                // placeholder derived from the user.
                AppContext.imageLoader.displayImage(user.photourl, avatarView, UserNameFormatter.placeholderFor(user));
            }
        }
    }
}
