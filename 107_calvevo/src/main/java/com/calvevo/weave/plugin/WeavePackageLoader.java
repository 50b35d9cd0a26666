package com.calvevo.weave.plugin;

import java.io.File;

/** Where a weave package comes from: the module's name and, when it is a file, its jar. */
public final class WeavePackageLoader {
    private final String name;
    private final File file;

    private WeavePackageLoader(String name, File file) {
        this.name = name;
        this.file = file;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The module's name: the one given, else the jar's file name without {@code .jar}. */
    public String getName() {
        if (name != null) {
            return name;
        }
        return file == null ? null : file.getName().replaceFirst("\\.jar$", "");
    }

    public File getFile() {
        return file;
    }

    /** Builds a {@link WeavePackageLoader}. */
    public static final class Builder {
        private String name;
        private File file;

        public Builder withFile(File file) {
            this.file = file;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public WeavePackageLoader build() {
            return new WeavePackageLoader(name, file);
        }
    }
}
