/*
 * Provides a client command that takes one username and prints that player's tiers from four
 * providers. execute first posts a lookup message and then resolves the name to a uuid through
 * MojangApi. Once a uuid is known, it starts four TierCache.fetchDirect calls at once and waits
 * for all of them. The four result maps then go to displayResults on the client thread.
 * displayResults prints a framed section for each provider that has at least one active entry, and
 * every line of output passes through sendMessage.
 */
package com.torvivan.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.torvivan.TorviVan;
import com.torvivan.api.MojangApi;
import com.torvivan.api.TierCache;
import com.torvivan.api.TierProvider;
import com.torvivan.api.TierResult;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

public class TierCommand {

    /**
     * Builds the literal tt with one required argument. StringArgumentType.word() stops at
     * whitespace, so only a single unquoted token reaches execute as the username.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(LiteralArgumentBuilder.<FabricClientCommandSource>literal("tt")
            .then(RequiredArgumentBuilder.<FabricClientCommandSource, String>argument("username", StringArgumentType.word())
                .executes(TierCommand::execute)));
    }

    /**
     * Returns 1 as soon as the lookups are started, before any result arrives, so the return value
     * never reflects whether the lookup succeeded. All later output comes from the future
     * callbacks.
     */
    private static int execute(CommandContext<FabricClientCommandSource> context) {
        String username = StringArgumentType.getString(context, "username");

        sendMessage(class_2561.method_43470("Looking up tiers for ").method_27692(class_124.field_1080)
            .method_10852(class_2561.method_43470(username).method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470("...").method_27692(class_124.field_1080)));

        // A null uuid is reported as "player not found", and no provider fetch starts in that
        // case. The provider fetches only begin after a uuid exists.
        MojangApi.getUuid(username).thenAccept(uuid -> {
            if (uuid == null) {
                sendMessage(class_2561.method_43470("\u2717 Player not found: " + username)
                    .method_27692(class_124.field_1061));
                return;
            }

            TorviVan.LOGGER.debug("Resolved {} \u2192 {}", username, uuid);

            // All four fetches are started before any of them is awaited, so they can run
            // concurrently rather than one after another.
            CompletableFuture<Map<String, TierResult>> mctiersFut = TierCache.fetchDirect(TierProvider.MCTIERS, uuid, username);
            CompletableFuture<Map<String, TierResult>> pvptiersFut = TierCache.fetchDirect(TierProvider.PVPTIERS, uuid, username);
            CompletableFuture<Map<String, TierResult>> flowpvpFut = TierCache.fetchDirect(TierProvider.FLOWPVP, uuid, username);
            CompletableFuture<Map<String, TierResult>> subtiersFut = TierCache.fetchDirect(TierProvider.SUBTIERS, uuid, username);

            // allOf completes normally only if all four futures do. If any one fails, thenRun is
            // skipped and the exceptionally below reports a single error, so one failing provider
            // hides the results of all four.
            CompletableFuture.allOf(mctiersFut, pvptiersFut, flowpvpFut, subtiersFut).thenRun(() -> {
                // These join calls cannot block or throw here, because allOf has already completed
                // normally, which means each future finished with a value.
                Map<String, TierResult> mctiers = mctiersFut.join();
                Map<String, TierResult> pvptiers = pvptiersFut.join();
                Map<String, TierResult> flowpvp = flowpvpFut.join();
                Map<String, TierResult> subtiers = subtiersFut.join();

                // displayResults is queued on the client thread. Each message it sends is queued
                // again by sendMessage, so the lines keep the order in which they were sent.
                class_310.method_1551().execute(() -> displayResults(username, mctiers, pvptiers, flowpvp, subtiers));
            }).exceptionally(e -> {
                // This handler covers failures from any of the four fetches and anything thrown
                // inside the thenRun body. Its exception usually arrives wrapped, so getMessage
                // may show the wrapper's text rather than the plain cause.
                TorviVan.LOGGER.error("Error fetching tiers for {}", username, e);
                sendMessage(class_2561.method_43470("\u2717 Error fetching tiers: " + e.getMessage())
                    .method_27692(class_124.field_1061));
                return null;
            });

        }).exceptionally(e -> {
            // This catches a failed uuid lookup and anything thrown synchronously inside the
            // thenAccept body. Failures of the provider fetches never reach it, because the inner
            // chain is not returned to this future and handles its own errors.
            TorviVan.LOGGER.error("Error resolving UUID for {}", username, e);
            sendMessage(class_2561.method_43470("\u2717 Error resolving player: " + e.getMessage())
                .method_27692(class_124.field_1061));
            return null;
        });

        return 1;
    }

