/*
 * Keeps the account's extra data: one parent with its profile, a list of students and the parent's
 * cookies, plus each student's own cookies. Each cookie entry pairs a URL with its cookie string.
 * The dispatch activity reads the student list, the student ids and both cookie lists from this
 * model.
 */
package com.cyvonex.dinotv.net.module;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ExtraUserInfo {

    /**
     * 家长信息
     */
    public ParentInfo parent;

    public ParentInfo getParent() {
        return parent;
    }

    public void setParent(ParentInfo parent) {
        this.parent = parent;
    }

    @Keep
    public static class ParentInfo {
        public String id;
        public String nameCn;
        public String avatar;
        /**
         * Order matters: the dispatch activity falls back to element 0 when no student is
         * selected.
         */
        public ArrayList<StudentInfo> studentList;
        /**
         * Cookies for the parent account, separate from each student's setCookies.
         */
        public List<CookieInfo> cookies;

        public String getId() {
            return id;
        }

        public String getNameCn() {
            return nameCn;
        }

        public String getAvatar() {
            return avatar;
        }

        public ArrayList<StudentInfo> getStudentList() {
            return studentList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNameCn(String nameCn) {
            this.nameCn = nameCn;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setStudentList(ArrayList<StudentInfo> studentList) {
            this.studentList = studentList;
        }

        public List<CookieInfo> getCookies() {
            return cookies;
        }

        /**
         * Replaces the parent's whole cookie list, not a single cookie, despite the singular name.
         */
        public void setCookie(List<CookieInfo> cookies) {
            this.cookies = cookies;
        }
    }

    @Keep
    public static class StudentInfo {
        /**
         * Numeric id that callers compare against a string student id by converting it to text.
         */
        public int id;
        public String avatar;
        public String avatarUrl;
        public String englishName;
        public String lifeCycle;
        /**
         * This student's own cookie list, which is sent as curStudentCookies when the student is
         * selected.
         */
        public List<CookieInfo> setCookies;

        public int getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getEnglishName() {
            return englishName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getLifeCycle() {
            return lifeCycle;
        }

        public void setLifeCycle(String lifeCycle) {
            this.lifeCycle = lifeCycle;
        }

        public List<CookieInfo> getSetCookies() {
            return setCookies;
        }

        public void setSetCookies(List<CookieInfo> setCookies) {
            this.setCookies = setCookies;
        }
    }

    /**
     * Each entry is the URL a cookie belongs to and the raw cookie string.
     */
    @Keep
    public static class CookieInfo {
        public String url;
        public String cookie;

        public String getCookie() {
            return cookie;
        }

        public String getUrl() {
            return url;
        }

        public void setCookie(String cookie) {
            this.cookie = cookie;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
