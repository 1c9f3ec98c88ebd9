/*
 * Lists the four ranking services that can be queried, each with a display name, its gamemode keys
 * and a chat color. The list order decides the default gamemode, and the neth_pot entries are the
 * name the MCTiers and PvPTiers clients rename their net-hop keys to.
 */
package com.torvivan.api;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;

public enum TierProvider {
    MCTIERS("MCTiers", List.of(
            "vanilla", "uhc", "sword", "smp", "pot", "neth_pot", "crystal", "axe", "mace"
    )),
    PVPTIERS("PvPTiers", List.of(
            "uhc", "pot", "sword", "neth_pot", "crystal", "axe", "smp"
    )),
    /**
     * Upper case because FlowPvP ladder keys are stored unchanged from the response.
     */
    FLOWPVP("FlowPvP", List.of(
            "SWORD", "AXE", "UHC", "VANILLA", "MACE",
            "DIAMOND_POT", "NETHERITE_OP", "SMP", "DIAMOND_SMP"
    )),
    SUBTIERS("SubTiers", List.of(
            "creeper", "dia_smp", "speed", "og_vanilla", "elytra", "manhunt",
            "bed", "minecart", "bow", "trident", "dia_crystal", "debuff"
    ));

    private final String displayName;
    private final List<String> gamemodes;

    TierProvider(String displayName, List<String> gamemodes) {
        this.displayName = displayName;
        this.gamemodes = gamemodes;
    }

    public String getDisplayName() { return displayName; }
    public class_2561 getDisplayText() { return class_2561.method_43470(displayName); }
    public List<String> getGamemodes() { return gamemodes; }
    /**
     * The first listed entry, e.g. vanilla for MCTIERS and uhc for PVPTIERS; the empty string
     * applies only to an empty list.
     */
    public String getDefaultGamemode() { return gamemodes.isEmpty() ? "" : gamemodes.get(0); }

    public class_124 getColor() {
        return switch (this) {
            case MCTIERS -> class_124.field_1054;
            case PVPTIERS -> class_124.field_1061;
            case FLOWPVP -> class_124.field_1076;
            case SUBTIERS -> class_124.field_1060;
        };
    }
}
