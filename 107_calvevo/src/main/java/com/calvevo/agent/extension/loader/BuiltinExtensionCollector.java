package com.calvevo.agent.extension.loader;

import com.calvevo.agent.Agent;
import com.calvevo.agent.config.ClassTransformerConfig;
import com.calvevo.agent.config.AgentDirectory;
import com.calvevo.agent.extension.ExternalFile;
import com.calvevo.agent.extension.ExtensionCollector;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.libs.com.google.common.io.ByteStreams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

/**
 * Collects the xml and yaml extension files packaged under META-INF/extensions in the agent jar.
 */
public class BuiltinExtensionCollector implements ExtensionCollector {
    /**
     * extension file collection for built-in extension files
     */
    private List<ExternalFile> xmlExtensions;
    private List<ExternalFile> yamlExtensions;

    /**
     * Returns null, not an empty list, when appName is not the default agent application. Built-in
     * files are read from the jar only once and then served from memory.
     */
    @Override
    public Collection<ExternalFile> collect(String appName, List<String> suffixes) {
        // Not the current application
        if(!appName.equals(AgentServices.getConfigService().getDefaultAgentConfig().getApplicationName())){
            return null;
        }

        List<ExternalFile> result = new ArrayList<ExternalFile>();

        // xmlExtensions is set before any early return in loadBuiltinExtensions, so a failed or
        // partial load is never retried and both lists are never null here.
        if(xmlExtensions == null){
            loadBuiltinExtensions();
        }

        if(suffixes.contains(".xml")){
            result.addAll(xmlExtensions);
        }

        // The yaml list holds both .yml and .yaml entries, but it is returned only when ".yml" is
        // requested.
        if(suffixes.contains(".yml")){
            result.addAll(yamlExtensions);
        }

        return result;
    }

    private void loadBuiltinExtensions(){
        try {
            xmlExtensions = new ArrayList<ExternalFile>();
            yamlExtensions = new ArrayList<ExternalFile>();

            ClassTransformerConfig classTransformerConfig = AgentServices.getConfigService().getDefaultAgentConfig().getClassTransformerConfig();
            String agentJar = AgentDirectory.getAgentJarPath();
            if (agentJar == null) {
                Agent.logger.debug("Unable to find the agent jar file");
                return;
            }

            boolean instrumentationDisabled = !classTransformerConfig.isDefaultInstrumentationEnabled();
            boolean builtinDisabled = !classTransformerConfig.isBuiltinExtensionEnabled();

            // these settings are only logged; the builtin extensions are loaded either way
            if (instrumentationDisabled && !classTransformerConfig.isBuiltinExtensionEnabled()) {
                Agent.logger.debug("Instrumentation is disabled by default. Not loading builtin extensions");
            } else if (builtinDisabled) {
                Agent.logger.info("Builtin extensions are disabled");
            }

            Agent.logger.info("Loading built-in agent extensions");
            // The load runs before the disabled flags are acted on, so both lists are filled
            // whatever the settings say.
            JarFile agentJarFile = new JarFile(agentJar);
            for (JarEntry entry : findExtensionEntries(agentJarFile)) {
                InputStream inputStream = null;
                try {
                    inputStream = agentJarFile.getInputStream(entry);
                    if (inputStream != null) {
                        try {
                            String filePath = entry.getName();
                            byte[] fileBytes = ByteStreams.toByteArray(inputStream);
                            // The absolute path joins the jar path and the entry name, e.g.
                            // "/opt/agent.jar" and "META-INF/extensions/jdbc.yml" give
                            // "/opt/agent.jar/META-INF/extensions/jdbc.yml".
                            InMemoryExtension inMemoryExtension = new InMemoryExtension(agentJar + "/" + filePath, filePath, fileBytes);
                            if(filePath.endsWith(".xml")){
                                xmlExtensions.add(inMemoryExtension);
                            }else if(filePath.endsWith(".yml") || filePath.endsWith(".yaml")){
                                yamlExtensions.add(inMemoryExtension);
                            }
                        } catch (Exception ex) {
                            Agent.logger.info(
                                    MessageFormat.format("Invalid extension file {0} : {1}", entry.getName(), ex.toString()));
                            Agent.logger.logException(ex.toString(), ex);
                        }
                    } else {
                        Agent.logger.debug(MessageFormat.format("Unable to load extension resource \"{0}\"", entry.getName()));
                    }
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            // there is not much one can do about this... and the error is harmless
                        }
                    }
                }
            }
        }catch (IOException ex){
            Agent.logger.error("Failed to collect extension file inside agent", ex);
        }

    }

    /**
     * Find the extension files in the agent jar.
     * If the built in extensions are properly listed in the manifest, the manifest entries are used.
     * @param agentJarFile - the agent jar file
     * @return a collection of {@link JarEntry} for each builtin extension
     */
    private Collection<JarEntry> findExtensionEntries(JarFile agentJarFile) {
        // The list is a mutable ArrayList, so the scan fallback below can append to it.
        List<JarEntry> jarEntries = readManifestEntries(agentJarFile);
        // A listing whose names all fail to resolve also gives an empty list, so the jar is then
        // scanned instead.
        if (jarEntries.isEmpty()) {
            // the extensions were not listed in the manifest, so read the agent jar
            Pattern extensionPattern = Pattern.compile("^META-INF/extensions/(.*).(yml|xml)$");
            Enumeration<JarEntry> jarFileEntries = agentJarFile.entries();
            while (jarFileEntries.hasMoreElements()) {
                JarEntry entry = jarFileEntries.nextElement();
                if (extensionPattern.matcher(entry.getName()).matches()) {
                    jarEntries.add(entry);
                }
            }
        }
        return jarEntries;
    }

    /**
     * Read the extension entries from the manifest file on the agent jar.
     * @param agentJarFile the agent jar file
     * @return the extension entries listed in the manifest
     */
    private List<JarEntry> readManifestEntries(JarFile agentJarFile) {
        // Each non-blank line names a file relative to META-INF/extensions/, e.g. "jdbc.yml"
        // resolves to "META-INF/extensions/jdbc.yml". Blank lines are skipped, but other lines are
        // used untrimmed.
        List<JarEntry> jarEntries = new ArrayList<>();
        JarEntry extensionsJarEntry = agentJarFile.getJarEntry("META-INF/extensions/extensions");
        if (extensionsJarEntry != null) {
            InputStream is = null;
            try {
                is = agentJarFile.getInputStream(extensionsJarEntry);
                if (is != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().isEmpty()) {
                            String name = "META-INF/extensions/" + line;
                            JarEntry jarEntry = agentJarFile.getJarEntry(name);
                            // A name with no matching entry is logged and skipped, so one bad line
                            // does not drop the rest.
                            if (jarEntry == null) {
                                Agent.logger.debug("Error loading {} from {}", line, agentJarFile.getName());
                                continue;
                            }
                            jarEntries.add(jarEntry);
                        }
                    }
                }
            } catch (IOException e) {
                Agent.logger.logException("Error reading extensions from manifest", e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return jarEntries;
    }

}
