/*
 * Shows one saved hemodialysis recipe read-only. start passes the recipe, service and sync ids.
 * onCreate checks them, sets up the title bar and fetches the recipe through
 * HemodialysisRepository, then showRecipe copies each field into the bound layout. The fetch is
 * registered with addSubscription, and its result is delivered through a DispatchSubscribe that
 * receives this activity. The back button in the title bar closes the screen.
 */
package com.sellarel.doctor.team.hemodialysis;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityHemodialysisRecipeHistoryDetailBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.hemodialysis.c.RecipeDetail;
import com.sellarel.doctor.team.hemodialysis.d.HemodialysisRepository;
import com.sellarel.framework.util.RxSchedulers;

public class HemodialysisRecipeHistoryDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set first in onCreate; initViews follows it, and showRecipe writes every field through it.
     */
    ActivityHemodialysisRecipeHistoryDetailBinding binding;

    /**
     * Ids from the Intent, -1 when an extra is absent; loadRecipe sends all three.
     */
    int recipeId;
    int serviceId;
    int syncId;

    public static void start(Context context, Integer recipeId, Integer serviceId, Integer syncId){
        Intent intent = new Intent(context, HemodialysisRecipeHistoryDetailActivity.class);
        intent.putExtra("recipe_id", recipeId);
        // The key spelling servicee_id must match the read in onCreate exactly, or the service id
        // falls back to -1 and the screen closes at once.
        intent.putExtra("servicee_id", serviceId);
        intent.putExtra("sync_id", syncId);
        context.startActivity(intent);
    }

    /**
     * Looks up the title-bar views by id, which only works after the content view has been set.
     */
    protected void initViews() {
        TextView txTitle = (TextView) findViewById(R.id.item_title_text);
        txTitle.setText("血透处方");

        ImageButton imgBack = (ImageButton) findViewById(R.id.back_button);
        imgBack.setImageResource(R.drawable.public_ic_back);
        imgBack.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates and binds the layout; this must come before initViews, which finds views inside
        // it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hemodialysis_recipe_history_detail);

        recipeId = getIntent().getIntExtra("recipe_id", -1);
        serviceId = getIntent().getIntExtra("servicee_id", -1);
        syncId = getIntent().getIntExtra("sync_id", -1);

        // Any missing id gives -1, so the screen closes without loading anything; 0 is accepted as
        // a valid id.
        if (recipeId < 0 || serviceId < 0|| syncId < 0) {
            finish();
            return;
        }

        initViews();
        loadRecipe();
    }

    private void loadRecipe() {
        // null goes in the second position, and the three ids follow in sync, service, recipe
        // order, which differs from the order start takes them; the token is read from the current
        // account at call time.
        addSubscription(
                HemodialysisRepository.getRecipe(
                        AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                        null,
                        syncId,
                        serviceId,
                        recipeId)
                        .compose(RxSchedulers.observableSchedulers())
                        .subscribe(new DispatchSubscribe<RecipeDetail>(this) {
                            @Override
                            public void onNext(RecipeDetail recipe) {
                                // A null recipe leaves the layout as inflated.
                                if (recipe != null) {
                                    showRecipe(recipe);
                                }
                            }
                        })
        );
    }

    private void showRecipe(RecipeDetail recipe){
        // Each field falls back to an empty string when null; non-string values become text by
        // concatenation with "", so a duration of 4 shows as "4".
        binding.tvFrequencyNormal.setText(recipe.getFrequency() != null ? recipe.getFrequency() : "");
        binding.tvTimeNormal.setText(recipe.getDuration() != null ? recipe.getDuration()+"" : "");
        binding.tvModelNormal.setText(recipe.getInstrumentId() != null ? recipe.getInstrumentId() : "");
        binding.tvWeightNormal.setText(recipe.getWeight() != null ? recipe.getWeight()+"" : "");
        binding.tvAntiFreezingType.setText(recipe.getAmType() != null ? recipe.getAmType() : "");
        binding.tvAntiFreezingName.setText(recipe.getAmName() != null ? recipe.getAmName() : "");
        binding.tvAntiFreezingValue.setText(recipe.getAmValue() != null ? recipe.getAmValue()+"" : "");
        binding.tvVascularLocation.setText(recipe.getChannelPosition() != null ? recipe.getChannelPosition() : "");
        binding.tvVascularType.setText(recipe.getChannelType() != null ? recipe.getChannelType() : "");
        binding.etVascularBlood.setText(recipe.getChannelValue() != null ? recipe.getChannelValue()+"" : "");

        // TextUtils.equals is null-safe, so a missing flag counts as off; only exactly "Y" shows
        // the HDF rows, while "y" or "N" hides them.
        if(TextUtils.equals("Y",recipe.getHdfOpen())){
            binding.cbHdf.setChecked(true);
            binding.tvFrequencyHdf.setText(recipe.getHdfFrequence() != null ? recipe.getHdfFrequence() : "");
            binding.etTimeHdf.setText(recipe.getHdfDuration() != null ? recipe.getHdfDuration() + "" : "");
            binding.tvModelHdf.setText(recipe.getHdfInstrumentId() != null ? recipe.getHdfInstrumentId() : "");
            binding.rlFrequencyHdf.setVisibility(View.VISIBLE);
            binding.rlModelHdf.setVisibility(View.VISIBLE);
            binding.rlTimeHdf.setVisibility(View.VISIBLE);
        }else {
            // The HDF texts are not set on this path; the rows that hold them are hidden instead.
            binding.cbHdf.setChecked(false);
            binding.rlFrequencyHdf.setVisibility(View.GONE);
            binding.rlModelHdf.setVisibility(View.GONE);
            binding.rlTimeHdf.setVisibility(View.GONE);
        }

        binding.etRemark.setText(recipe.getRemark() != null ? recipe.getRemark() : "");
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener; other ids fall through and do nothing.
        switch (v.getId()){
            case R.id.back_button:
                finish();
                break;
        }
    }
}
