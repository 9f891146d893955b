/*
 * Finds the classes of a package by scanning the class path with Spring's resource resolver, then
 * loads each one by the name read from its class file.
 */
package cn.ixvatia.framework.helper.lang;

import cn.ixvatia.framework.helper.log.HmeLogHelper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.util.ClassUtils;

public class HmeClassHelper {

    /**
     * The classes of one package (not its sub-packages) found on the class path, in directories
     * and jars. A package that is not there gives an empty list; a class or location that cannot
     * be read is logged and skipped.
     */
    public static List<Class<?>> getClasses(String packageName) {
        List<Class<?>> classes = new ArrayList<>();
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        MetadataReaderFactory readerFactory = new CachingMetadataReaderFactory(resolver);
        try {
            for (Resource resource : resolver.getResources("classpath*:" + packageName.replace('.', '/') + "/*.class")) {
                try {
                    // The name comes from the class file's metadata. Nested classes such as
                    // Outer$Inner are included, since their files match the pattern too.
                    String className = readerFactory.getMetadataReader(resource).getClassMetadata().getClassName();
                    // Loaded with the resolver's class loader, the same one that found the
                    // resource.
                    classes.add(ClassUtils.forName(className, resolver.getClassLoader()));
                } catch (Throwable e) {
                    // Also catches NoClassDefFoundError from a class whose dependencies are missing.
                    HmeLogHelper.error("load class [" + resource + "] error", e);
                }
            }
        } catch (Exception e) {
            HmeLogHelper.error("scan package [" + packageName + "] error", e);
        }
        return classes;
    }
}
