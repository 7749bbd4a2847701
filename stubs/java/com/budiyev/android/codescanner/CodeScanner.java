/*
 * Stand-in for the code scanner library (budiyev), which the registry here does not serve. Like
 * the library it holds the device's camera while its preview runs, until releaseResources(); the
 * frames are not decoded here. The scanner keeps its callback, and a decoded Result handed to
 * decoded() reaches it.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.hardware.Camera;

import com.google.zxing.Result;

public class CodeScanner {

    private DecodeCallback decodeCallback;
    private Camera camera;

    public CodeScanner(Context context, CodeScannerView view) {
        view.setCodeScanner(this);
    }

    public void setDecodeCallback(DecodeCallback callback) {
        this.decodeCallback = callback;
    }

    public void startPreview() {
        if (camera == null) {
            camera = Camera.open();
        }
        camera.startPreview();
    }

    public void releaseResources() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void decoded(Result result) {
        if (decodeCallback != null) {
            decodeCallback.onDecoded(result);
        }
    }
}
