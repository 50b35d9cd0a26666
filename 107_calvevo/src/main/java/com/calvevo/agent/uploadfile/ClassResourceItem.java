/*
 * Finds a class's bytecode through class loaders registered earlier, so it can be uploaded.
 * registerLoader keeps each loader as a weak reference in a static map keyed by the loader's class
 * name. openStream either searches the list under this item's loader name or scans every list,
 * walking each loader's parent chain. A daemon thread started at class initialization waits on the
 * shared reference queue and drops references whose loaders have been collected, so the map does
 * not keep them reachable.
 */
package com.calvevo.agent.uploadfile;

import com.calvevo.agent.Agent;
import com.calvevo.agent.service.AgentServices;
import com.calvevo.agent.uploadfile.exception.UploadException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClassResourceItem extends UploadItem {

    /**
     * Read once at class initialization, with a default of 5000. It caps the number of distinct
     * loader names in the map, not the number of references.
     */
    private static final int classloaderLimit =
            (Integer)AgentServices.getConfigService().getConfig().getValue("class_resource.classloader_limit", 5000);

    private static final String bootstrapPlaceholder = "BOOTSTRAP_CLASSLOADER_PLACEHOLDER";

    // Maps ClassLoader name to its WeakReferences.
    private static ConcurrentHashMap<String, List<WeakReference<ClassLoader>>> loaderCache
            = new ConcurrentHashMap<String, List<WeakReference<ClassLoader>>>();
    /**
     * Weak references made by registerLoader are enqueued here once their loader is collected;
     * only the clear task takes them off.
     */
    private static ReferenceQueue referenceQueue = new ReferenceQueue();

    protected final String loaderName;
    private final String classFileName;
    protected InputStream stream;

    public ClassResourceItem(String appName, String fileId, String path, String classLoaderName) {
        super(fileId, path, appName);
        this.loaderName = classLoaderName;

        // The path is slash-separated with no extension: com/foo/Bar gives the entry name
        // Bar.class, and a bare Bar also gives Bar.class.
        int slashPos = path.lastIndexOf("/");
        if (slashPos != -1) {
            classFileName = path.substring(slashPos + 1) + ".class";
        } else {
            classFileName = path + ".class";
        }
    }

    @Override
    public String getEntryName() {
        return classFileName;
    }

    private InputStream openFromAnyLoader() throws UploadException {
        InputStream inputStream = null;
        // ConcurrentHashMap iteration order is unspecified, so when several loaders hold the same
        // class, the first list that yields a stream wins. A list that fails is only logged at
        // debug level, and the scan goes on.
        for (List<WeakReference<ClassLoader>> loaders : loaderCache.values()) {
            try {
                inputStream = openFromLoaders(loaders);
                if (inputStream != null) {
                    break;
                }
            } catch (UploadException e) {
                if (Agent.logger.isDebugEnabled()) {
                    Agent.logger.debug("ClassResource: {}", e.getMessage());
                }
            }
        }

        if (inputStream == null) {
            String desc = "No class " + path + " in all classLoader";
            throw new UploadException(desc);
        }
        return inputStream;
    }

    private InputStream openFromLoaders(List<WeakReference<ClassLoader>> loaders) throws UploadException {
        InputStream inputStream = null;
        if (loaders != null) {
            List<WeakReference<ClassLoader>> inavailableLoaders = new ArrayList<WeakReference<ClassLoader>>();
            for (WeakReference<ClassLoader> ref : loaders) {
                // A reference whose loader was collected yields null, so its chain loop is skipped
                // and the reference is not marked for removal.
                ClassLoader root = ref.get();
                ClassLoader classLoader = root;
                // Walks from the registered loader up through its parents until one returns a
                // stream; the chain ends when getParent returns null.
                while (classLoader != null) {
                    try {
                        inputStream = classLoader.getResourceAsStream(path + ".class");
                        if (inputStream != null) {
                            break;
                        }
                    } catch (Exception e) {
                        Agent.logger.debug("Calvevo getInputStreamFromClassLoaders classLoader {} getResourceAsStream for {} " +
                                "found exception ,remove this classLoader to be continue", classLoader, path);
                        // A loader that throws is marked for removal, and its remaining parents
                        // are not tried.
                        inavailableLoaders.add(ref);
                        break;
                    }
                    classLoader = classLoader.getParent();

                }
                if(inputStream!=null){
                    break;
                }
            }
            // Removal from the shared list happens after the search ends, and it runs even when a
            // stream was found.
            for (WeakReference<ClassLoader> reference : inavailableLoaders){
                loaders.remove(reference);
            }

            if (inputStream == null) {
                String desc = "No class " + path + " in classLoader: " + loaderName;
                throw new UploadException(desc);
            }
        } else {
            // A null list means no loader was ever registered under this name, or the name was
            // refused because the map was over the limit.
            String desc = "ClassLoader not found, " + loaderName;
            throw new UploadException(desc);
        }
        return inputStream;
    }

    private InputStream openFromLoaderNamed(String classLoaderName) throws UploadException {
        return openFromLoaders(loaderCache.get(classLoaderName));
    }

    @Override
    public InputStream openStream() throws UploadException {
        // A null or empty loader name searches every cached list; any other name tries only the
        // list under that exact key.
        if (loaderName == null || "".equals(loaderName)) {
            return openFromAnyLoader();
        } else {
            return openFromLoaderNamed(loaderName);
        }
    }

    @Override
    public void release() throws IOException {
        if (stream != null) {
            stream.close();
        }
    }

    /**
     * Cache the classloader instance in memory
     *
     * @param loader The classloader instance
     * @return The classloader name
     */
    public static String registerLoader(ClassLoader loader) {
        String classLoaderName;
        // The bootstrap loader arrives as null, so it is filed under a fixed placeholder name. Its
        // weak reference yields null, so lookups skip it.
        if (loader == null) {
            classLoaderName = bootstrapPlaceholder;
        } else {
            classLoaderName = loader.getClass().getName();
        }
        // Once the map holds more names than the limit, no reference is added, but the name is
        // still returned. Later lookups by a name refused here fail with ClassLoader not found.
        if (loaderCache.size() > classloaderLimit) {
            Agent.logger.warning("The number of classloader cached by ClassResource exceeds the limit ({})", classloaderLimit);
            return classLoaderName;
        }
        List loaders = loaderCache.get(classLoaderName);
        // putIfAbsent settles a race between threads: it returns the list another thread stored
        // first, or null when this call stored the new one, which is then read back. Registering
        // the same loader twice adds two references.
        if (loaders == null) {
            loaders = loaderCache.putIfAbsent(classLoaderName,
                    new CopyOnWriteArrayList<WeakReference<ClassLoader>>());
            if (loaders == null) {
                loaders = loaderCache.get(classLoaderName);
            }
        }
        //noinspection unchecked
        loaders.add(new WeakReference<ClassLoader>(loader,referenceQueue));
        return classLoaderName;
    }

    private static Thread clearTask = new Thread("Calvevo ClassLoader Clear Task") {
        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            try {
                while (!Thread.currentThread().isInterrupted()) {

                    // Blocks until a loader is collected, then removes its reference from
                    // whichever list holds it. The match is by identity, because WeakReference
                    // does not override equals.
                    WeakReference ref = (WeakReference) referenceQueue.remove();
                    if(ref != null) {
                        for (List<WeakReference<ClassLoader>> weakReferences : loaderCache.values()) {
                            if(weakReferences.remove(ref)){
                                break;
                            }
                        }
                    }
                }
                Agent.logger.warning("Calvevo classLoader clear task stopped, because thread is interrupted");
            } catch (Throwable throwable) {
                Agent.logger.warn("Calvevo classLoader clear task stopped", throwable);
            }
        }
    };
    static {
        // As a daemon, the clear task does not keep the JVM alive; it starts when this class is
        // first initialized.
        clearTask.setDaemon(true);
        clearTask.start();
    }

}
