package com.galmeto.moudule.user.utils

import com.quararen.ut.AppCache
import java.io.File

/** The app's cache folders (internal and external): their size and clearing them. */
class CacheUtils {
    private fun dirs(): List<File> = listOfNotNull(AppCache.getContext().cacheDir, AppCache.getContext().externalCacheDir)

    /** The size of the cache, e.g. "0KB", "12.5KB", "3.2MB". */
    fun getCacheSize(): String {
        val bytes = dirs().sumOf { size(it) }
        val kb = bytes / 1024.0
        return when {
            bytes == 0L -> "0KB"
            kb < 1024 -> String.format("%.1fKB", kb)
            else -> String.format("%.1fMB", kb / 1024)
        }
    }

    /** Deletes everything in the cache folders, keeping the folders. */
    fun clearCache() {
        dirs().forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun size(file: File): Long = if (file.isDirectory) file.listFiles()?.sumOf { size(it) } ?: 0 else file.length()
}
