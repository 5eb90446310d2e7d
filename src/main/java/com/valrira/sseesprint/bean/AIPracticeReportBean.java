/*
 * Mirrors the AI practice report: the chosen subject and module, an assessment text with its
 * author, and per-subject results giving each module's practice count and accuracy. There are no
 * setters, so values come only from however the object is filled. The getters return the held
 * lists, or null when a field was never set.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;
import java.util.List;

/**
 * AI练习统计报告.
 */
public class AIPracticeReportBean implements Serializable {
    private ModuleBeanX module;
    private AssessBean assess;
    private List<ResultBean> result;

    public ModuleBeanX getModule() {
        return module;
    }

    public AssessBean getAssess() {
        return assess;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /** The chosen subject and module. */
    public static class ModuleBeanX implements Serializable {
        private SubjectBean subject;
        private ModuleBean module;

        public SubjectBean getSubject() {
            return subject;
        }

        public ModuleBean getModule() {
            return module;
        }

        /**
         * Ids are kept as strings, exactly as they arrive.
         */
        public static class SubjectBean implements Serializable {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class ModuleBean implements Serializable {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }

    /**
     * An assessment comment and who wrote it, both as text.
     */
    public static class AssessBean implements Serializable {
        private String content;
        private String author;

        public String getContent() {
            return content;
        }

        public String getAuthor() {
            return author;
        }
    }

    /** One subject and its modules. */
    public static class ResultBean implements Serializable {
        private String name;
        private List<ModuleBeanXX> module;

        public String getName() {
            return name;
        }

        public List<ModuleBeanXX> getModule() {
            return module;
        }

        /** number: questions practiced; rate: the accuracy text. */
        public static class ModuleBeanXX implements Serializable {
            private String name;
            /**
             * A plain int, so it reads 0 when never set.
             */
            private int number;
            /**
             * Kept as text, so any percent sign or number format passes through unchanged.
             */
            private String rate;

            public String getName() {
                return name;
            }

            public int getNumber() {
                return number;
            }

            public String getRate() {
                return rate;
            }
        }
    }
}
