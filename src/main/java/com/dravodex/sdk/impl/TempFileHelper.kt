package com.dravodex.sdk.impl

import android.util.Log

import java.io.File
import java.io.FileNotFoundException
import java.io.RandomAccessFile

internal class TempFileHelper {
    /** Create a RandomAccessFile.
     * Throws FileNotFoundException if file rwd is invalid
     */
    @Throws(FileNotFoundException::class)
    fun openRandomAccessFile(file: File?): RandomAccessFile? {
        // A null file yields null; "rwd" writes content changes to storage synchronously.
        return file?.let { RandomAccessFile(it, "rwd") }
    }

    /**
     * Check if temp file exist in caching directory.
     * @param cacheDir: The location of downloaded assets' directory.
     * @param resourceToDownload: The name of resource to be downloaded.
     * @return: Return result of file existence check. True, if file existed.
     */
    fun tempFileExists(cacheDir: File?, resourceToDownload: String?): Boolean {
        return try {
            // A null temp file counts as absent.
            getTempFile(cacheDir, resourceToDownload)?.exists() ?: false
        } catch (ex: Exception) {
            Log.d("TempFileDownloadHelper", ex.toString())
            false
        }
    }

    /**
     * Get temporary file to resume download.
     * @param cacheDir: The location of downloaded assets' directory.
     * @param resourceToDownload: The name of resource to be downloaded.
     * @return A file which is temporary file used for downloading files.
     */
    fun getTempFile(cacheDir: File?, resourceToDownload: String?): File? {
        // If either argument is null, there is no temp file.
        return if (cacheDir != null && resourceToDownload != null) {
            // Example: resource "clip.mp4" maps to "clip.mp4.tmp" inside cacheDir.
            File(cacheDir, "$resourceToDownload.tmp")
        } else {
            null
        }
    }
}
