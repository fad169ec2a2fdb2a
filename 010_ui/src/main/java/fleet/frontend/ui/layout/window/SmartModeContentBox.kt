/*
 * Draws the smart mode indicator inside a box: it memoizes the content state that
 * SmartModeContentMemo computes from the view state, then shows either a static icon or a Lottie
 * animation, each sized to the default icon size. Any other state renders nothing.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.LottieAnimation
import fleet.compose.theme.components.defaultIconSize
import noria.NoriaContext
import noria.memo
import noria.impl.enterScope
import noria.impl.exitScope

@NoriaClosure
internal class SmartModeContentBox(val viewState: SmartModeViewState) : @Composable (BoxScope) -> Unit {
  @Composable
  @NoriaClosure
  override fun invoke(box: BoxScope) {
    // The box scope must also be a NoriaContext; the cast gives access to memo, noriaState and
    // Icon.
    with(box as NoriaContext) {
      val smartModeContent = memo(SmartModeContentMemo(viewState))
      // An icon state with no foreground passes null attrs; one with a foreground passes it under
      // the "icon" key.
      when (smartModeContent) {
        is SmartModeContentState.Icon -> Icon(
          smartModeContent.key,
          modifier = Modifier.size(defaultIconSize),
          attrs = smartModeContent.foreground?.let { mapOf("icon" to it) }
        )
        is SmartModeContentState.Lottie -> {
          // keyed by the animation id so a new animation starts in a fresh scope
          noriaState?.enterScope(smartModeContent.id)
          // isAnimateOnce comes from the state, so the state decides whether the animation loops.
          LottieAnimation(
            smartModeContent.content, Modifier.size(defaultIconSize), isAnimateOnce = smartModeContent.isAnimateOnce
          )
          // This closes the scope entered above and must follow the animation; when noriaState is
          // null, both scope calls are skipped.
          noriaState?.exitScope()
        }
        else -> {}
      }
    }
  }
}
