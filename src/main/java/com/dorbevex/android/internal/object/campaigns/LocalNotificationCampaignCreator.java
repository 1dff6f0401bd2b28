/*
 * Parcelable.Creator for LocalNotificationCampaign: createFromParcel calls the Parcel constructor,
 * and newArray returns an empty typed array of the given size.
 */
package com.dorbevex.android.internal.object.campaigns;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalNotificationCampaignCreator implements Parcelable.Creator<LocalNotificationCampaign> {

    @Override
    public LocalNotificationCampaign createFromParcel(Parcel source) {
        return new LocalNotificationCampaign(source);
    }

    @Override
    public LocalNotificationCampaign[] newArray(int size) {
        return new LocalNotificationCampaign[size];
    }

}
