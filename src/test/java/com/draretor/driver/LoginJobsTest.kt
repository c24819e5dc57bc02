package com.draretor.driver

import com.draretor.driver.rewrite.R
import org.junit.Test

class LoginJobsTest : DriverProgramTest() {

    @Test
    fun logsInWithSiteAndPin() {
        type(R.id.site_name, server.site)
        type(R.id.pin_field, "1234")
        tap(activity.getString(R.string.login))
        waitForText("Agree")
        tap("Agree")
        for (i in 1..16) { Thread.sleep(500); idle(); println("screen: " + screen()) }
    }
}
