/*
 * Checks the pages and dialogs reached through RazneFunkcije: follow and like links, the store and
 * settings screens, the contact mail, toast-only functions and the in-app web dialog. Each test
 * builds its own activity and reads opened screens one at a time from Robolectric's record of
 * started activities.
 */
package com.dranetor.myvirtualpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private UnityPlayerActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private Intent otvoreno() {
        // Takes the oldest recorded start off the record, or returns null when none is left, which
        // the toast test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void followAndLikeOpenTheirPages() {
        // Each pair holds a function name and the web address it must open in a view intent when
        // the matching app is not installed.
        String[][] stranice = {
                {"CallFBLikeCompany", "https://www.facebook.com/examplestudio"},
                {"CallFBLikePage", "https://www.facebook.com/pages/Example-Studio/100000000000001"},
                {"CallFollowOnTwitter", "https://twitter.com/examplestudio"},
                {"CallFollowVK", "http://vkontakte.ru/examplestudio"},
                {"CallSubscribeYoutube", "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"},
                {"CallViberSubscribe", "http://hyperurl.co/examplestudioviber"},
                {"CallFollowInstagram", "https://www.instagram.com/examplestudio/"},
                {"CallFollowLine", "http://line.me/ti/p/%40examplestudio"}};
        for (String[] stranica : stranice) {
            activity.RazneFunkcije(stranica[0], "Engleski");
            Intent intent = otvoreno();
            // The function name is the assertion message, so a failure shows which entry broke.
            assertEquals(stranica[0], Intent.ACTION_VIEW, intent.getAction());
            assertEquals(stranica[0], stranica[1], intent.getDataString());
        }
    }

    @Test
    public void facebookAppLinkWhenAppIsInstalled() {
        // With that app's package installed, both like functions switch to the app's own link
        // scheme, each with a different page number.
        Unity.instaliraj(activity, "com.facebook.katana");
        activity.RazneFunkcije("CallFBLikePage", "Engleski");
        assertEquals("fb://page/100000000000001", otvoreno().getDataString());
        activity.RazneFunkcije("CallFBLikeCompany", "Engleski");
        assertEquals("fb://page/100000000000002", otvoreno().getDataString());
    }

    @Test
    public void rateOpensStorePageAndAdsSettingsTheirAction() {
        activity.RazneFunkcije("RateUS", "Engleski");
        Intent intent = otvoreno();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The rate page is the store entry for the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=com.dranetor.myvirtualpet", intent.getDataString());

        activity.RazneFunkcije("OtvoriGoogleAdsSettings", "Engleski");
        // For the ads settings screen only the action is checked.
        assertEquals("com.google.android.gms.settings.ADS_PRIVACY", otvoreno().getAction());
    }

    @Test
    public void contactOpensMailChooserWithSubjectAndDeviceInfo() {
        activity.RazneFunkcije("ContactUs", "Engleski");
        // The mail goes through a chooser that wraps a SENDTO intent; the body must carry device
        // lines such as the SDK level and the free space.
        Intent chooser = otvoreno();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("feedback@studio.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Oscar The Cat Android OS Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String info = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(info, info.contains("\n - Operating System: " + Build.VERSION.SDK_INT) && info.contains("\n - Free Space: "));
    }

    @Test
    public void toastsShowTheirText() {
        activity.Toastuj("Zdravo!");
        assertEquals("Zdravo!", ShadowToast.getTextOfLatestToast());
        activity.RazneFunkcije("NemaNetToast", "Engleski");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        for (String uskoro : new String[]{"MoreGames", "PrivacyPolicy", "CallFAQ"}) {
            activity.RazneFunkcije(uskoro, "Engleski");
            assertEquals(uskoro, "敬请期待", ShadowToast.getTextOfLatestToast());
        }
        // Five toasts in all: one from Toastuj, one for no connection, and one for each of the
        // three loop functions, which all show the same fixed text and start no activity.
        assertEquals(5, ShadowToast.shownToastCount());
        assertNull(otvoreno());
    }

    @Test
    public void webDialogShowsTitleAndPageKeepsLinksAndCloses() {
        // The helper's dialog, its title view and its web view already exist after setup, so the
        // test can read them before the dialog is first shown.
        MiscellaneousHelper helper = activity.miscellaneousHelper;
        ShadowWebView web = shadowOf(helper.wb);
        TextView naslov = helper.webViewDialog.findViewById(R.id.textView);

        activity.RazneFunkcije("Credits", "Engleski");
        assertTrue(helper.webViewDialog.isShowing());
        assertEquals("Credits", naslov.getText().toString());
        assertEquals("http://studio.example/credits/oscar-the-cat/", web.getLastLoadedUrl());

        // Passing a locale shows the FAQ page with that locale as a query parameter.
        helper.ShowWebViewDialog("de");
        assertEquals("FAQ", naslov.getText().toString());
        assertEquals("http://studio.example/faq/?locale=de", web.getLastLoadedUrl());

        WebView wb = helper.wb;
        // Returning false lets the web view load the link itself, so no outside activity is
        // started.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(wb, "http://studio.example/faq/other"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The close button dismisses the dialog.
        helper.webViewDialog.findViewById(R.id.closeImageBtn).performClick();
        assertFalse(helper.webViewDialog.isShowing());
    }
}
