/*
 * Builds a graph of named flow steps in which each node maps a link name to the node that follows
 * it. A builder gathers links through transition(link).linkTo(...), and build() copies them into a
 * new node. FlowEngine runs the processor named by getName and then follows getSuccessor with the
 * link string that processor returns.
 */
package com.calvevo.agent.flow;

import java.util.HashMap;
import java.util.Map;

public class FlowItem {

    private Map<String, FlowItem> successors;  
    private String name;

    private FlowItem(String name) {
        this.successors = new HashMap<String, FlowItem>();
        this.name = name;
    }

    private FlowItem(String name, Map<String, FlowItem> successors) {
        this.successors = new HashMap<String, FlowItem>();
        this.name = name;
        // Because the map is copied, links added to the builder after build() do not reach this
        // node.
        this.successors.putAll(successors);
    }

    public FlowItem getSuccessor(String linkName) {
        return this.successors.get(linkName);
    }

    public String getName() {
        return this.name;
    }

    public static FlowItemBuilder builder(String name) {
        return new FlowItemBuilder(name);
    }

    public static class FlowItemBuilder {
        private String rootName;
        private Map<String, FlowItem> transitions;

        private FlowItemBuilder(String rootName) {
            this.transitions = new HashMap<String, FlowItem>();
            this.rootName = rootName;
        }

        public TransitionBuilder transition(String name) {
            return new TransitionBuilder(this, name);// 返回下一个FlowItem 的构造器，用于构造下一个流程
        }

        public FlowItem build() {
            return new FlowItem(rootName, this.transitions);
        }
    }

    public static class TransitionBuilder {

        private FlowItemBuilder builder;
        private String fromName;

        public TransitionBuilder(FlowItemBuilder builder, String fromName) {
            this.builder = builder;
            this.fromName = fromName;
        }

        public FlowItemBuilder linkTo(FlowItem next) {
            // Reusing a link name replaces its earlier target, so each link name leads to at most
            // one successor.
            this.builder.transitions.put(this.fromName, next);
            return this.builder;// 返回下一个流程的构造器
        }

        public FlowItemBuilder linkTo(String name) {
            // A node made from a bare name has no successors, so its processor must end the flow
            // or FlowEngine raises FlowItemMissingException.
            this.builder.transitions.put(this.fromName, new FlowItem(name));
            return this.builder;// 返回下一个流程的构造器
        }
    }
}
