/*
 * Connects a Unity game to Android features: sharing images and text, opening store, social and
 * settings pages, composing a feedback email, checking which app packages are installed, copying a
 * picture into the device gallery, and showing a full-screen web page dialog. The helper holds one
 * Activity, passed in by the constructor, and every intent, dialog and package lookup goes through
 * it. Installed-package results go back to Unity through UnityPlayer.UnitySendMessage to the
 * object "Komunikacija". Some calls must come in order: ResetStringGamesInstalled, then the
 * ProveriDownload methods, then VratiNakonProvere. The share methods first show a loader dialog,
 * which stays up until onResume or an exception path dismisses it.
 */
package com.dranetor.myvirtualpet;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Its public methods are plain instance methods with String or no parameters, and most wrap their
 * work in a try whose catch swallows or only logs the exception, so a failed intent returns
 * silently.
 */
public class MiscellaneousHelper {

    /**
     * Static, so it is shared by every instance; 0 selects the first share text in
     * VratiTextZaTwitterPhoto and any other value selects the second.
     */
    public static int tipShareSlike = 0;
    public Activity activityInstance = null;
    public boolean logEnabled = false;
    /**
     * Static default language value, read by DefaultShareSlike and passed on to
     * VratiTextZaTwitterPhoto, which ignores it.
     */
    public static String jezikShare = "Engleski";
    /**
     * Accumulates one character per package check, 'i' for installed and 'n' for not, in the order
     * the checks ran; VratiNakonProvere sends it and then clears it.
     */
    String ExternalGamesInstalled="";

    /**
     * Used only to build intents: the email target and subject for ContactUS, the store page for
     * Rate; privacyLink is not read by any method shown.
     */
    private String contactEmail = "feedback@studio.example",
            emailSubject = "Oscar The Cat Android OS Feedback", rateLink = "https://play.google.com/store/apps/details?id=" + "com.dranetor.myvirtualpet",
            privacyLink = "http://studio.example/privacy-policy/";
    /**
     * Holds only the most recent dialog built by Loader, so dismissing it affects that dialog
     * alone.
     */
    private AlertDialog mLoaderDialog;

    String VK_url="http://vkontakte.ru/examplestudio";
    String YOUTUBE_url="https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID";
    String Viber_url="http://hyperurl.co/examplestudioviber";
    /**
     * Each page has two addresses, an app-scheme one and a web one; CallFBLikePage and
     * CallFBLikeCompany pick between them depending on whether the app package is installed.
     */
    String FACEBOOK_appurlPage = "fb://page/100000000000001";
    String FACEBOOK_weburlPage = "https://www.facebook.com/pages/Example-Studio/100000000000001";
    String FACEBOOK_appurlCompany = "fb://page/100000000000002";
    String FACEBOOK_weburlCompany = "https://www.facebook.com/examplestudio";
    String TWITTER_url="https://twitter.com/examplestudio";
    String INSTAGRAM_url="https://www.instagram.com/examplestudio/";
    String LINE_url="http://line.me/ti/p/%40examplestudio";

    /**
     * Both are built once in initializeFAQWebView and reused by every show and close call; they
     * stay null if that setup threw.
     */
    WebView wb;
    Dialog webViewDialog;


    /**
     * Builds the web dialog right away so ShowWebViewDialog and ShowWebViewCreditsDialog can reuse
     * it; the activity must outlive this helper, since every method calls through it.
     */
    public MiscellaneousHelper(Activity unityActivity, boolean enabled) {
        // Public constructor
        activityInstance = unityActivity;
        logEnabled = enabled;
        initializeFAQWebView();

    }

    /**
     * The authority string must match a FileProvider declared for the app, and the path must lie
     * under one of its configured roots, or getUriForFile throws IllegalArgumentException; the
     * callers catch it.
     */
    private Uri getUriForShare(String path){
        return FileProvider.getUriForFile(
                activityInstance,
                "com.dranetor.myvirtualpet.fileprovider",
                new File(path));
    }

