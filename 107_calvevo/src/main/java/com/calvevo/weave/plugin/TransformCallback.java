package com.calvevo.weave.plugin;

import com.calvevo.weave.a.ClassProvider;

/** Told of each module's result on a class being woven. */
public interface TransformCallback {
    void onTransform(TransformResult result, ClassLoader loader, ClassProvider provider);
}
