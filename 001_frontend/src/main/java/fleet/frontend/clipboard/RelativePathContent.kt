/*
 * Formats a context file as its trimmed file address, for use as a joinToString transform.
 */
package fleet.frontend.clipboard

import fleet.common.fs.trimFileAddress
import fleet.frontend.navigation.ContextFile

internal object RelativePathContent : (ContextFile) -> CharSequence {
  override fun invoke(file: ContextFile): String = trimFileAddress(file.fileAddress)
}
