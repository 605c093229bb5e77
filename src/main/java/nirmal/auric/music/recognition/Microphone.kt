/*
 * Records raw microphone sound into memory on the IO dispatcher, in reads of a tenth of a second.
 * It stops early on cancellation or a failed read and stops and releases the recorder in every
 * case.
 */
package nirmal.auric.music.recognition

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/** The device's microphone; recording needs the RECORD_AUDIO permission. */
object Microphone {
    const val SAMPLE_RATE = 44100

    /** [seconds] of 16-bit mono sound at [SAMPLE_RATE]; fewer samples if the microphone stops. */
    suspend fun record(seconds: Int): ShortArray =
        withContext(Dispatchers.IO) {
            val channel = AudioFormat.CHANNEL_IN_MONO
            val encoding = AudioFormat.ENCODING_PCM_16BIT
            // The buffer holds at least SAMPLE_RATE bytes, half a second of 16-bit mono, even when
            // the platform's minimum is smaller.
            val bufferSize = maxOf(AudioRecord.getMinBufferSize(SAMPLE_RATE, channel, encoding), SAMPLE_RATE)
            val record = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, channel, encoding, bufferSize)
            // Three seconds gives 132,300 samples.
            val samples = ShortArray(SAMPLE_RATE * seconds)
            var read = 0
            try {
                record.startRecording()
                while (read < samples.size) {
                    ensureActive()
                    // Each read takes at most SAMPLE_RATE / 10 = 4,410 samples, so cancellation is
                    // checked about ten times a second; the last read takes only what is left.
                    val count = record.read(samples, read, minOf(SAMPLE_RATE / 10, samples.size - read))
                    // A zero or negative count ends the recording with the samples read so far.
                    if (count <= 0) break
                    read += count
                }
            } finally {
                record.stop()
                record.release()
            }
            // Trimmed to the samples actually read.
            samples.copyOf(read)
        }
}
