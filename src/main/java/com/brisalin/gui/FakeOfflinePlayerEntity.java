package com.brisalin.gui;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_12079;
import net.minecraft.class_2960;
import net.minecraft.class_638;
import net.minecraft.class_745;
import net.minecraft.class_7920;
import net.minecraft.class_8685;

/**
 * A client-side {@link class_745} (OtherClientPlayerEntity) that renders
 * with a fixed custom skin instead of one looked up for its profile.
 */
public class FakeOfflinePlayerEntity extends class_745 {

    /**
     * Built once in the constructor and returned on every skin lookup, whatever the profile.
     */
    private final class_8685 customSkin;

    public FakeOfflinePlayerEntity(
            class_638 world,
            GameProfile profile,
            class_2960 skinTextureId,
            class_7920 model) {
        super(world, profile);
        // Skin built from the given texture id and model
        this.customSkin = class_8685.method_74884(
                new class_12079.class_10726(skinTextureId, skinTextureId),
                null, null, model);
    }

    @Override
    public class_8685 method_52814() {
        return customSkin;
    }

    @Override
    public boolean method_7325() {
        return false;
    }

    @Override
    public boolean method_68878() {
        return false;
    }
}
