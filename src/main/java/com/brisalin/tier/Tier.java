/*
 * Lists ten ranked tiers from HT1 down to LT5, plus UNRANKED. Each tier carries a short label and
 * a class_124 color. fromString turns labels back into tiers and maps null or unknown text to
 * UNRANKED.
 */
package com.brisalin.tier;

import net.minecraft.class_124;

public enum Tier {
    HT1 ("HT1",  class_124.field_1065),
    LT1 ("LT1",  class_124.field_1054),
    HT2 ("HT2",  class_124.field_1075),
    LT2 ("LT2",  class_124.field_1078),
    HT3 ("HT3",  class_124.field_1060),
    LT3 ("LT3",  class_124.field_1077),
    HT4 ("HT4",  class_124.field_1076),
    LT4 ("LT4",  class_124.field_1064),
    HT5 ("HT5",  class_124.field_1061),
    LT5 ("LT5",  class_124.field_1079),
    /**
     * Its label "UR" is what getLabel shows for an unranked player.
     */
    UNRANKED("UR", class_124.field_1080);

    /**
     * Used for display and passed to ModConfig.getTierColorRgb to pick the rank color.
     */
    public final String label;
    public final class_124 color;

    Tier(String label, class_124 color) {
        this.label = label;
        this.color = color;
    }

    /** Full descriptive name. */
    public String getFullName() {
        // This switch expression has no default, so a new constant needs a case here or
        // compilation fails.
        return switch (this) {
            case HT1 -> "High Tier 1";
            case LT1 -> "Low Tier 1";
            case HT2 -> "High Tier 2";
            case LT2 -> "Low Tier 2";
            case HT3 -> "High Tier 3";
            case LT3 -> "Low Tier 3";
            case HT4 -> "High Tier 4";
            case LT4 -> "Low Tier 4";
            case HT5 -> "High Tier 5";
            case LT5 -> "Low Tier 5";
            case UNRANKED -> "Unranked";
        };
    }

    /**
     * Matching ignores case and surrounding spaces, e.g. " ht3 " gives HT3 and "ur" gives
     * UNRANKED. Null or unknown text such as "Unranked" also falls back to UNRANKED.
     */
    public static Tier fromString(String s) {
        if (s == null) return UNRANKED;
        for (Tier t : values()) {
            if (t.label.equalsIgnoreCase(s.trim())) return t;
        }
        return UNRANKED;
    }
}
