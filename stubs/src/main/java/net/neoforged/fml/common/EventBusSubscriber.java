// Stand-in for FML's net.neoforged.fml.common.EventBusSubscriber (see README: stubs/).
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

/** Marks a class whose static @SubscribeEvent methods the loader registers on a bus. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    /** Sides on which the class is registered. */
    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

    /** Owning mod id; empty means the mod whose classes contain it. */
    String modid() default "";

    /** Which bus: the game bus (NeoForge.EVENT_BUS) or the mod's own bus. */
    Bus bus() default Bus.GAME;

    enum Bus {
        GAME,
        MOD
    }
}
