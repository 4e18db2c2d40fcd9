/*
 * Route strings for the user and setting endpoints, each built by adding a fixed segment to its
 * group's base path: for example, "/user/" plus "signup" gives "/user/signup".
 */
package app.util;

public class ApiPaths {
    public static class UserPaths {
        // user
        public static String basePath = "/user/";
        /**
         * These values are built once when the class loads, so changing the non-final basePath
         * later does not update them.
         */
        public static String signupPath = UserPaths.basePath + "signup";
        public static String forgetPasswordPath = UserPaths.basePath + "forgetpassword";
        public static String changeKidPath = UserPaths.basePath + "changekid";
        public static String refreshTokenPath = UserPaths.basePath + "refreshtoken";
        public static String resetPasswordPath = UserPaths.basePath + "resetpassword";
    }

    // setting
    public static class SettingPaths {
        public static String basePath = "/setting/";
        public static String rootPath = SettingPaths.basePath + "root";
    }
}
