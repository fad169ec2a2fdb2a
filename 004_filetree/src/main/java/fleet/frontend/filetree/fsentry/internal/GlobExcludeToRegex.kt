/*
 * A function object that converts one glob pattern into regex text via globToRegex.
 */
package fleet.frontend.filetree.fsentry.internal

import fleet.common.fs.globToRegex

internal object GlobExcludeToRegex : (String) -> CharSequence {
  override fun invoke(it: String): CharSequence {
    return globToRegex(it)
  }
}
