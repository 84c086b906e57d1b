// Stand-in for the maker's image-loading library: its start-up settings (loader, cache sizes in MB).
package com.quararen.imageloader.config;

public final class GlobalConfig {
    private GlobalConfig() {
    }

    public static class Builder {
        private int loader;
        private int memoryCacheSize;
        private long diskCacheSize;

        public Builder setLoader(int loader) {
            this.loader = loader;
            return this;
        }

        public Builder setMemoryCacheSize(int megabytes) {
            this.memoryCacheSize = megabytes;
            return this;
        }

        public Builder setDiskCacheSize(long megabytes) {
            this.diskCacheSize = megabytes;
            return this;
        }

        public int getLoader() {
            return loader;
        }

        public int getMemoryCacheSize() {
            return memoryCacheSize;
        }

        public long getDiskCacheSize() {
            return diskCacheSize;
        }
    }
}
