/*
 * Builds each list key by passing the index and its section to the supplied key function.
 */
package com.bribevan.androidradio.main.home

private class HomeSectionListKeyLambda(
    private val items: List<HomeSection>,
    private val key: (index: Int, section: HomeSection) -> Any,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
