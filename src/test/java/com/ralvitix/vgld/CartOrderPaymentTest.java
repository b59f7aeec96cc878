/*
 * Exercises the purchase path through the home screen's register tab, the orders screen and the
 * payment screens, with the test server started once and the session cleared after each test.
 * Tests build their state through static helpers: newUserAtHome creates and signs in a fresh
 * account, each call with its own mobile number, and registerTab opens the tab and waits for its
 * list and totals. tap, promo, orderRow and acknowledgement each trigger one action and poll
 * TestServer.idleUntil until the screen shows the result. Rows are found by their displayed text
 * through find and text.
 */
package com.ralvitix.vgld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralvitix.vgld.ActivityClass.HomeActivity.HomeActivity;
import com.ralvitix.vgld.ActivityClass.OrderPayment.OrderActivity;
import com.ralvitix.vgld.ActivityClass.Payment.Acknowledgement.PaymentAcknowledgementActivity;
import com.ralvitix.vgld.ActivityClass.Payment.PayActivity.PaymentActivity;
import com.ralvitix.vgld.ActivityClass.Payment.PaymentOrder.PaymentOrderListActivity;
import com.ralvitix.vgld.Utilities.MyPref;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Register in course (cart, promo codes, enrolment), the orders list, Pay now, the acknowledgement and the payments list. */
@RunWith(RobolectricTestRunner.class)
public class CartOrderPaymentTest {
    /**
     * Base URL to which post appends an API method name.
     */
    private static final String API = "https://www.learnapp.example/api/";
    /**
     * Test-only endpoint that takes an order number appended to the query; calling it makes the
     * server treat that order as paid.
     */
    private static final String MARK_PAID = "https://www.learnapp.example/__test/markPaid?orderNo=";

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @After
    public void signOut() {
        MyPref.getInstance(RuntimeEnvironment.getApplication()).clearSession(); // MyPref's instance outlives the test
    }

    @Test
    public void twoAddedOneRemovedAndPromoCodesGiveServerTotalsThenEnrolmentListsTheOrder() throws Exception {
        // Worked numbers: adding CMA Part 1 makes the total 18000.0 and adding the practice bank
        // raises it to 22000.0, so that course adds 4000.0; removing it again returns the total to
        // 18000.0.
        HomeActivity home = newUserAtHome("9814000001");
        View tab = registerTab(home);
        tap(tab, "CMA Part 1", "Remove", "18000.0");
        tap(tab, "CMA Practice Bank", "Remove", "22000.0");
        tap(tab, "CMA Practice Bank", "Add", "18000.0");
        assertEquals("Remove", label(tab, "CMA Part 1"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.constraint).getVisibility());
        tab.findViewById(R.id.pop_up).performClick();

        // An unknown code leaves the total at 18000.0. WELCOME10 takes 10 percent: 18000.0 minus a
        // 1800.0 discount gives 16200.0, shown both as the total and in the rupees field of
        // linear2.
        promo(tab, "NOPE10");
        assertEquals("Invalid promo code", AppStartTest.toastText());
        assertEquals("18000.0", text(tab, R.id.total_amount));
        promo(tab, "WELCOME10");
        assertEquals("Success", AppStartTest.toastText());
        // The new total is polled for, since it may be filled in after the toast appears.
        TestServer.idleUntil(() -> "16200.0".equals(text(tab, R.id.total_amount)));
        assertEquals("1800.0", text(tab, R.id.discount));
        assertEquals("16200.0", text(tab.findViewById(R.id.linear2), R.id.rupees));

        // Enrolling starts the orders screen and finishes home; the new order row carries actual
        // 18000.0, total 16200.0 and balance 16200.0, since nothing is paid yet.
        tab.findViewById(R.id.enroll).performClick();
        TestServer.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent orders = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        assertTrue(home.isFinishing());
        View row = orderRow(Robolectric.buildActivity(OrderActivity.class, orders).setup().get());
        assertEquals("18000.0", text(row, R.id.actual_amount));
        assertEquals("16200.0", text(row, R.id.total));
        assertEquals("16200.0", text(row, R.id.balance));
    }

