package graphics;

import app.core.Globals;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the framework's GL texture: nothing is uploaded; the size of an asset image is read
 * from its PNG header.
 */
public class Texture {
    /** Asset path, or "pixmap" for a texture made from a Pixmap; shown in the canvas draw list. */
    public final String name;
    private final int width;
    private final int height;

    /** Loads the image at an asset path (synchronously); a missing or non-PNG file fails loudly. */
    public Texture(String internalPath) {
        this.name = internalPath;
        try (DataInputStream in = new DataInputStream(open(internalPath))) {
            byte[] header = new byte[16];
            in.readFully(header);
            // 8-byte signature, then the IHDR chunk: length, "IHDR", width, height (big-endian).
            if ((header[0] & 0xff) != 0x89 || header[1] != 'P' || header[2] != 'N' || header[3] != 'G'
                    || header[12] != 'I' || header[13] != 'H' || header[14] != 'D' || header[15] != 'R') {
                throw new IllegalArgumentException("Not a PNG image: " + internalPath);
            }
            this.width = in.readInt();
            this.height = in.readInt();
        } catch (IOException e) {
            throw new IllegalArgumentException("Couldn't load texture: " + internalPath, e);
        }
    }

    public Texture(Pixmap pixmap) {
        this.name = "pixmap";
        this.width = pixmap.width;
        this.height = pixmap.height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void dispose() {
    }

    /** Opens an asset file of the app through the backend's asset resolver. */
    static InputStream open(String path) throws IOException {
        return Globals.files.assets.open(path);
    }
}
