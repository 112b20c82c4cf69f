/*
 * Parcelable value for one playable item: a raw resource id, where -1 means none, or a file path,
 * which MusicPlayer uses first when it is non-empty. Both fields travel inside a single Bundle.
 */
package com.sellarel.common.media.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 【播放内容数据】封装类。
 */
public class Media implements Parcelable {

	/**
	 * Media对应的Resource。如果为-1的话，则表示播放路径是来自于sd卡。
	 */
	private int rawId = -1;
	/**
	 * sd卡的路径
	 */
	private String path;

	/**
	 * 获取raw的Id
	 */
	public int getRawId() {
		return rawId;
	}

	/**
	 * 设置raw的Id
	 */
	public void setRawId(int rawId) {
		this.rawId = rawId;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * 获取sd卡路径
	 */
	public String getPath() {
		return this.path;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Bundle bundle = new Bundle();
		// The keys written here must match the ones createFromParcel reads, or the fields come
		// back empty.
		bundle.putInt("raw_id", rawId);
		bundle.putString("raw_path", path);
		dest.writeBundle(bundle);
	}

	public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {

		@Override
		public Media[] newArray(int size) {
			return new Media[size];
		}

		@Override
		public Media createFromParcel(Parcel source) {
			Media media = new Media();
			Bundle bundle = source.readBundle();
			// If the key is missing, Bundle.getInt gives 0, not the -1 "no resource" value.
			media.setRawId(bundle.getInt("raw_id"));
			media.setPath(bundle.getString("raw_path"));
			return media;
		}
	};
}
