/*
 * Uses the same transition scheme as the quit hint, applied to a Ref that holds the last shortcut
 * text. Going from a present value to an empty one fades the old text out with a delay, and every
 * other change switches instantly.
 */
package fleet.frontend.ui.root

import androidx.compose.animation.AnimatedContentTransitionScope as AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.animation.core.tween
import androidx.compose.ui.node.Ref

// Fades the shortcut out slowly when it disappears, switches instantly otherwise.
@OptIn(ExperimentalAnimationApi::class)
private object ShortcutContentTransform : (AnimatedContentScope<Ref<String>>) -> ContentTransform {
  /**
   * With tween(300, 700) the old text stays for 0.7 s and then fades over 0.3 s; using null turns
   * off size animation during the swap.
   */
  override fun invoke(scope: AnimatedContentScope<Ref<String>>): ContentTransform =
    with(scope) {
      (if (initialState.isPresent() && targetState.isEmpty()) {
        (fadeIn(tween(0)) with fadeOut(tween(300, 700)))
      } else {
        (fadeIn(tween(0)) with fadeOut(tween(0)))
      }) using null
    }
}
