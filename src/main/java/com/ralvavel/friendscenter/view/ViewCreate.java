/*
 * Exposes two View getters, getPopupView and getAnimaView, for implementers to supply.
 */
package com.ralvavel.friendscenter.view;

import android.view.View;

public interface ViewCreate {
    public View getPopupView();

    public View getAnimaView();
}
