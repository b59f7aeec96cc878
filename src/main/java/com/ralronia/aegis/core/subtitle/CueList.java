/*
 * Collects parsed cues in insertion order, keeping duplicates. getCues returns the live list
 * itself, so callers' edits change it.
 */
package com.ralronia.aegis.core.subtitle;

import com.ralronia.aegis.player.internal.subtitle.SubtitleCue;

import java.util.ArrayList;
import java.util.List;

/**
 * Cues in the order the parser read them.
 */
public class CueList implements SubtitleData {
    private final List<SubtitleCue> cues = new ArrayList<>();

    public void addCue(SubtitleCue cue) {
        cues.add(cue);
    }

    @Override
    public List<SubtitleCue> getCues() {
        return cues;
    }
}
