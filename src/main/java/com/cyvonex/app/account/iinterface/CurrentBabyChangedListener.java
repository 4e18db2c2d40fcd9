package com.cyvonex.app.account.iinterface;

/** Told when the current child changes, with the old and the new child's id. */
public interface CurrentBabyChangedListener {
    void onCurrentBabyChanged(String oldBabyId, String newBabyId);
}
