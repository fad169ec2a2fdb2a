// Stand-in for the host's tracing configuration (fleet.reporting.shared.config): read from system properties.
package fleet.reporting.shared.config

object TracingConfigProperties {
  val performanceTestMode: Boolean get() = System.getProperty("fleet.performance.test.mode").toBoolean()
}
