/*
 * If this activity is the task root and Login holds a last intent, it relaunches that intent, then
 * always closes itself.
 */
package com.draretor

import android.app.Activity
import android.os.Bundle
import com.draretor.driver.Login

class NotificationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isTaskRoot && Login.getLastIntent() != null) {
            startActivity(Login.getLastIntent())
        }
        finish()
    }
}
