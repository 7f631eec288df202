/*
 * Event name constants for app launch, resume, their first occurrences and director
 * initialization.
 */
package app.config;

public class AppStrings {
    public static final String resumeEvent = "app_resume";
    public static final String firstResumeEvent = "app_first_resume";
    public static final String launchEvent = "app_launch";
    public static final String firstLaunchEvent = "app_first_launch";
    public static final String directorInitEvent = "director_init";
}
