/*
 * Plays chat audio attachments through one shared MediaPlayer and keeps each message's playback
 * state (playing flag, duration, position) in the caller's states map, so a view bound again can
 * restore it. A view holder calls play() to register its listener and get a PlaybackCallback. That
 * callback's play or pause requests go to the private play(), which loads a new source when the
 * message changes and otherwise seeks, resumes or pauses. While audio runs, a lifecycle-bound
 * coroutine copies the live position into states and the listener. Pausing and completion write a
 * stopped state instead. The player and retriever are released on ON_DESTROY and never recreated.
 */
package app.messages

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.chat.ui2.AttachmentAudioViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AudioPlayer(
    val context: Context,
    private val states: MutableMap<String, AttachmentAudioViewHolder.AudioPlayer.State>,
    private val lifecycleOwner: LifecycleOwner
) : AttachmentAudioViewHolder.AudioPlayer {

    /**
     * Set only after prepare and start succeed, and cleared when loading fails. It stays set after
     * a pause or completion, so playing the same id again resumes rather than reloads.
     */
    private var playingMsgId: String? = null

    /**
     * At most one polling coroutine exists, because every launch cancels the previous one first.
     */
    private var playbackJob: Job? = null

    /**
     * Holds the latest listener and callback per message id. play() replaces the entry and
     * prepare() drops it. updateProgress does nothing for ids without an entry.
     */
    private val pendingCallbacks =
        mutableMapOf<String, Pair<AttachmentAudioViewHolder.AudioPlayer.PlayerStateListener, AttachmentAudioViewHolder.AudioPlayer.PlaybackCallback>>()

    private val metadataRetriever = MediaMetadataRetriever()
    private val mediaPlayer = MediaPlayer().apply {
        setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
        setOnCompletionListener { onPlaybackCompleted(it) }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                mediaPlayer.release()
                metadataRetriever.release()
            }
        })
    }

    override fun getCurrentMessageId(): String? {
        return playingMsgId
    }

    /**
     * Once the entry is removed, stopped-state updates no longer reach the old listener until
     * play() registers again.
     */
    override fun prepare(msgId: String) {
        pendingCallbacks.remove(msgId)
    }

    override fun play(
        msgId: String, src: Uri, listener: AttachmentAudioViewHolder.AudioPlayer.PlayerStateListener
    ): AttachmentAudioViewHolder.AudioPlayer.PlaybackCallback {
        // Polling is restarted below only if audio is running, so rebinding an idle message leaves
        // no coroutine behind.
        playbackJob?.cancel()

        // A stored state is reused as is. Otherwise the duration is read once: the first bind of
        // "m1" with a 5000 ms file stores State(false, 5000, 0).
        val state = states[msgId]
            ?: AttachmentAudioViewHolder.AudioPlayer.State(
                false,
                extractDuration(metadataRetriever, src),
                0
            ).also { states[msgId] = it }

        listener.onStateChanged(state)

        val playback =
            object : AttachmentAudioViewHolder.AudioPlayer.PlaybackCallback {
                override fun onPlaybackChanged(isPlay: Boolean, seekPosition: Int?) {
                    play(msgId, src, isPlay, seekPosition)
                }
            }

        pendingCallbacks[msgId] = listener to playback

        // Polling reports for playingMsgId, which may differ from msgId.
        if (playingMsgId != null && mediaPlayer.isPlaying) {
            launchWithContinuousUpdates()
        }

        return playback
    }

    /**
     * Gives 0 when the duration key is absent, is not an integer, or the source cannot be opened.
     */
    private fun extractDuration(metadataRetriever: MediaMetadataRetriever, uri: Uri): Int {
        try {
            metadataRetriever.setDataSource(context, uri)

            return metadataRetriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt() ?: 0
        } catch (e: Exception) {
            return 0
        }
    }

    /**
     * Keeps the duration and clears isPlaying. Progress is either kept or reset to 0. getValue is
     * safe here because play() fills states before it adds the pendingCallbacks entry.
     */
    private fun updateProgress(msgId: String, resetProgress: Boolean = false) {
        val (listener, _) = pendingCallbacks[msgId] ?: return
        val old = states.getValue(msgId)
        val new =
            old.copy(isPlaying = false, progress = if (resetProgress) 0 else old.progress)
                .also { states[msgId] = it }
        listener.onStateChanged(new)
    }

    /**
     * Example: while A plays, a play request for B pauses A and marks it stopped. B is then
     * loaded, seeked to its stored progress and polled. A pause request for B pauses it without
     * restarting polling.
     */
    private fun play(msgId: String, src: Uri, isPlay: Boolean, seekPosition: Int?) {
        // A pause request is ignored when msgId is not the current message.
        if (isPlay || playingMsgId == msgId) {
            var relaunch = true

            playbackJob?.cancel()

            val oldMsgId = playingMsgId
            if (oldMsgId != null && (oldMsgId != msgId || !isPlay)) {
                mediaPlayer.pause()
                updateProgress(oldMsgId)
            }

            if (playingMsgId == msgId) {
                if (isPlay) {
                    if (seekPosition != null) {
                        mediaPlayer.seekTo(seekPosition)
                    }

                    mediaPlayer.start()
                } else {
                    relaunch = false
                }
            } else {
                try {
                    mediaPlayer.stop()
                    mediaPlayer.reset()
                    mediaPlayer.setDataSource(context, src)
                    mediaPlayer.prepare()
                    mediaPlayer.start()

                    // Uses an explicit seek first, then the saved progress, then 0.
                    mediaPlayer.seekTo(
                        seekPosition ?: states[msgId]?.progress ?: 0
                    )

                    playingMsgId = msgId
                } catch (throwable: Throwable) {
                    // Reset returns the player to idle, so the next request loads a source again.
                    mediaPlayer.reset()

                    playingMsgId = null
                    relaunch = false
                }
            }

            if (relaunch) {
                launchWithContinuousUpdates()
            }
        }
    }

    /**
     * Unlike a pause request, playingMsgId is kept, so a later play of the same message resumes
     * instead of reloading.
     */
    fun pause() {
        playbackJob?.cancel()
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
        playingMsgId?.let { updateProgress(it) }
    }

    private fun onPlaybackCompleted(mediaPlayer: MediaPlayer) {
        // Progress goes to 0, so the view shows the start after playback ends.
        playingMsgId?.let { updateProgress(it, true) }
        playbackJob?.cancel()
    }

    private fun takeStateSnapshot() {
        val msgId = playingMsgId ?: return

        val state =
            AttachmentAudioViewHolder.AudioPlayer.State(
                isPlaying = mediaPlayer.isPlaying,
                maxProgress = mediaPlayer.duration,
                progress = mediaPlayer.currentPosition
            ).also {
                states[msgId] = it
            }

        // Requires a pendingCallbacks entry for the playing message, which play() adds before any
        // polling starts.
        pendingCallbacks.getValue(msgId).first.onStateChanged(state)
    }

    // Publishes the player state every 100 ms while the lifecycle is resumed
    private fun launchWithContinuousUpdates() {
        playbackJob?.cancel()

        // The loop is launched on IO, but each snapshot runs on Main. repeatOnLifecycle suspends
        // the loop below RESUMED and restarts it on resume.
        playbackJob = lifecycleOwner.lifecycleScope
            .launch(Dispatchers.IO)  {
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    while (true) {
                        withContext(Dispatchers.Main) { takeStateSnapshot() }
                        delay(100)
                    }
                }
            }
    }
}
