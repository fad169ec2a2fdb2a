/*
 * Maps the cursor position in a run config JSON file to schema documentation paths. It takes the
 * syntax ancestors of the node under the cursor and treats the first one past a fixed depth as a
 * single configuration object. It builds a path from the property keys between that object and the
 * cursor. It roots that path under runConfigurations, both under the object's type and under the
 * wildcard entry.
 */
package fleet.frontend.run.impl.config

import andel.intervals.toReversedList
import fleet.api.FileAddress
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.ancestors
import fleet.frontend.run.impl.isRunConfig
import fleet.language.json.parser.asJsonString
import fleet.language.json.parser.toJsonObjectProperty
import fleet.schema.frontend.KeyOf
import fleet.schema.frontend.NodeDescription
import fleet.schema.frontend.ValueOf
import fleet.schema.frontend.documentation.SchemaDocumentationPath
import fleet.schema.frontend.documentation.SchemaDocumentationProvider

object RunConfigSchemaDocumentation : SchemaDocumentationProvider {
  private const val ANY_CONFIGURATION = "*"
  private const val TYPE_PROPERTY_KEY = "type"

  private val CONFIGURATIONS_ROOT = SchemaDocumentationPath.root("runConfigurations")

  override fun isAcceptableFor(fileAddress: FileAddress): Boolean {
    return isRunConfig(fileAddress)
  }

  override fun collectDocumentationPaths(key: CharSequence, description: NodeDescription?): List<SchemaDocumentationPath> {
    // Ancestors are reversed to run root-first, and the top four levels are dropped; a null
    // description or a node that is too shallow gives an empty list in the end.
    val configurationNode = description?.parent?.ancestors()?.toReversedList()?.drop(4) ?: return emptyList()

    // The configuration object itself is skipped, and only ancestors that are object properties
    // add their key; arrays and bare objects add nothing.
    val propertyPath = configurationNode
      .drop(1)
      .fold(SchemaDocumentationPath.EMPTY) { path, node: SyntaxNode ->
        val pathFragment = node.toJsonObjectProperty()?.keyNode?.asJsonString()
        if (pathFragment == null) {
          path
        } else {
          path.child(pathFragment)
        }
      }
      .let {
        // The key under the cursor is appended last, except that type points at the configuration
        // level itself. For example, a cursor on key A inside env gives env, then A.
        when (description) {
          is KeyOf -> {
            if (key == TYPE_PROPERTY_KEY)
              it
            else
              it.child(key)
          }
          is ValueOf -> {
            if (description.key == TYPE_PROPERTY_KEY)
              it
            else
              it.child(description.key)
          }
          else -> it
        }
      }

    return configurationNode
      .firstOrNull()
      ?.let {
        val configurationType = it.property(TYPE_PROPERTY_KEY)
          ?.valueNode?.asJsonString()
          ?.takeIf { it.isNotBlank() }

        // With type x and path env, the result is runConfigurations, x, env first, then
        // runConfigurations, *, env; a missing or blank type gives only the wildcard path.
        if (configurationType == null) {
          listOf(
            CONFIGURATIONS_ROOT.child(ANY_CONFIGURATION).child(propertyPath)
          )
        } else {
          listOf(
            CONFIGURATIONS_ROOT.child(configurationType).child(propertyPath),
            CONFIGURATIONS_ROOT.child(ANY_CONFIGURATION).child(propertyPath)
          )
        }
      }
      ?: emptyList()
  }
}
