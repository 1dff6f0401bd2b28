/*
 * Parcelable.Creator for EvaluationCampaign: it rebuilds each instance through the Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package com.dorbevex.android.internal.object.campaigns;

import android.os.Parcel;
import android.os.Parcelable;

final class EvaluationCampaignCreator implements Parcelable.Creator<EvaluationCampaign> {

	@Override
	public EvaluationCampaign createFromParcel(Parcel source) {
		return new EvaluationCampaign(source);
	}

	@Override
	public EvaluationCampaign[] newArray(int size) {
		return new EvaluationCampaign[size];
	}
}
