/*
 * Checks saving game pictures to the gallery and sharing them. A save copies the picture into
 * DCIM/Camera, adds a MediaStore row and broadcasts a scan. A share hands out FileProvider content
 * URIs with a read grant, while a loader dialog stays up until the activity resumes. Files outside
 * the provider's roots make a share fail without starting anything, and the share-offer functions
 * send a JPEG from the external cache.
 */
package com.dranetor.myvirtualpet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void start() throws Exception {
        // FileProvider keeps the roots it found first; each test here has folders of its own.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private, so it is reached by reflection; it is cleared before the
        // activity is built.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Writes a file of the given number of zero bytes, creating its folder first.
     */
    private static File slika(File folder, String ime, int velicina) throws Exception {
        folder.mkdirs();
        File slika = new File(folder, ime);
        try (FileOutputStream out = new FileOutputStream(slika)) { out.write(new byte[velicina]); }
        return slika;
    }

    private Intent poslat() {
        // Queued main-thread work runs first, so a share started from a posted task is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static boolean loaderOtvoren() {
        Dialog loader = ShadowDialog.getLatestDialog();
        // The loader counts as open only if a dialog was shown and is still showing.
        return loader != null && loader.isShowing();
    }

    @Test
    public void savedPhotosAreCopiedToCameraAddedToMediaStoreAndScanned() throws Exception {
        // Storage is granted up front, so each save copies right away.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File kamera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");

        activity.OsveziGaleriju(slika(activity.getExternalFilesDir(null), "prva.png", 5).getAbsolutePath());
        // Pictures from both external and internal app storage are accepted, and each save shows
        // its own toast, two in all.
        activity.OsveziGaleriju(slika(activity.getFilesDir(), "druga.png", 7).getAbsolutePath());
        assertEquals(5, new File(kamera, "prva.png").length());
        assertEquals(7, new File(kamera, "druga.png").length());
        assertEquals("Saved to Phone Gallery", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());

        List<ShadowContentResolver.InsertStatement> redovi = shadowOf(activity.getContentResolver()).getInsertStatements();
        // Row 1 belongs to the second save; its DATA column holds the path of the copy, not of the
        // source.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, redovi.get(1).getUri());
        ContentValues red = redovi.get(1).getContentValues();
        assertEquals(new File(kamera, "druga.png").getAbsolutePath(), red.getAsString(MediaStore.Images.Media.DATA));
        List<Intent> skener = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent poslednji = skener.get(skener.size() - 1);
        // The newest broadcast asks the media scanner to scan the copy.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, poslednji.getAction());
        assertEquals(Uri.fromFile(new File(kamera, "druga.png")), poslednji.getData());

        // A missing source shows no toast and makes no copy.
        activity.OsveziGaleriju("/nema/takve/slike.png");
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(new File(kamera, "slike.png").exists());

        File zaCuvanje = MiscellaneousHelper.returnFileForFinalShareSave("konacna.png");
        // The final share save goes to Pictures/temp_preview, and the call creates that folder.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "temp_preview/konacna.png"), zaCuvanje);
        assertTrue(zaCuvanje.getParentFile().isDirectory());
    }

    @Test
    public void photosAreSharedAsContentUrisBehindLoader() throws Exception {
        File prva = slika(activity.getFilesDir(), "prva.png", 3);
        File druga = slika(activity.getExternalFilesDir(null), "druga.png", 4);

        activity.ShareSlikeIN(prva.getAbsolutePath());
        Intent instagram = poslat();
        assertEquals(Intent.ACTION_SEND, instagram.getAction());
        assertEquals("com.instagram.android", instagram.getPackage());
        Uri uri = instagram.getParcelableExtra(Intent.EXTRA_STREAM);
        // Internal app files map to the "files" root of the app's provider authority.
        assertEquals("content://com.dranetor.myvirtualpet.fileprovider/files/prva.png", uri.toString());
        assertTrue((instagram.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The loader stays up after the send and closes when the activity resumes.
        assertTrue(loaderOtvoren());
        controller.pause().resume();
        assertFalse(loaderOtvoren());

        activity.ShareSlikeTW(druga.getAbsolutePath(), "Engleski");
        Intent twitter = poslat();
        assertEquals("com.twitter.android", twitter.getPackage());
        // External app files map to a different root, "external_files".
        assertEquals("content://com.dranetor.myvirtualpet.fileprovider/external_files/druga.png",
                twitter.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        activity.DefaultShareSlike(prva.getAbsolutePath());
        Intent svima = poslat();
        // The general share names no target package and sends any image type.
        assertNull(svima.getPackage());
        assertEquals("image/*", svima.getType());

        activity.ShareSlikeFB(prva.getAbsolutePath());
        // ShareSlikeFB shows the same fixed toast text as the PagesTest functions instead of
        // sharing, and TumbrlShareSlike starts nothing.
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        activity.TumbrlShareSlike(prva.getAbsolutePath(), "Engleski");
        assertNull(poslat());
    }

    @Test
    public void failedShareClosesLoaderAndStartsNothing() throws Exception {
        String vanDozvoljenih = slika(new File(activity.getCacheDir(), "tajno"), "slika.png", 2).getAbsolutePath();
        // A file under the cache folder lies outside the provider's roots, so each share fails:
        // the loader is closed again and nothing is started.
        activity.ShareSlikeIN(vanDozvoljenih);
        assertFalse(loaderOtvoren());
        activity.ShareSlikeTW(vanDozvoljenih, "Engleski");
        assertFalse(loaderOtvoren());
        activity.DefaultShareSlike(vanDozvoljenih);
        assertFalse(loaderOtvoren());
        assertNull(poslat());
    }

    @Test
    public void galleryChoiceSelectsShareText() throws Exception {
        String putanja = slika(activity.getFilesDir(), "prva.png", 3).getAbsolutePath();
        activity.RazneFunkcije("ShareGalery1", "Engleski");
        activity.DefaultShareSlike(putanja);
        // The share text follows the last ShareGalery choice: 1 picks shareslike1text and 0 picks
        // shareslike2text.
        assertEquals(activity.getString(R.string.shareslike1text), poslat().getStringExtra(Intent.EXTRA_TEXT));
        activity.RazneFunkcije("ShareGalery0", "Engleski");
        activity.DefaultShareSlike(putanja);
        assertEquals(activity.getString(R.string.shareslike2text), poslat().getStringExtra(Intent.EXTRA_TEXT));
        activity.RazneFunkcije("ShareGalery1", "Engleski");
    }

    @Test
    public void gamePictureIsSharedAsImageJpg() throws Exception {
        // Each share-offer function is paired with the package it must target; the last one names
        // none.
        String[][] ponude = {
                {"ShareSlikeFBIzSharePonude", "com.facebook.katana"},
                {"ShareSlikeINIzSharePonude", "com.instagram.android"},
                {"ShareSlikeTwitterIzSharePonude", "com.twitter.android"},
                {"DefaultShareSlikeIzSharePonude", null}};
        for (String[] ponuda : ponude) {
            activity.RazneFunkcije(ponuda[0], "Engleski");
            Intent deljenje = poslat();
            assertEquals(ponuda[0], Intent.ACTION_SEND, deljenje.getAction());
            assertEquals(ponuda[0], ponuda[1], deljenje.getPackage());
            assertEquals("image/jpg", deljenje.getType());
            Uri slika = deljenje.getParcelableExtra(Intent.EXTRA_STREAM);
            // These shares point at image.jpg in the external cache by file path, not through the
            // content provider.
            assertEquals(new File(activity.getExternalCacheDir(), "image.jpg").getAbsolutePath(), slika.getPath());
        }
        byte[] pocetak = new byte[2];
        try (FileInputStream in = new FileInputStream(new File(activity.getExternalCacheDir(), "image.jpg"))) { in.read(pocetak); }
        // The file starts with FF D8, the JPEG start-of-image marker, so real JPEG data was
        // written.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, pocetak);
    }
}
