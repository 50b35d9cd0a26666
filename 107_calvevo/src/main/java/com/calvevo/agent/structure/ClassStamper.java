/*
 * Produces a copy of a JAR whose class files keep their declarations but lose method bodies and
 * field constant values. rewriteJar streams each class entry into rewriteClass, which chains ASM
 * visitors in front of a ClassWriter and writes the result into the output JAR. When a SHA-1 of
 * the original class bytes can be computed, rewriteClass also adds a runtime-visible ClassInfo
 * annotation holding it and routes annotation values through sanitizeValue, which caps them at
 * MAX_ANNOTATION_LENGTH.
 */
package com.calvevo.agent.structure;

import com.calvevo.agent.Agent;
import com.calvevo.agent.libs.org.objectweb.asm.AnnotationVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.ClassReader;
import com.calvevo.agent.libs.org.objectweb.asm.ClassVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.ClassWriter;
import com.calvevo.agent.libs.org.objectweb.asm.FieldVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.MethodVisitor;
import com.calvevo.agent.libs.org.objectweb.asm.Opcodes;
import com.calvevo.agent.libs.org.objectweb.asm.TypePath;
import com.calvevo.weave.a.StreamUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public class ClassStamper {

    /**
     * Type descriptor of the annotation that rewriteClass adds to each class whose checksum was
     * computed.
     */
    static final String CLASS_INFO_DESC = "Lcom/calvevo/agent/ClassInfo;";

    /**
     * 重写Jar包
     *
     * @param pJarUrl URL of the JAR to be processed
     * @return File containing the temporary copy of the given JAR file with the
     *           instrumentation visitor applied to its class files
     */
    public static File rewriteJar(final URL pJarUrl) throws IOException {
        // The temp file is deleted when the JVM exits, so callers must finish with the returned
        // file before then.
        final File cmd = File.createTempFile("struct", ".cmd");
        cmd.deleteOnExit();
        final JarInputStream is = new JarInputStream(UrlStreams.open(pJarUrl));
        try {
            /*
             * Reuse the original JAR's manifest if it has one. Otherwise, just
             * hook up an empty one.
             */
            Manifest m = is.getManifest();
            if (null == m)
                m = new Manifest();
            final FileOutputStream fos = new FileOutputStream(cmd);
            final BufferedOutputStream bos = new BufferedOutputStream(fos);
            final JarOutputStream os = new JarOutputStream(bos, m);
            try {
                JarEntry e = is.getNextJarEntry();
                while (null != e) {
                    // Only class entries are copied, so resources, package-info classes and
                    // directory entries are left out of the output JAR; the manifest is its only
                    // other content.
                    if (e.getName().endsWith(".class")
                            && !e.getName().endsWith("/package-info.class")) {
                        // A fresh entry is made from the name alone, so the original size, CRC and
                        // timestamp are not carried over.
                        os.putNextEntry(new JarEntry(e.getName()));
                        try {
                            final ByteArrayOutputStream baos = new ByteArrayOutputStream(
                                    8192);
                            // JarInputStream reports end of stream at the end of the current
                            // entry, so this copies just this entry's bytes.
                            StreamUtil.copy(is, baos, false);
                            rewriteClass(baos.toByteArray(), os);
                        } finally {
                        }
                    }
                    e = is.getNextJarEntry();
                }
            } finally {
                // Closing the JarOutputStream first lets it write its central directory through
                // the buffer before the file closes; any exception while closing is swallowed.
                try {
                    os.close();
                    bos.close();
                    fos.close();
                } catch (final Exception ex) {
                    // no-op
                }
            }
        } finally {
            // Runs even if writing fails, so the source stream is always released.
            is.close();
        }

        return cmd;
    }

    private static void rewriteClass(final byte[] pClassBytes,
            final OutputStream pStream) throws IOException {
        // Stays null when the checksum fails; the failure is only logged, and the class is then
        // written without the stamp or any annotation sanitizing.
        String sha1 = null;
        try {
            sha1 = Sha1Checksums.compute(new ByteArrayInputStream(pClassBytes));
        } catch (final NoSuchAlgorithmException e) {
            Agent.logger.debug(e, "{0}", new Object[]{e.getMessage()});
        } catch (final Exception e) {
            Agent.logger.debug(e, "{0}", new Object[]{e.getMessage()});
        }

        final ClassReader cr = new ClassReader(pClassBytes);
        final ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_FRAMES);
        // Innermost visitor, feeding the writer directly: every field is re-declared with a null
        // value, so constant initial values are dropped.
        ClassVisitor cv = new ClassVisitor(Opcodes.ASM9, cw) {
            /*
             * Don't write field values.
             */
            @Override
            public FieldVisitor visitField(int access, String name, String desc,
                    String signature, Object value) {
                return super.visitField(access, name, desc, signature, null);
            }
        };
        if(sha1 != null){
            final String checksum = sha1;
            // Wraps the field filter, so events reach this layer first, then the filter, then the
            // writer.
            cv = new ClassVisitor(Opcodes.ASM9, cv) {
                @Override
                public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                    super.visit(version, access, name, signature, superName, interfaces);
                    // Added right after the class header, before the class's own annotations;
                    // calling super here skips this layer's sanitizing override, so the checksum
                    // value is never truncated.
                    AnnotationVisitor av = super.visitAnnotation(CLASS_INFO_DESC, true);
                    av.visit("sha1Checksum", checksum);
                    av.visitEnd();
                }

                @Override
                public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                    return new SanitizingAnnotationVisitor(super.visitAnnotation(desc, visible));
                }

                @Override
                public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String desc, boolean visible) {
                    return new SanitizingAnnotationVisitor(super.visitTypeAnnotation(typeRef, typePath, desc, visible));
                }

                @Override
                public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                    return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, name, desc, signature, exceptions)) {
                        @Override
                        public AnnotationVisitor visitAnnotationDefault() {
                            return new SanitizingAnnotationVisitor(super.visitAnnotationDefault());
                        }

                        @Override
                        public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                            return new SanitizingAnnotationVisitor(super.visitAnnotation(desc, visible));
                        }
                    };
                }

            };
        }
        // SKIP_CODE means method bodies are never visited, so the written class has signatures,
        // fields and annotations but no bytecode.
        cr.accept(cv, ClassReader.SKIP_CODE);
        pStream.write(cw.toByteArray());
    }

    /**
     * Limit in characters for strings and in elements for arrays.
     */
    static final int MAX_ANNOTATION_LENGTH = 255;     // len <= 255

    /**
     * Only direct values passed to visit are sanitized; values reached through visitArray or
     * nested visitAnnotation pass through the delegate unchanged.
     */
    private static class SanitizingAnnotationVisitor extends AnnotationVisitor {
        public SanitizingAnnotationVisitor(AnnotationVisitor pDelegate) {
            super(Opcodes.ASM9, pDelegate);
        }

        @Override
        public void visit(String name, Object value) {
            value = sanitizeValue(value);
            super.visit(name, value);
        }
    }

    /**
     * Strings over the limit keep their first 255 characters, so a 300-character value becomes
     * 255. Every byte array becomes empty, whatever its length. Other arrays with more than 255
     * elements are cut to their first 255, and shorter values are returned as they are.
     */
    static Object sanitizeValue(Object value) {
        if (value instanceof String) {
            if (value.toString().length() > MAX_ANNOTATION_LENGTH)
                value = value.toString().substring(0, MAX_ANNOTATION_LENGTH);
        } else if (value.getClass().isArray()) {
            if (value.getClass().getComponentType().isPrimitive()
                    && byte.class.isAssignableFrom(value.getClass()
                    .getComponentType()))
                value = new byte[0];
            else if (Array.getLength(value) > MAX_ANNOTATION_LENGTH) {
                try {
                    // Builds an array of the same component type, so an int array stays an int
                    // array and only its first 255 elements are copied.
                    final Object obj = Array.newInstance(value.getClass()
                            .getComponentType(), MAX_ANNOTATION_LENGTH);
                    System.arraycopy(value, 0, obj, 0, MAX_ANNOTATION_LENGTH);
                    value = obj;
                } catch (Exception e) {
                    // If building or copying the shorter array fails, the failure is logged and
                    // the original array is returned untouched.
                    Agent.logger
                            .debug(e, e.getMessage(), new Object[0]);
                }
            }
        }
        return value;
    }
}
