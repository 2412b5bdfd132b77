/*
 * Built from a data map here; Firebase's RemoteMessage is built from a Bundle.
 */
package com.google.firebase.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/** Stand-in for Firebase messaging's message. */
public record RemoteMessage(Map<String, String> getData) implements Parcelable {
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeMap(getData);
  }
}
