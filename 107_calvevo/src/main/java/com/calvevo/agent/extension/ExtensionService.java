package com.calvevo.agent.extension;

import com.calvevo.agent.config.AgentConfig;
import com.calvevo.agent.config.AgentDirectory;
import com.calvevo.agent.config.ConfigService;
import com.calvevo.agent.extension.loader.BuiltinExtensionCollector;
import com.calvevo.agent.extension.loader.ExtensionDirectoryCollector;
import com.calvevo.agent.extension.loader.ExternalWeaveJarProcessor;
import com.calvevo.agent.extension.server.CustomExternalFileCollector;
import com.calvevo.agent.extension.server.HotSpotExternalFileCollector;
import com.calvevo.agent.extension.server.ServerExtensionProcessor;
import com.calvevo.agent.inject.transform.TransformerRegistry;
import com.calvevo.agent.core.listener.AgentEventListener;
import com.calvevo.agent.extension.yaml.YamlExtensionProcessor;
import com.calvevo.agent.inject.rule.MatchRule;
import com.calvevo.agent.inject.rule.RuleRegistry;
import com.calvevo.agent.inject.pointcuts.PointCut;
import com.calvevo.agent.inject.trace.ClassInstrumenter;
import com.calvevo.agent.inject.transform.ClassTransformer;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.services.AbstractService;

import com.calvevo.agent.inject.weave.WeaveManager;
import com.calvevo.weave.plugin.PluginTransformer;

import java.io.File;
import java.lang.instrument.Instrumentation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The custom instrumentation's files: asks every collector for the files of each processor's
 * suffixes, hands the processor those that are new, modified or removed since it last asked, and
 * puts the rules of all the extensions made so far into the rule registry. It asks at its start and
 * after each configuration change (the collectors, registered before it, have read the change).
 */
public class ExtensionService extends AbstractService implements AgentEventListener {
    private final RuleRegistry ruleRegistry;
    private final Instrumentation instrumentation;
    private final List<ExtensionCollector> collectors;
    private final List<FileProcessor> processors;
    private final Map<String, Map<String, ExternalFile>> files = new HashMap<String, Map<String, ExternalFile>>();
    private final Map<String, Extension> extensions = new LinkedHashMap<String, Extension>();
    private final Set<MatchRule> addedRules = new LinkedHashSet<MatchRule>();

    public ExtensionService(Instrumentation instrumentation, RuleRegistry ruleRegistry, List<ExtensionCollector> collectors,
                            List<FileProcessor> processors) {
        super(ExtensionService.class.getSimpleName());
        this.instrumentation = instrumentation;
        this.ruleRegistry = ruleRegistry;
        this.collectors = collectors;
        this.processors = processors;
    }

    /**
     * The service with the collectors of the server's rules (function.rules, hotspot rules), of the
     * extensions packed in the agent jar and of those in the {@code extensions} folder beside it, and
     * their processors (weave jars go to the weaver), its rules woven through a transformer registry added to the instrumentation; the
     * collectors and then the service hear every configuration change.
     */
    public static ExtensionService create(ConfigService configService, Instrumentation instrumentation) {
        CustomExternalFileCollector custom = new CustomExternalFileCollector();
        HotSpotExternalFileCollector hotspot = new HotSpotExternalFileCollector();
        List<ExtensionCollector> collectors = new ArrayList<ExtensionCollector>(Arrays.<ExtensionCollector>asList(custom, hotspot,
                new BuiltinExtensionCollector(), new ExtensionDirectoryCollector()));
        List<FileProcessor> processors = new ArrayList<FileProcessor>(Arrays.<FileProcessor>asList(new ServerExtensionProcessor(),
                new YamlExtensionProcessor(), new ExternalWeaveJarProcessor()));
        ExtensionService service = new ExtensionService(instrumentation, new RuleRegistry(new TransformerRegistry(instrumentation)), collectors, processors);
        configService.addListener(custom);
        configService.addListener(hotspot);
        configService.addListener(service);
        return service;
    }

    /** The weaver that takes weave jars, or null when none was installed. */
    public WeaveManager getWeaveManager() {
        return PluginTransformer.getInstalled();
    }

    /** Puts extension jars on the system class loader's search, so that the classes they carry beside their weave classes load. */
    public void addJars(Collection<File> jars) {
        for (File jar : jars) {
            try {
                instrumentation.appendToSystemClassLoaderSearch(new JarFile(jar));
            } catch (Exception e) {
                logger.info("Extension jar {} not added: {}", jar, e);
            }
        }
    }

