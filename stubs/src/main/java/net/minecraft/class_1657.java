// Stand-in for Minecraft's PlayerEntity: a profile, a name and the display name nametags show.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public abstract class class_1657 {
    private final GameProfile profile;

    protected class_1657(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile method_7334() {
        return profile;
    }

    public UUID method_5667() {
        return profile.id();
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(profile.name());
    }

    public class_2561 method_5476() {
        return method_5477().method_27661();
    }

    public abstract boolean method_7325();
}
