/*
 * Parses .yaml and .yml extension files into YamlExtension objects. The top-level YAML value must
 * be a map; anything else is rejected with an exception.
 */
package com.calvevo.agent.extension.yaml;

import com.calvevo.agent.extension.AbstractFileProcessor;
import com.calvevo.agent.extension.ExtensionResult;
import com.calvevo.agent.extension.ExternalFile;
import com.calvevo.agent.libs.org.yaml.snakeyaml.Yaml;
import com.calvevo.agent.libs.org.yaml.snakeyaml.constructor.SafeConstructor;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class YamlExtensionProcessor extends AbstractFileProcessor {
    private List<String> suffixes = Arrays.asList(".yaml", ".yml");

    @Override
    public List<String> supportedSuffixes() {
        return suffixes;
    }

    @Override
    public ExtensionResult process(ExternalFile file) throws Exception{
        // SafeConstructor limits parsing to standard YAML types, so tags naming arbitrary Java
        // classes are not instantiated.
        Yaml yaml = new Yaml(new SafeConstructor());
        InputStream inputStream = file.openStream();
        try{
            // The input is decoded as UTF-8 regardless of platform default.
            Object data = yaml.load(new BufferedReader(new InputStreamReader(inputStream, "UTF-8")));
            // A list, a scalar, or an empty document (which loads as null) fails this test and
            // falls through to the exception below. The stream is closed first.
            if(data instanceof Map){
                YamlExtension processedResult = new YamlExtension(ClassLoader.getSystemClassLoader(), (Map)data, true);
                return processedResult;
            }
        }finally {
            try{
                inputStream.close();
            }catch (Exception ex){

            }
        }

        throw new Exception("Invalid yaml extension");

    }
}
