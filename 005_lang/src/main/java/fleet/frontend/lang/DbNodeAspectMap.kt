/*
 * Serves node aspects from the database bound to the current thread instead of keeping entries
 * itself. Every call looks up NodeAspectEntity records either by a NodeAspectKey that pairs this
 * map's aspectId with a node value, or by aspectId alone, so each call needs a thread-bound
 * DbContext.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.ast.NodeAspect
import fleet.ast.NodeAspectId
import fleet.ast.NodeAspectMap

class DbNodeAspectMap<A : NodeAspect>(val aspectId: NodeAspectId<A>) : NodeAspectMap<A> {
  override fun get(any: Any?): A? {
    // A null key returns null without querying the database.
    any ?: return null

    @Suppress("UNCHECKED_CAST")
    return any
      .let { NodeAspectKey(aspectId, it) }
      .let {
        lookupImpl(DbContext.threadBound.impl, NodeAspectEntity::aspectKey, it, NodeAspectEntity::class)
          .firstOrNull()
      }
      ?.aspect as A?
  }

  override fun isNotEmpty(): Boolean {
    return lookupImpl(DbContext.threadBound.impl, NodeAspectEntity::aspectId, aspectId, NodeAspectEntity::class).isNotEmpty()
  }

  fun containsKey(key: Any): Boolean {
    return lookupImpl(DbContext.threadBound.impl, NodeAspectEntity::aspectKey, NodeAspectKey(aspectId, key), NodeAspectEntity::class).isNotEmpty()
  }
  /**
   * Both values and keys list every entity stored under aspectId; keys reports the nodeType of
   * each entity's aspectKey.
   */
  override val values: Iterable<A>
    @Suppress("UNCHECKED_CAST")
    get() = lookupImpl(DbContext.threadBound.impl, NodeAspectEntity::aspectId, aspectId, NodeAspectEntity::class)
      .map { it.aspect as A }

  override val keys: Iterable<Any>
    get() = lookupImpl(DbContext.threadBound.impl, NodeAspectEntity::aspectId, aspectId, NodeAspectEntity::class)
      .map { it.aspectKey.nodeType }
}
