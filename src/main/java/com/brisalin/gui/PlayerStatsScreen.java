/*
 * Shows one player's tier stats in a fixed-size centred panel: region, overall rank, total points
 * with a title, and one ranking row per gamemode with a hover tooltip, next to a skin column.
 * method_25426 lays out the panel, registers the content and tooltip draw callbacks and a Close
 * button, and starts background work. TierCache callbacks and a skin fetch write volatile fields
 * and clear loading flags, and each frame's drawing reads those fields, showing "..." or
 * "Loading..." until the matching flag clears. The skin fetch either builds a 3D fake entity from
 * the session-server skin or registers a 2D body image downloaded from fallback URLs. method_25419
 * releases any registered texture ids on the client thread and passes the parent to method_1507.
 */
package com.brisalin.gui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brisalin.BrisaLin;
import com.brisalin.config.ModConfig;
import com.brisalin.tier.PlayerGamemodeData;
import com.brisalin.tier.PlayerRank;
import com.brisalin.tier.Tier;
import com.brisalin.tier.TierCache;
import com.mojang.authlib.GameProfile;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_742;
import net.minecraft.class_7920;

/**
 * Fields written by fetch threads, TierCache callbacks or mc.execute tasks and read while drawing
 * are volatile, so each frame sees the latest value without locking.
 */
public class PlayerStatsScreen extends class_437 {

    /**
     * Layout units: the panel is PANEL_W wide with a SKIN_W column on the left, text starts PAD to
     * the right of that column, and each gamemode row is ROW_H tall.
     */
    private static final int PANEL_W = 290;
    private static final int SKIN_W  = 80;
    private static final int PAD     = 10;
    private static final int ROW_H   = 12;

    /**
     * Each row is {gamemode name, symbol, formatting}. Row order sets both the display order and
     * the order of the points sum, the names are the keys into the rank map, and the row count
     * drives getPanelHeight.
     */
    public static final Object[][] GAMEMODE_META = {
        { "Crystal", "◆", class_124.field_1076 },
        { "Mace",    "🔨", class_124.field_1075 },
        { "Sword",   "⚔", class_124.field_1068 },
        { "UHC",     "♥", class_124.field_1078 },
        { "Axe",     "🪓", class_124.field_1060 },
        { "Pot",     "⚗", class_124.field_1061 },
    };

    private final String playerName;
    private final class_437 parent;

    /**
     * Each flag starts true and is cleared only by its own callback; until then drawContent shows
     * "..." or "Loading..." for that value.
     */
    private volatile boolean loadingRanks   = true;
    private volatile boolean loadingRegion  = true;
    private volatile boolean loadingOverall = true;

    /**
     * Replaced as a whole by the ranks callback and never changed in place, so a draw sees either
     * the empty map or the complete ordered one.
     */
    private volatile Map<String, PlayerGamemodeData> gamemodeData = new LinkedHashMap<>();
    private volatile String region      = "N/A";
    /**
     * Stays -1 until the overall-rank callback runs; any value of 0 or less is shown as N/A.
     */
    private volatile int overallRank    = -1;
    private volatile int totalPoints    = 0;

    /**
     * Reset by getOnlineEntity on every skin draw, so it only holds a player found during the
     * latest lookup.
     */
    private class_742 cachedEntity = null;
    /**
     * Makes sure repeated calls to method_25426 start only one skin fetch.
     */
    private volatile boolean skinFetchStarted = false;

    /**
     * Stays true until one skin path either succeeds or gives up; while it is true the skin area
     * shows "Loading..." instead of the letter placeholder.
     */
    private volatile boolean skinLoading = true;

    /**
     * Set on the client thread by create3DSkinEntity; drawSkinArea sets it back to null if drawing
     * it throws.
     */
    private volatile FakeOfflinePlayerEntity fakeEntity = null;
    /**
     * Kept only so method_25419 can release this texture id.
     */
    private volatile class_2960 rawSkinTextureId = null;

    /**
     * These four fields are written by registerSkinTexture, with the sizes stored before the id.
     */
    private volatile class_2960 bodyRenderTextureId = null;
    private volatile class_1043 bodyTexture = null;
    private volatile int bodyImgW = 0;
    private volatile int bodyImgH = 0;

