/*
 * Exports the app database as a zip file. It copies the database file into the first external
 * media folder, zips that copy, deletes it, and reports whether the zip exists. The whole chain
 * runs inside `init`, so constructing an instance performs the export on the calling thread. The
 * callback fires before the constructor returns. With a null callback, the export runs silently.
 */
package com.jalrilia.api.helper.db

import android.content.Context
import android.os.Build
import android.os.Environment
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class JalriliaDatabaseExporter(
    val context: Context, private val jalriliaDatabaseExporterInterface:
    JalriliaDataBaseExporterInterface? = null
) {
    /**
     * API 24 and later use `dataDir`. Older versions build the path under `/data/user/0`, which is
     * the primary user's data area.
     */
    private val dataFolder: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        context.dataDir.toString() + "/databases/"
    else
        Environment.getDataDirectory().toString() + "/user/0/${context.packageName}/databases/"
    private val targetFolder = context.externalMediaDirs[0].toString() + "/"
    private val tabPath = arrayOf("jalrilia-db")
    /**
     * Fixed per instance with a millisecond timestamp, so each export writes a new zip file.
     */
    private val zipNameFile = targetFolder + "budb" + System.currentTimeMillis() + ".zip"

    init {
        findDatabaseFiles()
    }

    private fun findDatabaseFiles() {
        checkFoldder()
        // Room writes ahead to jalrilia-db-wal: its rows are moved into the database file first.
        JalriliaDatabase.getInstance(context).query("PRAGMA wal_checkpoint(FULL)", null).use { it.moveToFirst() }
        tabPath.forEach {
            val file = File(dataFolder + it)
            val targetFile = File(targetFolder + it)
            // `true` overwrites a leftover copy. If the source is missing, `copyTo` throws out of
            // the constructor and no callback is called.
            file.copyTo(targetFile, true)
        }
        zipIt()
        clear()
        // Success means only that the zip file exists once the copies are removed.
        lastCheck()
    }

    private fun lastCheck() {
        val file = File(zipNameFile)
        if (file.exists()) {
            jalriliaDatabaseExporterInterface?.onSuccess(zipNameFile)
        } else
            jalriliaDatabaseExporterInterface?.onError()

    }

    private fun clear() {
        tabPath.forEach {
            val file = File(targetFolder + it)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    private fun zipIt() {
        ZipOutputStream(BufferedOutputStream(FileOutputStream(zipNameFile))).use { out ->
            val data = ByteArray(BUFFER_SIZE)
            tabPath.forEach {
                // Each entry is named by the bare file name. The `finally` closes the source even
                // when a read or write fails.
                val origin = BufferedInputStream(FileInputStream(targetFolder + it), BUFFER_SIZE)
                try {
                    val entry = ZipEntry(it)
                    out.putNextEntry(entry)
                    var count = origin.read(data, 0, BUFFER_SIZE)
                    while (count != -1) {
                        out.write(data, 0, count)
                        count = origin.read(data, 0, BUFFER_SIZE)
                    }
                } finally {
                    origin.close()
                }
            }
        }
    }

    private fun checkFoldder() {
        val folder = File(targetFolder)
        if (!folder.exists())
            folder.mkdir()

    }
}
