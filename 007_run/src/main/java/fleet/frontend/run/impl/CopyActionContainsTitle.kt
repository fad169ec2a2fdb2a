/*
 * Predicate that reports whether the document's current text contains the run task's title
 * anywhere as a plain substring.
 */
package fleet.frontend.run.impl

import fleet.common.document.DocumentEntity
import fleet.protocol.run.RunTask

private class CopyActionContainsTitle(private val document: DocumentEntity, private val uniqueRunTask: RunTask) : () -> Boolean {
  override fun invoke(): Boolean {
    return document.text.charSequence().contains(uniqueRunTask.title)
  }
}
