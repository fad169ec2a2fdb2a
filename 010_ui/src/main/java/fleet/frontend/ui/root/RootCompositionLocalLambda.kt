/*
 * Root composition step that wraps the window in the islands-layout settings provider and hands it
 * a RootIslandsLayoutLambda built from the same scroll sensitivity, latching flag, window entity,
 * builder and test-data registry. The same five values are also passed as the closure's captured
 * array, so the closure and the inner lambda always see exactly what this instance was constructed
 * with.
 */
package fleet.frontend.ui.root

import fleet.frontend.islandsLayoutCompositionLocalSettingsProvider
import fleet.frontend.layout.WindowEntity
import java.util.concurrent.ConcurrentHashMap
import noria.NoriaContext
import noria.impl.Runtime

internal class RootCompositionLocalLambda(
  private val scrollSensitivity: Float,
  private val isScrollLatchingEnabled: Boolean,
  private val windowEntity: WindowEntity,
  private val windowBuilder: (NoriaContext, WindowEntity) -> Unit,
  private val testDataRegistry: ConcurrentHashMap<Long, WindowTestData>,
) : Function1<NoriaContext, Unit> {
  override fun invoke(compositionLocalProvider: NoriaContext) {
    // The scope opened here is closed only after the provider call returns, so the enter and exit
    // calls must stay paired around it.
    Runtime.enterScope(compositionLocalProvider, 2046)
    val scrollSensitivity = scrollSensitivity
    val isScrollLatchingEnabled = isScrollLatchingEnabled
    val windowEntity = windowEntity
    val windowContent = windowBuilder
    val testDataRegistry = testDataRegistry
    islandsLayoutCompositionLocalSettingsProvider(
      compositionLocalProvider,
      Runtime.closure(
        arrayOf(
          scrollSensitivity,
          isScrollLatchingEnabled,
          windowEntity,
          windowContent,
          testDataRegistry
        ),
        RootIslandsLayoutLambda(
          scrollSensitivity,
          isScrollLatchingEnabled,
          windowEntity,
          windowContent,
          testDataRegistry
        )
      )
    )
    Runtime.exitScope(compositionLocalProvider)
  }
}
