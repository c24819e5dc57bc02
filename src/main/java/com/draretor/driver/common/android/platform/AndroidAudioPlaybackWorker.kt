/*
 * Plays one audio URI with a MediaPlayer as a cold Flow. Collecting it builds, prepares and starts
 * the player on the IO dispatcher, and each playback completion emits Unit. Cancelling the
 * collector stops the player and then releases it. The nested Factory keeps the Context, so
 * callers create a worker from just a URI string.
 */
package com.draretor.driver.common.android.platform

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri

import com.draretor.driver.common.jvm.platform.AudioPlaybackWorker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class AndroidAudioPlaybackWorker(
    private val context: Context,
    uri: String,
) : AudioPlaybackWorker(uri) {
    override fun run(): Flow<Unit> = callbackFlow {
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
            val uri = Uri.parse(this@AndroidAudioPlaybackWorker.uri)
            mediaPlayer.setDataSource(context, uri)
            // prepare() is synchronous and blocks until the source is ready, which is why the
            // whole flow is moved to Dispatchers.IO.
            mediaPlayer.prepare()
            mediaPlayer.start()
            mediaPlayer.setOnCompletionListener {
                // The completion callback is not a suspending context, so the send is launched in
                // the producer scope.
                launch { send(Unit) }
            }
            // The flow stays open after playback ends, and only cancellation closes it. The
            // finally block releases the player even when setup throws before this point.
            awaitClose { mediaPlayer.stop() }
        } finally {
            mediaPlayer.release()
        }
    }.flowOn(Dispatchers.IO)

    class Factory(private val context: Context) : AudioPlaybackWorker.Factory {
        override fun create(uri: String): AndroidAudioPlaybackWorker = AndroidAudioPlaybackWorker(context, uri)
    }
}
