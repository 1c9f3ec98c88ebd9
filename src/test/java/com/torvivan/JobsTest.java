/*
 * End-to-end tests that start the host in its own JVM for each test, with a temporary game
 * directory and web folder, send it input lines and wait for the lines it prints. Files written
 * into the folder are what the host's web requests get back, and files written into the game
 * directory seed its config. HostRun.await moves past each line it matches, so the awaits in a
 * test must follow the order in which the host prints those lines.
 */
package com.torvivan;

import static com.torvivan.HostRun.web;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test a job, each through the stand-in host as a user drives it, then the rules those jobs
 * rest on that only the host reaches.
 */
class JobsTest {
    /**
     * The tier sites serve a player under the dashless form of one of these UUIDs.
     */
    static final String ALICE = "11111111-2222-3333-4444-555555555555";
    static final String CAROL = "33333333-2222-3333-4444-555555555555";
    static final String BOB = "22222222-2222-3333-4444-555555555555";

    static String dashless(String uuid) {
        return uuid.replace("-", "");
    }

    @Test
    void loadReadsConfigAndRegistersKeysAndCommand(@TempDir Path game, @TempDir Path folder) throws Exception {
        // The seeded config makes the startup line show SubTiers and bow, and one press of O then
        // moves on from SubTiers to MCTiers.
        web(game, "config/torvivan.json", "{\"provider\":\"SUBTIERS\",\"gamemode\":\"bow\"}");
        try (HostRun host = new HostRun(game, folder)) {
            host.await("TorviVan initialized! Ranking: SubTiers, Gamemode: bow");
            // /tt without a name is not a complete command, so the chat shows the dispatcher's
            // error instead of starting a lookup.
            host.send("/tt", "key O");
            host.await("[chat] Unknown or incomplete command: tt");
            host.await("[action bar] TorviVan » Ranking changed to MCTiers");
        }
    }

    @Test
    void oKeyCyclesRankingAndSaves(@TempDir Path game, @TempDir Path folder) throws Exception {
        try (HostRun host = new HostRun(game, folder)) {
            // With no config file the ranking starts at MCTiers, so one press of O gives PvPTiers
            // and writes it to the file.
            host.send("key O");
            host.await("[action bar] TorviVan » Ranking changed to PvPTiers");
            assertTrue(host.config().contains("\"provider\":\"PVPTIERS\""));
        }
    }

    @Test
    void pKeyCyclesGamemodeAndSaves(@TempDir Path game, @TempDir Path folder) throws Exception {
        try (HostRun host = new HostRun(game, folder)) {
            // After one press of P on MCTiers the gamemode is sword: upper-case with its icon on
            // screen, lower-case in the file.
            host.send("key P");
            host.await("[action bar] TorviVan » Gamemode: \uD83D\uDDE1 SWORD");
            assertTrue(host.config().contains("\"gamemode\":\"sword\""));
        }
    }

    @Test
    void joiningKnownServerSwitchesRanking(@TempDir Path game, @TempDir Path folder) throws Exception {
        try (HostRun host = new HostRun(game, folder)) {
            // Auto-detect is on when there is no config, so joining a known address switches the
            // ranking and saves it.
            host.send("join play.flowpvp.gg");
            host.await("[chat] TorviVan » Auto-switched ranking to FLOWPVP");
            assertTrue(host.config().contains("\"provider\":\"FLOWPVP\""));
        }
    }

    @Test
    void nametagShowsTier(@TempDir Path game, @TempDir Path folder) throws Exception {
        // The served uhc entry, tier 2 at pos 0, shows as HT2 behind the heart icon that /tt also
        // gives UHC.
        web(folder, "mctiers.com/api/v2/profile/" + dashless(ALICE), "{\"rankings\":{\"uhc\":{\"tier\":2,\"pos\":0}}}");
        try (HostRun host = new HostRun(game, folder)) {
            host.send("see Alice " + ALICE);
            host.await("[nametag] \u2764 HT2 | Alice");
        }
    }

    @Test
    void nametagSkipsUnrankedPrefixedAndDisabled(@TempDir Path game, @TempDir Path folder) throws Exception {
        String ranked = "{\"rankings\":{\"uhc\":{\"tier\":2,\"pos\":0}}}";
        web(folder, "mctiers.com/api/v2/profile/" + dashless(ALICE), ranked,
            "mctiers.com/api/v2/profile/" + dashless(CAROL), ranked,
            "mctiers.com/api/v2/profile/" + dashless(BOB), "{\"rankings\":{\"uhc\":{\"tier\":0,\"pos\":0}}}");
        try (HostRun host = new HostRun(game, folder)) {
            // Bob's tier 0 counts as no rank and gets no tag, and Carol's name already carries a
            // tag, so it is not tagged again.
            host.send("see Bob " + BOB, "see \u2764 HT2 | Carol " + CAROL, "see Alice " + ALICE);
            host.await("[nametag] \u2764 HT2 | Alice");
            // Turning the mod off in the config screen puts Alice's name back without its tag.
            host.send("wait 0.5", "modmenu", "click Enabled", "esc");
            host.await("[nametag] Alice");
            assertFalse(host.output().contains("| Bob"));
            assertFalse(host.output().contains("HT2 | \u2764"));
        }
    }

