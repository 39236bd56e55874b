package com.brisalin.tier;

/**
 * A player's rank in a specific gamemode.
 *
 * @param tier    tier level
 * @param retired whether the player is retired
 */
public record PlayerRank(Tier tier, boolean retired) {

    /**
     * Shared unranked, non-retired rank; its label is always "UR", never "RUR".
     */
    public static final PlayerRank UNRANKED = new PlayerRank(Tier.UNRANKED, false);

    /**
     * Returns the display label, prefixing "R" for retired players.
     * e.g. "RHT1", "LT3", "UR"
     */
    public String getLabel() {
        return retired ? "R" + tier.label : tier.label;
    }
}
