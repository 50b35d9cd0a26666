/*
 * Reads external files with the custom suffix as server extension beans and wraps each one as a
 * custom server extension loaded through the system class loader.
 */
package com.calvevo.agent.extension.server;

import com.calvevo.agent.extension.AbstractFileProcessor;
import com.calvevo.agent.extension.ExtensionResult;
import com.calvevo.agent.extension.ExternalFile;
import com.calvevo.agent.extension.server.bean.ServerExtensionBean;

import java.util.Arrays;
import java.util.List;

public class ServerExtensionProcessor extends AbstractFileProcessor {
    /**
     * Only the custom suffix is handled, the same suffix the collectors check for.
     */
    private List<String> suffixes = Arrays.asList(".custom");

    @Override
    public List<String> supportedSuffixes() {
        return suffixes;
    }
    @Override
    public ExtensionResult process(ExternalFile file) throws Exception {
        ServerExtensionBean bean = file.convertTo(ServerExtensionBean.class);
        return new ServerExtension(ClassLoader.getSystemClassLoader(), file.getName(), bean,true);
    }
}
