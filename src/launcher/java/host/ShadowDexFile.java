package host;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host support (Robolectric), not app code: on a device DexFile lists the classes of the app's
 * dex files, which is how ARouter finds its generated route tables. Under Robolectric there is no
 * dex file and its native listing is empty, so this lists the classes on the class path instead.
 */
@Implements(className = "dalvik.system.DexFile")
public class ShadowDexFile {
    private static List<String> classNames;

    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(classNames());
    }

    private static synchronized List<String> classNames() {
        if (classNames == null) {
            Set<String> names = new LinkedHashSet<>();
            for (File entry : classPath()) {
                if (entry.isDirectory()) {
                    collect(entry, entry, names);
                } else if (entry.getName().endsWith(".jar")) {
                    try (ZipFile jar = new ZipFile(entry)) {
                        for (ZipEntry e : Collections.list(jar.entries())) {
                            addClass(e.getName(), names);
                        }
                    } catch (IOException ignored) {
                        // Not a readable jar: nothing to list.
                    }
                }
            }
            classNames = new ArrayList<>(names);
        }
        return classNames;
    }

    private static List<File> classPath() {
        List<File> files = new ArrayList<>();
        for (ClassLoader loader = ShadowDexFile.class.getClassLoader(); loader != null; loader = loader.getParent()) {
            if (loader instanceof URLClassLoader) {
                for (URL url : ((URLClassLoader) loader).getURLs()) {
                    try {
                        files.add(new File(url.toURI()));
                    } catch (URISyntaxException | IllegalArgumentException ignored) {
                        // Not a file URL.
                    }
                }
            }
        }
        for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
            files.add(new File(path));
        }
        return files;
    }

    private static void collect(File root, File dir, Set<String> names) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(root, child, names);
            } else {
                addClass(root.toPath().relativize(child.toPath()).toString(), names);
            }
        }
    }

    private static void addClass(String path, Set<String> names) {
        if (path.endsWith(".class")) {
            names.add(path.substring(0, path.length() - 6).replace(File.separatorChar, '.').replace('/', '.'));
        }
    }
}
