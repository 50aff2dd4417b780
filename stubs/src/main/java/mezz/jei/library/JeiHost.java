/*
 * Stand-in for JEI's runtime, the part that loads plugins: it finds the @JeiPlugin classes under a
 * package on the classpath, creates each and lets it register, keeping every information page.
 */
package mezz.jei.library;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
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
        for (Class<?> pluginClass : findPlugins(packageName)) {
            try {
                IModPlugin plugin = (IModPlugin) pluginClass.getDeclaredConstructor().newInstance();
                plugin.registerRecipes((ingredient, text) -> pages.add(new InfoPage(ingredient, List.of(text))));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create JEI plugin " + pluginClass.getName(), e);
            }
        }
        return pages;
    }

    /** Scans the class folders of the classpath (the mod is loaded from one) for annotated classes. */
    private static List<Class<?>> findPlugins(String packageName) {
        List<Class<?>> plugins = new ArrayList<>();
        String packagePath = packageName.replace('.', '/');
        for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
            Path root = Paths.get(entry);
            Path dir = root.resolve(packagePath);
            if (!Files.isDirectory(dir)) {
                continue;
            }
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
                    Class<?> candidate = Class.forName(name);
                    if (candidate.isAnnotationPresent(JeiPlugin.class)) {
                        plugins.add(candidate);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return plugins;
    }
}
