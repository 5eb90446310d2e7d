/*
 * Interprets the verticalOffset that AppBarLayout hands to its offset listeners, which is 0 when
 * fully expanded and grows negative while collapsing.
 */
package com.valrira.sseesprint.utils;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout 展开/收起状态
 */
public class DesignViewUtils {

    /**
     * 偏移为 0 时完全展开
     */
    public static boolean isAppBarLayoutOpen(int verticalOffset) {
        return verticalOffset >= 0;
    }

    /**
     * 偏移达到可滚动范围时完全收起
     */
    public static boolean isAppBarLayoutClose(AppBarLayout appBarLayout, int verticalOffset) {
        return appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset);
    }
}
