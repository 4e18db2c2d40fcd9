/*
 * Holds the reply of the classroom-info request in OpenPlaybackApi: a numeric code, a message and
 * a DataBean with the lesson, teacher, schedule and playback url for one online class. Fields are
 * public and also reachable through plain getters and setters. @Keep stops code shrinking from
 * removing or renaming them, so their names stay equal to the keys used when a reply is mapped
 * onto them.
 */
package com.cyvonex.openclassback.module;

import androidx.annotation.Keep;

@Keep
public class OpenPlaybackRep {

    /**
     * Stays 0 when nothing sets it, since an int field defaults to 0.
     */
    public int code;
    public DataBean data;
    public String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Lesson details for one class; every numeric field reads as 0 and every text field as null
     * when nothing sets it.
     */
    @Keep
    public static class DataBean {

        public String classroom;
        public int isSpecial;
        public String lessonDescription;
        public String lessonTitle;
        /**
         * Held as long, unlike the int teacherId, so values past the int range still fit.
         */
        public long onlineClassId;
        public long scheduledDateTime;
        public String teacherAvatar;
        public int teacherId;
        public String teacherName;
        public String url;

        public String getClassroom() {
            return classroom;
        }

        public int getIsSpecial() {
            return isSpecial;
        }

        /**
         * Returns the String field typed as Object, so callers must cast to use it as text;
         * getTeacherAvatar does the same.
         */
        public Object getLessonDescription() {
            return lessonDescription;
        }

        public String getLessonTitle() {
            return lessonTitle;
        }

        public long getOnlineClassId() {
            return onlineClassId;
        }

        public long getScheduledDateTime() {
            return scheduledDateTime;
        }

        public Object getTeacherAvatar() {
            return teacherAvatar;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getUrl() {
            return url;
        }



        public void setClassroom(String classroom) {
            this.classroom = classroom;
        }

        public void setIsSpecial(int isSpecial) {
            this.isSpecial = isSpecial;
        }

        public void setLessonDescription(String lessonDescription) {
            this.lessonDescription = lessonDescription;
        }

        public void setLessonTitle(String lessonTitle) {
            this.lessonTitle = lessonTitle;
        }

        public void setOnlineClassId(long onlineClassId) {
            this.onlineClassId = onlineClassId;
        }

        public void setScheduledDateTime(long scheduledDateTime) {
            this.scheduledDateTime = scheduledDateTime;
        }

        public void setTeacherAvatar(String teacherAvatar) {
            this.teacherAvatar = teacherAvatar;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
