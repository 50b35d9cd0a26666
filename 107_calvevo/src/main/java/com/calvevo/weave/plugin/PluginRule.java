package com.calvevo.weave.plugin;

import com.calvevo.agent.libs.org.objectweb.asm.ClassReader;
import com.calvevo.agent.libs.org.objectweb.asm.Opcodes;
import com.calvevo.agent.libs.org.objectweb.asm.commons.ClassRemapper;
import com.calvevo.agent.libs.org.objectweb.asm.commons.SimpleRemapper;
import com.calvevo.agent.libs.org.objectweb.asm.tree.AbstractInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.AnnotationNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.ClassNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.FieldNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.FieldInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.LdcInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.TypeInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.Type;
import com.calvevo.agent.libs.org.objectweb.asm.tree.MethodInsnNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.MethodNode;
import com.calvevo.weave.a.ClassInfo;
import com.calvevo.weave.a.ClassProvider;
import com.calvevo.weave.a.ResourcePaths;
import com.calvevo.weave.a.StreamUtil;
import com.calvevo.weave.core.BootstrapLoaders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * One weave package (an instrumentation module): its {@code @Inspect} classes, keyed by the
 * classes they weave, and its helper classes, with weave class names mapped to the originals.
 */
public class PluginRule {
    static final String INSPECT = "Lcom/calvevo/api/agent/inspect/Inspect;";
    static final String SKIP_INSPECT = "Lcom/calvevo/api/agent/inspect/SkipInspect;";
    static final String WITH_ANNOTATION = "Lcom/calvevo/api/agent/inspect/InspectWithAnnotation;";
    static final String NEW_FIELD = "Lcom/calvevo/api/agent/inspect/NewField;";
    static final String ALL_METHODS = "Lcom/calvevo/api/agent/inspect/InspectAllMethods;";
    static final String ALL_CONSTRUCTORS = "Lcom/calvevo/api/agent/inspect/InspectAllConstructors;";
    static final String CATCH_AND_LOG = "Lcom/calvevo/api/agent/weaver/CatchAndLog;";
    static final String INSPECTER = "com/calvevo/api/agent/inspect/Inspecter";

    private final String name;
    private final Map<String, InspectClass> inspectClasses = new LinkedHashMap<String, InspectClass>();
    private final List<InspectClass> annotationClasses = new ArrayList<InspectClass>();
    private final Map<String, ClassNode> helpers = new LinkedHashMap<String, ClassNode>();
    private final Set<String> illegalClasses = new TreeSet<String>();
    private final Set<String> referenceClasses = new TreeSet<String>();
    private final Set<String> requiredAnnotations = new TreeSet<String>();
    private final List<String> inspectMethods = new ArrayList<String>();
    private final Set<String> methodSignatures = new TreeSet<String>();
    private Boolean bootstrap;
    /**
     * The other weave classes' originals whose fields weave code of any module reaches; those that are interfaces
     * in a loader keep their added fields in {@code AddedFields} there, for every module alike.
     */
    private static final Set<String> REACHED_FIELDS = java.util.Collections.synchronizedSet(new TreeSet<String>());
    /** Those this module's code reaches. */
    private final Set<String> reachedFields = new TreeSet<String>();
    /** The methods the module's code calls: owner.name + descriptor. */
    private final Set<String> calls = new java.util.HashSet<String>();
    /** The library classes that {@code @InspectAllMethods} code names (it runs in every method of a class the module matches). */
    private final Set<String> allMethodsClasses = new TreeSet<String>();

    PluginRule(String name, Map<String, byte[]> classes) {
        this(name, classes, Collections.<String, String>emptyMap(), Collections.<String>emptySet(), Collections.<String, String>emptyMap());
    }

