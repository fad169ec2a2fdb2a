/*
 * Turns a JSON element holding an encoded UID into a TreePath by looking up the DebugEntity with
 * that UID.
 */
package fleet.frontend.debug

import fleet.kernel.byUidOrNull
import fleet.util.UID
import fleet.common.debug.DebugEntity
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import noria.model.components.TreePath

class DecodeTreePath(
  private val kserializer: KSerializer<UID>,
) : (JsonElement) -> TreePath? {
  override fun invoke(value: JsonElement): TreePath? {
    val treePathEntity = Json.Default.decodeFromJsonElement(kserializer, value).let { uid ->
      byUidOrNull<DebugEntity>(uid).let { entity -> entity as DebugEntity? }
    }
    // Yields null when no entity has the UID; malformed JSON makes decoding throw instead.
    return treePathEntity?.toTreePath()
  }
}
