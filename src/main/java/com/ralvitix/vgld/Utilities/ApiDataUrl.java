/*
 * Central table of REST endpoint strings, each built once at class load by appending a path to
 * BASE_URL. They come in three shapes: plain paths used as they are, paths ending in "=" or "?"
 * that the caller completes by appending text, and templates with %s slots meant for
 * String.format. Nothing here encodes values, so a caller must URL-encode any value that can
 * contain spaces, "&" or "=".
 */
package com.ralvitix.vgld.Utilities;

public class ApiDataUrl {
    /**
     * The trailing slash means each path below is appended without one of its own, and changing
     * the host here moves every endpoint at once.
     */
    public static final String BASE_URL = "https://www.learnapp.example/api/";

    // Login / sign-up / profile
    public static final String login_url = BASE_URL + "login_url";
    public static final String GET_OTP = BASE_URL + "GET_OTP";
    public static final String SIGNUP = BASE_URL + "SIGNUP";
    public static final String FORGOT_PASSWORD = BASE_URL + "FORGOT_PASSWORD";
    public static final String profile_url = BASE_URL + "profile_url";
    /**
     * Like every constant ending in "=", this one is complete only after the caller appends the
     * value; any further parameter must then begin with "&".
     */
    public static final String UpdateProfile_url = BASE_URL + "UpdateProfile_url?type=";
    public static final String ChangePasswordUrl = BASE_URL + "ChangePasswordUrl?userid=";

    // Home
    public static final String postNotificationToken = BASE_URL + "postNotificationToken";
    public static final String getNotificationCount = BASE_URL + "getNotificationCount";
    public static final String getNotifications = BASE_URL + "getNotifications";
    public static final String markAllReadNotification = BASE_URL + "markAllReadNotification";
    public static final String GET_APP_VERSION = BASE_URL + "GET_APP_VERSION";
    public static final String GET_EXAM_CONFIRMATION = BASE_URL + "GET_EXAM_CONFIRMATION?profileid=";
    /**
     * Three %s slots, filled in the order profile id, id, exam, as in
     * String.format(POST_EXAM_CONFIRMATION, profileId, id, exam). Passing fewer arguments throws
     * MissingFormatArgumentException.
     */
    public static final String POST_EXAM_CONFIRMATION = BASE_URL + "POST_EXAM_CONFIRMATION?profileid=%s&id=%s&exam=%s";
    public static final String GET_EXAM_SCORE = BASE_URL + "GET_EXAM_SCORE";
    public static final String POST_EXAM_SCORE = BASE_URL + "POST_EXAM_SCORE";

    // Dashboard
    public static final String GET_MY_COURSE = BASE_URL + "GET_MY_COURSE";
    public static final String RECENTLY_VIEWED = BASE_URL + "RECENTLY_VIEWED";
    public static final String GET_MOBILE_BANNER = BASE_URL + "GET_MOBILE_BANNER";
    public static final String GET_BANNER_IMAGE = BASE_URL + "GET_BANNER_IMAGE";
    public static final String EXAM_TRACKER = BASE_URL + "EXAM_TRACKER";
    /**
     * Takes a file name appended after "file=". SHOW_IMAGE_BY_ID below instead needs
     * String.format, with the id first and the file second.
     */
    public static final String SHOW_IMAGE = BASE_URL + "SHOW_IMAGE?file=";
    public static final String SHOW_IMAGE_BY_ID = BASE_URL + "SHOW_IMAGE_BY_ID?id=%s&file=%s";
    public static final String enrolledInUpcomingCourse = BASE_URL + "enrolledInUpcomingCourse?id=";

    // Course detail / video
    public static final String courseDetail = BASE_URL + "courseDetail?url=";
    public static final String COURSE_RESOURCE = BASE_URL + "COURSE_RESOURCE?url=";
    /**
     * Both video endpoints take the curriculum id appended as text; for example, videoCipher + 42
     * ends in "?curriculumid=42".
     */
    public static final String videoCipher = BASE_URL + "videoCipher?curriculumid=";
    public static final String videoCipherDownload = BASE_URL + "videoCipherDownload?curriculumid=";

