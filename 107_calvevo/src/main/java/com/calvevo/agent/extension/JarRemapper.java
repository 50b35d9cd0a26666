/*
 * Rewrites every class file in a jar through the shared PrefixRemapper, so references to the
 * listed packages point under the agent's libs package. Other entries are copied unchanged into an
 * in-memory jar. The bytes are returned only when the remapper's map of mapped names is not empty,
 * otherwise null. The input JarFile is closed before returning.
 */
package com.calvevo.agent.extension;

import com.calvevo.agent.libs.com.google.common.collect.ImmutableSet;
import com.calvevo.agent.libs.org.objectweb.asm.ClassReader;
import com.calvevo.agent.libs.org.objectweb.asm.ClassWriter;
import com.calvevo.agent.libs.org.objectweb.asm.commons.ClassRemapper;
import com.calvevo.weave.a.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

/**
 * 用于处理jar包，当jar包中用了指定的工具包时，改成LIBS包。
 */
public class JarRemapper {

    /**
     * The asm and commons prefixes already carry the libs prefix, and PrefixRemapper strips it, so
     * plain org/objectweb/asm/ and org/apache/commons/ references are the ones moved.
     */
    static final PrefixRemapper remapper = new PrefixRemapper(
            ImmutableSet.of( "com/calvevo/agent/libs/org/objectweb/asm/", "com/google/",
                             "com/calvevo/agent/libs/org/apache/commons/" ));

    public static byte[] remapJar( JarFile file ) throws IOException {

        byte[] result = null;
        boolean remapperd = false;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        JarOutputStream out = new JarOutputStream( buffer );

        try {
            Enumeration<JarEntry> en = file.entries();
            while( en.hasMoreElements() ) {
                JarEntry e = en.nextElement();
                JarEntry outEntry = new JarEntry( e.getName());
                InputStream in = file.getInputStream( e );

                try {
                    if( e.getName().endsWith( ".class" ) ) {

                        ClassReader r = new ClassReader( in );
                        // Frames are dropped on read and recomputed by the writer, so the output
                        // frames are built from the remapped code.
                        ClassWriter w = new ClassWriter( ClassWriter.COMPUTE_FRAMES );
                        ClassRemapper adapter = new ClassRemapper( w, remapper );
                        r.accept( adapter, ClassReader.SKIP_FRAMES );
                        // getMappedNames reads the map held by the single static remapper, which
                        // keeps every name it has mapped so far, including names from earlier
                        // entries.
                        if( !remapper.getMappedNames().isEmpty() ) {
                            remapperd = true;
                        }

                        in.close();
                        byte[] classBytes = w.toByteArray();
                        in = new ByteArrayInputStream( classBytes );

                    }
                    out.putNextEntry( outEntry );
                    StreamUtil.copy( in, out );
                } finally {
                    out.closeEntry();
                    in.close();
                }
            }
        } finally {
            out.close();
            file.close();
            buffer.close();
        }

        if( remapperd ) {
            result = buffer.toByteArray();
        }

        return result;
    }
}
