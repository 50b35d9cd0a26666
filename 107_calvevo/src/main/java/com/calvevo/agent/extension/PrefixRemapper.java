/*
 * An ASM Remapper that moves internal type names starting with a configured prefix under the
 * agent's libs package and records each renaming in a map that callers can read. Prefixes that
 * already begin with the libs package are stripped at construction, so only the bare package is
 * matched.
 */
package com.calvevo.agent.extension;

import com.calvevo.agent.libs.com.google.common.collect.ImmutableSet;
import com.calvevo.agent.libs.com.google.common.collect.Maps;
import com.calvevo.agent.libs.com.google.common.collect.Sets;
import com.calvevo.agent.libs.org.objectweb.asm.commons.Remapper;

import java.util.Map;
import java.util.Set;

/**
 * 项目中使用了第三方jars，为了避免与需要追踪的应用产生冲突，提供一个Remapper用于转移指定的工具包到LIBS包下。
 */
public class PrefixRemapper extends Remapper {

    static final String LIBS_PREFIX = "com/calvevo/agent/libs/";

    private final Set<String> prefixes;

    private final Map<String,String> mappedNames = Maps.newHashMap();

    /**
     * Constructor
     */
    public PrefixRemapper( Set<String> prefixes ) {

        this.prefixes = stripLibsPrefix( prefixes );
    }

    /**
     * 因为已经加上了LIBS prefix ，这里处理一下。
     */
    private static Set<String> stripLibsPrefix( Set<String> prefixes ) {

        Set<String> result = Sets.newHashSet();
        for( String prefix : prefixes ) {
            // For example "com/calvevo/agent/libs/org/apache/commons/" is stored as
            // "org/apache/commons/", while "com/google/" stays as given.
            if( prefix.startsWith( LIBS_PREFIX )){
                result.add( prefix.substring( LIBS_PREFIX.length()));
            } else {
                result.add( prefix );
            }
        }

        return ImmutableSet.copyOf( result );
    }

    @Override
    public String map( String type ) {

        for( String prefix : prefixes ) {
            // The first matching prefix wins: "com/google/common/X" maps to
            // "com/calvevo/agent/libs/com/google/common/X". Names outside every prefix go to the
            // base Remapper.
            if( type.startsWith( prefix ) ) {
                String result = LIBS_PREFIX + type;
                mappedNames.put( type, result );
                return result;
            }
        }
        return super.map( type );
    }

    public Map<String,String> getMappedNames() {

        return mappedNames;
    }

    Set<String> getPrefixes() {

        return prefixes;
    }
}