    private static void displayResults(String username, Map<String, TierResult> mctiers,
                                        Map<String, TierResult> pvptiers, Map<String, TierResult> flowpvp,
                                        Map<String, TierResult> subtiers) {
        // A provider counts as having data only if its map is non-null and holds an active entry.
        // A null map from a provider is treated the same as an empty one.
        boolean hasAnyData = false;
        if (mctiers != null && hasActiveTiers(mctiers)) hasAnyData = true;
        if (pvptiers != null && hasActiveTiers(pvptiers)) hasAnyData = true;
        if (flowpvp != null && hasActiveTiers(flowpvp)) hasAnyData = true;
        if (subtiers != null && hasActiveTiers(subtiers)) hasAnyData = true;

        sendMessage(class_2561.method_43470(""));
        sendMessage(class_2561.method_43470("+----Tiers for " + username + "----+").method_27692(class_124.field_1065));

        // With nothing to show, the header is still printed and gets its own closing rule,
        // followed by a blank line.
        if (!hasAnyData) {
            sendMessage(class_2561.method_43470("No active tiers found.").method_27692(class_124.field_1080));
            sendMessage(class_2561.method_43470("+----------------------------+").method_27692(class_124.field_1065));
            sendMessage(class_2561.method_43470(""));
            return;
        }

        // Sections are printed in a fixed order: MCTiers, PVPTiers, FlowPvP, SubTiers. Each
        // section ends with its own rule line, so the last printed rule also closes the block.
        // Each hasActiveTiers result is computed again here rather than reused from above.
        if (mctiers != null && hasActiveTiers(mctiers)) {
            sendMessage(class_2561.method_43470("MCTiers:").method_27695(class_124.field_1054, class_124.field_1067));
            printProviderTiers(mctiers);
            sendMessage(class_2561.method_43470("+----------------------------+").method_27692(class_124.field_1065));
        }
        if (pvptiers != null && hasActiveTiers(pvptiers)) {
            sendMessage(class_2561.method_43470("PVPTiers:").method_27695(class_124.field_1061, class_124.field_1067));
            printProviderTiers(pvptiers);
            sendMessage(class_2561.method_43470("+----------------------------+").method_27692(class_124.field_1065));
        }
        if (flowpvp != null && hasActiveTiers(flowpvp)) {
            sendMessage(class_2561.method_43470("FlowPvP:").method_27695(class_124.field_1076, class_124.field_1067));
            printProviderTiers(flowpvp);
            sendMessage(class_2561.method_43470("+----------------------------+").method_27692(class_124.field_1065));
        }
        if (subtiers != null && hasActiveTiers(subtiers)) {
            sendMessage(class_2561.method_43470("SubTiers:").method_27695(class_124.field_1060, class_124.field_1067));
            printProviderTiers(subtiers);
            sendMessage(class_2561.method_43470("+----------------------------+").method_27692(class_124.field_1065));
        }

        sendMessage(class_2561.method_43470(""));
    }

    /**
     * Returns true on the first active entry and false for an empty map. A FlowPvP entry is active
     * when its rank is non-null, non-empty and not "unranked" in any letter case, so "Unranked" is
     * inactive. Any other entry is active when its tier is above 0. printProviderTiers and the
     * name-prefix mixin repeat this same rule, so all three must change together.
     */
    private static boolean hasActiveTiers(Map<String, TierResult> tiers) {
        for (TierResult r : tiers.values()) {
            if (r.isFlowPvP()) {
                if (r.getRank() != null && !r.getRank().isEmpty() && !r.getRank().equalsIgnoreCase("unranked")) return true;
            } else {
                if (r.getTier() > 0) return true;
            }
        }
        return false;
    }

