package com.bribevan.core.network.error

import java.io.IOException

/** Indicates an I/O problem prevented a complete request/response cycle (DNS failure, no connectivity, etc.). */
class NetworkConnectionException(
    cause: IOException,
) : Exception(cause)
