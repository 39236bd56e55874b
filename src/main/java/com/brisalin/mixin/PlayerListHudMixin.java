/*
 * Adds the same tier tag as the nametag injection to the value method_1918 of class_355 returns
 * for a class_640 entry. It is gated by showInTabList instead of showInNametag. The name and id
 * both come from the entry's method_2966 and are looked up in TierCache. Symbol, color and
 * placement then follow the same ModConfig rules. A shared config object is read on each call, so
 * changes to its flags take effect on the next call.
 */
package com.brisalin.mixin;

import com.brisalin.config.ModConfig;
import com.brisalin.tier.PlayerRank;
import com.brisalin.tier.Tier;
import com.brisalin.tier.TierCache;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_355;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_355.class, priority = 1500)
public abstract class PlayerListHudMixin {

    /**
     * Runs at RETURN with cancellable set, so the entry's finished value can be replaced through
     * setReturnValue.
     */
    @Inject(method = "method_1918", at = @At("RETURN"), cancellable = true)
    private void brisalin$prependTierInTab(class_640 entry, CallbackInfoReturnable<class_2561> cir) {
        if (!ModConfig.get().showInTabList) return;

        String username = entry.method_2966().name();
        PlayerRank rank = TierCache.getPlayerRank(username, entry.method_2966().id());

        String symbol;
        class_124 symColor;

        // When the player is unranked in the current gamemode and the fallback is on, the best
        // rank from another gamemode is shown with that gamemode's symbol. If there is none, UR is
        // shown only when showUnranked is set, and otherwise the original value stays.
        if (rank.tier() == Tier.UNRANKED && ModConfig.get().showBestRankFallback) {
            String bestGm = TierCache.getBestRankGamemode(username);
            if (bestGm != null) {
                rank = TierCache.getBestRank(username);
                symbol = ModConfig.getGamemodeSymbol(bestGm);
                symColor = ModConfig.getGamemodeColor(bestGm);
            } else if (ModConfig.get().showUnranked) {
                symbol = ModConfig.getGamemodeSymbol();
                symColor = ModConfig.getGamemodeColor();
            } else {
                return;
            }
        } else {
            // This branch covers ranked players and unranked players with the fallback off, using
            // the current gamemode's symbol.
            if (rank.tier() == Tier.UNRANKED && !ModConfig.get().showUnranked) return;
            symbol = ModConfig.getGamemodeSymbol();
            symColor = ModConfig.getGamemodeColor();
        }

        // The retired flag is passed along so retired ranks can get their own color, and the label
        // from getLabel then carries the R prefix, e.g. "RLT2".
        int rgb = ModConfig.getTierColorRgb(rank.tier().label, rank.retired());
        class_2583 rankStyle = class_2583.field_24360.method_27703(class_5251.method_27717(rgb));

        class_5250 tag;
        // Right placement gives "<name> LT2 <symbol>" and left gives "<symbol> LT2 <name>",
        // keeping the symbol outermost.
        if (ModConfig.get().positionRight) {
            tag = class_2561.method_43470(rank.getLabel()).method_10862(rankStyle)
                    .method_10852(class_2561.method_43470(" "))
                    .method_10852(class_2561.method_43470(symbol).method_27692(symColor));
        } else {
            tag = class_2561.method_43470(symbol).method_27692(symColor)
                    .method_10852(class_2561.method_43470(" "))
                    .method_10852(class_2561.method_43470(rank.getLabel()).method_10862(rankStyle));
        }
        class_5250 result;
        if (ModConfig.get().positionRight) {
            // An empty root formatted with field_1068 holds the parts, while the rank and symbol
            // parts carry their own styles.
            result = class_2561.method_43470("").method_27692(class_124.field_1068)
                    .method_10852(cir.getReturnValue().method_27661())
                    .method_10852(class_2561.method_43470(" "))
                    .method_10852(tag);
        } else {
            result = class_2561.method_43470("").method_27692(class_124.field_1068)
                    .method_10852(tag)
                    .method_10852(class_2561.method_43470(" "))
                    .method_10852(cir.getReturnValue().method_27661());
        }

        cir.setReturnValue(result);
    }
}
