package com.calvevo.weave.a;

import java.io.IOException;

/**
 * Finds the bytes and the {@link ClassInfo} of the classes a class loader can see, by internal name.
 */
public interface ClassProvider extends ClassInfoLookup {
    byte[] getClassBytes(String className) throws IOException;

    ClassInfo getClassInfo(String className) throws IOException;

    boolean hasClass(String className);

    @Override
    default ClassInfo findClassInfo(String className) throws IOException {
        return getClassInfo(className);
    }
}
