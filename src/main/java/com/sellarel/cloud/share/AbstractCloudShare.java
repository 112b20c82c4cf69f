/*
 * Drives sharing for the current account. The constructor prepares shareContent, and share/doShare
 * turns a View or Bitmap stored in TemporaryData under "key_image" into a compressed thumbnail.
 * shareByPlatform then routes on the platform code either to one channel method or to a chooser
 * dialog built in code. Preset codes overwrite the channel list first. The dialog field keeps the
 * chooser so item taps and the cancel button can close it.
 */
package com.sellarel.cloud.share;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.other.TemporaryData;
import com.sellarel.framework.util.ImageUtils;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCloudShare extends AbstractObjectShare {
	/**
	 * Field initializers run after super(context) returns but before prepareShareContent(), so
	 * account is already set when the constructor body runs.
	 */
	protected Account account = AccountProxy.getInstance().getCurrentAccount();
	private Dialog dialog;
	public AbstractCloudShare(Context context) {
		super(context);
		prepareShareContent();
	}

	/**
	 * Starts the share: the same as {@link #doShare()}, which a subclass may override to
	 * fetch its content first.
	 */
	public void share() {
		doShare();
	}

	public void doShare() {
		// key_image 中为需要转化成bitmap的view
		if (TemporaryData.containsKey("key_image")) {
			Object object = TemporaryData.get("key_image");
			if (object instanceof View) {
				// The View stored under "key_image" is replaced by its rendered bitmap. A second
				// call then finds that Bitmap and uses it directly.
				Bitmap bitmap = ImageUtils.createBitmapFromView((View) object);
				TemporaryData.save("key_image", bitmap);
				shareContent.setThumbData(ImageUtils.compressBitmap(bitmap, true, 30.0F));
			} else if (object instanceof Bitmap) {
				shareContent.setThumbData(ImageUtils.compressBitmap((Bitmap) object, true, 30.0F));
			} else {
				// Any other stored type throws before shareByPlatform, so nothing is shared.
				throw new IllegalArgumentException("必须传入view的实例");
			}
		}
		shareByPlatform();
	}

	/**
	 * Routes by share type and opens a single channel or a chooser dialog.
	 */
	private void shareByPlatform() {
		// A null shareContent makes the whole routing a no-op.
		if (shareContent != null) {
			switch (shareContent.getPlatform()) {
			case 268435456:// 按已设置的分享方式弹出选择框
				// The chooser opens only when the preset channel list is non-empty; otherwise this
				// code does nothing.
				if (shareContent.getChannels() != null && shareContent.getChannels().size() > 0) {
					showShareDialog();
				}
				break;
			case 268435457:// 微信
				shareToWeChat();
				break;
			case 268435458:// 朋友圈
				shareToTimeline();
				break;
			case 268435459:// 邮件
				startEmailShare();
				break;
			case 268435460:// 短信
				shareBySms();
				break;
			case 268435461:
				openShareActivity();
				break;
			case 268435462:
				// Overwrites any channels already on shareContent. Four entries make the chooser
				// use three columns, two rows.
				List<Integer> arr = new ArrayList<Integer>();
				arr.add(268435458);
				arr.add(268435457);
				arr.add(268435460);
				arr.add(268435459);
				shareContent.setChannels(arr);
				showShareDialog();
				break;
			case 268435463:
				// Two entries, so showShareDialog picks a two-column grid.
				List<Integer> arrApp = new ArrayList<Integer>();
				arrApp.add(268435458);
				arrApp.add(268435457);
				shareContent.setChannels(arrApp);
				showShareDialog();
				break;
			default:
				break;
			}
		}
	}

	@SuppressLint("NewApi")
	private void showShareDialog() {
		// With a null context no dialog is built and the dialog field keeps its previous value.
		if (context != null) {
			AlertDialog.Builder adb = new AlertDialog.Builder(context);
			LinearLayout shareRLayout = new LinearLayout(context);
			shareRLayout.setOrientation(LinearLayout.VERTICAL);
			shareRLayout.setBackgroundColor(Color.WHITE);
			shareRLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			GridView gridView = new GridView(context);
			// Exactly two channels give two columns; any other count, including one or four, gives
			// three.
			if (shareContent.getChannels() != null && shareContent.getChannels().size() == 2) {
				gridView.setNumColumns(2);
			} else {
				gridView.setNumColumns(3);
			}
			gridView.setGravity(Gravity.CENTER);
			gridView.setAdapter(new BaseAdapter() {

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// Builds a fresh cell on every call and ignores convertView.
					LinearLayout llItem = new LinearLayout(context);
					llItem.setGravity(Gravity.CENTER);
					llItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,AbsListView.LayoutParams.WRAP_CONTENT));
					llItem.setOrientation(LinearLayout.VERTICAL);
					TextView tvItem = new TextView(context);
					tvItem.setGravity(Gravity.CENTER);
					ImageView ivItem = new ImageView(context);
					// getItem returns the channel Integer, which is unboxed here for the switch in
					// bindShareItem.
					bindShareItem(llItem, tvItem, ivItem, (Integer) getItem(position));
					llItem.addView(ivItem);
					llItem.addView(tvItem);
					llItem.setPadding(10, 10, 10, 10);
					return llItem;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					return shareContent.getChannels().get(position);
				}

				@Override
				public int getCount() {
					return shareContent.getChannels().size();
				}

				@SuppressLint("NewApi")
				private void bindShareItem(View v, TextView tvItem, ImageView ivItem, int shareType) {
					// A channel value not listed here leaves a blank cell with no click handler.
					switch (shareType) {
					case 268435457:
						ivItem.setBackgroundResource(R.drawable.share_invite_wechat);
						tvItem.setText(R.string.share_wx);
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The channel action runs before the chooser closes, in every
								// branch below.
								shareToWeChat();
								dismissDialog();
							}
						});
						break;
					case 268435458:
						ivItem.setBackgroundResource(R.drawable.share_invite_wechatmoments);
						tvItem.setText(R.string.share_wx_friends);
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								shareToTimeline();
								dismissDialog();
							}
						});
						break;
					case 268435459:
						ivItem.setBackgroundResource(R.drawable.share_invite_email);
						tvItem.setText(R.string.share_email);
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startEmailShare();
								dismissDialog();
							}
						});
						break;
					case 268435460:
						ivItem.setBackgroundResource(R.drawable.share_invite_shortmessage);
						tvItem.setText(R.string.share_sms);
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								shareBySms();
								dismissDialog();
							}
						});
						break;
					case 268435461:
						ivItem.setBackgroundResource(R.drawable.share_invite_mcloud);
						tvItem.setText(R.string.share_mcloud);
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								openShareActivity();
								dismissDialog();
							}
						});
						break;
					default:
						break;
					}
				}
			});
			gridView.setPadding(0, 20, 0, 10);
			shareRLayout.addView(gridView);
			Button btnCall = new Button(context);
			btnCall.setText(R.string.cancel);
			btnCall.setBackgroundResource(R.drawable.selector_share_dialog_bg);
			btnCall.setTextColor(context.getResources().getColor(R.color.selector_share_black_font));
			btnCall.setPadding(0, 10, 0, 10);
			btnCall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissDialog();
				}
			});
			shareRLayout.addView(btnCall);
			adb.setView(shareRLayout);
			// Each call replaces the field, so dismissDialog closes only the most recent chooser.
			dialog = adb.create();
			dialog.show();
		}
	}
	
	private void dismissDialog(){
		// The null check covers calls before any dialog exists, and isShowing skips a dialog that
		// is already closed.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