    /**
     * The jezik argument is not used; only the static tipShareSlike decides, for example
     * tipShareSlike = 1 returns the shareslike2text resource.
     */
    String VratiTextZaTwitterPhoto(String jezik){

        if (tipShareSlike == 0) {
            return activityInstance.getResources().getString(R.string.shareslike1text);
        }
        else {
            return activityInstance.getResources().getString(R.string.shareslike2text);
        }
    }

    /**
     * Always returns the same default share string resource, whatever jezik is.
     */
    String VratiTextZaTwitterShare(String jezik){

        return activityInstance.getResources().getString(R.string.defaultsharetext);

    }

    /**
     * Uses the application context so the toast does not hold a reference to the activity.
     */
    public void Toastuj(String tekst){
        Toast toast = Toast.makeText(activityInstance.getApplicationContext(), tekst, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * The url argument is ignored; the method only shows the fixed toast from MyToastuj.
     */
    public void MoreGames(String url){


        try {
            MyToastuj();
        } catch (Exception e) {


        }
    }

    /**
     * Fires a bare action intent for the ads privacy settings screen; if no activity handles it,
     * startActivity throws and the catch drops it, so nothing visible happens.
     */
    public void OtvoriGoogleAdsSettings(){
        try{
            Intent intent = new Intent( "com.google.android.gms.settings.ADS_PRIVACY");
            activityInstance.startActivity(intent);
        }
        catch (Exception e){

        }
    }

    /**
     * Contact us by sending a custom/pre-made email.
     */
    public void ContactUS() {
        Log.i("EclipseLOG", "MailTo funkcija");

        // Device information and debug-info
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) activityInstance.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Converts bytes to whole MiB by integer division, for example 3,221,225,472 bytes gives
        // 3072; the Total Space and Free Space lines therefore report memory figures from
        // MemoryInfo, not storage.
        long availableMegabytes = mi.availMem / 1048576L;

        ConnectivityManager connManager = (ConnectivityManager) activityInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi connected or connecting adds an "Internet: WIFI" line; any other state adds no
        // network line at all.
        boolean isWiFi = mWifi.isConnectedOrConnecting();

        long totalMemory = 0;
        // MemoryInfo.totalMem exists only from API 16 (JELLY_BEAN), so on older devices
        // totalMemory stays 0 and its line is left out of the text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            totalMemory = mi.totalMem / 1048576L;
        }

        String debugInfo = "\nDebug-infos:";
        debugInfo += "\n - Device Model: " + Build.MANUFACTURER + "  Name: " + Build.MODEL + " (" + Build.PRODUCT + ")";
        debugInfo += "\n - Operating System: " + Build.VERSION.SDK_INT;

        if (isWiFi) debugInfo += "\n - Internet: WIFI";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            debugInfo += "\n - Total Space: " + totalMemory;
        debugInfo += "\n - Free Space: " + availableMegabytes;


        // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the debug text goes in
        // as the message body.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", contactEmail, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        intent.putExtra(Intent.EXTRA_TEXT, debugInfo);

        // Not wrapped in a try, so a missing email handler throws out of ContactUS to the caller.
        activityInstance.startActivity(Intent.createChooser(intent, "Send email..."));
    }

