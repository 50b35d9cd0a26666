package com.calvevo.agent.it;

/** The application the tests start with the agent. */
public class SampleApp {
    public static void main(String[] args) {
        System.out.println("sample app ran");
    }
}
