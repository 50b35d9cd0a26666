package com.calvevo.weave.plugin;

import com.calvevo.agent.libs.com.google.common.cache.Cache;
import com.calvevo.agent.libs.com.google.common.cache.CacheBuilder;
import com.calvevo.agent.libs.com.google.common.collect.Lists;
import com.calvevo.agent.libs.com.google.common.collect.Maps;
import com.calvevo.agent.libs.com.google.common.collect.Sets;
import com.calvevo.agent.libs.org.objectweb.asm.AnnotationVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.ClassReader;
import com.calvevo.agent.libs.org.objectweb.asm.ClassVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.MethodVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.Opcodes;
import com.calvevo.agent.libs.org.objectweb.asm.Type;
import com.calvevo.agent.libs.org.objectweb.asm.tree.ClassNode;
import com.calvevo.weave.core.BootstrapLoaders;
import com.calvevo.weave.a.ClassInfo;
import com.calvevo.weave.a.ClassInfoFactory;
import com.calvevo.weave.a.ClassProvider;
import com.calvevo.weave.a.ResourcePaths;

import java.io.IOException;
import java.lang.instrument.Instrumentation;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class PluginRegistry {

    private final ConcurrentMap<String, PluginRule> rulesByName = Maps.newConcurrentMap();
    private final Set<String> targetClasses = Sets.newConcurrentHashSet();
    private final Set<String> targetMethods = Sets.newConcurrentHashSet();
    private final Set<String> annotationNames = Sets.newConcurrentHashSet();  // 类注解
    private final Set<String> methodAnnotationNames = Sets.newConcurrentHashSet();  // 方法注解
    private final Set<String> packagePrefixes = Sets.newConcurrentHashSet();
    private final Cache<ClassLoader, ConcurrentMap<String, PluginRule>> loaderRuleCache = CacheBuilder.newBuilder().weakKeys().build();
    private final TransformListener listener;
    private final Instrumentation instrumentation;
    private final int maxCachedLoaders;
    private final boolean useLoaderCache;
    private final boolean verifyClasses;

    static final int DEFAULT_MAX_CACHED_LOADERS = 100;
    static final int DEFAULT_MAX_PREFIXES = 100;

    Cache<ClassLoader, ConcurrentMap<PluginRule, Transformer>> transformCache = CacheBuilder.newBuilder().weakKeys().concurrencyLevel(8).maximumSize(100L).build();
    Cache<ClassLoader, ConcurrentMap<PluginRule, Transformer>> missCache = CacheBuilder.newBuilder().weakKeys().concurrencyLevel(8).maximumSize(100L).build();

    public PluginRegistry(TransformListener listener) {
        this(listener, null, 10, true, true);
    }

    public PluginRegistry(TransformListener listener, Instrumentation instrumentation, int maxCachedLoaders, boolean useLoaderCache, boolean verifyClasses) {
        this.listener = listener;
        this.instrumentation = instrumentation;
        this.maxCachedLoaders = maxCachedLoaders;
        this.useLoaderCache = useLoaderCache;
        this.verifyClasses = verifyClasses;
    }

    boolean isInstrumented() {
        return null != this.instrumentation;
    }

    public boolean hasRule(String ruleName) {
        return this.rulesByName.containsKey(ruleName);
    }

    // -----------------------------------------------------------------------------------------------
    //         add Rule | remove Rule
    // -----------------------------------------------------------------------------------------------

    public void addRule(PluginRule rule) {
        if (null == rule || this.rulesByName.containsKey(rule.getName())) {
            return;
        }

        PluginRule added = this.rulesByName.putIfAbsent(rule.getName(), rule);
        if (added == null) {
            this.targetMethods.addAll(rule.getMethodSignatures());
            this.targetClasses.addAll(rule.getClassNames());
            this.annotationNames.addAll(rule.getAnnotationNames());
            this.methodAnnotationNames.addAll(rule.getMethodAnnotationNames());
            if (null != this.listener) {
                this.listener.onRuleAdded(rule);
            }
            this.loaderRuleCache.invalidateAll();
        }
    }

    public PluginRule removeRule(PluginRule rule) {
        if (null == rule) {
            return null;
        }

        PluginRule removed = this.rulesByName.remove(rule.getName());
        if (null != removed) {
            this.loaderRuleCache.invalidateAll();
            this.targetClasses.removeAll(removed.getClassNames());
            for (PluginRule remaining : this.rulesByName.values()) {
                this.targetClasses.addAll(remaining.getClassNames());
            }
            this.rebuildTargetMethods();
        }
        if (null != removed && null != this.listener) {
            this.listener.onRuleRemoved(removed);
        }
        return removed;
    }

    private void rebuildTargetMethods() {
        Set<String> methods = Sets.newConcurrentHashSet();
        for (PluginRule rule : this.rulesByName.values()) {
            methods.addAll(rule.getMethodSignatures());
        }
        this.targetMethods.clear();
        this.targetMethods.addAll(methods);
    }

    public PluginRule removeRuleByName(String name) {
        return removeRule(this.rulesByName.get(name));
    }

    // -----------------------------------------------------------------------------------------------
    //         get Rule | Transformers
    // -----------------------------------------------------------------------------------------------

    public PluginRule getRule(String name) {
        return this.rulesByName.get(name);
    }

    private ClassLoader resolveLoader(ClassLoader classLoader) {
        if (null == classLoader) {
            return BootstrapLoaders.BOOTSTRAP;
        } else {
            return classLoader;
        }
    }

    public Set<Transformer> getTransformers(ClassLoader loader, String className, ClassProvider provider) throws Exception {
        ClassLoader actualLoader = this.resolveLoader(loader);
        ClassInfo classInfo = provider.getClassInfo(className);
        if (null == classInfo) {
            return Collections.emptySet();
        }
        String[] superClasses = classInfo.getSuperClasses(provider).toArray(new String[0]);
        String[] interfaceNames = classInfo.getInterfaces(provider).toArray(new String[0]);
        return this.matchTransformers(actualLoader, provider, className, classInfo.annotationTypes, classInfo.methodAnnotationTypes, superClasses, interfaceNames);
    }

    // -----------------------------------------------------------------------------------------------
    //      遍历 rules ，查找 matches 的 Rule，创建对应的 Transformer
    // -----------------------------------------------------------------------------------------------
    private Set<Transformer> matchTransformers(ClassLoader loader, ClassProvider provider, String className, Set<String> annotationNames, Set<String> methodAnnotationNames, String[] superClassNames, String[] interfaceNames) throws Exception {
        Set<Transformer> transformers = Sets.newConcurrentHashSet();

        Map<String, PluginRule> rules;
        if (this.useLoaderCache && this.loaderRuleCache.size() < this.maxCachedLoaders) {
            rules = this.loadRulesForLoader(loader, provider);
        } else {
            rules = this.rulesByName;
        }

        for (PluginRule rule : rules.values()) {
            int match = rule.matches(className, superClassNames, interfaceNames, annotationNames, methodAnnotationNames, provider);
            // 0: the rule does not apply; 3: the package prefix is recorded as well
            if (match == 0) {
                continue;
            } else if (match == 3) {
                this.recordPackagePrefix(className);
            }
            Transformer transformer = this.findTransformer(className, loader, provider, rule);
            if (null != transformer) {
                transformers.add(transformer);
            }
        }
        return transformers;
    }

    private void recordPackagePrefix(String className) {
        // Don't record standard packages
        if (className.startsWith("javax/") || className.startsWith("org/")) {
            return;
        }
        // Don't add more than DEFAULT_MAX_PREFIXES
        if (this.packagePrefixes.size() > DEFAULT_MAX_PREFIXES) {
            return;
        }
        // Check package depth
        char[] chars = className.toCharArray();
        int part = 0;
        int position = chars.length;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '/') {
                part++;
            }
            if (part == 3) {
                position = i;
                break;
            }
        }
        this.packagePrefixes.add(new String(chars, 0, position));
    }

    public Set<String> getPackagePrefixes() {
        return Collections.unmodifiableSet(this.packagePrefixes);
    }

    // -----------------------------------------------------------------------------------------------
    //      transform
    // -----------------------------------------------------------------------------------------------

    public byte[] transform(ClassLoader loader, String className, byte[] data) throws Exception {
        ClassLoader actualLoader = this.resolveLoader(loader);
        ClassProvider provider = ClassInfoFactory.getProvider(actualLoader);
        return this.transformBytes(actualLoader, provider, className, data, null);
    }

    public byte[] transformBytes(ClassLoader loader, ClassProvider provider, String className, byte[] data, TransformCallback callback) throws Exception {
        ClassLoader actualLoader = this.resolveLoader(loader);
        if (this.verifyClasses && !this.needsTransform(className, data, this.targetClasses, this.targetMethods, provider)) {
            return null;
        }

        if (provider.getClassInfo(className) == null) {
            return null;
        }
        String[] superClassNames = provider.getClassInfo(className).getSuperClasses(provider).toArray(new String[0]);
        String[] interfaceNames = provider.getClassInfo(className).getInterfaces(provider).toArray(new String[0]);
        Set<Transformer> transformers = this.matchTransformers(actualLoader, provider, className, provider.getClassInfo(className).annotationTypes, provider.getClassInfo(className).methodAnnotationTypes, superClassNames, interfaceNames);
        if (transformers.isEmpty()) {
            return null;
        }
        ClassNode classNode = ResourcePaths.readNode(data);
        TransformResult result = null;
        // in the modules' name order, so that modules weaving one method nest the same way in every run
        java.util.List<Transformer> ordered = Lists.newArrayList(transformers);
        Collections.sort(ordered, new java.util.Comparator<Transformer>() {
            public int compare(Transformer a, Transformer b) {
                return a.getRule().toString().compareTo(b.getRule().toString());
            }
        });
        for (Transformer transformer : ordered) {
            TransformResult current = transformer.transform(className, superClassNames, interfaceNames, classNode, provider);
            if (null != callback) {
                callback.onTransform(current, actualLoader, provider);
            }
            if (current.hasChanges()) {
                classNode = current.getClassNode();
                result = current;
            }
        }
        return null == result ? null : result.toBytes(provider);
    }

    private boolean needsTransform(String className, byte[] data, final Set<String> superClasses, final Set<String> methods, final ClassProvider provider) {
        final AtomicBoolean found = new AtomicBoolean(false);
        ClassReader classData = new ClassReader(data);
        classData.accept(new ClassVisitor(Opcodes.ASM9) {
            public String[] interfaceNames;
            private boolean isInterface = false;

            @Override
            public void visit(int version, int access, String clsName, String signature, String superName, String[] interfaces) {
                this.interfaceNames = interfaces;
                this.isInterface = (access & Opcodes.ACC_INTERFACE) == Opcodes.ACC_INTERFACE;
                if (superClasses.contains(clsName) || superClasses.contains(superName)) {
                    found.set(true);
                } else {
                    super.visit(version, access, clsName, signature, superName, interfaces);
                }
            }

            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                String name = Type.getType(desc).getClassName();
                if (!this.isInterface && PluginRegistry.this.annotationNames.contains(name)) {
                    found.set(true);
                    superClasses.add(className);
                    return null;
                }
                return super.visitAnnotation(desc, visible);
            }

            @Override
            public MethodVisitor visitMethod(int access, String methodName, String desc, String signature, String[] exceptions) {
                if (found.get()) {
                    return null;
                }

                if ((methodName.equals("<init>") && desc.equals("()V")) || (methodName.equals("<clinit>") && desc.equals("()V")) || !methods.contains(methodName + desc)) {
                    MethodVisitor mv = super.visitMethod(access, methodName, desc, signature, exceptions);
                    // Check method annotations
                    if (!PluginRegistry.this.methodAnnotationNames.isEmpty()) {
                        mv = new MethodVisitor(Opcodes.ASM9, mv) {
                            @Override
                            public AnnotationVisitor visitAnnotation(String annotationName, boolean visible) {
                                String name = Type.getType(annotationName).getClassName();
                                if (PluginRegistry.this.methodAnnotationNames.contains(name)) {
                                    found.set(true);
                                    return null;
                                }
                                return super.visitAnnotation(annotationName, visible);
                            }
                        };
                    }
                    return mv;
                }
                found.set(true);
                return null;
            }

            @Override
            public void visitEnd() {
                // Check interfaces
                if (this.isInterface) {
                    return;
                }
                if (!PluginRegistry.this.annotationNames.isEmpty()) {
                    try {
                        for (String interfaceName : this.interfaceNames) {
                            ClassInfo interfaceInfo = provider.getClassInfo(interfaceName);
                            if (interfaceInfo == null) {
                                continue;
                            }
                            for (String annotationName : interfaceInfo.annotationTypes) {
                                if (PluginRegistry.this.annotationNames.contains(ResourcePaths.toClassName(annotationName))) {
                                    found.set(true);
                                    return;
                                }
                            }
                        }
                    } catch (IOException ioe) {
                        return;
                    }
                }
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return found.get();
    }

    // -----------------------------------------------------------------------------------------------
    //      findTransformer | applyRule
    // -----------------------------------------------------------------------------------------------

    private Transformer findTransformer(String className, ClassLoader loader, ClassProvider provider, PluginRule rule) throws Exception {
        if (this.applyRule(loader, provider, rule)) {
            ClassLoader actualLoader = rule.isBootstrap() ? BootstrapLoaders.BOOTSTRAP : loader;
            ConcurrentMap<PluginRule, Transformer> loaderTransformers = this.transformCache.getIfPresent(actualLoader);
            return loaderTransformers == null ? null : loaderTransformers.get(rule);
        } else {
            return null;
        }
    }

    private boolean applyRule(ClassLoader loader, ClassProvider provider, PluginRule rule) throws Exception {
        ClassLoader actualLoader = loader;
        ClassProvider loaderProvider = provider;
        if (loader != BootstrapLoaders.BOOTSTRAP && rule.isBootstrap()) {
            actualLoader = BootstrapLoaders.BOOTSTRAP;
            loaderProvider = ClassInfoFactory.getProvider(actualLoader);
        }
        boolean isHitOrMiss = this.isRuleCached(actualLoader, rule);

        // 未找到PluginRule，则根据PluginRule创建Transformer
        if (!isHitOrMiss) {
            //Transformer.transform: 将某个class名(targetClassName)对应的bytecode进行transform，返回TransformResult对象
            Transformer transformer = rule.createTransformer(loaderProvider);
            String clash = transformer.isActive() ? ClassRedefiner.claim(actualLoader, rule.getName(), transformer.getBytes(loaderProvider)) : null;
            if (clash != null) {
                transformer = new Transformer(rule, clash);
            }
            try {
                if (transformer.isActive() && BootstrapLoaders.BOOTSTRAP == actualLoader && this.isInstrumented()) {
                    ClassRedefiner.apply(this.instrumentation, transformer.getBytes(loaderProvider));
                } else if (transformer.isActive() && actualLoader != BootstrapLoaders.BOOTSTRAP) {
                    ClassRedefiner.apply(actualLoader, transformer.getBytes(loaderProvider));
                }
            } catch (Exception e) {
                // a helper class that does not fit the loader's library version keeps the module out, not the class
                transformer = new Transformer(rule, "helper classes could not be defined: " + (e.getCause() == null ? e : e.getCause()));
            }
            if (null != this.listener) {
                this.listener.onTransformed(transformer, actualLoader);
            }
            if ((actualLoader != BootstrapLoaders.BOOTSTRAP || this.isInstrumented()) && transformer.isActive()) {
                ConcurrentMap<PluginRule, Transformer> transformerMap = this.transformCache.asMap().putIfAbsent(actualLoader, Maps.newConcurrentMap());
                if (transformerMap == null) {
                    transformerMap = this.transformCache.asMap().get(actualLoader);
                }
                transformerMap.put(rule, transformer);
                return true;
            }

            ConcurrentMap<PluginRule, Transformer> transformerMap = this.missCache.asMap().putIfAbsent(actualLoader, Maps.newConcurrentMap());
            if (transformerMap == null) {
                transformerMap = this.missCache.asMap().get(actualLoader);
            }
            transformerMap.put(rule, transformer);
            return false;
        } else {
            ConcurrentMap<PluginRule, Transformer> transformerMap = this.transformCache.getIfPresent(actualLoader);
            return transformerMap == null ? false : transformerMap.containsKey(rule);
        }
    }

    private boolean isRuleCached(ClassLoader loader, PluginRule rule) {
        ConcurrentMap<PluginRule, Transformer> loaderMisses = this.missCache.getIfPresent(loader);
        ConcurrentMap<PluginRule, Transformer> loaderTransformers = this.transformCache.getIfPresent(loader);
        return loaderMisses != null && loaderMisses.containsKey(rule) || loaderTransformers != null && loaderTransformers.containsKey(rule);
    }

    private Map<String, PluginRule> loadRulesForLoader(ClassLoader loader, ClassProvider provider) {
        ConcurrentMap<String, PluginRule> loadedRules = this.loaderRuleCache.getIfPresent(loader);
        if (loadedRules != null) {
            return loadedRules;
        }

        loadedRules = Maps.newConcurrentMap();
        Collection<PluginRule> partialMatches = Lists.newArrayList();
        for (Map.Entry<String, PluginRule> entry : this.rulesByName.entrySet()) {
            boolean allMatch = true;
            boolean anyMatch = false;
            for (String target : entry.getValue().getClassNames()) {
                if (provider.hasClass(target)) {
                    anyMatch = true;
                } else {
                    allMatch = false;
                    continue;
                }

                if (!allMatch) {
                    break;
                }
            }
            if (allMatch) {
                loadedRules.put(entry.getKey(), entry.getValue());
            } else if (anyMatch) {
                partialMatches.add(entry.getValue());
            }
        }
        ConcurrentMap<String, PluginRule> cacheResult = this.loaderRuleCache.asMap().putIfAbsent(loader, loadedRules);
        if (cacheResult == null) {
            for (PluginRule rule : partialMatches) {
                try {
                    Transformer transformer = rule.createTransformer(provider);
                    if (null != this.listener) {
                        this.listener.onTransformed(transformer, loader);
                    }
                } catch (Exception e) {
                }
            }
        }
        return loadedRules;
    }
}
