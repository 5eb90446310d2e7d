/*
 * Specializes VpBaseAdapter to PhotoView pages and adds no behaviour.
 */
package com.valrira.sseesprint.adapter;

import com.valrira.sseesprint.view.PhotoView;

import java.util.List;

public class VpPhotoViewAdapter extends VpBaseAdapter<PhotoView> {
    public VpPhotoViewAdapter(List<PhotoView> items) {
        super(items);
    }
}
