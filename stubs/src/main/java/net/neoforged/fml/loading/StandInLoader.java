// Stand-in for FML's mod loading (FMLModContainer, AutomaticEventSubscriber, registry and network setup) (see README: stubs/).
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;
import top.theillusivec4.curios.CuriosStandIn;

/**
 * Loads one mod class in a single synchronous pass: it constructs the mod, registers annotated
 * subscribers from its package, then posts registry, payload and, on the client, setup and
 * GUI-layer events on the mod bus, besides baking models. Unlike FML there is no discovery of
 * other mods or parallel dispatch, and only one load per JVM is allowed; a repeat call with the
 * same class and dist returns the same bus.
 */
public final class StandInLoader {
    private static final String SUBSCRIBER_DESC = "L" + EventBusSubscriber.class.getName().replace('.', '/') + ";";

    private static Class<?> loadedModClass;
    private static IEventBus modBus;
    private static ModContainer container;
    private static final Map<String, List<Class<?>>> SUBSCRIBERS = new LinkedHashMap<>();

    private StandInLoader() {
    }

    public static synchronized IEventBus load(Class<?> modClass, Dist dist) {
        if (loadedModClass != null) {
            if (loadedModClass == modClass && FMLEnvironment.dist == dist) {
                return modBus;
            }
            throw new IllegalStateException("Already loaded " + loadedModClass.getName() + " on " + FMLEnvironment.dist
                    + "; the stand-in loads one mod once per JVM");
        }
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalArgumentException(modClass + " has no @Mod annotation");
        }
        String modId = mod.value();
        FMLEnvironment.dist = dist;

        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        container = new ModContainer(modId);
        SUBSCRIBERS.put("mod", new ArrayList<>());
        SUBSCRIBERS.put("game", new ArrayList<>());
        loadedModClass = modClass;

        CuriosStandIn.init();

        ModLoadingContext.get().setActiveContainer(container);
        if (Arrays.asList(mod.dist()).contains(dist)) {
            construct(modClass);
        }
        registerSubscribers(modClass, modId, dist);

        fireRegistration();

        for (ModConfig config : container.getConfigs()) {
            // Specs get an empty map, so no config file is read; FML loads values from the file.
            config.getSpec().load(Map.of());
        }

        modBus.post(new RegisterPayloadHandlersEvent(modId));

        if (dist.isClient()) {
            FMLClientSetupEvent setup = modBus.post(new FMLClientSetupEvent());
            setup.runEnqueuedWork();
            Minecraft.getInstance().getModelManager().bake(modBus, BuiltInRegistries.ITEM.keySet());

            RegisterGuiLayersEvent guiLayers = modBus.post(new RegisterGuiLayersEvent());
            for (RegisterGuiLayersEvent.Entry e : guiLayers.getLayers()) {
                if (e.layer() != null) {
                    Minecraft.getInstance().gui.layers.add(e.layer());
                }
            }
        }
        return modBus;
    }

    public static synchronized Map<String, List<Class<?>>> subscribers() {
        Map<String, List<Class<?>>> copy = new LinkedHashMap<>();
        SUBSCRIBERS.forEach((k, v) -> copy.put(k, List.copyOf(v)));
        return Collections.unmodifiableMap(copy);
    }

    public static Map<ResourceLocation, NetworkRegistry.Registration<?>> payloads() {
        return NetworkRegistry.payloads();
    }

    private static Object construct(Class<?> modClass) {
        for (Constructor<?> ctor : modClass.getConstructors()) {
            Class<?>[] types = ctor.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean ok = true;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == IEventBus.class) {
                    args[i] = modBus;
                } else if (types[i] == ModContainer.class) {
                    args[i] = container;
                } else if (types[i] == Dist.class) {
                    args[i] = FMLEnvironment.dist;
                } else {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                try {
                    return ctor.newInstance(args);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("Failed to construct mod " + modClass.getName(), e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Failed to construct mod " + modClass.getName(), e);
                }
            }
        }
        throw new IllegalStateException(modClass + " has no public constructor taking (IEventBus, ModContainer, Dist) parameters");
    }

    private static void registerSubscribers(Class<?> modClass, String modId, Dist dist) {
        ClassLoader loader = modClass.getClassLoader();
        for (String name : scanPackage(modClass)) {
            Class<?> cls;
            try {
                cls = Class.forName(name, false, loader);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Scanned class cannot be loaded: " + name, e);
            }
            EventBusSubscriber sub = cls.getAnnotation(EventBusSubscriber.class);
            if (sub == null) {
                continue;
            }
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) {
                continue;
            }
            if (!Arrays.asList(sub.value()).contains(dist)) {
                continue;
            }
            if (sub.bus() == EventBusSubscriber.Bus.MOD) {
                modBus.register(cls);
                SUBSCRIBERS.get("mod").add(cls);
            } else {
                NeoForge.EVENT_BUS.register(cls);
                SUBSCRIBERS.get("game").add(cls);
            }
        }
    }

    /**
     * Only the mod class's package is searched, and classes are chosen by finding the annotation
     * descriptor in their raw bytes; FML reads annotations from a scan of the whole mod file.
     */
    private static Set<String> scanPackage(Class<?> modClass) {
        String pkgPath = modClass.getPackageName().replace('.', '/') + "/";
        Set<String> names = new TreeSet<>();
        Path root;
        try {
            root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException | NullPointerException e) {
            throw new IllegalStateException("Cannot find where " + modClass + " was loaded from", e);
        }
        try {
            if (Files.isDirectory(root)) {
                Path pkg = root.resolve(pkgPath);
                try (Stream<Path> files = Files.walk(pkg)) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        if (f.toString().endsWith(".class") && mentionsSubscriber(Files.readAllBytes(f))) {
                            String rel = root.relativize(f).toString().replace('\\', '/');
                            names.add(rel.substring(0, rel.length() - 6).replace('/', '.'));
                        }
                    }
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        JarEntry e = entries.nextElement();
                        if (e.getName().startsWith(pkgPath) && e.getName().endsWith(".class")) {
                            try (InputStream in = jar.getInputStream(e)) {
                                if (mentionsSubscriber(in.readAllBytes())) {
                                    names.add(e.getName().substring(0, e.getName().length() - 6).replace('/', '.'));
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot scan " + root, e);
        }
        return names;
    }

    private static boolean mentionsSubscriber(byte[] classBytes) {
        return new String(classBytes, StandardCharsets.ISO_8859_1).contains(SUBSCRIBER_DESC);
    }

    /**
     * RegisterEvent goes out only for data components, items and DeferredRegister keys, with a
     * registry object for the first two; FML posts it for every registry.
     */
    private static void fireRegistration() {
        Set<ResourceKey<? extends Registry<?>>> keys = new LinkedHashSet<>();
        keys.add(Registries.DATA_COMPONENT_TYPE);
        keys.add(Registries.ITEM);
        for (DeferredRegister<?> dr : DeferredRegister.all()) {
            keys.add(dr.getRegistryKey());
        }
        for (ResourceKey<? extends Registry<?>> key : keys) {
            Registry<?> registry = null;
            if (key.equals(Registries.DATA_COMPONENT_TYPE)) {
                registry = BuiltInRegistries.DATA_COMPONENT_TYPE;
            } else if (key.equals(Registries.ITEM)) {
                registry = BuiltInRegistries.ITEM;
            }
            modBus.post(new RegisterEvent(key, registry));
        }
    }
}
