package com.dranetor.myvirtualpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private UnityPlayerActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void webDialogShowsTitleAndPageKeepsLinksAndCloses() {
        MiscellaneousHelper helper = activity.miscellaneousHelper;
        ShadowWebView web = shadowOf(helper.wb);
        TextView naslov = helper.webViewDialog.findViewById(R.id.textView);

        activity.RazneFunkcije("Credits", "Engleski");
        assertTrue(helper.webViewDialog.isShowing());
        assertEquals("Credits", naslov.getText().toString());
        assertEquals("http://studio.example/credits/oscar-the-cat/", web.getLastLoadedUrl());

        helper.ShowWebViewDialog("de");
        assertEquals("FAQ", naslov.getText().toString());
        assertEquals("http://studio.example/faq/?locale=de", web.getLastLoadedUrl());

        WebView wb = helper.wb;
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(wb, "http://studio.example/faq/other"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        helper.webViewDialog.findViewById(R.id.closeImageBtn).performClick();
        assertFalse(helper.webViewDialog.isShowing());
    }
}
