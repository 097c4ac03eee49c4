/*
 * Launches the app and checks three things: the translator is page 0 with its language spinner, a
 * tap on the input field brings up the keyboard panel, and page 1 is the quiz with a question
 * loaded. After each page it prints the shown views that have ids, with their texts.
 */
package com.dratabex.englishtobengalidictionary;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command runs this class: it starts the app and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheTranslatorAndShowsTheQuizAsPageOne() throws Exception {
        MainActivity activity = AppTestSupport.startApp();
        assertTrue(AppTestSupport.translator(activity) != null);
        assertTrue(activity.findViewById(R.id.spinner).isShown());
        AppTestSupport.tap(activity.findViewById(R.id.guj_edittext));
        // The panel guj is shown once the field has been tapped.
        assertTrue(activity.findViewById(R.id.guj).isShown());
        print(activity.getWindow().getDecorView());

        activity.showPage(1);
        AppTestSupport.idle();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.page_container) instanceof TestFragment);
        assertTrue(activity.findViewById(R.id.tv_Test_Question).isShown());
        // The spinner belongs to the translator page, so after the replace it is gone from the
        // view tree.
        assertTrue(activity.findViewById(R.id.spinner) == null);
        // The question text is filled only after the word count loads in the background, so the
        // test waits for it.
        AppTestSupport.waitFor(() -> ((TextView) activity.findViewById(R.id.tv_Test_Question)).length() > 0);
        print(activity.getWindow().getDecorView());
    }

    /** Prints the views on screen that have an id, with their text. */
    private static void print(View view) {
        // A hidden view hides its children too, so the whole subtree is skipped.
        if (!view.isShown())
            return;
        if (view.getId() != View.NO_ID)
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + " "
                    + view.getClass().getSimpleName() + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
