/*
 * Declares a private suspending function over a kernel and an optional editor.
 */
package fleet.frontend.lang

import fleet.common.document.EditorEntity
import fleet.kernel.Kernel

private suspend fun createASTView(kernel: Kernel, currentEditor: EditorEntity?) {

}