    /**
     * @param otherWeaves the weave classes of every module (weave name to original, internal names), so that
     *                    weave code naming another module's weave class names its original
     * @param otherInterfaces the originals of those that weave an interface
     * @param renamed helper classes defined under another name (internal names)
     */
    PluginRule(String name, Map<String, byte[]> classes, Map<String, String> otherWeaves, Set<String> otherInterfaces,
               Map<String, String> renamed) {
        this.name = name;
        Map<String, ClassNode> nodes = new LinkedHashMap<String, ClassNode>();
        Map<String, String> mapping = new HashMap<String, String>(otherWeaves);
        Map<String, AnnotationNode> inspects = new HashMap<String, AnnotationNode>();
        for (byte[] bytes : classes.values()) {
            ClassNode node = ResourcePaths.readNode(bytes);
            AnnotationNode skip = annotation(node.visibleAnnotations, node.invisibleAnnotations, SKIP_INSPECT);
            if (skip != null) {
                List<String> names = stringList(skip, "originalName");
                illegalClasses.addAll(names.isEmpty() ? Collections.singletonList(ResourcePaths.toClassName(node.name)) : names);
                continue;
            }
            nodes.put(node.name, node);
            mapping.remove(node.name);
            AnnotationNode inspect = annotation(node.visibleAnnotations, node.invisibleAnnotations, INSPECT);
            if (inspect != null) {
                inspects.put(node.name, inspect);
                String original = (String) value(inspect, "originalName");
                if (original != null && !original.isEmpty() && !original.replace('.', '/').equals(node.name)) {
                    mapping.put(node.name, original.replace('.', '/'));
                }
            }
        }
        mapping.putAll(renamed);
        ReferenceRemapper remapper = new ReferenceRemapper(mapping);
        for (ClassNode node : nodes.values()) {
            ClassNode mapped = new ClassNode(Opcodes.ASM9);
            node.accept(new ClassRemapper(mapped, remapper));
            AnnotationNode inspect = inspects.get(node.name);
            AnnotationNode withAnnotation = annotation(node.visibleAnnotations, node.invisibleAnnotations, WITH_ANNOTATION);
            if (inspect != null) {
                String[] type = (String[]) value(inspect, "type");
                InspectClass weave = new InspectClass(node.name, mapped, type == null ? "ExactClass" : type[1], this);
                inspectClasses.put(ResourcePaths.toClassName(mapped.name), weave);
            } else if (withAnnotation != null) {
                InspectClass weave = new InspectClass(node.name, mapped, "ExactClass", this);
                weave.annotations.addAll(stringList(withAnnotation, "annotationClasses"));
                requiredAnnotations.addAll(weave.annotations);
                annotationClasses.add(weave);
            } else {
                helpers.put(ResourcePaths.toClassName(mapped.name), mapped);
            }
        }
        Set<String> interfaces = new java.util.HashSet<String>(otherInterfaces);
        for (InspectClass weave : inspectClasses.values()) {
            if (weave.isInterfaceType()) {
                interfaces.add(weave.node.name);
            }
        }
        List<ClassNode> all = new ArrayList<ClassNode>(helpers.values());
        for (InspectClass weave : allWeaves()) {
            all.add(weave.node);
        }
        for (ClassNode node : all) {
            for (MethodNode method : node.methods) {
                for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                    if (insn instanceof FieldInsnNode && insn.getOpcode() != Opcodes.GETSTATIC && insn.getOpcode() != Opcodes.PUTSTATIC
                            && mapping.containsValue(((FieldInsnNode) insn).owner) && !((FieldInsnNode) insn).owner.equals(node.name)) {
                        reachedFields.add(((FieldInsnNode) insn).owner);
                    }
                    if (insn instanceof MethodInsnNode) {
                        calls.add(((MethodInsnNode) insn).owner + "." + ((MethodInsnNode) insn).name + ((MethodInsnNode) insn).desc);
                    }
                    if (insn instanceof MethodInsnNode && insn.getOpcode() == Opcodes.INVOKEVIRTUAL
                            && interfaces.contains(((MethodInsnNode) insn).owner)) {
                        ((MethodInsnNode) insn).setOpcode(Opcodes.INVOKEINTERFACE);
                        ((MethodInsnNode) insn).itf = true;
                    }
                }
            }
        }
        REACHED_FIELDS.addAll(reachedFields);
        for (InspectClass weave : allWeaves()) {
            for (MethodNode method : weave.node.methods) {
                if (annotation(method.visibleAnnotations, method.invisibleAnnotations, ALL_METHODS) == null) {
                    continue;
                }
                for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                    String type = insn instanceof MethodInsnNode ? ((MethodInsnNode) insn).owner
                            : insn instanceof FieldInsnNode ? ((FieldInsnNode) insn).owner
                            : insn instanceof TypeInsnNode ? ((TypeInsnNode) insn).desc
                            : insn instanceof LdcInsnNode && ((LdcInsnNode) insn).cst instanceof Type ? ((Type) ((LdcInsnNode) insn).cst).getInternalName() : null;
                    if (type != null && !type.startsWith("[") && !type.startsWith("java/") && !type.startsWith("com/calvevo/")
                            && !nodes.containsKey(type) && !renamed.containsValue(type)) {
                        allMethodsClasses.add(type);
                    }
                }
            }
        }
        for (InspectClass weave : inspectClasses.values()) {
            for (MethodNode method : weave.weaveMethods()) {
                inspectMethods.add(ResourcePaths.toClassName(weave.node.name) + "." + method.name + method.desc);
                methodSignatures.add(method.name + method.desc);
            }
        }
        for (String type : remapper.seen) {
            if (!type.startsWith("java/") && !type.startsWith("com/calvevo/") && !type.startsWith("[")
                    && !nodes.containsKey(type) && !inspectClasses.containsKey(ResourcePaths.toClassName(type)) && !renamed.containsValue(type)) {
                referenceClasses.add(ResourcePaths.toClassName(type));
            }
        }
    }

    /** Records the class's weave name and original (internal names) if it is a weave class named for another class. */
    static void weaveName(byte[] bytes, Map<String, String> names, Set<String> interfaces) {
        ClassNode node = new ClassNode(Opcodes.ASM9);
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        AnnotationNode inspect = annotation(node.visibleAnnotations, node.invisibleAnnotations, INSPECT);
        String original = inspect == null ? null : (String) value(inspect, "originalName");
        if (original != null && !original.isEmpty() && !names.containsKey(node.name)) {
            names.put(node.name, original.replace('.', '/'));
            String[] type = (String[]) value(inspect, "type");
            if (type != null && "Interface".equals(type[1])) {
                interfaces.add(original.replace('.', '/'));
            }
        }
    }

    /** Reads a module jar: every class in it, the name from the loader (else the manifest's Implementation-Title). */
    public static PluginRule fromJar(JarInputStream jar, WeavePackageLoader loader) throws IOException {
        Map<String, byte[]> classes = new LinkedHashMap<String, byte[]>();
        for (JarEntry entry; (entry = jar.getNextJarEntry()) != null; ) {
            if (entry.getName().endsWith(".class") && !entry.getName().endsWith("module-info.class")) {
                classes.put(entry.getName(), StreamUtil.readFully(jar, false));
            }
        }
        String name = loader == null ? null : loader.getName();
        if (name == null && jar.getManifest() != null) {
            name = jar.getManifest().getMainAttributes().getValue(Attributes.Name.IMPLEMENTATION_TITLE);
        }
        return new PluginRule(name == null ? "unnamed" : name, classes);
    }

    public String getName() {
        return name;
    }

    /** The woven classes (dotted original names) and their weave classes. */
    public Map<String, InspectClass> getInspectClasses() {
        return inspectClasses;
    }

    /** {@code class.method(descriptor)} of every weave method. */
    public Iterable<String> getInspectMethods() {
        return inspectMethods;
    }

    /** Classes whose presence keeps the module out ({@code @SkipInspect}). */
    public Iterable<String> getIllegalClasses() {
        return illegalClasses;
    }

    /** The classes outside the JDK, the agent and the module that the module's code refers to. */
    public Iterable<String> getReferenceClasses() {
        return referenceClasses;
    }

    /** The class annotations that select classes ({@code @InspectWithAnnotation}). */
    public Iterable<String> getRequiredAnnotations() {
        return requiredAnnotations;
    }

    /** Internal names of the woven classes. */
    public Collection<String> getClassNames() {
        List<String> names = new ArrayList<String>();
        for (InspectClass weave : inspectClasses.values()) {
            names.add(weave.node.name);
        }
        return names;
    }

    /** {@code name + descriptor} of every weave method. */
    public Collection<String> getMethodSignatures() {
        return methodSignatures;
    }

    public Collection<String> getAnnotationNames() {
        return requiredAnnotations;
    }

    public Collection<String> getMethodAnnotationNames() {
        return Collections.emptySet();
    }

    /** Whether the module weaves JDK classes, so that its helpers belong on the bootstrap class loader. */
    public boolean isBootstrap() {
        if (bootstrap == null) {
            boolean jdk = false;
            for (InspectClass weave : inspectClasses.values()) {
                jdk |= BootstrapLoaders.BOOTSTRAP.getResource(ResourcePaths.toResourcePath(weave.node.name)) != null;
            }
            bootstrap = jdk;
        }
        return bootstrap;
    }

    /**
     * Whether the module weaves the class: 0 no; 1 by name, base class or interface; 3 by a class
     * annotation (the registry then records the class's package).
     */
    public int matches(String className, String[] superClasses, String[] interfaces, Set<String> annotations,
                       Set<String> methodAnnotations, ClassProvider provider) {
        for (InspectClass weave : inspectClasses.values()) {
            if (weave.matches(className, superClasses, interfaces)) {
                return 1;
            }
        }
        for (InspectClass weave : annotationClasses) {
            for (String annotation : weave.annotations) {
                if (annotations.contains(annotation)) {
                    return 3;
                }
            }
        }
        return 0;
    }

    /**
     * Checks the module against the classes a loader sees: each illegal class absent, each woven
     * class present with every weave method and bound field. A failed check makes an inactive
     * transformer that says why.
     */
    public Transformer createTransformer(ClassProvider provider) {
        // an interface takes no field: the fields a weave adds to its implementations are reached through it
        Set<String> fieldInterfaces = new java.util.HashSet<String>();
        Set<String> owners = new java.util.HashSet<String>(reachedFields);
        for (InspectClass weave : inspectClasses.values()) {
            if (REACHED_FIELDS.contains(weave.node.name)) {
                owners.add(weave.node.name);
            }
        }
        try {
            for (String owner : owners) {
                if (provider.hasClass(owner) && (new ClassReader(provider.getClassBytes(owner)).getAccess() & Opcodes.ACC_INTERFACE) != 0) {
                    fieldInterfaces.add(owner);
                }
            }
        } catch (IOException e) {
            return new Transformer(this, "classes could not be read: " + e);
        }
        for (String type : allMethodsClasses) {
            if (!provider.hasClass(type)) {
                return new Transformer(this, "class " + ResourcePaths.toClassName(type) + " is missing");
            }
        }
        for (String illegal : illegalClasses) {
            if (provider.hasClass(illegal.replace('.', '/'))) {
                return new Transformer(this, "class " + illegal + " is present (@SkipInspect)");
            }
        }
        try {
            for (InspectClass weave : inspectClasses.values()) {
                String reason = weave.check(provider);
                if (reason != null) {
                    return new Transformer(this, reason);
                }
            }
        } catch (IOException e) {
            return new Transformer(this, "classes could not be read: " + e);
        }
        return new Transformer(this, null, fieldInterfaces);
    }

    List<InspectClass> allWeaves() {
        List<InspectClass> all = new ArrayList<InspectClass>(inspectClasses.values());
        all.addAll(annotationClasses);
        return all;
    }

    /** The helper classes, dotted name to bytes, with {@code @CatchAndLog} methods guarded. */
    Map<String, byte[]> helperBytes(ClassProvider provider, Set<String> fieldInterfaces) {
        Map<String, byte[]> bytes = new LinkedHashMap<String, byte[]>();
        for (Map.Entry<String, ClassNode> helper : helpers.entrySet()) {
            ClassNode node = helper.getValue();
            if (!fieldInterfaces.isEmpty()) {
                node = new ClassNode(Opcodes.ASM9);
                synchronized (helper.getValue()) {
                    for (MethodNode method : helper.getValue().methods) {
                        method.instructions.resetLabels();
                    }
                    helper.getValue().accept(node);
                }
            }
            for (MethodNode method : node.methods) {
                for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                    if (insn instanceof FieldInsnNode && fieldInterfaces.contains(((FieldInsnNode) insn).owner)) {
                        insn = ClassMerger.addedField(method, (FieldInsnNode) insn);
                    }
                }
                if (annotation(method.visibleAnnotations, method.invisibleAnnotations, CATCH_AND_LOG) != null) {
                    ClassMerger.catchAndLog(method, node.name);
                }
            }
            // the classes were read without their frames: compute them again
            bytes.put(helper.getKey(), ResourcePaths.toBytes(node, provider));
        }
        return bytes;
    }

    static AnnotationNode annotation(List<AnnotationNode> visible, List<AnnotationNode> invisible, String desc) {
        for (List<AnnotationNode> list : java.util.Arrays.asList(visible, invisible)) {
            if (list != null) {
                for (AnnotationNode node : list) {
                    if (desc.equals(node.desc)) {
                        return node;
                    }
                }
            }
        }
        return null;
    }

    static Object value(AnnotationNode node, String key) {
        if (node.values != null) {
            for (int i = 0; i < node.values.size(); i += 2) {
                if (key.equals(node.values.get(i))) {
                    return node.values.get(i + 1);
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<String> stringList(AnnotationNode node, String key) {
        Object value = value(node, key);
        return value == null ? Collections.<String>emptyList() : (List<String>) value;
    }

    @Override
    public String toString() {
        return name;
    }

    /** Maps weave class names to the originals and records every class name it sees. */
    private static final class ReferenceRemapper extends SimpleRemapper {
        final Set<String> seen = new TreeSet<String>();

        ReferenceRemapper(Map<String, String> mapping) {
            super(mapping);
        }

        @Override
        public String map(String key) {
            String mapped = super.map(key);
            if (key.indexOf('.') < 0 && key.indexOf('(') < 0) {
                seen.add(mapped == null ? key : mapped);
            }
            return mapped;
        }
    }

    /** A weave class: the woven class it stands for, how it matches, and its members. */
    public static final class InspectClass {
        final String weaveName;
        final ClassNode node;
        final String matchType;
        final PluginRule rule;
        final List<String> annotations = new ArrayList<String>();

        InspectClass(String weaveName, ClassNode node, String matchType, PluginRule rule) {
            this.weaveName = weaveName;
            this.node = node;
            this.matchType = matchType;
            this.rule = rule;
        }

        boolean isInterfaceType() {
            return "Interface".equals(matchType);
        }

        boolean matches(String className, String[] superClasses, String[] interfaces) {
            if (node.name.equals(className)) {
                return true;
            }
            String[] names = "BaseClass".equals(matchType) ? superClasses : isInterfaceType() ? interfaces : null;
            if (names != null) {
                for (String type : names) {
                    if (node.name.equals(type)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** The methods that replace target methods: concrete, and not private helpers or {@code @InspectAllMethods}. */
        List<MethodNode> weaveMethods() {
            List<MethodNode> methods = new ArrayList<MethodNode>();
            for (MethodNode method : node.methods) {
                if (!method.name.startsWith("<") && (method.access & Opcodes.ACC_ABSTRACT) == 0
                        && annotation(method.visibleAnnotations, method.invisibleAnnotations, ALL_METHODS) == null
                        && !isHelper(method)) {
                    methods.add(method);
                }
            }
            return methods;
        }

        /** A private (or synthetic) method that does not call the original is copied into the woven class. */
        static boolean isHelper(MethodNode method) {
            if ((method.access & (Opcodes.ACC_PRIVATE | Opcodes.ACC_SYNTHETIC)) == 0) {
                return false;
            }
            for (AbstractInsnNode insn = method.instructions.getFirst(); insn != null; insn = insn.getNext()) {
                if (ClassMerger.isInspecterCall(insn, "callOriginal")) {
                    return false;
                }
            }
            return true;
        }

        static boolean isNewField(FieldNode field) {
            return annotation(field.visibleAnnotations, field.invisibleAnnotations, NEW_FIELD) != null;
        }

        /** Why the module can't weave this class in the provider's loader, or null. */
        String check(ClassProvider provider) throws IOException {
            String className = ResourcePaths.toClassName(node.name);
            ClassInfo target = provider.getClassInfo(node.name);
            if (target == null) {
                return "class " + className + " is missing";
            }
            Set<String> methods = new java.util.HashSet<String>();
            for (ClassInfo.MemberInfo method : target.getMethods(provider)) {
                methods.add(method.name + method.desc);
            }
            List<MethodNode> weaveMethods = weaveMethods();
            for (MethodNode method : node.methods) {
                // an abstract weave method that the module's code calls is called on the target
                boolean called = (method.access & Opcodes.ACC_ABSTRACT) != 0 && rule.calls.contains(node.name + "." + method.name + method.desc);
                if ((called || weaveMethods.contains(method)) && !methods.contains(method.name + method.desc)) {
                    return "method " + className + "." + method.name + method.desc + " is missing";
                }
            }
            for (MethodNode method : node.methods) {
                if ("<init>".equals(method.name) && !"()V".equals(method.desc)
                        && !ClassMerger.constructorBody(method, node.name).isEmpty() && !methods.contains("<init>" + method.desc)
                        && annotation(method.visibleAnnotations, method.invisibleAnnotations, ALL_CONSTRUCTORS) == null) {
                    return "constructor " + className + method.desc + " is missing";
                }
            }
            Set<String> fields = new java.util.HashSet<String>();
            for (ClassInfo.MemberInfo field : target.getFields(provider)) {
                fields.add(field.name + field.desc);
            }
            for (FieldNode field : node.fields) {
                if (!isNewField(field) && !fields.contains(field.name + field.desc)) {
                    return "field " + className + "." + field.name + " " + field.desc + " is missing";
                }
            }
            return null;
        }
    }
}
