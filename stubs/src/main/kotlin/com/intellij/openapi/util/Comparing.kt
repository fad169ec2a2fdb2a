// Stand-in for the host's null-safe comparison helper (com.intellij.openapi.util.Comparing).
package com.intellij.openapi.util

object Comparing {
  /** Compares [a] and [b]; null sorts first. */
  fun <T : Comparable<T>> compare(a: T?, b: T?): Int = when {
    a === b -> 0
    a == null -> -1
    b == null -> 1
    else -> a.compareTo(b)
  }
}
