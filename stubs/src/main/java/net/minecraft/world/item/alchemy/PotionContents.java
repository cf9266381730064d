// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.alchemy.PotionContents (see README: stubs/).
package net.minecraft.world.item.alchemy;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.effect.MobEffectInstance;

public record PotionContents(Optional<Holder<Potion>> potion, Optional<Integer> customColor, List<MobEffectInstance> customEffects) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty(), Optional.empty(), List.of());

    public static final int BASE_POTION_COLOR = -13083194;

    public PotionContents {
        customEffects = List.copyOf(customEffects);
    }

    /**
     * Only the custom effects are returned. Minecraft also includes the effects of the potion in
     * potion, so here a stack holding only a potion has no effects.
     */
    public Iterable<MobEffectInstance> getAllEffects() {
        return customEffects;
    }

    public boolean hasEffects() {
        return !customEffects.isEmpty();
    }

    public static int getColor(Iterable<MobEffectInstance> effects) {
        int r = 0, g = 0, b = 0, total = 0;
        for (MobEffectInstance e : effects) {
            if (!e.isVisible()) continue;
            int color = e.getEffect().value().getColor();
            int w = e.getAmplifier() + 1;
            r += w * ((color >> 16) & 0xFF);
            g += w * ((color >> 8) & 0xFF);
            b += w * (color & 0xFF);
            total += w;
        }
        if (total == 0) return BASE_POTION_COLOR;
        return 0xFF000000 | (r / total) << 16 | (g / total) << 8 | (b / total);
    }

    /**
     * Unlike Minecraft, no attribute-modifier lines are added to the tooltip.
     */
    public void addPotionTooltip(Consumer<Component> tooltipAdder, float durationFactor, float ticksPerSecond) {
        boolean any = false;
        for (MobEffectInstance e : getAllEffects()) {
            any = true;
            MutableComponent line = Component.translatable(e.getDescriptionId());
            if (e.getAmplifier() > 0) {
                line = Component.translatable("potion.withAmplifier", line,
                        Component.translatable("potion.potency." + e.getAmplifier()));
            }
            if (e.getDuration() > 20) {
                line = Component.translatable("potion.withDuration", line,
                        formatDuration(e.getDuration(), durationFactor, ticksPerSecond));
            }
            tooltipAdder.accept(line.withStyle(ChatFormatting.BLUE));
        }
        if (!any) {
            tooltipAdder.accept(Component.translatable("effect.none").withStyle(ChatFormatting.GRAY));
        }
    }

    private static Component formatDuration(int ticks, float factor, float ticksPerSecond) {
        int seconds = (int) Math.floor(ticks * factor / ticksPerSecond);
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        String text = h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%d:%02d", m, s);
        return Component.literal(text);
    }
}
