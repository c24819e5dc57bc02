package com.draretor.driver

import com.draretor.driver.rewrite.R
import org.junit.Assert.assertTrue
import org.junit.Test

/** D1: the driver logs in with the site and a PIN, accepts the privacy prompt and the disclaimer. */
class LoginJobsTest : DriverProgramTest() {

    @Test
    fun logsInWithSiteAndPin() {
        type(R.id.site_name, server.site)
        type(R.id.pin_field, "1234")
        tap(activity.getString(R.string.login))
        waitForText("Agree")
        tap("Agree")
        waitForText("Accept")
        tap("Accept")
        // Ann's route has orders waiting for approval: the first screen after logging in.
        waitForText("APPROVE AND CONTINUE")
        assertTrue(server.dispatch.db.getAsJsonArray("drivers")[0].asJsonObject.get("loggedIn").asBoolean)
    }
}
