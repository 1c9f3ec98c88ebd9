package net.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * Stand-in for Minecraft's client-side player: an entity with a game profile.
 */
public class class_742 extends class_11890 {
    private final GameProfile profile;

    public class_742(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile method_7334() {
        return profile;
    }
}