    /**
     * Set by drawContent during the content pass and read by the tooltip callback registered after
     * the button, so the tooltip is drawn on top in the same frame.
     */
    private PlayerGamemodeData pendingTooltipData = null;
    private int pendingTooltipX = 0;
    private int pendingTooltipY = 0;

    /**
     * One client is shared by all instances. It has a 6 second connect timeout, and each request
     * adds its own 5 or 10 second limit.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(6)).build();

    public PlayerStatsScreen(String playerName, class_437 parent) {
        super(class_2561.method_43470("BrisaLin – " + playerName));
        this.playerName = playerName;
        this.parent     = parent;
    }

    @Override
    protected void method_25426() {
        // The 20-high button sits PAD above the bottom edge of the panel, which is the same spot
        // drawContent and drawSkinArea use when they work out the name line and the skin bottom.
        int panelH = getPanelHeight();
        int cx     = this.field_22789 / 2;
        int cy     = this.field_22790 / 2;
        int panelY = cy - panelH / 2;
        int btnY   = panelY + panelH - PAD - 20;

        // Registered before the button so the button draws over the panel.
        method_37060((ctx, mx, my, delta) -> drawContent(ctx, mx, my));

        method_37063(class_4185.method_46430(
                class_2561.method_43470("Close").method_27692(class_124.field_1061),
                btn -> method_25419()
        ).method_46434(cx - 40, btnY, 80, 20).method_46431());

        // Tooltip is drawn after the button so it appears on top
        method_37060((ctx, mx, my, delta) -> {
            if (pendingTooltipData != null && field_22793 != null) {
                drawTierTooltip(ctx, field_22793, pendingTooltipData, pendingTooltipX, pendingTooltipY);
            }
        });

        // The fetch runs on the common pool, so the blocking HTTP calls stay off the thread that
        // runs this method.
        if (!skinFetchStarted) {
            skinFetchStarted = true;
            CompletableFuture.runAsync(this::fetchSkinAsync);
        }

        // Results are rebuilt in GAMEMODE_META order, and any gamemode missing from the result
        // gets PlayerGamemodeData.EMPTY. Keys not listed in GAMEMODE_META are ignored, both for
        // display and for the points total.
        TierCache.fetchAllGamemodesDetailed(playerName,
            ranks -> {
                LinkedHashMap<String, PlayerGamemodeData> ordered = new LinkedHashMap<>();
                int pts = 0;
                for (Object[] meta : GAMEMODE_META) {
                    String gm = (String) meta[0];
                    PlayerGamemodeData data = ranks.getOrDefault(gm, PlayerGamemodeData.EMPTY);
                    ordered.put(gm, data);
                    pts += data.points();
                }
                // The map and the total are stored before loadingRanks is cleared, so a draw that
                // sees the flag cleared also sees both values.
                gamemodeData = ordered;
                totalPoints  = pts;
                loadingRanks = false;
            },
            reg -> { region = (reg != null && !reg.isBlank()) ? reg : "N/A"; loadingRegion = false; }
        );

        TierCache.fetchOverallRank(playerName,
            rank -> { overallRank = rank; loadingOverall = false; }
        );
    }

    /**
     * Tries the 3D path first: name to UUID, UUID to profile, profile textures to skin PNG. If any
     * step yields nothing it falls through to the 2D body-render URLs. Every exit ends with
     * skinLoading cleared, either directly or by a queued client task.
     */
    private void fetchSkinAsync() {
        // Only spaces are percent-encoded before the name goes into URL paths.
        String encodedName = playerName.replace(" ", "%20");

        String rawUuid = null;
        try {
            // A non-200 reply gives null and a reply without "id" leaves rawUuid null. Either way
            // the session step is skipped and only the name-based fallback URLs are tried.
            String uuidJson = httpGet("https://api.mojang.com/users/profiles/minecraft/" + encodedName);
            if (uuidJson != null && !uuidJson.isBlank()) {
                JsonObject uuidObj = JsonParser.parseString(uuidJson).getAsJsonObject();
                if (uuidObj.has("id")) rawUuid = uuidObj.get("id").getAsString();
            }
        } catch (Exception e) {
            BrisaLin.LOGGER.warn("UUID lookup failed for {}: {}", playerName, e.getMessage());
        }

        if (rawUuid != null) {
            try {
                String profileJson = httpGet(
                        "https://sessionserver.mojang.com/session/minecraft/profile/" + rawUuid);
                if (profileJson != null && !profileJson.isBlank()) {
                    JsonObject profile = JsonParser.parseString(profileJson).getAsJsonObject();
                    if (profile.has("properties")) {
                        // Only the first property named "textures" is examined. Its value is
                        // Base64 JSON holding textures.SKIN.url and optional metadata.model, and
                        // once that property has been handled the loop ends.
                        for (JsonElement prop : profile.getAsJsonArray("properties")) {
                            JsonObject textureProp = prop.getAsJsonObject();
                            if (!"textures".equals(textureProp.get("name").getAsString())) continue;
                            String decoded = new String(Base64.getDecoder().decode(
                                    textureProp.get("value").getAsString()));
                            JsonObject texJson = JsonParser.parseString(decoded)
                                    .getAsJsonObject().getAsJsonObject("textures");
                            if (texJson != null && texJson.has("SKIN")) {
                                JsonObject skinObj = texJson.getAsJsonObject("SKIN");
                                String skinUrl = skinObj.get("url").getAsString();

                                // field_41123 is the default, and field_41122 is used only when
                                // metadata.model is exactly "slim".
                                class_7920 model = class_7920.field_41123;
                                if (skinObj.has("metadata")) {
                                    JsonObject meta = skinObj.getAsJsonObject("metadata");
                                    if (meta.has("model") && "slim".equals(meta.get("model").getAsString())) {
                                        model = class_7920.field_41122;
                                    }
                                }

                                byte[] skinBytes = httpGetBytes(skinUrl);
                                // A body of 100 bytes or fewer is not accepted. After a hand-off,
                                // the 2D fallback is not tried, even if entity creation later
                                // fails on the client thread.
                                if (skinBytes != null && skinBytes.length > 100) {
                                    create3DSkinEntity(skinBytes, rawUuid, model);
                                    return;
                                }
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                BrisaLin.LOGGER.warn("Session server skin fetch failed for {}: {}", playerName, e.getMessage());
            }
        }

        BrisaLin.LOGGER.info("3D skin fetch failed for {}, falling back to 2D render", playerName);
        byte[] bytes = null;

        // UUID-based entries are null when the name lookup failed and are skipped. The first reply
        // over 500 bytes is kept, and an exception or a short reply moves on to the next URL.
        String[] fallbackUrls = {
            "https://mc-heads.net/body/" + encodedName + "/150",
            "https://minotar.net/armor/body/" + encodedName + "/150",
            rawUuid != null ? "https://crafatar.com/renders/body/" + rawUuid + "?overlay" : null,
            rawUuid != null ? "https://visage.surgeplay.com/full/256/" + rawUuid : null,
        };

        for (String url : fallbackUrls) {
            if (url == null) continue;
            try {
                bytes = httpGetBytes(url);
                if (bytes != null && bytes.length > 500) break;
                bytes = null;
            } catch (Exception ignored) { bytes = null; }
        }

        // With no bytes from any source, skinLoading is cleared so the skin area shows the letter
        // placeholder.
        if (bytes == null) {
            BrisaLin.LOGGER.warn("All skin fetch methods failed for {}", playerName);
            skinLoading = false;
            return;
        }

        registerSkinTexture(bytes);
    }

    /**
     * Everything runs inside mc.execute, so texture registration and entity construction happen on
     * the client thread rather than on the fetch thread.
     */
    private void create3DSkinEntity(byte[] skinBytes, String rawUuid, class_7920 model) {
        class_310 mc = class_310.method_1551();
        mc.execute(() -> {
            try {
                // With no world loaded, no entity is built and the skin area falls back to the
                // placeholder.
                if (mc.field_1687 == null) { skinLoading = false; return; }

                class_1011 img = class_1011.method_4309(new ByteArrayInputStream(skinBytes));
                // Characters outside a-z, 0-9, '_', '.' and '-' become '_'; for example "Steve Jr"
                // gives the path "rawskin_steve_jr".
                String sanitizedName = playerName.toLowerCase().replaceAll("[^a-z0-9_.-]", "_");
                class_2960 texId = class_2960.method_60655("brisalin", "rawskin_" + sanitizedName);
                class_1043 tex = new class_1043(
                    () -> "brisalin_rawskin_" + sanitizedName, img);
                mc.method_1531().method_4616(texId, tex);
                // The id is remembered here only after registration succeeds, so method_25419
                // releases it only in that case.
                rawSkinTextureId = texId;

                // Insert dashes into the undashed UUID returned by the profile API
                UUID uuid = UUID.fromString(rawUuid.replaceFirst(
                        "(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"));
                GameProfile profile = new GameProfile(uuid, playerName);

                FakeOfflinePlayerEntity entity = new FakeOfflinePlayerEntity(
                    mc.field_1687, profile, texId, model);
                fakeEntity = entity;
                BrisaLin.LOGGER.info("3D fake entity created for {}", playerName);
                skinLoading = false;
            } catch (Exception e) {
                BrisaLin.LOGGER.warn("Failed to create 3D entity for {}, falling back to 2D", playerName, e);
                skinLoading = false;
            }
        });
    }

    /**
     * Registers the downloaded body image under "body_<sanitized name>". The size fields are
     * written before the id, so a draw that sees bodyRenderTextureId also sees non-zero sizes.
     */
    private void registerSkinTexture(byte[] bytes) {
        class_310 mc = class_310.method_1551();
        mc.execute(() -> {
            try {
                class_1011 img = class_1011.method_4309(new ByteArrayInputStream(bytes));
                int imgW = img.method_4307();
                int imgH = img.method_4323();
                String sanitizedName = playerName.toLowerCase().replaceAll("[^a-z0-9_.-]", "_");
                class_2960 texId = class_2960.method_60655("brisalin", "body_" + sanitizedName);
                class_1043 tex = new class_1043(
                    () -> "brisalin_body_" + sanitizedName, img);
                mc.method_1531().method_4616(texId, tex);
                bodyImgW = imgW;
                bodyImgH = imgH;
                bodyTexture = tex;
                bodyRenderTextureId = texId;
                BrisaLin.LOGGER.info("Body render registered for {} ({}x{})", playerName, imgW, imgH);
                skinLoading = false;
            } catch (Exception e) {
                BrisaLin.LOGGER.warn("Could not register body render texture for {}", playerName, e);
                skinLoading = false;
            }
        });
    }

    /**
     * Gives the body only for status 200 and null otherwise. Network errors and timeouts are
     * thrown to the caller's catch.
     */
    private String httpGet(String url) throws Exception {
        HttpRequest req = HttpRequest.newBuilder().uri(URI.create(url))
                .timeout(Duration.ofSeconds(5)).GET().build();
        HttpResponse<String> res = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
        return res.statusCode() == 200 ? res.body() : null;
    }

    /**
     * Same contract as httpGet, but for binary bodies and with a 10 second request timeout.
     */
    private byte[] httpGetBytes(String url) throws Exception {
        HttpRequest req = HttpRequest.newBuilder().uri(URI.create(url))
                .timeout(Duration.ofSeconds(10)).GET().build();
        HttpResponse<byte[]> res = HTTP.send(req, HttpResponse.BodyHandlers.ofByteArray());
        return res.statusCode() == 200 ? res.body() : null;
    }

    /**
     * The layout is recomputed every frame from the current width and height, so the panel stays
     * centred; text rows run down the column to the right of the skin area.
     */
    private void drawContent(class_332 ctx, double mouseX, double mouseY) {
        if (field_22793 == null) return;
        class_327 tr = field_22793;
        int panelH = getPanelHeight();
        int cx     = this.field_22789 / 2;
        int cy     = this.field_22790 / 2;
        int panelX = cx - PANEL_W / 2;
        int panelY = cy - panelH / 2;
        int skinRight = panelX + SKIN_W;
        int textLeft  = skinRight + PAD;
        int y         = panelY + PAD;
        drawPanel(ctx, panelX, panelY, PANEL_W, panelH);

        // One text line (ROW_H) above the 20-high button row, under the skin column.
        int nameY = panelY + panelH - PAD - 20 - ROW_H;
        class_5250 nameText = class_2561.method_43470(playerName)
                .method_27695(class_124.field_1065, class_124.field_1067);
        // Centred horizontally under the skin column by subtracting half the measured text width.
        ctx.method_27535(tr, nameText, panelX + SKIN_W / 2 - tr.method_27525(nameText) / 2, nameY, -1);

        class_5250 regionText = class_2561.method_43470("Region: ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(loadingRegion ? "..." : region).method_27692(class_124.field_1068));
        ctx.method_27535(tr, regionText, textLeft, y, -1);
        y += 14;

        // For example: still loading gives "...", 12 gives "#12", and -1 or 0 gives "N/A".
        String overallStr = loadingOverall ? "..." : overallRank > 0 ? "#" + overallRank : "N/A";
        class_5250 overallText = class_2561.method_43470("Overall: ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(overallStr).method_27692(class_124.field_1060));
        ctx.method_27535(tr, overallText, textLeft, y, -1);
        y += 14;

        // The title is computed even while ranks load, but it is appended only once loadingRanks
        // is false.
        String[] titleInfo = getTitleInfo(totalPoints);
        String titleStr  = titleInfo[0];
        // The second title element is a formatting name. If the lookup returns null, field_1068 is
        // used instead.
        class_124 titleFmt = class_124.method_533(titleInfo[1]);
        if (titleFmt == null) titleFmt = class_124.field_1068;

        class_5250 pointsText = class_2561.method_43470("Points: ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(loadingRanks ? "..." : String.valueOf(totalPoints))
                        .method_27692(class_124.field_1054));
        if (!loadingRanks) pointsText.method_10852(class_2561.method_43470(" (" + titleStr + ")").method_27692(titleFmt));
        ctx.method_27535(tr, pointsText, textLeft, y, -1);
        // The gap here is 18 rather than 14, which puts extra space before the Rankings heading.
        y += 18;

        ctx.method_27535(tr, class_2561.method_43470("Rankings:").method_27692(class_124.field_1080), textLeft, y, -1);
        y += ROW_H;

        if (loadingRanks) {
            ctx.method_27535(tr, class_2561.method_43470("Loading...").method_27692(class_124.field_1080), textLeft, y, -1);
        } else {
            // Cleared every frame before the hit test so the tooltip goes away once the mouse
            // leaves all rows.
            pendingTooltipData = null;
            for (Object[] meta : GAMEMODE_META) {
                String gm    = (String) meta[0];
                String sym   = (String) meta[1];
                class_124 color = (class_124) meta[2];

                PlayerGamemodeData data = gamemodeData.getOrDefault(gm, PlayerGamemodeData.EMPTY);
                class_5250 lineTxt = class_2561.method_43470(sym + " ").method_27692(color)
                        .method_10852(class_2561.method_43470(gm + ": ").method_27692(color))
                        .method_10852(buildRankText(data.rank()));
                ctx.method_27535(tr, lineTxt, textLeft, y, -1);

                // Each row's hit box runs from y-1 to y+ROW_H, so neighbouring rows share two
                // lines. For example, a row at y=100 spans 99 to 112 and the next row starts at
                // 111, so the later row wins at 111 and 112. Unranked rows never get a tooltip.
                if (mouseX >= textLeft && mouseX <= panelX + PANEL_W - PAD
                        && mouseY >= y - 1 && mouseY <= y + ROW_H
                        && data.rank().tier() != Tier.UNRANKED) {
                    pendingTooltipData = data;
                    // The tooltip is anchored 4 units to the right of the end of the hovered row's
                    // text.
                    pendingTooltipX = textLeft + tr.method_27525(lineTxt) + 4;
                    pendingTooltipY = y;
                }

                y += ROW_H;
            }
        }

        // The skin area is drawn last, on top of the panel fill.
        drawSkinArea(ctx, panelX, panelY, panelH, mouseX, mouseY);
    }

    /**
     * Thresholds are checked from highest to lowest and the first match wins. For example, 175
     * points gives {"Combat Ace", "red"} and 24 gives {"Combat Novice", "gray"}.
     */
    private static String[] getTitleInfo(int points) {
        if (points >= 300) return new String[]{"Combat Grandmaster", "aqua"};
        if (points >= 200) return new String[]{"Combat Master",      "green"};
        if (points >= 150) return new String[]{"Combat Ace",         "red"};
        if (points >= 100) return new String[]{"Combat Expert",      "aqua"};
        if (points >= 50)  return new String[]{"Combat Veteran",     "gold"};
        if (points >= 25)  return new String[]{"Combat Skilled",     "yellow"};
        return                     new String[]{"Combat Novice",      "gray"};
    }

    /**
     * The area is inset 2 units from the panel edge, and its bottom stops 18 units above the
     * button row so the name line stays clear.
     */
    private void drawSkinArea(class_332 ctx, int panelX, int panelY, int panelH, double mouseX, double mouseY) {
        int x1 = panelX + 2;
        int y1 = panelY + 2;
        int x2 = panelX + SKIN_W - 2;
        int y2 = panelY + panelH - PAD - 20 - 18;

        // Order of preference: a matching player in the current world, then the fake entity, then
        // the 2D body texture, then "Loading..." or the letter placeholder.
        class_742 onlineEntity = getOnlineEntity();
        if (onlineEntity != null) {
            try {
                class_490.method_2486(ctx, x1, y1, x2, y2, 35, 0f,
                        (float) mouseX, (float) mouseY, onlineEntity);
                return;
            } catch (Exception e) {
                BrisaLin.LOGGER.warn("drawEntity failed for {}", playerName, e);
                // getOnlineEntity repeats its lookup on the next frame anyway, so clearing the
                // cache only drops the stale reference.
                cachedEntity = null;
            }
        }

        if (fakeEntity != null) {
            try {
                class_490.method_2486(ctx, x1, y1, x2, y2, 35, 0f,
                        (float) mouseX, (float) mouseY, fakeEntity);
                return;
            } catch (Exception e) {
                BrisaLin.LOGGER.warn("drawEntity (fake) failed for {}: {}", playerName, e.getMessage());
                // Dropping the fake entity after a failure lets later frames fall through to the
                // 2D texture or the placeholder instead of failing again.
                fakeEntity = null;
            }
        }

        if (bodyRenderTextureId != null && bodyImgW > 0 && bodyImgH > 0) {
            try {
                // Shrunk to fit the skin area, keeping its proportions; the whole image is drawn at
                // that size.
                double scale = Math.min(1.0, Math.min((double) (x2 - x1) / bodyImgW,
                        (double) (y2 - y1) / bodyImgH));
                // For example, with panelH 198 the area is 76 by 148; a 150 by 300 image gives a
                // scale of min(1, 0.507, 0.493) = 0.493, so it is drawn 74 by 148. Images are
                // never scaled up past 1.
                int w = (int) (bodyImgW * scale);
                int h = (int) (bodyImgH * scale);
                ctx.method_25290(class_10799.field_56883, bodyRenderTextureId,
                        x1, y1, 0.0F, 0.0F, w, h, w, h);
                return;
            } catch (Exception e) {
                BrisaLin.LOGGER.warn("drawTexture failed for {}", playerName, e);
            }
        }

        if (skinLoading) {
            ctx.method_27534(field_22793,
                    class_2561.method_43470("Loading...").method_27692(class_124.field_1080),
                    panelX + SKIN_W / 2, panelY + 40, 0xFFFFFFFF);
            return;
        }

        // The placeholder is a 36-unit square centred in the skin column, with the first letter of
        // the name in upper case over it.
        int faceSize = 36;
        int fx = panelX + (SKIN_W - faceSize) / 2;
        int fy = panelY + 16;
        ctx.method_25294(fx, fy, fx + faceSize, fy + faceSize, 0xFF8B4513);
        ctx.method_27534(field_22793,
                class_2561.method_43470(String.valueOf(playerName.charAt(0)).toUpperCase()).method_27692(class_124.field_1068),
                panelX + SKIN_W / 2, fy + faceSize / 2 - 4, 0xFFFFFFFF);
    }

    /**
     * Matches player names ignoring case against every entry of the world's player list; the first
     * match is cached and returned. With no world loaded it returns null.
     */
    private class_742 getOnlineEntity() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) { cachedEntity = null; return null; }
        boolean found = false;
        for (class_742 player : mc.field_1687.method_18456()) {
            if (player.method_5477().getString().equalsIgnoreCase(playerName)) {
                cachedEntity = player;
                found = true;
                break;
            }
        }
        if (!found) cachedEntity = null;
        return cachedEntity;
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        this.method_57734(ctx);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    /**
     * A solid fill, then four 1-unit strips drawn along its edges as a border.
     */
    private void drawPanel(class_332 ctx, int x, int y, int w, int h) {
        ctx.method_25294(x, y, x + w, y + h, 0xFF101010);
        ctx.method_25294(x,         y,         x + w, y + 1,     0xFF6A6A6A);
        ctx.method_25294(x,         y + h - 1, x + w, y + h,     0xFF6A6A6A);
        ctx.method_25294(x,         y,         x + 1, y + h,     0xFF6A6A6A);
        ctx.method_25294(x + w - 1, y,         x + w, y + h,     0xFF6A6A6A);
    }

    /**
     * Fixed header space of 90, plus one ROW_H per gamemode, 6 spacing, the 20-high button and
     * PAD. With six gamemodes this is 90 + 72 + 6 + 20 + 10 = 198.
     */
    private int getPanelHeight() {
        int rows = GAMEMODE_META.length;
        return 90 + rows * ROW_H + 6 + 20 + PAD;
    }

    /**
     * Lines: the tier's full name (prefixed "Retired " when retired) in the configured tier
     * colour, then the points, then the attained value only when it is non-null.
     */
    private void drawTierTooltip(class_332 ctx, class_327 tr, PlayerGamemodeData data, int rowX, int rowY) {
        Tier tier = data.rank().tier();
        int rgb = ModConfig.getTierColorRgb(tier.label, data.rank().retired());
        String fullName = (data.rank().retired() ? "Retired " : "") + tier.getFullName();
        List<class_2561> lines = new ArrayList<>();
        lines.add(class_2561.method_43470(fullName)
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(rgb))));
        lines.add(class_2561.method_43470("Points: " + data.points()).method_27692(class_124.field_1060));
        if (data.attainedAt() != null) {
            lines.add(class_2561.method_43470("Attained: " + data.attainedAt()).method_27692(class_124.field_1080));
        }
        ctx.method_51434(tr, lines, rowX, rowY);
    }

    /**
     * UNRANKED gets a fixed "Unranked" label; any other tier shows rank.getLabel() in the RGB
     * colour that ModConfig returns for the tier label and retired flag.
     */
    private class_2561 buildRankText(PlayerRank rank) {
        if (rank.tier() == Tier.UNRANKED) return class_2561.method_43470("Unranked").method_27692(class_124.field_1063);
        int rgb = ModConfig.getTierColorRgb(rank.tier().label, rank.retired());
        return class_2561.method_43470(rank.getLabel())
                .method_10862(class_2583.field_24360.method_27703(class_5251.method_27717(rgb)));
    }

    @Override
    public void method_48267() {}

    @Override
    public void method_25419() {
        // Each id is cleared before release so drawing stops using it, and the release itself runs
        // on the client thread.
        if (rawSkinTextureId != null) {
            // The id is copied into a local first so the queued release still has it after the
            // field is cleared.
            class_310 mc = class_310.method_1551();
            class_2960 id = rawSkinTextureId;
            rawSkinTextureId = null;
            mc.execute(() -> mc.method_1531().method_4615(id));
        }
        if (bodyRenderTextureId != null) {
            class_310 mc = class_310.method_1551();
            class_2960 id = bodyRenderTextureId;
            bodyRenderTextureId = null;
            bodyTexture = null;
            mc.execute(() -> mc.method_1531().method_4615(id));
        }
        assert field_22787 != null;
        field_22787.method_1507(parent);
    }
}
