/*
 * Wraps a Noria UI subtree in debugging overlays driven by a UIInspectorModel. When enabled, the
 * content sits inside a focus-loop layer, which sits inside a navigation layer. debugOverlay
 * stacks each layer over the content at the same size. The focus-loop layer paints the current
 * focus node red, the loop nodes green, and arrows between the rectangles of each consecutive node
 * pair. The navigation layer forwards clicks as window dp offsets to model.navigateTo and paints
 * the model's highlighted rectangle blue. Each layer checks its own toggle on the model and draws
 * nothing while it is off.
 */
package fleet.frontend.ui.internal.inspector

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.skiaPaint
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toRect
import androidx.compose.ui.unit.toSize

import fleet.compose.theme.density

import noria.NoriaContext
import noria.impl.enterScope
import noria.impl.exitScope
import noria.memo
import noria.ui.components.clickable
import noria.ui.withModifier

import org.jetbrains.skia.impl.use

@Composable
internal fun NoriaContext.uiInspectorOverlay(
  isEnabled: Boolean,
  model: UIInspectorModel,
  builder: @Composable NoriaContext.() -> Unit,
) {
  // When disabled, builder runs with no wrapping Boxes, so the content's composition structure
  // differs between the two states.
  if (isEnabled) {
    focusLoopOverlay(
      model = model,
      builder = {
        navigationOverlay(
          model = model,
          builder = { builder() },
        )
      },
    )
  }
  else {
    builder()
  }
}

@Composable
private fun NoriaContext.focusLoopOverlay(
  model: UIInspectorModel,
  builder: @Composable NoriaContext.() -> Unit,
) {
  debugOverlay(
    builder = builder,
    overlay = {
      if (!model.isHighlightingFocusLoopEnabled.read()) {
        return@debugOverlay
      }
      val focusLoopState = memo {
        model.state.read().focusLoopState
      }

      // Highlight current node
      highlightFocusNodeRepresentation(focusLoopState.current, baseColor = Color.Red)

      // Highlight focus loop, each node in its own keyed scope
      focusLoopState.loop.forEachIndexed { index, node ->
        noriaState?.enterScope(index)
        highlightFocusNodeRepresentation(node, baseColor = Color.Green)
        noriaState?.exitScope()
      }

      val pairs = sequence {
        yield(focusLoopState.current)
        yieldAll(focusLoopState.loop)
      }.zipWithNext()

      // Draw arrows between consecutive nodes
      pairs.forEachIndexed { index, (availableSourceBounds, targetBounds) ->
        noriaState?.enterScope(index)
        // Every source rect is paired with every target rect, so nodes with 2 and 3 rects yield 6
        // arrows, and an empty set yields none.
        val coordinatesPairs = availableSourceBounds.flatMap { source ->
          targetBounds.map { target ->
            source to target
          }
        }

        // Scopes keyed by pair index and then rect-pair index keep each arrow's remembered
        // descriptor separate between recompositions.
        coordinatesPairs.forEachIndexed { pairIndex, (source, destination) ->
          noriaState?.enterScope(pairIndex)
          // The density receiver supplies toDpRect, converting pixel rects into the dp rects that
          // arrow expects.
          density.apply {
            arrow(
              source = source.toRect().toDpRect(),
              destination = destination.toRect().toDpRect(),
            )
          }
          noriaState?.exitScope()
        }
        noriaState?.exitScope()
      }
    },
  )
}

@Composable
private fun NoriaContext.navigationOverlay(
  model: UIInspectorModel,
  builder: @Composable NoriaContext.() -> Unit,
) {
  debugOverlay(
    builder = builder,
    overlay = {
      if (!model.isHighlightingLayoutRectEnabled.read()) {
        return@debugOverlay
      }

      var coordinates: LayoutCoordinates? by remember { mutableStateOf(null) }

      withModifier(
        modifier = Modifier.onGloballyPositioned { layoutCoordinates ->
          coordinates = layoutCoordinates
        },
      ) {
        val density = this.density
        clickable(
          onClick = { pointerChange ->
            coordinates?.let { layoutCoordinates ->
              with(density) {
                // The pointer position is local to the overlay; localToWindow followed by
                // toDpOffset turns it into a window-relative dp offset for navigateTo.
                val positionInWindow = layoutCoordinates.localToWindow(pointerChange.position).toDpOffset()
                model.navigateTo(positionInWindow)
              }
            }
          },
        ) {
        }
      }

      highlightedRect(model)
    },
  )
}

@Composable
private fun NoriaContext.highlightedRect(
  model: UIInspectorModel,
) {
  val rect = memo {
    val rect = model.state.read().highlightedRect
    // The layout-rect toggle is checked again here, so null (nothing drawn) results whenever it is
    // off or no rect is set.
    if (rect != null && model.isHighlightingLayoutRectEnabled.read()) rect else null
  }

  val rectNonNull = rect ?: return

  val baseColor = Color.Blue
  // Only the size is converted to dp for Modifier.size; the position stays in integer pixels
  // through absoluteOffset.
  val dpSize = with(LocalDensity.current) { rectNonNull.size.toSize().toDpSize() }
  Box {
    Box(
      modifier = Modifier
        .absoluteOffset { rectNonNull.topLeft }
        .size(dpSize)
        .background(color = baseColor.copy(alpha = 0.2f))
        .border(
          width = 1.dp,
          color = baseColor.copy(alpha = 0.8f),
        ),
    )
  }
}

@Composable
private fun NoriaContext.highlightFocusNodeRepresentation(
  representation: Set<IntRect>,
  baseColor: Color,
) {
  return representation.forEach { rect ->
    Box {
      val dpSize = with(LocalDensity.current) { rect.size.toSize().toDpSize() }
      Box(
        modifier = Modifier
          .offset { rect.topLeft }
          .background(color = baseColor.copy(alpha = 0.3f))
          .border(
            width = 1.dp,
            color = baseColor.copy(alpha = 0.8f),
          )
          .size(dpSize),
      )
    }
  }
}

@Composable
private fun NoriaContext.arrow(
  source: DpRect,
  destination: DpRect,
) {
  val options = BoxOptions(
    strokeWidth = 4.dp,
  )

  val density = LocalDensity.current
  // The arrow geometry is recomputed only when source or destination changes.
  val descriptor = remember(source, destination) {
    boxToBoxArrow(source, destination, options)
  }

  Spacer(Modifier.drawBehind {
    drawIntoCanvas { canvas ->
      descriptor.asPath(density).use { path ->
        val paint = Paint()
        paint.color = Color.Black
        // The dp number is used directly as a pixel width, so 4.dp strokes 4 pixels at any
        // density.
        paint.strokeWidth = options.strokeWidth.value

        // The head is drawn while the paint still has the default fill style; setStroke comes
        // afterwards so only the shaft is drawn as an outline.
        descriptor.arrowHead(density).use { arrowHead ->
          canvas.drawPath(arrowHead.asComposePath(), paint)
        }

        paint.skiaPaint.setStroke(true)

        canvas.drawPath(path.asComposePath(), paint)
      }
    }
  })
}

@Composable
private fun NoriaContext.debugOverlay(
  builder: @Composable NoriaContext.() -> Unit,
  overlay: @Composable NoriaContext.() -> Unit,
) {
  // Content and overlay share one Box; matchParentSize sizes the overlay to the content without
  // letting it affect the Box's measurement.
  Box(propagateMinConstraints = true) {
    builder()

    Box(
      modifier = Modifier.matchParentSize(),
      propagateMinConstraints = true,
    ) {
      overlay()
    }
  }
}
