/*
 * Runs a translation screen whose text is typed on an in-layout keyboard made of buttons, not on
 * the system keyboard. bindViews maps each key's view id to a string in three AppState maps, and
 * onClick picks one map by keyboardMode and commits that string into inputEdit through an
 * InputConnection taken from the EditText itself. After each key or delete, updateLastWord takes
 * the text between the last space and the cursor as currentWord, and updateCandidates shows up to
 * four entries of AppState.candidates that can replace it. Choosing a language or pressing
 * translate URL-encodes the trimmed input, and translateWord sends a GET request whose "details"
 * string is cut down to the text shown in translationView. Each request raises the shared
 * AppState.keyCount, and every third one shows an interstitial ad.
 */
package com.dratabex.englishtobengalidictionary;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.dratabex.englishtobengalidictionary.database.BengaliDatabaseHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslatorFragment extends Fragment implements TextToSpeech.OnInitListener, View.OnClickListener {
    //region variables
    String keyboardMode = "Gujarati";
    /**
     * String of the last key or candidate committed; onClick tests currentWord plus this value for
     * an apostrophe before it looks the word up.
     */
    String lastKey = "";
    /**
     * Flipped by each press of panelToggleButton, so that presses alternate between hiding and
     * showing keyboardPanel.
     */
    boolean panelToggled = false;
    private View rootView;

    //views

    public LinearLayout candidateLayout;
    public LinearLayout translateLayout;
    public LinearLayout keyboardLayout;
    /**
     * Static, so it is shared by every instance and points at the panel of the view created last;
     * the touch, edit, spinner and key listeners all show or hide it.
     */
    public static LinearLayout keyboardPanel;

    /**
     * Set true wherever keyboardPanel is made visible and false wherever it is hidden, so it
     * follows the panel's state.
     */
    public static boolean keyboardOpen;

    /**
     * Static candidate slots; updateCandidates fills them from AppState.candidates, and tapping
     * one replaces currentWord with its text.
     */
    public static TextView candidateText1;
    public static TextView candidateText2;
    public static TextView candidateText3;
    public static TextView candidateText4;

    ImageView keyboardSwitchKey;
    ImageView newlineKey;
    ImageView deleteKey;

    /**
     * The field the keys type into; every edit goes through inputConnection, which is bound to
     * this view.
     */
    EditText inputEdit;
    TextView translationView;

    Button translateButton;
    Button panelToggleButton;

    Spinner languageSpinner;

    /**
     * Created and opened in onCreateView, closed in onDestroy, and closed again before a new
     * helper is made when the view is rebuilt.
     */
    BengaliDatabaseHelper dictionaryDb = null;

    /**
     * Chooses what the switch key does next: when true it moves to "Gujarati" mode with the
     * showShiftKeys layout and clears the flag, and when false it moves to "Gujarati_Shift" with
     * the showVowelKeys layout and sets it. It starts true while the mode starts as "Gujarati", so
     * the first press changes the labels' icon but keeps the mode.
     */
    boolean lowerCase = true;
    /**
     * False only while the symbol layout is shown; key31 reads it to decide whether to enter or
     * leave that layout.
     */
    boolean normalMode = true;

    /**
     * Text from just after the last space up to the cursor, set by updateLastWord; the candidate
     * taps delete this many characters before they commit.
     */
    String currentWord = "";
    String languageName = "";
    String translatedText;
    /**
     * URL-encoded form of inputWord, set just before translateWord runs and placed in the request
     * URL as the word parameter.
     */
    String encodedWord;
    String inputWord;
    String logTag = "Gujarati : ";
    /**
     * Code sent as the target language; null until the spinner reports its first selection.
     */
    String languageCode = null;
    int languageIndex = 0;

    /**
     * languageNames and languageCodes are parallel: the spinner position indexes both, so an entry
     * added to one must go in the other at the same index.
     */
    String[] languageNames = null;
    String[] languageCodes = null;

    private ImageView closeButton;
    private ImageView speakInputButton;
    private ImageView speakOutputButton;
    private ImageView copyInputButton;
    private ImageView shareInputButton;
    private ImageView shareOutputButton;
    private ImageView copyOutputButton;
    /**
     * Created in onCreateView with this fragment as its init listener; the speak buttons are
     * enabled only from onInit once a language is set.
     */
    TextToSpeech tts;

    /**
     * Built in setupAds; incrementKeyCount and showAdIfDue show it once it has loaded.
     */
    InterstitialAd interstitialAd;
    //endregion

    /**
     * Keys
     */

    //1row
    private Button key1;
    private Button key2;
    private Button key3;
    private Button key4;
    private Button key5;
    private Button key6;
    private Button key7;
    private Button key8;
    private Button key35;
    private Button key9;
    private Button key0;
    private Button shiftKey;
    private Button enterButton;

    //2 row
    private Button key11;
    private Button key12;
    private Button key13;
    private Button key14;
    private Button key15;
    private Button key16;
    private Button key17;
    private Button key18;
    private Button key19;
    private Button key20;

    private Button altKey11;
    private Button altKey12;
    private Button altKey13;
    private Button altKey14;
    private Button altKey15;
    private Button altKey16;
    private Button altKey17;
    private Button altKey18;
    private Button altKey19;
    private Button altKey20;

    //3 row


    private Button key22;
    private Button key23;
    private Button key24;
    private Button key25;
    private Button key26;
    private Button key27;
    private Button key28;
    private Button key29;


    //4row

    private Button key31;
    private Button key32;
    private Button key33;
    private Button key34;

    /**
     * Connection taken from inputEdit in onCreateView; all key presses and candidate taps edit the
     * text through it, and onClick does nothing while it is null.
     */
    InputConnection inputConnection;

    private void speakText(String text) {

        // Only logs the text before it is spoken.
        System.out.println("String value from text view:- " + text);

        // From API 22 the four-argument speak is used with no params and no utterance id; older
        // releases use the three-argument form. QUEUE_FLUSH drops anything still being spoken.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
        tts.setPitch(0.6f);
    }

    private void copyText(String text) {

        System.out.println("String value from text view:- " + text);

        // Before API 11 only the text-based android.text.ClipboardManager exists; later releases
        // store a ClipData labelled "Copied Text" as the primary clip.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }

    }

    /**
     * Shared handler for touches on keyboardLayout: it hides the system keyboard for the focused
     * window, then shows the in-layout panel. Returning true consumes the touch, so the layout's
     * own touch handling does not run.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
            keyboardOpen = true;
            keyboardPanel.setVisibility(View.VISIBLE);


            return true;
        }
    };


    /**
     * Must run after rootView is inflated, since each key is looked up in it. Most keys use this
     * fragment's onClick, which reads the AppState maps filled at the end of this method; the
     * switch key, key31, key34, the shift key and the candidate slots get their own listeners.
     */
    public void bindViews() {

        candidateText1 = (TextView) rootView.findViewById(R.id.textView1);
        candidateText2 = (TextView) rootView.findViewById(R.id.textView2);
        candidateText3 = (TextView) rootView.findViewById(R.id.textView3);
        candidateText4 = (TextView) rootView.findViewById(R.id.textView4);

        //1 row
        key1 = (Button) rootView.findViewById(R.id.button_1);
        key2 = (Button) rootView.findViewById(R.id.button_2);
        key3 = (Button) rootView.findViewById(R.id.button_3);
        key4 = (Button) rootView.findViewById(R.id.button_4);
        key5 = (Button) rootView.findViewById(R.id.button_5);
        key6 = (Button) rootView.findViewById(R.id.button_6);
        key7 = (Button) rootView.findViewById(R.id.button_7);
        key8 = (Button) rootView.findViewById(R.id.button_8);
        key9 = (Button) rootView.findViewById(R.id.button_9);
        key0 = (Button) rootView.findViewById(R.id.button_0);

        //2 row
        key11 = (Button) rootView.findViewById(R.id.button_11);
        key12 = (Button) rootView.findViewById(R.id.button_12);
        key13 = (Button) rootView.findViewById(R.id.button_13);
        key14 = (Button) rootView.findViewById(R.id.button_14);
        key15 = (Button) rootView.findViewById(R.id.button_15);
        key16 = (Button) rootView.findViewById(R.id.button_16);
        key17 = (Button) rootView.findViewById(R.id.button_17);
        key18 = (Button) rootView.findViewById(R.id.button_18);
        key19 = (Button) rootView.findViewById(R.id.button_19);
        key20 = (Button) rootView.findViewById(R.id.button_20);

        //2 row alternate
        altKey11 = (Button) rootView.findViewById(R.id.mbutton_11);
        altKey12 = (Button) rootView.findViewById(R.id.mbutton_12);
        altKey13 = (Button) rootView.findViewById(R.id.mbutton_13);
        altKey14 = (Button) rootView.findViewById(R.id.mbutton_14);
        altKey15 = (Button) rootView.findViewById(R.id.mbutton_15);
        altKey16 = (Button) rootView.findViewById(R.id.mbutton_16);
        altKey17 = (Button) rootView.findViewById(R.id.mbutton_17);
        altKey18 = (Button) rootView.findViewById(R.id.mbutton_18);
        altKey19 = (Button) rootView.findViewById(R.id.mbutton_19);
        altKey20 = (Button) rootView.findViewById(R.id.mbutton_20);

        //3 row
        keyboardSwitchKey = (ImageView) this.rootView.findViewById(R.id.button_21);

        key22 = (Button) rootView.findViewById(R.id.button_22);
        key23 = (Button) rootView.findViewById(R.id.button_23);
        key24 = (Button) rootView.findViewById(R.id.button_24);
        key25 = (Button) rootView.findViewById(R.id.button_25);
        key26 = (Button) rootView.findViewById(R.id.button_26);
        key27 = (Button) rootView.findViewById(R.id.button_27);
        key28 = (Button) rootView.findViewById(R.id.button_28);
        key29 = (Button) rootView.findViewById(R.id.button_29);

        //4 row
        key31 = (Button) rootView.findViewById(R.id.button_31);
        key32 = (Button) rootView.findViewById(R.id.button_32);
        key33 = (Button) rootView.findViewById(R.id.button_33);
        key34 = (Button) rootView.findViewById(R.id.button_34);
        key35 = (Button) rootView.findViewById(R.id.button_35);
        // The newline key is an ImageView that still goes through onClick; its id maps to "\n" in
        // all three maps.
        newlineKey = (ImageView) rootView.findViewById(R.id.button_36);

        deleteKey = (ImageView) rootView.findViewById(R.id.button_delete);
        // This button has the id button_delete1, which onClick treats as a delete, but the
        // listener set on it further down replaces that path, so a press here only logs.
        shiftKey = (Button) rootView.findViewById(R.id.button_delete1);
        enterButton = (Button) rootView.findViewById(R.id.button_enter);


        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        key0.setOnClickListener(this);

        key11.setOnClickListener(this);
        key12.setOnClickListener(this);
        key13.setOnClickListener(this);
        key14.setOnClickListener(this);
        key15.setOnClickListener(this);
        key16.setOnClickListener(this);
        key17.setOnClickListener(this);
        key18.setOnClickListener(this);
        key19.setOnClickListener(this);
        key20.setOnClickListener(this);

        // alternate keys of 2nd row
        altKey11.setOnClickListener(this);
        altKey12.setOnClickListener(this);
        altKey13.setOnClickListener(this);
        altKey14.setOnClickListener(this);
        altKey15.setOnClickListener(this);
        altKey16.setOnClickListener(this);
        altKey17.setOnClickListener(this);
        altKey18.setOnClickListener(this);
        altKey19.setOnClickListener(this);
        altKey20.setOnClickListener(this);




        // Switches between the two letter layouts by alternating lowerCase, and always sets
        // normalMode back to true so that the next key31 press opens the symbol layout.
        keyboardSwitchKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    if (lowerCase) {
                        keyboardMode = "Gujarati";
                        lowerCase = false;
                        showShiftKeys();
                    } else {
                        keyboardMode = "Gujarati_Shift";
                        lowerCase = true;
                        showVowelKeys();
                    }



                normalMode = true;
            }
        });

        key22.setOnClickListener(this);
        key23.setOnClickListener(this);
        key24.setOnClickListener(this);
        key25.setOnClickListener(this);
        key26.setOnClickListener(this);
        key27.setOnClickListener(this);
        key28.setOnClickListener(this);
        key29.setOnClickListener(this);

        // Toggles the symbol layout. Leaving it always returns to "Gujarati" mode with the
        // showShiftKeys labels and lowerCase false, so the next switch-key press goes to
        // "Gujarati_Shift".
        key31.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!normalMode) {
                    keyboardMode = "Gujarati";
                    lowerCase = false;
                    normalMode = true;
                    showShiftKeys();
                } else {
                    keyboardMode = "Gujarati_No";
                    showSymbolKeys();
                    normalMode = false;
                }


            }
        });
        key32.setOnClickListener(this);
        key33.setOnClickListener(this);
        // Hides the in-layout panel and asks the input method manager to toggle the system
        // keyboard with SHOW_FORCED.
        key34.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                keyboardPanel.setVisibility(View.GONE);
                keyboardOpen = false;
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            }
        });
        key35.setOnClickListener(this);
        newlineKey.setOnClickListener(this);


        // Each map links a key's view id to the string that key commits in one mode. The strings
        // must match the labels the show*Keys methods draw: showShiftKeys draws lowerCaseMap's
        // values, showVowelKeys draws upperCaseMap's and showSymbolKeys draws symbolMap's. A key
        // changed in one place must be changed in the other.
        AppState.lowerCaseMap.put(R.id.button_1, "\u09cc");
        AppState.lowerCaseMap.put(R.id.button_2, "\u09c8");
        AppState.lowerCaseMap.put(R.id.button_3, "\u09be");
        AppState.lowerCaseMap.put(R.id.button_4, "\u09c0");
        AppState.lowerCaseMap.put(R.id.button_5, "\u09c2");
        AppState.lowerCaseMap.put(R.id.button_6, "\u09ac");
        AppState.lowerCaseMap.put(R.id.button_7, "\u09b9");
        AppState.lowerCaseMap.put(R.id.button_8, "\u0997");
        AppState.lowerCaseMap.put(R.id.button_9, "\u09a6");
        AppState.lowerCaseMap.put(R.id.button_0, "\u099c");

        AppState.lowerCaseMap.put(R.id.button_11, "\u09cb");
        AppState.lowerCaseMap.put(R.id.button_12, "\u09c7");
        AppState.lowerCaseMap.put(R.id.button_13, "\u09cd");
        AppState.lowerCaseMap.put(R.id.button_14, "\u09bf");
        AppState.lowerCaseMap.put(R.id.button_15, "\u09c1");
        AppState.lowerCaseMap.put(R.id.button_16, "\u09aa");
        AppState.lowerCaseMap.put(R.id.button_17, "\u09b0");
        AppState.lowerCaseMap.put(R.id.button_18, "\u0995");
        AppState.lowerCaseMap.put(R.id.button_19, "\u09a4");
        AppState.lowerCaseMap.put(R.id.button_20, "\u099a");

        AppState.lowerCaseMap.put(R.id.mbutton_11, "\u0982");
        AppState.lowerCaseMap.put(R.id.mbutton_12, "\u09c3");
        AppState.lowerCaseMap.put(R.id.mbutton_13, "\u0983");
        AppState.lowerCaseMap.put(R.id.mbutton_14, "\u09bc");
        AppState.lowerCaseMap.put(R.id.mbutton_15, "\u0981");
        AppState.lowerCaseMap.put(R.id.mbutton_16, "\u09ae");
        AppState.lowerCaseMap.put(R.id.mbutton_17, "\u09a8");
        AppState.lowerCaseMap.put(R.id.mbutton_18, "\u09b2");
        AppState.lowerCaseMap.put(R.id.mbutton_19, "\u09b8");
        AppState.lowerCaseMap.put(R.id.mbutton_20, "\u09b6");

        AppState.lowerCaseMap.put(R.id.button_22, "\u09d7");
        AppState.lowerCaseMap.put(R.id.button_23, "\u09e1");
        AppState.lowerCaseMap.put(R.id.button_24, "\u098c");
        AppState.lowerCaseMap.put(R.id.button_25, "\u09bd");
        AppState.lowerCaseMap.put(R.id.button_26, "\u09a1");
        AppState.lowerCaseMap.put(R.id.button_27, "\u099f");
        AppState.lowerCaseMap.put(R.id.button_28, "\u09af");
        AppState.lowerCaseMap.put(R.id.button_29, "\u09e0");

        // The comma, space, period and newline keys are entered the same way in all three maps, so
        // they commit the same text in every mode.
        AppState.lowerCaseMap.put(R.id.button_32, ",");
        AppState.lowerCaseMap.put(R.id.button_33, " ");
        AppState.lowerCaseMap.put(R.id.button_35, ".");
        AppState.lowerCaseMap.put(R.id.button_36, "\n");

        AppState.upperCaseMap.put(R.id.button_1, "\u0994");
        AppState.upperCaseMap.put(R.id.button_2, "\u0990");
        AppState.upperCaseMap.put(R.id.button_3, "\u0986");
        AppState.upperCaseMap.put(R.id.button_4, "\u0988");
        AppState.upperCaseMap.put(R.id.button_5, "\u098a");
        AppState.upperCaseMap.put(R.id.button_6, "\u09ad");
        AppState.upperCaseMap.put(R.id.button_7, "\u0999");
        AppState.upperCaseMap.put(R.id.button_8, "\u0998");
        AppState.upperCaseMap.put(R.id.button_9, "\u09a7");
        AppState.upperCaseMap.put(R.id.button_0, "\u099d");

        AppState.upperCaseMap.put(R.id.button_11, "\u0993");
        AppState.upperCaseMap.put(R.id.button_12, "\u098f");
        AppState.upperCaseMap.put(R.id.button_13, "\u0985");
        AppState.upperCaseMap.put(R.id.button_14, "\u0987");
        AppState.upperCaseMap.put(R.id.button_15, "\u0989");
        AppState.upperCaseMap.put(R.id.button_16, "\u09ab");
        AppState.upperCaseMap.put(R.id.button_17, "\u09c4");
        AppState.upperCaseMap.put(R.id.button_18, "\u0996");
        AppState.upperCaseMap.put(R.id.button_19, "\u09a5");
        AppState.upperCaseMap.put(R.id.button_20, "\u099b");

        AppState.upperCaseMap.put(R.id.mbutton_11, "\u09a8");
        AppState.upperCaseMap.put(R.id.mbutton_12, "\u09b7");
        AppState.upperCaseMap.put(R.id.mbutton_13, "\u098b");
        AppState.upperCaseMap.put(R.id.mbutton_14, "\u099e");
        AppState.upperCaseMap.put(R.id.mbutton_15, "\u09f0");
        AppState.upperCaseMap.put(R.id.mbutton_16, "\u09df");
        AppState.upperCaseMap.put(R.id.mbutton_17, "\u09dc");
        AppState.upperCaseMap.put(R.id.mbutton_18, "\u09dd");
        AppState.upperCaseMap.put(R.id.mbutton_19, "\u09a2");
        AppState.upperCaseMap.put(R.id.mbutton_20, "\u09a0");

        AppState.upperCaseMap.put(R.id.button_22, "\u09e2");
        AppState.upperCaseMap.put(R.id.button_23, "\u09e3");
        AppState.upperCaseMap.put(R.id.button_24, "\u09fa");
        AppState.upperCaseMap.put(R.id.button_25, "\u09f2");
        AppState.upperCaseMap.put(R.id.button_26, "\u09f3");
        AppState.upperCaseMap.put(R.id.button_27, "\u09ce");
        AppState.upperCaseMap.put(R.id.button_28, "\u09f1");
        AppState.upperCaseMap.put(R.id.button_29, "\u09e0");

        AppState.upperCaseMap.put(R.id.button_32, ",");
        AppState.upperCaseMap.put(R.id.button_33, " ");
        AppState.upperCaseMap.put(R.id.button_35, ".");
        AppState.upperCaseMap.put(R.id.button_36, "\n");

        AppState.symbolMap.put(R.id.button_1, "\u09e7");
        AppState.symbolMap.put(R.id.button_2, "\u09e8");
        AppState.symbolMap.put(R.id.button_3, "\u09e9");
        AppState.symbolMap.put(R.id.button_4, "\u09ea");
        AppState.symbolMap.put(R.id.button_5, "\u09eb");
        AppState.symbolMap.put(R.id.button_6, "\u09ec");
        AppState.symbolMap.put(R.id.button_7, "\u09ed");
        AppState.symbolMap.put(R.id.button_8, "\u09ee");
        AppState.symbolMap.put(R.id.button_9, "\u09ef");
        AppState.symbolMap.put(R.id.button_0, "\u09e6");

        AppState.symbolMap.put(R.id.button_11, "@");
        AppState.symbolMap.put(R.id.button_12, "#");
        AppState.symbolMap.put(R.id.button_13, "$");
        AppState.symbolMap.put(R.id.button_14, "₹");
        AppState.symbolMap.put(R.id.button_15, "?");
        AppState.symbolMap.put(R.id.button_16, "&");
        AppState.symbolMap.put(R.id.button_17, "(");
        AppState.symbolMap.put(R.id.button_18, ")");
        AppState.symbolMap.put(R.id.button_19, "{");
        AppState.symbolMap.put(R.id.button_20, "}");

        AppState.symbolMap.put(R.id.mbutton_11, "!");
        AppState.symbolMap.put(R.id.mbutton_12, "\"");
        AppState.symbolMap.put(R.id.mbutton_13, "'");
        AppState.symbolMap.put(R.id.mbutton_14, ":");
        AppState.symbolMap.put(R.id.mbutton_15, ";");
        AppState.symbolMap.put(R.id.mbutton_16, "°");
        AppState.symbolMap.put(R.id.mbutton_17, "<");
        AppState.symbolMap.put(R.id.mbutton_18, ">");
        AppState.symbolMap.put(R.id.mbutton_19, "_");
        AppState.symbolMap.put(R.id.mbutton_20, "/");

        AppState.symbolMap.put(R.id.button_22, "*");
        AppState.symbolMap.put(R.id.button_23, "-");
        AppState.symbolMap.put(R.id.button_24, "+");
        AppState.symbolMap.put(R.id.button_25, "÷");
        AppState.symbolMap.put(R.id.button_26, "%");
        AppState.symbolMap.put(R.id.button_27, "=");
        AppState.symbolMap.put(R.id.button_28, "|");
        // This entry commits a two-character string, so removing it takes two presses of delete,
        // which removes one character per press.
        AppState.symbolMap.put(R.id.button_29, "।।");

        AppState.symbolMap.put(R.id.button_32, ",");
        AppState.symbolMap.put(R.id.button_33, " ");
        AppState.symbolMap.put(R.id.button_35, ".");
        AppState.symbolMap.put(R.id.button_36, "\n");

        // Enter commits a newline in every mode, the same as the newline key.
        AppState.lowerCaseMap.put(R.id.button_enter, "\n");
        AppState.upperCaseMap.put(R.id.button_enter, "\n");
        AppState.symbolMap.put(R.id.button_enter, "\n");

        //delete
        deleteKey.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                inputConnection.deleteSurroundingText(1, 0);
                Log.d("Translator : long press", "true");
                return true;
            }
        });
        // A short press goes to onClick, which deletes one character or clears the selection and
        // then refreshes the candidates.
        deleteKey.setOnClickListener(this);


        shiftKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Translator : pree shift", "true");

            }
        });
        enterButton.setOnClickListener(this);


        candidateText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastKey = candidateText1.getText().toString();
                // currentWord is taken again here, because onClick takes it before a key is
                // committed but after a delete. For example, "ab" followed by a typed "c" gives
                // "abc", and 3 characters are removed before the candidate is committed.
                updateLastWord();
                inputConnection.deleteSurroundingText(currentWord.length(), 0);
                inputConnection.commitText(lastKey, 1);

            }
        });

        // Same steps as the first slot. For example, with "pre" before the cursor and "prefix" in
        // this slot, three characters are removed and "prefix" is committed in their place.
        candidateText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastKey = candidateText2.getText().toString();
                updateLastWord();
                inputConnection.deleteSurroundingText(currentWord.length(), 0);
                inputConnection.commitText(lastKey, 1);
            }
        });

        // Same steps as the first slot, for the fourth candidate view.
        candidateText4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastKey = candidateText4.getText().toString();
                updateLastWord();
                inputConnection.deleteSurroundingText(currentWord.length(), 0);
                inputConnection.commitText(lastKey, 1);
            }
        });

        // currentWord is refreshed here before the label is read, which makes no difference
        // because the two steps touch different fields.
        candidateText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateLastWord();
                inputConnection.deleteSurroundingText(currentWord.length(), 0);
                lastKey = candidateText3.getText().toString();
                inputConnection.commitText(lastKey, 1);

            }
        });


    }

    /**
     * Sets the connection that every key and candidate uses; onClick returns early while it is
     * null.
     */
    public void setInputConnection(InputConnection ic) {
        inputConnection = ic;
    }


    /**
     * Draws the layout used in "Gujarati_Shift" mode: every label equals the upperCaseMap value
     * for that key, and the switch key shows the change_keyboard icon.
     */
    private void showVowelKeys() {
        keyboardSwitchKey.setImageResource(R.drawable.change_keyboard);
        key1.setText("\u0994");
        key2.setText("\u0990");
        key3.setText("\u0986");
        key4.setText("\u0988");
        key5.setText("\u098a");
        key6.setText("\u09ad");
        key7.setText("\u0999");
        key8.setText("\u0998");
        key9.setText("\u09a7");
        key0.setText("\u099d");

        key11.setText("\u0993");
        key12.setText("\u098f");
        key13.setText("\u0985");
        key14.setText("\u0987");
        key15.setText("\u0989");
        key16.setText("\u09ab");
        key17.setText("\u09c4");
        key18.setText("\u0996");
        key19.setText("\u09a5");
        key20.setText("\u099b");

        altKey11.setText("\u09a8");
        altKey12.setText("\u09b7");
        altKey13.setText("\u098b");
        altKey14.setText("\u099e");
        altKey15.setText("\u09f0");
        altKey16.setText("\u09df");
        altKey17.setText("\u09dc");
        altKey18.setText("\u09dd");
        altKey19.setText("\u09a2");
        altKey20.setText("\u09a0");

        key22.setText("\u09e2");
        key23.setText("\u09e3");
        key24.setText("\u09fa");
        key25.setText("\u09f2");
        key26.setText("\u09f3");
        key27.setText("\u09ce");
        key28.setText("\u09f1");
        key29.setText("\u09e0");

        // key31 keeps its symbol-layout label in both letter layouts, since its own listener, not
        // a map, handles it.
        key31.setText("?\u09e7\u09e8\u09e9");
        key32.setText(",");
        key33.setText(" ");
        key35.setText(".");


    }

    /**
     * Draws the layout used in "Gujarati" mode: every label equals the lowerCaseMap value for that
     * key, and the switch key shows the shift_keyboard icon.
     */
    private void showShiftKeys() {
        keyboardSwitchKey.setImageResource(R.drawable.shift_keyboard);
        key1.setText("\u09cc");
        key2.setText("\u09c8");
        key3.setText("\u09be");
        key4.setText("\u09c0");
        key5.setText("\u09c2");
        key6.setText("\u09ac");
        key7.setText("\u09b9");
        key8.setText("\u0997");
        key9.setText("\u09a6");
        key0.setText("\u099c");

        key11.setText("\u09cb");
        key12.setText("\u09c7");
        key13.setText("\u09cd");
        key14.setText("\u09bf");
        key15.setText("\u09c1");
        key16.setText("\u09aa");
        key17.setText("\u09b0");
        key18.setText("\u0995");
        key19.setText("\u09a4");
        key20.setText("\u099a");

        altKey11.setText("\u0982");
        altKey12.setText("\u09c3");
        altKey13.setText("\u0983");
        altKey14.setText("\u09bc");
        altKey15.setText("\u0981");
        altKey16.setText("\u09ae");
        altKey17.setText("\u09a8");
        altKey18.setText("\u09b2");
        altKey19.setText("\u09b8");
        altKey20.setText("\u09b6");

        key22.setText("\u09d7");
        key23.setText("\u09e1");
        key24.setText("\u098c");
        key25.setText("\u09bd");
        key26.setText("\u09a1");
        key27.setText("\u099f");
        key28.setText("\u09af");
        key29.setText("\u09e0");

        key31.setText("?\u09e7\u09e8\u09e9");
        key32.setText(",");
        key33.setText(" ");
        key35.setText(".");
    }

    /**
     * Draws the symbol layout with symbolMap's values. It clears lowerCase, so a switch-key press
     * made from here goes to "Gujarati_Shift".
     */
    private void showSymbolKeys() {
        lowerCase = false;
        keyboardSwitchKey.setImageResource(R.drawable.shift_keyboard);
        key1.setText("\u09e7");
        key2.setText("\u09e8");
        key3.setText("\u09e9");
        key4.setText("\u09ea");
        key5.setText("\u09eb");
        key6.setText("\u09ec");
        key7.setText("\u09ed");
        key8.setText("\u09ee");
        key9.setText("\u09ef");
        key0.setText("\u09e6");

        key11.setText("@");
        key12.setText("#");
        key13.setText("$");
        key14.setText("₹");
        key15.setText("?");
        key16.setText("&");
        key17.setText("(");
        key18.setText(")");
        key19.setText("{");
        key20.setText("}");

        altKey11.setText("!");
        altKey12.setText("\"");
        altKey13.setText("'");
        altKey14.setText(":");
        altKey15.setText(";");
        altKey16.setText("°");
        altKey17.setText("<");
        altKey18.setText(">");
        altKey19.setText("_");
        altKey20.setText("/");

        key22.setText("*");
        key23.setText("-");
        key24.setText("+");
        key25.setText("÷");
        key26.setText("%");
        key27.setText("=");
        key28.setText("|");
        key29.setText("।।");

        // In this layout key31 is relabelled as the way back to the letter keys.
        key31.setText("\u0995");
        key32.setText(",");
        key33.setText(" ");
        key35.setText(".");


    }

    private void initLanguages() {

        // Display names for the spinner, in the same order as languageCodes below.
        languageNames = new String[]{
                "Afrikaans",
                "Albanian",
                "Armenian",
                "Arabic",
                "Amharic",
                "Azerbaijani",
                "Basque",
                "Bengali",
                "Belarusian",
                "Bosnian",
                "Bulgarian",
                "Catalan",
                "Chinese Simplified",
                "Chinese Traditional",
                "Croatian",
                "Czech",
                "Danish",
                "Dutch",
                "English",
                "Esperanto",
                "Estonian",
                "Filipino",
                "Finnish",
                "French",
                "Galician",
                "Georgian",
                "German",
                "Greek",
                "Gujarati",
                "Haitian Creole",
                "Hebrew",
                "Hindi",
                "Hungarian",
                "Icelandic",
                "Indonesian",
                "Irish",
                "Italian",
                "Japanese",
                "Kannada",
                "Korean",
                "Latin",
                "Latvian",
                "Lithuanian",
                "Macedonian",
                "Malay",
                "Maltese",
                "Malayalam",
                "Maori",
                "Marathi",
                "Mongolian",
                "Norwegian",
                "Nepali",
                "Persian",
                "Polish",
                "Portuguese",
                "Punjabi",
                "Romanian",
                "Russian",
                "Serbian",
                "Slovak",
                "Slovenian",
                "Spanish",
                "Swahili",
                "Swedish",
                "Tamil",
                "Telugu",
                "Thai",
                "Turkish",
                "Ukrainian",
                "Urdu",
                "Vietnamese",
                "Welsh",
                "Yiddish"
        };

        // Target codes sent as the tl parameter; entry i belongs to languageNames entry i. The
        // request's fixed source, "bn", is the code paired here with "Bengali".
        languageCodes = new String[]{
                "af",
                "sq",
                "hy",
                "ar",
                "am",
                "az",
                "eu",
                "bn",
                "be",
                "bs",
                "bg",
                "ca",
                "zh-CN",
                "zh-TW",
                "hr",
                "cs",
                "da",
                "nl",
                "en",
                "eo",
                "et",
                "tl",
                "fi",
                "fr",
                "gl",
                "ka",
                "de",
                "el",
                "gu",
                "ht",
                "iw",
                "hi",
                "hu",
                "is",
                "id",
                "ga",
                "it",
                "ja",
                "kn",
                "ko",
                "la",
                "lv",
                "lt",
                "mk",
                "ms",
                "mt",
                "ml",
                "mi",
                "mr",
                "mn",
                "no",
                "ne",
                "fa",
                "pl",
                "pt",
                "pa",
                "ro",
                "ru",
                "sr",
                "sk",
                "sl",
                "es",
                "sw",
                "sv",
                "ta",
                "te",
                "th",
                "tr",
                "uk",
                "ur",
                "vi",
                "cy",
                "yi"
        };
    }

    /**
     * Handles every key that has no listener of its own. Delete removes one character, or clears
     * the selection when there is one, while any other key commits the string from the map that
     * keyboardMode picks. Both paths refresh currentWord and the candidate views.
     */
    @Override
    public void onClick(View v) {
        // clear the candidate words when the input is empty
        if (inputEdit.getText().toString().trim().length() == 0) {
            // This check runs before the null check and before the key is applied, so it sees the
            // text as it was before this press.
            AppState.candidates.clear();
        }


        if (inputConnection == null)
            return;

        if (v.getId() == R.id.button_delete1 || v.getId() == R.id.button_delete) {
            // With no selection, one character before the cursor is removed; with a selection,
            // committing "" replaces it, and the candidates are then left as they were.
            if (TextUtils.isEmpty(inputConnection.getSelectedText(0))) {
                inputConnection.deleteSurroundingText(1, 0);
                //get the last word prior to text edit point
                updateLastWord();
                // The lookup is skipped for a lone space, an empty word or a word with an
                // apostrophe. searchWords is called only inside the log message, and
                // updateCandidates shows whatever AppState.candidates then holds.
                if (!currentWord.equals(" ")) {
                    if (currentWord.length() > 0 && !currentWord.equals("") && !currentWord.contains("'")) {
                        Log.d("Gujarati ", "found delete" + dictionaryDb.searchWords(currentWord));
                        Log.d("Gujarati ", "lastWord delete" + currentWord);
                    }
                }
                updateCandidates();
            } else
                inputConnection.commitText("", 1);
        } else {
            if (keyboardMode.equals("Gujarati")) {
                Log.d("Translator type; ", keyboardMode);

                // The map is keyed by the pressed view's id, so a key added to the layout needs an
                // entry in each map it can be pressed in.
                lastKey = AppState.lowerCaseMap.get(v.getId());

            } else if (keyboardMode.equals("Gujarati_Shift")) {
                lastKey = AppState.upperCaseMap.get(v.getId());
                Log.d("Translator type; ", keyboardMode);
            } else if (keyboardMode.equals("Gujarati_No")) {
                lastKey = AppState.symbolMap.get(v.getId());
                Log.d("Translator type; ", keyboardMode);
            }


            // updateLastWord runs before the commit, so currentWord does not yet hold the new key,
            // and the lookup adds it by hand. For example, with "ab" before the cursor and "c"
            // pressed, currentWord becomes "ab", "abc" is searched, and only then is "c"
            // committed.
            if (!(currentWord + lastKey).contains("'")){
                //get the last word prior to text edit point
                updateLastWord();
                Log.d("Gujarati ", "found " + dictionaryDb.searchWords(currentWord + lastKey));
                Log.d("Gujarati ", "lastWord " + currentWord);
                updateCandidates();
            }

            Log.d("Translator keypress; ", lastKey);
            // A newCursorPosition of 1 leaves the cursor just after the committed text.
            inputConnection.commitText(lastKey, 1);

        }
    }

    /**
     * Cuts the text at the cursor's selection end, or keeps the whole text when that end is -1,
     * and then keeps what follows the last space. For example, "hello wor|ld" with the cursor at 9
     * gives "hello wor", the last space is at 5, and currentWord is "wor". Only a space splits
     * words, so text with no space, including one that holds a newline, comes back whole, and
     * empty text gives "".
     */
    private void updateLastWord() {

        int cursorEnd = inputEdit.getSelectionEnd();
        String str = inputEdit.getText().toString();
        if (cursorEnd >= 0)
            str = str.substring(0, cursorEnd);

        int lastSpace = str.lastIndexOf(" ");


        currentWord = lastSpace != -1 ? str.substring(lastSpace + " ".length()) : str;

    }

    /**
     * With one to four candidates, that many slots are filled from the front of the list; slots
     * past the count keep their old text. With more than four, the layout is shown but no text is
     * set, and with none it is hidden.
     */
    private void updateCandidates() {

        if (AppState.candidates.size() > 0) {
            candidateLayout.setVisibility(View.VISIBLE);
            if (AppState.candidates.size() == 1) {
                candidateText1.setText(AppState.candidates.get(0));
            }
            if (AppState.candidates.size() == 2) {
                candidateText1.setText(AppState.candidates.get(0));
                candidateText2.setText(AppState.candidates.get(1));
            }
            if (AppState.candidates.size() == 3) {
                candidateText1.setText(AppState.candidates.get(0));
                candidateText2.setText(AppState.candidates.get(1));
                candidateText3.setText(AppState.candidates.get(2));

            }
            if (AppState.candidates.size() == 4) {
                candidateText1.setText(AppState.candidates.get(0));
                candidateText2.setText(AppState.candidates.get(1));
                candidateText3.setText(AppState.candidates.get(2));
                candidateText4.setText(AppState.candidates.get(3));

            }


        } else {
            candidateLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Api call
     */

    public void translateWord() {


        // Builds the URL by appending "sl=bn&tl=", languageCode and "&word=" with encodedWord to
        // AppState.baseUrl, so encodedWord and languageCode must be set before this call. The
        // listeners run on the main thread when the answer comes.
        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppState.baseUrl + "sl=bn" + "&tl=" + languageCode + "&word=" + encodedWord, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(logTag + "response", "" + response);

                try {
                    // This UTF-8 copy is only logged; the JSON is parsed from response itself.
                    String strJSON = new String(response.getBytes(), "utf-8");
                    Log.d(logTag + "json", "" + strJSON);

                    JSONObject jObj = new JSONObject(response);
                    String details = jObj.getString("details");

                    Log.d(logTag + "succes", "" + details);

                    // Cuts the "details" string by fixed offsets. For example,
                    // "ABCDhello!,rest12345" loses its first 4 characters to give
                    // "hello!,rest12345", its last 5 to give "hello!,rest", is split on commas to
                    // give "hello!", and loses one more character to give "hello".
                    String newStr = details.substring(4);
                    Log.d(logTag + "newStr", "" + newStr);


                    // A details string too short for these cuts throws
                    // StringIndexOutOfBoundsException, which the general catch below takes,
                    // leaving translationView unchanged.
                    newStr = newStr.substring(0, newStr.length() - 5);
                    Log.d(logTag + "newStr 2", "" + newStr);

                    String[] modList = newStr.split(",");
                    newStr = modList[0];
                    newStr = newStr.substring(0, newStr.length() - 1);
                    translatedText = newStr;
                    Log.d(logTag + "value2", "" + translatedText);

                    //show translated text
                    translationView.setText(String.valueOf(Html.fromHtml(newStr)));
                } catch (JSONException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The error's message and first stack frame are logged, plus the HTTP status when
                // there was a network response.
                Log.d(logTag + "error", error.getLocalizedMessage() + "   ..  " + error.getStackTrace()[0]);

                Log.d(logTag + "statusCode", "" + (error.networkResponse != null ? error.networkResponse.statusCode : null));
                // A page left before the answer came has no activity to show it on.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Try again!" + error.toString(), Toast.LENGTH_LONG).show();

            }
        }
        ) {
            // The body is decoded as UTF-8 whatever charset the response headers name, and the
            // cache entry comes from the response's headers. If the decoding failed, str would
            // stay null and be delivered as the result.
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String str = null;
                try {
                    str = new String(response.data, "UTF-8");
                    Log.d(logTag + "strUTF8", "" + str);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        Log.d(logTag + "Request", "" + strReq.toString());
        // The request goes on the app-wide Volley queue held by AppController.
        AppController.getInstance().addToRequestQueue(strReq);
        // The count rises when the request is queued, not when it succeeds, so failed requests
        // count toward the next ad as well.
        incrementKeyCount();


    }

    /**
     * Creating an Interstitial Ad
     */
    private void setupAds() {
        // Create the interstitial.

        interstitialAd = new InterstitialAd(getActivity());

        // The ad unit id comes from the string resource interstitialAdId.
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialAdId));

        // After each ad is closed, another is loaded so that one is ready for the next third
        // request. showAdIfDue replaces this listener when its count test passes.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                requestAd();

            }
        });


        // Begin loading your interstitial.
        requestAd();
    }

    /**
     * Request an Interstitial Ad.
     */
    private void requestAd() {
        // Each call builds a fresh default request and starts loading into the single
        // interstitialAd.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    /**
     * Counts translation requests in AppState.keyCount, which lives beyond this fragment. On
     * counts 3, 6, 9 and so on the interstitial is shown if it has loaded; otherwise that count
     * passes with only a log line.
     */
    private void incrementKeyCount() {

        AppState.keyCount++;

        if (AppState.keyCount % 3 == 0 && AppState.keyCount != 0) {

            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                Log.d("Gujarati", "The interstitial wasn't loaded yet.");
            }
        }

    }

    /**
     * Shows the interstitial once it loads when the count is a multiple of three.
     */
    private void showAdIfDue() {

        // Runs when the view is created. If the shared count is already a multiple of three, it
        // swaps in a listener that shows the ad as soon as it loads. For example, after three
        // requests a rebuilt screen shows the ad that setupAds has just started loading.
        if (AppState.keyCount % 3 == 0 && AppState.keyCount != 0) {

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Log.i("Ads", "onAdClosed");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.i("Ads", "onAdFailedToLoad");
                }

                @Override
                public void onAdLoaded() {
                    Log.i("Ads", "onAdLoaded");
                    // The ad is shown from its own load callback, so it appears as soon as loading
                    // ends.
                    if (interstitialAd.isLoaded()) {
                        Log.d("Ads", "The interstitial loaded.");
                        interstitialAd.show();
                    }


                }

                @Override
                public void onAdOpened() {
                    Log.i("Ads", "onAdOpened");

                }

                @Override
                public void onAdLeftApplication() {
                    Log.i("Ads", "onAdLeftApplication");
                }
            });


            Log.d(logTag + "count", "" + AppState.keyCount);

        }
    }


    @Override
    public void onDestroy() {
        // Don't forget to shutdown tts!
        if (tts != null) {
            // stop ends any speech in progress, and shutdown releases the engine bound in
            // onCreateView.
            tts.stop();
            tts.shutdown();
        }
        // The database helper is closed with the fragment, after the engine is released and before
        // super.onDestroy.
        if (dictionaryDb != null)
            dictionaryDb.close();
        super.onDestroy();
    }


    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Speech uses Locale.US; when the data is missing or the language is not supported,
            // the user sees a toast and the speak buttons are not enabled.
            int result = tts.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
                Toast.makeText(getActivity(), "This Language Not Supported to Speak ", Toast.LENGTH_SHORT).show();

            } else {
                speakInputButton.setEnabled(true);
                speakOutputButton.setEnabled(true);
            }

        } else {
            // When the engine fails to start, only a log line is written and the speak buttons are
            // not enabled.
            Log.e("TTS", "Initilization Failed!");
        }

    }



    /**
     * Builds the screen in a set order: the views and speech engine first, then the languages and
     * adapter, the ads, the spinner and buttons, the database, the input connection, and last
     * bindViews with the touch handlers. initLanguages must come before the adapter that reads
     * languageNames, and setupAds before showAdIfDue, which uses interstitialAd.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_translator, container, false);
        inputEdit = (EditText) rootView.findViewById(R.id.guj_edittext);
        translationView = (TextView) rootView.findViewById(R.id.translate_txt);
        translateButton = (Button) rootView.findViewById(R.id.translat_img);
        panelToggleButton = (Button) rootView.findViewById(R.id.imageView8);

        languageSpinner = (Spinner) rootView.findViewById(R.id.spinner);

        closeButton = (ImageView) rootView.findViewById(R.id.iv_close_translate);
        speakInputButton = (ImageView) rootView.findViewById(R.id.iv_speak_translate);
        speakOutputButton = (ImageView) rootView.findViewById(R.id.iv_speak_translate1);
        copyInputButton = (ImageView) rootView.findViewById(R.id.iv_copy_translate);
        copyOutputButton = (ImageView) rootView.findViewById(R.id.iv_copy_translate1);
        shareInputButton = (ImageView) rootView.findViewById(R.id.iv_Share_translate);
        shareOutputButton = (ImageView) rootView.findViewById(R.id.iv_share_translate1);
        // A view made again for the same page releases the engine it bound before.
        if (tts != null)
            tts.shutdown();
        // This fragment is the init listener, so onInit decides whether the speak buttons become
        // usable.
        tts = new TextToSpeech(getActivity(), this);

        // Clears both the input and the translation.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEdit.setText("");
                translationView.setText("");
            }
        });

        speakInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                speakText(inputEdit.getText().toString().trim());
            }
        });

        speakOutputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                speakText(translationView.getText().toString().trim());
            }
        });

        copyInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed blank text is not copied; a toast says so instead.
                if (inputEdit.getText().toString().trim().equals("")) {

                    Toast.makeText(getActivity(), "No Text to Copy", Toast.LENGTH_SHORT).show();

                } else {
                    copyText(inputEdit.getText().toString().trim());
                    Toast.makeText(getActivity(), "Copied", Toast.LENGTH_SHORT).show();
                }
            }
        });

        copyOutputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (translationView.getText().toString().trim().equals("")) {

                    Toast.makeText(getActivity(), "No Text to Copy", Toast.LENGTH_SHORT).show();

                } else {
                    copyText(translationView.getText().toString().trim());
                    Toast.makeText(getActivity(), "Copied", Toast.LENGTH_SHORT).show();
                }
            }
        });


        shareInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                // Shares the trimmed input as "text/html" with a "Word :-" prefix through the
                // system chooser.
                intent.setType("text/html");
                String shareText = inputEdit.getText().toString().trim();
                intent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "Word :-" + " " + shareText);
                startActivity(Intent.createChooser(intent, "Share using"));
            }
        });
        shareOutputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/html");
                String shareResult = translationView.getText().toString().trim();
                intent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "Word :-" + " " + shareResult);
                startActivity(Intent.createChooser(intent, "Share using"));

            }
        });


        // Must run before the adapter below, which is built from languageNames.
        initLanguages();

        Log.d(logTag + "be count", "" + AppState.keyCount);
        // setupAds must come first because showAdIfDue sets a listener on the interstitialAd that
        // setupAds creates.
        setupAds();
        showAdIfDue();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_spinner_dropdown_item,
                languageNames);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(adapter);

        // The banner in the layout loads its own default request, apart from the interstitial.
        AdView adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);


        // Choosing a language translates right away: the spinner position picks the code from
        // languageCodes, the panel is hidden, and a non-empty trimmed input is encoded and sent.
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                languageName = languageSpinner.getSelectedItem().toString();
                languageIndex = position;
                Log.d(logTag + "position", "" + languageIndex);
                Log.d(logTag + "item", "" + languageName);


                languageCode = languageCodes[position];
                Log.d(logTag + "abc", languageCode);

                keyboardPanel.setVisibility(View.GONE);
                keyboardOpen = false;

                inputWord = inputEdit.getText().toString().trim();
                if (inputWord.length() > 0) {
                    try {
                        // UTF-8 is a charset every Java platform must support, so this catch is
                        // not expected to run; if it did, encodedWord would keep its previous
                        // value.
                        encodedWord = URLEncoder.encode(inputWord, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // When offline, no request is sent and no message is shown.
                    if (AppState.isOnline(getActivity())) {
                        translateWord();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please Enter the text", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });


        // Each press toggles the system keyboard and flips panelToggled. The panel is hidden
        // first, then on alternate presses it stays hidden or is shown again.
        panelToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardPanel.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


                if (!panelToggled) {
                    keyboardPanel.setVisibility(View.GONE);
                    keyboardOpen = false;
                    panelToggled = true;
                } else {
                    keyboardOpen = true;
                    keyboardPanel.setVisibility(View.VISIBLE);
                    panelToggled = false;
                }

            }
        });

        // Same path as a spinner selection, using the current languageCode, which is null until a
        // language has been chosen.
        translateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                keyboardPanel.setVisibility(View.GONE);
                keyboardOpen = false;

                inputWord = inputEdit.getText().toString().trim();
                if (inputWord.length() > 0) {
                    try {
                        encodedWord = URLEncoder.encode(inputWord, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    if (AppState.isOnline(getActivity())) {
                        translateWord();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please Enter the text", Toast.LENGTH_SHORT).show();
                }

            }
        });


        // These layouts are looked up only here, near the end, yet every listener that uses them
        // runs only when the user acts.
        candidateLayout = (LinearLayout) rootView.findViewById(R.id.candidate_view);
        translateLayout = (LinearLayout) rootView.findViewById(R.id.translate_layout);
        keyboardLayout = (LinearLayout) rootView.findViewById(R.id.guj_layout);
        keyboardPanel = (LinearLayout) rootView.findViewById(R.id.guj);

        Log.d("Gujarati : pakegename", getActivity().getPackageName());
        Log.d("Gujarati : path", getActivity().getPackageCodePath());

        try {

            // A rebuilt view closes the helper it opened before. ensureDatabaseCopied runs before
            // openDatabase, and any exception from these steps is only printed.
            if (dictionaryDb != null)
                dictionaryDb.close();
            dictionaryDb = new BengaliDatabaseHelper(getActivity());
            dictionaryDb.ensureDatabaseCopied();

        } catch (Exception e) {

            e.printStackTrace();
        }


        // An SQLException from opening is logged and thrown again, so the view is not created.
        try {
            dictionaryDb.openDatabase();
        } catch (SQLException sqle) {
            Log.d("Gujarati: ", sqle.getMessage());
            throw sqle;
        }


        // The keys edit inputEdit through a connection taken straight from the view, so text is
        // entered without the system keyboard. finishComposingText ends any composing region
        // before the first key press.
        InputConnection editConnection = inputEdit.onCreateInputConnection(new EditorInfo());
        setInputConnection(editConnection);



        if (editConnection != null)
            editConnection.finishComposingText();

        // bindViews runs after inputConnection and keyboardPanel are set, which the listeners it
        // attaches need.
        bindViews();


        // Tapping the field hides the system keyboard and shows the in-layout panel, the same as
        // touchListener.
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), 0);
                keyboardOpen = true;
                keyboardPanel.setVisibility(View.VISIBLE);
            }
        });


        // Touching anywhere on the keyboard layout reopens the panel through the shared
        // touchListener.
        keyboardLayout.setOnTouchListener(touchListener);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets a flag in the shared AppState each time the fragment resumes.
        AppState.appResumed = true;
    }
}
