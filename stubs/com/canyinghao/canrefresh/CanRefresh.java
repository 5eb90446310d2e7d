package com.canyinghao.canrefresh;

/**
 * Part of the stand-in for the CanRefresh pull-to-refresh library (no registry serves it): a
 * header or footer view that CanRefreshLayout tells when a refresh or load starts and ends.
 */
public interface CanRefresh {

    void setRefreshing(boolean refreshing);
}
