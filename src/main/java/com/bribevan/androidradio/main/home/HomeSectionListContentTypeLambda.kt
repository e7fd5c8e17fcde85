/*
 * Gives the runtime class of the home section at a list index; an out-of-range index throws.
 */
package com.bribevan.androidradio.main.home

import kotlin.reflect.KClass

private class HomeSectionListContentTypeLambda(
    private val items: List<HomeSection>,
) : (Int) -> KClass<*> {
    override fun invoke(index: Int): KClass<*> = items[index]::class
}
