/*
 * Shows the three quiz counts that arrive in the starting Intent, each put into its own string
 * resource.
 */
package com.dratabex.englishtobengalidictionary;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The quiz's result screen: shows the counts of questions, right and wrong answers that
 * TestFragment sends as the extras noQue, noCorrect and noIncorrect.
 */
public class FinalResult extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_result);
        // Each count is read with getString, so the extras must be put as Strings; the test puts
        // "7", "4" and "2" and sees "Questions: 7", "Correct: 4" and "Wrong: 2".
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.tv_result_questions)).setText(getString(R.string.result_questions, extras.getString("noQue")));
        ((TextView) findViewById(R.id.tv_result_correct)).setText(getString(R.string.result_correct, extras.getString("noCorrect")));
        ((TextView) findViewById(R.id.tv_result_incorrect)).setText(getString(R.string.result_incorrect, extras.getString("noIncorrect")));
    }
}
