package com.bigkoo.convenientbanner.holder;

/**
 * Part of the stand-in for the ConvenientBanner library (no registry serves it): makes a holder
 * for each banner page.
 */
public interface CBViewHolderCreator<T> {

    Holder<T> createHolder();
}
