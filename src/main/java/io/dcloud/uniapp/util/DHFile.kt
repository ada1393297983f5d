/*
 * Small file helpers: recursive delete, copying an asset folder tree to disk, and reading a whole
 * file into memory.
 */
package io.dcloud.uniapp.util

import android.content.Context
import android.content.res.AssetManager
import java.io.File
import java.io.IOException

object DHFile {
    @JvmStatic
    fun delete(path: String): Boolean = File(path).deleteRecursively()

    /**
     * Copies the asset folder src (its files and subfolders) into the folder dst; false when
     * something could not be copied.
     */
    @JvmStatic
    fun copyAssetsToDir(context: Context, src: String, dst: String): Boolean {
        return try {
            // Trailing slashes are cut so that child paths join with a single slash.
            copyAsset(context.assets, src.trimEnd('/'), File(dst))
            true
        } catch (e: IOException) {
            false
        }
    }

    private fun copyAsset(assets: AssetManager, src: String, dst: File) {
        val names = assets.list(src)
        // A file lists no children, so it is streamed to dst; a folder recurses into each entry.
        if (names.isNullOrEmpty()) {
            dst.parentFile?.mkdirs()
            assets.open(src).use { input -> dst.outputStream().use { input.copyTo(it) } }
        } else {
            dst.mkdirs()
            names.forEach { copyAsset(assets, "$src/$it", File(dst, it)) }
        }
    }

    @JvmStatic
    fun readAll(path: String): ByteArray? {
        return try {
            File(path).readBytes()
        } catch (e: IOException) {
            null
        }
    }
}
