/*
 * Holds one player's lookup result for a gamemode and turns it into styled text for a nametag or a
 * detail line. Two factories fill either the tier fields (tier, high/low position, peak, retired)
 * or the rank fields (rank, rating, wins, losses) and leave the other group zeroed or null. The
 * provider picks which group is read: getFormattedText and getDetailedText branch on isFlowPvP and
 * call the matching private formatter. Each formatter combines static helpers that map the tier or
 * rank to a display string and color, and the gamemode to an icon and icon color. The helpers are
 * public and need no instance.
 */
package com.torvivan.api;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

/**
 * Represents a tier lookup result, either a tier (HT/LT) or a FlowPvP rank.
 * Shows TIER + GAMEMODE ICON in nametag (e.g., "[HT2 icon]")
 */
public class TierResult {
    /**
     * Gamemode key used for icon, icon color and display lookups, which lower-case it first. The
     * detailed formatters upper-case it directly, so it must be non-null before they run.
     */
    private final String gamemode;
    /**
     * Decides which field group the formatters read; only TierProvider.FLOWPVP selects the rank
     * group.
     */
    private final TierProvider provider;
    
    // Tier data
    private final int tier;
    private final int pos;  // 0=High Tier, otherwise Low Tier
    /**
     * Peak values are stored and exposed through getters only; the nametag and detailed text both
     * use the current tier and pos.
     */
    private final int peakTier;
    private final int peakPos;
    private final boolean retired;
    
    // FlowPvP API data
    private final String rank;
    private final int rating;
    private final int wins;
    private final int losses;
    
    /**
     * Private so that callers go through ofTier or ofRank, which fix the unused group to zeros,
     * false and null.
     */
    private TierResult(String gamemode, TierProvider provider, 
                       int tier, int pos, int peakTier, int peakPos, boolean retired,
                       String rank, int rating, int wins, int losses) {
        this.gamemode = gamemode;
        this.provider = provider;
        this.tier = tier;
        this.pos = pos;
        this.peakTier = peakTier;
        this.peakPos = peakPos;
        this.retired = retired;
        this.rank = rank;
        this.rating = rating;
        this.wins = wins;
        this.losses = losses;
    }
    
    /**
     * Builds a tier result; the rank group becomes null and 0/0/0. With provider FLOWPVP the rank
     * branch would still be chosen and would show "Unranked".
     */
    public static TierResult ofTier(String gamemode, TierProvider provider,
                                    int tier, int pos, int peakTier, int peakPos, boolean retired) {
        return new TierResult(gamemode, provider, tier, pos, peakTier, peakPos, retired, null, 0, 0, 0);
    }
    
    /**
     * Builds a rank result; the tier group becomes zeros and retired false, which formatTierString
     * would show as "N/A".
     */
    public static TierResult ofRank(String gamemode, TierProvider provider,
                                    String rank, int rating, int wins, int losses) {
        return new TierResult(gamemode, provider, 0, 0, 0, 0, false, rank, rating, wins, losses);
    }
    
    // Getters
    public String getGamemode() { return gamemode; }
    public TierProvider getProvider() { return provider; }
    public int getTier() { return tier; }
    public int getPos() { return pos; }
    public int getPeakTier() { return peakTier; }
    public int getPeakPos() { return peakPos; }
    public boolean isRetired() { return retired; }
    public String getRank() { return rank; }
    public int getRating() { return rating; }
    public int getWins() { return wins; }
    public int getLosses() { return losses; }
    
    /**
     * Compared by identity, which is enough because TierProvider constants are unique instances.
     */
    public boolean isFlowPvP() {
        return provider == TierProvider.FLOWPVP;
    }
    
    /**
     * Get formatted text for nametag: "[HT2 icon]" or "[Diamond II icon]"
     */
    public class_2561 getFormattedText() {
        // Only the provider chooses the layout; the fields of the other group are never checked.
        if (isFlowPvP()) {
            return formatFlowPvPNametag();
        } else {
            return formatTierNametag();
        }
    }
    
    /**
     * Get full detailed text: gamemode name followed by tier or rank
     */
    public class_2561 getDetailedText() {
        if (isFlowPvP()) {
            return formatFlowPvPDetailed();
        } else {
            return formatTierDetailed();
        }
    }
    
