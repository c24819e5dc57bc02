package com.draretor.driver.common.android.platform

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AndroidLocationUtilTest {
    @Test
    fun distancesAndDegreesComeFromThePlatform() {
        // One thousandth of a degree of latitude is about 111 m.
        assertEquals(111f, AndroidLocationUtil.distanceBetween(45.0, -93.0, 45.001, -93.0), 1f)
        assertEquals(0f, AndroidLocationUtil.distanceBetween(45.0, -93.0, 45.0, -93.0), 0f)
        assertEquals("45.5", AndroidLocationUtil.convertToDegrees(45.5))
    }
}
