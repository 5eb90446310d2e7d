/*
 * Pairs an int status with the chosen module, both read-only.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;

/**
 * Whether the user has chosen a subject and module for AI practice.
 */
public class IsChooseSubjectGradeBean implements Serializable {
    private int status;
    private ModuleBeanX module;

    public int getStatus() {
        return status;
    }

    public ModuleBeanX getModule() {
        return module;
    }

    /**
     * Adds no members to AIPracticeReportBean.ModuleBeanX; it only gives this answer's module its
     * own nested type.
     */
    public static class ModuleBeanX extends AIPracticeReportBean.ModuleBeanX {
    }
}
