// Stand-in for the host's anchor storage (andel.AnchorStorage): offsets that follow a document's edits.
package andel

import andel.editor.AnchorId
import andel.editor.AnchorLifetime
import andel.operation.Operation
import andel.operation.Sticky
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentHashMapOf

/** An anchored offset with its stickiness and lifetime. */
data class Anchor(val offset: Long, val sticky: Sticky, val lifetime: AnchorLifetime)

/** Anchors by id; [edit] moves them through an operation. */
class AnchorStorage private constructor(val anchors: PersistentMap<AnchorId, Anchor>) {
  fun add(id: AnchorId, anchor: Anchor): AnchorStorage = AnchorStorage(anchors.put(id, anchor))
  fun remove(id: AnchorId): AnchorStorage = AnchorStorage(anchors.remove(id))
  fun resolve(id: AnchorId): Long? = anchors[id]?.offset

  fun edit(operation: Operation): AnchorStorage =
    AnchorStorage(anchors.mapValues { (_, a) -> a.copy(offset = operation.transformOffset(a.offset, a.sticky)) }
                    .let { m -> persistentHashMapOf<AnchorId, Anchor>().putAll(m) })

  /** Drops the anchors that live only for one mutation. */
  fun dropMutationAnchors(): AnchorStorage =
    AnchorStorage(persistentHashMapOf<AnchorId, Anchor>().putAll(anchors.filterValues { it.lifetime != AnchorLifetime.MUTATION }))

  override fun equals(other: Any?): Boolean = other is AnchorStorage && other.anchors == anchors
  override fun hashCode(): Int = anchors.hashCode()

  companion object {
    private val EMPTY = AnchorStorage(persistentHashMapOf())
    fun empty(): AnchorStorage = EMPTY
  }
}
