/*
 * Team member screen. It shows the team's avatar, title, description, member count and payment
 * binding state above a member list. Admins can also add doctors, open income settings, edit the
 * description and change the avatar. onCreateView binds the TeamReferBean from the arguments, and
 * every onStart reloads the team from TeamServiceApi and binds it again. Changing the avatar is a
 * chain of activity results: camera (1001) or album (1002), then the system crop (423), then a
 * Base64 PNG upload. The header image changes only after the upload succeeds.
 */
package com.sellarel.doctor.team.member.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding.view.RxView;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.util.UriUtils;
import com.sellarel.cloud.upload.UpLoadHelper;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentTeamMemberScrollBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.rx.LogErrorSubscribe;
import com.sellarel.doctor.team.api.TeamServiceApi;
import com.sellarel.doctor.team.member.IncomeDetailActivity;
import com.sellarel.doctor.team.member.TeamListActivity;
import com.sellarel.doctor.team.member.add.AddDoctorActivity;
import com.sellarel.doctor.team.member.ui.fragment.serviceitem.TeamInfoEditActivity;
import com.sellarel.doctor.team.msg.adapter.TeamMemberAdapter;
import com.sellarel.doctor.util.PermissionUtil;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.CollectionUtils;
import com.sellarel.framework.util.StorageUtil;
import com.sellarel.mcloud.util.ErrorToastUtil;
import com.sellarel.mcloud.util.FilePathBuilder;
import com.sellarel.mcloud.util.ResourceUriUtil;
import com.sellarel.widget.FullyLinearLayoutManager;
import com.sellarel.widget.image.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TeamMemberFragment extends BaseFragment {

	/**
	 * Created only in the first onCreateView. bindTeamInfo uses it both from onCreateView and when
	 * a reload finishes.
	 */
	FragmentTeamMemberScrollBinding binding;

	/**
	 * The cached root is returned by later onCreateView calls, so click subscriptions and the
	 * adapter are set up once per instance.
	 */
	private View rootView;
	private TeamReferBean teamRefer;
	private TeamMemberAdapter adapter;
	/**
	 * Captured in onAttach and used only for the access token in loadTeamInfo. uploadAvatar reads
	 * the current account again when it runs.
	 */
	private Account account;

	/**
	 * Set just before the camera opens and read when result 1001 returns. That result locates the
	 * photo only through this path.
	 */
	private String imagePath = "";
	private AlertDialog dialog;
	private String encodedAvatar;


	public static TeamMemberFragment newInstance(TeamReferBean teamRefer) {
		TeamMemberFragment fragment = new TeamMemberFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(TeamReferBean.TAG, teamRefer);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.account = AccountProxy.getInstance().getCurrentAccount();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) {
			return rootView;
		}

		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_team_member_scroll, container, false);
		rootView = binding.getRoot();
		// With no arguments, the root is returned without click handlers, adapter or data.
		if (!checkArguments()) return rootView;

		bindClickListeners();
		setupAdapter();
		bindTeamInfo(teamRefer);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning from another screen, such as the description editor,
		// shows fresh team data.
		loadTeamInfo();
	}

	private void bindClickListeners() {
		addSubscription(RxView.clicks(binding.backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void v) {
				getActivity().finish();
			}
		}));

		addSubscription(RxView.clicks(binding.addDoctorText).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void v) {
				Intent intent = new Intent(getContext(), AddDoctorActivity.class);
				intent.putExtra("team_refer", teamRefer);
				// Request code 0x111 is matched in onActivityResult: an OK result from adding a
				// doctor reloads the team.
				startActivityForResult(intent, 0x111);
			}
		}));

		addSubscription(RxView.clicks(binding.teamIncomeLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void v) {
				IncomeDetailActivity.start(TeamMemberFragment.this,teamRefer,0x18e);
			}
		}));

		addSubscription(RxView.clicks(binding.teamRecommendLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void v) {
				// Only admins get the editor. The current description is taken from the text view,
				// trimmed.
				if (teamRefer.isAdminOfTeam()) {
					TeamInfoEditActivity.start(getContext(), teamRefer.serviceId,
						binding.teamRecommendText.getText().toString().trim());
				}
			}
		}));

		addSubscription(RxView.clicks(binding.headImage).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
			@Override
			public void call(Void v) {
				if (teamRefer.isAdminOfTeam()) {
					showAvatarDialog();
				}
			}
		}));
	}

	private void loadTeamInfo() {
		addSubscription(TeamServiceApi.getTeamRefer(account.getAccessToken(), teamRefer.serviceId)
				.subscribe(new DispatchSubscribe(getContext()) {
					@Override
					public void onNext(Object o) {
						super.onNext(o);
						// DispatchSubscribe hands over an untyped result, so it is cast to
						// TeamReferBean here.
						onTeamLoaded((TeamReferBean) o);
					}

					public void onTeamLoaded(TeamReferBean teamRefer) {
						// Replacing the field means later clicks and uploads use the refreshed
						// bean and its serviceId.
						TeamMemberFragment.this.teamRefer = teamRefer;
						bindTeamInfo(teamRefer);
					}
				}));
	}
	private void bindTeamInfo(TeamReferBean teamRefer) {

		// The member count is the size of the doctors list, or 0 when the list is null or empty.
		// For example, five doctors give "成员数：5人".
		ImageLoader.displayImage(teamRefer.avatar, binding.headImage);
		binding.teamTitleText.setText(teamRefer.title);
		binding.teamRecommendText.setText(teamRefer.description);
		binding.teamNoText.setText(String.format(Locale.CHINA,
			getString(R.string.sdt_doctor_team_member_no), CollectionUtils.isEmpty(teamRefer.doctors)?0:teamRefer.doctors.size()));

		binding.teamAllText.setText("成员数："+(CollectionUtils.isEmpty(teamRefer.doctors)?0:teamRefer.doctors.size())+"人");

		binding.hotImage.setVisibility(this.teamRefer.isDigestTeam() ? View.VISIBLE : View.GONE);


		// An empty collection type name gives "未绑定". A name such as X gives "已绑定X".
		String bindText = "未绑定";
		if (!TextUtils.isEmpty(teamRefer.getCollectionTypeName())) {
			bindText = "已绑定" + teamRefer.getCollectionTypeName();
		}
		binding.teamIncomeText.setText(bindText);

		// The add doctor and income entries are shown only to team admins; everyone else has them
		// hidden.
		if (teamRefer.isAdminOfTeam()) {
			binding.addDoctorText.setVisibility(View.VISIBLE);
			binding.teamIncomeLayout.setVisibility(View.VISIBLE);
		} else {
			binding.addDoctorText.setVisibility(View.GONE);
			binding.teamIncomeLayout.setVisibility(View.GONE);
		}

		// Passes the bean to the member list adapter. This happens on every bind, including after
		// reloads.
		onEventMainThread(teamRefer);
	}

	/**
	 * With arguments present, it reads the bean and returns true. Without arguments, it returns
	 * false, and it finishes the host activity only if no bean was set earlier.
	 */
	private boolean checkArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			teamRefer = (TeamReferBean) bundle.getSerializable(TeamReferBean.TAG);
		} else {
			if (teamRefer == null) {
				getActivity().finish();
			}
			return false;
		}


		return true;
	}



	/**
	 * The adapter is created and attached only once; later calls leave the existing adapter in
	 * place.
	 */
	public void setupAdapter() {
		if (adapter == null) {
			adapter = new TeamMemberAdapter(getActivity());
			binding.teamMemberRecycler.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
			binding.teamMemberRecycler.setHasFixedSize(false);
			binding.teamMemberRecycler.setAdapter(adapter);
		}
	}

	/**
	 * Called from bindTeamInfo. A null bean leaves the adapter unchanged.
	 */
	public void onEventMainThread(TeamReferBean bean) {
		if (bean != null) {
			adapter.setReferBean(bean);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onBackPressed() {
		// When the host is TeamListActivity, it reloads its team list. Any other host gets no
		// action.
		if (getActivity() instanceof TeamListActivity) {
			((TeamListActivity) getActivity()).loadTeams();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. Cancelling at any step of the avatar chain ends it with no
		// change.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 0x111:
					loadTeamInfo();
					break;
				case 1001:
					// The camera writes to imagePath. External storage must be usable to read it;
					// otherwise error code 10004 is shown through ErrorToastUtil.
					if (StorageUtil.isExternalStorageUsable()) {
						File file = new File(imagePath);
						cropImage(ResourceUriUtil.fromFile(getContext(), file));
					} else {
						ErrorToastUtil.show(getContext(), 10004);
					}
					break;
				case 1002:
					// The album returns a content Uri. It is resolved to a file path, then turned
					// back into a Uri through ResourceUriUtil, so the crop gets the same kind of
					// Uri as in the camera branch.
					String realPathFromUri = UriUtils.getPath(getContext().getApplicationContext(), data.getData());
					cropImage(ResourceUriUtil.fromFile(getContext(), new File(realPathFromUri)));
					break;
				case 423:
					handleCropResult(data);
					break;
			}
		}
	}

	/**
	 * The dialog is kept in a field so each button can close it. The permission request starts
	 * before the dismiss.
	 */
	private void showAvatarDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setCancelable(true);
		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_avator_layout, null);
		v.findViewById(com.sellarel.base.R.id.camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCameraWithPermission();
				dialog.dismiss();
			}
		});
		v.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InlinedApi")
			@Override
			public void onClick(View v) {
				openAlbumWithPermission();
				dialog.dismiss();
			}
		});

		dialog = builder.setView(v).show();
	}

	private void openCameraWithPermission() {
		PermissionUtil.requestCameraPermission(getContext(), new LogErrorSubscribe() {
			@Override
			public void onNext(Object o) {
				onCameraPermission((Boolean) o);
			}

			public void onCameraPermission(Boolean accept) {
				if (accept) {
					// The file name is built, and its full path stored in imagePath, before the
					// camera opens. Result 1001 depends on that path.
					String fileName = FilePathBuilder.buildFileName(-1, "account", "icon", "jpg");
					imagePath = UpLoadHelper.IMAGE_PATH_PREFIX + "/" + fileName;
					UpLoadHelper.openCamera(TeamMemberFragment.this, 1001, UpLoadHelper.IMAGE_PATH_PREFIX, fileName);
				}

			}
		});
	}

	private void openAlbumWithPermission() {
		PermissionUtil.requestStoragePermission(getContext(), new LogErrorSubscribe() {
			@Override
			public void onNext(Object o) {
				onAlbumPermission((Boolean) o);
			}

			public void onAlbumPermission(Boolean accept) {
				if (accept) {
					UpLoadHelper.openAlbum(TeamMemberFragment.this, 1002);
				}

			}
		});
	}

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 320×320. Setting return-data puts the
	 * bitmap in the result extras under "data", where handleCropResult reads it. A null Uri starts
	 * nothing.
	 */
	private void cropImage(Uri uri) {
		if (uri != null) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);

			intent.putExtra("outputX", 320);
			intent.putExtra("outputY", 320);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, 423);
		}
	}

	/**
	 * Each level (intent, extras, bitmap) is checked for null. A missing one means no upload and
	 * no change to the avatar.
	 */
	private void handleCropResult(Intent data) {
		if (data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				if (photo != null) {
					uploadAvatar(photo);
				}
			}
		}
	}

	private void uploadAvatar(final Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT breaks the
		// encoded text into lines.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		encodedAvatar = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

		addSubscription(TeamServiceApi.editServiceProfile(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
				teamRefer.serviceId, null, encodedAvatar)
				.subscribe(new DispatchSubscribe(getContext()){
					@Override
					public void onNext(Object o) {
						super.onNext(o);
						onUploadResult((TaskResult) o);
					}


					public void onUploadResult(TaskResult result) {
						// The cropped bitmap captured by this closure is shown directly after the
						// server accepts it, without loading the avatar again.
						binding.headImage.setImageBitmap(bitmap);
					}
				}));
	}
}
