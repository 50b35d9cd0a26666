package com.calvevo.weave.plugin;

import com.calvevo.agent.libs.org.objectweb.asm.ClassReader;
import com.calvevo.weave.a.JarWriter;

import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;

/** Defines a module's helper classes (dotted name to bytes) in the class loader its woven classes live in. */
public final class ClassRedefiner {
    private static final Object BOOTSTRAP_LOCK = new Object();
    private static final Set<String> ON_BOOTSTRAP = new HashSet<String>();

    private ClassRedefiner() {
    }

    /** Puts the classes on the bootstrap class loader's search (as a jar of their own). */
    public static void apply(Instrumentation instrumentation, Map<String, byte[]> classes) throws Exception {
        if (classes.isEmpty()) {
            return;
        }
        synchronized (BOOTSTRAP_LOCK) {
            if (!ON_BOOTSTRAP.addAll(classes.keySet())) {
                return;
            }
            instrumentation.appendToBootstrapClassLoaderSearch(new JarFile(JarWriter.createJar("calvevo-weave", classes)));
        }
    }

    /** Defines the classes in the loader, each after the supertypes it finds among them; classes the loader has stay. */
    public static void apply(ClassLoader loader, Map<String, byte[]> classes) throws Exception {
        Method define = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        define.setAccessible(true);
        Method findLoaded = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
        findLoaded.setAccessible(true);
        Set<String> done = new HashSet<String>();
        synchronized (loader) {
            for (String name : classes.keySet()) {
                define(loader, name, classes, done, define, findLoaded);
            }
        }
    }

    private static void define(ClassLoader loader, String name, Map<String, byte[]> classes, Set<String> done,
                               Method define, Method findLoaded) throws Exception {
        byte[] bytes = classes.get(name);
        if (bytes == null || !done.add(name)) {
            return;
        }
        ClassReader reader = new ClassReader(bytes);
        if (reader.getSuperName() != null) {
            define(loader, reader.getSuperName().replace('/', '.'), classes, done, define, findLoaded);
        }
        for (String type : reader.getInterfaces()) {
            define(loader, type.replace('/', '.'), classes, done, define, findLoaded);
        }
        if (findLoaded.invoke(loader, name) == null) {
            define.invoke(loader, name, bytes, 0, bytes.length);
        }
    }
}