    /**
     * Get emoji icon for game mode
     */
    public static String getGamemodeIcon(String gamemode) {
        // A null gamemode gives an empty icon, so the nametag then shows just a space before the
        // closing bracket.
        if (gamemode == null) return "";
        // Lower-casing first makes "SWORD" and "Sword" both hit the "sword" case.
        return switch (gamemode.toLowerCase()) {
            // Tier mode types
            case "sword" -> "\uD83D\uDDE1";    // Dagger emoji
            case "axe" -> "\uD83E\uDE93";      // Axe emoji
            case "pot" -> "\u2697";            // Alembic/potion emoji
            case "diamond_pot" -> "\u2697";
            case "nethop" -> "\u2620";         // Skull and crossbones for Netherite OP
            case "neth_pot" -> "\u2620";
            case "netherite_op" -> "\u2620";
            case "smp" -> "\u26E8";            // Shield
            case "diamond_smp" -> "\u26E8";
            case "dia_smp" -> "\u26E8";
            case "uhc" -> "\u2764";            // Heart emoji
            case "mace" -> "\uD83D\uDD28";     // Hammer emoji
            case "vanilla" -> "\u2726";        // Four point star (crystal)
            case "crystal" -> "\u2726";
            case "og_vanilla" -> "\u2726";
            case "bed" -> "\uD83D\uDECF";      // Bed emoji
            case "bow" -> "\uD83C\uDFF9";      // Bow and arrow emoji
            case "creeper" -> "\u2620";        // Skull emoji
            case "debuff" -> "\uD83E\uDDEA";   // Test tube emoji
            case "dia_crystal" -> "\uD83D\uDC8E"; // Gem emoji
            case "elytra" -> "\uD83E\uDEB6";   // Feather emoji
            case "manhunt" -> "\uD83C\uDFC3";  // Running emoji
            case "minecart" -> "\uD83D\uDED2"; // Shopping cart emoji
            case "cart" -> "\uD83D\uDED2";
            case "speed" -> "\u26A1";          // Lightning bolt emoji
            case "trident" -> "\uD83D\uDD31";  // Trident emoji
            // Only reached when no exact key matched.
            default -> {
                // Check for partial matches
                String gm = gamemode.toLowerCase();
                // Substring checks run in this order, so a name holding several keywords takes the
                // first one, e.g. "vanilla_crystal" matches "crystal" before "vanilla".
                if (gm.contains("crystal")) yield "\uD83D\uDC8E";
                if (gm.contains("vanilla")) yield "\u2726";
                if (gm.contains("smp")) yield "\u26E8";
                if (gm.contains("pot")) yield "\uD83E\uDDEA";
                // Any other name falls back to its own upper-cased text, e.g. "skywars" shows as
                // "SKYWARS".
                yield gamemode.toUpperCase();
            }
        };
    }
    
