package com.torvivan;

/**
 * Interface for accessing tier state.
 */
public interface TierStateAccess {
    /**
     * Getter and setter pairs for a UUID string and a username string.
     */
    String torvivan_getUuid();
    void torvivan_setUuid(String uuid);
    
    String torvivan_getUsername();
    void torvivan_setUsername(String username);
}
