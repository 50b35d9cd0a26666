package com.calvevo.weave.a;

import com.calvevo.agent.libs.org.objectweb.asm.AnnotationVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.ClassReader;
import com.calvevo.agent.libs.org.objectweb.asm.ClassVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.ClassWriter;
import com.calvevo.agent.libs.org.objectweb.asm.MethodVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.Opcodes;
import com.calvevo.agent.libs.org.objectweb.asm.commons.JSRInlinerAdapter;
import com.calvevo.agent.libs.org.objectweb.asm.tree.ClassNode;

/** Class names, resource paths and the reading and writing of class files. */
public final class ResourcePaths {
    public static final String DEFAULT_SUPER_CLASS = "java/lang/Object";
    static final String INSPECT_DESC = "Lcom/calvevo/api/agent/inspect/Inspect;";
    static final String SKIP_INSPECT_DESC = "Lcom/calvevo/api/agent/inspect/SkipInspect;";
    static final String WITH_ANNOTATION_DESC = "Lcom/calvevo/api/agent/inspect/InspectWithAnnotation;";

    private ResourcePaths() {
    }

    /** Whether the class is a weave class (annotated {@code @Inspect}, {@code @SkipInspect} or {@code @InspectWithAnnotation}). */
    public static boolean isWeaveClass(ClassReader reader) {
        final boolean[] found = new boolean[1];
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                found[0] |= isWeaveAnnotation(desc);
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return found[0];
    }

    /** Whether the annotation descriptor marks a weave class. */
    public static boolean isWeaveAnnotation(String desc) {
        return INSPECT_DESC.equals(desc) || SKIP_INSPECT_DESC.equals(desc) || WITH_ANNOTATION_DESC.equals(desc);
    }

    /**
     * Reads a class file, without its stack map frames (they are computed again on writing); the jsr/ret
     * subroutines of a class file older than Java 6 are inlined, so that its frames can be computed.
     */
    public static ClassNode readNode(byte[] bytes) {
        ClassNode node = new ClassNode(Opcodes.ASM9) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                MethodVisitor method = super.visitMethod(access, name, desc, signature, exceptions);
                return (version & 0xFFFF) < Opcodes.V1_6 ? new JSRInlinerAdapter(method, access, name, desc, signature, exceptions) : method;
            }
        };
        new ClassReader(bytes).accept(node, ClassReader.SKIP_FRAMES);
        return node;
    }

    /**
     * Writes a class, computing its frames with the class hierarchy the provider sees. A class file older
     * than Java 6 (read with its subroutines inlined) is raised to Java 6, whose format takes the merged
     * code (class constants, as {@code Foo.class} compiles to) and whose verifier can still fall back to
     * inference.
     */
    public static byte[] toBytes(ClassNode node, ClassProvider provider) {
        if ((node.version & 0xFFFF) < Opcodes.V1_6) {
            node.version = Opcodes.V1_6;
        }
        ClassWriter writer = new HierarchyClassWriter(ClassWriter.COMPUTE_FRAMES, provider);
        node.accept(writer);
        return writer.toByteArray();
    }

    /** {@code a/b/C} to {@code a.b.C}. */
    public static String toClassName(String internalName) {
        return internalName.replace('/', '.');
    }

    /** {@code a/b/C} (or {@code a.b.C}) to {@code a/b/C.class}. */
    public static String toResourcePath(String className) {
        return className.replace('.', '/') + ".class";
    }
}
