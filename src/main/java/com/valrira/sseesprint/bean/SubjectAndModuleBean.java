/*
 * Nests each subject's modules inside it, so picking a subject gives its module list directly.
 * Everything here is read-only.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Subjects with their modules, for the AI practice choice.
 */
public class SubjectAndModuleBean implements Serializable {
    private List<SubjectsBean> subjects;

    public List<SubjectsBean> getSubjects() {
        return subjects;
    }

    public static class SubjectsBean implements Serializable {
        private String id;
        private String name;
        private List<ModulesBean> modules;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ModulesBean> getModules() {
            return modules;
        }

        public static class ModulesBean implements Serializable {
            /**
             * Module ids are text here, unlike the int ids of ChapterData.ModulesBean, so
             * comparing the two needs a conversion.
             */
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
}
