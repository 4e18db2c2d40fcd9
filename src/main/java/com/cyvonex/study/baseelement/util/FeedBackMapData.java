/*
 * Static lookup from fully qualified activity class names to feedback route paths. getInstance
 * returns nothing but fills the shared map with fixed entries, and getPath logs the requested name
 * and returns its path, or null when no entry matches.
 */
package com.cyvonex.study.baseelement.util;

import app.util.AppLog;

import java.util.HashMap;

public class FeedBackMapData {
    public static FeedBackMapData lcc;

    public static HashMap<String,String> path;

    public static void getInstance (){
        // Filling adds twenty distinct keys, so later calls skip the rebuild. The whole table is
        // rebuilt if the public map is null or any other code has changed its size.
        if (path == null || path.size() != 20){
            // A fresh map is created, so any entries added from outside are dropped.
            path = new HashMap<>();
            path.clear();
            path.put("cn.com.cyvonex.home.func.home.ui.HomePageActivity","ironman/home");
            path.put("cn.com.cyvonex.lessonpath.activity.LessonDetailAty","coursedetail/newcoursedetail");
            path.put("cn.com.cyvonex.lessonpath.activity.LandCardActivity","class/adventurejournals");
            path.put("cn.com.cyvonex.lessonpath.activity.MajorExtendAty","extension/majorextended");
            path.put("cn.com.cyvonex.home.func.exercise.ui.ExerciseActivity","practice/enterPracticeWorldController");
            path.put("cn.com.cyvonex.home.func.openclass.ui.OpenClassActivity","subscribe/openclass");
            path.put("cn.com.cyvonex.home.func.person.ui.PersonActivity","spiderman/babyInfo");
            path.put("com.cyvonex.study.user_manager.ui.SettingActivity","setting/root");

            path.put("cn.com.cyvonex.lessonpath.activity.ProjectDemoAty","class/projectdemo");
            path.put("cn.com.cyvonex.lessonpath.activity.CourseWareAty","class/courseware");
            path.put("cn.com.cyvonex.lessonpath.activity.TwoLanuageAty","common/prevideoalert");
            path.put("cn.com.cyvonex.lessonpath.activity.ChangeLessonAty","class/switchcourses");
            path.put("cn.com.cyvonex.home.func.course.ui.CourseActivity","courseplanet/entercourseplanet");

            path.put("cn.com.cyvonex.home.func.expand.ui.ManualAudioDetailActivity","reviewbook/root");
            path.put("cn.com.cyvonex.home.func.expand.ui.ManualAudioActivity","reviewbook/moreroot");
            path.put("cn.com.cyvonex.media.ui.FullScreenPlayerActivity","common/avpalerviewcontroller");
            path.put("cn.com.cyvonex.lessonpath.activity.PdfViewAty","common/pdfviewer");

            path.put("cn.com.cyvonex.home.func.expand.ui.ExpandActivity","extension/playextendedvideo");
            path.put("cn.com.cyvonex.home.func.expand.ui.ExpandMoreActivity","extension/moreextendedvideo");
            path.put("cn.com.cyvonex.home.func.letter.activity.LetterActivity","extension/playplanetbook");

        }

    }

    /**
     * path is only created in getInstance, so that must run before the first lookup here.
     */
    public static String getPath(String start) {
        AppLog.logError("当前页面" + start );
        return path.get(start);
    }
}
