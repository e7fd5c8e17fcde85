package com.bribevan.domain

import java.lang.reflect.Proxy

/**
 * A stand-in for an interface: each call is recorded by method name ("getDeviceToken",
 * "clearDB", ...) and answered from [answers], else with null, false or 0. Suspend functions
 * are answered directly, without suspending.
 */
class Fake<T : Any>(type: Class<T>, private val answers: Map<String, (Array<out Any?>) -> Any?>) {
    val calls = mutableListOf<String>()
    val args = mutableMapOf<String, List<Any?>>()

    @Suppress("UNCHECKED_CAST")
    val instance: T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, callArgs ->
        val arguments = callArgs ?: emptyArray()
        when (method.name) {
            "toString" -> return@newProxyInstance "Fake(${type.simpleName})"
            "hashCode" -> return@newProxyInstance System.identityHashCode(proxy)
            "equals" -> return@newProxyInstance proxy === arguments[0]
        }
        // Functions taking value classes carry a "-hash" suffix on the JVM.
        val name = method.name.substringBefore('-')
        calls += name
        args[name] = arguments.toList()
        val answer = answers[name]
        when {
            answer != null -> answer(arguments)
            method.returnType == java.lang.Boolean.TYPE -> false
            method.returnType == Integer.TYPE -> 0
            method.returnType == java.lang.Long.TYPE -> 0L
            else -> null
        }
    } as T
}

inline fun <reified T : Any> fake(vararg answers: Pair<String, (Array<out Any?>) -> Any?>): Fake<T> =
    Fake(T::class.java, answers.toMap())
