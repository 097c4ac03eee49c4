/*
 * Drives the translator page's on-screen Bengali keyboard by clicking its keys. It checks the text
 * each key commits in the letter, shifted and symbol modes, delete with and without a selection,
 * the suggestion bar that follows the current word, and when the keyboard panel shows or hides.
 * Each test starts from a fresh app, so the keyboard opens in its default mode.
 */
package com.dratabex.englishtobengalidictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranslatorKeyboardTest {

    private MainActivity activity;
    private EditText input;

    @Before
    public void setUp() throws Exception {
        activity = AppTestSupport.startApp();
        input = activity.findViewById(R.id.guj_edittext);
    }

    /**
     * Keys are pressed in the order given, each through its click listener.
     */
    private void press(int... keys) {
        for (int key : keys)
            activity.findViewById(key).performClick();
    }

    private String label(int key) {
        return ((Button) activity.findViewById(key)).getText().toString();
    }

    private View candidateBar() {
        return activity.findViewById(R.id.candidate_view);
    }

    @Test
    public void keysTypeTheLettersAndMarksOfTheirMap() {
        press(R.id.button_6, R.id.button_3, R.id.button_32, R.id.button_33, R.id.button_35,
                R.id.button_36, R.id.button_enter);
        // Seven presses commit seven characters: two Bengali characters, a comma, a space, a full
        // stop and two line breaks, the last one from the enter key.
        assertEquals("\u09ac\u09be, .\n\n", input.getText().toString());

        // A delete with no selection removes the one character before the cursor.
        press(R.id.button_delete);
        assertEquals("\u09ac\u09be, .\n", input.getText().toString());
        // A long press on delete also removes one character here.
        activity.findViewById(R.id.button_delete).performLongClick();
        assertEquals("\u09ac\u09be, .", input.getText().toString());
        // button_delete1 leaves this text as it is.
        press(R.id.button_delete1);
        assertEquals("\u09ac\u09be, .", input.getText().toString());
    }

    @Test
    public void deleteRemovesTheSelectionWhenThereIsOne() {
        input.setText("\u0986\u09ae\u09bf \u09ad\u09be\u09a4");
        // The selection covers the first word and the space after it, four characters, and delete
        // removes them together.
        input.setSelection(0, 4);
        press(R.id.button_delete);
        assertEquals("\u09ad\u09be\u09a4", input.getText().toString());
    }

    @Test
    public void switchKeyTogglesTheShiftedLettersWhoseKeysTypeWhatTheyShow() {
        // The first press sets the letter layout the page opens with; the next one shifts it.
        press(R.id.button_21, R.id.button_21);
        assertEquals("\u0994", label(R.id.button_1));
        // In the shifted layout each of these keys types exactly the text on its label.
        for (int key : new int[]{R.id.button_1, R.id.button_26, R.id.button_27, R.id.button_28, R.id.mbutton_15}) {
            input.setText("");
            press(key);
            assertEquals(label(key), input.getText().toString());
        }
        press(R.id.button_enter);
        assertTrue(input.getText().toString().endsWith("\n"));

        // One more press of the switch key leaves the shifted layout; button_1 then shows a new
        // label and appends it.
        press(R.id.button_21, R.id.button_1);
        assertEquals("\u09cc", label(R.id.button_1));
        assertTrue(input.getText().toString().endsWith("\u09cc"));
    }

    @Test
    public void key31TogglesTheSymbolsAndBackToLetters() {
        // In symbol mode button_1 types its label, button_11 types @ and enter still gives a line
        // break.
        press(R.id.button_31, R.id.button_1, R.id.button_11, R.id.button_enter);
        assertEquals("\u09e7", label(R.id.button_1));
        assertEquals("\u09e7@\n", input.getText().toString());

        // Pressing button_31 again returns to the letters and keeps the text typed so far.
        press(R.id.button_31, R.id.button_1);
        assertEquals("\u09cc", label(R.id.button_1));
        assertEquals("\u09e7@\n\u09cc", input.getText().toString());
        // Leaving the symbols, the switch key's next press goes to the shifted letters.
        press(R.id.button_21);
        assertEquals("\u0994", label(R.id.button_1));
    }

    @Test
    public void suggestionsForTheCurrentWordReplaceItWhenTapped() {
        // A single key press brings up the bar, with suggestions in the first and third slots.
        press(R.id.button_6);
        assertTrue(candidateBar().isShown());
        assertEquals("\u09ac\u0987", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
        assertEquals("\u09ac\u09be\u099c\u09be\u09b0", ((TextView) activity.findViewById(R.id.textView3)).getText().toString());

        // After the second key fewer words match, so the fourth slot is empty.
        press(R.id.button_3);
        TextView second = activity.findViewById(R.id.textView2);
        assertEquals("বাড়ি", second.getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.textView4)).getText().toString());
        // Tapping a suggestion replaces the typed word, leaving only the suggestion in the field.
        press(R.id.textView2);
        assertEquals("বাড়ি", input.getText().toString());

        // After a delete, only the word itself gives way, not the space before it.
        input.setText("\u0986\u09ae\u09bf ");
        input.setSelection(input.length());
        // Two keys and a delete leave one character after the space; tapping the first suggestion
        // replaces just that character.
        press(R.id.button_6, R.id.button_3, R.id.button_delete, R.id.textView1);
        assertEquals("\u0986\u09ae\u09bf \u09ac\u0987", input.getText().toString());
    }

    @Test
    public void noMatchHidesTheBarAndABlankInputDropsTheOldSuggestions() {
        // After a space, one key brings the bar up, and a following key with no match hides it.
        press(R.id.button_33, R.id.button_6);
        assertTrue(candidateBar().isShown());
        press(R.id.button_1);
        assertFalse(candidateBar().isShown());

        input.setText("");
        // Deleting back to an empty field keeps the bar up; a further delete on the empty field
        // hides it.
        press(R.id.button_6, R.id.button_delete);
        assertTrue(candidateBar().isShown());
        press(R.id.button_delete);
        assertFalse(candidateBar().isShown());
    }

    @Test
    public void panelShowsFromTheFieldOrKeyboardAreaAndHidesForTheSystemKeyboard() {
        View panel = activity.findViewById(R.id.guj);
        AppTestSupport.tap(input);
        assertTrue(panel.isShown());
        // button_34 hides the panel, the way for the system keyboard to be used.
        press(R.id.button_34);
        assertFalse(panel.isShown());
        // Tapping the area around the keyboard brings the panel back.
        AppTestSupport.tap(activity.findViewById(R.id.guj_layout));
        assertTrue(panel.isShown());

        // imageView8 toggles the panel on each press.
        press(R.id.imageView8);
        assertFalse(panel.isShown());
        press(R.id.imageView8);
        assertTrue(panel.isShown());
    }
}
