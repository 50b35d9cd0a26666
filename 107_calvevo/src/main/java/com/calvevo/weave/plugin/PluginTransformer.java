package com.calvevo.weave.plugin;

import com.calvevo.agent.Agent;
import com.calvevo.agent.libs.org.objectweb.asm.commons.Method;
import com.calvevo.weave.a.ClassInfo;
import com.calvevo.weave.a.ClassInfoFactory;
import com.calvevo.weave.a.ClassProvider;

import java.io.File;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;

/**
 * The weaver at run time: a class file transformer that runs the {@link PluginRegistry} with every
 * instrumentation module packed in the agent jar ({@code instrumentation/*.jar}), and logs which
 * module applies where (Event/Inspect/INSPECT_INSPECTED, INSPECT_SKIPPED).
 */
public final class PluginTransformer implements ClassFileTransformer, TransformListener, TransformCallback {
    static final String MODULE_FOLDER = "instrumentation/";
    private static final String INSPECTED = "Event/Inspect/INSPECT_INSPECTED";
    private static final String SKIPPED = "Event/Inspect/INSPECT_SKIPPED";

    private final ThreadLocal<Boolean> transforming = new ThreadLocal<Boolean>();
    private final Set<String> targetClasses = new HashSet<String>();
    private final PluginRegistry registry;
    private int rules;

    private PluginTransformer(Instrumentation instrumentation) {
        registry = new PluginRegistry(this, instrumentation, PluginRegistry.DEFAULT_MAX_CACHED_LOADERS, true, true);
    }

    /**
     * Loads the modules, registers the transformer and retransforms the classes loaded before it
     * that a module weaves.
     */
    public static PluginTransformer install(Instrumentation instrumentation) throws Exception {
        ModuleAccess.open(instrumentation);
        PluginTransformer transformer = new PluginTransformer(instrumentation);
        File agentJar = new File(PluginTransformer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        JarFile jar = new JarFile(agentJar);
        try {
            for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                JarEntry entry = entries.nextElement();
                if (entry.getName().startsWith(MODULE_FOLDER) && entry.getName().endsWith(".jar")) {
                    transformer.load(jar, entry);
                }
            }
        } finally {
            jar.close();
        }
        Agent.logger.info("Calvevo weaver: {} instrumentation modules loaded", transformer.rules);
        instrumentation.addTransformer(transformer, true);
        transformer.retransformLoaded(instrumentation);
        return transformer;
    }

