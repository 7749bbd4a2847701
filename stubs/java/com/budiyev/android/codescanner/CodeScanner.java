/*
 * Stand-in for the code scanner library (budiyev), which the registry here does not serve. It
 * stands in for the camera, a device: nothing decodes by itself here. The scanner keeps its
 * callback, and a decoded Result handed to decoded() reaches it.
 */
package com.budiyev.android.codescanner;

import android.content.Context;

import com.google.zxing.Result;

public class CodeScanner {

    private DecodeCallback decodeCallback;

    public CodeScanner(Context context, CodeScannerView view) {
        view.setCodeScanner(this);
    }

    public void setDecodeCallback(DecodeCallback callback) {
        this.decodeCallback = callback;
    }

    public void startPreview() {
        // no camera to start
    }

    public void decoded(Result result) {
        if (decodeCallback != null) {
            decodeCallback.onDecoded(result);
        }
    }
}
