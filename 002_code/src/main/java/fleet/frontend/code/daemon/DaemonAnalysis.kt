package fleet.frontend.code.daemon

import andel.intervals.Intervals
import andel.lines.GutterWidget
import andel.lines.Inlay
import andel.lines.Interline
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.frontend.code.daemon.codeVision.ui.CodeVisionInterline
import fleet.frontend.code.daemon.codeVision.ui.buildCodeVisionElement
import fleet.common.code.daemon.DaemonService
import fleet.common.document.DocumentEntity
import fleet.common.document.editLog
import fleet.common.services.DocumentServiceInfoEntity
import fleet.frontend.document.updateInlayHints
import fleet.frontend.document.updateInterlineLayout
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.asQuery
import fleet.protocol.code.daemon.DaemonApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import noria.model.components.editor.MarkupData
import noria.model.components.editor.TextAttributesKey

/**
 * The analysis of the documents: every daemon service that serves a document lays its results over it, as a
 * [DocumentDaemonEntity] that its [DocumentSubscriber] keeps up to date.
 */
fun ContributionScope.daemonWorkers() {
  worker("code analysis of the documents") {
    launchOnEachEntity<DocumentServiceInfoEntity> { info ->
      val document = info.documentEntity
      for (service in info.services.filterIsInstance<DaemonService>()) {
        val daemon = change {
          lookup(DocumentDaemonEntity::document, document).firstOrNull { it.daemonService == service }
          ?: new(DocumentDaemonEntity::class) { DaemonEntityInitializer(document, service).invoke(this) }
        }
        launch { DocumentSubscriber(daemon, service).invoke(this, document) }
      }
    }
  }
}

/** While the daemon is subscribed: it is told which part of its document the editors show, for the analysis to start there. */
internal fun subscribeBlock(documentDaemonEntity: DocumentDaemonEntity): suspend CoroutineScope.() -> Unit = {
  DocumentDaemonEditorRanges(documentDaemonEntity.document.asQuery())
}

/** Asks the daemon for what its analysis has found, keeps it as not applied yet, and applies it. */
internal suspend fun fetchAnalysisResults(documentDaemonEntity: DocumentDaemonEntity) {
  val results = documentDaemonEntity.daemonService.getAnalysisResults(documentDaemonEntity.document.uid)
  change {
    if (documentDaemonEntity.exists()) {
      documentDaemonEntity.cachedBatchesToApply = results.highlights
      documentDaemonEntity.cachedNoveltyToApply = results.novelty
    }
  }
  applyBatchesAndNovelty(documentDaemonEntity, results.highlights, results.novelty)
}

/**
 * Lays [highlights] over the daemon's document in place of what it showed before: problems as markup (their text,
 * severity and fixes) and as postlines under their lines when they have a text, semantic highlights as the colours
 * their keys name, inlay hints as inlays, code vision as lines above its declarations, gutter widgets and inlays. [novelty] becomes the daemon's last.
 */
internal suspend fun applyBatchesAndNovelty(documentDaemonEntity: DocumentDaemonEntity, highlights: List<DaemonApi.Highlight>, novelty: Long) {
  change {
    if (!documentDaemonEntity.exists()) return@change
    val document: DocumentEntity = documentDaemonEntity.document
    val markups = highlights.filterIsInstance<DaemonApi.Highlight.Markup>()
    val markup = markups.map { h ->
      andel.intervals.Interval<Long, MarkupData>(h.id, h.startOffset, h.endOffset, false, false,
                                                 DaemonMarkupData(h.description, h.severity, h.quickFixes))
    } + highlights.filterIsInstance<DaemonApi.Highlight.SemanticHighlight>().map { h ->
      andel.intervals.Interval<Long, MarkupData>(h.id, h.startOffset, h.endOffset, false, false, TextAttributesKey(h.textAttributeKey))
    }
    documentDaemonEntity.intervals = Intervals.keepingCollapsed<MarkupData>().fromIntervals(markup)
    documentDaemonEntity.postlines = Intervals.droppingCollapsed<andel.lines.Postline>()
      .fromIntervals(markups.filter { it.description != null }.map(MarkupToPostlineInterval))
    // Code vision: a line above its declaration with the elements' views, and the gutter widgets its custom elements
    // make; its "whatever" elements stay among the inlays.
    val codeVision = highlights.filterIsInstance<DaemonApi.Highlight.CodeVisionInfo>()
    val existingInterlines = documentDaemonEntity.interlines?.asIterable()?.toList().orEmpty()
    documentDaemonEntity.interlines = Intervals.droppingCollapsed<Interline>().fromIntervals(
      codeVision.map(InterlinesToAddMapper).filter(HasCodeVisionElements).map { h ->
        andel.intervals.Interval<Long, Interline>(h.id, h.startOffset, h.endOffset, false, false,
                                                  CodeVisionInterline(h.startOffset, h.codeVisionElementData.mapNotNull { buildCodeVisionElement(it, document) }))
      })
    // The lines of the editors give the room of the code vision lines that come, and take back that of those that go.
    updateInterlineLayout(document, existingInterlines, documentDaemonEntity.interlines!!.asIterable().toList())
    documentDaemonEntity.gutterWidgets = Intervals.droppingCollapsed<GutterWidget>().fromIntervals(
      codeVision.flatMap { h -> h.codeVisionElementData.filterIsInstance<DaemonApi.CodeVisionElementData.CustomGutterWidgetCodeVisionElementData>().map { h to it } }
        .mapIndexedNotNull { i, (h, data) ->
          @OptIn(ExperimentalGutterWidgetApi::class)
          lookupOne(CustomGutterWidgetKindProperty, data.kind)?.provider?.from(data.json)?.let { widget ->
            andel.intervals.Interval<Long, GutterWidget>(i.toLong(), h.startOffset, h.endOffset, false, false, widget)
          }
        })
    val inlays = Intervals.droppingCollapsed<Inlay>().fromIntervals(highlights.filter(InlaysToAddFilter).mapNotNull(InlayIntervalMapper))
    val existingInlays = documentDaemonEntity.inlays ?: Intervals.droppingCollapsed<Inlay>().empty()
    documentDaemonEntity.inlays = inlays
    updateInlayHints(document, inlays, existingInlays)
    documentDaemonEntity.lastNovelty = novelty
    documentDaemonEntity.documentTimestampOfLastNovelty = document.editLog.timestamp
    documentDaemonEntity.finished = true
    documentDaemonEntity.cachedBatchesToApply = null
    documentDaemonEntity.cachedNoveltyToApply = null
  }
}
