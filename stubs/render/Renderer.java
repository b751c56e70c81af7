package render;

import audio.Sound;

import graphics.Sprite;
import graphics.Texture;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the framework's asset manager: {@link #load} queues an asset, each
 * {@link #isLoaded()} call loads the next queued one from the app's assets (atlas, texture or
 * sound) and answers whether the queue is empty, and {@link #get} hands out what was loaded. A file
 * that isn't there, or an asset asked for before it was loaded, fails loudly.
 */
public class Renderer {
    private final ArrayDeque<Object[]> queue = new ArrayDeque<>();
    private final Map<String, Object> loaded = new HashMap<>();

    public void load(Class<?> type, String path) {
        if (!loaded.containsKey(path)) {
            queue.add(new Object[] {type, path});
        }
    }

    /** Loads the next queued asset, if any; true once everything queued is loaded. */
    public boolean isLoaded() {
        Object[] next = queue.poll();
        if (next != null) {
            Class<?> type = (Class<?>) next[0];
            String path = (String) next[1];
            loaded.put(path, create(type, path));
        }
        return queue.isEmpty();
    }

    public <T> T get(String path, Class<T> type) {
        Object asset = loaded.get(path);
        if (asset == null) {
            throw new IllegalStateException("Asset not loaded: " + path);
        }
        return type.cast(asset);
    }

    private static Object create(Class<?> type, String path) {
        if (type == Sprite.class) {
            return new Sprite(path);
        } else if (type == Texture.class) {
            return new Texture(path);
        } else if (type == Sound.class) {
            return new Sound(path);
        }
        throw new IllegalArgumentException("No loader for " + type.getName() + ": " + path);
    }
}
