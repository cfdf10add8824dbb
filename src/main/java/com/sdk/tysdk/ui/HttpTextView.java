/*
 * Turns URLs inside plain text into tappable spans with their own font size, reporting taps to a
 * UrlClickListener. setUrlText builds all spans in one pass over the regex matches and enables
 * LinkMovementMethod, without which the spans never receive clicks.
 */
package com.sdk.tysdk.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本中的网址可点击
 */
public class HttpTextView extends TextView {

    private static final Pattern URL = Pattern.compile("(https?://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    private UrlClickListener mUrlClickListener;

    public HttpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param text 文本
     * @param size 网址的字号(px)
     */
    public void setUrlText(String text, int size) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = URL.matcher(text);
        while (matcher.find()) {
            String found = matcher.group();
            final String url = found.startsWith("www.") ? "http://" + found : found;
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The listener is read at click time, so one set after setUrlText still
                    // receives clicks.
                    if (mUrlClickListener != null) {
                        mUrlClickListener.urlClick(url);
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Size is in pixels, not dp, because the int-only AbsoluteSizeSpan constructor is
            // used.
            spannable.setSpan(new AbsoluteSizeSpan(size), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setUrlClickListener(UrlClickListener listener) {
        mUrlClickListener = listener;
    }

    public interface UrlClickListener {
        void urlClick(String url);
    }
}