    @Test
    void ttPrintsActiveTiersOfEveryList(@TempDir Path game, @TempDir Path folder) throws Exception {
        String id = dashless(ALICE);
        // Alice resolves through the Mojang file, and three of the lists serve a profile. SubTiers
        // serves nothing, and the tier-0 axe entry and the UNRANKED ladder are there to be left
        // out.
        web(folder, "api.mojang.com/users/profiles/minecraft/Alice", "{\"id\":\"" + id + "\",\"name\":\"Alice\"}",
            "mctiers.com/api/v2/profile/" + id, "{\"rankings\":{\"uhc\":{\"tier\":2,\"pos\":0},\"axe\":{\"tier\":0}}}",
            "pvptiers.com/api/profile/" + id, "{\"rankings\":{\"neth_op\":{\"tier\":3,\"pos\":1,\"retired\":true}}}",
            "flowpvp.gg/api/ranked/Alice", "{\"perLadder\":{\"SWORD\":{\"currentRank\":\"DIAMOND_II\",\"totalRating\":1500},"
                + "\"AXE\":{\"currentRank\":\"UNRANKED\"}}}");
        try (HostRun host = new HostRun(game, folder)) {
            host.send("/tt Alice");
            host.await("[chat] +----Tiers for Alice----+");
            host.await("[chat] MCTiers:");
            host.await("[chat] \u2764 UHC: HT2");
            host.await("[chat] PVPTiers:");
            // The neth_op key prints as NethPot, pos 1 gives LT, and the retired flag is added
            // after the tier.
            host.await("[chat] \u2620 NethPot: LT3 (retired)");
            host.await("[chat] FlowPvP:");
            // FlowPvP rank names are title-cased with spaces, and the rating prints as Elo.
            host.await("[chat] \uD83D\uDDE1 Sword: Diamond II (1500 Elo)");
            host.await("[chat] +----------------------------+");
            host.send("/tt Nobody");
            host.await("[chat] \u2717 Player not found: Nobody");
            String output = host.output();
            // A list with no active tier gets no heading, and unranked entries get no line.
            assertFalse(output.contains("SubTiers:") || output.contains("Axe:"));
        }
    }

    @Test
    void ttResolvesSeenNamesLocallyAndReportsNoTiers(@TempDir Path game, @TempDir Path folder) throws Exception {
        try (HostRun host = new HostRun(game, folder)) {
            // A name seen earlier resolves to its UUID without a Mojang request, even in another
            // case. No files are served here, so every list is empty.
            host.send("see Carol " + CAROL, "wait 0.3", "/tt carol");
            host.await("[web] GET /subtiers.net/api/profile/" + dashless(CAROL));
            host.await("[chat] No active tiers found.");
            assertFalse(host.output().contains("/api.mojang.com/"));
        }
    }

    @Test
    void configScreenRebuildsGamemodesAndDoneSaves(@TempDir Path game, @TempDir Path folder) throws Exception {
        try (HostRun host = new HostRun(game, folder)) {
            host.send("modmenu");
            host.await("[screen] TorviVan Configuration");
            host.await("[screen] Configure which ranking list and gamemode to display");
            host.await("[screen] [Ranking: MCTiers]");
            host.send("click Ranking", "click Gamemode");
            host.await("[screen] [Ranking: PvPTiers]");
            host.await("[screen] [Gamemode: UHC]");
            host.await("[screen] [Gamemode: Pot]");
            host.send("click Done");
            host.await("[screen] Mods");
            // Done writes both choices in one save; the gamemode that follows UHC under PvPTiers
            // is pot.
            assertTrue(host.config().contains("\"provider\":\"PVPTIERS\",\"gamemode\":\"pot\""));
            // one gamemode button on each showing of the screen
            assertEquals(host.output().split("\\[Ranking:").length, host.output().split("\\[Gamemode:").length);
        }
    }

    @Test
    void configScreenEscSaves(@TempDir Path game, @TempDir Path folder) throws Exception {
        try (HostRun host = new HostRun(game, folder)) {
            // Closing with esc saves too, so the toggled-off flag reaches the file.
            host.send("modmenu", "click Auto Detect Server", "esc");
            host.await("[screen] [Auto Detect Server: OFF]");
            host.await("[screen] Mods");
            assertTrue(host.config().contains("\"autoDetect\":false"));
        }
    }

    @Test
    void methodPrinterPrintsKeyBindingConstructor() {
        // System.out is swapped for a buffer and restored in finally, so a failure in main does
        // not leave later tests printing into it.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            MethodPrinter.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // main has to print exactly this one constructor signature; trimming drops the line
        // ending.
        assertEquals("public net.minecraft.class_304(java.lang.String,net.minecraft.class_3675$class_307,int,"
            + "net.minecraft.class_304$class_11900)", printed.toString().trim());
    }
}
