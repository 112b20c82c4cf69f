/*
 * parseIntent builds the urls list and the start index from the extras. initView then wires the
 * views and calls show, which loads urls.get(index) and writes the "n/total" counter, so show
 * relies on parseIntent having run first. Tapping the picture advances index cyclically, and
 * tapping delete returns the current url to the caller.
 */
package com.sellarel.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures full screen, starting at the one given ("url") among the list ("img_url_list"); a tap shows
 * the next one. With "del" = "Y" the shown picture can be deleted: the screen then closes with RESULT_OK and the
 * deleted picture's "url".
 */
public class PictureActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_URL = "url";

    public static final String KEY_URLS = "img_url_list";

    public static final String KEY_DELETE = "del";

    private final ArrayList<String> urls = new ArrayList<>();

    private int index;

    private ImageView imageView;

    private TextView indexView;

    /**
     * The list is copied into a new ArrayList because the extra needs that type; a null list adds
     * no extra.
     */
    public static Intent createIntent(Context context, String url, List<String> urls, String delete) {
        Intent intent = new Intent(context, PictureActivity.class);
        intent.putExtra(KEY_URL, url);
        if (urls != null) {
            intent.putStringArrayListExtra(KEY_URLS, new ArrayList<>(urls));
        }
        intent.putExtra(KEY_DELETE, delete);
        return intent;
    }

    public static void start(Context context, String url, List<String> urls) {
        Intent intent = createIntent(context, url, urls, "N");
        // Starting an activity from a context that is not an activity requires a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void parseIntent(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra(KEY_URL);
        ArrayList<String> list = getIntent().getStringArrayListExtra(KEY_URLS);
        if (list != null) {
            urls.addAll(list);
        }
        // A url missing from the list goes in front: url d with list a, b, c gives d, a, b, c and
        // index 0.
        if (url != null && !urls.contains(url)) {
            urls.add(0, url);
        }
        // indexOf gives -1 for a null url, so the first picture is shown; url b in a, b, c gives
        // index 1 and the counter "2/3".
        index = Math.max(0, urls.indexOf(url));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_picture_preview);
        imageView = (ImageView) findViewById(R.id.iv_picture);
        indexView = (TextView) findViewById(R.id.tv_picture_index);
        View delete = findViewById(R.id.tv_picture_delete);
        delete.setVisibility("Y".equals(getIntent().getStringExtra(KEY_DELETE)) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(this);
        imageView.setOnClickListener(this);
        show();
    }

    private void show() {
        // An empty list shows no counter and loads nothing.
        if (urls.isEmpty()) {
            indexView.setText("");
            return;
        }
        indexView.setText((index + 1) + "/" + urls.size());
        ImageLoader.displayImage(urls.get(index), imageView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_picture_delete) {
            // With nothing shown no result is set, so the screen just closes.
            if (!urls.isEmpty()) {
                Intent data = new Intent();
                data.putExtra(KEY_URL, urls.get(index));
                setResult(RESULT_OK, data);
            }
            finish();
        } else if (urls.size() > 1) {
            // Wraps around: at index 2 of 3 the next tap shows index 0. With a single picture,
            // taps do nothing.
            index = (index + 1) % urls.size();
            show();
        }
    }
}
