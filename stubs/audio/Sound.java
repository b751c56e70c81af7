package audio;

import android.media.SoundPool;

import app.core.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the framework's Android sound: one short clip from the app's assets, loaded into a
 * SoundPool shared by all sounds and played at full volume.
 */
public class Sound {
    private static SoundPool pool;
    private final int soundId;

    /** Loads the asset at path (e.g. "sounds/win.ogg"); a missing asset fails loudly. */
    public Sound(String path) {
        if (pool == null) {
            pool = new SoundPool.Builder().setMaxStreams(8).build();
        }
        // SoundPool reads from a file; the asset is copied out to the app's files directory first.
        File file = new File(Globals.files.localPath, path.replace('/', '_'));
        try (InputStream in = Globals.files.assets.open(path);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load sound " + path, e);
        }
        soundId = pool.load(file.getAbsolutePath(), 1);
    }

    public void play() {
        playPitched(1f);
    }

    /** Plays at the given speed, 1 being normal; higher sounds higher. */
    public void playPitched(float pitch) {
        pool.play(soundId, 1f, 1f, 0, 0, pitch);
    }
}
