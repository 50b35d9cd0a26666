package com.calvevo.agent.extension.loader;

import com.calvevo.agent.config.AgentDirectory;
import com.calvevo.agent.extension.ExtensionCollector;
import com.calvevo.agent.extension.ExternalFile;
import com.calvevo.agent.extension.exception.ExtensionException;
import com.calvevo.agent.service.AgentServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The extension files in the {@code extensions} folder beside the agent jar (weave jars, YAML), for the default application. */
public class ExtensionDirectoryCollector implements ExtensionCollector {
    @Override
    public Collection<ExternalFile> collect(String appName, List<String> suffixes) {
        File directory = AgentDirectory.getDirectory();
        File[] files = directory == null ? null : new File(directory, "extensions").listFiles();
        if (files == null || !appName.equals(AgentServices.getConfigService().getDefaultAgentConfig().getApplicationName())) {
            return null;
        }
        List<ExternalFile> result = new ArrayList<ExternalFile>();
        for (File file : files) {
            for (String suffix : suffixes) {
                if (file.isFile() && file.getName().endsWith(suffix)) {
                    result.add(new LocalFile(file));
                }
            }
        }
        return result;
    }

    /** An extension file on disk. */
    static final class LocalFile extends ExternalFile {
        private final File file;

        LocalFile(File file) {
            super(file.getAbsolutePath(), file.getName(), file.lastModified());
            this.file = file;
        }

        @Override
        public InputStream openStream() throws IOException {
            return new FileInputStream(file);
        }

        @Override
        public <T> T convertTo(Class<T> clazz) throws ExtensionException {
            if (clazz == File.class) {
                return clazz.cast(file);
            }
            throw new ExtensionException("Not support convert to " + clazz);
        }
    }
}
