package graphics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the framework's texture atlas: parses the plain atlas text file from the assets
 * (a page image name line, the page's size/format/filter/repeat lines, then per region a name line
 * and indented rotate/xy/size/orig/offset/index lines; a blank line starts the next page) and hands
 * out its regions by name. A name that isn't there fails loudly.
 */
public class Sprite {

    /** A named region of an atlas page. */
    public static class SpriteSource extends Layer {
        SpriteSource(String name, Texture page, int x, int y, int width, int height) {
            super(name, page, x, y, width, height);
        }
    }

    /** A drawable made from an atlas region. */
    public static class SpriteCopy extends Drawable {
        public SpriteCopy(SpriteSource region) {
            super(region);
        }
    }

    public final String path;
    private final Map<String, SpriteSource> regions = new LinkedHashMap<>();

    /** Loads and parses the atlas at an asset path, with its page images. */
    public Sprite(String internalPath) {
        this.path = internalPath;
        int slash = internalPath.lastIndexOf('/');
        String dir = slash < 0 ? "" : internalPath.substring(0, slash + 1);
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(Texture.open(internalPath), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lines.add(line);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Couldn't read atlas: " + internalPath, e);
        }
        Texture page = null;
        String name = null;
        int[] xy = null;
        int[] size = null;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            String trimmed = line.trim();
            boolean indented = !line.isEmpty() && Character.isWhitespace(line.charAt(0));
            int colon = trimmed.indexOf(':');
            if (trimmed.isEmpty()) {
                addRegion(name, page, xy, size, i);
                name = null;
                page = null;
            } else if (page == null) {
                page = new Texture(dir + trimmed);
            } else if (colon < 0) {
                addRegion(name, page, xy, size, i);
                name = trimmed;
                xy = null;
                size = null;
            } else if (indented && name != null) {
                String key = trimmed.substring(0, colon).trim();
                String value = trimmed.substring(colon + 1);
                if (key.equals("xy")) {
                    xy = pair(value, i);
                } else if (key.equals("size")) {
                    size = pair(value, i);
                }
            } else if (name != null) {
                throw new IllegalArgumentException("Bad line " + (i + 1) + " in atlas " + internalPath + ": " + line);
            }
            // Otherwise a page line (size, format, filter, repeat): nothing here needs it.
        }
        addRegion(name, page, xy, size, lines.size());
    }

    /** The region with that name; fails if the atlas has none. */
    public SpriteSource findRegion(String name) {
        SpriteSource region = regions.get(name);
        if (region == null) {
            throw new IllegalArgumentException("No region \"" + name + "\" in atlas " + path);
        }
        return region;
    }

    private void addRegion(String name, Texture page, int[] xy, int[] size, int line) {
        if (name == null) {
            return;
        }
        if (xy == null || size == null) {
            throw new IllegalArgumentException("Region \"" + name + "\" before line " + line + " in atlas " + path
                    + " lacks xy or size");
        }
        // The first region of a name wins, as in the framework.
        regions.putIfAbsent(name, new SpriteSource(name, page, xy[0], xy[1], size[0], size[1]));
    }

    private int[] pair(String value, int line) {
        String[] parts = value.split(",");
        if (parts.length != 2) {
            throw new IllegalArgumentException("Bad pair at line " + (line + 1) + " in atlas " + path + ": " + value);
        }
        return new int[] {Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
    }
}
