// Stand-in for Minecraft's AbstractClientPlayerEntity: a player in the client world, with the default skin.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_742 extends class_1657 {
    private static final class_2960 DEFAULT_SKIN = class_2960.method_60655("minecraft", "entity/player/wide/steve");

    public class_742(class_638 world, GameProfile profile) {
        super(profile);
    }

    public class_8685 method_52814() {
        return class_8685.method_74884(new class_12079.class_10726(DEFAULT_SKIN, DEFAULT_SKIN),
                null, null, class_7920.field_41123);
    }

    @Override
    public boolean method_7325() {
        return false;
    }

    public boolean method_68878() {
        return false;
    }
}
