/*
 * Builds an initializer lambda that fills a DocumentBasedRunConfigEntity from a name, a group and
 * a JSON object that must have a primitive "type" field.
 */
package fleet.frontend.run.impl.config

import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.common.run.impl.DocumentBasedRunConfigGroupEntity
import fleet.protocol.run.TaskType
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal fun documentBasedRunConfigInitializer(configName: String, group: DocumentBasedRunConfigGroupEntity, json: JsonObject): DocumentBasedRunConfigEntity.() -> Unit = {
  name = configName
  groupEntity = group
  val fieldName = "type"
  if (!json.containsKey(fieldName)) {
    // A missing key and a non-primitive value give separate ParsingException messages; a JSON null
    // is primitive, so it yields an empty TaskType name.
    throw ParsingException("Cannot find required field $fieldName")
  }
  val primitive = json[fieldName] as? JsonPrimitive
    ?: throw ParsingException("Required field $fieldName has wrong type, expected ${JsonPrimitive::class}")
  type = TaskType(primitive.contentOrNull ?: "")
}
