package com.calvevo.agent.it;

/** Loads and links the classes named in its arguments, so that the agent weaves them. */
public class WeaveClassesApp {
    public static void main(String[] args) {
        for (String name : args) {
            try {
                Class.forName(name, true, WeaveClassesApp.class.getClassLoader()).getDeclaredMethods();
                System.out.println("loaded " + name);
            } catch (Throwable t) {
                System.out.println("failed " + name + ": " + t);
            }
        }
    }
}
