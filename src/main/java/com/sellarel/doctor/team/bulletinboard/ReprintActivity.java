/*
 * Lets the user paste a web link, preview the page, set a title and return the pair to the calling
 * activity. A link is accepted when it has at least 4 characters and starts with "http". An
 * accepted link loads into the preview WebView, whose page title fills the title field
 * automatically. The submit action puts an Article with the title and URL in the "reprint" extra
 * and finishes with RESULT_OK. A help page can replace the form, and viewMode makes the back key
 * and the left button return to the form instead of closing the activity.
 */
package com.sellarel.doctor.team.bulletinboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.education.bean.Article;
import com.sellarel.framework.network.AppConfig;
import com.sellarel.framework.util.ToastUtil;

public class ReprintActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Static, so the launch methods can set it without an activity instance; initView and
   * resetToInput read it to show or hide the paste note.
   */
  private static boolean showPasteNote = false;

  /**
   * The caller gets the entered link and title back in onActivityResult under requestCode; the
   * paste note stays hidden.
   */
  public static void launch(Activity activity, int requestCode) {
    Intent intent = new Intent(activity, ReprintActivity.class);
    activity.startActivityForResult(intent, requestCode);
    showPasteNote = false;
  }

  public static void launchWithNote(Activity activity, int requestCode) {
    Intent intent = new Intent(activity, ReprintActivity.class);
    activity.startActivityForResult(intent, requestCode);
    showPasteNote = true;
  }

  @Override
  protected void parseIntent(Bundle arg0) {
    super.parseIntent(arg0);


  }

  @Override
  protected void initContentView() {
    super.initContentView();

    setContentView(R.layout.activity_reprint);
    initActionBar();
  }

  /**
   * Also called from backFromHelp to restore the title and the right text action that
   * showHelpHeader changed. The right action is made visible here, but resetToInput and
   * backFromHelp set its real visibility afterwards.
   */
  private void initActionBar() {
    ImageButton leftButton = (ImageButton) findViewById(R.id.actionbar_left);
    TextView title = (TextView) findViewById(R.id.actionbar_title);
    ImageButton rightButton = (ImageButton) findViewById(R.id.actionbar_right);
    leftButton.setImageResource(R.drawable.public_ic_back);
    rightButton.setImageResource(R.drawable.detailsoftheresultsview_ic_share);
    leftButton.setOnClickListener(this);
    rightButton.setVisibility(View.GONE);
    title.setText(R.string.reprint_title);

    rightActionText = (TextView) findViewById(R.id.actionbar_right_tx);
    rightActionText.setOnClickListener(this);
    rightActionText.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initView() {
    super.initView();

    clipboardManager = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
    pasteEdit = (EditText) findViewById(R.id.paste_edit);
    pasteEdit.setOnClickListener(this);
    // Done, Go, Next, Send or an Enter key-down all count as submitting the link. The text is read
    // at once, but it is checked and loaded 100 ms later on the preview's message queue. Returning
    // true consumes the action.
    pasteEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_NEXT)
            || (actionId == EditorInfo.IME_ACTION_SEND)
            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
          final String link = pasteEdit.getText().toString();
          previewWebView.postDelayed(new Runnable() {
            public void run() {
              if (validateAndLoad(0, link)) {
                hideKeyboard();
              }
            }
          }, 100);
          result = true;
        }
        return result;
      }
    });
    pasteEdit.postDelayed(new Runnable() {
      public void run() {
        hideKeyboard();
      }
    }, 200);
    pasteEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count > 5) {
          String link = pasteEdit.getText().toString();
          if (validateAndLoad(before, link)) {
            hideKeyboard();
          }
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // After 40 characters the cursor is moved to the end, so the end of a long link stays in
      // view.
      @Override
      public void afterTextChanged(Editable s) {
        String link = pasteEdit.getText().toString();
        if (link.length() > 40) {
          pasteEdit.setSelection(link.length());
        }
      }
    });

    titleEdit = (EditText) findViewById(R.id.title_edit);
    titleEdit.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        String title = titleEdit.getText().toString();
        if (title.length() > 40)
          titleEdit.setSelection(title.length());
      }
    });
    previewWebView = (WebView) findViewById(R.id.preview);
    helpWebView = (WebView) findViewById(R.id.web_help);
    initPreviewWebView();
    initHelpWebView();
    pasteLabel = (TextView) findViewById(R.id.paste_label);
    helpScroller = (ScrollView) findViewById(R.id.help_scroller);
    contentScroller = (ScrollView) findViewById(R.id.scroller);
    clearPasteButton = (ImageButton) findViewById(R.id.clear_paste);
    clearPasteButton.setOnClickListener(this);
    clearTitleButton = (ImageButton) findViewById(R.id.clear_title);
    clearTitleButton.setOnClickListener(this);
    pasteNote = (TextView) findViewById(R.id.paste_note);
    pasteNote.setVisibility(showPasteNote ? View.VISIBLE : View.INVISIBLE);
    pasteHow = (TextView) findViewById(R.id.paste_how);
    pasteHow.setOnClickListener(this);

    titleLabel = (TextView) findViewById(R.id.title_label);
    titleHead = findViewById(R.id.title_head);
    contentLabel = (TextView) findViewById(R.id.content_label);
    contentNote = (TextView) findViewById(R.id.content_note);
    contentHead = findViewById(R.id.content_head);
    resetToInput();
  }

  private void initPreviewWebView() {
    WebSettings webSetting = previewWebView.getSettings();
    webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webSetting.setJavaScriptEnabled(true);
    // A link tapped inside the preview turns off automatic titles, so the title the user already
    // has is kept. Only URLs starting with "http" are loaded in place; any other scheme is
    // swallowed because true is returned.
    previewWebView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView arg0, String arg1) {
        super.onPageFinished(arg0, arg1);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        autoTitle = false;
        if (url.startsWith("http")) {
          view.loadUrl(url);
        }

        return true;
      }
    });
    // Copies the page title into the title field only while autoTitle is set and the title is
    // neither "about:blank" nor text starting with "http".
    previewWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView arg0, String arg1) {
        super.onReceivedTitle(arg0, arg1);
        if (autoTitle && !arg1.equals("about:blank") && (arg1.startsWith("http") == false)) {
          titleEdit.setText("" + arg1);
        }
      }
    });
  }

  private void initHelpWebView() {
    WebSettings webSetting = helpWebView.getSettings();
    webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webSetting.setJavaScriptEnabled(true);
  }

  private boolean validateAndLoad(int beforeCount, String link) {
    boolean result = true;
    if ((link.length() < 4) || link.startsWith("http") == false) {
      ToastUtil.showToast(ReprintActivity.this, "请输入正确的网址");
      pasteEdit.setText("");
      result = false;
    } else if (beforeCount == 0) {
      autoTitle = true;
      previewWebView.loadUrl(link);

      showPreview();
    } else {
      result = false;
    }
    return result;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

  }

  /**
   * Back is handled on key-up: in help mode it returns to the form instead of finishing, and false
   * is returned for it.
   */
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    boolean result = false;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (viewMode == 0)
        finish();
      else
        backFromHelp();
    } else {
      result = super.onKeyUp(keyCode, event);
    }
    return result;
  }

  private static boolean pendingFlag = false;

  /**
   * Set only by showHelp and backFromHelp; read by the back key and the left action-bar button.
   */
  private int viewMode = 0;// 0-normal;1-help
  private ClipboardManager clipboardManager = null;
  private TextView rightActionText = null;

  private EditText pasteEdit = null;
  private EditText titleEdit = null;
  private ImageButton clearPasteButton = null;
  private ImageButton clearTitleButton = null;
  private WebView previewWebView = null;
  private WebView helpWebView = null;
  /**
   * Set again by validateAndLoad for each newly accepted link and cleared when the user follows a
   * link inside the preview.
   */
  private boolean autoTitle = true;

  private View titleHead, contentHead;
  private TextView pasteLabel, titleLabel, contentLabel, pasteNote, contentNote, pasteHow;
  private ScrollView helpScroller, contentScroller;

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.actionbar_left:
        if (viewMode == 0)
          finish();
        else
          backFromHelp();
        break;
      // Repeats the link check from validateAndLoad. An empty title focuses and scrolls to the
      // title field; otherwise an Article is returned under "reprint" with RESULT_OK.
      case R.id.actionbar_right_tx: {
        String titleText = titleEdit.getText().toString();
        String linkText = pasteEdit.getText().toString();
        if (linkText.length() < 4 || !linkText.startsWith("http")) {
          ToastUtil.showToast(ReprintActivity.this, "请输入正确的网址");
        } else if (titleText.length() == 0) {
          ToastUtil.showToast(ReprintActivity.this, "取个新标题吧");
          focusTitleInput();
          return;
        } else {
          Intent intent = new Intent();
          Article reprint = new Article();
          reprint.title = titleText;
          reprint.url = linkText;
          intent.putExtra("reprint", reprint);
          setResult(RESULT_OK, intent);
          finish();
        }

        break;
      }
      // Empties both fields, blanks the preview and goes back to the layout with only the paste
      // row.
      case R.id.clear_paste:
        pasteEdit.setText("");
        pasteEdit.requestFocus();
        titleEdit.setText("");
        previewWebView.loadUrl("");
        resetToInput();
        break;
      case R.id.clear_title:
        titleEdit.setText("");
        titleEdit.requestFocus();
        break;
      // Only when the paste field is empty does a tap fill it from the clipboard's first item, and
      // only if that item has text; the text is then checked and loaded as a fresh insertion.
      case R.id.paste_edit:
        ClipData data = clipboardManager.getPrimaryClip();
        if (null != data) {
          ClipData.Item item = data.getItemAt(0);
          if (null != item && null != item.getText()) {
            String linkText = pasteEdit.getText().toString();
            // getText returns null for non-text clip items, which are skipped above.
            String pasteText = item.getText().toString();
            if (linkText.length() == 0) {
              pasteEdit.setText("" + pasteText);
              if (validateAndLoad(0, pasteText)) {
                hideKeyboard();
              }
            }
          }
        }
        break;
      case R.id.paste_how:
        showHelp();
        break;
    }
  }

  /**
   * initActionBar undoes this when backFromHelp runs.
   */
  private void showHelpHeader() {
    ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.reprint_help_title);
    rightActionText.setVisibility(View.INVISIBLE);
  }

  /**
   * Until an accepted link loads, the title row, the preview and the submit action stay hidden;
   * the help view is removed from the layout.
   */
  private void resetToInput() {
    pasteLabel.setVisibility(View.VISIBLE);
    pasteHow.setVisibility(View.VISIBLE);
    pasteEdit.setVisibility(View.VISIBLE);
    pasteNote.setVisibility(showPasteNote ? View.VISIBLE : View.INVISIBLE);
    titleHead.setVisibility(View.INVISIBLE);
    titleLabel.setVisibility(View.INVISIBLE);
    titleEdit.setVisibility(View.INVISIBLE);
    clearTitleButton.setVisibility(View.INVISIBLE);
    contentHead.setVisibility(View.INVISIBLE);
    contentLabel.setVisibility(View.INVISIBLE);
    contentNote.setVisibility(View.INVISIBLE);
    previewWebView.setVisibility(View.INVISIBLE);
    rightActionText.setVisibility(View.INVISIBLE);
    helpWebView.setVisibility(View.GONE);
  }

  /**
   * Leaves helpWebView and the two scrollers unchanged; only the form rows inside the content area
   * are revealed.
   */
  private void showPreview() {
    pasteLabel.setVisibility(View.VISIBLE);
    pasteHow.setVisibility(View.VISIBLE);
    pasteEdit.setVisibility(View.VISIBLE);
    pasteNote.setVisibility(View.INVISIBLE);

    titleHead.setVisibility(View.VISIBLE);
    titleLabel.setVisibility(View.VISIBLE);
    titleEdit.setVisibility(View.VISIBLE);
    clearTitleButton.setVisibility(View.VISIBLE);
    contentHead.setVisibility(View.VISIBLE);
    contentLabel.setVisibility(View.VISIBLE);
    contentNote.setVisibility(View.VISIBLE);
    previewWebView.setVisibility(View.VISIBLE);
    rightActionText.setVisibility(View.VISIBLE);
  }

  /**
   * Sets viewMode to 1 before anything else, so back handling already treats the screen as the
   * help page; the help page is fetched from AppConfig's base URL.
   */
  private void showHelp() {
    viewMode = 1;
    showHelpHeader();
    helpScroller.setVisibility(View.VISIBLE);
    contentScroller.setVisibility(View.GONE);
    helpWebView.setVisibility(View.VISIBLE);
    helpWebView.loadUrl(AppConfig.getBaseUrl() + "/knowledge/copy_url.html");
  }

  /**
   * Blanks the help page and shows the form again. The submit action reappears only for a link
   * longer than 4 characters that starts with "http".
   */
  private void backFromHelp() {
    viewMode = 0;
    initActionBar();
    helpScroller.setVisibility(View.GONE);
    helpWebView.loadUrl("");
    helpWebView.setVisibility(View.GONE);
    contentScroller.setVisibility(View.VISIBLE);
    String link = pasteEdit.getText().toString();
    boolean showRight = (link.length() > 4) && link.startsWith("http");
    rightActionText.setVisibility(showRight ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * Scrolls the form so it starts at the bottom of the paste field, which brings the title row
   * into view, then focuses the title and asks for the keyboard.
   */
  private void focusTitleInput() {
    int pasteBottom = pasteEdit.getBottom();
    contentScroller.scrollTo(0, pasteBottom);
    dispatchScrollTouch();
    titleEdit.requestFocus();
    showKeyboard(titleEdit);
  }

  /**
   * Feeds a synthetic down and up pair at (300, 300) straight to contentScroller, with the down
   * dated 10 ms earlier than the up.
   */
  private void dispatchScrollTouch() {
    MotionEvent fakeDown = MotionEvent.obtain(System.currentTimeMillis() - 10, System.currentTimeMillis() - 10,
        MotionEvent.ACTION_DOWN, 300, 300, 0);
    MotionEvent fakeUp = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_UP, 300,
        300, 0);
    contentScroller.onTouchEvent(fakeDown);
    contentScroller.onTouchEvent(fakeUp);
  }

  private void showKeyboard(EditText editText) {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(editText, 0);
  }

  /**
   * peekDecorView returns null while the window has no decor view yet; in that case nothing is
   * hidden.
   */
  private void hideKeyboard() {
    View view = getWindow().peekDecorView();
    if (view != null) {
      InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }
}
