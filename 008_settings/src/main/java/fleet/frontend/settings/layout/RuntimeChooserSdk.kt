package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import fleet.toolchain.frontend.api.RuntimeSettingDescriptor
import kotlin.jvm.internal.Ref
import noria.NoriaContext

private class RuntimeChooserSdk(
  private val validationSuccess: Ref.BooleanRef,
  private val runtimeSettingDescriptor: RuntimeSettingDescriptor,
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(context: NoriaContext) {
    val validation = context.sdkChooser(runtimeSettingDescriptor)
    // Every invocation overwrites the shared ref, so callers see the latest validation result.
    validationSuccess.element = validation
  }
}

/** The toolchain chooser of a runtime setting in its row; whether its choice passes validation goes to [validationSuccess]. */
@Composable
internal fun NoriaContext.validationStatusCell(validationSuccess: Ref.BooleanRef, runtimeSettingDescriptor: RuntimeSettingDescriptor) =
  RuntimeChooserSdk(validationSuccess, runtimeSettingDescriptor)(this)
