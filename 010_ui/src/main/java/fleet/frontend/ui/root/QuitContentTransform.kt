/*
 * Builds the AnimatedContent transition for a Boolean quit flag. Every case fades the new content
 * in at once, and only a change from true to false gets a delayed fade-out of the old content.
 */
package fleet.frontend.ui.root

import androidx.compose.animation.AnimatedContentTransitionScope as AnimatedContentScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.animation.core.tween

// Fades the quit hint out slowly when it disappears, switches instantly otherwise.
@OptIn(ExperimentalAnimationApi::class)
private object QuitContentTransform : (AnimatedContentScope<Boolean>) -> ContentTransform {
  /**
   * tween(300, 700) is a 300 ms fade that starts after a 700 ms delay, so the hint stays fully
   * visible for 0.7 s and is gone after 1 s; using null turns off size animation.
   */
  override fun invoke(scope: AnimatedContentScope<Boolean>): ContentTransform =
    with(scope) {
      (if (initialState && !targetState) {
        (fadeIn(tween(0)) with fadeOut(tween(300, 700)))
      } else {
        (fadeIn(tween(0)) with fadeOut(tween(0)))
      }) using null
    }
}
