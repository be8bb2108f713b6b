package com.braintreepayments.api.dropin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the drop-in's result. The stand-in drop-in never pays, so no result is ever made;
 * it exists for the members PaymentDetails reads.
 */
public class DropInResult implements Parcelable {

    public PaymentMethodNonce getPaymentMethodNonce() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static class PaymentMethodNonce {
        public String getNonce() {
            return null;
        }
    }
}
