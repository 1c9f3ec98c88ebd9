package net.fabricmc.fabric.api.client.command.v2;

/**
 * Stand-in for Fabric API's client command source; the mod calls none of its members.
 */
public interface FabricClientCommandSource {
}
