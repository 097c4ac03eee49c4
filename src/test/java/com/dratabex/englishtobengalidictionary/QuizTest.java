/*
 * Drives the quiz page through its timers and answer taps with fixed draws. openQuiz holds back
 * the background work that loads the word count, swaps in a Random whose nextInt answers are
 * chosen, and only then lets that work run, so the question and the order of the options are
 * known. Looper time is advanced with idleFor to move the per-second timer, the pause after an
 * answer and the time-out that opens the result screen.
 */
package com.dratabex.englishtobengalidictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * The four option rows, A to D.
     */
    private static final int[] OPTIONS = {R.id.ll_Opt_A, R.id.ll_Opt_B, R.id.ll_Opt_C, R.id.ll_Opt_D};

    private MainActivity activity;
    private TestFragment quiz;

    @Before
    public void setUp() throws Exception {
        activity = AppTestSupport.startApp();
    }

    @After
    public void tearDown() {
        // The executor override is static shadow state; it is cleared so a later test's background
        // work is not collected into a list no one runs.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /**
     * Opens the quiz page with the given numbers for its draws: the word count is loaded in the
     * background only once they are in place.
     */
    private void openQuiz(Random random) throws InterruptedException {
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work is collected instead of run, so it cannot draw from random before it is
        // replaced.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        activity.findViewById(R.id.btn_quiz).performClick();
        AppTestSupport.idle();
        quiz = (TestFragment) activity.getFragmentManager().findFragmentById(R.id.page_container);
        // random is set on the fragment directly, and it must be in place before the held work
        // runs.
        quiz.random = random;
        // The collected work runs here on the test thread; its results are posted to the main
        // looper, which waitFor keeps running.
        background.forEach(Runnable::run);
        AppTestSupport.waitFor(() -> text(R.id.tv_Test_Question).length() > 0);
    }

    /** Draws 0 every time: question row 1, options from rows 5, 0 and 10, the answer in A. */
    private static Random firstRows() {
        // Only nextInt(int) is fixed; the draws these tests depend on go through it.
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        };
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int colour(int option) {
        // Answer colours are set as plain colour backgrounds, so a ColorDrawable here means the
        // option was coloured.
        return ((ColorDrawable) activity.findViewById(option).getBackground()).getColor();
    }

    private int resourceColour(int colourId) {
        return activity.getResources().getColor(colourId);
    }

    @Test
    public void showsAWordWithItsMeaningAmongFourOptions() throws Exception {
        openQuiz(firstRows());
        assertEquals("book", text(R.id.tv_Test_Question));
        assertEquals("বই", text(R.id.tv_Test_OptoinA));
        assertEquals("বাবা", text(R.id.tv_Text_OptionB));
        assertEquals("আপেল", text(R.id.tv_Text_OptionC));
        assertEquals("পাখি", text(R.id.tv_Text_OptionD));
        // The timer shows 61 on the first question, and both counters start at 0.
        assertEquals("61", text(R.id.tv_Test_Timer));
        assertEquals("0", text(R.id.tv_Test_True));
        assertEquals("0", text(R.id.tv_Test_False));
    }

    @Test
    public void aRightTapCountsAndColoursItThenTheNextQuestionComes() throws Exception {
        openQuiz(firstRows());
        // Five seconds of looper time take the timer from 61 to 56, one step per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("56", text(R.id.tv_Test_Timer));
        AppTestSupport.tap(activity.findViewById(R.id.ll_Opt_A));
        assertEquals(resourceColour(R.color.correct), colour(R.id.ll_Opt_A));
        assertEquals("1", text(R.id.tv_Test_True));
        assertEquals("0", text(R.id.tv_Test_False));

        // While an answer is showing, taps on other options do nothing: no colour and no wrong
        // count.
        AppTestSupport.tap(activity.findViewById(R.id.ll_Opt_B));
        assertFalse(activity.findViewById(R.id.ll_Opt_B).getBackground() instanceof ColorDrawable);
        assertEquals("0", text(R.id.tv_Test_False));

        // Two seconds later the next question has come, with the timer back at 60 or more and the
        // options cleared and clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Integer.parseInt(text(R.id.tv_Test_Timer)) >= 60);
        for (int option : OPTIONS) {
            View view = activity.findViewById(option);
            assertTrue(view.isClickable());
            assertFalse(view.getBackground() instanceof ColorDrawable);
        }
    }

    @Test
    public void aWrongTapCountsItAndColoursTheRightOption() throws Exception {
        openQuiz(firstRows());
        AppTestSupport.tap(activity.findViewById(R.id.ll_Opt_C));
        assertEquals(resourceColour(R.color.incorrect), colour(R.id.ll_Opt_C));
        assertEquals(resourceColour(R.color.correct), colour(R.id.ll_Opt_A));
        assertEquals("0", text(R.id.tv_Test_True));
        assertEquals("1", text(R.id.tv_Test_False));
    }

    @Test
    public void theFourthOptionNearTheTablesEndStaysInsideTheTable() throws Exception {
        // Question row 1; then the last draws of each range: option rows 39 and 34, the answer
        // in D, and the fourth option drawn at row 34, ten rows on from which is past the end.
        openQuiz(new Random() {
            int draws;

            @Override
            public int nextInt(int bound) {
                // Draws 0, 5, 10 and so on return 0, which keeps the question on row 1; every
                // other draw returns the top of its range.
                return draws++ % 5 == 0 ? 0 : bound - 1;
            }
        });
        assertEquals("book", text(R.id.tv_Test_Question));
        assertEquals("বই", text(R.id.tv_Text_OptionD));
        // Option A is filled, so no option was left without a row.
        assertNotEquals("", text(R.id.tv_Test_OptoinA));
        // With a real Random, thirty more questions run through the draw ranges, and an exception
        // from any of them fails the test.
        quiz.random = new Random();
        for (int i = 0; i < 30; i++)
            quiz.showNextQuestion();
    }

    @Test
    public void timeOutOpensTheResultWithTheCountsAndReturnsToTheTranslator() throws Exception {
        openQuiz(firstRows());
        // Question 1 is answered right with A. Two seconds on, question 2 is answered with B,
        // which is wrong because draws of 0 always put the answer in A. Two more seconds bring
        // question 3, and then 61 seconds run out its timer.
        AppTestSupport.tap(activity.findViewById(R.id.ll_Opt_A));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.tap(activity.findViewById(R.id.ll_Opt_B));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalResult.class.getName(), result.getComponent().getClassName());
        // Three questions were shown, one right, one wrong and the third unanswered; the counts
        // travel as strings.
        assertEquals("3", result.getStringExtra("noQue"));
        assertEquals("1", result.getStringExtra("noCorrect"));
        assertEquals("1", result.getStringExtra("noIncorrect"));
        // After the result screen is started, the page container holds the translator again.
        assertTrue(AppTestSupport.translator(activity) != null);
    }

    @Test
    public void aPausedQuizStopsItsTimersAndGoesOnWithANewRoundWhenResumed() throws Exception {
        openQuiz(firstRows());
        AppTestSupport.tap(activity.findViewById(R.id.ll_Opt_A));
        AppTestSupport.controller.pause();
        // Seventy seconds pass while paused, longer than the 61-second timer, yet no result opens,
        // so the timers are stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertNull(shadowOf(activity).getNextStartedActivity());

        AppTestSupport.controller.resume();
        // Resuming starts a new round: the options are clickable even though an answer was showing
        // at the pause.
        AppTestSupport.idle();
        assertTrue(activity.findViewById(R.id.ll_Opt_A).isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Intent result = shadowOf(activity).getNextStartedActivity();
        // The result counts the question answered before the pause and the one shown on resume.
        assertEquals("2", result.getStringExtra("noQue"));
        assertEquals("1", result.getStringExtra("noCorrect"));
    }

    @Test
    public void anEmptyWordTableIsReportedAndTheLoadingDialogCloses() throws Exception {
        // Every row is deleted from the installed copy, so the word count load finds none; without
        // openQuiz, the background work runs on the usual executor.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(activity.getDatabasePath("dict_bengali.sqlite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        copy.execSQL("DELETE FROM dict_bengali");
        copy.close();
        activity.findViewById(R.id.btn_quiz).performClick();
        AppTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No Data in Database", ShadowToast.getTextOfLatestToast());
        // The loading dialog is closed on the empty path too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void resultScreenShowsTheCountsItIsGiven() {
        Intent intent = new Intent(activity, FinalResult.class)
                .putExtra("noQue", "7").putExtra("noCorrect", "4").putExtra("noIncorrect", "2");
        FinalResult screen = Robolectric.buildActivity(FinalResult.class, intent).setup().get();
        // Each resource string puts its label before the count it is given.
        assertEquals("Questions: 7", ((TextView) screen.findViewById(R.id.tv_result_questions)).getText().toString());
        assertEquals("Correct: 4", ((TextView) screen.findViewById(R.id.tv_result_correct)).getText().toString());
        assertEquals("Wrong: 2", ((TextView) screen.findViewById(R.id.tv_result_incorrect)).getText().toString());
    }
}
