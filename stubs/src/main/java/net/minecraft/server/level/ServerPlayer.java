// Stand-in for Minecraft 1.21.1's net.minecraft.server.level.ServerPlayer (with NeoForge's hooks) (see README: stubs/).
package net.minecraft.server.level;

import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode;
    @Nullable
    private BlockPos respawnPosition;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    private float respawnAngle;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != level()) {
            ServerLevel old = serverLevel();
            old.removeEntityFromWorld(this);
            setLevel(level);
            level.addFreshEntity(this);
        }
        moveTo(x, y, z, yRot, xRot);
        setYHeadRot(yRot);
    }

    @Nullable
    public BlockPos getRespawnPosition() {
        return respawnPosition;
    }

    public ResourceKey<Level> getRespawnDimension() {
        return respawnDimension;
    }

    public void setRespawnPosition(ResourceKey<Level> dimension, @Nullable BlockPos pos, float angle) {
        if (pos != null) {
            this.respawnPosition = pos;
            this.respawnDimension = dimension;
            this.respawnAngle = angle;
        } else {
            this.respawnPosition = null;
            this.respawnDimension = Level.OVERWORLD;
            this.respawnAngle = 0.0F;
        }
    }

    public Optional<BedSleepingProblem> startSleepInBed(BlockPos pos) {
        BedSleepingProblem problem = null;
        Vec3 bed = Vec3.atBottomCenterOf(pos);
        // Unlike Minecraft, there is no check for an obstructed bed or for a dimension where beds
        // don't work, and any living monster counts, not only ones that prevent rest.
        if (Math.abs(getX() - bed.x) > 3.0 || Math.abs(getY() - bed.y) > 2.0 || Math.abs(getZ() - bed.z) > 3.0) {
            problem = BedSleepingProblem.TOO_FAR_AWAY;
        } else {
            setRespawnPosition(level().dimension(), pos, getYRot());
            if (level().isDay()) {
                problem = BedSleepingProblem.NOT_POSSIBLE_NOW;
            } else if (!isCreative()) {
                AABB area = new AABB(bed.x - 8.0, bed.y - 5.0, bed.z - 8.0, bed.x + 8.0, bed.y + 5.0, bed.z + 8.0);
                List<Monster> monsters = level().getEntitiesOfClass(Monster.class, area, m -> m.isAlive());
                if (!monsters.isEmpty()) {
                    problem = BedSleepingProblem.NOT_SAFE;
                }
            }
        }
        CanPlayerSleepEvent event = NeoForge.EVENT_BUS.post(new CanPlayerSleepEvent(this, problem));
        problem = event.getProblem();
        if (problem != null) {
            return Optional.of(problem);
        }
        startSleeping(pos);
        return Optional.empty();
    }

    public void restoreFrom(ServerPlayer that) {
        getAttributes().assignBaseValues(that.getAttributes());
        setHealth(getMaxHealth());
        if (serverLevel().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY) || that.isSpectator()) {
            getInventory().replaceWith(that.getInventory());
            experienceLevel = that.experienceLevel;
            totalExperience = that.totalExperience;
            experienceProgress = that.experienceProgress;
        }
        setRespawnPosition(that.respawnDimension, that.respawnPosition, that.respawnAngle);
        gameMode.changeGameModeForPlayer(that.gameMode.getGameModeForPlayer());
        CompoundTag old = that.getPersistentData();
        if (old.contains(PERSISTED_NBT_TAG)) {
            getPersistentData().put(PERSISTED_NBT_TAG, old.getCompound(PERSISTED_NBT_TAG).copy());
        }
        // Always reports a death; Minecraft passes false when the player keeps everything, as on
        // leaving the End.
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, true));
    }

    /**
     * Minecraft respawns through PlayerList, which finds a free spot near the bed or falls back to
     * the world spawn; here the spot is fixed.
     */
    public ServerPlayer respawn() {
        ServerLevel target = server.getLevel(respawnDimension);
        if (target == null) {
            target = server.overworld();
        }
        ServerPlayer fresh = new ServerPlayer(server, target, getPlayerName());
        fresh.setUUID(getUUID());
        fresh.restoreFrom(this);
        Vec3 spawn = respawnPosition != null && target.dimension().equals(respawnDimension)
                ? new Vec3(respawnPosition.getX() + 0.5, respawnPosition.getY() + 0.5625, respawnPosition.getZ() + 0.5)
                : new Vec3(0.5, 0.0, 0.5);
        fresh.moveTo(spawn.x, spawn.y, spawn.z, respawnAngle, 0.0F);
        serverLevel().removeEntityFromWorld(this);
        remove(RemovalReason.DISCARDED);
        target.addFreshEntity(fresh);
        return fresh;
    }
}
