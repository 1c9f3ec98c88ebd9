/*
 * Checks that /tt shows its answer on the client thread. The lookup finishes off that thread, and
 * the test ticks the client until the overridden chat method records which thread showed the
 * not-found message.
 */
package com.torvivan.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.torvivan.api.Web;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;
import org.junit.jupiter.api.Test;

class TierCommandTest {
    @Test
    void lookupAnswersInChatOnTheClientThread() throws Exception {
        Web.ROOT.toFile(); // starts the stand-in web server
        List<Thread> shownOn = new CopyOnWriteArrayList<>();
        class_310 client = new class_310();
        client.joinWorld(null);
        // Only the not-found line is recorded, so other messages cannot satisfy the wait.
        client.field_1724 = new class_746(new GameProfile(new UUID(0, 0), "Player")) {
            @Override
            public void method_7353(class_2561 message, boolean overlay) {
                if (message.getString().contains("Player not found")) {
                    shownOn.add(Thread.currentThread());
                }
            }
        };
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        TierCommand.register(dispatcher);
        dispatcher.execute("tt Nobody", new FabricClientCommandSource() {
        });
        // Up to 200 ticks 50 ms apart, about ten seconds, for the lookup to finish and its queued
        // message to run.
        for (int i = 0; i < 200 && shownOn.isEmpty(); i++) {
            client.tick();
            Thread.sleep(50);
        }
        // A single entry, this thread, means the message was shown once and only from a client
        // tick.
        assertEquals(List.of(Thread.currentThread()), shownOn);
    }
}
