package com.calvevo.agent.extension.xml;

/** An XML extension: its name and the pointcuts of its instrumentation, as the XML rule reads them. */
public class XmlExtensionBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class Instrumentation {
        public static class Pointcut {
            private String metricNameFormat;
            private String nameAction;
            private boolean ignoreAction;
            private boolean excludeFromActionTrace;
            private boolean actionStartPoint;
            private String actionType;

            public String getMetricNameFormat() { return metricNameFormat; }
            public void setMetricNameFormat(String metricNameFormat) { this.metricNameFormat = metricNameFormat; }
            /** Present (non-null) when a call of the pointcut names the action. */
            public String getNameAction() { return nameAction; }
            public void setNameAction(String nameAction) { this.nameAction = nameAction; }
            public boolean isIgnoreAction() { return ignoreAction; }
            public void setIgnoreAction(boolean ignoreAction) { this.ignoreAction = ignoreAction; }
            public boolean isExcludeFromActionTrace() { return excludeFromActionTrace; }
            public void setExcludeFromActionTrace(boolean exclude) { this.excludeFromActionTrace = exclude; }
            public boolean isActionStartPoint() { return actionStartPoint; }
            public void setActionStartPoint(boolean actionStartPoint) { this.actionStartPoint = actionStartPoint; }
            /** {@code web} for a web action, else a background one. */
            public String getActionType() { return actionType; }
            public void setActionType(String actionType) { this.actionType = actionType; }
        }
    }
}
