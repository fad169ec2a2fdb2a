/*
 * Derives the window's scroll configuration from the ambient one and provides it to the window
 * content. The ambient ScrollConfig gets the configured sensitivity, alt-key sensitivity scaling
 * and, when enabled, latching, and the result is cached in the Noria state under the sensitivity
 * and latching pair, so it is rebuilt only when either value changes. The cached config is then
 * published through LocalScrollConfig to RootCompositionLocalContent along with the window entity,
 * builder and test-data registry. Two scopes run in sequence: one around the cached computation
 * and one around the provider call.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package fleet.frontend.ui.root

import androidx.compose.foundation.gestures.LocalScrollConfig
import androidx.compose.foundation.gestures.ScrollConfig
import androidx.compose.foundation.gestures.withAltSensitivityScaling
import androidx.compose.foundation.gestures.withLatching
import androidx.compose.foundation.gestures.withSensitivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.runtimeLogger
import fleet.frontend.layout.WindowEntity
import java.util.concurrent.ConcurrentHashMap
import noria.NoriaContext
import noria.impl.Runtime
import noria.impl.loadAny
import noria.impl.storeAny

internal class RootIslandsLayoutLambda(
  private val scrollSensitivity: Float,
  private val isScrollLatchingEnabled: Boolean,
  private val windowEntity: WindowEntity,
  private val windowBuilder: (NoriaContext, WindowEntity) -> Unit,
  private val testDataRegistry: ConcurrentHashMap<Long, WindowTestData>,
) : Function1<NoriaContext, Unit> {
  override fun invoke(islandsLayoutCompositionLocalSettingsProvider: NoriaContext) {
    // Read before the first scope is entered; the cast assumes the local holds a ScrollConfig.
    val scrollConfig = islandsLayoutCompositionLocalSettingsProvider.
        getCurrent(LocalScrollConfig) as ScrollConfig
    Runtime.enterScope(islandsLayoutCompositionLocalSettingsProvider, 2030)
    val context = islandsLayoutCompositionLocalSettingsProvider
    val key1 = scrollSensitivity
    val key2 = isScrollLatchingEnabled
    val sensitivity = scrollSensitivity
    val latchingEnabled = isScrollLatchingEnabled
    // Remembers the adjusted scroll config, keyed by sensitivity and latching.
    val rememberKey = Pair(key1, key2)
    val noriaState = context.noriaState
    // The previous key is loaded and overwritten with the new key before the previous value is
    // loaded, matching the key-then-value order in which they are stored.
    val previousKey = (noriaState?.let{loadAny(it)})
    val noriaState1 = context.noriaState
    if (noriaState1 != null) {
      storeAny(noriaState1, rememberKey)
    }
    val noriaState2 = context.noriaState
    val previousValue = (noriaState2?.let{loadAny(it)})
    val rememberResult: Any?
    if (previousKey == rememberKey && previousValue != null) {
      rememberResult = previousValue
    } else {
      // A replaced value that observes remembering is told it was forgotten; a failure there is
      // logged and the rebuild still goes ahead.
      if (previousValue is RememberObserver) {
        val memoizedValue1 = previousValue
        val noriaState4 = context.noriaState
        if (noriaState4 != null) {
          val currentIsActive1 = noriaState4.scopesProtected
          // scopesProtected is restored in the finally block, so a throw cannot leave it set.
          noriaState4.scopesProtected = true
          try {
            try {
              memoizedValue1.onForgotten()
            } catch (exception2: Throwable) {
              runtimeLogger.error(exception2, "Failed to call onForgotten on $memoizedValue1")
            }
          } finally {
            noriaState4.scopesProtected = currentIsActive1
          }
        } else {
          try {
            memoizedValue1.onForgotten()
          } catch (exception3: Throwable) {
            runtimeLogger.error(exception3, "Failed to call onForgotten on $memoizedValue1")
          }
        }
      }
      val noriaState5 = context.noriaState
      if (noriaState5 != null) {
        val currentIsActive2 = noriaState5.scopesProtected
        noriaState5.scopesProtected = true
        rememberResult = try {
          // Sensitivity is applied first, then alt-key scaling, and latching wraps both only when
          // enabled.
          val withAltScaling =
                  scrollConfig.withSensitivity(sensitivity).withAltSensitivityScaling()
          val memoizedValue2 = if (latchingEnabled) withAltScaling.withLatching() else withAltScaling
          // onRemembered runs only while a Noria state exists; its failures are logged and the new
          // config is still used.
          if (memoizedValue2 is RememberObserver && context.noriaState != null) {
            try {
              memoizedValue2.onRemembered()
            } catch (exception4: Throwable) {
              runtimeLogger.error(exception4, "Failed to call onRemembered on $memoizedValue2")
            }
          }
          memoizedValue2
        } finally {
          noriaState5.scopesProtected = currentIsActive2
        }
      } else {
        val withAltScaling =
                scrollConfig.withSensitivity(sensitivity).withAltSensitivityScaling()
        val memoizedValue3 = if (latchingEnabled) withAltScaling.withLatching() else withAltScaling
        if (memoizedValue3 is RememberObserver && context.noriaState != null) {
          try {
            memoizedValue3.onRemembered()
          } catch (exception5: Throwable) {
            runtimeLogger.error(exception5, "Failed to call onRemembered on $memoizedValue3")
          }
        }
        rememberResult = memoizedValue3
      }
    }
    val memoized = rememberResult
    val noriaState6 = context.noriaState
    if (noriaState6 != null) {
      // Stores the config, reused or rebuilt, so the next pass can compare against it.
      storeAny(noriaState6, memoized)
    }
    val current = memoized as ScrollConfig
    Runtime.exitScope(islandsLayoutCompositionLocalSettingsProvider)
    // The second scope wraps only the provider call that hands the config to the window content.
    Runtime.enterScope(islandsLayoutCompositionLocalSettingsProvider, 2045)
    val windowEntity = windowEntity
    val windowBuilder = windowBuilder
    val testDataRegistry = testDataRegistry
    CompositionLocalProvider(
      islandsLayoutCompositionLocalSettingsProvider,
      arrayOf(LocalScrollConfig.provides(current)),
      Runtime.closure(
        arrayOf(windowEntity, windowBuilder, testDataRegistry),
        RootCompositionLocalContent(windowEntity, windowBuilder, testDataRegistry)
      )
    )
    Runtime.exitScope(islandsLayoutCompositionLocalSettingsProvider)
  }
}
