/*
 * Stand-in for the code scanner library (budiyev), which the registry here does not serve. It
 * stands in for the camera preview, a device: no frames are drawn here, so the view shows a plain
 * frame and keeps the scanner made for it, through which a decoded Result can be handed in.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class CodeScannerView extends View {

    private CodeScanner scanner;

    public CodeScannerView(Context context) {
        this(context, null);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    void setCodeScanner(CodeScanner scanner) {
        this.scanner = scanner;
    }

    public CodeScanner getCodeScanner() {
        return scanner;
    }
}
