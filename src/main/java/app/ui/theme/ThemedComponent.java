package app.ui.theme;

import app.core.ScreenManager;

import render.Renderer;

import graphics.Camera;

import graphics.Canvas;

/**
 * Renderer and camera are static, so every instance shares them, while each instance has its own
 * canvas.
 */
public class ThemedComponent extends ScreenManager {

    public static Renderer renderer;
    public Canvas canvas;
    public static Camera camera;
}
