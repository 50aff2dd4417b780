/*
 * Stand-in for NeoForge's mod loader, the host's start: it builds the mod bus, constructs each
 * @Mod class meant for this side, registers the static @SubscribeEvent methods of its
 * @EventBusSubscriber classes, then fires registration (every registry in order, the payload
 * handlers and, on the client, the menu screens). The game starts once per process, so a later
 * call returns the bus of the first.
 */
package net.neoforged.fml;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static IEventBus modBus;

    private ModLoader() {
    }

    public static synchronized IEventBus load(Dist dist, Class<?>... entryClasses) {
        if (modBus != null) {
            return modBus;
        }
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        for (Class<?> entryClass : entryClasses) {
            Mod mod = entryClass.getAnnotation(Mod.class);
            if (mod != null && contains(mod.dist(), dist)) {
                Language.addNamespace(mod.value());
                construct(entryClass, bus, new ModContainer(mod.value(), bus));
            }
            EventBusSubscriber subscriber = entryClass.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && contains(subscriber.value(), dist)) {
                bus.register(entryClass);
            }
        }
        for (Registry<?> registry : BuiltInRegistries.ALL) {
            bus.post(new RegisterEvent(registry));
        }
        bus.post(new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) {
            bus.post(new RegisterMenuScreensEvent());
        }
        modBus = bus;
        return bus;
    }

    private static boolean contains(Dist[] dists, Dist dist) {
        for (Dist each : dists) {
            if (each == dist) {
                return true;
            }
        }
        return false;
    }

    /** Uses the constructor the class declares, handing it the bus and the container by type. */
    private static void construct(Class<?> entryClass, IEventBus bus, ModContainer container) {
        Constructor<?> constructor = entryClass.getDeclaredConstructors()[0];
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = types[i] == IEventBus.class ? bus : types[i] == ModContainer.class ? container : null;
        }
        try {
            constructor.setAccessible(true);
            constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to construct " + entryClass.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct " + entryClass.getName(), e);
        }
    }
}
