/*
 * Zero-argument factory returning DeprecatedDataAnalyzer as a SchemaDataAnalyzer with both type
 * arguments star-projected.
 */
package fleet.frontend.run.impl.config

import fleet.schema.common.SchemaDataAnalyzer

class DeprecatedDataAnalyzerFactory : () -> SchemaDataAnalyzer<*, *> {
  override fun invoke(): SchemaDataAnalyzer<*, *> {
    return DeprecatedDataAnalyzer
  }
}