    // Assessment
    public static final String assessment_instructor = BASE_URL + "assessment_instructor";
    public static final String post_assessment_instructor = BASE_URL + "post_assessment_instructor";
    public static final String assessment_begin = BASE_URL + "assessment_begin";
    public static final String assessment_finish = BASE_URL + "assessment_finish";
    public static final String QUIZ_RESULT = BASE_URL + "QUIZ_RESULT";
    public static final String ASSESSMENT_HISTORY = BASE_URL + "ASSESSMENT_HISTORY";
    /**
     * Placeholders in order: response id, question id, instruction. The instruction is free text,
     * so it must be URL-encoded before formatting, or spaces and "&" will break the query.
     */
    public static final String GET_GEM_SOLUTION = BASE_URL + "GET_GEM_SOLUTION?responseid=%s&questionid=%s&instruction=%s";
    public static final String GET_AI_FEEDBACK = BASE_URL + "GET_AI_FEEDBACK";

    // Practice
    public static final String PRACTICE_INSTRUCTION = BASE_URL + "PRACTICE_INSTRUCTION?courseid=";
    public static final String PRACTICE_POST_INSTRUCTION = BASE_URL + "PRACTICE_POST_INSTRUCTION";
    /**
     * Formatted with a single argument, the topic URL, which must be URL-encoded if it can contain
     * "&" or "#".
     */
    public static final String GET_COURSE_BY_TOPIC = BASE_URL + "GET_COURSE_BY_TOPIC?url=%s";
    public static final String PRACTICE_ASSESSMENT = BASE_URL + "PRACTICE_ASSESSMENT";
    public static final String POST_PRACTICE_ASSESSMENT = BASE_URL + "POST_PRACTICE_ASSESSMENT";
    public static final String PRACTICE_RESULT = BASE_URL + "PRACTICE_RESULT";
    public static final String PRACTICE_HISTORY = BASE_URL + "PRACTICE_HISTORY";

    // Register in course / cart
    public static final String GET_CATEGORY = BASE_URL + "GET_CATEGORY";
    public static final String GET_COURSE = BASE_URL + "GET_COURSE";
    public static final String REGISTER_COURSE_IMAGE = BASE_URL + "REGISTER_COURSE_IMAGE?id=%s&file=%s&courseid=%s";
    /**
     * Ends in a bare "?", so the caller appends "name=value" pairs without another "?"; if nothing
     * is appended, the query is empty.
     */
    public static final String GET_CART = BASE_URL + "GET_CART?";
    public static final String ADD_CART = BASE_URL + "ADD_CART";
    public static final String REMOVE_CART = BASE_URL + "REMOVE_CART";
    public static final String APPLY_PROMO_CODE = BASE_URL + "APPLY_PROMO_CODE";
    public static final String ENROLL_NOW = BASE_URL + "ENROLL_NOW";

    // Orders / payment
    public static final String ORDER_LIST = BASE_URL + "ORDER_LIST";
    public static final String DISPATCH_ORDER_LIST = BASE_URL + "DISPATCH_ORDER_LIST";
    public static final String SOFTWARE_ACCESS_LIST = BASE_URL + "SOFTWARE_ACCESS_LIST";
    public static final String BOOK_ORDER_LIST = BASE_URL + "BOOK_ORDER_LIST";
    /**
     * These three templates each take one %s: an order id for PAY_NOW and PAYMENT_ORDER_LIST, and
     * the order number for PAYMENT_RESPONSE.
     */
    public static final String PAY_NOW = BASE_URL + "PAY_NOW?orderid=%s";
    public static final String PAYMENT_RESPONSE = BASE_URL + "PAYMENT_RESPONSE?orderno=%s";
    public static final String PAYMENT_ORDER_LIST = BASE_URL + "PAYMENT_ORDER_LIST?orderid=%s";

    // E-book
    public static final String GET_E_BOOK = BASE_URL + "GET_E_BOOK";
    /**
     * Both e-book templates take the id first and the file name second; swapping the arguments
     * still yields a well-formed URL, but with the values in the wrong parameters.
     */
    public static final String GET_E_BOOK_IMAGE = BASE_URL + "GET_E_BOOK_IMAGE?id=%s&file=%s";
    public static final String GET_E_BOOK_PDF = BASE_URL + "GET_E_BOOK_PDF?id=%s&file=%s";

    // Help desk
    public static final String COMPLAINT_ID_TYPE = BASE_URL + "COMPLAINT_ID_TYPE";
    public static final String COMPLAINT_HISTORY = BASE_URL + "COMPLAINT_HISTORY";
    public static final String POST_COMPLAINT = BASE_URL + "POST_COMPLAINT";
}
