// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext (see README: stubs/).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

public interface IPayloadContext {
    CompletableFuture<Void> enqueueWork(Runnable task);
}
