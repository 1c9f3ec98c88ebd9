package net.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * Stand-in for Minecraft's client player: its messages are printed, marked by where they show.
 */
public class class_746 extends class_742 {
    public class_746(GameProfile profile) {
        super(profile);
    }

    /** Shows a message in chat, or in the action bar when overlay is set. */
    public void method_7353(class_2561 message, boolean overlay) {
        class_310.show(overlay ? "action bar" : "chat", message.getString());
    }
}
