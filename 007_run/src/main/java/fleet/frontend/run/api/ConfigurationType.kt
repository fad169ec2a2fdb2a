package fleet.frontend.run.api

import fleet.schema.common.ObjectSchema

/**
 * Interface which describes run configuration type and provides accompanied information about it.
 */
interface ConfigurationType {
  /**
   * Defines entity schema for run configuration.
   */
  fun ObjectSchema.Context.defineSchema()

  /**
   * Automatically suggests a name for a configuration of the type.
   * If no suggested name is provided null should be returned.
   */
  fun suggestName(): String? = null
}
