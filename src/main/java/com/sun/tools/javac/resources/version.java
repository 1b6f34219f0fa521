/*
 * Supplies a fixed resource bundle that maps the keys jdk, full and release to version strings.
 */
package com.sun.tools.javac.resources;

import java.util.ListResourceBundle;

public final class version extends ListResourceBundle
{
    @Override
    protected final Object[][] getContents() {
        return contents;
    }
    
    /**
     * Each row pairs a key with its string; getContents returns this array itself.
     */
    static private final Object[][] contents = {
        { "jdk",     "1.6.0_39" },
        { "full",    "1.6.0_39-b04" },
        { "release", "1.6.0_39" },
    };
}
