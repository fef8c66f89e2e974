package com.elbedor.tools;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Turns the HTML the server stores (news details keep line breaks as &lt;br&gt;) into styled text.
 */
public class TextTransformer {

    public static Spanned fromHtml(String html) {
        // From API 24, FROM_HTML_MODE_LEGACY gives the same result as the one-argument form used
        // below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
