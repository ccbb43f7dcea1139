/*
 * Stand-in for the Tencent X5 (TBS) WebSettings (X5 is not served by any registry), written from
 * this project's callers. It wraps the settings of the platform WebView inside the X5 WebView
 * stand-in and offers only the settings the callers change; X5's LayoutAlgorithm is mapped to
 * the platform's by name.
 */
package com.tencent.smtt.sdk;

public class WebSettings {

    public enum LayoutAlgorithm {
        NORMAL,
        SINGLE_COLUMN
    }

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    @SuppressWarnings("deprecation")
    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        settings.setLayoutAlgorithm(
                android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public void setDefaultTextEncodingName(String encoding) {
        settings.setDefaultTextEncodingName(encoding);
    }
}
