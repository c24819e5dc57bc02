package com.draretor.driver.common.jvm.root.main

import com.draretor.driver.common.jvm.data.domain.model.Queued
import com.draretor.driver.common.jvm.data.domain.model.UploadQueue
import com.draretor.driver.common.jvm.data.domain.model.enqueue
import com.draretor.driver.common.jvm.data.domain.model.route.Stop
import com.draretor.driver.common.jvm.root.login.LoginApi
import com.draretor.driver.common.jvm.root.login.toConfig
import com.draretor.driver.common.jvm.util.RouteUtil
import com.draretor.standin.StandInTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Pushes not yet confirmed by the server are applied to the route it sent (MainState.manifest). */
class MainStateTest : StandInTest() {
    private val config = runBlocking {
        api<LoginApi>("1234").login(false, "10.0.16", "15", "test", "test", "", "test-phone")
    }.toConfig(server.baseUrl, "1234", false)
    private val route = runBlocking { api<RouteApi>("1234").getRoute() }.manifestDetails!!.toDomainManifest()

    private fun state(vararg pushes: RoutePush, status: Queued.Status = Queued.Status.Uploading) = MainState(
        route, 0L, config,
        UploadQueue(pushes.fold(emptyList<Queued<RoutePush>>()) { q, p -> q.enqueue(p) }.map { it.copy(status = status) }, null),
        emptyList(), UploadQueue(emptyList(), null), null, null, null, null, emptyList(), false, false, null, null,
    )

    @Test
    fun pendingPushesChangeTheRoute() {
        val start = route.stops.first()
        val next = route.stops[1]
        val order = route.orders.first { it.id in next.deliveryIds }
        val manifest = state(
            RoutePush.StartRoute(null, null, null, null, false, 1_000L),
            RoutePush.Arrive(next.id, 2_000L, null, null, false),
            RoutePush.RemoveOrdersFromManifest(listOf(order.id), next.id, 1L, "refused"),
        ).manifest!!

        assertEquals(Stop.Status.Departed, manifest.stops.first { it.id == start.id }.status)
        val current = RouteUtil.getCurrentStop(manifest)
        assertEquals(next.id, current.id)
        assertEquals(Stop.Status.Arrived, current.status)
        assertEquals(2_000L, current.arrivedAtMs)
        assertTrue(manifest.orders.none { it.id == order.id } && order.id !in current.deliveryIds)
    }

    @Test
    fun confirmedOrUnassignedPushesDoNot() {
        val next = route.stops[1]
        // Uploaded after the server's route was made (timestamp 0): still applied; a failed server error is not.
        assertEquals(Stop.Status.Arrived, state(RoutePush.Arrive(next.id, 5L, null, null, false), status = Queued.Status.Uploaded(1L))
            .manifest!!.stops[1].status)
        assertEquals(next.status, state(RoutePush.Arrive(next.id, 5L, null, null, false), status = Queued.Status.FailedServerError(1L, "no"))
            .manifest!!.stops[1].status)
        assertNull(state(RoutePush.Unassign(route.id)).manifest)
        assertNull(state(RoutePush.FinishRoute(route.stops.last().id, null, null, null, false, 9L)).manifest)
    }
}
