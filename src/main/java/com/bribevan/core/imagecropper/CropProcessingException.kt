package com.bribevan.core.imagecropper

import java.io.IOException

/** Thrown when the source image and crop transform cannot be processed into a cropped bitmap. */
class CropProcessingException(message: String, cause: Throwable) : IOException(message, cause)
