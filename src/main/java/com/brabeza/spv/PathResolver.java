package com.brabeza.spv;

import java.io.File;

/**
 * Finds the user's folder for a program's data: .local/share/vendor/product under the home folder.
 */
public class PathResolver {
    private final String vendor;
    private final String product;

    public PathResolver(String vendor, String product) {
        this.vendor = vendor;
        this.product = product;
    }

    public String getUserDir() {
        return String.join(File.separator, System.getProperty("user.home"), ".local", "share", vendor, product);
    }
}
