package cn.ixvatia.framework.helper.lang;

import cn.ixvatia.framework.helper.log.HmeLogHelper;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class HmeClassHelper {

    /**
     * Classes directly in the package, found through the context class loader in both directories
     * and jar files; sub-packages are not searched. Nested classes are included. A package that is
     * not on the class path gives an empty list. Nothing is thrown: a location that cannot be read
     * is logged and skipped, and so is a class that fails to load. Classes are loaded without
     * being initialized.
     */
    public static List<Class<?>> getClasses(String packageName) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = HmeClassHelper.class.getClassLoader();
        }
        String packagePath = packageName.replace('.', '/');

        // The same package may sit in several directories or jars, so names are collected first
        // and each class is loaded once.
        Set<String> classNames = new LinkedHashSet<>();
        try {
            Enumeration<URL> urls = loader.getResources(packagePath);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                try {
                    if ("file".equals(url.getProtocol())) {
                        findInDirectory(new File(url.toURI()), packageName, classNames);
                    } else {
                        URLConnection connection = url.openConnection();
                        if (connection instanceof JarURLConnection) {
                            JarURLConnection jarConnection = (JarURLConnection) connection;
                            // Without this the JarFile comes from a shared cache and closing it
                            // would break other users.
                            jarConnection.setUseCaches(false);
                            try (JarFile jar = jarConnection.getJarFile()) {
                                findInJar(jar, packagePath, classNames);
                            }
                        }
                    }
                } catch (Exception e) {
                    HmeLogHelper.error("scan package [" + packageName + "] in [" + url + "] error", e);
                }
            }
        } catch (Exception e) {
            HmeLogHelper.error("scan package [" + packageName + "] error", e);
        }

        List<Class<?>> classes = new ArrayList<>();
        for (String className : classNames) {
            try {
                classes.add(Class.forName(className, false, loader));
            } catch (Throwable e) {
                // Also catches NoClassDefFoundError from a class whose dependencies are missing.
                HmeLogHelper.error("load class [" + className + "] error", e);
            }
        }
        return classes;
    }

    private static void findInDirectory(File directory, String packageName, Set<String> classNames) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String fileName = file.getName();
            if (file.isFile() && isClassFile(fileName)) {
                classNames.add(packageName + "." + fileName.substring(0, fileName.length() - ".class".length()));
            }
        }
    }

    private static void findInJar(JarFile jar, String packagePath, Set<String> classNames) {
        String prefix = packagePath + "/";
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            String name = entry.getName();
            if (entry.isDirectory() || !name.startsWith(prefix)) {
                continue;
            }
            String fileName = name.substring(prefix.length());
            // A further slash means the entry belongs to a sub-package.
            if (fileName.indexOf('/') < 0 && isClassFile(fileName)) {
                classNames.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
            }
        }
    }

    private static boolean isClassFile(String fileName) {
        return fileName.endsWith(".class") && !fileName.equals("package-info.class")
                && !fileName.equals("module-info.class");
    }
}
