/*
 * A mutable property reference over FSEntry.parent that gets or sets the entry's parent directory
 * through casts of the untyped receiver.
 */
package fleet.frontend.filetree.fsentry.internal

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ChildrenParent : MutablePropertyReference1Impl(FSEntry::class.java, "parent", "getParent()Lfleet/frontend/filetree/fsentry/internal/FSDirectory;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as FSEntry).parent

  /**
   * Passing null detaches the entry from its parent; any other value must be an FSDirectory.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as FSEntry).parent = value as FSDirectory?
  }
}
