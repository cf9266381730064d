/*
 * Declares the mod's per-stack data components and the immutable records that some of them hold.
 * Each component is registered with two codecs describing the same value type: a Codec used when
 * the stack is saved, and a StreamCodec used when it is synchronized to clients. Counters,
 * cooldowns and tick stamps use primitive codecs. The structured components (shield layers,
 * yin-yang queues, void targets, saved items and named timestamps) build their codecs from the
 * codecs of their nested records. Since every record is immutable, changing a value means building
 * a copy through a with method and setting it on the stack again.
 */
package com.ts.somerelics.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModDataComponents {
    /**
     * Every component below is registered under the "somerelics" namespace, giving IDs such as
     * somerelics:fate_count. A holder can only be dereferenced after this registrar has performed
     * its registration.
     */
    public static final DeferredRegister.DataComponents REGISTRAR = DeferredRegister.createDataComponents("somerelics");
    /**
     * Integer components use Codec.INT on disk but VAR_INT on the wire. A value such as 300 fits
     * in two bytes instead of four, while any negative value costs five bytes.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> BLOOD_GRAIL_BLOOD =
            REGISTRAR.registerComponentType("blood_grail_blood", builder ->
                    builder.persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> FATE_COUNT =
            REGISTRAR.registerComponentType("fate_count", builder ->
                    builder.persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> FATE_STATIC =
            REGISTRAR.registerComponentType("fate_static", builder ->
                    builder.persistent(Codec.BOOL)
                            .networkSynchronized(ByteBufCodecs.BOOL));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> FATE_LUCK =
            REGISTRAR.registerComponentType("fate_luck", builder ->
                    builder.persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT));
    /**
     * Saved as a plain list of strings. On the network, list() is applied without a size cap, so
     * only STRING_UTF8's default length limit bounds each entry.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<List<String>>> CRIME_RECORDED_TYPES =
            REGISTRAR.registerComponentType("crime_recorded_types", builder ->
                    builder.persistent(Codec.STRING.listOf())
                            .networkSynchronized(ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list())));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> WISDOM_TIER =
            REGISTRAR.registerComponentType("wisdom_tier", builder ->
                    builder.persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> PHASE_WARP_CHARGES =
            REGISTRAR.registerComponentType("phase_warp_charges", builder ->
                    builder.persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT));
    /**
     * Long-valued tick fields use VAR_LONG. Like VAR_INT, it is compact for small non-negative
     * values and takes up to ten bytes for large or negative ones.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Long>> PHASE_NEXT_WARP_TICK =
            REGISTRAR.registerComponentType("phase_next_warp_tick", builder ->
                    builder.persistent(Codec.LONG)
                            .networkSynchronized(ByteBufCodecs.VAR_LONG));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Long>> POT_NEXT_ABSORB_TICK =
            REGISTRAR.registerComponentType("pot_next_absorb_tick", builder ->
                    builder.persistent(Codec.LONG)
                            .networkSynchronized(ByteBufCodecs.VAR_LONG));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Long>> POT_NEXT_EXTRACT_TICK =
            REGISTRAR.registerComponentType("pot_next_extract_tick", builder ->
                    builder.persistent(Codec.LONG)
                            .networkSynchronized(ByteBufCodecs.VAR_LONG));
    /**
     * The whole shield state is one composite value, so a change to any single layer or timer
     * replaces the entire record on the stack.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ProtectionShieldData>> PROTECTION_SHIELD =
            REGISTRAR.registerComponentType("protection_shield", builder ->
                    builder.persistent(ProtectionShieldData.CODEC)
                            .networkSynchronized(ProtectionShieldData.STREAM_CODEC));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> CENTURY_SHIELD_HURT_TIMES =
            REGISTRAR.registerComponentType("century_shield_hurt_times", builder ->
                    builder.persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT));
    /**
     * FLOAT is written as four raw bytes on both sides, so the client receives exactly the stored
     * value with no rounding.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Float>> SLIME_STORED_SATURATION =
            REGISTRAR.registerComponentType("slime_stored_saturation", builder ->
                    builder.persistent(Codec.FLOAT)
                            .networkSynchronized(ByteBufCodecs.FLOAT));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> SPARK_COOLDOWN =
            REGISTRAR.registerComponentType("spark_cooldown", builder ->
                    builder.persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> FISSURE_COOLDOWN =
            REGISTRAR.registerComponentType("fissure_cooldown", builder ->
                    builder.persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> CREATION_CHARGES =
            REGISTRAR.registerComponentType("creation_charges", builder ->
                    builder.persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Long>> CREATION_NEXT_CHARGE_TICK =
            REGISTRAR.registerComponentType("creation_next_charge_tick", builder ->
                    builder.persistent(Codec.LONG)
                            .networkSynchronized(ByteBufCodecs.VAR_LONG));
    /**
     * Unlike the other composites, the network side reuses the persistent list codec through
     * fromCodecWithRegistries, which encodes via NBT with registry access. The client therefore
     * accepts exactly what the save format accepts, including ItemStack.CODEC's refusal of empty
     * templates.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<List<AnnihilationTarget>>> VOID_TARGETS =
            REGISTRAR.registerComponentType("void_targets", builder ->
                    builder.persistent(AnnihilationTarget.CODEC.listOf())
                            .networkSynchronized(ByteBufCodecs.fromCodecWithRegistries(AnnihilationTarget.CODEC.listOf())));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> VOID_EXP_BUFFER =
            REGISTRAR.registerComponentType("void_exp_buffer", builder ->
                    builder.persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> YIN_YANG_MODE =
            REGISTRAR.registerComponentType("yin_yang_mode", builder ->
                    builder.persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> YIN_YANG_COOLDOWN =
            REGISTRAR.registerComponentType("yin_yang_cooldown", builder ->
                    builder.persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<YinYangPendantData>> YIN_YANG_DATA =
            REGISTRAR.registerComponentType("yin_yang_data", builder ->
                    builder.persistent(YinYangPendantData.CODEC)
                            .networkSynchronized(YinYangPendantData.STREAM_CODEC));
    /**
     * The OPTIONAL item codecs accept empty stacks. A list containing empty entries therefore
     * round-trips on disk and over the network instead of failing, as it would with
     * ItemStack.CODEC.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<List<ItemStack>>> SAVED_DEATH_ITEMS =
            REGISTRAR.registerComponentType("saved_death_items", builder ->
                    builder.persistent(ItemStack.OPTIONAL_CODEC.listOf())
                            .networkSynchronized(ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.list())));
    /**
     * Built with an explicit builder through the generic register call rather than
     * registerComponentType, but the result is the same kind of holder. On disk, unboundedMap
     * stores an object keyed by the strings. On the wire, each decode fills a new HashMap, so
     * callers should not rely on being able to modify the map they read back.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Map<String, Long>>> COOLDOWN_TIMESTAMPS =
            REGISTRAR.register("cooldown_timestamps", () -> DataComponentType.<Map<String, Long>>builder()
                    .persistent(Codec.unboundedMap(Codec.STRING, Codec.LONG))
                    .networkSynchronized(ByteBufCodecs.map(
                            HashMap::new,
                            ByteBufCodecs.STRING_UTF8,
                            ByteBufCodecs.VAR_LONG))
                    .build());
    /**
     * One shield layer. The disk codec requires all four keys, so a saved layer missing any of
     * dur, broken, dd or dmg fails to decode.
     */
    public record ShieldLayer(int dur, boolean broken, boolean dd, int dmg) {

        public static final Codec<ShieldLayer> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("dur").forGetter(ShieldLayer::dur),
                Codec.BOOL.fieldOf("broken").forGetter(ShieldLayer::broken),
                Codec.BOOL.fieldOf("dd").forGetter(ShieldLayer::dd),
                Codec.INT.fieldOf("dmg").forGetter(ShieldLayer::dmg)
        ).apply(i, ShieldLayer::new));

        /**
         * The composite writes its fields in the constructor's parameter order: dur as VAR_INT,
         * broken and dd as BOOL, then dmg as VAR_INT. Reordering the pairs would break the
         * constructor mapping.
         */
        public static final StreamCodec<ByteBuf, ShieldLayer> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, ShieldLayer::dur,
                ByteBufCodecs.BOOL, ShieldLayer::broken,
                ByteBufCodecs.BOOL, ShieldLayer::dd,
                ByteBufCodecs.VAR_INT, ShieldLayer::dmg,
                ShieldLayer::new
        );
        /**
         * Each with method returns a new layer that differs in one field. For example, new
         * ShieldLayer(10, false, false, 0).withDmg(3) yields (10, false, false, 3) and leaves the
         * original untouched.
         */
        public ShieldLayer withDur(int dur) {
            return new ShieldLayer(dur, this.broken, this.dd, this.dmg);
        }

        public ShieldLayer withBroken(boolean broken) {
            return new ShieldLayer(this.dur, broken, this.dd, this.dmg);
        }

        public ShieldLayer withDd(boolean dd) {
            return new ShieldLayer(this.dur, this.broken, dd, this.dmg);
        }

        public ShieldLayer withDmg(int dmg) {
            return new ShieldLayer(this.dur, this.broken, this.dd, dmg);
        }
    }

    /**
     * layers is stored as given. Neither the constructor nor withLayers copies it, unlike the
     * queue setters of YinYangPendantData, which wrap their input in List.copyOf.
     */
    public record ProtectionShieldData(List<ShieldLayer> layers, int act, long endTime, long cooldownUntil) {
        /**
         * EMPTY has no layers, act set to -1 and both times at 0, so isOverclock() returns false
         * for it.
         */
        public static final ProtectionShieldData EMPTY = new ProtectionShieldData(List.of(), -1, 0, 0);
        /**
         * All four keys are required. The two time fields are saved as end_time and
         * cooldown_until, while their accessors use camelCase names.
         */
        public static final Codec<ProtectionShieldData> CODEC = RecordCodecBuilder.create(i -> i.group(
                ShieldLayer.CODEC.listOf().fieldOf("layers").forGetter(ProtectionShieldData::layers),
                Codec.INT.fieldOf("act").forGetter(ProtectionShieldData::act),
                Codec.LONG.fieldOf("end_time").forGetter(ProtectionShieldData::endTime),
                Codec.LONG.fieldOf("cooldown_until").forGetter(ProtectionShieldData::cooldownUntil)
        ).apply(i, ProtectionShieldData::new));
        public static final StreamCodec<ByteBuf, ProtectionShieldData> STREAM_CODEC = StreamCodec.composite(
                ShieldLayer.STREAM_CODEC.apply(ByteBufCodecs.list()), ProtectionShieldData::layers,
                ByteBufCodecs.VAR_INT, ProtectionShieldData::act,
                ByteBufCodecs.VAR_LONG, ProtectionShieldData::endTime,
                ByteBufCodecs.VAR_LONG, ProtectionShieldData::cooldownUntil,
                ProtectionShieldData::new
        );
        /**
         * Returns true only when endTime is positive, so 0 or any negative value counts as not
         * overclocked. cooldownUntil plays no part in this check.
         */
        public boolean isOverclock() { return endTime > 0; }
        /**
         * Each of these copy methods replaces exactly one field and carries the other three over
         * unchanged.
         */
        public ProtectionShieldData withLayers(List<ShieldLayer> newLayers) {
            return new ProtectionShieldData(newLayers, this.act, this.endTime, this.cooldownUntil);
        }

        public ProtectionShieldData withAct(int newAct) {
            return new ProtectionShieldData(this.layers, newAct, this.endTime, this.cooldownUntil);
        }

        public ProtectionShieldData withEndTime(long newEndTime) {
            return new ProtectionShieldData(this.layers, this.act, newEndTime, this.cooldownUntil);
        }

        public ProtectionShieldData withCooldownUntil(long newCd) {
            return new ProtectionShieldData(this.layers, this.act, this.endTime, newCd);
        }

    }

    /**
     * Pairs an item stack template with a text component. Both fields are required keys in the
     * saved form.
     */
    public record AnnihilationTarget(ItemStack template, Component displayName) {
        public static final Codec<AnnihilationTarget> CODEC = RecordCodecBuilder.create(i -> i.group(
                ItemStack.CODEC.fieldOf("template").forGetter(AnnihilationTarget::template),
                ComponentSerialization.CODEC.fieldOf("display_name").forGetter(AnnihilationTarget::displayName)
        ).apply(i, AnnihilationTarget::new));
        /**
         * Takes a RegistryFriendlyByteBuf because the ItemStack and Component stream codecs need
         * registry access.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, AnnihilationTarget> STREAM_CODEC = StreamCodec.composite(
                ItemStack.STREAM_CODEC, AnnihilationTarget::template,
                ComponentSerialization.STREAM_CODEC, AnnihilationTarget::displayName,
                AnnihilationTarget::new
        );
    }

    /**
     * Holds a float total, a long start time and two int counters. Of these, only processed has a
     * copy setter.
     */
    public record YinYangQueueEntry(float totalAmount, long startTime, int totalIntervals, int processed) {
        public static final Codec<YinYangQueueEntry> CODEC = RecordCodecBuilder.create(in -> in.group(
                Codec.FLOAT.fieldOf("total_amount").forGetter(YinYangQueueEntry::totalAmount),
                Codec.LONG.fieldOf("start_time").forGetter(YinYangQueueEntry::startTime),
                Codec.INT.fieldOf("total_intervals").forGetter(YinYangQueueEntry::totalIntervals),
                Codec.INT.fieldOf("processed").forGetter(YinYangQueueEntry::processed)
        ).apply(in, YinYangQueueEntry::new));

        /**
         * Written in constructor order: FLOAT, VAR_LONG, then two VAR_INTs.
         */
        public static final StreamCodec<ByteBuf, YinYangQueueEntry> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.FLOAT, YinYangQueueEntry::totalAmount,
                ByteBufCodecs.VAR_LONG, YinYangQueueEntry::startTime,
                ByteBufCodecs.VAR_INT, YinYangQueueEntry::totalIntervals,
                ByteBufCodecs.VAR_INT, YinYangQueueEntry::processed,
                YinYangQueueEntry::new
        );

        /**
         * Returns a copy with only processed replaced. For example, an entry (6.0, 100, 3, 1)
         * given withProcessed(2) becomes (6.0, 100, 3, 2).
         */
        public YinYangQueueEntry withProcessed(int val) {
            return new YinYangQueueEntry(this.totalAmount, this.startTime, this.totalIntervals, val);
        }
    }

    /**
     * Combines a stored float damage value, a long time stamp and two independent queues of
     * YinYangQueueEntry.
     */
    public record YinYangPendantData(
            float storedYangDamage,
            long unLastTime,
            List<YinYangQueueEntry> healQueue,
            List<YinYangQueueEntry> hurtQueue
    ) {
        /**
         * EMPTY starts with zero damage, a zero time stamp and two empty immutable queues.
         */
        public static final YinYangPendantData EMPTY = new YinYangPendantData(0.0f, 0L, List.of(), List.of());

        /**
         * Both queues reuse the entry codec as a list under required keys. An absent heal_queue or
         * hurt_queue therefore fails the decode rather than defaulting to empty.
         */
        public static final Codec<YinYangPendantData> CODEC = RecordCodecBuilder.create(in -> in.group(
                Codec.FLOAT.fieldOf("stored_yang_damage").forGetter(YinYangPendantData::storedYangDamage),
                Codec.LONG.fieldOf("un_last_time").forGetter(YinYangPendantData::unLastTime),
                YinYangQueueEntry.CODEC.listOf().fieldOf("heal_queue").forGetter(YinYangPendantData::healQueue),
                YinYangQueueEntry.CODEC.listOf().fieldOf("hurt_queue").forGetter(YinYangPendantData::hurtQueue)
        ).apply(in, YinYangPendantData::new));

        /**
         * The heal queue is written before the hurt queue, matching the constructor order. Both
         * lists use list() without a size cap.
         */
        public static final StreamCodec<ByteBuf, YinYangPendantData> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.FLOAT, YinYangPendantData::storedYangDamage,
                ByteBufCodecs.VAR_LONG, YinYangPendantData::unLastTime,
                YinYangQueueEntry.STREAM_CODEC.apply(ByteBufCodecs.list()), YinYangPendantData::healQueue,
                YinYangQueueEntry.STREAM_CODEC.apply(ByteBufCodecs.list()), YinYangPendantData::hurtQueue,
                YinYangPendantData::new
        );

        /**
         * Returns a copy that changes only the damage value. Both queue lists are reused as they
         * are.
         */
        public YinYangPendantData withStoredYangDamage(float storedYangDamage) {  return new YinYangPendantData(storedYangDamage, this.unLastTime, this.healQueue, this.hurtQueue); }
        public YinYangPendantData withUnLastTime(long unLastTime) {      return new YinYangPendantData(this.storedYangDamage, unLastTime, this.healQueue, this.hurtQueue); }
        /**
         * The incoming list is copied with List.copyOf, so the stored queue is unmodifiable and
         * later changes to the caller's list do not reach it. List.copyOf throws
         * NullPointerException if the list or any element is null.
         */
        public YinYangPendantData withHealQueue(List<YinYangQueueEntry> healQueue) { return new YinYangPendantData(this.storedYangDamage, this.unLastTime, List.copyOf(healQueue), this.hurtQueue); }
        public YinYangPendantData withHurtQueue(List<YinYangQueueEntry> hurtQueue) { return new YinYangPendantData(this.storedYangDamage, this.unLastTime, this.healQueue, List.copyOf(hurtQueue)); }
    }
}