    private static void printProviderTiers(Map<String, TierResult> tiers) {
        // Entries are printed in the map's own iteration order, which depends on the Map
        // implementation the fetch returned.
        for (Map.Entry<String, TierResult> entry : tiers.entrySet()) {
            TierResult r = entry.getValue();
            boolean active = r.isFlowPvP()
                ? r.getRank() != null && !r.getRank().isEmpty() && !r.getRank().equalsIgnoreCase("unranked")
                : r.getTier() > 0;
            if (active) sendMessage(formatGamemodeLine(entry.getKey(), r));
        }
    }

    /**
     * The key is lowercased before matching, so "SWORD" and "sword" both give "Sword". Several
     * aliases share a label, for example "pot" and "diamond_pot" both give "Pot". Unknown keys
     * fall back to capitalize, so "sky_wars" becomes "Sky_wars".
     */
    private static class_2561 formatGamemodeLine(String key, TierResult result) {
        String name;
        switch (key.toLowerCase()) {
            case "sword": name = "Sword"; break;
            case "axe": name = "Axe"; break;
            case "uhc": name = "UHC"; break;
            case "vanilla": name = "Vanilla"; break;
            case "mace": name = "Mace"; break;
            case "pot": case "diamond_pot": name = "Pot"; break;
            case "neth_pot": case "netherite_op": name = "NethPot"; break;
            case "smp": name = "SMP"; break;
            case "diamond_smp": case "dia_smp": name = "Diamond SMP"; break;
            case "minecart": case "cart": name = "Cart"; break;
            case "dia_crystal": case "diamond_vanilla": name = "Diamond Vanilla"; break;
            case "debuff": name = "Debuff"; break;
            case "elytra": name = "Elytra"; break;
            case "speed": name = "Speed"; break;
            case "creeper": name = "Creeper"; break;
            case "manhunt": name = "Manhunt"; break;
            case "bow": name = "Bow"; break;
            case "bed": name = "Bed"; break;
            case "og_vanilla": name = "OG Vanilla"; break;
            case "trident": name = "Trident"; break;
            case "crystal": name = "Crystal"; break;
            default: name = capitalize(key); break;
        }

        // The icon lookup receives the original key, not the lowercased one used for the label.
        String icon = TierResult.getGamemodeIcon(key);
        class_5250 line = class_2561.method_43470(icon + " " + name + ": ").method_27692(class_124.field_1080);

        // A FlowPvP line shows the formatted rank followed by its rating, for example "<rank>
        // (1500 Elo)". Other lines show the tier string built from tier and pos, plus a "
        // (retired)" suffix when that flag is set.
        if (result.isFlowPvP()) {
            class_5251 color = TierResult.getFlowPvPRankColor(result.getRank());
            String rankStr = TierResult.formatFlowPvPRank(result.getRank()) + " (" + result.getRating() + " Elo)";
            line.method_10852(class_2561.method_43470(rankStr)
                .method_10862(class_2561.method_43470("").method_10866().method_27703(color)));
        } else {
            class_5251 color = TierResult.getTierColor(result.getTier(), result.getPos());
            String rankStr = TierResult.formatTierString(result.getTier(), result.getPos());
            line.method_10852(class_2561.method_43470(rankStr)
                .method_10862(class_2561.method_43470("").method_10866().method_27703(color)));
            if (result.isRetired()) {
                line.method_10852(class_2561.method_43470(" (retired)").method_27692(class_124.field_1063));
            }
        }

        return line;
    }

    private static String capitalize(String str) {
        // Null or empty input is returned unchanged. Otherwise only the first character is
        // uppercased and the rest lowercased, so "pOT" becomes "Pot".
        if (str == null || str.isEmpty()) return str;
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }

    /**
     * Messages are shown on the client thread, since lookups call this from their fetch threads.
     * They are dropped silently while field_1724 is null.
     */
    private static void sendMessage(class_2561 text) {
        class_310 mc = class_310.method_1551();
        mc.execute(() -> {
            // The null check runs inside the queued task, so what decides whether a message is
            // shown is the state at the moment the task runs, not when it was posted.
            if (mc.field_1724 != null) {
                mc.field_1724.method_7353(text, false);
            }
        });
    }
}