    @Test
    public void ordersTabListsOrdersWithTheirBalanceDispatchesSoftwareAndBookOrders() throws Exception {
        HomeActivity home = home(AppStartTest.signIn("asha@learnapp.example", "Asha@123"));
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.order);
        int[] lists = {R.id.recyclerOrders, R.id.recyclerDispatchDetails, R.id.recyclerSoftwareAccess, R.id.recyclerBookOrder};
        // All four lists must exist and have at least one row before any of them is read below.
        TestServer.idleUntil(() -> {
            for (int id : lists) if (home.findViewById(id) == null || ((ViewGroup) home.findViewById(id)).getChildCount() == 0) return false;
            return true;
        });
        // The order is found by its number rather than by position; paid 2000.0 and balance 2000.0
        // are the server's figures for it.
        View order = find(home.findViewById(R.id.recyclerOrders), R.id.order_no_text, "ORD10001");
        assertEquals("2000.0", text(order, R.id.paid));
        assertEquals("2000.0", text(order, R.id.balance));
        assertEquals("CMA Practice Bank", text(order, R.id.string));
        assertEquals("BC123456789", text(((ViewGroup) home.findViewById(R.id.recyclerDispatchDetails)).getChildAt(0), R.id.trackNo));
        assertEquals("CMA Test Engine", text(((ViewGroup) home.findViewById(R.id.recyclerSoftwareAccess)).getChildAt(0), R.id.subject));
        assertEquals("BK20001", text(((ViewGroup) home.findViewById(R.id.recyclerBookOrder)).getChildAt(0), R.id.order_no_text));
        assertEquals(View.GONE, home.findViewById(R.id.noRecordOrder).getVisibility());
    }

    @Test
    public void payNowAcknowledgesUnpaidThenPaidAndPaymentsListShowsIt() throws Exception {
        // A new user enrolled in the practice bank alone, so the order balance is 4000.0.
        OrderActivity orders = enrolled("9814000002", "CMA Practice Bank", "4000.0");
        View row = orderRow(orders);
        String orderNo = text(row, R.id.order_no_text);
        assertEquals("4000.0", text(row, R.id.balance));
        row.findViewById(R.id.payNow).performClick();
        TestServer.idleUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        WebView web = pay.findViewById(R.id.webview);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("https://www.learnapp.example", page.baseUrl);
        // The page is loaded as data with a base URL; the form must carry the order number in an
        // orderno field.
        assertTrue(page.data.contains("name=\"orderno\" value=\"" + orderNo + "\""));

        // Robolectric's WebView loads no page: the gateway's return to the acknowledgement URL is driven here
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.learnapp.example/Payment/Acknowledgement?orderno=" + orderNo);
        Intent ack = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaymentAcknowledgementActivity.class.getName(), ack.getComponent().getClassName());
        // Before the order is marked paid, the acknowledgement reports Aborted. After the markPaid
        // call the same intent shows Success, because acknowledgement builds a fresh activity each
        // time.
        assertEquals("Aborted", acknowledgement(ack));
        TestServer.call("POST", MARK_PAID + orderNo);
        assertEquals("Success", acknowledgement(ack));

        // A fresh orders screen reloads the order, whose balance is now 0.0.
        assertEquals("0.0", text(orderRow(Robolectric.buildActivity(OrderActivity.class).setup().get()), R.id.balance));
        // orderList on the old row starts the payments list; its first row shows Success and the
        // amount 4000 without decimals.
        row.findViewById(R.id.orderList).performClick();
        PaymentOrderListActivity payments = Robolectric.buildActivity(PaymentOrderListActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        TestServer.idleUntil(() -> ((ViewGroup) payments.findViewById(R.id.recycler)).getChildCount() > 0);
        View payment = ((ViewGroup) payments.findViewById(R.id.recycler)).getChildAt(0);
        assertEquals("Success", text(payment, R.id.orderText));
        assertEquals("4000", text(payment, R.id.priceText));
        // The receipt button must start an activity whose data string is the receipt URL built
        // from this order number.
        payment.findViewById(R.id.receipt).performClick();
        assertEquals("https://www.receipts-portal.example/Payment/FeeReceipt?orderno=" + orderNo + "&typecoe=receipt",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void bundleCategoryAddsOnlyTheCoursesNotYetRegistered() throws Exception {
        // CMA Part 1 is enrolled and fully paid first, so the bundle category later marks it
        // Registered.
        OrderActivity orders = enrolled("9814000003", "CMA Part 1", "18000.0");
        TestServer.call("POST", MARK_PAID + text(orderRow(orders), R.id.order_no_text));
        // home(null) builds home from the stored session of the user just created.
        View tab = registerTab(home(null));
        ((Spinner) tab.findViewById(R.id.spinner)).setSelection(2);
        TestServer.idleUntil(() -> ((ViewGroup) tab.findViewById(R.id.recycler)).getChildCount() == 2);
        assertEquals("Registered", label(tab, "CMA Part 1"));
        tap(tab, "CMA Part 2", "Remove", "18000.0");
        assertEquals("1800.0", text(tab, R.id.discount));
        assertEquals("16200.0", text(tab, R.id.total_amount));
    }

    @Test
    public void eachCategoryShowsItsOwnCartTotals() throws Exception {
        View tab = registerTab(newUserAtHome("9814000004"));
        // The total text of an empty cart is captured first, so it can be compared after switching
        // back.
        String empty = text(tab, R.id.total);
        Spinner categories = tab.findViewById(R.id.spinner);
        // Category 1 holds CIA Part 1, which brings its total to 13500.0. Selecting category 0
        // again must restore the empty total and hide the summary, so the added course does not
        // carry over.
        categories.setSelection(1);
        TestServer.idleUntil(() -> label(tab, "CIA Part 1") != null);
        tap(tab, "CIA Part 1", "Remove", "13500.0");
        categories.setSelection(0);
        TestServer.idleUntil(() -> label(tab, "CMA Part 1") != null && empty.equals(text(tab, R.id.total)));
        assertEquals(View.GONE, tab.findViewById(R.id.constraint).getVisibility());
    }

    /** A new user made through the server (GET_OTP, the SMS stand-in's code, SIGNUP), signed in through the app. */
    static HomeActivity newUserAtHome(String mobile) throws Exception {
        // The email is derived from the mobile argument, so each caller gets a distinct account.
        String email = "buyer" + mobile + "@learnapp.example";
        // body is left without a closing brace so each request can append its own ending: GET_OTP
        // adds just the brace, and SIGNUP adds the otp field first.
        String body = "{\"FirstName\":\"Buyer\",\"Email\":\"" + email + "\",\"Password\":\"Buyer@123\",\"ConfirmPassword\":\"Buyer@123\","
                + "\"MobileNumber\":\"" + mobile + "\",\"CountryCode\":\"91\"";
        post("GET_OTP", body + "}");
        // The code is read from the server log line starting with OTP and the mobile; after
        // splitting on spaces, index 2 is the third word, the code itself.
        TestServer.idleUntil(() -> TestServer.lastLog("OTP " + mobile) != null);
        post("SIGNUP", body + ",\"otp\":\"" + TestServer.lastLog("OTP " + mobile).split(" ")[2] + "\"}");
        HomeActivity home = home(AppStartTest.signIn(email, "Buyer@123"));
        // Waiting for the profile ensures the home screen has loaded the user before callers read
        // it.
        TestServer.idleUntil(() -> MyPref.getInstance(home).getUserProfile() != null);
        return home;
    }

    static HomeActivity home(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(home).getNextStartedActivity(); // its notification permission request
        return home;
    }

    private static void post(String name, String json) throws Exception {
        // Calls the API directly over HttpURLConnection, outside the app, to set up accounts.
        HttpURLConnection c = (HttpURLConnection) new URL(API + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The call counts as accepted only when the JSON answer contains ResponseCode 100; the
        // whole answer becomes the failure message.
        assertTrue(answer, answer.contains("\"ResponseCode\":100"));
    }

    /** A new user's course added on the register tab and enrolled: the orders screen the app opens. */
    static OrderActivity enrolled(String mobile, String course, String total) throws Exception {
        HomeActivity home = newUserAtHome(mobile);
        View tab = registerTab(home);
        // Adding the course must flip its button to Remove and set the total to the given figure
        // before enrolling.
        tap(tab, course, "Remove", total);
        tab.findViewById(R.id.enroll).performClick();
        // Enrolment starts the orders screen; its intent is consumed and used to build
        // OrderActivity.
        TestServer.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(OrderActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static View registerTab(HomeActivity home) throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.add_course);
        TestServer.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container).getView() != null);
        View tab = home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // The tab counts as ready once the CMA Part 1 row is bound and the total field shows any
        // text.
        TestServer.idleUntil(() -> label(tab, "CMA Part 1") != null && text(tab, R.id.total).length() > 0);
        return tab;
    }

    static void tap(View tab, String course, String label, String total) throws Exception {
        // Clicks the button on the row titled with the course; if that row is not among the list's
        // current children, find returns null and this throws.
        find(tab.findViewById(R.id.recycler), R.id.title, course).findViewById(R.id.button).performClick();
        // Both the row label and the cart total are polled, so they are compared only after the
        // update has reached the screen.
        TestServer.idleUntil(() -> label.equals(label(tab, course)) && total.equals(text(tab, R.id.total)));
    }

    static void promo(View tab, String code) throws Exception {
        // Recording the toast count before the click lets the wait detect a new toast, even when
        // an earlier step already showed one.
        int shown = ShadowToast.shownToastCount();
        ((TextView) tab.findViewById(R.id.promoCode_text)).setText(code);
        tab.findViewById(R.id.Apply).performClick();
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() > shown);
    }

    static String label(View tab, String course) {
        View row = find(tab.findViewById(R.id.recycler), R.id.title, course);
        // Returns null while the row is not shown yet, which lets callers poll with this method.
        return row == null ? null : text(row, R.id.button);
    }

    static View orderRow(Activity orders) throws Exception {
        // Both a missing list and an empty one keep the wait going; once the list has rows, its
        // first row is returned.
        TestServer.idleUntil(() -> orders.findViewById(R.id.recyclerOrders) != null
                && ((ViewGroup) orders.findViewById(R.id.recyclerOrders)).getChildCount() > 0);
        return ((ViewGroup) orders.findViewById(R.id.recyclerOrders)).getChildAt(0);
    }

    static String acknowledgement(Intent ack) throws Exception {
        // Each call builds a new acknowledgement activity from the same intent, so the status is
        // loaded again.
        Activity a = Robolectric.buildActivity(PaymentAcknowledgementActivity.class, ack).setup().get();
        View screen = a.findViewById(android.R.id.content);
        // The status text is empty until it is loaded, so the wait is for any non-empty value.
        TestServer.idleUntil(() -> text(screen, R.id.orderText).length() > 0);
        return text(screen, R.id.orderText);
    }

    /** The child of a list whose view id shows the text, or null. */
    static View find(ViewGroup list, int id, String shown) {
        // Only the children the list currently holds as views are scanned, and the first match
        // wins.
        for (int i = 0; i < list.getChildCount(); i++) if (shown.equals(text(list.getChildAt(i), id))) return list.getChildAt(i);
        return null;
    }

    static String text(View parent, int id) {
        // The view must exist and be a TextView; otherwise the null from findViewById or the cast
        // throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
