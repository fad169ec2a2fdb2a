/*
 * Makes a sentence-case label from a settings key by keeping the text after the last dot and
 * splitting it before each uppercase letter.
 */
package fleet.frontend.settings.util

import fleet.util.capitalizeLocaleAgnostic

private fun String.dropGroupName() = split(".").last()

fun presentableNameFromSettingsKey(key: String): String =
  buildList {
    val builder = StringBuilder()
    // For example, editor.fontSize keeps fontSize, splits into font and Size, and becomes Font
    // size.
    key.dropGroupName().forEach { c ->
      if (c.isUpperCase()) {
        add(builder.toString())
        builder.clear()
      }
      builder.append(c)
    }
    add(builder.toString())
  }.joinToString(" ") {
    it.replaceFirstChar { c -> c.lowercase() }
  }.capitalizeLocaleAgnostic()
