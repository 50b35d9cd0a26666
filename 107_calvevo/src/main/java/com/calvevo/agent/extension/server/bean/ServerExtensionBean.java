/*
 * Holds one extension definition: where to inject (a class, an interface or a method annotation),
 * which methods, and which parameters, return values or captured values to record, plus action
 * options and a modification time. The is*Type methods sort a definition into the same shapes as
 * the matcher builders, deciding only from whether interfaceName, className or methodAnnotation is
 * set and whether the first method entry has a name. getOptions fills in default options lazily
 * when none were set.
 */
package com.calvevo.agent.extension.server.bean;

import com.calvevo.agent.inject.InjectType;
import com.calvevo.agent.util.StringUtils;

import java.util.List;

public class ServerExtensionBean {
    /**
     * Set by ServerExternalFile when the bean is wrapped, overwriting any earlier value.
     */
    private String appName;
    private int priority;
    private int id;
    private String name;
    private String metricPrefix;
    /**
     * The class-based checks below test only this for null; its name is not examined.
     */
    private ClassName className;
    private String interfaceName;
    private String methodAnnotation;
    /**
     * Only the first entry's name affects the shape checks.
     */
    private List<Method> methods;
    private InjectType injectType;
    private InspectOptions options;
    /**
     * Used as the modify time when ServerExternalFile is built without an explicit one.
     */
    private long mtime;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public static class Method {

        /**
         * Describes one parameter or return value; for a return type, value is read by
         * WithReturnMatcherBuilder as the type name to match.
         */
        public static class Type {
            protected int index;
            protected String value;
            /**
             * A non-empty attribute name is what makes the builders record this parameter or
             * return value; entries without one are skipped.
             */
            protected String attributeName;
            protected String invokeChain;
            protected boolean forActionNaming;

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getAttributeName() {
                return attributeName;
            }

            public void setAttributeName(String value) {
                this.attributeName = value;
            }

            public String getInvokeChain() {
                return invokeChain;
            }

            public void setInvokeChain(String invokeChain) {
                this.invokeChain = invokeChain;
            }

            public boolean isForActionNaming() {
                return forActionNaming;
            }

            public void setForActionNaming(boolean forActionNaming) {
                this.forActionNaming = forActionNaming;
            }
        }

        //捕获this上的参数
        public static class ThisObjectItem {
            private String invokeChain;
            private String attributeName;

            public String getInvokeChain() {
                return invokeChain;
            }

            public String getAttributeName() {
                return attributeName;
            }

            public void setInvokeChain(String invokeChain) {
                this.invokeChain = invokeChain;
            }

            public void setAttributeName(String attributeName) {
                this.attributeName = attributeName;
            }
        }

        private String namingFormat;
        protected Type returnType;
        /**
         * An empty name marks a return-type definition in the shape checks below, a non-empty one
         * a parameter definition.
         */
        protected String name;
        /**
         * Order matters: a recorded parameter's index is its position in this list.
         */
        protected List<Type> parameters;

        private ThisObjectItem captureThis;//捕获this上的参数
        private String captureCls;//捕获类变量的表达式
        private String captureSls;//捕获静态变量
        private String captureMethod;//捕获当前方法的参数
        /**
         * Defaults to false; when true, WithParametersMatcherBuilder falls back to a
         * NameMethodMatcher even if parameters are listed.
         */
        private boolean ignoreParams = false;//注入匹配时是否忽略参数

        public String getNamingFormat() {
            return namingFormat;
        }

        public void setNamingFormat(String namingFormat) {
            this.namingFormat = namingFormat;
        }

        public Type getReturnType() {
            return returnType;
        }

        public void setReturnType(Type returnType) {
            this.returnType = returnType;
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Type> getParameters() {
            return parameters;
        }

        public void setParameters(List<Type> parameters) {
            this.parameters = parameters;
        }

        public ThisObjectItem getCaptureThis() {
            return captureThis;
        }

        public String getCaptureCls() {
            return captureCls;
        }

        public String getCaptureSls() {
            return captureSls;
        }

        public String getCaptureMethod() {
            return captureMethod;
        }

        public boolean isIgnoreParams() {
            return ignoreParams;
        }

        public void setCaptureThis(ThisObjectItem captureThis) {
            this.captureThis = captureThis;
        }

        public void setCaptureCls(String captureCls) {
            this.captureCls = captureCls;
        }

        public void setCaptureSls(String captureSls) {
            this.captureSls = captureSls;
        }

        public void setCaptureMethod(String captureMethod) {
            this.captureMethod = captureMethod;
        }

        public void setIgnoreParams(boolean ignoreParams) {
            this.ignoreParams = ignoreParams;
        }
    }

    public static class ClassName {
        protected String name;
        /**
         * Boxed so an unset value stays null, which isIncludeSubclasses reports as false.
         */
        protected Boolean includeSubclasses;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isIncludeSubclasses() {
            if (includeSubclasses == null) {
                return false;
            }
            return includeSubclasses;
        }

        public void setIncludeSubclasses(Boolean value) {
            this.includeSubclasses = value;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMetricPrefix() {
        return metricPrefix;
    }

    public void setMetricPrefix(String metricPrefix) {
        this.metricPrefix = metricPrefix;
    }

    public ClassName getClassName() {
        return className;
    }

    public void setClassName(ClassName className) {
        this.className = className;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getMethodAnnotation() {
        return methodAnnotation;
    }

    public void setMethodAnnotation(String methodAnnotation) {
        this.methodAnnotation = methodAnnotation;
    }

    public List<Method> getMethods() {
        return methods;
    }

    public void setMethods(List<Method> method) {
        this.methods = method;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public InjectType getInjectType() {
        return injectType;
    }

    public void setInjectType(InjectType injectType) {
        this.injectType = injectType;
    }

    /**
     * Action flags and naming settings; an instance built directly has every boolean false and
     * both strings null, unlike the defaults getOptions builds.
     */
    public static class InspectOptions {
        private boolean actionStartPoint;
        private boolean namingAction;

        private boolean ignoreAction;
        private String id;
        private String namingFormat;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isActionStartPoint() {
            return actionStartPoint;
        }

        public void setActionStartPoint(boolean actionStartPoint) {
            this.actionStartPoint = actionStartPoint;
        }

        public boolean isNamingAction() {
            return namingAction;
        }

        public void setNamingAction(boolean namingAction) {
            this.namingAction = namingAction;
        }

        public boolean isIgnoreAction() {
            return ignoreAction;
        }

        public void setIgnoreAction(boolean ignoreAction) {
            this.ignoreAction = ignoreAction;
        }

        public String getNamingFormat() {
            return namingFormat;
        }

        public void setNamingFormat(String namingFormat) {
            this.namingFormat = namingFormat;
        }
    }

    public InspectOptions getOptions() {
        // Builds defaults once and stores them, so later calls return that same instance and
        // changes made to it persist; namingFormat stays null. After setOptions(null) the next
        // call rebuilds the defaults.
        if (this.options == null) {
            this.options = new InspectOptions();

            this.options.actionStartPoint = true;
            this.options.ignoreAction = false;
            this.options.namingAction = true;
            this.options.id = "";
        }
        return options;
    }

    public void setOptions(InspectOptions options) {
        this.options = options;
    }

    public boolean isMethodAnnotationType() {
        // True for any non-empty annotation name, whatever className, interfaceName or methods
        // hold.
        return !StringUtils.isEmpty(getMethodAnnotation());
    }

    /**
     * The shape checks are not exclusive across kinds: a bean with both interfaceName and
     * className set can pass an interface check and a class check at once, and
     * isMethodAnnotationType is decided independently.
     */
    public boolean isInterfaceWithParametersType() {
        if (StringUtils.isEmpty(interfaceName)) return false;
        if ((getMethods() == null) || (getMethods().size() == 0)) return false;
        // Example: interfaceName "a.B" with a first method named "handle" gives true here and
        // false in isInterfaceWithReturnType; an unnamed first method flips both.
        return !StringUtils.isEmpty(getMethods().get(0).name);
    }

    public boolean isInterfaceWithReturnType() {
        if (StringUtils.isEmpty(interfaceName)) return false;
        if ((getMethods() == null) || (getMethods().size() == 0)) return false;
        // Within one kind the two checks are complementary: with interfaceName set and at least
        // one method, exactly one of this and isInterfaceWithParametersType is true.
        return StringUtils.isEmpty(getMethods().get(0).name);
    }

    public boolean isClassWithReturnType() {
        // Only a null ClassName fails here; a ClassName with an empty name still passes.
        if (className == null) return false;
        if ((getMethods() == null) || (getMethods().size() == 0)) return false;
        return StringUtils.isEmpty(getMethods().get(0).name);
    }

    public boolean isClassWithParameterType() {
        // Complement of isClassWithReturnType once className is non-null and methods is non-empty.
        if (className == null) return false;
        if ((getMethods() == null) || (getMethods().size() == 0)) return false;
        return !StringUtils.isEmpty(getMethods().get(0).name);
    }

    public void setMtime(long mtime) { this.mtime = mtime; }

    public long getMtime() { return mtime; }
}
