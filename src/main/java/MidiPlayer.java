/*
 * Wraps a single MIDP media Player for MIDI music: loadMidi swaps any held player for a realized
 * one, start and stop drive it, and release closes it. If enabled was false at construction, every
 * method returns at once and no player is created. volume is kept between 0 and 100 and is applied
 * only through changeVolume.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MidiPlayer {
	Player player = null;
	int volume = 100;
	boolean enabled;

	public MidiPlayer(boolean enabled) {
		this.enabled = enabled;
	}

	public void loadMidi(String fileName, int loopCount) {
		if (!enabled) {
			return;
		}
		
		InputStream is = getClass().getResourceAsStream(fileName);
		
		try {
			// Any player already held is closed first. The new one is realized, so that
			// changeVolume can reach its VolumeControl before start.
			release();
			player = Manager.createPlayer(is, "audio/midi");
			player.setLoopCount(loopCount);
			player.realize();
		} catch (Exception e) {
			e.printStackTrace();
		}
		is = null;
	}

	void changeVolume(int change) {
		if (!enabled) {
			return;
		}
		volume += change;
		if (volume > 100) {
			volume = 100;
		} else if (volume < 0) {
			volume = 0;
		}
		// Needs a successfully loaded player; player being null here throws NullPointerException.
		VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
		vc.setLevel(volume);
	}

	public void release() {
		if (!enabled) {
			return;
		}
		if (player != null) {
			player.close();
			player = null;
		}
	}

	public void stop() {
		if (!enabled) {
			return;
		}
		
		if (player != null) {
			try {
				player.stop();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	public void start() {
		if (!enabled) {
			return;
		}
		
		if (player != null) {
			try {
				player.start();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}
}
