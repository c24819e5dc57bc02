/*
 * Records microphone audio to an MPEG-4/AAC file in the app's files directory, as a Flow that
 * stays open while recording runs. Collecting it asks the FragmentActivity from Koin for the
 * RECORD_AUDIO permission. A refusal emits null; a grant starts recording and emits the file's URI
 * string. Cancelling the collection stops and releases the recorder. Factory keeps the Context so
 * only a file name is needed.
 */
package com.draretor.driver.common.android.platform

import android.Manifest
import android.app.Application
import android.content.Context
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build

import androidx.fragment.app.FragmentActivity

import com.draretor.driver.common.R
import com.draretor.driver.common.android.util.requestPermissionz
import com.draretor.driver.common.jvm.platform.AudioRecorderWorker

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

import org.koin.android.ext.android.getKoin

class AndroidAudioRecorderWorker(
    private val context: Context,
    outputFileName: String,
) : AudioRecorderWorker(outputFileName) {
    /**
     * Fetches the FragmentActivity held in the application's Koin container, because the
     * permission request runs through an activity.
     */
    private fun getActivity(): FragmentActivity {
        return (context.applicationContext as Application).getKoin().get()
    }

    override fun run(): Flow<String?> = callbackFlow {
        val activity = getActivity()
        val permissionGranted = activity.requestPermissionz(
            listOf(Manifest.permission.RECORD_AUDIO),
            R.string.allow_audio_recording
        )
        if (permissionGranted.not()) {
            send(null)
            // Holds the flow open without recording, so the collector sees exactly one null until
            // it cancels.
            awaitClose()
        } else {

            // The constructor that takes a Context exists only from Android 12 (S); older versions
            // use the deprecated no-argument one.
            val mediaRecorder: MediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                MediaRecorder(this@AndroidAudioRecorderWorker.context)
            } else {
                @Suppress("DEPRECATION")
                MediaRecorder()
            }

            val file = File(this@AndroidAudioRecorderWorker.context.filesDir, "voice_pods/$outputFileName")
            file.parentFile.mkdirs()

            try {
                mediaRecorder.setOutputFile(file.absolutePath)
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                mediaRecorder.prepare()
                mediaRecorder.start()

                send(Uri.fromFile(file).toString())
            } catch (e: Throwable) {
                // Releases the recorder before rethrowing, since awaitClose is never reached on
                // this path.
                mediaRecorder.release()
                throw e
            }

            awaitClose {
                try {
                    mediaRecorder.stop()
                } finally {
                    mediaRecorder.release()
                }
            }
        }
    }.flowOn(Dispatchers.IO)

    class Factory(private val context: Context) : AudioRecorderWorker.Factory {
        override fun create(outputFileName: String): AndroidAudioRecorderWorker =
            AndroidAudioRecorderWorker(context, outputFileName)
    }
}
