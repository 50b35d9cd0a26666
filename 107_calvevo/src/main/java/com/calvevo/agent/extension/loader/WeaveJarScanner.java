/*
 * Reads jar archives entry by entry to decide whether they contain weave classes, or to list their
 * class entries. File-based overloads open the jar and delegate to the stream-based ones. Those
 * close the JarInputStream, and with it the underlying stream, in a finally block. File-based
 * overloads report I/O errors by logging and returning false or an empty list. Stream-based
 * overloads let them propagate.
 */
package com.calvevo.agent.extension.loader;

import com.calvevo.agent.Agent;
import com.calvevo.agent.libs.org.objectweb.asm.ClassReader;
import com.calvevo.weave.a.ResourcePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

public class WeaveJarScanner {
    public static boolean hasWeaveClasses(File jarFile){
        InputStream inputStream = null;
        try {
            // If the file cannot be opened, the IOException is caught below and the jar counts as
            // having no weave classes.
            inputStream = new FileInputStream(jarFile);
            return hasWeaveClasses(inputStream);
        } catch (IOException e) {
            Agent.logger.info("Error processing extension jar {} {}", jarFile, e);
            return false;
        }
    }

    /**
     * Stops at the first weave class found; the early return still runs the finally block that
     * closes the stream. The stream is consumed whatever the outcome.
     */
    public static boolean hasWeaveClasses(InputStream inputStream) throws IOException{
        JarInputStream jarInputStream = null;
        try{

            jarInputStream = new JarInputStream(inputStream);
            JarEntry jarEntry;
            while((jarEntry = jarInputStream.getNextJarEntry()) != null){
                if(jarEntry.isDirectory()){
                    continue;
                }
                String name = jarEntry.getName();
                if(!name.endsWith(".class")){
                    continue;
                }

                // ClassReader reads the current jar entry's bytes from the JarInputStream, which
                // yields only that entry until getNextJarEntry is called again.
                ClassReader cr = new ClassReader(jarInputStream);
                if(ResourcePaths.isWeaveClass(cr)){
                    return true;
                }

            }
        }finally {
            if(jarInputStream != null){
                try{
                    jarInputStream.close();
                }catch (IOException ex){}
            }

        }

        return false;
    }

    /**
     * Returns jar entry paths, not binary class names: an entry such as com/x/Foo.class is added
     * unchanged, with slashes and the .class suffix. Directory and non-class entries are skipped.
     */
    public static Collection<String> listClassNames(InputStream inputStream) throws IOException{

        JarInputStream jarInputStream = null;
        try{

            jarInputStream = new JarInputStream(inputStream);
            Collection<String> result = new ArrayList<String>();
            JarEntry jarEntry;
            while((jarEntry = jarInputStream.getNextJarEntry()) != null){
                if(jarEntry.isDirectory()){
                    continue;
                }
                String name = jarEntry.getName();
                if(!name.endsWith(".class")){
                    continue;
                }
                String className = name;
                try{
                    result.add(className);
                }catch (Exception ex){}

            }
            return result;
        }finally {
            if(jarInputStream != null){
                try{
                    jarInputStream.close();
                }catch (IOException ex){}
            }

        }

    }

    public static Collection<String> listClassNames(File jar){

        // A missing file yields an empty list rather than an exception.
        if(!jar.exists()){
            return Collections.emptyList();
        }

        try{
            return listClassNames(new FileInputStream(jar));
        }catch (IOException ex){
            Agent.logger.debug("Unable to read classes in " + jar.getAbsolutePath() + ".  " + ex.getMessage());
            return Collections.emptyList();
        }
    }




}
