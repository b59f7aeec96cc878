package com.ralronia.aegis.core.session;

import android.util.Pair;

/**
 * Counts the distinct seconds played in each 20 second part of a video.
 */
class CoverageCalculator {
    private static final int PART_SECONDS = 20;

    private final boolean[] played;
    private final int[] covered;

    CoverageCalculator(int durationSec) {
        played = new boolean[Math.max(durationSec, 0)];
        covered = new int[(played.length + PART_SECONDS - 1) / PART_SECONDS];
    }

    /**
     * Marks a second as played.
     *
     * @return the part index and its count of played seconds
     */
    Pair<Integer, Integer> calculate(int positionSec) {
        int part = positionSec / PART_SECONDS;
        if (!played[positionSec]) {
            played[positionSec] = true;
            covered[part]++;
        }
        return new Pair<>(part, covered[part]);
    }

    int[] getTotalLength() {
        return covered;
    }
}
