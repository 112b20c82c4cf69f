/*
 * Lists image file paths from the device's media store, newest first. It covers one album, matched
 * by bucket display name, or all images when no album is given, and shows them in a three-column
 * grid. The paths are loaded in onCreateView before the adapter is set, and the adapter reads that
 * list directly, so getCount and getView match what was loaded. The multi flag only sets the
 * grid's choice mode.
 */
package com.sellarel.doctor;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One album of the phone's pictures as a grid (a tab of the photo picker); in multi mode several can be
 * chosen.
 */
public class PhotoFragment extends Fragment {

    private static final String KEY_ALBUM = "album";

    private static final String KEY_MULTI = "multi";

    private final List<String> paths = new ArrayList<>();

    /**
     * Arguments go in a bundle so the system can recreate the fragment with the same album and
     * mode.
     */
    public static PhotoFragment newInstance(String album, boolean multiMode) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ALBUM, album);
        args.putBoolean(KEY_MULTI, multiMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        // Missing arguments fall back to single choice.
        grid.setChoiceMode(getArguments() != null && getArguments().getBoolean(KEY_MULTI)
                ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_SINGLE);
        loadAlbum(getArguments() == null ? null : getArguments().getString(KEY_ALBUM));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when it is an ImageView, then resets scale type and
                // height each time.
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Fixed cell height of 240 px at full column width; center crop fills it whatever
                // the image shape.
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 240));
                ImageLoader.displayImage(paths.get(position), view);
                return view;
            }
        });
        return grid;
    }

    private void loadAlbum(String album) {
        // Cleared first so a second call does not append the album again.
        paths.clear();
        // A null album leaves selection and its arguments null, which queries every image.
        String selection = album == null ? null : MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
        String[] args = album == null ? null : new String[]{album};
        try (Cursor c = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor skips the loop; try-with-resources closes the cursor only when one was
            // returned.
            while (c != null && c.moveToNext()) {
                // Column 0 is the DATA column, the file path later handed to ImageLoader.
                paths.add(c.getString(0));
            }
        } catch (RuntimeException e) {
            // No access to the pictures: the album shows empty.
        }
    }
}
