/*
 * Fixed part name, file name, media type and platform values for uploading a zipped device log.
 */
package com.bribevan.data.service

private const val DEVICE_LOG_PART_NAME = "logfile"

private const val DEVICE_LOG_FILE_NAME = "radio-javan-debug.log.zip"

private const val DEVICE_LOG_MEDIA_TYPE = "application/zip"

private const val DEVICE_LOG_PLATFORM = "android"
