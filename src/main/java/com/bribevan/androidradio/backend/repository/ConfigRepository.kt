package com.bribevan.androidradio.backend.repository

import com.bribevan.androidradio.backend.AmazonWebService
import javax.inject.Inject
import javax.inject.Singleton

/** Holds the client of the remote config file. */
@Singleton
class ConfigRepository @Inject constructor(
    private val amazonWebService: AmazonWebService,
) : BaseRepository()
