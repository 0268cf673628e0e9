/*
 * Drags a view by changing its translation. On down it records the finger's raw screen position
 * minus the view's current translation, and on each move it sets the translation back to that
 * difference.
 */
package com.callenia.photoframeeditor.helper;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with the finger while the photo is placed under the frame.
 */
public class DrawTouchListener implements View.OnTouchListener {

    public float startX, startY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // For example, a translation of 50 and a down at raw x 300 give startX 250. A
                // later move to 320 then sets the translation to 70.
                startX = event.getRawX() - view.getTranslationX();
                startY = event.getRawY() - view.getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(event.getRawX() - startX);
                view.setTranslationY(event.getRawY() - startY);
                return true;
            default:
                return true;
        }
    }
}
