/*
 * Injects at the end of a state-extraction method so that each player's state records the player's
 * dash-free uuid and name, and hands that pair to MojangApi.cacheUuid. When the feature is enabled
 * and TierCache holds a ranked tier for the configured provider and gamemode, the state's
 * field_53337 text is replaced by a coloured icon-and-tier prefix followed by the original text.
 */
package com.torvivan.mixin;

import com.torvivan.TierStateAccess;
import com.torvivan.TorviVanConfig;
import com.torvivan.api.MojangApi;
import com.torvivan.api.TierCache;
import com.torvivan.api.TierResult;

import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11890;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
public class LivingEntityRendererMixin {

    @Inject(method = "method_62604", at = @At("TAIL"))
    private void torvivan_extractTierState(class_11890 entity, class_10055 state, float tickProgress, CallbackInfo ci) {
        // Entities that are not class_742 return early, so their states receive no uuid, username
        // or prefix.
        if (!(entity instanceof class_742 player)) return;
        if (player.method_7334() == null) return;

        // Removing the dashes turns the 36-character dashed uuid into 32 characters. This is the
        // form stored on the state and passed to the caches.
        String uuid = player.method_7334().id().toString().replace("-", "");
        String username = player.method_7334().name();

        ((TierStateAccess) state).torvivan_setUuid(uuid);
        ((TierStateAccess) state).torvivan_setUsername(username);
        // The name-to-uuid pair is cached before the enabled check, so names are recorded even
        // while the prefix feature is off.
        MojangApi.cacheUuid(username, uuid);

        if (!TorviVanConfig.isEnabled()) return;

        TierResult tier = TierCache.getCachedTier(TorviVanConfig.getProvider(), uuid, username, TorviVanConfig.getGamemode());
        // Without a cached tier, or without a field_53337 text to prefix, the state is left
        // exactly as extracted.
        if (tier == null || state.field_53337 == null) return;

        // This is the same active rule as hasActiveTiers in TierCommand, and the two must stay in
        // sync.
        boolean isRanked;
        if (tier.isFlowPvP()) {
            isRanked = tier.getRank() != null && !tier.getRank().isEmpty() && !tier.getRank().equalsIgnoreCase("unranked");
        } else {
            isRanked = tier.getTier() > 0;
        }
        if (!isRanked) return;

        String plainName = state.field_53337.getString();
        String icon = TierResult.getGamemodeIcon(TorviVanConfig.getGamemode());

        String tierStr = tier.isFlowPvP()
            ? TierResult.formatFlowPvPRank(tier.getRank())
            : TierResult.formatTierString(tier.getTier(), tier.getPos());

        // Skip if the name already carries this prefix
        String prefixMarker = icon + " " + tierStr + " | ";
        // Compares plain text, so a text that already begins with "<icon> <tier> | " is not
        // prefixed a second time.
        if (plainName.startsWith(prefixMarker)) return;

        class_5251 tierColor = tier.isFlowPvP()
            ? TierResult.getFlowPvPRankColor(tier.getRank())
            : TierResult.getTierColor(tier.getTier(), tier.getPos());

        class_5251 iconColor = TierResult.getGamemodeIconColor(TorviVanConfig.getGamemode());

        class_5250 prefix = class_2561.method_43470(icon)
            .method_10862(class_2561.method_43470("").method_10866().method_27703(iconColor));

        prefix.method_10852(class_2561.method_43470(" " + tierStr + " | ")
            .method_10862(class_2561.method_43470("").method_10866().method_27703(tierColor)));

        // A name with no colour of its own gets one fixed colour, while a name that already has a
        // colour keeps it.
        class_5250 mainName = state.field_53337.method_27661();
        if (mainName.method_10866().method_10973() == null) {
            mainName.method_10862(mainName.method_10866().method_27703(class_5251.method_27718(class_124.field_1068)));
        }

        // A new empty root holds the prefix and then the name as siblings, and it replaces the
        // state's text.
        state.field_53337 = class_2561.method_43473().method_10852(prefix).method_10852(mainName);
    }
}
