/*
 * Registers the mod's three server-to-client payloads with NeoForge under network version "1".
 * Each payload type is paired with its stream codec and client handler.
 */
package com.ts.somerelics.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ModNetwork {
    public static void registerPayloads(final RegisterPayloadHandlersEvent event) {
        // Client and server must report the same version string for these payloads to be accepted.
        final PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(TotemPayload.TYPE, TotemPayload.STREAM_CODEC, TotemPayload::handle);
        registrar.playToClient(FateTotemPayload.TYPE, FateTotemPayload.STREAM_CODEC, FateTotemPayload::handle);
        registrar.playToClient(SyncEntityMarksPayload.TYPE, SyncEntityMarksPayload.STREAM_CODEC, SyncEntityMarksPayload::handle);
    }
}
