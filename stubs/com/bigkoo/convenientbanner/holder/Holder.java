package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Part of the stand-in for the ConvenientBanner library (no registry serves it): makes and
 * fills the view of one banner page.
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
