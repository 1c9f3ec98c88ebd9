/*
 * Pins the formatting helpers: tier strings from tier and pos, FlowPvP rank names and colours, and
 * gamemode names, icons and icon colours.
 */
package com.torvivan.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_5251;
import org.junit.jupiter.api.Test;

class TierResultTest {
    @Test
    void tierStringsAndColours() {
        // pos 0 gives HT and pos 1 gives LT. Tier 0 gives N/A, or Unranked in the verbose form.
        assertEquals(List.of("HT2", "LT3", "N/A", "Low T3", "Unranked"), List.of(
            TierResult.formatTierString(2, 0), TierResult.formatTierString(3, 1), TierResult.formatTierString(0, 0),
            TierResult.formatTierStringVerbose(3, 1), TierResult.formatTierStringVerbose(0, 1)));
        assertEquals(class_5251.method_27717(0xC4D3E7), TierResult.getTierColor(2, 0));
        assertEquals(class_5251.method_27717(0xC67B42), TierResult.getTierColor(3, 2));
        // Tier 6 gets a colour from class_124 instead of an RGB value.
        assertEquals(class_5251.method_27718(class_124.field_1063), TierResult.getTierColor(6, 0));
    }

    @Test
    void flowPvpRanksAndColours() {
        // Ranks are title-cased whatever case they arrive in, underscores become spaces, and null
        // gives Unranked.
        assertEquals(List.of("Diamond II", "Master", "Unranked"), List.of(TierResult.formatFlowPvPRank("DIAMOND_II"),
            TierResult.formatFlowPvPRank("master"), TierResult.formatFlowPvPRank(null)));
        // Rank colours ignore case, and null gives 0x555555.
        assertEquals(List.of(0xADD8E6, 0x40E0D0, 0x00FFFF, 0xFFB6C1, 0xFFFFFF, 0x555555), List.of(
            TierResult.getFlowPvPRankColor("DIAMOND_III").rgb(), TierResult.getFlowPvPRankColor("diamond_ii").rgb(),
            TierResult.getFlowPvPRankColor("DIAMOND_I").rgb(), TierResult.getFlowPvPRankColor("GRANDMASTER").rgb(),
            TierResult.getFlowPvPRankColor("WOOD").rgb(), TierResult.getFlowPvPRankColor(null).rgb()));
    }

    @Test
    void gamemodeNamesAndIcons() {
        // Underscores, doubled ones included, become single spaces. DIA becomes Diamond, and null
        // gives an empty string.
        assertEquals(List.of("Neth Pot", "Diamond SMP", "Some New Mode", ""), List.of(TierResult.formatGamemodeName("neth_pot"),
            TierResult.formatGamemodeName("DIA_SMP"), TierResult.formatGamemodeName("some_new__mode"), TierResult.formatGamemodeName(null)));
        // exact names ignoring case, then partial matches in order, then the name itself
        assertEquals(List.of("\u2697", "\uD83D\uDC8E", "\u2726", "\u26E8", "\uD83E\uDDEA", "BOXING", ""), List.of(
            TierResult.getGamemodeIcon("POT"), TierResult.getGamemodeIcon("crystal_pot"), TierResult.getGamemodeIcon("new_vanilla"),
            TierResult.getGamemodeIcon("big_smp"), TierResult.getGamemodeIcon("splash_pot"), TierResult.getGamemodeIcon("boxing"),
            TierResult.getGamemodeIcon(null)));
        // Icon colours follow the same matching as icons, with white for a name that matches
        // nothing.
        assertEquals(List.of(0xFF0000, 0x55FFFF, 0x8C668B, 0xFFFFFF), List.of(TierResult.getGamemodeIconColor("Pot").rgb(),
            TierResult.getGamemodeIconColor("crystal_pot").rgb(), TierResult.getGamemodeIconColor("big_smp").rgb(),
            TierResult.getGamemodeIconColor("boxing").rgb()));
    }
}
