// Stand-in for the maker's beauty-filter module: the settings the engine would start with.
package com.quararen.beautify;

public class BeautyConfig {
    private String licencePath;
    private String sizeC;
    private String sizeB;

    /** Sets the licence file path ("" when there is none). */
    public void d(String path) {
        licencePath = path;
    }

    public void c(String size) {
        sizeC = size;
    }

    public void b(String size) {
        sizeB = size;
    }
}
