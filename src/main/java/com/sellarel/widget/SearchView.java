/*
 * Builds a horizontal search bar in code from a query field, a close button and a search button,
 * and routes their events to optional listeners. Typing shows the close button while there is text
 * and reports each change. The keyboard's search, done or enter key and the search button all go
 * through one submit step: it notifies the search listener, then passes the current text to the
 * submit listener, then hides the keyboard.
 */
package com.sellarel.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

/**
 * A search field: the query box, a search button (id btn_extra) and a close button. The keyboard's search
 * action and the search button submit the query; the close button empties it.
 */
public class SearchView extends LinearLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface OnCloseListener {
        boolean onClose();
    }

    public interface OnSearchListener {
        void onSearch();
    }

    private final EditText queryText;

    private final ImageView searchButton;

    private final ImageView closeButton;

    private OnQueryTextListener onQueryTextListener;

    private OnCloseListener onCloseListener;

    private OnSearchListener onSearchListener;

    /**
     * Runs before the submit, and only on a search button tap, not on the keyboard's search key.
     */
    private View.OnClickListener onSearchClickListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        queryText = new EditText(context);
        // These ids let code outside find the child views with findViewById, such as the search
        // button by btn_extra.
        queryText.setId(R.id.search_src_text);
        queryText.setSingleLine(true);
        queryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // A width of 0 with weight 1 gives the field all the width the two buttons leave.
        addView(queryText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        closeButton = new ImageView(context);
        closeButton.setId(R.id.search_close_btn);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Hidden until the field has text; the text watcher below shows and hides it.
        closeButton.setVisibility(GONE);
        addView(closeButton);
        searchButton = new ImageView(context);
        searchButton.setId(R.id.btn_extra);
        searchButton.setImageResource(android.R.drawable.ic_menu_search);
        addView(searchButton);

        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including setQuery and the close button's clearing, so the
                // close button hides again and the listener also sees the empty text.
                closeButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        queryText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Besides the search and done actions, a key event for enter also submits; any
                // other action returns false, so the field handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    submit();
                    return true;
                }
                return false;
            }
        });
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchClickListener != null) {
                    onSearchClickListener.onClick(v);
                }
                submit();
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher first, so the change to "" reaches the query
                // listener before onClose is called.
                queryText.setText("");
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }
            }
        });
    }

    /**
     * The listeners' return values are ignored, and the keyboard is hidden in every case.
     */
    private void submit() {
        if (onSearchListener != null) {
            onSearchListener.onSearch();
        }
        if (onQueryTextListener != null) {
            onQueryTextListener.onQueryTextSubmit(getQuery().toString());
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(queryText.getWindowToken(), 0);
        }
    }

    public CharSequence getQuery() {
        // Never returns null: a null text gives an empty string, so submit can safely call
        // toString on the result.
        return queryText.getText() == null ? "" : queryText.getText();
    }

    public void setQuery(CharSequence query) {
        queryText.setText(query);
    }

    public void setHint(CharSequence hint) {
        queryText.setHint(hint);
    }

    @Override
    public void clearFocus() {
        // The inner field is the view that holds the focus, so it is cleared first, then this
        // layout.
        queryText.clearFocus();
        super.clearFocus();
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.onQueryTextListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.onSearchListener = listener;
    }

    public void setOnSearchClickListener(View.OnClickListener listener) {
        this.onSearchClickListener = listener;
    }

}
