package com.bribevan.androidradio.backend.repository

private const val DATABASE_ASSET = "geo_lite2_country.bin"
private const val MAGIC = "RJI1"
private const val IPV4_LENGTH = 4
private const val IPV6_LENGTH = 16
/**
 * Four magic bytes plus two four-byte range counts.
 */
private const val HEADER_SIZE = 12
private const val TAG = "GeoIp"
