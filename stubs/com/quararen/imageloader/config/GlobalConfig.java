// Stand-in for the maker's image-loading library: its start-up settings (cache sizes in MB;
// Glide is the only loader).
package com.quararen.imageloader.config;

public final class GlobalConfig {
    private GlobalConfig() {
    }

    public static class Builder {
        private int memoryCacheSize;
        private long diskCacheSize;

        public Builder setLoader(int loader) {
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

        public int getMemoryCacheSize() {
            return memoryCacheSize;
        }

        public long getDiskCacheSize() {
            return diskCacheSize;
        }
    }
}
