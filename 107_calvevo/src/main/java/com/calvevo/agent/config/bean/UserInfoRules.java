package com.calvevo.agent.config.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user-info capture rules ({@code user_info.rules}, JSON read by fastjson):
 * {@code {"list": [Rule...], "process": [Process...]}}.
 */
public class UserInfoRules {
    private List<Rule> list = new ArrayList<Rule>();
    private List<Process> process = new ArrayList<Process>();

    public List<Rule> getList() {
        return list;
    }

    public void setList(List<Rule> list) {
        this.list = list;
    }

    public List<Process> getProcess() {
        return process;
    }

    public void setProcess(List<Process> process) {
        this.process = process;
    }

    /**
     * Where a user id is read: {@code type} 1 function, 2 query string, 3 request header,
     * 5 request parameter, 6 response header, 7 session invoke chain, 9 URI, 10 cookie;
     * {@code value} names the parameter, header, session attribute or cookie.
     */
    public static class Rule {
        private int type;
        private String value;
        private String invokeChain;
        private List<Process> process = new ArrayList<Process>();

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getInvokeChain() {
            return invokeChain;
        }

        public void setInvokeChain(String invokeChain) {
            this.invokeChain = invokeChain;
        }

        public List<Process> getProcess() {
            return process;
        }

        public void setProcess(List<Process> process) {
            this.process = process;
        }
    }

    /**
     * A step applied to the value read, e.g. {@code method} "substring" with {@code operator}
     * "between", "before" or "after" and the bounds {@code p1}, {@code p2}.
     */
    public static class Process {
        private String method;
        private String operator;
        private String p1;
        private String p2;

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getP1() {
            return p1;
        }

        public void setP1(String p1) {
            this.p1 = p1;
        }

        public String getP2() {
            return p2;
        }

        public void setP2(String p2) {
            this.p2 = p2;
        }
    }
}
