// Part of the Google Play services stand-in: a finished Drive call's status and the value it gave, shared by the Drive result types.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

abstract class ValueResult<T> implements Result {
    private final Status status;
    final T value;

    ValueResult(Status status, T value) {
        this.status = status;
        this.value = value;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
