// Stand-in for FML's net.neoforged.fml.event.IModBusEvent (see README: stubs/).
package net.neoforged.fml.event;

public interface IModBusEvent {
}
