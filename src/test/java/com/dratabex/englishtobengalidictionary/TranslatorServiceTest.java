/*
 * Runs translations end to end against a local HTTP server that this class starts as a separate
 * Java process from the stubs/translate source. AppState.baseUrl is pointed at that server after
 * each app start. The tests cover the button and language spinner paths, blank, offline and
 * refused input, a failure after the page has been left, the interstitial on every third request,
 * and the speak, copy, share and close buttons for both the input and the translation. The
 * expected texts are what that server returns for BENGALI.
 */
package com.dratabex.englishtobengalidictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Locale;

/** Translates through the real stand-in in stubs/translate, which this class starts. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorServiceTest {

    private static final String BENGALI = "আমি ভাত খাই";
    private static Process server;
    private static String serverUrl;

    private MainActivity activity;
    private EditText input;
    private TextView translation;

    @BeforeClass
    public static void startStandIn() throws Exception {
        int port;
        // Binding port 0 lets the system choose a free port, which is released again so the server
        // can take it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The JDK running the tests launches the source file directly; inheritIO sends the
        // server's output to the test console.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/translate/TranslateServer.java", String.valueOf(port)).inheritIO().start();
        serverUrl = "http://localhost:" + port + "/translate?";
        // A connection is tried every 100 ms, up to 300 times or about 30 seconds, and the method
        // returns as soon as one is accepted.
        for (int i = 0; i < 300; i++) {
            try (Socket probe = new Socket("localhost", port)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the translation stand-in did not start");
    }

    @AfterClass
    public static void stopStandIn() {
        // destroy ends the server process started for this class.
        server.destroy();
    }

    @Before
    public void setUp() throws Exception {
        activity = AppTestSupport.startApp();
        // Set after startApp and before any translation is asked for.
        AppState.baseUrl = serverUrl;
        input = activity.findViewById(R.id.guj_edittext);
        translation = activity.findViewById(R.id.translate_txt);
    }

    private void translateButton() {
        activity.findViewById(R.id.translat_img).performClick();
    }

    private void awaitTranslation() throws InterruptedException {
        // The translation view stays empty until the reply arrives; Volley delivers it on the main
        // looper, which waitFor runs.
        AppTestSupport.waitFor(() -> translation.length() > 0);
    }

    @Test
    public void translateButtonShowsTheTranslation() throws Exception {
        input.setText(BENGALI);
        translateButton();
        awaitTranslation();
        assertEquals("ek rys eet", translation.getText().toString());
    }

    @Test
    public void choosingALanguageTranslatesIntoIt() throws Exception {
        Spinner spinner = activity.findViewById(R.id.spinner);
        TranslatorFragment page = AppTestSupport.translator(activity);
        // languageCodes and languageNames line up by index, and the spinner shows the names: the
        // position of ml shows Malayalam.
        assertEquals("Malayalam", spinner.getItemAtPosition(Arrays.asList(page.languageCodes).indexOf("ml")));

        input.setText(BENGALI);
        // Choosing a language translates without the button.
        spinner.setSelection(Arrays.asList(page.languageNames).indexOf("Hindi"));
        awaitTranslation();
        assertEquals("मैं चावल खाता", translation.getText().toString());
    }

    @Test
    public void blankOfflineAndRefusedInputsShowNoTranslation() throws Exception {
        // Input of only spaces counts as blank: it gives a toast and sends nothing.
        input.setText("  ");
        translateButton();
        assertEquals("Please Enter the text", ShadowToast.getTextOfLatestToast());

        input.setText(BENGALI);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network nothing is sent, so keyCount stays 0 and no toast appears.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShadowToast.reset();
        translateButton();
        assertEquals(0, AppState.keyCount);
        assertEquals(null, ShadowToast.getLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        Spinner spinner = activity.findViewById(R.id.spinner);
        // The server refuses Swahili, so the error path shows a toast starting "Try again!" and
        // the translation stays empty.
        spinner.setSelection(Arrays.asList(AppTestSupport.translator(activity).languageNames).indexOf("Swahili"));
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Try again!"));
        assertEquals("", translation.getText().toString());
    }

    @Test
    public void aTranslationFailingAfterThePageIsLeftShowsNothing() throws Exception {
        // Port 1 refuses connections, so the request fails after the quiz has replaced the page;
        // the error is only logged under the tag "Gujarati : error", and no toast appears for the
        // page that is gone.
        AppState.baseUrl = "http://localhost:1/translate?";
        input.setText(BENGALI);
        ShadowToast.reset();
        translateButton();
        activity.findViewById(R.id.btn_quiz).performClick();
        AppTestSupport.waitFor(() -> !ShadowLog.getLogsForTag("Gujarati : error").isEmpty());
        assertEquals(null, ShadowToast.getLatestToast());
    }

    @Test
    public void everyThirdTranslationShowsTheInterstitialAndTheBannerLoads() throws Exception {
        // The banner logs once it loads at page start; the interstitial is logged only on the
        // third request.
        assertTrue(logged("Banner loaded"));
        input.setText(BENGALI);
        translateButton();
        translateButton();
        assertFalse(logged("Interstitial shown"));
        translateButton();
        assertTrue(logged("Interstitial shown"));
    }

    private static boolean logged(String prefix) {
        return ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith(prefix));
    }

    @Test
    public void speakCopyShareAndCloseActOnTheInputAndTheTranslation() throws Exception {
        TextToSpeech tts = AppTestSupport.translator(activity).tts;
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // onInit is fired by hand with SUCCESS after US English is made available, which enables
        // the speak button for the translation.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(activity.findViewById(R.id.iv_speak_translate1).isEnabled());


        input.setText(BENGALI);
        translateButton();
        awaitTranslation();
        // The first speak, copy and share buttons act on the input; the ones whose ids end in 1
        // act on the translation.
        activity.findViewById(R.id.iv_speak_translate).performClick();
        assertEquals(BENGALI, shadowOf(tts).getLastSpokenText());
        activity.findViewById(R.id.iv_speak_translate1).performClick();
        assertEquals("ek rys eet", shadowOf(tts).getLastSpokenText());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        activity.findViewById(R.id.iv_copy_translate).performClick();
        assertEquals(BENGALI, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.iv_copy_translate1).performClick();
        assertEquals("ek rys eet", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.iv_Share_translate).performClick();
        assertEquals("Word :- " + BENGALI, sharedText());
        activity.findViewById(R.id.iv_share_translate1).performClick();
        assertEquals("Word :- ek rys eet", sharedText());

        // Close clears both fields, so copying the translation afterwards finds nothing and shows
        // a toast saying so.
        activity.findViewById(R.id.iv_close_translate).performClick();
        assertEquals("", input.getText().toString());
        assertEquals("", translation.getText().toString());
        activity.findViewById(R.id.iv_copy_translate1).performClick();
        assertEquals("No Text to Copy", ShadowToast.getTextOfLatestToast());
    }

    private String sharedText() {
        // Sharing starts a chooser; the inner intent in its EXTRA_INTENT carries the text,
        // prefixed with "Word :- ".
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
