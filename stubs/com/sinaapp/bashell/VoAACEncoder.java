// Stand-in for VoAACEncoder (com.sinaapp.bashell), a JNI wrapper around a native AAC encoder that
// can't run here: no encoding happens, each PCM frame comes back as it is.
package com.sinaapp.bashell;

import java.util.Arrays;

public class VoAACEncoder {
    public void Init(int sampleRate, int bitRate, short channels, short adts) {
    }

    public byte[] Enc(byte[] pcm) {
        return Arrays.copyOf(pcm, pcm.length);
    }

    public void Uninit() {
    }
}
