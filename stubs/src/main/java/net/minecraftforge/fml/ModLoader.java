// Stand-in for the host's mod loading, as Forge does it: finds each mod by its META-INF/mods.toml
// on the class path, scans that jar or folder for @Mod and @Mod.EventBusSubscriber classes,
// builds the @Mod class with an FMLJavaModLoadingContext, registers the static @SubscribeEvent
// methods of each client subscriber on the bus it names, and posts FMLClientSetupEvent on the mod
// bus. tick() posts one TickEvent.ClientTickEvent.Post on the Forge bus.
package net.minecraftforge.fml;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    private final List<Method> modBus = new ArrayList<>();
    private final List<Method> forgeBus = new ArrayList<>();

    public static ModLoader load() throws Exception {
        ModLoader loader = new ModLoader();
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        Enumeration<URL> tomls = classLoader.getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            loader.loadMods(tomls.nextElement(), classLoader);
        }
        // Setup listeners run here one after another on the calling thread, whereas Forge
        // dispatches FMLClientSetupEvent to mods in parallel.
        post(loader.modBus, new FMLClientSetupEvent());
        return loader;
    }

    /**
     * Only the Post phase is posted, whereas Forge also posts a ClientTickEvent.Pre before each
     * client tick.
     */
    public void tick() {
        post(forgeBus, new TickEvent.ClientTickEvent.Post());
    }

    private void loadMods(URL toml, ClassLoader classLoader) throws Exception {
        List<String> modIds = new ArrayList<>();
        try (InputStream in = toml.openStream()) {
            // modId entries are found with a regex, not a TOML parser, so any modId = "..." text
            // counts, even inside a TOML comment line.
            Matcher matcher = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (matcher.find()) {
                modIds.add(matcher.group(1));
            }
        }
        URI uri = toml.toURI();
        if ("jar".equals(uri.getScheme())) {
            String jar = uri.getRawSchemeSpecificPart();
            try (FileSystem fs = FileSystems.newFileSystem(Path.of(URI.create(jar.substring(0, jar.indexOf("!/")))))) {
                scan(fs.getPath("/"), modIds, classLoader);
            }
        } else {
            scan(Path.of(uri).getParent().getParent(), modIds, classLoader);
        }
    }

    private void scan(Path root, List<String> modIds, ClassLoader classLoader) throws Exception {
        List<String> classNames;
        try (Stream<Path> files = Files.walk(root)) {
            classNames = files.map(file -> root.relativize(file).toString())
                    .filter(name -> name.endsWith(".class") && !name.endsWith("module-info.class"))
                    .map(name -> name.substring(0, name.length() - 6).replace('/', '.'))
                    .toList();
        }
        for (String className : classNames) {
            Class<?> type = Class.forName(className, false, classLoader);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && modIds.contains(mod.value())) {
                type.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext());
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && modIds.contains(subscriber.modid())
                    && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                for (Method method : type.getMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                        (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : forgeBus).add(method);
                    }
                }
            }
        }
    }

    private static void post(List<Method> bus, Object event) {
        for (Method listener : bus) {
            if (listener.getParameterTypes()[0].isInstance(event)) {
                try {
                    listener.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
