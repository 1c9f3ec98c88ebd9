/*
 * Adds two per-instance strings, a dash-free uuid and a username, to the target class and exposes
 * them through TierStateAccess. Renderer code can cast the state to read or write them, and both
 * stay null until a setter runs.
 */
package com.torvivan.mixin;

import com.torvivan.TierStateAccess;

import net.minecraft.class_10055;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_10055.class)
public class AvatarRenderStateMixin implements TierStateAccess {

    @Unique
    private String torvivan_uuid;

    @Unique
    private String torvivan_username;

    @Override
    public String torvivan_getUuid() {
        return torvivan_uuid;
    }

    @Override
    public void torvivan_setUuid(String uuid) {
        this.torvivan_uuid = uuid;
    }

    @Override
    public String torvivan_getUsername() {
        return torvivan_username;
    }

    @Override
    public void torvivan_setUsername(String username) {
        this.torvivan_username = username;
    }
}
