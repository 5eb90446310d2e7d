/*
 * Callbacks that report a delete, cancel, new or cancel-refund action on the item with a given
 * oid.
 */
package com.valrira.sseesprint.listener;

/**
 * Adapter刷新监听
 */
public interface OnAdapterNotifyListener{

    void onAdapterDeleteNotify(String oid);

    void onAdapterCancelNotify(String oid);

    void onAdapterNewlyNotify(String oid);

    void onAdapterCancelRefundNotify(String oid);
}
