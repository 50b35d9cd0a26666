package com.calvevo.weave.plugin;

import com.calvevo.agent.Agent;
import com.calvevo.agent.core.metric2.InspectInspectedEvent;
import com.calvevo.agent.core.metric2.InspectSkippedEvent;
import com.calvevo.agent.extension.ExternalFile;
import com.calvevo.agent.inject.InspectType;
import com.calvevo.agent.inject.weave.WeaveManager;
import com.calvevo.agent.libs.org.objectweb.asm.ClassReader;
import com.calvevo.agent.libs.org.objectweb.asm.commons.Method;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.uploadfile.ClassResourceItem;
import com.calvevo.weave.a.ClassInfo;
import com.calvevo.weave.a.ClassInfoFactory;
import com.calvevo.weave.a.ClassProvider;
import com.calvevo.weave.a.ResourcePaths;
import com.calvevo.weave.a.StreamUtil;

import java.io.File;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The weaver at run time: a class file transformer that runs the {@link PluginRegistry} with every
 * instrumentation module packed in the agent jar ({@code instrumentation/*.jar}), and logs which
 * module applies where (Event/Inspect/INSPECT_INSPECTED, INSPECT_SKIPPED).
 */
public final class PluginTransformer implements ClassFileTransformer, TransformListener, TransformCallback, WeaveManager {
    private static volatile PluginTransformer installed;
    static final String MODULE_FOLDER = "instrumentation/";
    private static final Pattern MODULE_DEPENDENCY = Pattern.compile("<artifactId>(calvevo-\\d{3}-[^<]+)</artifactId>");

    private final Map<String, Map<String, byte[]>> moduleClasses = new LinkedHashMap<String, Map<String, byte[]>>();
    private final Map<String, List<String>> moduleDependencies = new HashMap<String, List<String>>();
    /** Every module's weave classes named for another class (weave name to original), and the interfaces among those. */
    private final Map<String, String> weaveNames = new HashMap<String, String>();
    private final Set<String> weaveInterfaces = new HashSet<String>();
    /** The class loaders seen, each registered once for the class upload command. */
    private final Set<ClassLoader> loaders = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<ClassLoader, Boolean>()));
    private static final String INSPECTED = "Event/Inspect/INSPECT_INSPECTED";
    private static final String SKIPPED = "Event/Inspect/INSPECT_SKIPPED";

    private final ThreadLocal<Map<String, InspectInspectedEvent>> transforming = new ThreadLocal<Map<String, InspectInspectedEvent>>();
    private final Set<String> targetClasses = new HashSet<String>();
    private final PluginRegistry registry;
    private final Instrumentation instrumentation;
    private int rules;

    private PluginTransformer(Instrumentation instrumentation) {
        this.instrumentation = instrumentation;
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
                    transformer.read(jar, entry);
                }
            }
            Map<String, Map<String, byte[]>> modules = new LinkedHashMap<String, Map<String, byte[]>>();
            for (String module : transformer.moduleClasses.keySet()) {
                Map<String, byte[]> classes = new LinkedHashMap<String, byte[]>(transformer.moduleClasses.get(module));
                transformer.carry(module, classes, new HashSet<String>());
                modules.put(module, classes);
            }
            Set<String> clashing = clashing(modules.values());
            for (Map.Entry<String, Map<String, byte[]>> module : modules.entrySet()) {
                transformer.load(module.getKey(), module.getValue(), clashing);
            }
        } finally {
            jar.close();
        }
        Agent.logger.info("Calvevo weaver: {} instrumentation modules loaded", transformer.rules);
        instrumentation.addTransformer(transformer, true);
        transformer.retransformLoaded(instrumentation);
        installed = transformer;
        return transformer;
    }

    /** The weaver the start installed, or null. */
    public static PluginTransformer getInstalled() {
        return installed;
    }

    /** Weave jars from outside the agent jar, each a module of its own named by its file; loaded classes they weave are retransformed. */
    @Override
    public ExternalWeaveLoader getExternalWeaveLoader() {
        return new ExternalWeaveLoader() {
            @Override
            public void reload(Collection<ExternalFile> updated, Collection<ExternalFile> removed) {
                for (ExternalFile file : removed) {
                    registry.removeRuleByName(file.getName());
                }
                for (ExternalFile file : updated) {
                    try {
                        Map<String, byte[]> classes = new LinkedHashMap<String, byte[]>();
                        JarInputStream in = new JarInputStream(file.openStream());
                        try {
                            for (JarEntry item; (item = in.getNextJarEntry()) != null; ) {
                                if (item.getName().endsWith(".class") && !item.getName().endsWith("module-info.class")) {
                                    classes.put(item.getName(), StreamUtil.readFully(in, false));
                                }
                            }
                        } finally {
                            in.close();
                        }
                        registry.removeRuleByName(file.getName());
                        PluginRule rule = new PluginRule(file.getName(), classes);
                        targetClasses.addAll(rule.getClassNames());
                        registry.addRule(rule);
                        Agent.logger.info("Calvevo weaver: weave jar {} loaded", file.getName());
                    } catch (Exception e) {
                        Agent.logger.warning("Calvevo weaver: weave jar {} could not be read: {}", file.getName(), e);
                    }
                }
                if (!updated.isEmpty() || !removed.isEmpty()) {
                    retransformLoaded(instrumentation);
                }
            }
        };
    }

    /** Reads a module jar's classes and the modules it depends on (from the pom.xml Maven packs in it). */
    private void read(JarFile jar, JarEntry entry) {
        String name = entry.getName().substring(MODULE_FOLDER.length(), entry.getName().length() - ".jar".length());
        try {
            JarInputStream in = new JarInputStream(jar.getInputStream(entry));
            try {
                Map<String, byte[]> classes = new LinkedHashMap<String, byte[]>();
                List<String> dependencies = new ArrayList<String>();
                for (JarEntry item; (item = in.getNextJarEntry()) != null; ) {
                    if (item.getName().endsWith(".class") && !item.getName().endsWith("module-info.class")) {
                        classes.put(item.getName(), StreamUtil.readFully(in, false));
                        PluginRule.weaveName(classes.get(item.getName()), weaveNames, weaveInterfaces);
                    } else if (item.getName().startsWith("META-INF/maven/") && item.getName().endsWith("/pom.xml")) {
                        Matcher module = MODULE_DEPENDENCY.matcher(new String(StreamUtil.readFully(in, false), "UTF-8"));
                        while (module.find()) {
                            dependencies.add(module.group(1));
                        }
                    }
                }
                moduleClasses.put(name, classes);
                moduleDependencies.put(name, dependencies);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Agent.logger.warning("Calvevo weaver: module {} could not be read: {}", name, e);
        }
    }

    /**
     * Registers a module with the helper classes it carries from the modules it depends on (their
     * weave classes stay theirs), so that it applies whole or not at all.
     */
    private void load(String name, Map<String, byte[]> classes, Set<String> clashing) {
        PluginRule rule = new PluginRule(name, classes, weaveNames, weaveInterfaces, rename(classes, clashing));
        targetClasses.addAll(rule.getClassNames());
        registry.addRule(rule);
        rules++;
    }

    /** The helper classes (entry names) that modules carry under one name with different bytes, and weave classes' anonymous classes. */
    static Set<String> clashing(Collection<Map<String, byte[]>> modules) {
        Map<String, byte[]> seen = new HashMap<String, byte[]>();
        Set<String> clashing = new HashSet<String>();
        for (Map<String, byte[]> classes : modules) {
            for (Map.Entry<String, byte[]> entry : classes.entrySet()) {
                byte[] other = seen.put(entry.getKey(), entry.getValue());
                if (other != null && !Arrays.equals(other, entry.getValue()) && !ResourcePaths.isWeaveClass(new ClassReader(other))) {
                    clashing.add(entry.getKey());
                }
                // a weave class's anonymous class (Outer$1): the target class may have its own under that name
                byte[] outer = classes.get(entry.getKey().replaceFirst("\\$[0-9]+\\.class$", ".class"));
                if (outer != null && outer != entry.getValue() && ResourcePaths.isWeaveClass(new ClassReader(outer))) {
                    clashing.add(entry.getKey());
                }
            }
        }
        return clashing;
    }

    /**
     * New names (internal names) for the module's helper classes that other modules carry with other bytes, and
     * for its helpers that name one of those: a name made from the class's bytes and those of the renamed classes
     * it names, so that modules with different helpers of one name all apply, and modules with the same ones share them.
     */
    static Map<String, String> rename(Map<String, byte[]> classes, Set<String> clashing) {
        if (Collections.disjoint(classes.keySet(), clashing)) {
            return Collections.emptyMap();
        }
        Map<String, String> texts = new HashMap<String, String>();
        Set<String> renamed = new TreeSet<String>();
        for (Map.Entry<String, byte[]> entry : classes.entrySet()) {
            String name = entry.getKey().substring(0, entry.getKey().length() - ".class".length());
            if (!ResourcePaths.isWeaveClass(new ClassReader(entry.getValue()))) {
                texts.put(name, new String(entry.getValue(), Charset.forName("ISO-8859-1")));
                if (clashing.contains(entry.getKey())) {
                    renamed.add(name);
                }
            }
        }
        for (boolean more = !renamed.isEmpty(); more; ) {
            more = false;
            for (String name : texts.keySet()) {
                if (!renamed.contains(name) && !names(texts.get(name), name, renamed).isEmpty()) {
                    more = renamed.add(name);
                }
            }
        }
        Map<String, String> names = new HashMap<String, String>();
        for (String name : renamed) {
            Set<String> closure = new TreeSet<String>();
            List<String> pending = new ArrayList<String>(Collections.singleton(name));
            while (!pending.isEmpty()) {
                String next = pending.remove(pending.size() - 1);
                if (closure.add(next)) {
                    pending.addAll(names(texts.get(next), next, renamed));
                }
            }
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                for (String member : closure) {
                    digest.update(texts.get(member).getBytes("ISO-8859-1"));
                }
                names.put(name, name + "$calvevo" + String.format("%032x", new BigInteger(1, digest.digest())).substring(0, 8));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return names;
    }

    /** The classes among {@code names} that the class file (as ISO-8859-1 text) names, itself left out. */
    private static List<String> names(String text, String self, Set<String> names) {
        List<String> found = new ArrayList<String>();
        for (String name : names) {
            int length = name.length();
            if (!name.equals(self) && (text.contains("" + (char) (length >> 8) + (char) (length & 0xff) + name)
                    || text.contains("L" + name + ";") || text.contains("L" + name + "<"))) {
                found.add(name);
            }
        }
        return found;
    }

    private void carry(String module, Map<String, byte[]> classes, Set<String> seen) {
        for (String dependency : moduleDependencies.get(module)) {
            if (moduleClasses.containsKey(dependency) && seen.add(dependency)) {
                for (Map.Entry<String, byte[]> helper : moduleClasses.get(dependency).entrySet()) {
                    if (!classes.containsKey(helper.getKey()) && !ResourcePaths.isWeaveClass(new ClassReader(helper.getValue()))) {
                        classes.put(helper.getKey(), helper.getValue());
                    }
                }
                carry(dependency, classes, seen);
            }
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
        if (loader != null && AgentServices.getInstance().isStarted() && loaders.add(loader)) {
            try {
                ClassResourceItem.registerLoader(loader);
            } catch (Throwable t) {
                Agent.logger.debug("Calvevo weaver: class loader {} not registered for class uploads: {}", loader, t);
            }
        }
        Map<String, InspectInspectedEvent> inspected = new LinkedHashMap<String, InspectInspectedEvent>();
        transforming.set(inspected);
        try {
            ClassProvider provider = ClassInfoFactory.getProvider(loader);
            byte[] woven = registry.transformBytes(loader, provider, className, bytes, this);
            if (woven != null && classBeingRedefined != null && addsMembers(bytes, woven)) {
                Agent.logger.debug("{}: {} was loaded before the agent and its modules add members to it; left as it was",
                        SKIPPED, className.replace('/', '.'));
                return null;
            }
            for (Map.Entry<String, InspectInspectedEvent> event : inspected.entrySet()) {
                Agent.logger.info("{}: {}", INSPECTED, event.getKey());
                AgentServices.getInjectEventService().record(event.getKey(), event.getValue());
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

    /** Collects what the module wove; the events are logged once the class is known to take the result. */
    @Override
    public void onTransform(TransformResult result, ClassLoader loader, ClassProvider provider) {
        String module = result.getRule().getRule().getName();
        for (Map.Entry<String, List<Method>> woven : result.getMethodsByClass().entrySet()) {
            String className = woven.getKey().replace('/', '.');
            for (Method method : woven.getValue()) {
                transforming.get().put("module " + module + " wove " + className + "." + method.getName() + method.getDescriptor(),
                        new InspectInspectedEvent(module, InspectType.Weave, className, method.getName(), method.getDescriptor()));
            }
            if (woven.getValue().isEmpty()) {
                transforming.get().put("module " + module + " added fields to " + className,
                        new InspectInspectedEvent(module, InspectType.Weave, className, "", ""));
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
            AgentServices.getInjectEventService().record(transformer.getRule().getName(), new InspectSkippedEvent(transformer.getRule().getName(),
                    InspectType.Weave, "does not apply to class loader " + loader + ": " + transformer.getSkipReason()));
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
