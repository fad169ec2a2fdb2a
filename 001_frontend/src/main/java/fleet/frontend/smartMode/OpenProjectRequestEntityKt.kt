@file:JvmName("OpenProjectRequestEntityKt")

package fleet.frontend.smartMode

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.common.document.EditorEntity

// The single request entity pointing at this editor, or null; more than one match is an error.
val EditorEntity.openProjectRequestEntity: OpenProjectRequestEntity?
  get() {
    val prop = OpenProjectRequestEntity::editor
    val matches = lookupImpl(DbContext.threadBound.impl, prop, this, OpenProjectRequestEntity::class) as Iterable<*>
    var single: Any? = null
    var found = false
    // No matches leaves single null. A second match throws, and the message names both entities.
    for (element in matches) {
      if (found) {
        throw IllegalArgumentException("Collection contains more than one matching element: $single, $element  searched prop $prop and value $this")
      }
      single = element
      found = true
    }
    return single as OpenProjectRequestEntity?
  }
