/*
 * Ranks the sources of a user interaction by a fixed priority, from SEEK highest down to DEFAULT
 * lowest, and compares two sources by that rank.
 */
package com.ralronia.aegis.core.dialog;

public enum InteractionSource {
    SEEK("Seek", 3),
    SEARCH("Search", 2),
    CLICK("Click", 1),
    DEFAULT("None", 0);

    private final String label;
    private final int priority;
    InteractionSource(String label, int priority) {
        this.label = label;
        this.priority = priority;
    }
    @Override
    public String toString() {
        return label;
    }
    public int compareStep(InteractionSource other) {
        // A null argument is ranked as DEFAULT.
        return comparePriority(other == null ? DEFAULT : other);
    }
    public int comparePriority(InteractionSource other) {
        return Integer.compare(this.priority, other.priority);
    }
}
