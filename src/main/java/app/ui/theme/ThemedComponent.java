package app.ui.theme;

import app.core.ScreenManager;

import render.Renderer;

import graphics.Camera;

import graphics.Canvas;

/**
 * Renderer and painter are static, so every instance shares them, while each instance has its own
 * layout.
 */
public class ThemedComponent extends ScreenManager {

    public static Renderer renderer;
    public Canvas layout;
    public static Camera painter;
}
