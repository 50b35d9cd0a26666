package com.calvevo.weave.plugin;

import com.calvevo.agent.libs.org.objectweb.asm.ClassReader;
import com.calvevo.agent.libs.org.objectweb.asm.ClassVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.ClassWriter;
import com.calvevo.agent.libs.org.objectweb.asm.MethodVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.Opcodes;
import com.calvevo.weave.a.JarWriter;

import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.jar.JarFile;

/** Defines a module's helper classes (dotted name to bytes) in the class loader its woven classes live in. */
public final class ClassRedefiner {
    private static final Object BOOTSTRAP_LOCK = new Object();
    private static final Set<String> ON_BOOTSTRAP = new HashSet<String>();
    /** Per loader, the helper classes modules put there, by name, with the module that put each. */
    private static final Map<ClassLoader, Map<String, String>> OWNERS = new WeakHashMap<ClassLoader, Map<String, String>>();
    private static final Map<ClassLoader, Map<String, byte[]>> DEFINED = new WeakHashMap<ClassLoader, Map<String, byte[]>>();

    private ClassRedefiner() {
    }

    /**
     * Claims the module's helper classes in the loader. Another module that put a different class of
     * the same name there first keeps it: the answer then says why this module can't apply (else null).
     */
    public static synchronized String claim(ClassLoader loader, String module, Map<String, byte[]> classes) {
        Map<String, String> owners = OWNERS.get(loader);
        Map<String, byte[]> defined = DEFINED.get(loader);
        if (owners == null) {
            OWNERS.put(loader, owners = new HashMap<String, String>());
            DEFINED.put(loader, defined = new HashMap<String, byte[]>());
        }
        for (Map.Entry<String, byte[]> helper : classes.entrySet()) {
            byte[] other = defined.get(helper.getKey());
            if (other != null && !Arrays.equals(other, helper.getValue())) {
                return "helper class " + helper.getKey() + " is already defined by module " + owners.get(helper.getKey());
            }
        }
        for (Map.Entry<String, byte[]> helper : classes.entrySet()) {
            if (!owners.containsKey(helper.getKey())) {
                owners.put(helper.getKey(), module);
                defined.put(helper.getKey(), helper.getValue());
            }
        }
        return null;
    }

    /**
     * Puts the classes on the bootstrap class loader's search (as a jar of their own); a class in a package of a
     * JDK module that the platform loader holds (com.sun.net.httpserver) is defined there, where alone Java 9+ looks.
     */
    public static void apply(Instrumentation instrumentation, Map<String, byte[]> classes) throws Exception {
        if (classes.isEmpty()) {
            return;
        }
        synchronized (BOOTSTRAP_LOCK) {
            if (!ON_BOOTSTRAP.addAll(classes.keySet())) {
                return;
            }
            Map<String, byte[]> rest = new HashMap<String, byte[]>(classes);
            Map<ClassLoader, Map<String, byte[]>> modules = new HashMap<ClassLoader, Map<String, byte[]>>();
            for (String name : classes.keySet()) {
                ClassLoader loader = moduleLoader(name);
                if (loader != null && !modules.containsKey(loader)) {
                    modules.put(loader, new HashMap<String, byte[]>());
                }
                if (loader != null) {
                    modules.get(loader).put(name, rest.remove(name));
                }
            }
            for (Map.Entry<ClassLoader, Map<String, byte[]>> module : modules.entrySet()) {
                apply(module.getKey(), module.getValue());
            }
            if (!rest.isEmpty()) {
                instrumentation.appendToBootstrapClassLoaderSearch(new JarFile(JarWriter.createJar("calvevo-weave", rest)));
            }
        }
    }

    /** The class loader (not the bootstrap) of the JDK module that holds the class's package, or null. */
    private static ClassLoader moduleLoader(String className) throws Exception {
        String name = className.substring(0, Math.max(className.lastIndexOf('.'), 0));
        try {
            Object layer = Class.forName("java.lang.ModuleLayer").getMethod("boot").invoke(null);
            for (Object module : (Set<?>) layer.getClass().getMethod("modules").invoke(layer)) {
                if (((Set<?>) module.getClass().getMethod("getPackages").invoke(module)).contains(name)) {
                    return (ClassLoader) module.getClass().getMethod("getClassLoader").invoke(module);
                }
            }
        } catch (ClassNotFoundException e) {
            // Java 8: no modules
        }
        return null;
    }

    /** Defines the classes in the loader, each after the supertypes it finds among them; classes the loader has stay. */
    public static void apply(ClassLoader loader, Map<String, byte[]> classes) throws Exception {
        if (classes.isEmpty()) {
            return;
        }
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
            bytes = titled(bytes, owner(loader, name));
            define.invoke(loader, name, bytes, 0, bytes.length);
        }
    }

    private static synchronized String owner(ClassLoader loader, String name) {
        Map<String, String> owners = OWNERS.get(loader);
        return owners == null ? null : owners.get(name);
    }

    /**
     * The helper class with {@code Inspecter.getImplementationTitle()} answering the title of the module that put it
     * there, as weave code does; replaced here, after the modules' bytes were compared, so that modules sharing it still apply.
     */
    private static byte[] titled(byte[] bytes, final String module) {
        if (module == null) {
            return bytes;
        }
        ClassReader reader = new ClassReader(bytes);
        ClassWriter writer = new ClassWriter(reader, 0);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, name, desc, signature, exceptions)) {
                    @Override
                    public void visitMethodInsn(int opcode, String owner, String name, String desc, boolean itf) {
                        if (PluginRule.INSPECTER.equals(owner) && "getImplementationTitle".equals(name)) {
                            super.visitLdcInsn(module);
                        } else {
                            super.visitMethodInsn(opcode, owner, name, desc, itf);
                        }
                    }
                };
            }
        }, 0);
        return writer.toByteArray();
    }
}
