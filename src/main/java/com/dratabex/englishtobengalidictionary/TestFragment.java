package com.dratabex.englishtobengalidictionary;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.englishtobengalidictionary.database.DatabaseManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * Quiz screen: four-option questions drawn from the dictionary table. When the question timer runs
 * out, it opens FinalResult with the question, correct and wrong counts.
 */
public class TestFragment extends Fragment {

	//Quiz timers
	CountDownTimer questionTimer, feedbackTimer;

	//Quiz views
	TextView questionText, optionAText,optionBText, optionCText, optionDText;
	TextView trueCountText, falseCountText, timerText;
	LinearLayout optionALayout, optionBLayout, optionCLayout, optionDLayout;

	//Timing vars
	boolean roundPending = true;
	/**
	 * The timer text shows msUntilFinished / 1000, so 61000 starts near 61 and the last second
	 * reads 0. Each answered question cancels this timer and starts a new one, so the limit
	 * applies to each question.
	 */
	int quizDurationMs = 61000;
	int tickIntervalMs = 1000;
	int feedbackDelayMs = 2000;

	//Quiz state data
	SharedPreferences prefs;
	int correctCount = 0;
	int wrongCount = 0;
	int questionCount = 0;
	/**
	 * Cleared on each feedback tick and set again afterwards, so the timer finishing while answer
	 * feedback shows opens no results.
	 */
	Boolean navigateToResult = true;

	//Interstitial ad
	InterstitialAd interstitialAd;

	//Logging support
	private String TAG = TestFragment.class.getSimpleName();

	/**
	 * showNextQuestion reads from this cursor when it is non-null and has rows; otherwise it
	 * counts the words again first.
	 */
	private Cursor wordCursor = null;
    Cursor spareCursor = null;
    private ProgressDialog progressDialog;
    private int wordCount;
    Random random = new Random();
    private int randomQuestionIndex;
    private int randomOptionIndex;
    private int correctSlot;
    private String decryptKey = "";
    String correctAnswer;
    String questionWord;
    private View rootView;

