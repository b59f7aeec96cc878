// Stand-in for the app's API server (www.learnapp.example) and its file hosts: the API answered from the in-memory state StubServer seeds.
package stubserver;

import com.google.gson.*;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.*;

import static stubserver.StubServer.*;

/** The app's API (https://www.learnapp.example/api/NAME, NAME = ApiDataUrl constant) and the file hosts the app names. */
class Api {
    static final Set<String> HOSTS = new HashSet<>(Arrays.asList("www.learnapp.example", "www.learning-portal.example",
            "www.course-host.example", "www.coursehub.example", "www.receipts-portal.example"));
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("login_url", "GET_OTP", "SIGNUP", "FORGOT_PASSWORD", "SHOW_IMAGE",
            "SHOW_IMAGE_BY_ID", "REGISTER_COURSE_IMAGE", "GET_E_BOOK_IMAGE", "GET_E_BOOK_PDF"));
    static final Map<String, String> otps = new HashMap<>();     // mobile -> code sent by the SMS stand-in
    static final Map<String, byte[]> uploads = new HashMap<>();  // file path -> uploaded bytes
    static final Random RND = new Random();

    static boolean handle(Req r) throws IOException {
        if (!HOSTS.contains(r.host)) return false;
        if (!r.host.equals("www.learnapp.example")) return files(r);
        if (r.path.startsWith("/__test/")) return test(r);
        if (r.path.startsWith("/Payment/")) return gateway(r);
        if (!r.path.startsWith("/api/")) return false;
        String name = r.path.substring(5);
        if (!OPEN.contains(name)) {
            r.user = user(r);
            if (r.user == null) { env(r, 401, "Session expired, please log in again", null); return true; }
        }
        JsonObject u = r.user;
        Object data;
        switch (name) {
            // ---- login, sign-up, profile ----
            case "login_url": {
                JsonObject b = r.obj();
                String n = s(b, "Username"), p = s(b, "Password");
                JsonObject x = userByLogin(n);
                if (x == null || !s(x, "password").equals(p)) throw new Refused("Invalid username or password");
                data = issueToken(x);
                break;
            }
            case "GET_OTP": {
                JsonObject b = r.obj();
                checkSignup(b);
                sendOtp(s(b, "MobileNumber"));
                data = null;
                break;
            }
            case "SIGNUP": {
                JsonObject b = r.obj();
                checkSignup(b);
                checkOtp(s(b, "MobileNumber"), s(b, "otp"));
                int id = nextId("user");
                JsonObject x = o("id", id, "userid", "U" + id, "password", s(b, "Password"), "firstname", s(b, "FirstName"), "lastname", "",
                        "emailid", s(b, "Email"), "mobile", s(b, "MobileNumber"), "countrycode", s(b, "CountryCode"), "photo", null, "package", "",
                        "address", "", "city", "", "region", "", "zipcode", "", "country", "", "firmname", "", "pannumber", "", "gstnumber", "",
                        "membershipno", "", "validupto", null, "ismock", false, "ispractice", false, "islakshara", false, "isexamconirmation", false);
                arr(db, "users").add(x);
                notify(id, "Welcome to LearnApp", "Hi " + s(b, "FirstName") + ", your account is ready.", "account");
                data = issueToken(x);
                break;
            }
            case "FORGOT_PASSWORD": {
                JsonObject b = r.obj();
                String n = s(b, "Email") != null ? s(b, "Email") : s(b, "Username") != null ? s(b, "Username") : s(b, "MobileNumber");
                JsonObject x = userByLogin(n);
                if (x == null) throw new Refused("No account found for " + n);
                log("RESET " + s(x, "emailid") + " password reset instructions for " + s(x, "userid"));  // the mail stand-in
                data = o("message", "Password reset instructions have been sent to " + s(x, "emailid") + ".");
                break;
            }
            case "profile_url": data = profile(u); break;
            case "UpdateProfile_url": {
                JsonObject b = r.obj();
                if (i(b, "id") != i(u, "id")) throw new Refused("You can only change your own profile");
                if ("photo".equals(r.q("type"))) {
                    String p = s(b, "photo");
                    if (p == null || !p.contains("base64,")) throw new Refused("A base64 photo is required");
                    String file = "profile_" + nextId("photo") + ".png";
                    uploads.put("/content/images/Profile/" + i(u, "id") + "/" + file, Base64.getMimeDecoder().decode(p.substring(p.indexOf("base64,") + 7)));
                    u.addProperty("photo", file);
                } else if ("address".equals(r.q("type"))) {
                    for (String k : new String[]{"address", "region", "city", "zipcode", "country", "gstnumber", "pannumber", "firmname", "membershipno"})
                        if (b.has(k)) u.add(k, b.get(k));
                } else throw new Refused("Unknown profile update type");
                data = profile(u);
                break;
            }
            case "ChangePasswordUrl": {
                JsonObject b = r.obj();
                if (!s(u, "userid").equals(r.q("userid"))) throw new Refused("You can only change your own password");
                if (!s(u, "password").equals(s(b, "CurrentPassword"))) throw new Refused("Current password is incorrect");
                setPassword(u, s(b, "Password"), s(b, "ConfirmPassword"));
                data = null;
                break;
            }
            // ---- home ----
            case "postNotificationToken": {
                JsonObject b = r.obj();
                if (i(b, "profileid") != i(u, "id")) throw new Refused("Profile mismatch");
                JsonObject d = o("profileid", i(u, "id"), "tokenkey", s(b, "tokenkey"), "platform", s(b, "platform"), "deviceinfo", s(b, "deviceinfo"));
                u.add("device", d);
                data = d;
                break;
            }
            case "getNotificationCount": {
                int n = 0;
                for (JsonObject x : myNotifications(u)) if (!b(x, "isread")) n++;
                data = n;
                break;
            }
            case "getNotifications": {
                JsonArray a = new JsonArray();
                for (JsonObject x : myNotifications(u))
                    a.add(o("id", i(x, "id"), "jsondata", GSON.toJson(o("subject", s(x, "subject"), "description", s(x, "description"),
                            "redirecturl", s(x, "redirecturl"), "publishon", s(x, "createdon"), "type", s(x, "type"), "imageurl", x.get("imageurl"))),
                            "createdon", s(x, "createdon"), "isread", b(x, "isread")));
                data = a;
                break;
            }
            case "markAllReadNotification": {
                int n = 0;
                for (JsonObject x : myNotifications(u)) if (!b(x, "isread")) { x.addProperty("isread", true); n++; }
                data = o("marked", n);
                break;
            }
            case "GET_APP_VERSION": data = db.get("appVersion"); break;
            case "GET_EXAM_CONFIRMATION": {
                if (r.qi("profileid") != i(u, "id")) throw new Refused("Profile mismatch");
                JsonObject c = db.getAsJsonObject("examConfirmation");
                data = o("id", i(c, "id"), "title", s(c, "title"), "options", GSON.toJson(c.get("options")));
                break;
            }
            case "POST_EXAM_CONFIRMATION": {
                JsonObject c = db.getAsJsonObject("examConfirmation");
                if (r.qi("profileid") != i(u, "id") || r.qi("id") != i(c, "id")) throw new Refused("Unknown exam confirmation");
                if (find(c, "options", "exam", r.q("exam")) == null) throw new Refused("Unknown exam " + r.q("exam"));
                u.addProperty("confirmedexam", r.q("exam"));
                u.addProperty("isexamconirmation", false);
                data = null;
                break;
            }
            case "GET_EXAM_SCORE": data = examScores(u); break;
            case "POST_EXAM_SCORE": {
                JsonElement e = r.json();
                if (!e.isJsonArray()) throw new Refused("A JSON array body is required");
                JsonArray out = new JsonArray();
                for (JsonElement x : e.getAsJsonArray()) {
                    JsonObject in = x.getAsJsonObject();
                    JsonObject sc = examScore(u, i(in, "coursestreamid"));
                    if (sc == null) continue;
                    for (String k : new String[]{"marks", "examdate", "result", "remarks", "isselected"}) if (in.has(k)) sc.add(k, in.get(k));
                    sc.addProperty("issaved", true);
                    sc.addProperty("lastactivitybyuser", now());
                    out.add(sc);
                }
                json(r, 200, out); // this caller reads a bare JSON array (ApiRequest.createArrayRequest)
                return true;
            }
            // ---- dashboard ----
            case "GET_MY_COURSE": data = myCourses(u); break;
            case "RECENTLY_VIEWED": data = recent(u); break;
            case "GET_MOBILE_BANNER": data = db.get("mobileBanners"); break;
            case "GET_BANNER_IMAGE": data = db.get("bannerImages"); break;
            case "EXAM_TRACKER": {
                JsonElement e = r.json();
                if (!e.isJsonArray()) throw new Refused("A JSON array body is required");
                JsonArray out = new JsonArray();
                for (JsonElement x : e.getAsJsonArray()) {
                    JsonObject in = x.getAsJsonObject(), en = find(db, "enrollments", "id", i(in, "userincourseid"));
                    if (en == null || i(en, "profileid") != i(u, "id")) throw new Refused("Unknown course " + i(in, "userincourseid"));
                    en.add("examdate", in.get("examdate"));
                    out.add(o("userincourseid", i(en, "id"), "examdate", en.get("examdate")));
                }
                json(r, 200, out); // this caller reads a bare JSON array (JsonArrayRequest)
                return true;
            }
            case "enrolledInUpcomingCourse": {
                JsonObject bt = find(db, "upcomingBatches", "id", r.qi("id"));
                if (bt == null) throw new Refused("Batch not found");
                if (batchEnrolled(u, bt)) throw new Refused("You are already enrolled in this batch");
                arr(db, "batchEnrollments").add(o("profileid", i(u, "id"), "batchid", i(bt, "id"), "joindate", now()));
                notify(i(u, "id"), "Batch enrolled", "You are enrolled in " + s(bt, "title") + ", starting " + s(bt, "batchstartdate") + ".", "batch");
                data = batchRow(u, bt);
                break;
            }
            // ---- course detail, video ----
            case "courseDetail":
            case "COURSE_RESOURCE": {
                JsonObject c = courseByUrl(r.q("url"));
                JsonObject en = enrollment(u, i(c, "id"));
                JsonObject body = envelope(100, "Success", sections(c, en, name.equals("COURSE_RESOURCE"), null));
                body.add("Details", o("islocked", !active(en)));
                json(r, 200, body);
                return true;
            }
            case "videoCipher":
            case "videoCipherDownload": {
                JsonObject[] x = lessonCtx(r.qi("curriculumid"));
                if (x == null || !"V".equals(s(x[2], "contenttypeid"))) throw new Refused("Video not found");
                if (!canOpen(u, x[0], x[2])) throw new Refused("This lesson is locked. Please upgrade to watch it.");
                // VdoCipher issues otp and playbackInfo through its own API. Here the otp is a
                // random token that is recorded only in this server's otps table. playbackInfo is
                // only the Base64 of a JSON object holding the video id.
                String vid = s(x[2], "videoid"), otp = token();
                arr(db, "otps").add(o("otp", otp, "videoid", vid, "profileid", i(u, "id"), "offline", name.equals("videoCipherDownload"), "issuedon", now()));
                if (name.equals("videoCipher")) viewed(u, i(x[2], "id"));
                data = o("coursesectionid", i(x[1], "id"), "coursetitle", s(x[0], "title"), "sectionname", s(x[1], "sectionname"), "contenttype", "V",
                        "lecturename", s(x[2], "lecturename"), "lecturetitle", s(x[2], "lecturetitle"), "lecturefile", s(x[2], "file"),
                        "lecturedescription", s(x[2], "description"), "duration", x[2].get("duration"), "size", null, "ispreview", b(x[2], "ispreview"),
                        "ispublished", true, "vdocipherid", vid, "referencecoursecurriculumid", i(x[2], "id"), "otp", otp,
                        "playbackInfo", Base64.getEncoder().encodeToString(GSON.toJson(o("videoId", vid)).getBytes(StandardCharsets.UTF_8)));
                break;
            }
            // ---- quizzes ----
            case "assessment_instructor": {
                JsonObject[] x = quizLesson(r.qi("id"));
                JsonObject c = courseByUrl(r.q("url"));
                if (i(c, "id") != i(x[0], "id")) throw new Refused("Quiz not found in this course");
                data = canOpen(u, x[0], x[2]) ? instruction(x) : null; // no instruction: the app's "subscription expired"
                break;
            }
            case "post_assessment_instructor": {
                JsonObject[] x = quizLesson(i(r.obj(), "coursecurriculumid"));
                if (!canOpen(u, x[0], x[2])) throw new Refused("Your subscription for this course is not active.");
                JsonArray qs = new JsonArray();
                for (JsonObject q : list(x[2].getAsJsonObject("quiz"), "questions")) qs.add(i(q, "id"));
                JsonObject at = o("id", nextId("attempt"), "kind", "quiz", "profileid", i(u, "id"), "courseid", i(x[0], "id"),
                        "curriculumid", i(x[2], "id"), "questions", qs, "answers", new JsonObject(), "start", now(), "end", null, "finished", false);
                arr(db, "attempts").add(at);
                data = o("id", i(at, "id"), "coursecurriculumid", i(x[2], "id"), "startdatetime", s(at, "start"));
                break;
            }
            case "assessment_begin": {
                JsonObject at = lastAttempt(u, "quiz", "curriculumid", r.qi("id"));
                if (at == null) throw new Refused("Please start the assessment first");
                JsonObject[] x = lessonCtx(i(at, "curriculumid"));
                JsonObject qz = x[2].getAsJsonObject("quiz");
                JsonArray a = new JsonArray();
                List<JsonObject> qs = questions(at);
                for (JsonObject q : qs)
                    a.add(o("id", i(q, "id"), "coursecurriculumid", i(x[2], "id"), "curriculumassessmentid", i(qz, "id"), "duration", i(qz, "duration"),
                            "marks", i(q, "marks"), "rank", a.size() + 1, "questiontext", s(q, "questiontext"), "difficultylevel", 1, "type", s(q, "type"),
                            "helptext", "", "solution", "", "mode", "Exam", "ishintshow", false, "isreviewrequired", "N", "questionhint", null,
                            "sectionname", null, "totalquestion", qs.size(), "qno", a.size() + 1, "coursetitle", s(x[0], "title"),
                            "instructionsheet", s(qz, "instructionsheet"), "topics", null, "CurriculumQuestionOptionVM", new JsonArray(),
                            "CurriculumQuestionOptionData", options(q, answers(at, i(q, "id")), false), "CurriculumAssessmentQuestionResponseVM", new JsonArray(),
                            "assessmentstarttime", s(at, "start"), "openassessmentid", 0, "adaptiveassessmentid", 0));
                data = a;
                break;
            }
            case "assessment_finish": {
                JsonObject b = r.obj();
                JsonObject at = lastAttempt(u, "quiz", "curriculumid", i(b, "coursecurriculumid"));
                if (at == null) throw new Refused("Please start the assessment first");
                saveAnswer(u, at, b, r.q("finish"));
                data = null;
                break;
            }
            case "QUIZ_RESULT": {
                JsonObject at = lastAttempt(u, "quiz", "curriculumid", r.qi("curriculumId"));
                if (at == null) throw new Refused("No attempt found for this assessment");
                data = result(finished(at), true);
                break;
            }
            case "ASSESSMENT_HISTORY": data = history(u, "quiz", "curriculumid", r.qi("curriculumId")); break;
            case "GET_GEM_SOLUTION": data = ai(u, r.qi("responseid"), r.qi("questionid"), r.q("instruction")); break;
            case "GET_AI_FEEDBACK": {
                JsonObject b = r.obj();
                JsonObject at = find(db, "attempts", "id", i(b, "assessmentresponseid"));
                if (at == null || i(at, "profileid") != i(u, "id")) throw new Refused("Assessment response not found");
                if (!Arrays.asList("liked", "disliked").contains(s(b, "feedback"))) throw new Refused("Feedback must be liked or disliked");
                b.addProperty("profileid", i(u, "id"));
                b.addProperty("createdon", now());
                arr(db, "aiFeedback").add(b);
                data = null;
                break;
            }
            // ---- practice ----
            case "PRACTICE_INSTRUCTION": {
                JsonObject c = courseByUrl(r.q("url"));
                if (i(c, "id") != r.qi("courseid")) throw new Refused("Course mismatch");
                String year = r.q("assessmentyear");
                Set<String> topics = new LinkedHashSet<>(), years = new TreeSet<>();
                for (JsonObject q : list(c, "practice")) {
                    years.add(s(q, "year"));
                    if (year == null || year.isEmpty() || year.equals(s(q, "year"))) topics.add(s(q, "topic"));
                }
                int n = 0;
                for (JsonObject a : list(db, "attempts")) if (i(a, "profileid") == i(u, "id") && "practice".equals(s(a, "kind")) && i(a, "courseid") == i(c, "id")) n++;
                data = o("AdaptiveResponseid", 0, "SelectedCourse", null, "AdaptiveSelection", o("AdaptiveResponseId", 0, "CourseId", i(c, "id"),
                                "Topics", topics, "DifficultyLevel", 1, "NumberOfQuestion", 5, "Option", 2, "SelectedTopics", new JsonArray()),
                        "IsLocked", !active(enrollment(u, i(c, "id"))), "NoOfAttempts", n, "DifficultyLevels", db.get("difficultyLevels"),
                        "NumberOfQuestions", o("5", "5 Questions", "10", "10 Questions"), "Options", o("1", "Search by Topic", "2", "Start Practice"),
                        "CourseCurriculum", null, "assessmentyear", years.isEmpty() ? null : years);
                break;
            }
            case "PRACTICE_POST_INSTRUCTION": {
                JsonObject c = courseByUrl(r.q("url")), b = r.obj();
                if (!active(enrollment(u, i(c, "id")))) throw new Refused("Your subscription for this course is not active.");
                JsonArray qs = pickPractice(c, b);
                JsonObject at = o("id", nextId("attempt"), "kind", "practice", "profileid", i(u, "id"), "courseid", i(c, "id"), "curriculumid", 0,
                        "mode", s(b, "modeoftest"), "topics", b.get("Topics"), "year", b.get("assessmentyear"), "questions", qs,
                        "answers", new JsonObject(), "start", now(), "end", null, "finished", false);
                arr(db, "attempts").add(at);
                data = o("AdaptiveResponseid", i(at, "id"));
                break;
            }
            case "GET_COURSE_BY_TOPIC": {
                JsonObject c = courseByUrl(r.q("url"));
                JsonArray t = r.obj().getAsJsonArray("Topics");
                Set<String> topics = new HashSet<>();
                if (t != null) for (JsonElement e : t) topics.add(e.getAsString().toLowerCase());
                JsonArray out = new JsonArray();
                for (JsonObject k : list(db, "courses"))
                    if (i(k, "coursestreamid") == i(c, "coursestreamid") && !b(k, "ispractice"))
                        out.addAll(sections(k, enrollment(u, i(k, "id")), false, topics));
                data = out;
                break;
            }
            case "PRACTICE_ASSESSMENT": {
                JsonObject at = attempt(u, r.qi("id"), "practice");
                JsonArray a = new JsonArray();
                boolean guide = "Guide".equalsIgnoreCase(s(at, "mode"));
                for (JsonObject q : questions(at))
                    a.add(o("id", i(q, "id"), "marks", i(q, "marks"), "rank", a.size() + 1, "difficultylevel", 1, "questiontext", s(q, "questiontext"),
                            "type", s(q, "type"), "mode", s(at, "mode"), "isattempted", false, "iscorrect", false, "ispartiallycorrect", false,
                            "remarks", null, "ishintshow", false, "isreviewrequired", "N", "solution", guide ? s(q, "solution") : "",
                            "sectionname", s(q, "topic"), "occurance", 0, "Options", options(q, answers(at, i(q, "id")), guide),
                            "CurriculumQuestionOptionVM", new JsonArray()));
                data = a;
                break;
            }
            case "POST_PRACTICE_ASSESSMENT": saveAnswer(u, attempt(u, r.qi("adaptiveresponseid"), "practice"), r.obj(), r.q("finish")); data = null; break;
            case "PRACTICE_RESULT": data = result(finished(attempt(u, r.qi("adaptiveresponseid"), "practice")), true); break;
            case "PRACTICE_HISTORY": data = history(u, "practice", "courseid", r.qi("curriculumId")); break;
            // ---- register in course, cart ----
            case "GET_CATEGORY": {
                JsonArray a = new JsonArray();
                for (JsonObject k : list(db, "categories")) {
                    int n = 0;
                    for (JsonObject c : list(db, "courses")) if (inCategory(c, i(k, "CategoryID"))) n++;
                    JsonObject x = k.deepCopy();
                    x.addProperty("CourseCount", n);
                    a.add(x);
                }
                data = a;
                break;
            }
            case "GET_COURSE": {
                JsonArray a = new JsonArray();
                for (JsonObject k : list(db, "categories"))
                    for (JsonObject c : list(db, "courses"))
                        if (inCategory(c, i(k, "CategoryID")))
                            a.add(o("CategoryID", i(k, "CategoryID"), "CategoryName", s(k, "CategoryName"), "CategoryUrl", s(k, "CategoryUrl"),
                                    "CategoryRank", i(k, "CategoryRank"), "CourseID", i(c, "id"), "CourseName", s(c, "title"),
                                    "CourseDescription", s(c, "description"), "CourseHtmlDescription", "<p>" + s(c, "description") + "</p>",
                                    "CourseUrl", s(c, "url"), "CourseIsactive", true, "CourseImage", s(c, "images"), "CoursePromoVideo", null,
                                    "CoursePrice", i(c, "price"), "CourseSellingPrice", i(c, "sellingprice"), "CourseTotalLesson", lessons(c).size(),
                                    "CouuseTotalLecture", lessons(c).size(), "CourseTotalDuration", duration(c), "FacultyFirstName", s(c, "instructorname").split(" ")[0],
                                    "FacultyLastName", s(c, "instructorname").replaceFirst("^\\S+\\s*", ""), "displayorder", a.size() + 1,
                                    "isCart", cartItem(u, i(c, "id")) != null, "isRegistered", active(enrollment(u, i(c, "id")))));
                data = a;
                break;
            }
            case "GET_CART": data = cart(u, r.q("promocode"), r.q("categoryid") == null || r.q("categoryid").isEmpty() ? 0 : r.qi("categoryid")); break;
            case "ADD_CART": {
                int id = i(r.obj(), "courseid");
                JsonObject c = find(db, "courses", "id", id);
                if (c == null) throw new Refused("Course not found");
                if (active(enrollment(u, id))) throw new Refused("You are already registered in " + s(c, "title"));
                if (cartItem(u, id) == null) arr(db, "carts").add(o("ID", nextId("cart"), "ProfileID", i(u, "id"), "CourseID", id));
                data = o("courseid", id, "isCart", true);
                break;
            }
            case "REMOVE_CART": {
                int id = i(r.obj(), "courseid");
                JsonObject it = cartItem(u, id);
                if (it == null) throw new Refused("This course is not in your cart");
                arr(db, "carts").remove(it);
                data = o("courseid", id, "isCart", false);
                break;
            }
            case "APPLY_PROMO_CODE": {
                JsonObject p = promo(s(r.obj(), "code"));
                if (p == null) throw new Refused("Invalid promo code");
                data = o("code", s(p, "code"), "discountpercent", i(p, "discountpercent"));
                break;
            }
            case "ENROLL_NOW": data = enroll(u, r.q("promocode"), r.q("categoryid") == null || r.q("categoryid").isEmpty() ? 0 : r.qi("categoryid")); break;
            // ---- orders, payment ----
            case "ORDER_LIST": {
                JsonArray a = new JsonArray();
                for (JsonObject x : list(db, "orders"))
                    if (i(x, "profileid") == i(u, "id"))
                        a.add(o("id", i(x, "id"), "orderno", s(x, "orderno"), "actualamount", i(x, "actualamount"), "discount", i(x, "discount"),
                                "total", i(x, "total"), "total_payment", paid(x), "total_refund", 0, "total_concession", 0,
                                "lastactivityon", s(x, "lastactivityon"), "orderdetails", x.get("orderdetails")));
                data = a;
                break;
            }
            case "DISPATCH_ORDER_LIST": data = mine(u, "dispatches"); break;
            case "SOFTWARE_ACCESS_LIST": data = mine(u, "softwareAccess"); break;
            case "BOOK_ORDER_LIST": data = mine(u, "bookOrders"); break;
            case "PAY_NOW": {
                JsonObject x = order(u, "id", r.q("orderid"));
                int bal = i(x, "total") - paid(x);
                if (bal <= 0) throw new Refused("This order is already paid");
                JsonObject p = o("id", nextId("payment"), "orderid", i(x, "id"), "amount", bal, "status", "Pending", "transactionid", null,
                        "paymentdate", now(), "paymentmethod", null);
                arr(db, "payments").add(p);
                String no = s(x, "orderno"), ack = "https://www.learnapp.example/Payment/Acknowledgement?orderno=" + no;
                data = o("orderno", no, "ackurl", ack, "htmlbody", "<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" "
                        + "action=\"https://www.learnapp.example/Payment/Gateway\"><input type=\"hidden\" name=\"orderno\" value=\"" + no + "\"/>"
                        + "<input type=\"hidden\" name=\"amount\" value=\"" + bal + "\"/><input type=\"hidden\" name=\"returnurl\" value=\"" + ack + "\"/>"
                        + "</form>Redirecting to the payment gateway...</body></html>");
                break;
            }
            case "PAYMENT_RESPONSE": {
                JsonObject x = order(u, "orderno", r.q("orderno"));
                List<JsonObject> ps = payments(x);
                if (ps.isEmpty()) throw new Refused("No payment found for order " + s(x, "orderno"));
                data = paymentRow(u, x, ps.get(ps.size() - 1));
                break;
            }
            case "PAYMENT_ORDER_LIST": {
                JsonObject x = order(u, "id", r.q("orderid"));
                JsonArray a = new JsonArray();
                for (JsonObject p : payments(x)) a.add(paymentRow(u, x, p));
                data = a;
                break;
            }
            // ---- e-books, help desk ----
            case "GET_E_BOOK": {
                JsonArray a = new JsonArray();
                for (JsonObject e : list(db, "ebooks")) {
                    boolean mineStream = false;
                    for (JsonObject en : enrollments(u)) mineStream |= i(course(i(en, "courseid")), "coursestreamid") == i(e, "coursestreamid");
                    if (!mineStream) continue;
                    JsonObject x = e.deepCopy();
                    x.addProperty("isuserincourse", true);
                    a.add(x);
                }
                data = a;
                break;
            }
            case "COMPLAINT_ID_TYPE": data = db.get("complaintTypes"); break;
            case "COMPLAINT_HISTORY": data = complaints(u); break;
            case "POST_COMPLAINT": {
                JsonObject b = r.obj();
                JsonObject t = find(db, "complaintTypes", "id", i(b, "complainttypeid"));
                if (t == null) throw new Refused("Unknown complaint type");
                if (s(b, "title") == null || s(b, "title").trim().isEmpty() || s(b, "description") == null || s(b, "description").trim().isEmpty())
                    throw new Refused("Title and description are required");
                int id = nextId("complaint");
                String att = null;
                if (s(b, "attachment") != null && s(b, "attachment").contains("base64,")) {
                    att = "attachment_" + id + ".png";
                    uploads.put("/content/images/Complaint/" + id + "/" + att, Base64.getMimeDecoder().decode(s(b, "attachment").replaceFirst("^.*base64,", "")));
                }
                JsonObject c = o("id", id, "complaintno", "CMP" + (1000 + id), "profileid", i(u, "id"), "title", s(b, "title"), "description", s(b, "description"),
                        "type", s(t, "title"), "complainttypeid", i(t, "id"), "complaintsource", s(b, "complaintsource"), "attachment", att,
                        "status", "Open", "createdon", now(), "complaintreply", new JsonArray());
                arr(db, "complaints").add(c);
                notify(i(u, "id"), "Complaint registered", "Your complaint " + s(c, "complaintno") + " is registered.", "complaint");
                JsonArray a = new JsonArray();
                a.add(c);
                data = a;
                break;
            }
            // ---- images and PDFs the app loads by URL ----
            case "SHOW_IMAGE": return image(r, find(db, "streams", "image", r.q("file")) != null || find(db, "courses", "images", r.q("file")) != null);
            case "SHOW_IMAGE_BY_ID":
            case "REGISTER_COURSE_IMAGE": {
                JsonObject c = find(db, "courses", "id", r.q("id"));
                return image(r, c != null && s(c, "images").equals(r.q("file")));
            }
            case "GET_E_BOOK_IMAGE": {
                JsonObject e = find(db, "ebooks", "id", r.q("id"));
                return image(r, e != null && s(e, "images").equals(r.q("file")));
            }
            case "GET_E_BOOK_PDF": {
                JsonObject e = find(db, "ebooks", "id", r.q("id"));
                if (e == null || !s(e, "attachment").equals(r.q("file"))) return notFound(r);
                send(r, 200, "application/pdf", pdf(s(e, "title")));
                return true;
            }
            default: return false;
        }
        env(r, 100, "Success", data);
        return true;
    }

    // ---- users and tokens ----
    static JsonObject user(Req r) {
        String h = r.ex.getRequestHeaders().getFirst("Authorization");
        if (h == null) return null;
        JsonObject t = find(db, "tokens", "tokenkey", h.replaceFirst("(?i)^Bearer\\s+", "").trim());
        if (t == null || s(t, "expireson").compareTo(now()) < 0) return null;
        t.addProperty("lastactivityon", now());
        return find(db, "users", "id", i(t, "profileid"));
    }

    static JsonObject userByLogin(String n) {
        if (n == null) return null;
        for (JsonObject x : list(db, "users")) if (n.trim().equalsIgnoreCase(s(x, "emailid")) || n.trim().equals(s(x, "mobile"))) return x;
        return null;
    }

    static String token() { return UUID.randomUUID().toString().replace("-", ""); }

    static JsonObject issueToken(JsonObject x) {
        JsonObject t = o("id", nextId("token"), "profileid", i(x, "id"), "tokenkey", token(), "issuedon", now(), "expireson", days(30),
                "lastactivityon", now(), "isactive", true, "refereshtoken", token());
        arr(db, "tokens").add(t);
        return t.deepCopy();
    }

    static JsonObject profile(JsonObject x) {
        JsonObject p = x.deepCopy();
        p.remove("password");
        return p;
    }

    static void checkSignup(JsonObject b) {
        for (String k : new String[]{"FirstName", "Email", "Password", "ConfirmPassword", "MobileNumber"})
            if (s(b, k) == null || s(b, k).trim().isEmpty()) throw new Refused(k + " is required");
        if (!s(b, "Password").equals(s(b, "ConfirmPassword"))) throw new Refused("Passwords do not match");
        if (userByLogin(s(b, "Email")) != null || userByLogin(s(b, "MobileNumber")) != null) throw new Refused("This email or mobile number is already registered");
    }

    /** SMS gateway stand-in: the code goes to the server's log. */
    static void sendOtp(String mobile) {
        String code = String.format("%06d", RND.nextInt(1000000));
        otps.put(mobile, code);
        log("OTP " + mobile + " " + code);
    }

    static void checkOtp(String mobile, String code) {
        if (code == null || !code.equals(otps.get(mobile))) throw new Refused("Invalid OTP");
        otps.remove(mobile);
    }

    static void setPassword(JsonObject x, String p, String c) {
        if (p == null || p.length() < 6) throw new Refused("The password needs at least 6 characters");
        if (!p.equals(c)) throw new Refused("Passwords do not match");
        x.addProperty("password", p);
    }

    static List<JsonObject> myNotifications(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : list(db, "notifications")) if (i(x, "profileid") == i(u, "id")) l.add(x);
        return l;
    }

    static void notify(int profileid, String subject, String desc, String type) {
        arr(db, "notifications").add(o("id", nextId("notification"), "profileid", profileid, "subject", subject, "description", desc,
                "redirecturl", "", "type", type, "imageurl", null, "createdon", now(), "isread", false));
    }

    static JsonArray mine(JsonObject u, String table) {
        JsonArray a = new JsonArray();
        for (JsonObject x : list(db, table)) if (i(x, "profileid") == i(u, "id")) a.add(x);
        return a;
    }

    // ---- courses ----
    static JsonObject course(int id) { return find(db, "courses", "id", id); }

    static JsonObject courseByUrl(String url) {
        JsonObject c = find(db, "courses", "url", url);
        if (c == null) throw new Refused("Course not found");
        return c;
    }

    static boolean inCategory(JsonObject c, int cat) {
        for (JsonElement e : arr(c, "categories")) if (e.getAsInt() == cat) return true;
        return false;
    }

    static List<JsonObject> lessons(JsonObject c) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject sec : list(c, "sections")) l.addAll(list(sec, "lessons"));
        return l;
    }

    static int duration(JsonObject c) {
        int d = 0;
        for (JsonObject l : lessons(c)) d += i(l, "duration");
        return d;
    }

    /** {course, section, lesson} of a curriculum (lesson) id, or null. */
    static JsonObject[] lessonCtx(int id) {
        for (JsonObject c : list(db, "courses"))
            for (JsonObject sec : list(c, "sections"))
                for (JsonObject l : list(sec, "lessons")) if (i(l, "id") == id) return new JsonObject[]{c, sec, l};
        return null;
    }

    static JsonObject[] quizLesson(int id) {
        JsonObject[] x = lessonCtx(id);
        if (x == null || !"Q".equals(s(x[2], "contenttypeid"))) throw new Refused("Assessment not found");
        return x;
    }

    static List<JsonObject> enrollments(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : list(db, "enrollments")) if (i(e, "profileid") == i(u, "id")) l.add(e);
        return l;
    }

    static JsonObject enrollment(JsonObject u, int courseId) {
        for (JsonObject e : enrollments(u)) if (i(e, "courseid") == courseId) return e;
        return null;
    }

    static boolean active(JsonObject en) { return en != null && s(en, "validupto").compareTo(now()) > 0; }

    static boolean canOpen(JsonObject u, JsonObject c, JsonObject lesson) { return b(lesson, "ispreview") || active(enrollment(u, i(c, "id"))); }

    static boolean completed(JsonObject en, int lessonId) {
        if (en != null) for (JsonElement e : arr(en, "completed")) if (e.getAsInt() == lessonId) return true;
        return false;
    }

    static int progress(JsonObject c, JsonObject en) {
        List<JsonObject> l = lessons(c);
        int n = 0;
        for (JsonObject x : l) if (completed(en, i(x, "id"))) n++;
        return l.isEmpty() ? 0 : n * 100 / l.size();
    }

    static JsonObject courseRow(JsonObject c, JsonObject en) {
        JsonObject st = find(db, "streams", "id", i(c, "coursestreamid"));
        JsonObject cat = find(db, "categories", "CategoryID", arr(c, "categories").get(0).getAsInt());
        return o("id", i(c, "id"), "url", s(c, "url"), "title", s(c, "title"), "images", s(c, "images"),
                "courselastactionon", en == null ? null : s(en, "lastactivityon"), "coursestreamid", i(st, "id"), "coursestreamtitle", s(st, "title"),
                "coursestreamimage", s(st, "image"), "categorytitle", s(cat, "CategoryName"), "categoryid", i(cat, "CategoryID"),
                "userincourseid", en == null ? null : i(en, "id"), "isuserincourse", en != null, "lastactivityon", en == null ? null : s(en, "lastactivityon"),
                "joindate", en == null ? null : s(en, "joindate"), "completiondate", null, "iscomingsoon", false, "isexternal", false, "externalurl", null,
                "examdate", en == null ? null : en.get("examdate"), "validuptodate", en == null ? null : s(en, "validupto"), "sessionyear", s(c, "sessionyear"),
                "instructorid", i(c, "instructorid"), "instructorname", s(c, "instructorname"), "progress", progress(c, en),
                "instructorphoto", s(c, "instructorphoto"), "ispractice", b(c, "ispractice"), "isclassnotes", b(c, "isclassnotes"));
    }

    static JsonObject myCourses(JsonObject u) {
        JsonArray mycourses = new JsonArray(), live = new JsonArray(), upcoming = new JsonArray();
        Map<Integer, JsonObject> groups = new LinkedHashMap<>();
        Set<Integer> ids = new HashSet<>();
        int certificates = 0;
        for (JsonObject en : enrollments(u)) {
            JsonObject c = course(i(en, "courseid")), row = courseRow(c, en);
            ids.add(i(c, "id"));
            mycourses.add(row);
            if (i(row, "progress") == 100) certificates++;
            JsonObject g = groups.computeIfAbsent(i(row, "coursestreamid"), k -> o("coursestreamid", k, "coursestreamtitle", s(row, "coursestreamtitle"),
                    "coursestreamimage", s(row, "coursestreamimage"), "mycourses", new JsonArray()));
            arr(g, "mycourses").add(row);
        }
        for (JsonObject l : list(db, "liveClasses")) if (ids.contains(i(l, "packageid"))) live.add(l);
        for (JsonObject bt : list(db, "upcomingBatches")) upcoming.add(batchRow(u, bt));
        return o("mycoursegroupdata", toArr(groups.values()), "mycourses", mycourses, "totalcertificate", certificates,
                "myliveclass", live, "upcomingbatch", upcoming);
    }

    static boolean batchEnrolled(JsonObject u, JsonObject bt) {
        for (JsonObject e : list(db, "batchEnrollments")) if (i(e, "profileid") == i(u, "id") && i(e, "batchid") == i(bt, "id")) return true;
        return false;
    }

    static JsonObject batchRow(JsonObject u, JsonObject bt) {
        JsonObject x = bt.deepCopy();
        x.addProperty("isuserincourse", batchEnrolled(u, bt));
        return x;
    }

    /** The sections of a course as CoursesDetail rows; notesOnly keeps resources, topics (lower case) filters by section title. */
    static JsonArray sections(JsonObject c, JsonObject en, boolean notesOnly, Set<String> topics) {
        JsonArray a = new JsonArray();
        for (JsonObject sec : list(c, "sections")) {
            if (topics != null && topics.stream().noneMatch(t -> s(sec, "sectiontitle").toLowerCase().contains(t))) continue;
            if (notesOnly && arr(sec, "resources").size() == 0) continue;
            JsonArray ls = new JsonArray(), rs = new JsonArray();
            if (!notesOnly) for (JsonObject l : list(sec, "lessons"))
                ls.add(o("id", i(l, "id"), "coursesectionid", i(sec, "id"), "contenttypeid", s(l, "contenttypeid"), "lecturename", s(l, "lecturename"),
                        "lecturetitle", s(l, "lecturetitle"), "file", s(l, "file"), "description", s(l, "description"), "duration", l.get("duration"),
                        "size", null, "rank", ls.size() + 1, "ispreview", b(l, "ispreview"), "ispublished", true, "iscompleted", completed(en, i(l, "id")),
                        "lastactivityon", s(c, "lastactivityon"), "isactive", true, "isdeleted", false, "other", null));
            for (JsonObject f : list(sec, "resources"))
                rs.add(o("id", i(f, "id"), "coursesectionid", i(sec, "id"), "title", s(f, "title"), "description", null, "file", s(f, "file"),
                        "ispublish", true, "isactive", true, "lastactivityby", 1, "lastactivityon", s(c, "lastactivityon")));
            a.add(o("id", i(sec, "id"), "courseid", i(c, "id"), "url", s(c, "url"), "sectionname", s(sec, "sectionname"), "sectiontitle", s(sec, "sectiontitle"),
                    "description", s(sec, "description"), "rank", a.size() + 1, "CourseCurriculum", new JsonArray(), "UserInCourseCurriculumVM", ls,
                    "CourseSectionResources", rs));
        }
        return a;
    }

    static void viewed(JsonObject u, int lessonId) {
        JsonObject v = null;
        for (JsonObject x : list(db, "recent")) if (i(x, "profileid") == i(u, "id") && i(x, "curriculumid") == lessonId) v = x;
        if (v == null) arr(db, "recent").add(v = o("profileid", i(u, "id"), "curriculumid", lessonId, "currenttime", 0, "percentage", 0));
        v.addProperty("at", now());
    }

    static JsonArray recent(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : list(db, "recent")) if (i(x, "profileid") == i(u, "id")) l.add(x);
        l.sort((a, b) -> s(b, "at").compareTo(s(a, "at")));
        JsonArray out = new JsonArray();
        for (JsonObject v : l) {
            JsonObject[] x = lessonCtx(i(v, "curriculumid"));
            JsonObject c = x[0], le = x[2];
            boolean done = completed(enrollment(u, i(c, "id")), i(le, "id"));
            out.add(o("id", i(le, "id"), "courseid", i(c, "id"), "coursesectionid", i(x[1], "id"), "contenttypeid", "V", "lecturename", s(le, "lecturename"),
                    "lecturetitle", s(le, "lecturetitle"), "file", s(le, "file"), "description", s(le, "description"), "duration", i(le, "duration"),
                    "size", null, "rank", 1, "ispreview", b(le, "ispreview"), "ispublished", true, "iscompleted", done, "lastactivityon", s(v, "at"),
                    "isactive", true, "isdeleted", false, "other", GSON.toJson(o("playtime", i(v, "currenttime"), "currenttime", i(v, "currenttime"),
                            "time", i(v, "currenttime"), "duration", i(le, "duration"), "percentage", i(v, "percentage"), "iscomplete", done)),
                    "image", s(c, "images"), "instructorname", s(c, "instructorname"), "instructorphoto", s(c, "instructorphoto"),
                    "instructorid", i(c, "instructorid"), "courseurl", s(c, "url"), "coursetitle", s(c, "title")));
        }
        return out;
    }

    static JsonObject examScore(JsonObject u, int streamId) {
        boolean mineStream = false;
        for (JsonObject en : enrollments(u)) mineStream |= i(course(i(en, "courseid")), "coursestreamid") == streamId;
        if (!mineStream) return null;
        for (JsonObject x : list(db, "examScores")) if (i(x, "profileid") == i(u, "id") && i(x, "coursestreamid") == streamId) return x;
        JsonObject x = o("profileid", i(u, "id"), "coursestreamid", streamId, "title", s(find(db, "streams", "id", streamId), "title"), "marks", "",
                "examdate", null, "result", "", "remarks", "", "isselected", false, "lastactivitybyuser", null, "issaved", false);
        arr(db, "examScores").add(x);
        return x;
    }

    static JsonArray examScores(JsonObject u) {
        Set<Integer> streams = new LinkedHashSet<>();
        for (JsonObject en : enrollments(u)) streams.add(i(course(i(en, "courseid")), "coursestreamid"));
        JsonArray a = new JsonArray();
        for (int st : streams) a.add(examScore(u, st));
        return a;
    }

    // ---- quizzes and practice ----
    static JsonObject instruction(JsonObject[] x) {
        JsonObject qz = x[2].getAsJsonObject("quiz");
        int marks = 0;
        for (JsonObject q : list(qz, "questions")) marks += i(q, "marks");
        return o("id", i(qz, "id"), "coursecurriculumid", i(x[2], "id"), "duration", i(qz, "duration"), "marks", marks,
                "instructionsheet", s(qz, "instructionsheet"), "totalquestion", arr(qz, "questions").size(), "lecturename", s(x[2], "lecturename"),
                "lecturetitle", s(x[2], "lecturetitle"), "ispreview", b(x[2], "ispreview"), "ispublished", true, "openassessmentid", 0);
    }

    static JsonObject lastAttempt(JsonObject u, String kind, String field, int value) {
        JsonObject last = null;
        for (JsonObject a : list(db, "attempts"))
            if (i(a, "profileid") == i(u, "id") && kind.equals(s(a, "kind")) && i(a, field) == value) last = a;
        return last;
    }

    static JsonObject attempt(JsonObject u, int id, String kind) {
        JsonObject a = find(db, "attempts", "id", id);
        if (a == null || i(a, "profileid") != i(u, "id") || !kind.equals(s(a, "kind"))) throw new Refused("Attempt not found");
        return a;
    }

    /** Results are scored once the attempt's last answer came with finish=true. */
    static JsonObject finished(JsonObject at) {
        if (!b(at, "finished")) throw new Refused("This attempt is not finished yet");
        return at;
    }

    static List<JsonObject> pool(JsonObject at) {
        return "quiz".equals(s(at, "kind")) ? list(lessonCtx(i(at, "curriculumid"))[2].getAsJsonObject("quiz"), "questions") : list(course(i(at, "courseid")), "practice");
    }

    static List<JsonObject> questions(JsonObject at) {
        List<JsonObject> l = new ArrayList<>(), p = pool(at);
        for (JsonElement id : arr(at, "questions")) for (JsonObject q : p) if (i(q, "id") == id.getAsInt()) l.add(q);
        return l;
    }

    static JsonArray answers(JsonObject at, int qid) {
        JsonElement e = at.getAsJsonObject("answers").get(String.valueOf(qid));
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    static JsonObject answer(JsonArray ans, int optionId) {
        for (JsonElement e : ans) if (i(e.getAsJsonObject(), "id") == optionId) return e.getAsJsonObject();
        return null;
    }

    /** The options of a question as the quiz screens show them (no answers unless showCorrect). */
    static JsonArray options(JsonObject q, JsonArray ans, boolean showCorrect) {
        JsonArray a = new JsonArray();
        String type = s(q, "type");
        for (JsonObject op : list(q, "options")) {
            JsonObject given = answer(ans, i(op, "id"));
            a.add(o("id", i(op, "id"), "curriculumquestionid", i(q, "id"), "datatype", "subjective".equals(type) ? "Subjective" : s(op, "datatype"),
                    "helptext", null, "text", "mcq".equals(type) ? s(op, "text") : "", "iscorrect", showCorrect && b(op, "iscorrect"),
                    "maxlength", i(op, "maxlength"), "validation", null, "marks", i(q, "marks"), "isselected", given != null && b(given, "isselected"),
                    "answertext", given == null ? null : given.get("answertext"), "openquestionid", 0, "adaptivequestionid", 0));
        }
        return a;
    }

    static void saveAnswer(JsonObject u, JsonObject at, JsonObject b, String finish) {
        int qid = i(b, "id");
        if (!arr(at, "questions").contains(new JsonPrimitive(qid))) throw new Refused("This question is not part of the attempt");
        JsonArray in = b.getAsJsonArray("CurriculumQuestionOptionVM"), out = new JsonArray();
        if (in != null) for (JsonElement e : in) {
            JsonObject x = e.getAsJsonObject();
            out.add(o("id", i(x, "id"), "isselected", b(x, "isselected"), "answertext", x.get("answertext")));
        }
        at.getAsJsonObject("answers").add(String.valueOf(qid), out);
        at.addProperty("end", now());
        if ("true".equals(finish)) at.addProperty("finished", true);
        if ("quiz".equals(s(at, "kind"))) {
            JsonObject en = enrollment(u, i(at, "courseid"));
            if (en != null && !completed(en, i(at, "curriculumid"))) arr(en, "completed").add(i(at, "curriculumid"));
        }
    }

    static String given(JsonObject a) { return a == null || !a.has("answertext") || a.get("answertext").isJsonNull() ? "" : a.get("answertext").getAsString().trim(); }

    /** One question graded against the stored answers, as the result screens read it. */
    static JsonObject grade(JsonObject q, JsonArray ans, String mode) {
        String type = s(q, "type");
        JsonArray opts = new JsonArray();
        boolean attempted = false, correct = true;
        int right = 0;
        for (JsonObject op : list(q, "options")) {
            JsonObject a = answer(ans, i(op, "id"));
            String text = given(a);
            boolean sel = "mcq".equals(type) ? a != null && b(a, "isselected") : !text.isEmpty(), ok;
            attempted |= sel;
            if ("mcq".equals(type)) ok = b(op, "iscorrect");
            else if ("fillintheblank".equals(type)) ok = text.equalsIgnoreCase(s(op, "answer"));
            else ok = false;
            if ("mcq".equals(type)) correct &= sel == ok;
            else { correct &= ok; if (ok) right++; }
            opts.add(o("id", i(op, "id"), "datatype", s(op, "datatype"), "text", "mcq".equals(type) ? s(op, "text") :
                            "fillintheblank".equals(type) ? GSON.toJson(Collections.singletonList(o("text", s(op, "answer")))) : "",
                    "iscorrect", ok, "isselected", sel, "marks", i(q, "marks"), "answertext", "mcq".equals(type) ? null : text));
        }
        correct &= attempted && !"subjective".equals(type);
        return o("id", i(q, "id"), "marks", i(q, "marks"), "rank", 0, "Options", opts, "difficultylevel", 1, "questiontext", s(q, "questiontext"),
                "type", type, "mode", mode, "solution", s(q, "solution"), "isattempted", attempted, "iscorrect", correct,
                "ispartiallycorrect", !correct && right > 0, "remarks", null, "ishintshow", false,
                "isreviewrequired", "subjective".equals(type) && attempted ? "O" : "N", "sectionname", s(q, "topic"), "occurance", 0);
    }

    static JsonObject result(JsonObject at, boolean withQuestions) {
        JsonArray qs = new JsonArray();
        int attempted = 0, correct = 0, partial = 0, wrong = 0, total = 0, scored = 0;
        boolean pending = false;
        for (JsonObject q : questions(at)) {
            JsonObject g = grade(q, answers(at, i(q, "id")), s(at, "mode") == null ? "Exam" : s(at, "mode"));
            g.addProperty("rank", qs.size() + 1);
            qs.add(g);
            total += i(q, "marks");
            if (b(g, "isattempted")) attempted++;
            if (b(g, "iscorrect")) { correct++; scored += i(q, "marks"); }
            if (b(g, "ispartiallycorrect")) partial++;
            if (b(g, "isattempted") && !b(g, "iscorrect")) wrong++;
            pending |= "O".equals(s(g, "isreviewrequired"));
        }
        boolean quiz = "quiz".equals(s(at, "kind"));
        JsonObject c = course(i(at, "courseid"));
        JsonObject[] x = quiz ? lessonCtx(i(at, "curriculumid")) : null;
        StringBuilder topics = new StringBuilder();
        if (!quiz) for (JsonElement t : arr(at, "topics")) topics.append(topics.length() > 0 ? ", " : "").append(t.getAsString());
        JsonObject r = o("id", i(at, "id"), "profileid", i(at, "profileid"), "coursecurriculumid", i(at, "curriculumid"),
                "curriculumassessmentid", quiz ? i(x[2].getAsJsonObject("quiz"), "id") : 0, "startdatetime", s(at, "start"), "enddatetime", at.get("end"),
                "totalquestion", qs.size(), "totalattempt", attempted, "totalcorrectquestion", correct, "totalpartialycorrect", partial,
                "totalwrong", wrong, "totalunattempted", qs.size() - attempted, "totalmarks", total, "scoredmarks", scored,
                "evaluationstatus", pending ? "Pending" : "Evaluated", "attemptstatus", attempted == qs.size() || b(at, "finished") ? "Completed" : "In Progress",
                "ishintshow", false, "questionhint", null, "allowevaluation", true, "coursetitle", s(c, "title"),
                "coursesectionname", quiz ? s(x[1], "sectionname") : null, "coursesectiontitle", quiz ? s(x[1], "sectiontitle") : null,
                "coursecurriculumtitle", quiz ? s(x[2], "lecturename") : null, "topics", topics.toString(), "courseurl", s(c, "url"),
                "courseid", i(c, "id"), "categoryid", arr(c, "categories").get(0).getAsInt(), "sessionid", null, "openassessmentid", 0,
                "adaptiveassessmentid", quiz ? 0 : i(at, "id"));
        if (withQuestions) r.add("ResponseData", o("Questions", qs));
        return r;
    }

    static JsonArray history(JsonObject u, String kind, String field, int value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : list(db, "attempts"))
            if (i(a, "profileid") == i(u, "id") && kind.equals(s(a, "kind")) && i(a, field) == value) {
                JsonObject h = result(a, false);
                h.addProperty("count", l.size() + 1);
                h.addProperty("iscompleted", "Completed".equals(s(h, "attemptstatus")));
                h.addProperty("lastactivityon", s(a, "end") == null ? s(a, "start") : s(a, "end"));
                h.addProperty("isarchive", false);
                for (String k : new String[]{"jsonresponse", "review", "overallreview", "other"}) h.add(k, JsonNull.INSTANCE);
                l.add(0, h);
            }
        return toArr(l);
    }

    static JsonArray pickPractice(JsonObject c, JsonObject b) {
        Set<String> topics = new HashSet<>();
        JsonArray t = b.getAsJsonArray("Topics");
        if (t != null) for (JsonElement e : t) topics.add(e.getAsString());
        String year = s(b, "assessmentyear");
        int n = i(b, "NumberOfQuestion") > 0 ? i(b, "NumberOfQuestion") : 10, lv = i(b, "DifficultyLevel"); // questions up to the chosen level
        JsonArray qs = new JsonArray();
        for (JsonObject q : list(c, "practice"))
            if (qs.size() < n && topics.contains(s(q, "topic")) && (year == null || year.equals(s(q, "year"))) && (lv == 0 || i(q, "level") <= lv)) qs.add(i(q, "id"));
        if (qs.size() == 0) throw new Refused("No questions found for the selected topics");
        return qs;
    }

    static String plain(String html) { return html == null ? "" : html.replaceAll("<[^>]*>", "").replace("{BLANK}", "____").replace("&nbsp;", " ").trim(); }

    /** The AI helpers' stand-in: answers come from the question's stored solution and the user's stored answer. */
    static String ai(JsonObject u, int responseId, int qid, String instruction) {
        JsonObject at = find(db, "attempts", "id", responseId);
        if (at == null || i(at, "profileid") != i(u, "id")) throw new Refused("Assessment response not found");
        JsonObject q = null;
        for (JsonObject x : questions(at)) if (i(x, "id") == qid) q = x;
        if (q == null) throw new Refused("Question not found in this response");
        JsonObject g = grade(q, answers(at, qid), "Exam");
        StringBuilder yours = new StringBuilder(), expected = new StringBuilder();
        for (JsonElement e : g.getAsJsonArray("Options")) {
            JsonObject op = e.getAsJsonObject(), src = null;
            for (JsonObject k : list(q, "options")) if (i(k, "id") == i(op, "id")) src = k;
            String mine = "mcq".equals(s(q, "type")) ? (b(op, "isselected") ? s(op, "text") : "") : given(op);
            String exp = "mcq".equals(s(q, "type")) ? (b(op, "iscorrect") ? s(op, "text") : "") : "fillintheblank".equals(s(q, "type")) ? s(src, "answer") : plain(s(q, "solution"));
            if (!mine.isEmpty()) yours.append(yours.length() > 0 ? "; " : "").append(mine);
            if (!exp.isEmpty()) expected.append(expected.length() > 0 ? "; " : "").append(exp);
        }
        String sol = plain(s(q, "solution"));
        switch (instruction == null ? "" : instruction) {
            case "GetSol": return "Solution: " + sol;
            case "Explain": return "Question: " + plain(s(q, "questiontext")) + "\nExplanation: " + sol;
            case "EvalAnswer":
            case "EvalArticle":
                if (!b(g, "isattempted")) return "You did not answer this question. Expected answer: " + expected;
                return "Your answer: " + yours + "\nExpected answer: " + expected + "\nVerdict: "
                        + (b(g, "iscorrect") ? "correct." : "subjective".equals(s(q, "type")) ? "compare your points with the expected answer above." : "not correct. " + sol);
            case "GenSimilar": return "Try this similar question: " + plain(s(q, "questiontext")).replace("?", "") + " - explain your reasoning in one line.\nHint: " + sol;
            default: return null;
        }
    }

    // ---- cart, orders, payments ----
    static JsonObject cartItem(JsonObject u, int courseId) {
        for (JsonObject x : list(db, "carts")) if (i(x, "ProfileID") == i(u, "id") && i(x, "CourseID") == courseId) return x;
        return null;
    }

    static JsonObject promo(String code) {
        JsonObject p = code == null || code.isEmpty() ? null : find(db, "promocodes", "code", code);
        return p != null && b(p, "active") ? p : null;
    }

    /** Cart items (of one category, or all with 0), priced: total, bundle + promo discount, subtotal payable. */
    static JsonObject cart(JsonObject u, String code, int cat) {
        JsonArray items = new JsonArray();
        int total = 0;
        JsonObject k = find(db, "categories", "CategoryID", cat);
        for (JsonObject x : list(db, "carts")) {
            JsonObject c = course(i(x, "CourseID"));
            if (i(x, "ProfileID") != i(u, "id") || (cat != 0 && !inCategory(c, cat))) continue;
            total += i(c, "sellingprice");
            items.add(o("ID", i(x, "ID"), "ProfileID", i(u, "id"), "cookieID", null, "CategoryID", cat != 0 ? cat : arr(c, "categories").get(0).getAsInt(),
                    "CourseID", i(c, "id"), "bookeditionid", 0, "bookorderid", 0, "CourseName", s(c, "title"), "Quantity", 1,
                    "CoursePrice", i(c, "price"), "CourseSellingPrice", i(c, "sellingprice"), "CourseCourierCharges", null));
        }
        JsonObject p = promo(code);
        int pct = (k == null ? 0 : i(k, "bundlediscountpercent")) + (p == null ? 0 : i(p, "discountpercent"));
        int discount = total * Math.min(pct, 100) / 100;
        return o("total", total, "discount", discount, "subtotal", total - discount, "promocode", p == null ? null : s(p, "code"), "cart", items);
    }

    static JsonObject enroll(JsonObject u, String code, int cat) {
        JsonObject ct = cart(u, code, cat);
        if (ct.getAsJsonArray("cart").size() == 0) throw new Refused("Your cart is empty");
        JsonArray details = new JsonArray();
        for (JsonElement e : ct.getAsJsonArray("cart")) {
            JsonObject it = e.getAsJsonObject();
            details.add(o("courseid", i(it, "CourseID"), "coursename", s(it, "CourseName"), "validupto", days(365)));
            arr(db, "carts").remove(cartItem(u, i(it, "CourseID")));
        }
        int id = nextId("order");
        JsonObject x = o("id", id, "orderno", "ORD" + (10000 + id), "profileid", i(u, "id"), "actualamount", i(ct, "total"), "discount", i(ct, "discount"),
                "total", i(ct, "subtotal"), "promocode", ct.get("promocode"), "lastactivityon", now(), "orderdetails", details);
        arr(db, "orders").add(x);
        notify(i(u, "id"), "Order placed", "Order " + s(x, "orderno") + " is waiting for payment of " + i(x, "total") + ".", "order");
        return o("orderid", id, "orderno", s(x, "orderno"), "total", i(x, "total"));
    }

    static JsonObject order(JsonObject u, String field, String value) {
        JsonObject x = find(db, "orders", field, value);
        if (x == null || i(x, "profileid") != i(u, "id")) throw new Refused("Order not found");
        return x;
    }

    static List<JsonObject> payments(JsonObject ord) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : list(db, "payments")) if (i(p, "orderid") == i(ord, "id")) l.add(p);
        return l;
    }

    static int paid(JsonObject ord) {
        int n = 0;
        for (JsonObject p : payments(ord)) if ("Success".equals(s(p, "status"))) n += i(p, "amount");
        return n;
    }

    static JsonObject paymentRow(JsonObject u, JsonObject ord, JsonObject p) {
        boolean ok = "Success".equals(s(p, "status"));
        StringBuilder names = new StringBuilder();
        for (JsonElement e : arr(ord, "orderdetails")) names.append(names.length() > 0 ? ", " : "").append(s(e.getAsJsonObject(), "coursename"));
        return o("id", i(p, "id"), "name", (s(u, "firstname") + " " + s(u, "lastname")).trim(), "mobile", s(u, "mobile"), "email", s(u, "emailid"),
                "amount", i(p, "amount"), "transactionid", p.get("transactionid"), "ispaymentdone", ok, "paymentdate", s(p, "paymentdate"),
                "paymentmethod", p.get("paymentmethod"), "paymentamount", i(p, "amount"), "coursename", names.toString(), "paymentresponsejson", null,
                "paymentgatwaytype", "TestGateway", "orderno", s(ord, "orderno"), "orderstatus", ok ? "Success" : "Pending",
                "invoiceno", ok ? "INV" + i(p, "id") : null, "invoiceyear", null, "isinvoiceapproved", ok, "invoicesequence", null, "description", null,
                "address", s(u, "address"), "city", s(u, "city"), "region", s(u, "region"), "country", s(u, "country"), "zipcode", s(u, "zipcode"),
                "pannumber", s(u, "pannumber"), "gstnumber", s(u, "gstnumber"), "firmname", s(u, "firmname"), "paymenttype", "Online",
                "orderid", i(ord, "id"), "profileid", i(u, "id"), "lastactivityby", i(u, "id"), "lastactivityon", s(p, "paymentdate"), "isactive", true,
                "isdeleted", false, "total", i(ord, "total"), "paid", paid(ord), "balance", i(ord, "total") - paid(ord), "total_refund", 0,
                "total_concession", 0, "total_payment", paid(ord), "packageid", null);
    }

    static JsonArray complaints(JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonObject c : list(db, "complaints")) if (i(c, "profileid") == i(u, "id")) a.add(c);
        return a;
    }

    // ---- the payment gateway stand-in, test controls, files ----
    static boolean gateway(Req r) throws IOException {
        Map<String, String> f = new HashMap<>(r.q);
        for (String p : r.body.split("&")) if (p.contains("=")) f.put(dec(p.substring(0, p.indexOf('='))), dec(p.substring(p.indexOf('=') + 1)));
        JsonObject ord = find(db, "orders", "orderno", f.get("orderno"));
        if (ord == null) return notFound(r);
        String ack = "https://www.learnapp.example/Payment/Acknowledgement?orderno=" + s(ord, "orderno"), status = i(ord, "total") - paid(ord) <= 0 ? "paid" : "unpaid";
        String html = r.path.equals("/Payment/Gateway")
                ? "<html><head><meta http-equiv=\"refresh\" content=\"1;url=" + ack + "\"></head><body>Test gateway: order " + s(ord, "orderno") + " is " + status + ".</body></html>"
                : "<html><body>Payment for order " + s(ord, "orderno") + ": " + status + ".</body></html>";
        send(r, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        return true;
    }

    static boolean test(Req r) throws IOException {
        if (r.path.equals("/__test/markPaid")) {
            JsonObject ord = find(db, "orders", "orderno", r.q("orderNo"));
            if (ord == null) throw new Refused("Order not found");
            int bal = i(ord, "total") - paid(ord);
            if (bal <= 0) throw new Refused("This order is already paid");
            JsonObject p = null;
            for (JsonObject x : payments(ord)) if ("Pending".equals(s(x, "status"))) p = x;
            if (p == null) arr(db, "payments").add(p = o("id", nextId("payment"), "orderid", i(ord, "id")));
            p.addProperty("amount", bal);
            p.addProperty("status", "Success");
            p.addProperty("transactionid", "TXN" + (100000 + i(p, "id")));
            p.addProperty("paymentdate", now());
            p.addProperty("paymentmethod", "Test");
            JsonObject u = find(db, "users", "id", i(ord, "profileid"));
            for (JsonObject d : list(ord, "orderdetails")) {
                JsonObject en = enrollment(u, i(d, "courseid"));
                if (en == null) arr(db, "enrollments").add(en = o("id", nextId("enrollment"), "profileid", i(u, "id"), "courseid", i(d, "courseid"),
                        "joindate", now(), "examdate", null, "completed", new JsonArray()));
                en.addProperty("validupto", s(d, "validupto"));
                en.addProperty("lastactivityon", now());
            }
            notify(i(u, "id"), "Payment received", "Payment of " + bal + " for order " + s(ord, "orderno") + " is received.", "payment");
            env(r, 100, "Marked paid", paymentRow(u, ord, p));
            return true;
        }
        if (r.path.equals("/__test/appVersion")) { db.getAsJsonObject("appVersion").addProperty("updateversion", r.q("v")); env(r, 100, "Success", db.get("appVersion")); return true; }
        if (r.path.equals("/__test/records")) { env(r, 100, "Success", arr(db, "records")); return true; }
        return false;
    }

    static boolean image(Req r, boolean known) throws IOException {
        if (!known) return notFound(r);
        send(r, 200, "image/png", png(r.path));
        return true;
    }

    static boolean notFound(Req r) throws IOException {
        send(r, 404, "text/plain", "Not found".getBytes());
        return true;
    }

    static boolean files(Req r) throws IOException {
        String[] p = r.path.split("/");
        if (r.host.equals("www.learning-portal.example") && r.path.startsWith("/content/images/")) {
            byte[] b = uploads.get(dec(r.path));
            if (b != null) { send(r, 200, "image/png", b); return true; }
            JsonObject x = p.length == 6 ? find(db, "users", "id", p[4]) : null;
            return image(r, x != null && dec(p[5]).equals(s(x, "photo")));
        }
        if (r.path.startsWith("/Content/Resource/") && p.length == 5)
            for (JsonObject c : list(db, "courses"))
                for (JsonObject sec : list(c, "sections"))
                    for (JsonObject f : list(sec, "resources"))
                        if (String.valueOf(i(f, "id")).equals(p[3]) && s(f, "file").equals(dec(p[4]))) {
                            send(r, 200, "application/pdf", pdf(s(f, "title")));
                            return true;
                        }
        if (r.host.equals("www.receipts-portal.example") && r.path.equals("/Payment/FeeReceipt")) {
            JsonObject ord = find(db, "orders", "orderno", r.q("orderno"));
            if (ord == null) return notFound(r);
            String html = "<html><body><h1>Fee receipt</h1><p>Order " + s(ord, "orderno") + "</p><p>Total " + i(ord, "total") + ", paid " + paid(ord) + "</p></body></html>";
            send(r, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return true;
        }
        return notFound(r);
    }
}
