/*
 * Orders document-based run config groups by the number of path components in their document's
 * file address, shallowest first. A missing file or path counts as depth zero.
 */
package fleet.frontend.run.impl

import fleet.common.document.documentFileEntity
import fleet.common.run.impl.DocumentBasedRunConfigGroupEntity

private class DocumentDepthComparator<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int {
      val groupA = (a as DocumentBasedRunConfigGroupEntity)
      return compareValues(groupA.runDocument.document.documentFileEntity?.fileAddress?.path?.components?.size ?: 0, (b as DocumentBasedRunConfigGroupEntity).runDocument.document.documentFileEntity?.fileAddress?.path?.components?.size ?: 0)
  }
}
