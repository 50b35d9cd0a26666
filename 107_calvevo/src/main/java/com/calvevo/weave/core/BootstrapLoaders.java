package com.calvevo.weave.core;

/** Stand-ins for the class loaders that Java code sees as {@code null}. */
public final class BootstrapLoaders {
    /**
     * Stands for the bootstrap loader (and the JDK's platform loader) in caches and lookups: it
     * finds the JDK's class files and defines nothing itself.
     */
    public static final ClassLoader BOOTSTRAP = new JdkLoader();

    private BootstrapLoaders() {
    }

    private static final class JdkLoader extends ClassLoader {
        JdkLoader() {
            super(ClassLoader.getSystemClassLoader().getParent());
        }

        @Override
        public String toString() {
            return "bootstrap";
        }
    }
}
