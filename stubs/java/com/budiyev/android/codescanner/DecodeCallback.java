/*
 * Stand-in for the code scanner library (budiyev), which the registry here does not serve.
 * Only the members the app calls.
 */
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {

    void onDecoded(Result result);
}
