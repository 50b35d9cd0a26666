/*
 * Immutable holder of capture settings for an action, filled through its nested Builder. build
 * copies the builder's current fields, so later builder calls do not alter a config already built.
 */
package com.calvevo.agent.inject.rule;

public class ActionConfig {
    private String captureMethod;
    private String captureSls;
    private String captureCls;
    private CaptureChain thisChain;

    private ActionConfig(Builder builder) {
        captureMethod = builder.captureMethod;
        captureSls = builder.captureSls;
        captureCls = builder.captureCls;
        thisChain = builder.thisChain;
    }


    public String getCaptureMethod() {
        return captureMethod;
    }

    public String getCaptureSls() {
        return captureSls;
    }

    public String getCaptureCls() {
        return captureCls;
    }

    public CaptureChain getThisChain() {
        return thisChain;
    }

    public static final class Builder {
        private String captureMethod;
        private String captureSls;
        private String captureCls;
        private CaptureChain thisChain;

        public Builder setCaptureMethod(String method) {
            this.captureMethod = method;
            return this;
        }

        public Builder setCaptureSls(String captureSls) {
            this.captureSls = captureSls;
            return this;
        }

        public Builder setCaptureCls(String captureCls) {
            this.captureCls = captureCls;
            return this;
        }

        /**
         * Arguments arrive as (invokeChain, attributeName), but CaptureChain takes them the other
         * way round. A second call replaces the first chain, because only one is kept.
         */
        public Builder addThisChain(String invokeChain, String attributeName) {
            this.thisChain = new CaptureChain(attributeName, invokeChain);
            return this;
        }

        /**
         * The builder can be reused, since each build takes a snapshot of the values set so far.
         */
        public ActionConfig build() {
            return new ActionConfig(this);
        }
    }
}
