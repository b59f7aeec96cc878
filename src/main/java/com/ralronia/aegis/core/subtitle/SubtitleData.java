package com.ralronia.aegis.core.subtitle;

import com.ralronia.aegis.player.internal.subtitle.SubtitleCue;

import java.util.List;

/**
 * The cues of one parsed caption file.
 */
public interface SubtitleData {
    List<SubtitleCue> getCues();
}
