@file:JvmName("BirthdayWireFormatKt")

package com.bribevan.data.repository

import java.time.format.DateTimeFormatter

/**
 * Date format used for birthdays on the wire: `yyyy-MM-dd`.
 */
val birthdayWireFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
