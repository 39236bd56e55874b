package com.brisalin.mixin;

import com.brisalin.gui.PlayerStatsScreen;

import net.minecraft.class_310;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The client command "/brisalin <player>". Any other command, and "brisalin" with no name, goes
 * on to the server.
 */
@Mixin(class_634.class)
public abstract class ChatCommandMixin {

    @Inject(method = "method_45730", at = @At("HEAD"), cancellable = true)
    private void brisalin$openStats(String command, CallbackInfo ci) {
        if (!command.startsWith("brisalin ")) return;
        String name = command.substring("brisalin ".length()).trim();
        if (name.isEmpty()) return;
        ci.cancel();
        // Opened on the next tick, so the chat screen closing does not close it.
        class_310 client = class_310.method_1551();
        client.method_63588(() -> client.method_1507(new PlayerStatsScreen(name, null)));
    }
}
