/*
 * Local data-source contract whose single operation deletes the Cta feed.
 */
package com.bribevan.data.source.local

interface CtaLocalDataSource {

    fun deleteCtaFeed()
}
