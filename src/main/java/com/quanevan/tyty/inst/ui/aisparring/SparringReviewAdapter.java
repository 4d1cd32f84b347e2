package com.quanevan.tyty.inst.ui.aisparring;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.ai.model.DialogueItemInfo;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The lines of a finished AI dialogue, one row each (a scene switch shows its description). The
 * line being replayed is highlighted; in continuous play the listener hears when a line is done
 * so the view can go on with the next one.
 */
public class SparringReviewAdapter extends RecyclerView.Adapter<SparringReviewAdapter.LineHolder> {

    public enum ePlayType {
        single, continuous
    }

    public interface ReviewListener {
        void onPlayingChanged(boolean isPlaying);

        void onItemChanged(int index);
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        final TextView text;

        LineHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    private final Context context;
    private final List<DialogueItemInfo> infos;
    private ePlayType playType = ePlayType.single;
    private ReviewListener reviewListener;
    private int startIndex;
    private int playingIndex = -1;

    public SparringReviewAdapter(Context context, List<DialogueItemInfo> infos) {
        this.context = context;
        this.infos = infos;
    }

    public void setPlayType(ePlayType playType) {
        this.playType = playType;
    }

    public ePlayType getPlayType() {
        return playType;
    }

    public void setReviewListener(ReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    /** The first line replayed; the lines before it (the scene description) are only shown. */
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
        playingIndex = -1;
    }

    /** Replays the line at index (nothing past the last line). */
    public void playItem(int index) {
        if (index < startIndex || index >= infos.size()) {
            stopPlay();
            return;
        }
        int old = playingIndex;
        playingIndex = index;
        if (old >= 0) notifyItemChanged(old);
        notifyItemChanged(index);
        if (reviewListener != null) {
            reviewListener.onPlayingChanged(true);
            // A line carries no recording here, so it is done as soon as it is shown.
            reviewListener.onItemChanged(index);
        }
    }

    public void stopPlay() {
        int old = playingIndex;
        playingIndex = -1;
        if (old >= 0 && old < infos.size()) notifyItemChanged(old);
        if (reviewListener != null) {
            reviewListener.onPlayingChanged(false);
        }
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LineHolder(text);
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        DialogueItemInfo info = infos.get(position);
        holder.text.setText(info.desc);
        holder.text.setTextColor(h.a(position == playingIndex ? R.color.ls_qipei_grass_green_color : R.color.ls_new_color_main));
        holder.itemView.setOnClickListener(v -> playItem(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }
}
