package com.bigkoo.convenientbanner.listener;

/**
 * Part of the stand-in for the ConvenientBanner library (no registry serves it): told the
 * position of a clicked banner page.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
