/*
 * Paging state passed through Bundles as a Parcelable, such as the "page" entry of an order list
 * result.
 */
package com.pelrevia.platform.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分页信息：当前页码和是否最后一页
 */
public class Page implements Parcelable {
	public int currPage;
	public boolean isLastPage;

	public Page() {}

	private Page(Parcel in) {
		currPage = in.readInt();
		// The boolean travels as an int, 1 for true and 0 for false, and the reads must follow the
		// order in which writeToParcel writes the fields.
		isLastPage = in.readInt() == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(currPage);
		dest.writeInt(isLastPage ? 1 : 0);
	}

	public static final Parcelable.Creator<Page> CREATOR = new Parcelable.Creator<Page>() {
		public Page createFromParcel(Parcel in) {
			return new Page(in);
		}

		public Page[] newArray(int size) {
			return new Page[size];
		}
	};
}
