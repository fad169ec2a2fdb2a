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
