// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext (see README: stubs/).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.world.entity.player.Player;

/** What a payload handler gets with the payload: the receiving side's player and its work queue. */
public interface IPayloadContext {
    /** Runs the work on the receiving side's main thread (here: at once, on the caller's thread). */
    CompletableFuture<Void> enqueueWork(Runnable task);

    <T> CompletableFuture<T> enqueueWork(Supplier<T> task);

    /** On the client: the local player; on the server: the sender. */
    Player player();
}
