/*
 * Mirrors the result of one AI practice run: a record with subject, module, score and level, the
 * marks got per difficulty, an assessment and recommended courses. Every value except first is
 * text or a list, and each is exposed through a getter only.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;
import java.util.List;

/**
 * AI练习结果. first 0 shows only the compact level strip, any other value the full level view.
 */
public class AIPracticeResultBean implements Serializable {
    /**
     * An int, so a missing value reads as 0 and selects the compact strip.
     */
    private int first;
    private RecordBean record;
    /**
     * One entry per difficulty, in the order the list holds them.
     */
    private List<QSetBean> q_set;
    private AssessBean assess;
    private List<SuggestBean> suggest;

    public int getFirst() {
        return first;
    }

    public RecordBean getRecord() {
        return record;
    }

    public List<QSetBean> getQ_set() {
        return q_set;
    }

    public AssessBean getAssess() {
        return assess;
    }

    public List<SuggestBean> getSuggest() {
        return suggest;
    }

    /** level is "1" to "5". */
    public static class RecordBean implements Serializable {
        private String subject;
        private String module;
        private String score;
        /**
         * Kept as a string, so comparing it with a number needs a parse first.
         */
        private String level;

        public String getSubject() {
            return subject;
        }

        public String getModule() {
            return module;
        }

        public String getScore() {
            return score;
        }

        public String getLevel() {
            return level;
        }
    }

    /** Marks got at one difficulty. */
    public static class QSetBean implements Serializable {
        private String get;

        public String getGet() {
            return get;
        }
    }

    /**
     * Same shape as the report bean's AssessBean but a separate type, so the two cannot be used in
     * place of each other.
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

    /** A recommended course. */
    public static class SuggestBean implements Serializable {
        private String id;
        private String pic_url;
        private String title;

        public String getId() {
            return id;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getTitle() {
            return title;
        }
    }
}
