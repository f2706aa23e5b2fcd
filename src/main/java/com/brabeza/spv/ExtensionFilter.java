/*
 * A file chooser filter keyed on a file name's ending, and folders always pass so they can still
 * be browsed.
 */
package com.brabeza.spv;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files with one extension.
 */
public class ExtensionFilter extends FileFilter {
    private final String extension;
    private final String description;

    public ExtensionFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    public boolean accept(File file) {
        return file.isDirectory() || hasExtension(file.getName());
    }

    public String getDescription() {
        return description;
    }

    public boolean hasExtension(String path) {
        // The name is lowercased but the extension is not, so the extension must be given in lower
        // case to match; any dot must be part of it.
        return path.toLowerCase(Locale.ROOT).endsWith(extension);
    }

    public String getExtension() {
        return extension;
    }
}