    /**
     * Get color for gamemode icon
     */
    public static class_5251 getGamemodeIconColor(String gamemode) {
        // A null gamemode still gets a color built from a formatting constant, so callers never
        // receive null.
        if (gamemode == null) return class_5251.method_27718(class_124.field_1068);
        return switch (gamemode.toLowerCase()) {
            // Colors come either from a hex RGB value (method_27717) or from a formatting constant
            // (method_27718).
            case "sword" -> class_5251.method_27717(0xA4FDF0);
            case "axe" -> class_5251.method_27718(class_124.field_1060);
            case "pot", "diamond_pot" -> class_5251.method_27717(0xFF0000);
            case "nethop", "neth_pot", "netherite_op" -> class_5251.method_27717(0x7D4A40);
            case "smp", "diamond_smp" -> class_5251.method_27717(0xECCB45);
            case "dia_smp" -> class_5251.method_27717(0x8C668B);
            case "uhc" -> class_5251.method_27718(class_124.field_1061);
            case "mace" -> class_5251.method_27718(class_124.field_1080);
            case "vanilla", "crystal" -> class_5251.method_27718(class_124.field_1076);
            case "og_vanilla" -> class_5251.method_27718(class_124.field_1065);
            case "bed" -> class_5251.method_27717(0xFF0000);
            case "bow" -> class_5251.method_27717(0x663D10);
            case "creeper" -> class_5251.method_27718(class_124.field_1060);
            case "debuff" -> class_5251.method_27718(class_124.field_1063);
            case "dia_crystal" -> class_5251.method_27718(class_124.field_1075);
            case "elytra" -> class_5251.method_27717(0x8D8DB1);
            case "manhunt" -> class_5251.method_27718(class_124.field_1061);
            case "minecart", "cart" -> class_5251.method_27718(class_124.field_1080);
            case "speed" -> class_5251.method_27717(0x43A9D1);
            case "trident" -> class_5251.method_27717(0x579B8C);
            // Mirrors the keyword order of getGamemodeIcon's fallback, so each partial match gets
            // a color alongside its icon.
            default -> {
                String gm = gamemode.toLowerCase();
                if (gm.contains("crystal")) yield class_5251.method_27718(class_124.field_1075);
                if (gm.contains("vanilla")) yield class_5251.method_27718(class_124.field_1076);
                if (gm.contains("smp")) yield class_5251.method_27717(0x8C668B);
                if (gm.contains("pot")) yield class_5251.method_27718(class_124.field_1063);
                // An unmatched name gets the same color used for a null gamemode.
                yield class_5251.method_27718(class_124.field_1068);
            }
        };
    }
    
    // ========== TIER FORMATTING ==========
    
    private class_2561 formatTierNametag() {
        // Color and label are both derived from (tier, pos); e.g. tier 2, pos 0 gives "HT2" and
        // 0xC4D3E7.
        class_5251 color = getTierColor(tier, pos);
        String tierStr = formatTierString(tier, pos);
        String icon = getGamemodeIcon(gamemode);
        
        // The bracket opens the text and each further segment is added after it in order: tier
        // label, icon, optional retired star, closing bracket.
        class_5250 text = class_2561.method_43470("[")
            .method_27692(class_124.field_1063);
        
        // The tier label gets a style carrying only the tier color, so it is colored independently
        // of the brackets.
        text.method_10852(class_2561.method_43470(tierStr)
            .method_10862(class_2561.method_43470("").method_10866().method_27703(color)));
        // The leading space separates icon from label; a null gamemode leaves just the space.
        text.method_10852(class_2561.method_43470(" " + icon)
            .method_10862(class_2561.method_43470("").method_10866().method_27703(getGamemodeIconColor(gamemode))));
        
        // The star marks a retired player and is only added when retired is true.
        if (retired) {
            text.method_10852(class_2561.method_43470(" \u2726").method_27692(class_124.field_1063)); // Star icon
        }
        text.method_10852(class_2561.method_43470("]").method_27692(class_124.field_1063));
        
        return text;
    }
    
    private class_2561 formatTierDetailed() {
        class_5251 color = getTierColor(tier, pos);
        String tierStr = formatTierStringVerbose(tier, pos);
        
        // Prefix such as "SWORD: " comes from the raw gamemode rather than formatGamemodeName.
        class_5250 text = class_2561.method_43470(gamemode.toUpperCase() + ": ")
            .method_27692(class_124.field_1068);
        text.method_10852(class_2561.method_43470(tierStr)
            .method_10862(class_2561.method_43470("").method_10866().method_27703(color)));
        
        // Retired status is spelled out here instead of the star used in the nametag.
        if (retired) {
            text.method_10852(class_2561.method_43470(" (retired)").method_27692(class_124.field_1063));
        }
        
        return text;
    }
    
    // ========== FLOWPVP FORMATTING ==========
    