	/**
	 * interstitialAd must already exist, so setupInterstitialAd creates it before the first call.
	 */
	private void loadAdRequest() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build(); // Add your device id here
		interstitialAd.loadAd(adRequest);
	}
	private void setupInterstitialAd() {
		interstitialAd = new InterstitialAd(getActivity());
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialAdId));
        interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadAdRequest();
				showNextQuestion();
			}
		});
        loadAdRequest();
	}
	/**
	 * Counts the words off the main thread, then loads the first question on the main thread while
	 * the progress dialog covers the wait.
	 */
	class LoadWordsTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // loadQuestion needs at least 6 rows so that nextInt(wordCount - 5) gets a positive
            // bound. A failed count returns 0 and takes the false path.
            wordCount = DatabaseManager.getDictionary().getWordCount();
            if (wordCount > 0) {

                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean status) {
            super.onPostExecute(status);


            // A question loads only from a non-empty table, and an empty one is reported here on the
            // main thread; the dialog is cancelled either way.
            if (status) {
                loadQuestion();
            } else {
                Toast.makeText(getActivity(), "No Data in Database", Toast.LENGTH_SHORT).show();
            }
            progressDialog.cancel();
        }
    }
	/**
	 * Needs rootView from onCreateView, which is why it runs from onActivityCreated. It ends by
	 * creating the interstitial and starting the first round.
	 */
	private void initViews() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading");
        AdView adView = (AdView) rootView.findViewById(R.id.adViewtest);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
		//Init questions and control views & text views
		questionText = (TextView)rootView.findViewById(R.id.tv_Test_Question); //question body
		optionAText = (TextView)rootView.findViewById(R.id.tv_Test_OptoinA); //option a text view
		optionBText =(TextView)rootView.findViewById(R.id.tv_Text_OptionB); //option b text view
		optionCText = (TextView)rootView.findViewById(R.id.tv_Text_OptionC); //option c text view
		optionDText = (TextView)rootView.findViewById(R.id.tv_Text_OptionD); //option d text view

		trueCountText = (TextView)rootView.findViewById(R.id.tv_Test_True); //correct answer counter
		timerText = (TextView)rootView.findViewById(R.id.tv_Test_Timer); //timer text view
		falseCountText = (TextView)rootView.findViewById(R.id.tv_Test_False); //wrong answer counter

		//Layouts
		optionALayout = (LinearLayout)rootView.findViewById(R.id.ll_Opt_A); //Option A parent linear layout
		optionBLayout = (LinearLayout)rootView.findViewById(R.id.ll_Opt_B);
		optionCLayout = (LinearLayout)rootView.findViewById(R.id.ll_Opt_C);
		optionDLayout = (LinearLayout)rootView.findViewById(R.id.ll_Opt_D);

		// Only the four option views get the AppState.FONT_PATH typeface; the question text keeps
		// its default.
		Typeface optionFont = Typeface.createFromAsset(getActivity().getAssets(), AppState.FONT_PATH);
		optionAText.setTypeface(optionFont);
		optionBText.setTypeface(optionFont);
		optionCText.setTypeface(optionFont);
		optionDText.setTypeface(optionFont);

		trueCountText.setText(String.valueOf(correctCount));
		falseCountText.setText(String.valueOf(wrongCount));

        // Setting on click listners to 4 options
		optionALayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disableOptionClicks();
                if (optionAText.getText().toString().equals(correctAnswer)) {
                    System.out.println("correct");
					optionALayout.setBackgroundColor(getResources().getColor(R.color.correct));
					incrementCorrect();
				} else {
					optionALayout.setBackgroundColor(getResources().getColor(R.color.incorrect));
					incrementWrong();
					highlightCorrectOption();
				}
				startFeedbackDelay();
			}
		});

		optionBLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disableOptionClicks();
				if (optionBText.getText().toString().equals(correctAnswer)) {
                    System.out.println("correct");
					optionBLayout.setBackgroundColor(getResources().getColor(R.color.correct));
					incrementCorrect();
				} else {
					optionBLayout.setBackgroundColor(getResources().getColor(R.color.incorrect));
					incrementWrong();
					highlightCorrectOption();
				}
				startFeedbackDelay();
			}
		});

		optionCLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disableOptionClicks();
				if (optionCText.getText().toString().equals(correctAnswer)) {
					optionCLayout.setBackgroundColor(getResources().getColor(R.color.correct));
					incrementCorrect();
				} else {
					optionCLayout.setBackgroundColor(getResources().getColor(R.color.incorrect));
					incrementWrong();
					highlightCorrectOption();
				}
				startFeedbackDelay();
			}
		});

		optionDLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disableOptionClicks();
				if (optionDText.getText().toString().equals(correctAnswer)) {
					optionDLayout.setBackgroundColor(getResources().getColor(R.color.correct));
					incrementCorrect();
				} else {
					optionDLayout.setBackgroundColor(getResources().getColor(R.color.incorrect));
					incrementWrong();
					highlightCorrectOption();
				}
				startFeedbackDelay();
			}
		});

		setupInterstitialAd();
		startRound();
	}
    /**
     * The question row comes from 1..wordCount-1 and the first distractor from 5..wordCount-1. For
     * example, wordCount 100 gives a question in 1..99 and a distractor in 5..99, so row 0 is
     * never asked. correctSlot 1..4 chooses which view holds the answer.
     */
    private void loadQuestion() {

        randomQuestionIndex = random.nextInt((wordCount - 1)) + 1;
        randomOptionIndex = random.nextInt((wordCount - 5)) + 5;
        correctSlot = random.nextInt(4)+1;
        if (wordCursor != null) wordCursor.close();
        wordCursor = DatabaseManager.getDictionary().getAllWords();
        // The "KEY" preference is the key passed to WordDecryptor for every meaning.
        decryptKey = prefs.getString("KEY", "");
        wordCursor.moveToPosition(randomQuestionIndex);
        // Column 2 is beng_word and column 3 is beng_meaning, per the projection in getAllWords.
        questionWord = wordCursor.getString(2).trim();
        correctAnswer = WordDecryptor.decrypt(wordCursor.getString(3).trim(), decryptKey);
        String myOption1 = null, myOption2 = null, myOption3 = null, myOption4 = null;
        // An option index that collides with the question index moves next to the question row,
        // so the check below passes and the options are filled.
        if (randomOptionIndex == randomQuestionIndex || randomOptionIndex + 5 == randomQuestionIndex || randomOptionIndex + 10 == randomQuestionIndex)
            randomOptionIndex = randomQuestionIndex + 1 < wordCount ? randomQuestionIndex + 1 : randomQuestionIndex - 1;
        if (randomOptionIndex != randomQuestionIndex && randomOptionIndex + 5 != randomQuestionIndex && randomOptionIndex + 10 != randomQuestionIndex) {

            // myOption2 always holds the correct answer.
            wordCursor.moveToPosition(randomOptionIndex);
            myOption1 = WordDecryptor.decrypt(wordCursor.getString(3).trim(), decryptKey);
            myOption2 = correctAnswer;

            // The third and fourth distractors use fresh indexes in 0..wordCount-6, with the
            // fourth read 10 rows further on, wrapping to the start of the table. Each moves one
            // row off the question row when it lands on it.
            randomOptionIndex = random.nextInt(((wordCount - 5)));
            if (randomOptionIndex == randomQuestionIndex) randomOptionIndex--;
            wordCursor.moveToPosition(randomOptionIndex);
            if (wordCursor.getCount()>0) myOption3 = WordDecryptor.decrypt(wordCursor.getString(3).trim(), decryptKey);
            else myOption3 = myOption1;
            randomOptionIndex = random.nextInt(((wordCount - 5)));
            if ((randomOptionIndex + 10) % wordCount == randomQuestionIndex) randomOptionIndex++;
            wordCursor.moveToPosition((randomOptionIndex + 10) % wordCount);
            myOption4 = WordDecryptor.decrypt(wordCursor.getString(3).trim(), decryptKey);
        }
        questionText.setText(questionWord);
        // correctSlot 1..4 puts the answer in A, B, C or D, and the other options fill the rest.
        // Slot 4 returns early because it already set D.
        if (correctSlot == 1) {
            optionAText.setText(myOption2);
            optionBText.setText(myOption1);
            optionCText.setText(myOption3);
        } else if (correctSlot == 2) {
            optionAText.setText(myOption1);
            optionBText.setText(myOption2);
            optionCText.setText(myOption3);
        } else if (correctSlot == 3) {
            optionAText.setText(myOption3);
            optionBText.setText(myOption1);
            optionCText.setText(myOption2);
        } else {
            optionAText.setText(myOption4);
            optionBText.setText(myOption1);
            optionCText.setText(myOption3);
            optionDText.setText(myOption2);
            return;
        }
        optionDText.setText(myOption4);
    }
	private void enableOptionClicks() {
		optionALayout.setClickable(true); //Options A
		optionBLayout.setClickable(true);
		optionCLayout.setClickable(true);
		optionDLayout.setClickable(true);    //Option D
	}

	//Starts the question timer and shows a question while a round is pending
	public void startRound() {
		// The loop runs at most once because it clears roundPending itself. onDestroy clears the
		// flag first, so a paused fragment starts nothing.
		navigateToResult = true;

		while (roundPending) {
			startQuestionTimer(); //Start by question timer
			showNextQuestion(); //Start by displaying question
			roundPending = false;
		}
	}

	//Reset the options and show the next question, loading the words first if needed
	public void showNextQuestion() {
		// questionCount counts every question shown, including the one on screen when time runs
		// out; it is sent as noQue.
		enableOptionClicks();
		questionCount++;
		optionALayout.setBackgroundResource(R.drawable.bar);//reset option backgrounds for next question
		optionBLayout.setBackgroundResource(R.drawable.bar);
		optionCLayout.setBackgroundResource(R.drawable.bar);
		optionDLayout.setBackgroundResource(R.drawable.bar);

        // moveToFirst doubles as an emptiness check. Otherwise LoadWordsTask counts the words
        // again and then calls loadQuestion.
        if (wordCursor != null && wordCursor.moveToFirst()) {
            loadQuestion();
        } else {
            new LoadWordsTask().execute();
        }

	}

	//Start the question round
	public void startQuestionTimer() {
		// Each call replaces questionTimer. The feedback delay cancels the old timer before
		// starting a new round, so only one runs.
		questionTimer = new CountDownTimer(quizDurationMs, tickIntervalMs) {

			@Override
			public void onFinish() {
				questionTimer.cancel();
				roundPending = false;

                try {
					// False while answer feedback is showing, so a timer ending then opens no
					// results.
					if(navigateToResult){
						// send correct and wrong answer to Final Result activity and redirect.
                    Intent myIntent = new Intent(getActivity(), FinalResult.class);
                    Bundle extras = new Bundle();
                    extras.putString("noQue", String.valueOf(questionCount));
                    extras.putString("noCorrect", String.valueOf(correctCount));
                    extras.putString("noIncorrect", String.valueOf(wrongCount));
                    myIntent.putExtras(extras);
                    // Any exception here, such as from a detached fragment or a host that is not
                    // MainActivity, is only printed.
                    startActivity(myIntent);
						((MainActivity)getActivity()).showPage(0);

					}
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}

			@Override
			public void onTick(long msUntilFinished) {
                timerText.setText(Long.toString(msUntilFinished / 1000));
			}
		}.start();
	}

	//Called to introduce delay after user has selected an option
	public void startFeedbackDelay() {
		// Keeps the colour feedback for 2000 ms, re-locking the options on every 500 ms tick. It
		// then cancels the question timer and starts a new round with a new timer and question.
		feedbackTimer = new CountDownTimer(feedbackDelayMs, 500L) {

			@Override
			public void onFinish() {
				questionTimer.cancel();
				// Must be true before startRound, or its loop does nothing.
				roundPending = true;
				navigateToResult = true;
				startRound();
			}

			@Override
			public void onTick(long millisUntilFinished) {
				navigateToResult = false;
				disableOptionClicks(); //disable all option clicking when any one option is selected
			}
		}.start();
	}

	//Highlight the correct option with the correct color on wrong choice
	public void highlightCorrectOption() {
		// Finds the right option by text; when no option matches, nothing is coloured.
		LinearLayout opBtn;
		if (optionAText.getText().toString().equals(correctAnswer)) {
			opBtn = optionALayout;
		} else if (optionBText.getText().toString().equals(correctAnswer)) {
			opBtn = optionBLayout;
		} else if (optionCText.getText().toString().equals(correctAnswer)) {
			opBtn =  optionCLayout;
		} else if (optionDText.getText().toString().equals(correctAnswer)) {
			opBtn = optionDLayout;
		} else {
			return;
		}
		opBtn.setBackgroundColor(getResources().getColor(R.color.correct));
	}

	//To avoid user selecting any other option after selecting one option
	public void disableOptionClicks() {
        optionALayout.setClickable(false); //Options A
        optionBLayout.setClickable(false);
        optionCLayout.setClickable(false);
        optionDLayout.setClickable(false);    //Option D
	}


	//Function called when the user selects the correct answer
	public void incrementCorrect() {
		correctCount = correctCount + 1;
        trueCountText.setText(String.valueOf(correctCount));
	}

	//Function called when the user selects the wrong answer
	public void incrementWrong() {
		wrongCount = wrongCount + 1;
        falseCountText.setText(String.valueOf(wrongCount));
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops startRound from starting another timer or question, and cancels the running
		// timers; questionTimer is cleared so that onResume knows to start a new round.
		roundPending = false; //to skip unnecessary while loop
		if (questionTimer != null) questionTimer.cancel();
		if (feedbackTimer != null) feedbackTimer.cancel();
		questionTimer = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Runs the onDestroy logic on every pause, so a paused quiz stops its timers.
		onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// After a pause the quiz goes on with a new round; the first resume finds the round that
		// initViews started.
		if (questionTimer == null) {
			roundPending = true;
			startRound();
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// rootView is kept for initViews, which runs later. prefs supplies the "KEY" value read by
		// loadQuestion.
		rootView = inflater.inflate(R.layout.test_fragment, container, false);
		prefs = getActivity().getSharedPreferences(
				"MyPrefs", Context.MODE_PRIVATE);
		return rootView;

	}
}
