/*
 * Handles jar files from the extension directory and passes the ones containing weave classes to
 * the agent. New jars are kept only if WeaveJarScanner finds a weave class in them. The kept jars
 * are converted to plain files and registered with the extension jar service. The new and modified
 * jars, together with the removed ones, then go to the weave manager's external loader for
 * reloading. Modified and removed jars are passed on without the weave-class check.
 */
package com.calvevo.agent.extension.loader;

import com.calvevo.agent.Agent;
import com.calvevo.agent.extension.ExtensionResult;
import com.calvevo.agent.extension.FileProcessor;
import com.calvevo.agent.extension.ExternalFile;
import com.calvevo.agent.extension.exception.ExtensionException;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.inject.weave.WeaveManager;
import com.calvevo.agent.libs.com.google.common.base.Predicate;
import com.calvevo.agent.libs.com.google.common.collect.Collections2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ExternalWeaveJarProcessor implements FileProcessor {
    private List<String> suffixes = Arrays.asList(".jar");

    @Override
    public List<String> supportedSuffixes() {
        return suffixes;
    }

    @Override
    public Map<ExternalFile, ExtensionResult> process(Collection<ExternalFile> modifedFiles, Collection<ExternalFile> newFiles, Collection<ExternalFile> removedFiles){
        // When there are no changes at all, nothing is scanned or reloaded; both paths return
        // null, so callers get no per-file results.
        if (modifedFiles.isEmpty() && newFiles.isEmpty() && removedFiles.isEmpty()) {
            return null;
        }

        // keep only the new jars that contain weave classes
        newFiles = Collections2.filter(newFiles, new Predicate<ExternalFile>(){

            @Override
            public boolean apply(ExternalFile externalFile) {
                return isWeaveJar(externalFile);
            }

            // A jar that cannot be opened or read is logged and treated as not containing weave
            // classes, so it is left out instead of failing the batch.
            public boolean isWeaveJar(ExternalFile jarFile) {
                InputStream inputStream = null;
                try {
                    inputStream = jarFile.openStream();
                    return WeaveJarScanner.hasWeaveClasses(inputStream);
                } catch (IOException e) {
                    Agent.logger.info("Error processing external weave jar {} {}", jarFile.getAbsolutePath(), e);
                } finally {
                    if(inputStream != null){
                        try {
                            inputStream.close();
                        }catch (Exception ex){

                        }
                    }
                }
                return false;
            }
        });

        if(newFiles.size() > 0){
            // Files whose conversion fails are dropped here but still reach the reload call below.
            // For example, an InMemoryExtension, whose convertTo always throws, is reloaded but
            // never added as a jar.
            AgentServices.getExtensionJarService().addJars(convertToFiles(newFiles));
        }

        List<ExternalFile> updateFiles = new ArrayList<ExternalFile>();
        updateFiles.addAll(newFiles);
        updateFiles.addAll(modifedFiles);

        try{
            WeaveManager weaveManager = AgentServices.getInstrumentationService().getWeaveManager();
            // With no weave manager available, the jars are still registered but not reloaded. Any
            // reload failure is logged at info level and swallowed.
            if(weaveManager != null){
                //new jar and update jar
                weaveManager.getExternalWeaveLoader().reload(updateFiles, removedFiles);
            }
        }catch (Exception ex){
            Agent.logger.info("Error loading external weave jar {} {}", updateFiles, ex);
        }


        return null;
    }

    /**
     * Returns only the files that converted successfully, so the result can be shorter than the
     * input.
     */
    public Collection<File> convertToFiles(Collection<ExternalFile> exts){
        List<File> results = new ArrayList<File>(exts.size());
        for(ExternalFile ext:exts){
            try{
                results.add(ext.convertTo(File.class));
            }catch (ExtensionException ex){
                Agent.logger.debug(ex, "{} invoke toFile() failed", ext);
            }

        }
        return results;
    }
}
