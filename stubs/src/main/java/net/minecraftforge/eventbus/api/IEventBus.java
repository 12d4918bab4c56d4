// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus (plain, for running the mod without the game).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers a Class's public static @SubscribeEvent methods that take one Event parameter. */
    void register(Object target);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> listener);

    /** Calls every listener whose event type accepts the event (by priority, then registration order). */
    boolean post(Event event);
}
