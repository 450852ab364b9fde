package com.selroto.sbs.Tool;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a root view's layouts: when the visible window frame shrinks by more than a quarter of
 * the screen, the soft keyboard is taken as shown (the loss is its height), otherwise as hidden.
 * Callbacks fire on each change only.
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    private final List<KeyboardStateCallback> callbacks = new ArrayList<>();
    private boolean keyboardShown = false;

    public KeyboardVisibilityListener(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addListener(KeyboardStateCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        int screenHeight = rootView.getRootView().getHeight();
        int keyboardHeight = screenHeight - frame.bottom;
        if (!keyboardShown && keyboardHeight > screenHeight / 4) {
            keyboardShown = true;
            for (KeyboardStateCallback callback : callbacks) {
                callback.onKeyboardShown(keyboardHeight);
            }
        } else if (keyboardShown && keyboardHeight <= screenHeight / 4) {
            keyboardShown = false;
            for (KeyboardStateCallback callback : callbacks) {
                callback.onKeyboardHidden();
            }
        }
    }

    public interface KeyboardStateCallback {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }
}
