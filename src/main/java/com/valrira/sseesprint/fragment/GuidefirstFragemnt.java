/*
 * Builds every page of the first-run guide from one layout: onCreateView sets the background and
 * the line of text from getPageColor and getPageText, which the later pages override.
 */
package com.valrira.sseesprint.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.sseesprint.R;

/**
 * First page of the first-run guide: the app's logo over a coloured page with one line of text.
 * The other pages change only the text and colour.
 */
public class GuidefirstFragemnt extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_page, container, false);
        view.setBackgroundColor(ContextCompat.getColor(inflater.getContext(), getPageColor()));
        ((TextView) view.findViewById(R.id.tv_guide_text)).setText(getPageText());
        return view;
    }

    /**
     * Must return a colour resource id, because onCreateView resolves it with
     * ContextCompat.getColor; a raw ARGB value would fail as an unknown resource.
     */
    protected int getPageColor() {
        return R.color.theme_color;
    }

    protected String getPageText() {
        return "名师课程 随时随地学习";
    }
}
