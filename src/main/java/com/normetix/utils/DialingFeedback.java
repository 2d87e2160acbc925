/*
 * Gives dial pad key feedback. resume creates the ToneGenerator, pause releases it, and
 * giveFeedback plays a tone when a generator exists and always vibrates. These three are
 * synchronized on the instance, so a tone never starts on a released generator. Between pause and
 * the next resume only vibration happens.
 */
package com.normetix.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Dial pad key feedback: a DTMF tone (ToneGenerator) and a short vibration.
 */
public class DialingFeedback {
	private static final int TONE_LENGTH_MS = 150;
	private static final int TONE_RELATIVE_VOLUME = 80;
	private static final int HAPTIC_LENGTH_MS = 30;

	private final Context context;
	private final boolean inCall;
	private ToneGenerator toneGenerator;

	public DialingFeedback(Context context, boolean inCall) {
		this.context = context;
		this.inCall = inCall;
	}

	public synchronized void resume() {
		if (toneGenerator == null) {
			try {
				// In a call the tone uses the voice-call stream, otherwise the DTMF stream. Volume
				// 80 is on ToneGenerator's 0 to 100 scale.
				toneGenerator = new ToneGenerator(inCall ? AudioManager.STREAM_VOICE_CALL
						: AudioManager.STREAM_DTMF, TONE_RELATIVE_VOLUME);
			} catch (RuntimeException e) {
				Log.e("DialingFeedback", "no tone generator", e);
				toneGenerator = null;
			}
		}
	}

	public synchronized void pause() {
		if (toneGenerator != null) {
			toneGenerator.release();
			toneGenerator = null;
		}
	}

	public synchronized void giveFeedback(int tone) {
		if (toneGenerator != null) {
			toneGenerator.startTone(tone, TONE_LENGTH_MS);
		}
		hapticFeedback();
	}

	public void hapticFeedback() {
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (v != null && v.hasVibrator()) {
			v.vibrate(HAPTIC_LENGTH_MS);
		}
	}
}
