/*
 * Lists the two layouts an item can render into.
 */
package com.bribevan.core.ui.lazylayout

enum class ItemLayout { Card, Row }
