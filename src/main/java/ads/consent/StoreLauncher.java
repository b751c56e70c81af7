/*
 * Opens this app's own store page by building a link in a shared static TextBuilder and starting a
 * view intent from the activity. storeKind fixes the store when the class loads, and
 * ConsentFormResultListener reads the same storeLink and storeKind.
 */
package ads.consent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import game.GameEngine;

import input.TouchPhase;

import app.codec.TextBuilder;

/**
 * Opens the store page of this app.
 */
public final class StoreLauncher implements GameEngine {
    /**
     * Shared with ConsentFormResultListener, so each user resets length to 0 before appending.
     */
    public static final TextBuilder storeLink = new TextBuilder();
    public static final int storeKind;
    public final Activity activity;

    static {
        storeKind = 1;
    }

    public StoreLauncher(Activity activity) {
        this.activity = activity;
    }

    public final void openStorePage() {
        try {
            switch (TouchPhase.ordinal(storeKind)) {
                case 0:
                    storeLink.length = 0;
                    storeLink.append("market://details?id=");
                    storeLink.append(activity.getPackageName());
                    break;
                case 1:
                    storeLink.length = 0;
                    storeLink.append("amzn://apps/android?p=");
                    storeLink.append(activity.getPackageName());
                    break;
            }

            // If storeKind maps to neither case, the link left from the last use is opened.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink.toString()));
            activity.startActivity(intent);

        } catch (Exception e) {
            // Better to do nothing than to kill the game because of this
        }
    }
}
