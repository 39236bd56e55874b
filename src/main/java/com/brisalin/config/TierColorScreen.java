/*
 * Shows an editable hex color field for each tier label, with the label and a live color swatch
 * beside it. The shared fields list runs parallel to TIER_LABELS, so index i in the fields, the
 * labels and the render loop all refer to the same tier. Done checks each entry, stores it in
 * ModConfig, saves and returns to the parent screen. Reset only refills the fields with defaults
 * and saves nothing until Done is pressed.
 */
package com.brisalin.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class TierColorScreen extends class_437 {
    /**
     * Array order sets the row order and the index into fields.
     */
    private static final String[] TIER_LABELS = {
        "HT1", "LT1", "HT2", "LT2", "HT3", "LT3", "HT4", "LT4", "HT5", "LT5", "Retired"
    };

    private final class_437 parent;
    private final List<class_342> fields = new ArrayList<>();

    public TierColorScreen(class_437 parent) {
        super(class_2561.method_43470("Tier Colors"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Clearing first keeps fields the same length as TIER_LABELS when init runs again.
        fields.clear();
        int cx = this.field_22789 / 2;
        int fieldW = 110;
        int rowH = 22;
        int startY = 35;
        int panelX = cx - 95;

        Map<String, String> defaults = ModConfig.getDefaultTierColors();

        for (int i = 0; i < TIER_LABELS.length; i++) {
            String label = TIER_LABELS[i];
            // Looks in the config first, then the tier's default, then white.
            String current = ModConfig.get().tierColors.getOrDefault(label,
                defaults.getOrDefault(label, "#FFFFFF"));

            class_342 field = new class_342(field_22793,
                panelX, startY + i * rowH, fieldW, 18, class_2561.method_43470(label));
            // Seven characters fit a "#" plus six hex digits.
            field.method_1880(7);
            field.method_1852(current);
            fields.add(field);
            method_37063(field);
        }

        // With 11 rows, this is 35 + 11 * 22 + 8 = 285.
        int btnY = startY + TIER_LABELS.length * rowH + 8;
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), btn -> {
            saveColors();
            method_25419();
        }).method_46434(cx - 105, btnY, 100, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Reset To Default"), btn -> {
            Map<String, String> d = ModConfig.getDefaultTierColors();
            for (int j = 0; j < TIER_LABELS.length; j++) {
                fields.get(j).method_1852(d.getOrDefault(TIER_LABELS[j], "#FFFFFF"));
            }
        }).method_46434(cx + 5, btnY, 110, 20).method_46431());
    }

    private void saveColors() {
        Map<String, String> defaults = ModConfig.getDefaultTierColors();
        for (int i = 0; i < TIER_LABELS.length; i++) {
            // Invalid text falls back to the tier's default instead of being stored.
            String text = fields.get(i).method_1882().trim();
            ModConfig.get().tierColors.put(TIER_LABELS[i],
                isValidHex(text) ? text : defaults.getOrDefault(TIER_LABELS[i], "#FFFFFF"));
        }
        ModConfig.save();
    }

    private boolean isValidHex(String s) {
        if (s == null || s.isEmpty()) return false;
        String clean = s.startsWith("#") ? s.substring(1) : s;
        // Exactly six digits are required, so "#FFF" is rejected; six hex digits fit in an int, so
        // parsing cannot overflow.
        if (clean.length() != 6) return false;
        try {
            Integer.parseInt(clean, 16);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0x80000000);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        ctx.method_27534(textRenderer, class_2561.method_43470("§6Tier Colors"),
            this.field_22789 / 2, 14, 0xFFFFFFFF);

        int cx = this.field_22789 / 2;
        int fieldW = 110;
        int rowH = 22;
        int startY = 35;
        // These values must match those in method_25426, or labels and swatches drift away from
        // their fields.
        int panelX = cx - 95;

        for (int i = 0; i < TIER_LABELS.length; i++) {
            int y = startY + i * rowH;
            ctx.method_27535(textRenderer, class_2561.method_43470("§f" + TIER_LABELS[i]),
                panelX + fieldW + 8, y + 5, 0xFFFFFFFF);

            // Draw color preview swatch
            String hex = fields.get(i).method_1882().trim();
            // Invalid or partly typed text shows a dark grey swatch instead.
            int rgb = isValidHex(hex) ? ModConfig.hexToRgb(hex) : 0x333333;
            int px = panelX + fieldW + 55;
            // A one-pixel grey border, then a 16x16 fill whose alpha is forced to opaque.
            ctx.method_25294(px - 1, y, px + 17, y + 18, 0xFF555555);
            ctx.method_25294(px, y + 1, px + 16, y + 17, 0xFF000000 | rgb);
        }

        // The widgets are drawn after the labels and swatches.
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        assert this.field_22787 != null;
        this.field_22787.method_1507(parent);
    }
}
