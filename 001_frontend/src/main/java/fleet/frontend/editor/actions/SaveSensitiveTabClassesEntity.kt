package fleet.frontend.editor.actions

import com.jetbrains.rhizomedb.LegacyEntity
import kotlin.reflect.KClass

/**
 * Entity that holds a save sensitive tab class
 */
interface SaveSensitiveTabClassesEntity : LegacyEntity {
  var kClass: KClass<*>
}
