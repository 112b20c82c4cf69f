// Stand-in for com.luck.picture.lib.PictureSelector (PictureSelector, not served): opens the system's document
// picker (ACTION_GET_CONTENT, several files allowed when more than one may be chosen) for the activity or
// fragment, for a result; obtainMultipleResult turns the files the user chose into LocalMedia (a file path for
// file: Uris, the Uri text otherwise), at most the maximum asked for. Look and behaviour settings of the
// library's own gallery screen (theme, span count, preview, crop, compress, gif, sizes) have no place in the
// system picker.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** The most files the last pick asked for. */
    static int sMaxSelectNum = Integer.MAX_VALUE;

    private final Activity mActivity;
    private final Fragment mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    void start(Intent intent, int requestCode) {
        if (mFragment != null) mFragment.startActivityForResult(intent, requestCode);
        else mActivity.startActivityForResult(intent, requestCode);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> out = new ArrayList<>();
        if (data == null) return out;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) add(out, clip.getItemAt(i).getUri());
        } else {
            add(out, data.getData());
        }
        int max = sMaxSelectNum;
        // The system picker cannot cap how many files are chosen, so this stub drops those past
        // the maximum the last pick asked for.
        return out.size() > max ? new ArrayList<>(out.subList(0, max)) : out;
    }

    private static void add(List<LocalMedia> out, Uri uri) {
        if (uri == null) return;
        out.add(new LocalMedia("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString()));
    }
}
