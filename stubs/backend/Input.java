package backend;

import android.content.res.AssetManager;

/**
 * Stand-in for the framework's Android file service (the launcher keeps it as "input"): the app's
 * assets and its local files directory.
 */
public class Input {
    public final AssetManager assets;
    public final String localPath;

    public Input(AssetManager assets, String localPath) {
        this.assets = assets;
        this.localPath = localPath;
    }
}
