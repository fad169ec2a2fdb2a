/*
 * Turns each match of a run config document, its schema and its text into the document, the schema
 * and the parsed name-and-items pair, and forwards the result to the downstream collector. An
 * emission is dropped when parsing returns null or getOrNull yields nothing.
 */
package fleet.frontend.run.impl.config

import andel.text.Text

import fleet.common.run.impl.RunConfigDocumentEntity
import fleet.kernel.rete.Match
import fleet.kernel.rete.getOrNull
import fleet.kernel.rete.withMatch
import fleet.schema.common.Schema
import fleet.util.cancellationToken

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.job
import kotlinx.serialization.json.JsonObject

private class RunConfigMappingCollector(private val downstream: FlowCollector<Triple<RunConfigDocumentEntity, Schema, Pair<String, List<JsonObject>>>>)
  : FlowCollector<Match<Triple<RunConfigDocumentEntity, Schema, Text>>> {

  override suspend fun emit(value: Match<Triple<RunConfigDocumentEntity, Schema, Text>>) {
    value
      .withMatch { triple: Triple<RunConfigDocumentEntity, Schema, Text> ->
        val (entity, schema, text) = triple
        // The cancellation token comes from the collecting coroutine's job, so cancelling that
        // coroutine can interrupt parsing of the text.
        coroutineContext.job.let { job ->
          parseRunConfig(text.charSequence(), job.cancellationToken())
            ?.let { parsed -> Triple(entity, schema, parsed) }
        }
      }
      .getOrNull()
      ?.let { downstream.emit(it) }
  }
}
