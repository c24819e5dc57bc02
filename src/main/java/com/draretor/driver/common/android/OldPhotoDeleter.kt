/*
 * Deletes shared images whose display name starts with the auto-delete prefix and that were added
 * more than seven days ago.
 */
package com.draretor.driver.common.android

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import java.util.Calendar

object OldPhotoDeleter {

    fun run(context: Context) {
        // Before Android Q, the method returns without deleting anything if write-storage
        // permission is missing. From Q on, it skips this check and always attempts the delete.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) return

        // Remove auto-delete photos added more than a week ago
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -7)
        // DATE_ADDED holds seconds since the epoch, so the cutoff is converted from milliseconds,
        // for example from 1,700,000,000,000 ms to 1,700,000,000 s.
        val secondsInPast = calendar.timeInMillis/1000
        // The cutoff is built into the selection string because no selection arguments are passed,
        // and the returned row count is ignored.
        context.contentResolver.delete(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            "${MediaStore.Images.Media.DISPLAY_NAME} LIKE 'EXTRA_DRIVER_AUTO_DELETE-%'" +
                    " AND ${MediaStore.Images.Media.DATE_ADDED} < $secondsInPast",
            null
        )
    }
}
