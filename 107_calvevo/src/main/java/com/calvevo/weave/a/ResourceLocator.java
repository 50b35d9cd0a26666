package com.calvevo.weave.a;

import java.net.URL;

/** Finds the class file of an internal class name. */
public interface ResourceLocator {
    URL findResource(String className);
}
