/*
 * Thrown by execute when an API call fails with an IOException.
 */
package com.bribevan.data.service

class NoInternetConnection : Exception()
