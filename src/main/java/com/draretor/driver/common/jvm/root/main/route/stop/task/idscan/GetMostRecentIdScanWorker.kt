package com.draretor.driver.common.jvm.root.main.route.stop.task.idscan

import com.draretor.driver.common.jvm.root.main.route.stop.StopApi
import com.draretor.driver.common.jvm.util.coFlowOf
import com.squareup.workflow1.Worker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retry

/**
 * Gets the most recent scanned ID.
 */
class GetMostRecentIdScanWorker(
  private val api: StopApi
) : Worker<IdScan?> {

  /**
   * The deadline starts when run() is called, not when the flow is collected.
   */
  override fun run(): Flow<IdScan?> {
    // Try to get scan data for a minute.
    val retryUntil = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1)

    return coFlowOf<IdScan?> {
      api.getIdScans().mostRecentScanLog.Data
    }
      .retry {
        // The wait comes before the deadline check, so giving up can land up to five seconds after
        // the minute.
        delay(5_000)
        System.currentTimeMillis() < retryUntil
      }
      .catch {
        // Give up after a minute and emit null.
        emit(null)
      }
      .flowOn(Dispatchers.IO)
  }

  class Factory(private val api: StopApi) {
    fun create(): GetMostRecentIdScanWorker = GetMostRecentIdScanWorker(api)
  }
}
