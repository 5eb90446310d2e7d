/*
 * Models the answer of getVideoDeatailData for one course: its descriptive text, prices and
 * counts, the user's state on it as int fields, the list of its videos, its exercise and its trial
 * video. Gson fills the private fields by matching JSON keys to field names, so renaming a field
 * changes which key it reads. Every nested type is Serializable as well, because writing the bean
 * writes the whole tree, and any member that is not Serializable would make the write fail with
 * NotSerializableException.
 */
package com.valrira.sseesprint.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A course (chapter) with its videos, exercise and the user's progress.
 * video_num, total_video_num and question_num are numbers in text; star is a score like "4.5".
 */
public class VideoDetailBean implements Serializable {
    private String title;
    private String pic_url;
    private String desc;
    private String author;
    private String price;
    private String yprice;
    private String video_num;
    private String total_video_num;
    private String question_num;
    private String buyer_num;
    private String star;
    /**
     * The int fields come from JSON numbers. A key missing from the answer leaves its field at 0,
     * just as a missing string or object stays null, so 0 cannot be told apart from an absent key.
     */
    private int is_buy;
    private int in_cart;
    private int last_study;
    private int user_star;
    private int complete_video;
    private int complete_question;
    /**
     * Gson keeps the order of the JSON array, so videos lists them as the server sent them; it is
     * null, not empty, when the key is absent.
     */
    private List<VideosBean> videos;
    private ExerciseBean exercise;
    /**
     * try_video is null when the answer has no such block, so a caller must check it before
     * reading its pl_id.
     */
    private TryVideoBean try_video;

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getDesc() {
        return desc;
    }

    public String getAuthor() {
        return author;
    }

    public String getPrice() {
        return price;
    }

    public String getYprice() {
        return yprice;
    }

    public String getVideo_num() {
        return video_num;
    }

    public String getTotal_video_num() {
        return total_video_num;
    }

    public String getQuestion_num() {
        return question_num;
    }

    public String getBuyer_num() {
        return buyer_num;
    }

    public String getStar() {
        return star;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public int getIn_cart() {
        return in_cart;
    }

    public int getLast_study() {
        return last_study;
    }

    public int getUser_star() {
        return user_star;
    }

    public int getComplete_video() {
        return complete_video;
    }

    public int getComplete_question() {
        return complete_question;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public ExerciseBean getExercise() {
        return exercise;
    }

    public TryVideoBean getTry_video() {
        return try_video;
    }

    /**
     * The course exercise: q_num questions, of which the user did doX (JSON key "do").
     */
    public static class ExerciseBean implements Serializable {
        private String id;
        private String q_num;
        /**
         * do is a reserved word in Java, so no field can carry the key's own name, and the
         * annotation maps the key to doX instead.
         */
        @SerializedName("do")
        private String doX;

        public String getId() {
            return id;
        }

        public String getQ_num() {
            return q_num;
        }

        public String getDoX() {
            return doX;
        }
    }

    /** vid, question_num, is_complete and last_position are numbers in text; like is the like count, liked 1: liked by the user. */
    public static class VideosBean implements Serializable {
        private String vid;
        private String pl_id;
        private String title;
        private String img;
        private String desc;
        private String question_num;
        private String isfree;
        private String is_complete;
        private String last_position;
        private String rate_rate;
        private String user_credits;
        private String total_cridits;
        /**
         * like and liked are separate fields with no link between them. Changing one through its
         * setter leaves the other as it was, so a caller that shows a new like must update both.
         */
        private String like;
        private String dateline;
        private int liked;
        /**
         * complete_question is an int while question_num is text, so comparing them needs
         * question_num parsed first; for example, Integer.parseInt("10") gives 10, which is then
         * compared with 4.
         */
        private int complete_question;

        public String getVid() {
            return vid;
        }

        public String getPl_id() {
            return pl_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getDesc() {
            return desc;
        }

        public String getQuestion_num() {
            return question_num;
        }

        public String getIsfree() {
            return isfree;
        }

        public String getIs_complete() {
            return is_complete;
        }

        public String getLast_position() {
            return last_position;
        }

        public String getRate_rate() {
            return rate_rate;
        }

        public String getUser_credits() {
            return user_credits;
        }

        public String getTotal_cridits() {
            return total_cridits;
        }

        public String getLike() {
            return like;
        }

        public void setLike(String like) {
            this.like = like;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public int getLiked() {
            return liked;
        }

        public void setLiked(int liked) {
            this.liked = liked;
        }

        public int getComplete_question() {
            return complete_question;
        }
    }

    /** The free trial video. */
    public static class TryVideoBean implements Serializable {
        private String pl_id;

        public String getPl_id() {
            return pl_id;
        }
    }
}
