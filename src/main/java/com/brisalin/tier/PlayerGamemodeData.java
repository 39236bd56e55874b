package com.brisalin.tier;

/**
 * Cached data for one player in one gamemode.
 *
 * @param rank          current rank (may be UNRANKED / retired)
 * @param points        raw points
 * @param attainedAt    when the rank was attained
 */
public record PlayerGamemodeData(
        PlayerRank rank,
        int points,
        String attainedAt
) {
    /**
     * Unranked, not retired, zero points, and a null attainedAt.
     */
    public static final PlayerGamemodeData EMPTY =
            new PlayerGamemodeData(PlayerRank.UNRANKED, 0, null);
}
