/*
 * Initializes ThreeTenABP, then starts Koin once when the process starts.
 */
package com.draretor.driver

import android.app.Application
import com.jakewharton.threetenabp.AndroidThreeTen

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        AndroidThreeTen.init(this)
        DriverKoin.start(this)
    }
}
