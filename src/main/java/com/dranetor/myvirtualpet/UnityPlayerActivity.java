/*
 * Bridges a Unity game running inside an Android activity to native services. Unity calls the
 * public methods here with string commands, and results go back through
 * UnityPlayer.UnitySendMessage to the Unity object "Komunikacija". onCreate builds the UnityPlayer
 * view and three helpers, and the lifecycle, memory, configuration, focus, key and touch overrides
 * forward to the player and the ad helper. Most commands are handed to the UI thread, passed to
 * the misc, ad or permission helper, and often followed by a Flurry event. The class also maps
 * purchase package names to store SKUs in both directions, reports permission results, and
 * schedules or cancels notification alarms by id.
 */
package com.dranetor.myvirtualpet;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.jc.plugin.JCSDKProxy;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity
{
	/**
	 * Created in onCreate; every lifecycle and input override uses it without a null check except
	 * onDestroy.
	 */
	protected UnityPlayer mUnityPlayer;
    /**
     * Being final and initialized with literals makes these constant variables, which is what lets
     * InAppBought use them as switch case labels; dropping final would stop that switch from
     * compiling.
     */
    public final String inAppPaketKoini_1 = "pack_coins_1";
    public final String inAppPaketKoini_2 = "pack_coins_2";
    public final String inAppPaketKoini_3 = "pack_coins_3";
    public final String inAppPaketKoini_4 = "pack_coins_4";
    public final String inAppPaketKoini_5 = "pack_coins_5";
    public final String inAppSpecialOfferKoini = "pack_coins_special";

    /**
     * Kept in step with the matching string cases in KupiConsumableInApp; if an SKU changes here
     * but not there, that package no longer maps in one direction.
     */
    public final String inAppPaketDijamanti_1 = "pack_diamonds_1";
    public final String inAppPaketDijamanti_2 = "pack_diamonds_2";
    public final String inAppPaketDijamanti_3 = "pack_diamonds_3";
    public final String inAppPaketDijamanti_4 = "pack_diamonds_4";
    public final String inAppPaketDijamanti_5 = "pack_diamonds_5";
    public final String inAppSpecialOfferDijamanti = "pack_diamonds_special";

    public static final String FLURRY_LOG_TAG = "FLURRY_LOG_TAG";
    public static final String MY_FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";
    private static final String TAG = "Kupovina";
    /**
     * Gallery path held by OsveziGaleriju while storage permission is missing;
     * onRequestPermissionsResult passes it back to OsveziGaleriju after a grant, and each deferral
     * overwrites the previous one.
     */
    String putanjaZaTrenutnuSliku = "";

    /**
     * Built in onCreate; the lifecycle overrides and the command methods call the helpers without
     * null checks, so they must not run before onCreate.
     */
    private InterstitialHelper interstitialHelper;
    MiscellaneousHelper miscellaneousHelper;
    private UserPermisionsHelper userPermisionsHelper;

    public static int recordVideoId = 777;

    /**
     * Set to this activity in onCreate and read by the notification cancel methods to reach system
     * services.
     */
    private Context context;

    /**
     * Sends one fixed display price per package, one message each, with the Unity method name as
     * the key. Both special offers get the same fixed non-price text. The values are literals and
     * are not read from a store.
     */
    public void SetInAppPrices()
    {
        UnityPlayer.UnitySendMessage("Komunikacija", "PaketKoini1", "1.99$");
        UnityPlayer.UnitySendMessage("Komunikacija", "PaketKoini2", "4.99$");
        UnityPlayer.UnitySendMessage("Komunikacija", "PaketKoini3", "9.99$");
        UnityPlayer.UnitySendMessage("Komunikacija", "PaketKoini4", "19.99$");
        UnityPlayer.UnitySendMessage("Komunikacija", "PaketKoini5", "49.99$");
        UnityPlayer.UnitySendMessage("Komunikacija", "CenaSpecialOfferCoini", "敬请期待");

        UnityPlayer.UnitySendMessage("Komunikacija", "PaketDijamanti1", "1.99$");
        UnityPlayer.UnitySendMessage("Komunikacija", "PaketDijamanti2", "4.99$");
        UnityPlayer.UnitySendMessage("Komunikacija", "PaketDijamanti3", "9.99$");
        UnityPlayer.UnitySendMessage("Komunikacija", "PaketDijamanti4", "19.99$");
        UnityPlayer.UnitySendMessage("Komunikacija", "PaketDijamanti5", "49.99$");
        UnityPlayer.UnitySendMessage("Komunikacija", "CenaSpecialOfferDijamanti", "敬请期待");
    }

    /**
     * Shows an interstitial if JCSDKProxy reports one ready, then a reward video if one is ready,
     * and marks the ad helper with setNeedExitGame before each. The two checks are independent
     * ifs. JCSDKProxy.exitGame is called last in every case.
     */
    public void exitGame(String s) {
        Log.i(TAG, "退出游戏");

        if(JCSDKProxy.isInterAdReady())
        {
            interstitialHelper.setNeedExitGame();
            JCSDKProxy.showInterAd();
        }
        if(JCSDKProxy.isRewardVideoReady())
        {
            interstitialHelper.setNeedExitGame();
            JCSDKProxy.showRewardVideo();
        }
        JCSDKProxy.exitGame();
    }

    /**
     * Maps a store SKU back to its Unity package name and reports it through KupioInApp; for
     * example "pack_coins_3" sends "PaketKoini3". An SKU with no case sends nothing. A null SKU
     * throws NullPointerException, because a switch on a String calls hashCode on it.
     */
    public void InAppBought(String productSKU){
        switch (productSKU){
            case inAppPaketKoini_1:
                UnityPlayer.UnitySendMessage("Komunikacija", "KupioInApp", "PaketKoini1");
                break;
            case inAppPaketKoini_2:
                UnityPlayer.UnitySendMessage("Komunikacija", "KupioInApp", "PaketKoini2");
                break;
            case inAppPaketKoini_3:
                UnityPlayer.UnitySendMessage("Komunikacija", "KupioInApp", "PaketKoini3");
                break;
            case inAppPaketKoini_4:
                UnityPlayer.UnitySendMessage("Komunikacija", "KupioInApp", "PaketKoini4");
                break;
            case inAppPaketKoini_5:
                UnityPlayer.UnitySendMessage("Komunikacija", "KupioInApp", "PaketKoini5");
                break;
            case inAppSpecialOfferKoini:
                UnityPlayer.UnitySendMessage("Komunikacija", "KupioInApp", "SpecialOfferKoini");
                break;

            case inAppPaketDijamanti_1:
                UnityPlayer.UnitySendMessage("Komunikacija", "KupioInApp", "PaketDijamanti1");
                break;
            case inAppPaketDijamanti_2:
                UnityPlayer.UnitySendMessage("Komunikacija", "KupioInApp", "PaketDijamanti2");
                break;
            case inAppPaketDijamanti_3:
                UnityPlayer.UnitySendMessage("Komunikacija", "KupioInApp", "PaketDijamanti3");
                break;
            case inAppPaketDijamanti_4:
                UnityPlayer.UnitySendMessage("Komunikacija", "KupioInApp", "PaketDijamanti4");
                break;
            case inAppPaketDijamanti_5:
                UnityPlayer.UnitySendMessage("Komunikacija", "KupioInApp", "PaketDijamanti5");
                break;
            case inAppSpecialOfferDijamanti:
                UnityPlayer.UnitySendMessage("Komunikacija", "KupioInApp", "SpecialOfferDijamanti");
                break;

        }
    }

    /**
     * Does the reverse of InAppBought: it turns a Unity package name into its SKU, so
     * "PaketDijamanti3" becomes "pack_diamonds_3", and then runs RequestPurchase on the UI thread.
     * An unknown name leaves the SKU null, and the only result is a log line.
     */
    public void KupiConsumableInApp(String SkuForConsumableIAP){
		Log.i(TAG, "pozvao za " + SkuForConsumableIAP);
        String SkuForConsumableInAppFinal = null;
        switch (SkuForConsumableIAP){
            case "PaketKoini1":
                SkuForConsumableInAppFinal = inAppPaketKoini_1;
                break;
            case "PaketKoini2":
                SkuForConsumableInAppFinal = inAppPaketKoini_2;
                break;
            case "PaketKoini3":
                SkuForConsumableInAppFinal = inAppPaketKoini_3;
                break;
            case "PaketKoini4":
                SkuForConsumableInAppFinal = inAppPaketKoini_4;
                break;
            case "PaketKoini5":
                SkuForConsumableInAppFinal = inAppPaketKoini_5;
                break;
            case "SpecialOfferKoini":
                SkuForConsumableInAppFinal = inAppSpecialOfferKoini;
                break;

            case "PaketDijamanti1":
                SkuForConsumableInAppFinal = inAppPaketDijamanti_1;
                break;
            case "PaketDijamanti2":
                SkuForConsumableInAppFinal = inAppPaketDijamanti_2;
                break;
            case "PaketDijamanti3":
                SkuForConsumableInAppFinal = inAppPaketDijamanti_3;
                break;
            case "PaketDijamanti4":
                SkuForConsumableInAppFinal = inAppPaketDijamanti_4;
                break;
            case "PaketDijamanti5":
                SkuForConsumableInAppFinal = inAppPaketDijamanti_5;
                break;
            case "SpecialOfferDijamanti":
                SkuForConsumableInAppFinal = inAppSpecialOfferDijamanti;
                break;
        }
		if (SkuForConsumableInAppFinal != null){
				// The anonymous Runnable can only capture an effectively final local, and the
				// switch variable is reassigned, so it is copied here first.
				final String SkuForConsumableInAppFinal_final = SkuForConsumableInAppFinal;
				runOnUiThread(new Runnable() {
						public void run() {
								RequestPurchase(SkuForConsumableInAppFinal_final);
					}
			});
		}else{
			Log.i(TAG, "Sku for consumable inApp not defined properly");
		}
	}

	/**
	 * Receives the resolved SKU from KupiConsumableInApp on the UI thread and logs it.
	 */
	public void RequestPurchase(String sku){
		Log.d(TAG, "开始支付 (" + sku + "）");
	}

	
    /**
     * Asks the helper for the current permission state instead of reading resultCode, so Unity
     * receives the state as it is now. Request codes that match neither switch are only logged.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// The result is reported to Unity from here, as ImaPermisiju or NemaPermisiju.
		switch(requestCode)
		{
			case UserPermisionsHelper.KOD_MICROPHONE:
			{
				if(userPermisionsHelper.CheckIfUserPermmisionGranted(requestCode))
				{
					UnityPlayer.UnitySendMessage("Komunikacija", "ImaPermisiju", "microphone");
				}
				else
				{
					UnityPlayer.UnitySendMessage("Komunikacija", "NemaPermisiju", "microphone");
				}
				break;
			}
		}
		switch(requestCode)
		{
			case UserPermisionsHelper.KOD_EXTERNAL_STORAGE:
			{
				// Replaying a pending gallery path happens only in onRequestPermissionsResult.
				if(userPermisionsHelper.CheckIfUserPermmisionGranted(requestCode))
					UnityPlayer.UnitySendMessage("Komunikacija", "ImaPermisiju", "writeExternal");
				else
					UnityPlayer.UnitySendMessage("Komunikacija", "NemaPermisiju", "writeExternal");
				break;
			}
		}
    }

    /**
     * When storage permission is missing, this requests it and leaves the reply to
     * onRequestPermissionsResult. When it is already granted, ImaPermisiju is sent at once, so
     * Unity gets an answer on both paths.
     */
    public void ProveriPermisijuExternalStorage(String s)
    {
        if(!userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.KOD_EXTERNAL_STORAGE))
            userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.KOD_EXTERNAL_STORAGE);
        else
            UnityPlayer.UnitySendMessage("Komunikacija", "ImaPermisiju", "writeExternal");
    }
    /**
     * Uses the same request-or-report pattern for the microphone. PodesiUnityPocetak calls it at
     * startup with a throwaway argument.
     */
    public void ProveriPermisijuMikrofon (String s)
    {
        if(!userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.KOD_MICROPHONE)) {
            userPermisionsHelper.RequestUserPermission(UserPermisionsHelper.KOD_MICROPHONE);
        }
        else
            UnityPlayer.UnitySendMessage("Komunikacija", "ImaPermisiju", "microphone");
    }

    /**
     * Both checks return a boolean to Unity without starting a permission request; the argument is
     * ignored.
     */
    public boolean CheckMicPermision(String s)
    {
        return userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.KOD_MICROPHONE);
    }
    public boolean CheckExternalStoragePermision(String s)
    {
        return userPermisionsHelper.CheckIfUserPermmisionGranted(UserPermisionsHelper.KOD_EXTERNAL_STORAGE);
    }

    /**
     * Unity's entry point for the startup sequence in PodesiUnityPocetak.
     */
    public void PokrenutUnityZaPaljenjeIgre(String s)
    {
        PodesiUnityPocetak();
    }
    public void PodesiGodineIPol(int godine, int pol){

    }

    /**
     * Asks for the microphone, sends the language from the jezik string resource, then sends
     * UpaliIgru. The value is "nepali" when the music stream volume is 3 or more and "pali" below
     * that; a volume of 2 sends "pali". Any exception is swallowed, so a throw quietly skips the
     * steps after it.
     */
    void PodesiUnityPocetak(){
         try{
                ProveriPermisijuMikrofon("aaaa");
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int volume_level= audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.i("Unity", "Volume je" + volume_level);
                UnityPlayer.UnitySendMessage("Komunikacija", "PodesiJezik", getString(R.string.jezik));
                if (volume_level >= 3)UnityPlayer.UnitySendMessage("Komunikacija", "UpaliIgru", "nepali");
                else UnityPlayer.UnitySendMessage("Komunikacija", "UpaliIgru", "pali");
         }catch (Exception ignored){}
    }

    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // A window feature must be requested before content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

		mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focus goes to the player view so that key input reaches it from the start.
        mUnityPlayer.requestFocus();
        // The context field has to be set here because izbrisiNotifikaciju and CancelNotification
        // dereference it.
        context = this;
        // Flurry is started once here, before any event is logged.
        new FlurryAgent.Builder().build(this, MY_FLURRY_APIKEY);

        // The lifecycle callbacks after onCreate use these helpers without checks, so all three
        // must be created here.
        miscellaneousHelper = new MiscellaneousHelper(this, true);
        interstitialHelper = new InterstitialHelper(this, true);
        userPermisionsHelper = new UserPermisionsHelper(this);
    }

	@Override protected void onDestroy ()
    {
        // The ad helper is torn down inside a try that ignores any exception, so a failure there
        // cannot stop the player from quitting or super.onDestroy from running.
        try{if(interstitialHelper != null)interstitialHelper.onDestroy();}catch (Exception e){}
		if(mUnityPlayer != null)mUnityPlayer.quit();
		super.onDestroy();
	}
	
	/**
	 * Pauses the ad helper first, then the platform, then the player. onResume runs in the reverse
	 * order: super, player, ad helper, misc helper.
	 */
	@Override protected void onPause()
    {
        interstitialHelper.onPause();
        super.onPause();
		mUnityPlayer.pause();
	}
	
	@Override protected void onResume()
    {
		super.onResume();
		mUnityPlayer.resume();
        interstitialHelper.onResume();
        miscellaneousHelper.onResume();
	}

	/**
	 * onStart runs super, player, ad helper; onStop mirrors it with ad helper, super, player.
	 */
	@Override protected void onStart()
    {
		super.onStart();
		mUnityPlayer.start();
        interstitialHelper.onStart();
	}

	public void CallGoogleInvite(String s){}
	
	@Override protected void onStop()
    {
        interstitialHelper.onStop();
		super.onStop();
		mUnityPlayer.stop();
	}

    boolean ukljuciFlurry = true;
    private int REQUEST_INVITE = 10001;

    /**
     * Posts the interstitial request for location to the UI thread. When called from another
     * thread, the method returns before the helper runs.
     */
    public void Reklame(final String location){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialHelper.CallInterstitial(UnityPlayerActivity.this, location);
            }
        });
    }

    public void ReklamePosleChartboost(String s){

    }
    public void SkloniChartboost (String s){

    }

    public void ProveriInternet(String s){

    }

    /**
     * Posts the named video ad to the ad helper on the UI thread.
     */
    public void PustiVideoReklame(final String name){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialHelper.PlayVideoAd(name);
            }
        });
    }

    /**
     * Inside the posted action, Reklame's own runOnUiThread runs immediately because it is already
     * on the UI thread. So the interstitial request for recordName happens before the availability
     * check, which receives a fixed placeholder instead of recordName.
     */
    public void ProveraVideoReklama(final String recordName){
        Log.i("Reklame", "CheckVideoAdsAvailability " + recordName);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Reklame(recordName);
                interstitialHelper.CheckVideoAdsAvailability("nebitno");
            }
        });
    }

    /**
     * Dispatches string commands from Unity. Most branches pass a placeholder, but CallFAQ and the
     * four default-image share commands forward text. ShareGalery0 sets tipShareSlike to 1 and
     * ShareGalery1 sets it to 0. Some names are accepted on purpose and do nothing. Unmatched
     * names fall through with no effect. A null command throws NullPointerException at the first
     * equals call.
     */
    public void RazneFunkcije(String stringZaPoziv, String text){

        // text is stored as the share language before any branch runs, so every command overwrites
        // it, including those that ignore text.
        miscellaneousHelper.jezikShare = text;

        Log.i("Unity", "RazneFunkcije " + stringZaPoziv);

        if (stringZaPoziv.equals("CallGoogleInvite"))
        {
            Log.i("Unity", "CallGoogleInvite");
            CallGoogleInvite("sss");
        }
        else if (stringZaPoziv.equals("CallFBLikeCompany")){
            Log.i("Unity", "LikeCompany");
            CallFBLikeCompany("sss");
        }
        else if (stringZaPoziv.equals("CallFBLikePage")){
            Log.i("Unity", "LikeGame");
            CallFBLikePage("sss");
        }
        else if (stringZaPoziv.equals("CallFollowOnTwitter")){
            Log.i("Unity", "FollowOnTwitter");
            CallFollowOnTwitter("sss");
        }
        else if (stringZaPoziv.equals("CallFollowVK")){
            Log.i("Unity", "FollowOnVK");
            CallFollowVK("sss");
        }
        else if (stringZaPoziv.equals("CallSubscribeYoutube")){
            Log.i("Unity", "YouTube");
            CallSubscribeYoutube("sss");
        }
        else if (stringZaPoziv.equals("CallViberSubscribe")){
            Log.i("Unity", "CallViberSubscribe");
            CallViberSubscribe("sss");
        }
        else if (stringZaPoziv.equals("CallFollowInstagram")){
            Log.i("Unity", "CallFollowInstagram");
            CallFollowInstagram("sss");
        }
        else if (stringZaPoziv.equals("MoreGames")){
            Log.i("Unity", "MoreGames");
            MoreGames("sss");
        }
        else if (stringZaPoziv.equals("ContactUs")){
            Log.i("Unity", "MailUS");
            ContactUs("sss");
        }
        else if (stringZaPoziv.equals("RateUS")){
            Log.i("Unity", "RateUS");
            Rate("sss");
        }
        else if (stringZaPoziv.equals("PrivacyPolicy")){
            Log.i("Unity", "PrivacyPolicy");
            PrivacyPolicy("sss");
        }
        else if (stringZaPoziv.equals("CallFAQ")){
            Log.i("Unity", "CallFAQ");
            CallFAQ(text);
        }
        else if (stringZaPoziv.equals("Credits")){
            Log.i("Unity", "Credits");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    miscellaneousHelper.ShowWebViewCreditsDialog();
                }
            });
        }
        else if(stringZaPoziv.equals("PrikaziBanerBojanka") || stringZaPoziv.equals("SkloniBanerBojanka")){
            // nothing to do
        }
        else if(stringZaPoziv.equals("ShareGalery0")) miscellaneousHelper.tipShareSlike = 1;
        else if(stringZaPoziv.equals("ShareGalery1")) miscellaneousHelper.tipShareSlike = 0;
        else if(stringZaPoziv.equals("NemaNetToast"))Toastuj(getString(R.string.no_internet));
        else if (stringZaPoziv.equals("ShareSlikeFBIzSharePonude"))
        {
            Log.i("Unity", "CallInstagramShareDefaultImage");
            CallFacebookShareDefaultImage(text);
        }
        else if (stringZaPoziv.equals("ShareSlikeINIzSharePonude"))
        {
            Log.i("Unity", "CallInstagramShareDefaultImage");
            CallInstagramShareDefaultImage(text);
        }
        else if (stringZaPoziv.equals("ShareSlikeTwitterIzSharePonude"))
        {
            Log.i("Unity", "CallTweetShareDefaultImage");
            CallTweetShareDefaultImage(text);
        }
        else if (stringZaPoziv.equals("DefaultShareSlikeIzSharePonude"))
        {
            Log.i("Unity", "CallShareGameDefaultImage");
            CallShareGameDefaultImage(text);
        }
        else if (stringZaPoziv.equals("OtvoriGoogleAdsSettings"))
        {
            Log.i("Unity", "OtvoriGoogleAdsSettings");
            OtvoriGoogleAdsSettings();
        }
        else if(stringZaPoziv.equals("nativeAd") || stringZaPoziv.equals("UcitajNativeADSpava") || stringZaPoziv.equals("UcitajNativeADObican")){
            // nothing to do
        }
        else if( stringZaPoziv.equals("CallFollowLine")){
            CallFollowLine("sss");
        }
        else if(stringZaPoziv.equals("nativeInterstitialAd") || stringZaPoziv.equals("nativeInterstitialAd2")
                || stringZaPoziv.equals("unistiNativeInterstitialAd") || stringZaPoziv.equals("unistiNativeInterstitialAd2")
                || stringZaPoziv.equals("PrikazanNativeIntersititial1") || stringZaPoziv.equals("PrikazanNativeIntersititial2")
                || stringZaPoziv.equals("PrikazanNativeBubble")||stringZaPoziv.equals("SklonjenNativeBubble")){
            // nothing to do
        }
        else if(stringZaPoziv.equals("PozoviPermisijuMicrophone"))
        {
            // The permission helper's request and settings calls run on the calling thread and are
            // not posted to the UI thread.
            userPermisionsHelper.PozoviPermisijuMicrophone("nebitno");
        }
        else if(stringZaPoziv.equals("GoToSettingsMicrophone")){
            Log.i("Unity", "nika glavna:  GoToSettingsMicrophone" );
            userPermisionsHelper.GoToSettingsMicrophone("aaa");
        }
        else if(stringZaPoziv.equals("PozoviPermisijuExternalStorage"))
        {
            userPermisionsHelper.PozoviPermisijuExternalStorage("nebitno");
        }
        else if(stringZaPoziv.equals("GoToSettingsExternalStorage")){
            userPermisionsHelper.GoToSettingsExternalStorage("aaa");
        }
        else if(stringZaPoziv.equals("ProveriPermisijuExternalStorage"))
        {
            // Unlike PozoviPermisijuExternalStorage above, this path replies ImaPermisiju at once
            // when storage is already granted.
            ProveriPermisijuExternalStorage("aaa");
        }
    }

    /**
     * Like the forwarding methods below, this posts the helper call to the UI thread and then logs
     * the Flurry event on the calling thread without waiting. The event is recorded whether or not
     * the posted call later succeeds.
     */
    public void OtvoriGoogleAdsSettings() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.OtvoriGoogleAdsSettings();
            }
        });
        LogujFlurryDogadjaj("Otvara GoogleAdsSettings");
    }

    public void PrivacyPolicy(String s)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.OpenPrivacy();
            }
        });
        LogujFlurryDogadjaj("Otvara PrivacyPolicy");
    }
    /**
     * Passes its argument on to the helper; from RazneFunkcije that argument is the command's
     * text.
     */
    public void CallFAQ(final String s)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.CallFAQ(s);
            }
        });
        LogujFlurryDogadjaj("Otvara FAQ");
    }
    public void  ContactUs( String s)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("Unity", "ContactUs");
                miscellaneousHelper.ContactUS();
            }
        });
        LogujFlurryDogadjaj("Otvara ContactUs");
    }

    public void Rate(String s)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.Rate();
            }
        });
        LogujFlurryDogadjaj("Otvara RATELINK");
    }
    /**
     * Forwards s to the helper, although RazneFunkcije always calls it with "sss".
     */
    public void MoreGames(final String s)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.MoreGames(s);
            }
        });
        LogujFlurryDogadjaj("Otvara MOREGAMES LINK");
    }
    public void CallFollowVK(String s)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.CallFollowVK();
            }
        });
        LogujFlurryDogadjaj("CallFollowVK");
    }

    public void CallFollowLine(String s)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.CallFollowLine();
            }
        });
        LogujFlurryDogadjaj("CallFollowLine");
    }

    public void CallFollowInstagram(String s)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.CallFollowInstagram();
            }
        });
        LogujFlurryDogadjaj("CallFollowInstagram");
    }

    /**
     * The social-follow methods all ignore their argument and log a Flurry event named after the
     * method.
     */
    public void CallViberSubscribe(String s){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.CallSubscribeViber();
            }
        });
        LogujFlurryDogadjaj("CallViberSubscribe");
    }

    public void CallSubscribeYoutube(String s){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.CallSubscribeYoutube();
            }
        });
        LogujFlurryDogadjaj("CallSubscribeYoutube");
    }
    public void CallFBLikePage(String s){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.CallFBLikePage();
            }
        });
        LogujFlurryDogadjaj("CallFBLikePage");
    }
    public void CallFBLikeCompany(String s){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.CallFBLikeCompany();
            }
        });
        LogujFlurryDogadjaj("CallFBLikeCompany");
    }
    public void CallFollowOnTwitter(String s)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.CallFollowOnTwitter();
            }
        });
        LogujFlurryDogadjaj("CallFollowOnTwitter");
    }
    public void UcitanaGlavnaScena(String s) {
    }
    /**
     * Refreshes the gallery for actualPath only while storage is granted. Otherwise the path is
     * stored so that the permission callback can retry it.
     */
    public void OsveziGaleriju( final String actualPath) {
        if(CheckExternalStoragePermision("aaa"))
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    miscellaneousHelper.OsveziGaleriju(actualPath);
                }
            });
        }
        else putanjaZaTrenutnuSliku = actualPath;
    }

    /**
     * The installed-app, download and external-game methods forward to the helper on the UI thread
     * and log no Flurry event.
     */
    public void ProveriInstaliraneAplikacije(String s)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.ProveriInstaliraneAplikacije();
            }
        });
    }

    public void ProveriDownload(final String s)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.ProveriDownload(s);
            }
        });
    }
    public void ProveriDownloadObican(final String s)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.ProveriDownloadObican(s);
            }
        });
    }

    /**
     * Ignores its argument and calls the helper's parameterless VratiNakonProvere.
     */
    public void VratiNakonProvere(String s)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.VratiNakonProvere();
            }
        });
    }
    public void OtvoriExternuIgru(final String s)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.OtvoriExternuIgru(s);
            }
        });
    }

    /**
     * Of the ShareSlike methods and TumbrlShareSlike, only ShareSlikeFB logs a Flurry event; the
     * others just forward the image name on the UI thread.
     */
    public void ShareSlikeIN(final String imgName)
    {
        Log.i("Unity", "ShareSlikeIN");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.ShareSlikeIN(imgName);
            }
        });
    }

    /**
     * The language argument is forwarded to the helper directly, separately from the jezikShare
     * field that RazneFunkcije sets.
     */
    public void ShareSlikeTW(final String imgName, final String jezikShare)
    {
        Log.i("Unity", "ShareSlikeTW");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.ShareSlikeTW(imgName, jezikShare);
            }
        });
    }

    public void ShareSlikeFB(final String photoName)
    {
        Log.i("Unity", "ShareSlikeFB");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.ShareSlikeFB(photoName);
            }
        });
        LogujFlurryDogadjaj("ShareSlikeFB");
    }

    public void TumbrlShareSlike(final String imgName, final String jez)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.TumbrlShareSlike(imgName, jez);
            }
        });
    }

    public void DefaultShareSlike(final String imgName)
    {
        Log.i("Unity", "DefaultShareSlike");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.DefaultShareSlike(imgName);
            }
        });
    }
    /**
     * The default-image share methods receive the command text from RazneFunkcije, and each logs a
     * Flurry event named after itself.
     */
    public void CallInstagramShareDefaultImage(final String text){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.CallInstagramShareDefaulImage(text);
            }
        });
        LogujFlurryDogadjaj("CallInstagramShareDefaultImage");
    }
    public void CallTweetShareDefaultImage(final String text){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.CallTweetShareDefaultImage(text);
            }
        });
        LogujFlurryDogadjaj("CallTweetShareDefaultImage");
    }
    public void CallShareGameDefaultImage(final String text){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.CallShareGameDefaultImage(text);
            }
        });
        LogujFlurryDogadjaj("CallShareGameDefaultImage");
    }

    public void CallFacebookShareDefaultImage(final String text){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                miscellaneousHelper.CallShareSlikeFBDefaulImage(text);
            }
        });
        LogujFlurryDogadjaj("CallFacebookShareDefaultImage");
    }

    /**
     * Posted to the UI thread with the application context, so any thread can call it; the toast
     * uses LENGTH_LONG.
     */
    public void Toastuj(final String text){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(),text,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the event to Flurry while ukljuciFlurry is true, which is its initial value; otherwise
     * the event is only written to the log.
     */
    public void LogujFlurryDogadjaj(String dogadjaj) {
        if(ukljuciFlurry){
            FlurryAgent.logEvent(dogadjaj);
            dogadjaj.replace(" ", "_").replace(":","_");
        }
        else
            Log.i("Unity","Ugasen Flurry : " + dogadjaj);
    }
    public void OnemoguciResume(String s) {

    }
    /**
     * Reads the permission state again through the helper instead of using grantResults. After a
     * storage grant it replays OsveziGaleriju with the deferred path. Because permission is
     * granted by then, that call refreshes the gallery and does not defer again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        Log.i("Unity", "nika glavna:  onRequestPermissionsResult " + requestCode + "  ---permisions: " + permissions + "-----grantres: " + grantResults);
        switch (requestCode) {
            case UserPermisionsHelper.KOD_MICROPHONE: {
                if(userPermisionsHelper.CheckIfUserPermmisionGranted(requestCode))
                {
                    UnityPlayer.UnitySendMessage("Komunikacija", "ImaPermisiju", "microphone");
                }
                else
                {
                    UnityPlayer.UnitySendMessage("Komunikacija", "NemaPermisiju", "microphone");
                }
                break;
            }
            case UserPermisionsHelper.KOD_EXTERNAL_STORAGE: {
                if(userPermisionsHelper.CheckIfUserPermmisionGranted(requestCode))
                {
                    UnityPlayer.UnitySendMessage("Komunikacija", "ImaPermisiju", "writeExternal");
                    OsveziGaleriju(putanjaZaTrenutnuSliku);
                }
                else UnityPlayer.UnitySendMessage("Komunikacija", "NemaPermisiju", "writeExternal");
                break;
            }
        }
    }

    /**
     * Schedules a one-shot RTC_WAKEUP alarm vremeAlarma seconds from now, broadcasting to
     * MyReceiver with the subject and id as extras. For example, vremeAlarma 3600 fires 3,600,000
     * ms after the current time. The id is also the PendingIntent request code, and that is what
     * lets CancelNotification find the alarm by id alone.
     */
    public void NotifikacijaStandardna(String subjectSent, int idNotifSent,int vremeAlarma) {

        // The 1000L keeps the multiplication in long arithmetic, so large second counts do not
        // overflow int. A sum below zero, from a very negative vremeAlarma, makes the method
        // return without scheduling.
        long alarmNotif = System.currentTimeMillis() + vremeAlarma*1000L;

        if (alarmNotif < 0) return;

        Intent intent = new Intent(this, MyReceiver.class);
        intent.putExtra("subject_key", subjectSent);
        intent.putExtra("id", idNotifSent);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmNotif, PendingIntent.getBroadcast(this, idNotifSent, intent, 0));

        Log.i("Unity", "Notif je --->" + subjectSent.toString() + " za vreme " +alarmNotif + " id je:  subject_key");
    }

    /**
     * Cancels the pending alarm and then any notification already shown with this id. It goes
     * through the context field, so onCreate must have run first.
     */
    public void izbrisiNotifikaciju(int id){
        NotificationManager nMgr = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        CancelNotification(id);
        nMgr.cancel(id);
        Log.i("Unity", "Brisem notif. Sve");
    }

    public void CancelNotification(int id) {
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(this, MyReceiver.class);
        // PendingIntent matching ignores extras, so this bare intent with the same receiver and
        // the same request code id finds the one made in NotifikacijaStandardna. It is cancelled
        // directly and also removed from the alarm manager.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, notificationIntent, 0);
        pendingIntent.cancel();
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Clears ids 100 through 119, twenty in all. The argument is ignored, and ids outside that
     * range are not touched.
     */
    public void BrisiSveNotifikacije (String _notifId) {
        izbrisiNotifikaciju(100);
        izbrisiNotifikaciju(101);
        izbrisiNotifikaciju(102);
        izbrisiNotifikaciju(103);
        izbrisiNotifikaciju(104);
        izbrisiNotifikaciju(105);
        izbrisiNotifikaciju(106);
        izbrisiNotifikaciju(107);
        izbrisiNotifikaciju(108);
        izbrisiNotifikaciju(109);
        izbrisiNotifikaciju(110);
        izbrisiNotifikaciju(111);
        izbrisiNotifikaciju(112);
        izbrisiNotifikaciju(113);
        izbrisiNotifikaciju(114);
        izbrisiNotifikaciju(115);
        izbrisiNotifikaciju(116);
        izbrisiNotifikaciju(117);
        izbrisiNotifikaciju(118);
        izbrisiNotifikaciju(119);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // After this, getIntent returns the newest intent rather than the one the activity was
        // started with.
        setIntent(intent);

    }

    /**
     * onLowMemory always tells the player. onTrimMemory below does so only at
     * TRIM_MEMORY_RUNNING_CRITICAL; other levels reach only super.
     */
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Forwarded after super so the player is told of each configuration change.
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    /**
     * ACTION_MULTIPLE events go straight to the player. All others take normal dispatch, which can
     * reach the onKeyDown and onKeyUp overrides below, and those inject them into the player as
     * well.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * The key, touch and generic motion overrides return the player's result, so the player
     * decides whether each event counts as handled.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
}
