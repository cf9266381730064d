// Stand-in for FML's net.neoforged.fml.event.lifecycle.FMLClientSetupEvent (see README: stubs/).
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
    private final List<Runnable> queue = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        queue.add(() -> {
            try {
                work.run();
                future.complete(null);
            } catch (RuntimeException e) {
                future.completeExceptionally(e);
                throw e;
            }
        });
        return future;
    }

    /**
     * Not FML API: runs and clears queued work in order; a throwing task stops the rest.
     */
    public int runEnqueuedWork() {
        List<Runnable> work = new ArrayList<>(queue);
        queue.clear();
        for (Runnable r : work) {
            r.run();
        }
        return work.size();
    }
}
