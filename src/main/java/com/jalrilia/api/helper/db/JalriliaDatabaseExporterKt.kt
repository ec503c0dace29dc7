/*
 * Read buffer size in bytes (6 KiB), shared by the exporter's zip loop.
 */
@file:JvmName("JalriliaDatabaseExporterKt")

package com.jalrilia.api.helper.db

internal const val BUFFER_SIZE = 6 * 1024
