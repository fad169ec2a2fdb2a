package fleet.frontend.editor

import fleet.schema.common.ValueSchema

/**
 * Adds nothing to the context, so the Boolean value schema is left unchanged.
 */
internal object FontFeaturesSettingBooleanAliasBuilder : Function1<ValueSchema.Context<Boolean>, Unit> {
  override fun invoke(context: ValueSchema.Context<Boolean>) {
    // The boolean alias needs no further configuration.
  }
}