    /**
     * Opens the store listing for this package through ACTION_VIEW; any failure, such as no
     * handler, is swallowed.
     */
    public void Rate(){
        Log.i("222", "评分");
        try {
            Uri uri = Uri.parse(rateLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

           activityInstance.startActivity(intent);
        } catch (Exception e) {


        }
    }

    /**
     * Shows the fixed toast only; the privacy link is not opened here.
     */
    public void OpenPrivacy(){
        try {
            MyToastuj();
        } catch (Exception e) {
        }
    }


    /**
     * Each CallFollow and CallSubscribe method opens its own URL field with ACTION_VIEW and lets
     * the system choose the app; ActivityNotFoundException and others are swallowed.
     */
    public void CallFollowVK(){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(VK_url));
            activityInstance.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void CallFollowInstagram(){
        Log.i("222", "CallFollowInstagram");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(INSTAGRAM_url));
            activityInstance.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void CallFollowLine(){
        Log.i("222", "CallFollowLine");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(LINE_url));
            activityInstance.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void CallSubscribeYoutube(){
        Log.i("222", "CallSubscribeYoutube");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(YOUTUBE_url));
            activityInstance.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void CallSubscribeViber(){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(Viber_url));
            activityInstance.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void CallFBLikePage(){
        try {
            String facebookUrl="";
            // When the package is installed, the app-scheme URI is used so it opens in the app;
            // otherwise the web URL goes to a browser.
            if (isPackageInstalled("com.facebook.katana", activityInstance.getApplicationContext())) {
                facebookUrl = FACEBOOK_appurlPage;
            } else {
                facebookUrl = FACEBOOK_weburlPage;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(facebookUrl));
            activityInstance.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void CallFBLikeCompany(){
        Log.i("222", "CallFBLikeCompany");
        try {
            String facebookUrl="";
            if (isPackageInstalled("com.facebook.katana", activityInstance.getApplicationContext())) {
                facebookUrl = FACEBOOK_appurlCompany;
            } else {
                facebookUrl = FACEBOOK_weburlCompany;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(facebookUrl));
            activityInstance.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void CallFollowOnTwitter(){
        Log.i("222", "CallFollowOnTwitter");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(TWITTER_url));
            activityInstance.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * The argument is ignored; this empties the accumulator before a new round of checks.
     */
    public void ResetStringGamesInstalled(String nesto){
        ExternalGamesInstalled="";
    }

    /**
     * Appends one character per call, so after three calls on installed, missing, installed
     * packages the string is "ini".
     */
    public void ProveriDownload(String package_to_check){
        if (isPackageInstalled(package_to_check, activityInstance.getApplicationContext())) {
            ExternalGamesInstalled = ExternalGamesInstalled + "i";
        } else {
            ExternalGamesInstalled = ExternalGamesInstalled + "n";
        }

    }

    /**
     * Sends the accumulated string to Unity and then clears it, so the next round starts empty
     * without a separate reset.
     */
    public void VratiNakonProvere(){
        Log.i("EclipseLOG","instalirane su: "+ExternalGamesInstalled);
        UnityPlayer.UnitySendMessage("Komunikacija", "VracaNakonProvere", ExternalGamesInstalled);
        ResetStringGamesInstalled("sss");
    }

    /**
     * Appends five characters in a fixed package order, so Unity can read position 0 as the first
     * package, position 4 as the fifth; starting from empty, installed, missing, missing,
     * installed, missing gives "innin".
     */
    public void ProveriDownloadObican(String nesto){
        if (isPackageInstalled("com.myvirtualpetgames.mytalkingdog2", activityInstance.getApplicationContext())) {
            ExternalGamesInstalled = ExternalGamesInstalled + "i";
        } else {
            ExternalGamesInstalled = ExternalGamesInstalled + "n";
        }

        if (isPackageInstalled("com.mytalkingladydog.virtualpet", activityInstance.getApplicationContext())) {
            ExternalGamesInstalled = ExternalGamesInstalled + "i";
        } else {
            ExternalGamesInstalled = ExternalGamesInstalled + "n";
        }
        if (isPackageInstalled("com.mycatemma.virtualpet", activityInstance.getApplicationContext())) {
            ExternalGamesInstalled = ExternalGamesInstalled + "i";
        } else {
            ExternalGamesInstalled = ExternalGamesInstalled + "n";
        }

        if (isPackageInstalled("com.mytalkingpanda.virtualpet", activityInstance.getApplicationContext())) {
            ExternalGamesInstalled = ExternalGamesInstalled + "i";
        } else {
            ExternalGamesInstalled = ExternalGamesInstalled + "n";
        }

        if (isPackageInstalled("com.mytalkingelephant.virtualpet", activityInstance.getApplicationContext())) {
            ExternalGamesInstalled = ExternalGamesInstalled + "i";
        } else {
            ExternalGamesInstalled = ExternalGamesInstalled + "n";
        }
    }


    /**
     * Sends one message per package, eight in all: a has-installed or not-installed call for each
     * of seven checked packages, with the label naming which one.
     */
    public void ProveriInstaliraneAplikacije(){
        if (isPackageInstalled("com.google.android.youtube", activityInstance.getApplicationContext())) {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoImaInstalirane", "youtube");
        } else {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoNemaInstalirane", "youtube");
        }

        if (isPackageInstalled("com.twitter.android", activityInstance.getApplicationContext())) {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoImaInstalirane", "Twitter");
        } else {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoNemaInstalirane", "Twitter");
        }

        if (isPackageInstalled("com.facebook.katana", activityInstance.getApplicationContext())) {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoImaInstalirane",  "Facebook");
        } else {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoNemaInstalirane",  "Facebook");
        }

        if (isPackageInstalled("com.vkontakte.android", activityInstance.getApplicationContext())) {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoImaInstalirane",  "vkontakte");
        } else {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoNemaInstalirane",  "vkontakte");
        }

        if (isPackageInstalled("com.instagram.android", activityInstance.getApplicationContext())) {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoImaInstalirane",  "instagram");
        } else {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoNemaInstalirane",  "instagram");
        }

        if (isPackageInstalled("com.viber.voip", activityInstance.getApplicationContext())) {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoImaInstalirane",  "viber");
        } else {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoNemaInstalirane",  "viber");
        }

        if (isPackageInstalled("jp.naver.line.android", activityInstance.getApplicationContext())) {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoImaInstalirane",  "line");
        } else {
            UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoNemaInstalirane",  "line");
        }


      // This last label is always reported as not installed, without a package check.
      UnityPlayer.UnitySendMessage("Komunikacija", "PodesavamAkoNemaInstalirane",  "tumblr");
    }

    /**
     * Writes the bundled banner image to a JPEG file and opens a generic ACTION_SEND with the
     * share text from VratiTextZaTwitterPhoto, letting the user pick the target app.
     */
    public void CallShareGameDefaultImage(String tekst){
        Loader("nesto");
        try {
            // Decodes the drawable on every call; the result is written at JPEG quality 100.
            Bitmap originalImage = BitmapFactory.decodeResource(activityInstance.getResources(), R.drawable.sl1024x500);
            // The four default-image share methods all write to this same cache path, so each call
            // overwrites the file from the last one.
            File file = new File(activityInstance.getExternalCacheDir()+"/image.jpg");
            FileOutputStream fOut = new FileOutputStream(file);

            originalImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpg");
            share.putExtra(Intent.EXTRA_SUBJECT, "Check out this game");
            share.putExtra(Intent.EXTRA_TEXT, VratiTextZaTwitterPhoto(tekst));

            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            activityInstance.startActivity(share);



        } catch (Exception e) {

        }
    }

    /**
     * Same file preparation as CallShareGameDefaultImage, but setPackage pins the intent to one
     * app; if that app is absent, startActivity throws and the catch swallows it while the loader
     * stays shown.
     */
    public void CallTweetShareDefaultImage(String tekst){
        Loader("nesto");
        try {
            Bitmap originalImage = BitmapFactory.decodeResource(activityInstance.getResources(), R.drawable.sl1024x500);
            File file = new File(activityInstance.getExternalCacheDir()+"/image.jpg");
            FileOutputStream fOut = new FileOutputStream(file);

            originalImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpg");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this game");
            shareIntent.putExtra(Intent.EXTRA_TEXT, VratiTextZaTwitterPhoto(tekst));


            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

            shareIntent.setPackage("com.twitter.android");
            activityInstance.startActivity(shareIntent);




        } catch (Exception e) {

        }
    }

    /**
     * Same as the other default-image shares but with an empty EXTRA_TEXT and pinned to a
     * different app package.
     */
    public void CallInstagramShareDefaulImage(String tekst){

        Loader("nesto");
        try {
            Bitmap originalImage = BitmapFactory.decodeResource(activityInstance.getResources(), R.drawable.sl1024x500);
            File file = new File(activityInstance.getExternalCacheDir()+"/image.jpg");
            FileOutputStream fOut = new FileOutputStream(file);

            originalImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpg");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this game");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");


            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

            shareIntent.setPackage("com.instagram.android");
            activityInstance.startActivity(shareIntent);




        } catch (Exception e) {

        }
    }

    /**
     * Loader runs inside the try here and no text or subject is attached, only the image stream
     * pinned to one package; the empty catch leaves the loader showing.
     */
    public void CallShareSlikeFBDefaulImage(String nesto){
        try {


            Loader("nesto");
            Bitmap originalImage = BitmapFactory.decodeResource(activityInstance.getResources(), R.drawable.sl1024x500);
            File file = new File(activityInstance.getExternalCacheDir()+"/image.jpg");
            FileOutputStream fOut = new FileOutputStream(file);

            originalImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

            Log.i("EclipseLOG", "ShareSlikeFB");

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpg");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.setPackage("com.facebook.katana");
            activityInstance.startActivity(intent);



        }
        catch (Exception e) {

        }

    }

    /**
     * Returns the result of isPackageInstalled for the given package name.
     */
    public boolean ProveriJednuAplikaciju(String zaProveru){

        if (isPackageInstalled(zaProveru, activityInstance.getApplicationContext())) {
            return true;
        } else {
            return false;
        }
    }

    public void OtvoriExternuIgru(String ime) {
        ((UnityPlayerActivity)activityInstance).LogujFlurryDogadjaj("OtvaraExternu: "+ime);


        // Not in a try, so the cast to UnityPlayerActivity above requires the held activity to be
        // that type, or a ClassCastException reaches the caller.
        if (isPackageInstalled(ime.toString(), activityInstance.getApplicationContext())) {
            startNewActivity(ime.toString());


        } else {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + ime.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activityInstance.startActivity(intent);
        }

    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launcher activity or is
     * absent, and that case falls back to the store page.
     */
    public void startNewActivity(String pak) {
        Intent intent = activityInstance.getPackageManager().getLaunchIntentForPackage(pak);
        if (intent != null) {
            // We found the activity now start the activity
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            activityInstance.startActivity(intent);
            // Finishes this activity after starting the other app, so the game closes when a
            // launchable package opens.
            activityInstance.finish();

        } else {
            // Bring user to the market
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + pak));
            activityInstance.startActivity(intent);
        }
    }

    /**
     * Copies the file at putanja into DCIM/Camera under the same file name, registers it with
     * MediaStore and asks the media scanner to index it; on any failure it only logs, and the
     * success toast is not shown.
     */
    public void OsveziGaleriju(String putanja){
        Log.i("EclipseLOG", "Osvezi galerijuuuuuuuuu");
        Log.i("EclipseLOG", putanja);
        File source = new File(putanja);
        String fileName = source.getName();
        File destinationFolder = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        File camera = new File(destinationFolder, "Camera");
        // mkdirs creates DCIM and Camera if needed; its result is not checked, and a failure
        // surfaces later as an exception from copy.
        if(!camera.exists()){
            camera.mkdirs();
        }
        // An existing file with the same name is overwritten, because copy opens the destination
        // with a truncating stream.
        File destination = new File(camera.getAbsolutePath()
                + File.separator + fileName);
        try {
            copy(source, destination);
            String filePath = destination.getAbsolutePath();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE,"Oscar The Cat");
            values.put(MediaStore.Images.Media.DESCRIPTION,"Masha the Dog");
            values.put(MediaStore.Images.Media.DATE_TAKEN,System.currentTimeMillis());
            values.put(MediaStore.Images.Media.BUCKET_ID, "Oscar The Cat");
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME,"Oscar The Cat");
            // The DATA column gives the absolute path of the copied file; the other values are
            // fixed labels.
            values.put(MediaStore.Images.Media.DATA, filePath);
            activityInstance.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Ask the media scanner to pick up the copied file
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(filePath));
            intent.setData(uri);
            activityInstance.sendBroadcast(intent);
            Toastuj("Saved to Phone Gallery");

        } catch (Exception e1) {
            Log.i("EclipseLOG","Baca Exception mamu li mu jebem "+ e1.toString());
        }

    }

    /**
     * Opening the output stream truncates dst. The whole source is transferred with a single
     * transferTo call starting at offset 0. Both streams are closed, on failure too.
     */
    public void copy(File src, File dst) throws IOException {
        try (FileInputStream inStream = new FileInputStream(src);
             FileOutputStream outStream = new FileOutputStream(dst)) {
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
    }

    /**
     * The class extends Object, so this is not an Activity lifecycle callback; it runs only when
     * code in the same package or a subclass calls it.
     */
    protected void onResume() {
        if(mLoaderDialog != null)
        {
            mLoaderDialog.dismiss();
        }
    }

    /**
     * Shares an existing image file through a FileProvider content URI, pinned to one app package;
     * on failure it dismisses the loader and logs the exception.
     */
    public void ShareSlikeIN(String pathSliceZaShare){
        try {
            Loader("nesto");

            Log.i("EclipseLOG", "ShareSlikeIN");

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, getUriForShare(pathSliceZaShare));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");

            shareIntent.setPackage("com.instagram.android");
            Intent LClickIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Grants the receiving app read access to the content URI; without it the target app
            // cannot open the shared file.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activityInstance.startActivity(shareIntent);
        }
        catch (Exception e) {
            if(mLoaderDialog != null)
            {
                mLoaderDialog.dismiss();
            }
            Log.i("EclipseLOG", e.toString());
        }

    }

    /**
     * The jezikShare parameter shadows the static field of the same name, and
     * VratiTextZaTwitterPhoto ignores it anyway, so the text depends only on tipShareSlike.
     */
    public void ShareSlikeTW(String putanja, String jezikShare){

        try
        {


            Loader("nesto");

            Log.i("EclipseLOG", "ShareSlikeTwiiter");

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, getUriForShare(putanja));
            shareIntent.putExtra(Intent.EXTRA_TEXT, VratiTextZaTwitterPhoto(jezikShare));

            shareIntent.setPackage("com.twitter.android");
            activityInstance.startActivity(shareIntent);
        }
        catch (Exception e) {if(mLoaderDialog != null)
        {
            mLoaderDialog.dismiss();
        }

        }
    }
    
    /**
     * Static; creates Pictures/temp_preview on demand and returns a File in it without creating
     * the file itself; mkdirs returns false when the directory already exists, which is not an
     * error.
     */
    public static File returnFileForFinalShareSave(String name) throws IOException {
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "temp_preview");
        storageDir.mkdirs();
        return new File(storageDir, name);
    }

    /**
     * The path argument is ignored; the method shows the fixed toast and no loader is opened here.
     */
    public void ShareSlikeFB(String nesto){
        try
        {
            MyToastuj();
        }
        catch (Exception e) {if(mLoaderDialog != null)
        {
            mLoaderDialog.dismiss();
        }

        }
    }

    public void DefaultShareSlike(String pathSliceZaShare){

        try {
            Loader("nesto");


            Log.i("EclipseLOG", "ShareSlikeDefault");

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, getUriForShare(pathSliceZaShare));
            shareIntent.putExtra(Intent.EXTRA_TEXT, VratiTextZaTwitterPhoto(jezikShare));

            activityInstance.startActivity(shareIntent);
        }
        catch (Exception e) {if(mLoaderDialog != null)
        {
            mLoaderDialog.dismiss();
        }

        }


    }

    /**
     * Any exception, including NameNotFoundException for a missing package, counts as not
     * installed, so this never throws.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds a new dialog on each call and replaces mLoaderDialog, so a dialog from an earlier
     * call is no longer reachable for dismissal.
     */
    public void Loader(String nesto){
        mLoaderDialog = new AlertDialog.Builder(activityInstance).create();
        // Not cancelable, so the back key cannot close it; it goes away only through an explicit
        // dismiss.
        mLoaderDialog.setCancelable(false);
        mLoaderDialog.setTitle(R.string.please_wait_title);
        View inflatedView = activityInstance.getLayoutInflater().inflate(R.layout.view_loading, null);
        mLoaderDialog.setView(inflatedView);
        mLoaderDialog.show();
    }





    /**
     * Builds the full-screen web dialog and wires its close button; any exception is swallowed,
     * which leaves wb or webViewDialog unset for later calls.
     */
    private void initializeFAQWebView(){
        try {
            webViewDialog = new Dialog(activityInstance, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            webViewDialog.setContentView(R.layout.web_view_dialog);

            webViewDialog.setCancelable(true);
            webViewDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            wb = (WebView) webViewDialog.findViewById(R.id.webView1);

            // JavaScript is enabled for every page this WebView loads.
            wb.getSettings().setJavaScriptEnabled(true);
            // The client returns false from shouldOverrideUrlLoading, so tapped links load inside
            // this WebView instead of leaving for a browser.
            wb.setWebViewClient(new HelloWebViewClient());

            // The dialog is built but not shown at this point; ShowWebViewDialog and
            // ShowWebViewCreditsDialog call show later.
            webViewDialog.dismiss();

            // The close button calls CloseWebViewDialog; the dialog is also cancelable, so the
            // back key closes it too.
            ImageView closeImageBtn = (ImageView) webViewDialog.findViewById(R.id.closeImageBtn);
            closeImageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CloseWebViewDialog();
                }
            });
        }
        catch (Exception e){

        }
    }

    /**
     * Sets the title, shows the dialog, then loads the FAQ page with the locale as a query
     * parameter; failures, including one from unset fields, are swallowed.
     */
    public void ShowWebViewDialog(String locale){
        try {
            PodesiNaslovDijaloga("FAQ");
            webViewDialog.show();
            wb.loadUrl("http://studio.example/faq/?locale=" + locale);
        }
        catch (Exception e){

        }
    }

    /**
     * Unlike ShowWebViewDialog, this has no try, so an exception here, such as from a failed
     * setup, reaches the caller.
     */
    public void ShowWebViewCreditsDialog(){
        PodesiNaslovDijaloga("Credits");
        webViewDialog.show();
        wb.loadUrl("http://studio.example/credits/oscar-the-cat/");
    }

    /**
     * Looks up the title TextView on each call; the dialog must have been built, or webViewDialog
     * is null and this throws.
     */
    public void PodesiNaslovDijaloga(String text){
        TextView txt = (TextView)webViewDialog.findViewById(R.id.textView);
        txt.setText(text);
    }

    /**
     * Only hides the dialog, so the WebView and its loaded page are kept for the next show.
     */
    public void CloseWebViewDialog(){
        webViewDialog.dismiss();
    }

    /**
     * The argument is ignored; this shows the fixed toast and does not open the FAQ dialog.
     */
    public void CallFAQ(String nesto){
        MyToastuj();
    }

    /**
     * Shared by MoreGames, OpenPrivacy, ShareSlikeFB and CallFAQ, which all show this same fixed
     * message.
     */
    private void MyToastuj(){
        Toastuj("敬请期待");
    }

    public void TumbrlShareSlike(String putanja, String nesto) {
    }

    /**
     * Returning false lets the WebView handle each navigation itself.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }


}