    private class_2561 formatFlowPvPNametag() {
        // A null rank keeps this safe: the color helper and the label helper each have a null
        // branch.
        class_5251 color = getFlowPvPRankColor(rank);
        String rankStr = formatFlowPvPRank(rank);
        String icon = getGamemodeIcon(gamemode);
        
        class_5250 text = class_2561.method_43470("[")
            .method_27692(class_124.field_1063);
        
        text.method_10852(class_2561.method_43470(rankStr)
            .method_10862(class_2561.method_43470("").method_10866().method_27703(color)));
        // Same icon segment as the tier nametag, but no retired marker is added because the rank
        // group has no such flag.
        text.method_10852(class_2561.method_43470(" " + icon)
            .method_10862(class_2561.method_43470("").method_10866().method_27703(getGamemodeIconColor(gamemode))));
        text.method_10852(class_2561.method_43470("]").method_27692(class_124.field_1063));
        
        return text;
    }
    
    private class_2561 formatFlowPvPDetailed() {
        class_5251 color = getFlowPvPRankColor(rank);
        String rankStr = formatFlowPvPRank(rank);
        
        class_5250 text = class_2561.method_43470(gamemode.toUpperCase() + ": ")
            .method_27692(class_124.field_1068);
        text.method_10852(class_2561.method_43470(rankStr)
            .method_10862(class_2561.method_43470("").method_10866().method_27703(color)));
        // Appends the stats in the form " (1520 elo, 12W/4L)" for rating 1520, 12 wins, 4 losses.
        text.method_10852(class_2561.method_43470(" (" + rating + " elo, " + wins + "W/" + losses + "L)")
            .method_27692(class_124.field_1080));
        
        return text;
    }
    
    // ========== TIER HELPERS ==========
    
    /**
     * Format tier as string (e.g., "HT2", "LT3", "N/A")
     */
    public static String formatTierString(int tier, int pos) {
        // Zero or negative tier means no tier, whatever pos is.
        if (tier <= 0) return "N/A";
        // Any non-zero pos, including negative values, counts as low tier; e.g. tier 3, pos 1
        // gives "LT3".
        String prefix = (pos == 0) ? "HT" : "LT";
        return prefix + tier;
    }
    
    /**
     * Format tier as verbose string (e.g., "High T2", "Low T3", "Unranked")
     */
    public static String formatTierStringVerbose(int tier, int pos) {
        // Same rules as formatTierString with longer prefixes; tier 3, pos 0 gives "High T3".
        if (tier <= 0) return "Unranked";
        String prefix = (pos == 0) ? "High T" : "Low T";
        return prefix + tier;
    }
    
    /**
     * Get tier color from RGB values, falling back to a dark gray for unknown tiers
     */
    public static class_5251 getTierColor(int tier, int pos) {
        // The key is built even for tier 0 or negatives, e.g. "HT0", which simply hits the default
        // branch.
        String key = (pos == 0 ? "HT" : "LT") + tier;
        // Boxed Integer lets the default branch return null to signal "no RGB entry".
        Integer rgb = switch (key) {
            case "HT1" -> 0xE8BA3A;
            case "LT1" -> 0xD5B355;
            case "HT2" -> 0xC4D3E7;
            case "LT2" -> 0xA0A7B2;
            case "HT3" -> 0xF89F5A;
            case "LT3" -> 0xC67B42;
            case "HT4" -> 0x81749A;
            case "LT4" -> 0x655B79;
            case "HT5" -> 0x8F82A8;
            case "LT5" -> 0x655B79;
            default -> null;
        };
        // Tiers outside 1 to 5 fall back to a formatting-constant color.
        return rgb != null ? class_5251.method_27717(rgb) : class_5251.method_27718(class_124.field_1063);
    }
    
    // ========== FLOWPVP HELPERS ==========
    
    /**
     * Format FlowPvP rank (e.g., "Diamond II", "Master")
     */
    public static String formatFlowPvPRank(String rank) {
        // Null or empty ranks both display as "Unranked".
        if (rank == null || rank.isEmpty()) return "Unranked";
        // Ranks like DIAMOND_II are split into the rank name and its numeral
        String[] parts = rank.split("_", 2);
        if (parts.length == 2) {
            return capitalize(parts[0]) + " " + parts[1];
        }
        // A rank without an underscore is only capitalized, e.g. "MASTER" gives "Master".
        return capitalize(rank);
    }
    
