/*
 * Lists subtitle cues in a RecyclerView, each row showing the cue's start time and text, and
 * passes a tapped cue to the CueClickListener. setCues either copies the given cues or, when
 * offsetCues is set, keeps only those inside rangeStart to rangeEnd and shifts their times to
 * count from rangeStart.
 */
package com.ralronia.aegis.ui.view.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronia.aegis.R;
import com.ralronia.aegis.player.internal.subtitle.SubtitleCue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SubtitleSearchAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private List<SubtitleCue> cues = new ArrayList<>();
    private final boolean offsetCues;
    private final long rangeStart;
    private final long rangeEnd;
    private final CueClickListener listener;

    public interface CueClickListener {
        void onCueClicked(SubtitleCue cue);
    }

    public SubtitleSearchAdapter(Context context, boolean offsetCues, long rangeStart, long rangeEnd, CueClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.offsetCues = offsetCues;
        this.listener = listener;
    }

    /**
     * In offset mode with range 60000 to 120000, a cue at 65000-67000 is kept as 5000-7000, while
     * one at 118000-121000 is dropped because it ends past the range.
     */
    public void setCues(List<SubtitleCue> cues) {
        this.cues.clear();
        if (!offsetCues) {
            this.cues = new ArrayList<>(cues);
        } else {
            this.cues = cues
                    .parallelStream().filter(cue -> cue.getStartTime() >= rangeStart && cue.getEndTime() <= rangeEnd)
                    .peek(cue -> {
                        cue.setStartTime(cue.getStartTime() - rangeStart);
                        cue.setEndTime(cue.getEndTime() - rangeStart);
                    })
                    .collect(Collectors.toList());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cues.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCue((CueViewHolder) holder, position);
    }

    public void clear() {
        cues.clear();
        notifyDataSetChanged();
    }

    @Override
    public CueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.vdo_subtile_search_result_view, parent, false);
        return new CueViewHolder(view);
    }

    /**
     * Shows HH:MM:SS only when hours are non-zero, else MM:SS: 3725000 ms gives 01:02:05 and 65000
     * gives 01:05; hours wrap at 24.
     */
    public void bindCue(CueViewHolder viewHolder, int position) {
        final SubtitleCue cue = cues.get(position);
        long start = cue.getStartTime();
        long sec = (start / 1000) % 60;
        long min = (start / (60 * 1000)) % 60;
        long hrs = (start / (60 * 60 * 1000)) % 24;
        viewHolder.textView.setText(String.format("%s", cue.getText()));
        if (hrs > 0) {
            viewHolder.startTimeView.setText(String.format("%02d:%02d:%02d", hrs, min, sec));
        } else {
            viewHolder.startTimeView.setText(String.format("%02d:%02d", min, sec));
        }

        // The lambda captures this row's cue, so a click reports the cue last bound to this
        // holder.
        viewHolder.rootLayout.setOnClickListener(view -> listener.onCueClicked(cue));
    }

    static class CueViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatTextView startTimeView;
        private final AppCompatTextView textView;
        private final ConstraintLayout rootLayout;

        /**
         * Row views are looked up by id once, so binding does not search the layout again.
         */
        public CueViewHolder(View itemView) {
            super(itemView);
            startTimeView = itemView.findViewById(R.id.tv_start_time);
            textView = itemView.findViewById(R.id.tv_subtitle);
            rootLayout = itemView.findViewById(R.id.ll_root);
        }
    }

}
