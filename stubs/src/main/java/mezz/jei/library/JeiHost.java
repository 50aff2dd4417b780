/*
 * Stand-in for JEI's runtime, the part that loads plugins: it finds the @JeiPlugin classes under a
 * package on the classpath, creates each and lets it register, keeping every information page.
 */
package mezz.jei.library;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemLike;

public final class JeiHost {
    /** One information page: the item it is shown for and its text. */
    public record InfoPage(ItemLike ingredient, List<Component> text) {
    }

    private JeiHost() {
    }

    public static List<InfoPage> loadPlugins(String packageName) {
        List<InfoPage> pages = new ArrayList<>();
        // Plugins are found here by scanning the classpath, while JEI finds @JeiPlugin classes in
        // the mod loader's annotation scan data.
        for (Class<?> pluginClass : findPlugins(packageName)) {
            try {
                IModPlugin plugin = (IModPlugin) pluginClass.getDeclaredConstructor().newInstance();
                // Only registerRecipes is called, and only information pages are kept, while JEI
                // calls each registration method of IModPlugin in turn.
                plugin.registerRecipes((ingredient, text) -> pages.add(new InfoPage(ingredient, List.of(text))));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create JEI plugin " + pluginClass.getName(), e);
            }
        }
        return pages;
    }

    /** Scans the folders and jars that hold the package on the classpath for annotated classes. */
    private static List<Class<?>> findPlugins(String packageName) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        String packagePath = packageName.replace('.', '/');
        List<String> classNames = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources(packagePath))) {
                if (url.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        jar.stream().map(JarEntry::getName).filter(name -> name.startsWith(packagePath) && name.endsWith(".class")).forEach(classNames::add);
                    }
                } else {
                    Path dir = Paths.get(url.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(file -> file.toString().endsWith(".class"))
                                .forEach(file -> classNames.add(packagePath + "/" + dir.relativize(file).toString().replace(File.separatorChar, '/')));
                    }
                }
            }
            List<Class<?>> plugins = new ArrayList<>();
            for (String className : classNames) {
                Class<?> candidate = Class.forName(className.replace('/', '.').replaceAll("\\.class$", ""), false, loader);
                if (candidate.isAnnotationPresent(JeiPlugin.class)) {
                    plugins.add(candidate);
                }
            }
            return plugins;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot scan " + packageName + " for JEI plugins", e);
        }
    }
}
