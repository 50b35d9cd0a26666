package com.calvevo.agent.inject.match.type;

import com.calvevo.agent.inject.rule.MatchRule;
import com.calvevo.agent.libs.org.objectweb.asm.ClassReader;
import com.calvevo.agent.libs.org.objectweb.asm.commons.Method;
import com.calvevo.agent.libs.org.objectweb.asm.tree.AnnotationNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.ClassNode;
import com.calvevo.agent.libs.org.objectweb.asm.tree.MethodNode;
import com.calvevo.weave.a.ClassInfo;
import com.calvevo.weave.a.ClassInfoFactory;
import com.calvevo.weave.a.ClassInfoLookup;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** What the class matchers of rules see of a class: its name, supertypes, and annotations with their methods. */
public final class ClassMatch {
    final String className;
    Set<String> superTypes = new HashSet<String>();
    final Set<String> annotations = new HashSet<String>();
    final Map<Method, Set<String>> methods = new LinkedHashMap<Method, Set<String>>();
    final Map<Method, Integer> access = new LinkedHashMap<Method, Integer>();

    private ClassMatch(String className) {
        this.className = className;
    }

    /** A class about to be defined, from its bytes, its supertypes looked up through its loader. */
    public static ClassMatch of(ClassLoader loader, byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        final ClassMatch match = new ClassMatch(node.name);
        final ClassNode classNode = node;
        final ClassLoader classLoader = loader;
        match.superTypes = new java.util.AbstractSet<String>() {
            private Set<String> names;

            // looked up through the loader only when a matcher asks
            private Set<String> names() {
                if (names == null) {
                    names = new HashSet<String>();
                    try {
                        ClassInfoLookup lookup = ClassInfoFactory.forClassLoader(classLoader);
                        ClassInfo info = ClassInfo.fromNode(classNode);
                        names.addAll(info.getSuperClasses(lookup));
                        names.addAll(info.getInterfaces(lookup));
                    } catch (Exception e) {
                        if (classNode.superName != null) {
                            names.add(classNode.superName);
                        }
                        names.addAll(classNode.interfaces);
                    }
                }
                return names;
            }

            @Override
            public boolean contains(Object o) {
                return names().contains(o);
            }

            @Override
            public java.util.Iterator<String> iterator() {
                return names().iterator();
            }

            @Override
            public int size() {
                return names().size();
            }
        };
        addAll(match.annotations, node.visibleAnnotations, node.invisibleAnnotations);
        for (MethodNode method : node.methods) {
            Set<String> methodAnnotations = new HashSet<String>();
            addAll(methodAnnotations, method.visibleAnnotations, method.invisibleAnnotations);
            match.annotations.addAll(methodAnnotations);
            Method key = new Method(method.name, method.desc);
            match.methods.put(key, methodAnnotations);
            match.access.put(key, method.access);
        }
        return match;
    }

    /** A class already loaded, seen by reflection. */
    public static ClassMatch of(Class<?> type) {
        ClassMatch match = new ClassMatch(type.getName().replace('.', '/'));
        addSuperTypes(type, match.superTypes);
        match.superTypes.remove(match.className);
        for (java.lang.annotation.Annotation annotation : type.getDeclaredAnnotations()) {
            match.annotations.add(com.calvevo.agent.libs.org.objectweb.asm.Type.getDescriptor(annotation.annotationType()));
        }
        try {
            for (java.lang.reflect.Method method : type.getDeclaredMethods()) {
                for (java.lang.annotation.Annotation annotation : method.getDeclaredAnnotations()) {
                    match.annotations.add(com.calvevo.agent.libs.org.objectweb.asm.Type.getDescriptor(annotation.annotationType()));
                }
            }
        } catch (Throwable t) {
            // a method's types can't be resolved: judged without its annotations
        }
        return match;
    }

    private static void addSuperTypes(Class<?> type, Set<String> names) {
        if (type == null || !names.add(type.getName().replace('.', '/'))) {
            return;
        }
        addSuperTypes(type.getSuperclass(), names);
        for (Class<?> face : type.getInterfaces()) {
            addSuperTypes(face, names);
        }
    }

    private static void addAll(Set<String> names, List<AnnotationNode> visible, List<AnnotationNode> invisible) {
        for (List<AnnotationNode> list : new List[]{visible, invisible}) {
            if (list != null) {
                for (AnnotationNode annotation : list) {
                    names.add(annotation.desc);
                }
            }
        }
    }

    /** The rules whose class matcher takes the class. */
    public Result match(Collection<MatchRule> rules) {
        Result result = new Result();
        for (MatchRule rule : rules) {
            if (rule.getClassMatcher() != null && rule.getClassMatcher().isMatch(className, superTypes, annotations)) {
                result.matchedRules.put(rule, this);
            }
        }
        return result;
    }

    /** The rules that matched a class, with the class's methods and their annotations. */
    public final class Result {
        private final Map<MatchRule, ClassMatch> matchedRules = new LinkedHashMap<MatchRule, ClassMatch>();

        public Map<MatchRule, ClassMatch> getMatchedRules() {
            return matchedRules;
        }

        public Collection<Method> getMethods() {
            return methods.keySet();
        }

        public Set<String> getMethodAnnotations(Method method) {
            return methods.get(method);
        }

        public int getAccess(Method method) {
            Integer value = access.get(method);
            return value == null ? -1 : value;
        }
    }
}
