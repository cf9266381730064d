// Stand-in for Minecraft 1.21.1's net.minecraft.world.level.Level (see README: stubs/).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Level implements LevelAccessor {
    private static final ResourceKey<net.minecraft.core.Registry<Level>> DIMENSION_REGISTRY =
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension"));
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION_REGISTRY, ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    protected final WorldData data;
    private final ResourceKey<Level> dimension;
    private DamageSources damageSources;

    public final List<SoundRecord> sounds = new ArrayList<>();
    public final List<ParticleRecord> particles = new ArrayList<>();
    public final List<BlockProgressRecord> blockProgress = new ArrayList<>();
    public final List<DestroyedBlock> destroyedBlocks = new ArrayList<>();
    public final List<Explosion> explosions = new ArrayList<>();

    protected Level(Level shareWith, boolean isClientSide) {
        this(shareWith.dimension, isClientSide, shareWith.data);
    }

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, WorldData data) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.data = data;
    }

    @Override
    public boolean isClientSide() { return isClientSide; }

    public ResourceKey<Level> dimension() { return dimension; }

    @Override
    public long getGameTime() { return data.gameTime; }

    /**
     * Always advances dayTime. Minecraft's server tick advances it only while the daylight-cycle
     * game rule is on.
     */
    protected void tickTime() {
        data.gameTime++;
        data.dayTime++;
    }

    /**
     * Derived only from dayTime modulo 24000. Minecraft uses sky darkness instead, and dimensions
     * without skylight never count as day.
     */
    public boolean isDay() { return Math.floorMod(data.dayTime, 24000L) < 12000L; }

    @Nullable
    public MinecraftServer getServer() { return null; }

    public RegistryAccess registryAccess() { return data.registryAccess; }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess());
        return damageSources;
    }

    public GameRules getGameRules() { return data.gameRules; }

    /**
     * Rejects an entity that has the same instance or numeric id. Minecraft's server level checks
     * for a duplicate UUID instead.
     */
    public boolean addFreshEntity(Entity entity) {
        for (Entity e : data.entities) if (e == entity || e.getId() == entity.getId()) return false;
        data.entities.add(entity);
        return true;
    }

    public void removeEntityFromWorld(Entity entity) { data.entities.remove(entity); }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity e : data.entities) if (e.getId() == id && !e.isRemoved()) return e;
        return null;
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (Entity e : data.entities) if (e.getUUID().equals(uuid) && !e.isRemoved()) return e;
        return null;
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : data.entities) if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }

    @Nullable
    public Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(data.entities)) {
            if (e.isRemoved() || !clazz.isInstance(e)) continue;
            T t = clazz.cast(e);
            if (e.getBoundingBox().intersects(box) && predicate.test(t)) out.add(t);
        }
        return out;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(data.entities)) {
            if (e == except || e.isRemoved()) continue;
            if (e.getBoundingBox().intersects(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) {
        // Includes spectators. Minecraft's two-argument overload filters them out with a
        // no-spectators predicate.
        return getEntities(except, box, e -> true);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Any unset position reads as plain air with no height limit. Minecraft returns void air
        // outside the build height.
        BlockState s = data.blocks.get(pos.asLong());
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        long key = pos.asLong();
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) data.blocks.remove(key);
        else data.blocks.put(key, state);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    /**
     * Only records the break and sets air. Minecraft also spawns drops when dropBlock is true and
     * plays break effects.
     */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        destroyedBlocks.add(new DestroyedBlock(pos.immutable(), state, dropBlock, entity));
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
        blockProgress.add(new BlockProgressRecord(breakerId, pos.immutable(), progress));
    }

    /**
     * Treats every stopping block as a full-width box whose height is the block's shapeHeight.
     * Fluids are ignored. Minecraft clips against the real voxel shapes.
     */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        if (dx == 0 && dy == 0 && dz == 0) {
            return missAt(to, dx, dy, dz);
        }
        int x = floor(from.x), y = floor(from.y), z = floor(from.z);
        int endX = floor(to.x), endY = floor(to.y), endZ = floor(to.z);
        int stepX = Integer.signum(Double.compare(dx, 0)), stepY = Integer.signum(Double.compare(dy, 0)), stepZ = Integer.signum(Double.compare(dz, 0));
        double tDeltaX = dx == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dx);
        double tDeltaY = dy == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dy);
        double tDeltaZ = dz == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dz);
        double tMaxX = dx == 0 ? Double.MAX_VALUE : tDeltaX * (dx > 0 ? (x + 1 - from.x) : (from.x - x));
        double tMaxY = dy == 0 ? Double.MAX_VALUE : tDeltaY * (dy > 0 ? (y + 1 - from.y) : (from.y - y));
        double tMaxZ = dz == 0 ? Double.MAX_VALUE : tDeltaZ * (dz > 0 ? (z + 1 - from.z) : (from.z - z));
        int guard = Math.abs(endX - x) + Math.abs(endY - y) + Math.abs(endZ - z) + 3;
        for (int i = 0; i <= guard; i++) {
            BlockHitResult hit = clipBlock(context, new BlockPos(x, y, z), from, dx, dy, dz);
            if (hit != null) return hit;
            if (x == endX && y == endY && z == endZ) break;
            if (tMaxX < tMaxY && tMaxX < tMaxZ) {
                x += stepX;
                tMaxX += tDeltaX;
            } else if (tMaxY < tMaxZ) {
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
        }
        return missAt(to, dx, dy, dz);
    }

    private BlockHitResult missAt(Vec3 to, double dx, double dy, double dz) {
        Direction d = Direction.getNearest(dx, dy, dz);
        return BlockHitResult.miss(to, d, BlockPos.containing(to));
    }

    @Nullable
    private BlockHitResult clipBlock(ClipContext ctx, BlockPos pos, Vec3 from, double dx, double dy, double dz) {
        BlockState state = getBlockState(pos);
        if (!ctx.block().stops(state)) return null;
        double h = state.getBlock().properties().shapeHeight();
        double[] min = {pos.getX(), pos.getY(), pos.getZ()};
        double[] max = {pos.getX() + 1.0, pos.getY() + h, pos.getZ() + 1.0};
        double[] o = {from.x, from.y, from.z};
        double[] d = {dx, dy, dz};
        if (o[0] >= min[0] && o[0] <= max[0] && o[1] >= min[1] && o[1] <= max[1] && o[2] >= min[2] && o[2] <= max[2]) {
            return new BlockHitResult(from, Direction.getNearest(-dx, -dy, -dz), pos);
        }
        double tEnter = 0.0, tExit = 1.0;
        int enterAxis = -1;
        for (int a = 0; a < 3; a++) {
            if (d[a] == 0) {
                if (o[a] < min[a] || o[a] > max[a]) return null;
                continue;
            }
            double t1 = (min[a] - o[a]) / d[a];
            double t2 = (max[a] - o[a]) / d[a];
            double tNear = Math.min(t1, t2), tFar = Math.max(t1, t2);
            if (tNear > tEnter) {
                tEnter = tNear;
                enterAxis = a;
            }
            tExit = Math.min(tExit, tFar);
            if (tEnter > tExit) return null;
        }
        if (enterAxis < 0) return null;
        Direction face = switch (enterAxis) {
            case 0 -> dx > 0 ? Direction.WEST : Direction.EAST;
            case 1 -> dy > 0 ? Direction.DOWN : Direction.UP;
            default -> dz > 0 ? Direction.NORTH : Direction.SOUTH;
        };
        Vec3 hit = new Vec3(o[0] + d[0] * tEnter, o[1] + d[1] * tEnter, o[2] + d[2] * tEnter);
        return new BlockHitResult(hit, face, pos);
    }

    private static int floor(double v) { return (int) Math.floor(v); }

    /**
     * Sounds are only appended to the sounds list. Nothing is played or sent to clients.
     */
    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new SoundRecord(player, x, y, z, sound, source, volume, pitch));
    }

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public enum ExplosionInteraction { NONE, TNT }

    /**
     * Only two interaction modes exist here, and TNT always maps to DESTROY. Minecraft also offers
     * block, mob and trigger modes and consults decay game rules.
     */
    public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion.BlockInteraction bi = interaction == ExplosionInteraction.NONE ? Explosion.BlockInteraction.KEEP : Explosion.BlockInteraction.DESTROY;
        Explosion explosion = new Explosion(this, source, x, y, z, radius, bi);
        explosion.explode();
        if (!isClientSide) NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, explosion.getToBlow()));
        explosion.finalizeExplosion(true);
        explosions.add(explosion);
        return explosion;
    }

    public record SoundRecord(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public record ParticleRecord(ParticleOptions options, double x, double y, double z, int count,
                                 double xDist, double yDist, double zDist, double speed, boolean fromServer) {
    }

    public record BlockProgressRecord(int breakerId, BlockPos pos, int progress) {
    }

    public record DestroyedBlock(BlockPos pos, BlockState state, boolean dropped, @Nullable Entity breaker) {
    }

    protected static class WorldData {
        public long gameTime;
        public long dayTime;
        public final List<Entity> entities = new ArrayList<>();
        public final Map<Long, BlockState> blocks = new HashMap<>();
        public final GameRules gameRules = new GameRules();
        public final RegistryAccess registryAccess;

        public WorldData(RegistryAccess registryAccess) { this.registryAccess = registryAccess; }
    }
}