    /**
     * Get FlowPvP rank color based on rank name and division
     */
    public static class_5251 getFlowPvPRankColor(String rank) {
        if (rank == null) return class_5251.method_27718(class_124.field_1063);
        // Upper-casing lets lower-case or mixed-case input match the prefixes below.
        String r = rank.toUpperCase();
        Integer rgb = null;
        
        // Coal - dark gray/black
        if (r.startsWith("COAL")) {
            // "III" is tested before "II" because "III" also ends with "II"; anything else,
            // including a bare "COAL" or "COAL_I", gets the third color. E.g. "COAL_II" gives
            // 0x222222.
            rgb = r.endsWith("III") ? 0x3A3A3A : (r.endsWith("II") ? 0x222222 : 0x0C0C0C);
        }
        // Copper - orange/brown
        else if (r.startsWith("COPPER")) {
            rgb = r.endsWith("III") ? 0xFF8C00 : (r.endsWith("II") ? 0xC87533 : 0x8B5A2B);
        }
        // Iron - silver/gray
        else if (r.startsWith("IRON")) {
            rgb = r.endsWith("III") ? 0xD3D3D3 : (r.endsWith("II") ? 0xAAAAAA : 0x7A7A7A);
        }
        // Gold
        else if (r.startsWith("GOLD")) {
            rgb = r.endsWith("III") ? 0xFFD700 : (r.endsWith("II") ? 0xE8C12F : 0xC5A018);
        }
        // Emerald - bright green
        else if (r.startsWith("EMERALD")) {
            rgb = r.endsWith("III") ? 0x32CD32 : (r.endsWith("II") ? 0x00A300 : 0x006400);
        }
        // Diamond - cyan/light blue
        else if (r.startsWith("DIAMOND")) {
            // Same division rule as the other metals: "DIAMOND_III" gives 0xADD8E6, "DIAMOND_II"
            // gives 0x40E0D0, other divisions 0x00FFFF.
            rgb = r.endsWith("III") ? 0xADD8E6 : (r.endsWith("II") ? 0x40E0D0 : 0x00FFFF);
        }
        // Netherite - dark gray
        else if (r.startsWith("NETHERITE")) {
            // Netherite has a single color regardless of division.
            rgb = 0x4F4F4F;
        }
        // Grandmaster/Master - pink
        else if (r.startsWith("GRANDMASTER") || r.startsWith("MASTER")) {
            // Both master prefixes share one color, so their order in the test does not matter.
            rgb = 0xFFB6C1;
        }
        
        // Unknown rank names get a formatting-constant color instead of null.
        return rgb != null ? class_5251.method_27717(rgb) : class_5251.method_27718(class_124.field_1068);
    }
    
    /**
     * Returns null or empty input unchanged; otherwise the first character is upper-cased and the
     * rest lower-cased, e.g. "dIAMOND" gives "Diamond".
     */
    private static String capitalize(String str) {
        if (str == null || str.isEmpty()) return str;
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }
    
    /**
     * Format a gamemode name for display
     */
    public static String formatGamemodeName(String gamemode) {
        if (gamemode == null || gamemode.isEmpty()) return "";
        
        // Known abbreviations and aliases map to fixed labels; aliases such as "nethop" and
        // "netherite_op" share one label.
        return switch (gamemode.toLowerCase()) {
            case "uhc" -> "UHC";
            case "smp" -> "SMP";
            case "diamond_smp", "dia_smp" -> "Diamond SMP";
            case "diamond_pot" -> "Diamond Pot";
            case "diamond_vanilla", "dia_vanilla" -> "Diamond Vanilla";
            case "dia_crystal" -> "Diamond Crystal";
            case "neth_pot" -> "Neth Pot";
            case "og_vanilla" -> "OG Vanilla";
            case "nethop", "netherite_op" -> "Netherite OP";
            case "debuff" -> "Debuff";
            default -> {
                // Capitalize words separated by underscores
                String[] parts = gamemode.toLowerCase().split("_");
                StringBuilder sb = new StringBuilder();
                for (String part : parts) {
                    if (!part.isEmpty()) {
                        sb.append(Character.toUpperCase(part.charAt(0)))
                          .append(part.substring(1))
                          .append(" ");
                    }
                }
                // Trim removes the space added after the final word.
                yield sb.toString().trim();
            }
        };
    }
}
