// Stand-in for the device's microphone: Robolectric's AudioRecord reads what this hands over, the
// samples of a WAV file on the class path (or silence), at the recording's rate and in real time.
package nirmal.auric.music

import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.robolectric.shadows.ShadowAudioRecord

object FileMicrophone {
    /** From now on the microphone hears [resource], a 16-bit mono WAV; silence when null. */
    fun hear(resource: String?) {
        val wav = resource?.let { javaClass.getResource(it)!!.readBytes() }
        val data = wav?.let { ByteBuffer.wrap(it).order(ByteOrder.LITTLE_ENDIAN) }
        val fileRate = data?.getInt(24) ?: 1
        val samples = ShortArray(((wav?.size ?: 44) - 44) / 2) { data!!.getShort(44 + it * 2) }
        ShadowAudioRecord.setSourceProvider { record ->
            var position = 0L
            object : ShadowAudioRecord.AudioRecordSource {
                override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                    for (i in 0 until sizeInShorts) {
                        val at = ((position + i) * fileRate / record.sampleRate).toInt()
                        audioData[offsetInShorts + i] = if (at < samples.size) samples[at] else 0
                    }
                    position += sizeInShorts
                    // This sleeps for the length of the read even when isBlocking is false,
                    // whereas a real non-blocking AudioRecord read returns at once with what is
                    // there.
                    Thread.sleep(sizeInShorts * 1000L / record.sampleRate)
                    return sizeInShorts
                }
            }
        }
    }
}
