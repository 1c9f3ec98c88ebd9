package net.minecraft;

/**
 * Stand-in for Minecraft's player renderer: fills a render state from a player.
 */
public class class_1007 {
    public void method_62604(class_11890 entity, class_10055 state, float tickProgress) {
        if (entity instanceof class_742 player) {
            state.field_53337 = class_2561.method_43470(player.method_7334().name());
        }
    }
}
