package unnamed;

import com.ralronia.aegis.core.meta.QualityTrackLabel;
import com.ralronia.aegis.core.ui.PlayerUtils;
import com.ralronia.aegis.media.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels video tracks for the quality menu from the meta's label parts:
 * "kbps" (bitrate with the audio), "MB" (size over the duration), "p" (height), joined by the separator.
 */
public class VideoTrackLabeler {
    private final int audioBitrate;

    public VideoTrackLabeler(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public void applyLabels(ArrayList<Track> videoTracks, QualityTrackLabel labelConfig, long durationMs) {
        List<String> parts = labelConfig.getLabel();
        if (parts == null || parts.isEmpty()) {
            return;
        }
        for (Track track : videoTracks) {
            int bitrate = track.bitrate + audioBitrate;
            List<String> texts = new ArrayList<>();
            for (String part : parts) {
                if ("kbps".equalsIgnoreCase(part)) {
                    texts.add(bitrate / 1024 + "kbps");
                } else if ("MB".equalsIgnoreCase(part) && durationMs > 0) {
                    texts.add(PlayerUtils.INSTANCE.formatDataSize(bitrate, durationMs));
                } else if ("p".equalsIgnoreCase(part) && track.height > 0) {
                    texts.add(track.height + "p");
                }
            }
            track.label = String.join("  " + labelConfig.getSeparator() + "  ", texts);
        }
    }
}
