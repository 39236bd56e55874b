/*
 * Adds a tier tag to the value returned by method_5476 on class_1657 instances that are also
 * class_742. The player's name and id go to TierCache for a PlayerRank. ModConfig decides whether
 * a tag is shown, which gamemode symbol and color it uses, the rank color and which side it goes
 * on. The tag and the original return value are joined under a new root that replaces the return
 * value. Any early return leaves the original value untouched.
 */
package com.brisalin.mixin;

import com.brisalin.config.ModConfig;
import com.brisalin.tier.PlayerRank;
import com.brisalin.tier.Tier;
import com.brisalin.tier.TierCache;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Targets class_1657, so the injection runs for all its instances, and the instanceof check below
 * limits the work to class_742.
 */
@Mixin(value = class_1657.class, priority = 1500)
public abstract class AbstractClientPlayerMixin {

    /**
     * Injected at RETURN and cancellable, so the finished value can be read from cir and replaced
     * through setReturnValue.
     */
    @Inject(method = "method_5476", at = @At("RETURN"), cancellable = true)
    private void brisalin$prependTier(CallbackInfoReturnable<class_2561> cir) {
        if (!ModConfig.get().showInNametag) return;
        if (!((Object) this instanceof class_742 self)) return;

        String username = self.method_7334().name();
        PlayerRank rank = TierCache.getPlayerRank(username, self.method_5667());

        String symbol;
        class_124 symColor;

        // A player unranked in the current gamemode may show their best rank from another
        // gamemode, with that gamemode's symbol and color. With no best rank, a UR tag appears
        // only when showUnranked is set, and otherwise nothing changes.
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
            // Ranked players, and unranked ones when the fallback is off, use the current
            // gamemode's symbol and color.
            if (rank.tier() == Tier.UNRANKED && !ModConfig.get().showUnranked) return;
            symbol = ModConfig.getGamemodeSymbol();
            symColor = ModConfig.getGamemodeColor();
        }

        // The color depends on both the tier label and the retired flag, so a retired HT1 may be
        // colored differently from an active HT1.
        int rgb = ModConfig.getTierColorRgb(rank.tier().label, rank.retired());

        class_2583 rankStyle = class_2583.field_24360.method_27703(class_5251.method_27717(rgb));

        class_5250 tag;
        // The parts are ordered so the symbol is outermost on either side, e.g. "<symbol> HT3
        // <name>" on the left and "<name> HT3 <symbol>" on the right.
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
