/*
 * Gives ModMenu a factory that builds TorviVanConfigScreen, with ModMenu's current screen as its
 * parent.
 */
package com.torvivan;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * ModMenu integration for TorviVan.
 */
public class TorviVanModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return TorviVanConfigScreen::new;
    }
}
