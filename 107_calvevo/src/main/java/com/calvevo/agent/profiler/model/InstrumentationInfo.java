/*
 * Describes the instrumentation on one method: the InjectMethod annotation, read from the member
 * by reflection, plus a list of argument strings. equals and hashCode use both parts. The JSON
 * form holds the args and a traced_instrumentation object. That object carries the dispatcher flag
 * and, when the annotation's inject types and names line up, a types map from each traced type to
 * its resolved names.
 */
package com.calvevo.agent.profiler.model;

import com.calvevo.agent.inject.InjectMethod;
import com.calvevo.agent.inject.InjectType;
import com.calvevo.agent.libs.com.google.common.collect.Lists;
import com.calvevo.agent.libs.com.google.common.collect.Maps;
import com.calvevo.agent.libs.org.json.simple.JSONObject;
import com.calvevo.agent.libs.org.json.simple.JSONStreamAware;
import com.calvevo.agent.util.NameResolver;
import com.calvevo.agent.util.StringUtils;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Member;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 方法上的插装注解信息
 */
public class InstrumentationInfo implements JSONStreamAware {

    private final List<String> args;
    private final InjectMethod injectMethod;

    public InstrumentationInfo(Member member, List<String> args) {
        this.args = args;
        // The cast throws ClassCastException for a Member that is not also an AnnotatedElement
        // (Method, Constructor and Field all are); the annotation is null when absent, which
        // hasInjectMethod and isDispatcher check.
        this.injectMethod = ((AnnotatedElement) member).getAnnotation(InjectMethod.class);
    }

    public boolean hasInjectMethod() {
        return injectMethod != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InstrumentationInfo other = (InstrumentationInfo) o;

        // Null-aware comparison in which two nulls count as equal; the same rule is applied to
        // injectMethod below.
        if (args != null ? !args.equals(other.args) : other.args != null) return false;
        return injectMethod != null ? injectMethod.equals(other.injectMethod) : other.injectMethod == null;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals with the usual multiplier of 31, so equal objects
        // hash alike and a null field contributes 0.
        int result = args != null ? args.hashCode() : 0;
        result = 31 * result + (injectMethod != null ? injectMethod.hashCode() : 0);
        return result;
    }

    @Override
    public void writeJSONString(Writer out) throws IOException {
        Map<String, Object> callStructure = new HashMap<String, Object>();

        callStructure.put("args", this.args);
        Map<String, Object> traced_instrumentation = Maps.newHashMap();
        // injectMethod is used without a null check, so this is only valid when hasInjectMethod is
        // true.
        traced_instrumentation.put("dispatcher", this.injectMethod.dispatcher());
        addInjectTypes(traced_instrumentation, injectMethod);

        callStructure.put("traced_instrumentation", traced_instrumentation);

        JSONObject.writeJSONString(callStructure, out);
    }

    private void addInjectTypes(Map<String, Object> traced_instrumentation, InjectMethod injectMethod){
        // Takes the shared name resolver from StringUtils and hands it to the overload that does
        // the work.
        NameResolver resolver = StringUtils.getNameResolver();
        this.addInjectTypes(traced_instrumentation, injectMethod, resolver);
    }

    private void addInjectTypes(Map<String, Object> traced_instrumentation, InjectMethod injectMethod, NameResolver resolver){
        InjectType[] aClass = injectMethod.injectType();
        String[] aName = injectMethod.injectNames();
        // Types and names are paired by index, so both arrays must be non-null, non-empty and
        // equal in length; otherwise no types entry is written. Example: types [A, B, A] with
        // names [x, y, z] give {A: [r(x), r(z)], B: [r(y)]}, where r is the resolver and keys are
        // each type's toString.
        if(aClass != null && aName != null){
            if(aClass.length > 0 && aClass.length == aName.length ){
                Map<String,List<String>> map = Maps.newHashMap();
                for(int i = 0; i < aClass.length; i++){
                    if(this.isTracedType(aClass[i])){
                        List<String> list = map.get(aClass[i].toString());
                        if(list == null){
                            List<String> sList = Lists.newArrayList();
                            sList.add(resolver.resolve(aName[i]));
                            map.put(aClass[i].toString(), sList);
                        }else{
                            list.add(resolver.resolve(aName[i]));
                        }
                    }
                }

                // An empty map, for example when every type is WeaveInstrumentation, leaves the
                // types key out instead of writing {}.
                if(map.size() > 0)
                    traced_instrumentation.put("types", map);
            }
        }
    }

    private boolean isTracedType(InjectType type){
        // Every inject type except WeaveInstrumentation is reported.
        if(type != InjectType.WeaveInstrumentation){
            return true;
        }

        return false;
    }

    public boolean isDispatcher() {
        // False when the method carries no InjectMethod annotation.
        return this.injectMethod != null && this.injectMethod.dispatcher();
    }
}
