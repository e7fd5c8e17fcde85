/*
 * Holds an id with a java.util.Date, compared by value as a data class.
 */
package com.bribevan.data.db.dao

import java.util.Date

data class LastPlayedDate(val id: String, val date: Date)
