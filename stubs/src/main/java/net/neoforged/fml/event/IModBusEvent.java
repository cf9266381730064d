// Stand-in for FML's net.neoforged.fml.event.IModBusEvent (see README: stubs/).
package net.neoforged.fml.event;

/** Marker for events that are posted on a mod's own bus (the mod bus only accepts these). */
public interface IModBusEvent {
}
