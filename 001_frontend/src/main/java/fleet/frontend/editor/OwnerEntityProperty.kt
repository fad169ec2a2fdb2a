/*
 * A property reference object for EditorTabRelationEntity.ownerEntity that lets callers read and
 * write that property through an untyped receiver.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object OwnerEntityProperty : MutablePropertyReference1Impl(EditorTabRelationEntity::class.java, "ownerEntity", "getOwnerEntity()Lcom/jetbrains/rhizomedb/Entity;", 0) {
  override fun get(receiver: Any?): Any? {
    return (receiver as EditorTabRelationEntity).ownerEntity
  }

  /**
   * The casts are unchecked, so a receiver of another type, or a non-null value that is not an
   * Entity, throws ClassCastException.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as EditorTabRelationEntity).ownerEntity = value as Entity
  }
}
