/*
 * Opens the dictionary database once at start. It then swaps one of two fragments into the page
 * container when either button is pressed, and shows page 0 first.
 */
package com.dratabex.englishtobengalidictionary;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dratabex.englishtobengalidictionary.database.DatabaseManager;

/**
 * The start: opens the dictionary, then holds the pages in one container, page 0 the translator
 * and page 1 the quiz, with a button for each.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // DatabaseManager keeps the context that getDictionary needs; open must run before any
        // query.
        new DatabaseManager(getApplicationContext());
        DatabaseManager.getDictionary().open();
        findViewById(R.id.btn_translator).setOnClickListener(this);
        findViewById(R.id.btn_quiz).setOnClickListener(this);
        // On recreation the fragment manager restores the page that was showing, so replacing it
        // here would throw away that page.
        if (savedInstanceState == null)
            showPage(0);
    }

    @Override
    public void onClick(View v) {
        // A click from any view other than the quiz button shows the translator.
        showPage(v.getId() == R.id.btn_quiz ? 1 : 0);
    }

    public void showPage(int page) {
        // replace removes the current page and builds a new fragment on every call, so a page's
        // state does not survive switching away.
        getFragmentManager().beginTransaction()
                .replace(R.id.page_container, page == 1 ? new TestFragment() : new TranslatorFragment())
                .commit();
    }
}
