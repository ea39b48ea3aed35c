/*
 * Checks the activity's in-app purchase bridge: the prices it sends to Unity, the lookup from pack
 * name to SKU when buying, and the lookup from SKU back to pack name on delivery. Each test starts
 * a fresh activity with a cleared log, then reads back messages to Unity through Unity.poruke and
 * purchase log lines through kupovine. The last test links the two lookups by feeding each SKU
 * that a purchase logged into InAppBought.
 */
package com.dranetor.myvirtualpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * All twelve pack names, including both special offers; the round-trip test needs every one of
     * them to map both ways.
     */
    private static final List<String> PAKETI = Arrays.asList(
            "PaketKoini1", "PaketKoini2", "PaketKoini3", "PaketKoini4", "PaketKoini5", "SpecialOfferKoini",
            "PaketDijamanti1", "PaketDijamanti2", "PaketDijamanti3", "PaketDijamanti4", "PaketDijamanti5", "SpecialOfferDijamanti");

    private UnityPlayerActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Clearing after setup drops the lifecycle calls, so the assertions see only what the test
        // itself triggers.
        ShadowLog.clear();
    }

    private List<String> kupovine() {
        List<String> kupovine = Unity.logovi("Kupovina");
        // Keeps only lines that start a payment or report an unknown SKU; any other line under the
        // "Kupovina" tag is dropped.
        kupovine.removeIf(l -> !l.startsWith("开始支付") && !l.startsWith("Sku for"));
        return kupovine;
    }

    @Test
    public void pricesSendTwelveMessages() {
        activity.SetInAppPrices();
        // Special offers send a fixed text instead of a dollar price, under keys that differ from
        // their pack names, so each key must match exactly as written.
        assertEquals(Arrays.asList("PaketKoini1=1.99$", "PaketKoini2=4.99$", "PaketKoini3=9.99$", "PaketKoini4=19.99$",
                "PaketKoini5=49.99$", "CenaSpecialOfferCoini=敬请期待", "PaketDijamanti1=1.99$", "PaketDijamanti2=4.99$",
                "PaketDijamanti3=9.99$", "PaketDijamanti4=19.99$", "PaketDijamanti5=49.99$", "CenaSpecialOfferDijamanti=敬请期待"),
                Unity.poruke());
    }

    @Test
    public void buyingPackRequestsItsSkuAndUnknownNameIsOnlyLogged() {
        activity.KupiConsumableInApp("PaketKoini2");
        activity.KupiConsumableInApp("PaketZlata");
        // PaketKoini2 logs pack_coins_2, and the line ends in a full-width closing parenthesis.
        // The unknown PaketZlata only logs the error line.
        assertEquals(Arrays.asList("开始支付 (pack_coins_2）", "Sku for consumable inApp not defined properly"), kupovine());
    }

    @Test
    public void boughtSkuDeliversPackAndUnknownSkuSendsNothing() {
        activity.InAppBought("pack_diamonds_3");
        activity.InAppBought("pack_gold_1");
        // pack_diamonds_3 delivers PaketDijamanti3, and pack_gold_1 sends no message at all.
        assertEquals(Collections.singletonList("KupioInApp=PaketDijamanti3"), Unity.poruke());
    }

    @Test
    public void purchaseAndDeliveryMappingsStayInverse() {
        for (String paket : PAKETI) {
            ShadowLog.clear();
            activity.KupiConsumableInApp(paket);
            String log = kupovine().get(0);
            assertTrue(paket, log.startsWith("开始支付 ("));
            // Strips the prefix and the single closing character, so "开始支付 (pack_coins_2）" yields
            // pack_coins_2.
            String sku = log.substring("开始支付 (".length(), log.length() - 1);
            // Cleared again so poruke holds only the delivery message.
            ShadowLog.clear();
            activity.InAppBought(sku);
            assertEquals(Collections.singletonList("KupioInApp=" + paket), Unity.poruke());
        }
    }
}
