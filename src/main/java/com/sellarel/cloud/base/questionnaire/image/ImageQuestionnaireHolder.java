/*
 * Image-upload questionnaire row that keeps its answer as a comma-separated list of image urls,
 * shown in a four-column grid. The add tile opens a bottom sheet that can launch the gallery, and
 * an image tile opens PictureActivity; both then report this holder through HolderListener.
 * Results arrive through onActivityResult, which the host has to call on this holder. Request code
 * 188 uploads the picked media through QuestionnaireImageController, and 103 removes the url that
 * PictureActivity returns. Uploaded urls are appended to the adapter, and the joined list is
 * written back as the value.
 */
package com.sellarel.cloud.base.questionnaire.image;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.questionnaire.adapter.QuestionnaireCallback;
import com.sellarel.cloud.base.questionnaire.bean.base.BaseQuestionnaire;
import com.sellarel.cloud.base.questionnaire.bean.base.ImageQuestionnaire;
import com.sellarel.cloud.base.questionnaire.controller.QuestionnaireImageController;
import com.sellarel.cloud.base.questionnaire.item.QuestionnaireItem;
import com.sellarel.cloud.base.questionnaire.util.ViewLayoutHelper;
import com.sellarel.doctor.PictureActivity;
import com.sellarel.doctor.image.AbsImageMultipleView;
import com.sellarel.doctor.image.ImagePicker;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemImageQuestionnaireBinding;
import com.sellarel.doctor.team.check.adapter.ImageAdapter;
import com.sellarel.framework.base.ButtonDialogFragment;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.mcloud.util.FilePathBuilder;
import com.sellarel.widget.FullyGridLayoutManager;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageQuestionnaireHolder extends RecyclerView.ViewHolder implements QuestionnaireItem {


    /**
     * Holds the current urls, and the value is rebuilt from it with joinUrls after every change.
     */
    protected ImageAdapter imageAdapter;
    private ItemImageQuestionnaireBinding binding;
    private ImageQuestionnaire questionnaire;
    /**
     * Recreated on each bind; it uploads picked media and reports the results through the
     * AbsImageMultipleView callbacks below.
     */
    protected QuestionnaireImageController imageController;

    protected AppCompatActivity activity;
    protected HolderListener listener;
    protected QuestionnaireCallback questionnaireAdapter;

    public ImageQuestionnaireHolder(View itemView, HolderListener listener) {
        super(itemView);
        this.binding = DataBindingUtil.bind(itemView);
        this.listener = listener;
    }


    @Override
    public void setAdapter(QuestionnaireCallback adapter) {
        questionnaireAdapter = adapter;
    }

    @Override
    public void setHighlighted(boolean highlighted) {

    }

    @Override
    public void bind(BaseQuestionnaire question, int position) {
        this.questionnaire = (ImageQuestionnaire) question;
        binding.tvTitle.setText(this.questionnaire.name);
        // The context must be an AppCompatActivity, because it starts activities for a result and
        // shows fragments.
        activity = (AppCompatActivity) itemView.getContext();

        // A fresh adapter is created on each bind. A blank value leaves its url list unset, while
        // "u1,u2" gives two image tiles.
        imageAdapter = new ImageAdapter();
        ArrayList<String> urls = new ArrayList<>();
        if (!StringUtils.isNullOrBlank(this.questionnaire.getValue())) {
            urls.addAll(Arrays.asList(this.questionnaire.getValue().split(",")));
            imageAdapter.setUrls(urls);
        }
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                if (view.getId() == R.id.iv_add) {
                    ButtonDialogFragment.newInstance(R.layout.pic_select_pop_window_questionnaire, new int[]{R.id.tv_select_pic, R.id.tv_call_off})
                            .setClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == R.id.tv_select_pic) {
                                        // Remaining slots are the maximum minus the images already
                                        // shown, clamped at 0: a limit of 9 with 3 images lets the
                                        // gallery pick 6, and with 10 images it passes 0.
                                        int maxImages = questionnaire.getMaxImages() - imageAdapter.getUrls().size();
                                        //相册选择
                                        ImagePicker.openGallery(activity, 0,
                                                Math.max(0, maxImages), true);
                                        // The listener learns which holder opened the gallery;
                                        // onActivityResult with request code 188 is what later
                                        // uploads the picks.
                                        listener.onHolderChanged(ImageQuestionnaireHolder.this);

                                    } else if (v.getId() == R.id.tv_call_off) {
                                        //取消
                                    }
                                }
                            }).show(((AppCompatActivity) itemView.getContext()).getSupportFragmentManager(), "BottomFragment");
                } else if (view.getId() == R.id.iv_img) {
                    //查看大图
                    Intent intent = new Intent(itemView.getContext(), PictureActivity.class);
                    // The clicked url and the full url list go along with "del" set to "Y". On
                    // return, request code 103 reads back a "url" extra and removes that image.
                    intent.putExtra("del", "Y");
                    intent.putExtra("url", imageAdapter.getUrls().get(position));
                    intent.putStringArrayListExtra("img_url_list", imageAdapter.getUrls());
                    activity.startActivityForResult(intent, 103);
                    listener.onHolderChanged(ImageQuestionnaireHolder.this);
                }
            }
        });
        binding.frvImages.setLayoutManager(new FullyGridLayoutManager(activity, 4));
        binding.frvImages.setAdapter(imageAdapter);

        // Uploaded files are named from the current account id and the questionnaire's profileId,
        // with a jpg extension.
        initImageController(activity, new QuestionnaireImageController.FileNameFunction() {
            @Override
            public String createFileName(LocalMedia localMedia) {
                return FilePathBuilder.buildFileName(AccountProxy.getInstance().getCurrentAccount().getId()
                        , questionnaire.profileId, "jpg");
            }
        });

        ViewLayoutHelper.setVisibleHeight(itemView, questionnaire.visible, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initImageController(AppCompatActivity activity, QuestionnaireImageController.FileNameFunction fileNameFunction) {
        imageController = new QuestionnaireImageController(new AbsImageMultipleView<String>(activity) {
            @Override
            protected void onCancelled(DialogInterface dialog) {
                // Cancelling the upload dialog resets the controller if it has already been
                // assigned.
                if (imageController != null)
                    imageController.reset();
            }

            @Override
            public void onItemAdded(List<String> urls, String filePath) {

            }

            @Override
            public void onAllUploaded(List<String> paths) {
                super.onAllUploaded(paths);
                // An empty result changes nothing. Otherwise each url is appended, the value is
                // rebuilt from all urls, and the grid is refreshed.
                if (paths.size() > 0) {
                    //产生了新的图片
                    for (String url : paths) {
                        imageAdapter.addUrl(url);
                    }
                    questionnaire.setValue(imageAdapter.joinUrls());
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }, AccountProxy.getInstance().getCurrentAccount(), fileNameFunction, -1, -1);
        // Ties the controller to the activity's lifecycle.
        imageController.observeLifecycle(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored for both request codes.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 188:
                    imageController.upload(PictureSelector.obtainMultipleResult(data));
                    break;
                case 103:
                    // A null intent leaves the images unchanged; otherwise the returned url is
                    // removed and the value is rewritten from the remaining urls.
                    if (data != null) {
                        String delUrl = data.getStringExtra("url");
                        this.imageAdapter.removeUrl(delUrl);
                        questionnaire.setValue(this.imageAdapter
                                .joinUrls());
                    }


                    break;
            }


        }

    }

    /**
     * Implemented by the owner to learn which image holder started a gallery pick or a picture
     * view.
     */
    public interface HolderListener {
        void onHolderChanged(ImageQuestionnaireHolder holder);
    }

}
