/*
 * Decides whether soft wrap is on for an editor by reading layout entities from the thread-bound
 * database. An editor's own LinesLayoutEntity wins. Failing that, a DefaultLinesLayoutEntity for
 * the document's language is used, and after that the settings key for the document.
 * defaultLinesLayout creates these per-language defaults inside a change scope.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.api.workspace.document.LanguageId
import fleet.common.document.EditorEntity
import fleet.common.document.languageId
import fleet.frontend.document.querySettingsKey
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1

fun ChangeScope.defaultLinesLayout(languageId: LanguageId, softWrapEnabled: Boolean) {
  new(DefaultLinesLayoutEntity::class) {
    this.languageId = languageId
    this.softWrapEnabled = softWrapEnabled
  }
}

/**
 * Both fallbacks are reached when the document has no language id, or when no default entity
 * exists for that language.
 */
fun EditorEntity.softWrapEnabledByDefault(): Boolean =
  document.languageId?.let { languageId ->
    lookupSingle(DefaultLinesLayoutEntity::languageId, languageId, DefaultLinesLayoutEntity::class)?.softWrapEnabled
  } ?: querySettingsKey(EditorSettingsKeys.softWrapEnabled, document)


/**
 * lookupSingle throws if more than one layout entity refers to this editor.
 */
fun EditorEntity.softWrapEnabled(): Boolean{
  return lookupSingle(LinesLayoutEntity::editor, this, LinesLayoutEntity::class)?.softWrapEnabled ?: softWrapEnabledByDefault()
}

// Finds the only entity of the given class whose property holds the value; more than one match is an error
private fun <T : Any> lookupSingle(prop: KProperty1<*, *>, value: Any, entityClass: KClass<T>): T? {
  var single: Any? = null
  var found = false
  // Needs a database context bound to the current thread; if nothing matches, single stays null
  // and null is returned.
  for (element in lookupImpl(DbContext.threadBound.impl, prop, value, entityClass) as Iterable<*>) {
    if (found) {
      throw IllegalArgumentException("Collection contains more than one matching element: $single, $element  searched prop $prop and value $value")
    }
    single = element
    found = true
  }
  @Suppress("UNCHECKED_CAST")
  return single as T?
}
