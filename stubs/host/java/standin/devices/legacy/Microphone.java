// Stand-in for the phone's microphone (stubs/host): a Robolectric AudioRecord source that hears a
// steady tone of the given pitch and level (0 to 1; 0 is silence). A blocking read takes as long
// as the samples last, as a microphone's does.
package standin.devices.legacy;

import org.robolectric.shadows.ShadowAudioRecord;

public final class Microphone implements ShadowAudioRecord.AudioRecordSource {
    private final int sampleRate;
    private final double hz;
    private final double level;
    private long sample;

    public Microphone(int sampleRate, double hz, double level) {
        this.sampleRate = sampleRate;
        this.hz = hz;
        this.level = level;
    }

    /** The phone's microphone hears this tone from now on. */
    public static void hear(double hz, double level) {
        ShadowAudioRecord.setSourceProvider(record -> new Microphone(record.getSampleRate(), hz, level));
    }

    @Override
    public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        for (int i = 0; i < sizeInShorts; i++, sample++) {
            audioData[offsetInShorts + i] = (short) (32767 * level * Math.sin(2 * Math.PI * hz * sample / sampleRate));
        }
        // A non-blocking read still returns every requested sample at once here; AudioRecord's
        // non-blocking read returns only what is already captured.
        if (isBlocking) {
            try {
                Thread.sleep(1000L * sizeInShorts / sampleRate);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return sizeInShorts;
    }
}