    private void load(JarFile jar, JarEntry entry) {
        String name = entry.getName().substring(MODULE_FOLDER.length(), entry.getName().length() - ".jar".length());
        try {
            JarInputStream in = new JarInputStream(jar.getInputStream(entry));
            try {
                PluginRule rule = PluginRule.fromJar(in, WeavePackageLoader.builder().withName(name).build());
                targetClasses.addAll(rule.getClassNames());
                registry.addRule(rule);
                rules++;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Agent.logger.warning("Calvevo weaver: module {} could not be read: {}", name, e);
        }
    }

    private void retransformLoaded(Instrumentation instrumentation) {
        int count = 0;
        for (Class<?> type : instrumentation.getAllLoadedClasses()) {
            if (!type.isArray() && !type.isPrimitive() && !type.getName().startsWith("com.calvevo.")
                    && instrumentation.isModifiableClass(type) && isTarget(type, new HashSet<Class<?>>())) {
                try {
                    instrumentation.retransformClasses(type);
                    count++;
                } catch (Throwable t) {
                    Agent.logger.debug("Calvevo weaver: {} could not be retransformed: {}", type.getName(), t);
                }
            }
        }
        Agent.logger.debug("Calvevo weaver: {} classes loaded before the agent retransformed", count);
    }

    private boolean isTarget(Class<?> type, Set<Class<?>> seen) {
        if (type == null || !seen.add(type)) {
            return false;
        }
        if (targetClasses.contains(type.getName().replace('.', '/')) || isTarget(type.getSuperclass(), seen)) {
            return true;
        }
        for (Class<?> face : type.getInterfaces()) {
            if (isTarget(face, seen)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                            ProtectionDomain protectionDomain, byte[] bytes) {
        if (className == null || className.startsWith("com/calvevo/") || transforming.get() != null) {
            return null;
        }
        transforming.set(Boolean.TRUE);
        try {
            ClassProvider provider = ClassInfoFactory.getProvider(loader);
            byte[] woven = registry.transformBytes(loader, provider, className, bytes, this);
            if (woven != null && classBeingRedefined != null && addsMembers(bytes, woven)) {
                Agent.logger.info("{}: {} was loaded before the agent and its modules add members to it; left as it was",
                        SKIPPED, className.replace('/', '.'));
                return null;
            }
            return woven;
        } catch (Throwable t) {
            Agent.logger.warning("Calvevo weaver: {} left as it was: {}", className.replace('/', '.'), t);
            return null;
        } finally {
            transforming.remove();
        }
    }

    /** Whether the woven class has fields or methods the original has not (a loaded class can't take those). */
    private static boolean addsMembers(byte[] original, byte[] woven) {
        ClassInfo before = ClassInfo.fromBytes(original);
        ClassInfo after = ClassInfo.fromBytes(woven);
        return !before.fields.containsAll(after.fields) || !before.methods.containsAll(after.methods);
    }

    @Override
    public void onTransform(TransformResult result, ClassLoader loader, ClassProvider provider) {
        for (Map.Entry<String, List<Method>> woven : result.getMethodsByClass().entrySet()) {
            for (Method method : woven.getValue()) {
                Agent.logger.debug("{}: module {} wove {}.{}{}", INSPECTED, result.getRule().getRule().getName(),
                        woven.getKey().replace('/', '.'), method.getName(), method.getDescriptor());
            }
            if (woven.getValue().isEmpty()) {
                Agent.logger.debug("{}: module {} added fields to {}", INSPECTED, result.getRule().getRule().getName(),
                        woven.getKey().replace('/', '.'));
            }
        }
    }

    @Override
    public void onRuleAdded(PluginRule rule) {
        Agent.logger.debug("Calvevo weaver: module {} added, weaves {}", rule.getName(), rule.getClassNames());
    }

    @Override
    public void onRuleRemoved(PluginRule rule) {
        Agent.logger.debug("Calvevo weaver: module {} removed", rule.getName());
    }

    @Override
    public void onTransformed(Transformer transformer, ClassLoader loader) {
        if (transformer.isActive()) {
            Agent.logger.debug("Calvevo weaver: module {} applies to class loader {}", transformer.getRule().getName(), loader);
        } else {
            Agent.logger.info("{}: module {} does not apply to class loader {}: {}", SKIPPED,
                    transformer.getRule().getName(), loader, transformer.getSkipReason());
        }
    }

    /** Opens what woven code needs on Java 9 and later: every JDK module reads the API, and java.lang is open to the agent. */
    static final class ModuleAccess {
        private ModuleAccess() {
        }

        static void open(Instrumentation instrumentation) {
            try {
                Class<?> moduleClass = Class.forName("java.lang.Module");
                java.lang.reflect.Method getModule = Class.class.getMethod("getModule");
                Object api = getModule.invoke(com.calvevo.agent.proxy.AgentProxy.class);
                Object agent = getModule.invoke(PluginTransformer.class);
                Object layer = Class.forName("java.lang.ModuleLayer").getMethod("boot").invoke(null);
                Set<?> modules = (Set<?>) layer.getClass().getMethod("modules").invoke(layer);
                java.lang.reflect.Method redefine = Instrumentation.class.getMethod("redefineModule", moduleClass,
                        Set.class, Map.class, Map.class, Set.class, Map.class);
                java.lang.reflect.Method getName = moduleClass.getMethod("getName");
                for (Object module : modules) {
                    Map<String, Set<?>> opens = "java.base".equals(getName.invoke(module))
                            ? Collections.<String, Set<?>>singletonMap("java.lang", Collections.singleton(agent))
                            : Collections.<String, Set<?>>emptyMap();
                    redefine.invoke(instrumentation, module, Collections.singleton(api), Collections.emptyMap(), opens,
                            Collections.emptySet(), Collections.emptyMap());
                }
            } catch (ClassNotFoundException e) {
                // Java 8: no modules
            } catch (Exception e) {
                Agent.logger.warning("Calvevo weaver: JDK modules could not be opened to woven code: {}", e);
            }
        }
    }
}
