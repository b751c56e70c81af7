package backend;

import android.content.res.AssetManager;

/**
 * Stand-in for the framework's Android file service: the app's assets and its local files directory.
 */
public class AndroidFiles {
    public final AssetManager assets;
    public final String localPath;

    public AndroidFiles(AssetManager assets, String localPath) {
        this.assets = assets;
        this.localPath = localPath;
    }
}