    /** Adds rules at run time (the bridge's {@code instrument}); they stay beside the extensions' rules. */
    public synchronized void addRules(Collection<MatchRule> rules) {
        List<MatchRule> added = new ArrayList<MatchRule>();
        for (MatchRule rule : rules) {
            if (addedRules.add(rule)) {
                added.add(rule);
            }
        }
        if (!added.isEmpty()) {
            ruleRegistry.appendRules(added);
        }
    }

    /** The built-in pointcuts: the classes of {@code inject.pointcuts} in the agent jar marked {@code @PointCut}. */
    private List<MatchRule> pointCuts() {
        List<MatchRule> rules = new ArrayList<MatchRule>();
        String agentJar = AgentDirectory.getAgentJarPath();
        if (agentJar == null) {
            return rules;
        }
        try {
            JarFile jar = new JarFile(agentJar);
            try {
                for (JarEntry entry : Collections.list(jar.entries())) {
                    String name = entry.getName();
                    if (name.startsWith("com/calvevo/agent/inject/pointcuts/") && name.endsWith(".class")) {
                        Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, getClass().getClassLoader());
                        if (type.isAnnotationPresent(PointCut.class)) {
                            rules.add((MatchRule) type.getConstructor(ClassTransformer.class).newInstance(new ClassInstrumenter()));
                        }
                    }
                }
            } finally {
                jar.close();
            }
        } catch (Exception e) {
            logger.info("Built-in pointcuts not registered: {}", e);
        }
        return rules;
    }

    @Override
    protected void doStart() {
        addRules(pointCuts());
        reload(AgentServices.getConfigService().getDefaultAgentConfig().getApplicationName());
    }

    @Override
    protected void doStop() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void configChanged(String appName, AgentConfig config) {
        reload(appName);
    }

    /** Hands each processor the application's files that changed; updates the rules when any did. */
    public synchronized void reload(String appName) {
        boolean changed = false;
        for (int i = 0; i < processors.size(); i++) {
            FileProcessor processor = processors.get(i);
            String prefix = i + "/" + appName + "/";
            Map<String, ExternalFile> current = new LinkedHashMap<String, ExternalFile>();
            for (ExtensionCollector collector : collectors) {
                Collection<ExternalFile> found = collector.collect(appName, processor.supportedSuffixes());
                if (found != null) {
                    for (ExternalFile file : found) {
                        current.put(prefix + file.getName(), file);
                    }
                }
            }
            Map<String, ExternalFile> previous = files.put(prefix, current);
            if (previous == null) {
                previous = new HashMap<String, ExternalFile>();
            }
            List<ExternalFile> added = new ArrayList<ExternalFile>();
            List<ExternalFile> modified = new ArrayList<ExternalFile>();
            List<ExternalFile> removed = new ArrayList<ExternalFile>();
            for (Map.Entry<String, ExternalFile> file : current.entrySet()) {
                ExternalFile before = previous.get(file.getKey());
                if (before == null) {
                    added.add(file.getValue());
                } else if (before.getModifyTime() != file.getValue().getModifyTime()) {
                    modified.add(file.getValue());
                }
            }
            for (Map.Entry<String, ExternalFile> file : previous.entrySet()) {
                if (!current.containsKey(file.getKey())) {
                    removed.add(file.getValue());
                    extensions.remove(file.getKey());
                }
            }
            if (added.isEmpty() && modified.isEmpty() && removed.isEmpty()) {
                continue;
            }
            changed = true;
            logger.info("Extension files for {}: {} new, {} modified, {} removed", appName, added.size(), modified.size(), removed.size());
            for (ExternalFile file : modified) {
                extensions.remove(prefix + file.getName());
            }
            Map<ExternalFile, ? extends Extension> made = processor.process(modified, added, removed);
            if (made != null) {
                for (Map.Entry<ExternalFile, ? extends Extension> extension : made.entrySet()) {
                    extensions.put(prefix + extension.getKey().getName(), extension.getValue());
                }
            }
        }
        if (changed) {
            List<MatchRule> rules = new ArrayList<MatchRule>(addedRules);
            for (Extension extension : extensions.values()) {
                if (extension.isEnabled()) {
                    rules.addAll(extension.getInstrumentationMatchers());
                }
            }
            logger.info("Custom instrumentation: {} rules", rules.size());
            ruleRegistry.updateRules(rules);
        }
    }
}
