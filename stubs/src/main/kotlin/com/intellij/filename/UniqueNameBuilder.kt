// Stand-in for the host's shortest-unique-path builder (com.intellij.filename.UniqueNameBuilder): for
// each added path, the fewest trailing components that tell it apart from the other added paths.
package com.intellij.filename

class UniqueNameBuilder<T>(private val root: String, private val separator: String) {
  private val paths = LinkedHashMap<T, List<String>>()

  private fun components(path: String): List<String> =
    path.removePrefix(root).split('/', '\\').filter { it.isNotEmpty() }

  fun addPath(key: T, path: String) {
    paths[key] = components(path)
  }

  fun getShortPath(key: T): String {
    val mine = paths[key] ?: return ""
    val others = paths.filterKeys { it != key }.values.filter { it != mine }
    for (n in 1..mine.size) {
      val suffix = mine.takeLast(n)
      if (others.none { it.size >= n && it.takeLast(n) == suffix }) return suffix.joinToString(separator)
    }
    return mine.joinToString(separator)
  }
}
