/*
 * Covers the help desk, notifications with the home badge, e-books and the PDF viewer, all against
 * the server TestServer starts. ShadowPdfium replaces the native PDF processor behind PdfRenderer,
 * so the viewer can open a file that was really downloaded. Tests sign in through helpers from
 * AppStartTest and ProfileTest, then wait with TestServer.idleUntil. row waits until a recycler
 * row at a given position has been laid out. Where the app's screens can't show a result, tests
 * check the server directly with TestServer.call.
 */
package com.ralvitix.vgld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.net.ConnectivityManager;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rajat.pdfviewer.PdfRendererView;
import com.ralvitix.vgld.ActivityClass.EBook.EBookActivity;
import com.ralvitix.vgld.ActivityClass.HelpDesk.StudentSupport.SupportActivity;
import com.ralvitix.vgld.ActivityClass.HomeActivity.HomeActivity;
import com.ralvitix.vgld.ActivityClass.NotificationActivity;
import com.ralvitix.vgld.ActivityClass.PdfViewer.PdfViewerActivity;
import com.ralvitix.vgld.Repository.RepositoryArrayData;
import com.ralvitix.vgld.Utilities.ApiDataUrl;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** Help desk tickets, notifications with the badge, e-books and the PDF viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SupportNotificationsBooksTest.ShadowPdfium.class)
public class SupportNotificationsBooksTest {

    /** The device's PDF library behind PdfRenderer (Robolectric has none): the file's pages, letter-sized, rendered blank. */
    @Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
    public static class ShadowPdfium {
        /**
         * Set by create from the file's contents and returned by getNumPages; every other query
         * ignores the file.
         */
        private int pages;

        @Implementation
        protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
            // not closed: the descriptor stays the renderer's
            String pdf = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
            // Counts "/Type /Page" entries not followed by s, so a "/Type /Pages" tree node is
            // skipped. A file with one page entry and one pages node splits into two pieces,
            // giving 1. The bytes are read as ISO-8859-1 so each byte maps to one char.
            pages = pdf.split("/Type\\s*/Page[^s]", -1).length - 1;
        }

        @Implementation
        protected int getNumPages() {
            return pages;
        }

        @Implementation
        protected int getPageWidth(int page) {
            // Width and height are fixed at 612 by 792 whatever the page index.
            return 612;
        }

        @Implementation
        protected int getPageHeight(int page) {
            return 792;
        }

        /**
         * Retain, release and destroy are no-ops because the shadow keeps no per-page or native
         * state.
         */
        @Implementation
        protected void retainPage(int page) {
        }

        @Implementation
        protected void releasePage(int page) {
        }

        /**
         * The bitmap is left as it is, so every page renders blank.
         */
        @Implementation
        protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean forPrinting) {
        }

        @Implementation
        protected void ensurePdfDestroyed() {
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** The list's row at the position, once laid out. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        // Each poll first moves the main looper's clock 50 ms, so pending layout passes run before
        // the layout manager is asked for the row.
        TestServer.idleUntil(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(position) != null;
        });
        // Looks the row up again once it exists; the view is only valid until the next layout.
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View parent, int id) {
        // Casts without checking, so the id must name a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void ticketWithImageAppearsInHistory() throws Exception {
        // freshUser signs a new user up and returns its email, which is then used to sign in.
        AppStartTest.signIn(ProfileTest.freshUser(), ProfileTest.PASSWORD);
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        // A loading dialog covers both loads; the support screen is ready once the latest dialog
        // is no longer showing.
        TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // types, then history

        support.findViewById(R.id.raise_ticket).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.issueText)).setText("Video stops");
        ((TextView) sheet.findViewById(R.id.description_text)).setText("Lesson 2 stops at 03:10.");
        sheet.findViewById(R.id.choose_file).performClick();
        // Choosing a file starts an activity for a result; the test answers that same intent below
        // with OK and a picture URI, as a picker would.
        Intent pick = shadowOf(support).getNextStartedActivityForResult().intent;
        shadowOf(support).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ProfileTest.picture()));
        // The preview image only becomes visible once the picked result is handled.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.upload_image).getVisibility());
        sheet.findViewById(R.id.submitButton).performClick();

        // Waits for the history list's first row, which the submit's answer produces.
        View ticket = row(support.findViewById(R.id.recycler), 0);
        assertEquals("Your complaint is registered.", AppStartTest.toastText());
        assertFalse(sheet.isShowing());
        assertEquals("Video stops", text(ticket, R.id.title));
        assertEquals("Open", text(ticket, R.id.status));
        // The ticket number shown, with its first three characters dropped, minus 1000 gives the
        // server's id. For example, a number ending in 1007 gives id 7 and the path
        // .../Complaint/7/attachment_7.png.
        int id = Integer.parseInt(text(ticket, R.id.complaint_no).substring(3)) - 1000;
        // Fetching the attachment straight from the server proves the image was uploaded; call
        // throws on an error status, so an empty body is the only other way to fail.
        assertFalse(TestServer.call("GET", "https://www.learning-portal.example/content/images/Complaint/" + id + "/attachment_" + id + ".png").isEmpty());
    }

    @Test
    public void notificationsNewestFirstMarkedReadAndBadgeDropsToZero() throws Exception {
        String email = ProfileTest.freshUser(); // sign-up leaves a "Welcome" notification; a ticket a second later adds one
        // Waits over a second so the ticket's notification is stamped later than the sign-up's
        // welcome, which gives the newest-first order a fixed answer.
        Thread.sleep(1100);
        boolean[] posted = {false};
        // Posts a complaint through the app's own repository with the signed-in session, not
        // through the UI; the callback flips the flag the next wait watches.
        new RepositoryArrayData(RuntimeEnvironment.getApplication()).fetchData(1, ApiDataUrl.POST_COMPLAINT,
                new JSONObject().put("title", "Slow video").put("description", "It buffers.").put("complainttypeid", 1),
                response -> posted[0] = true, null, false);
        TestServer.idleUntil(() -> posted[0]);

        ActivityController<HomeActivity> home = ProfileTest.home(email, ProfileTest.PASSWORD);
        TextView badge = home.get().findViewById(R.id.notification_count);
        // Both notifications are unread, so the badge has to reach 2 once the home screen's
        // request answers.
        TestServer.idleUntil(() -> "2".contentEquals(badge.getText()));
        home.get().findViewById(R.id.notification_icon).performClick();
        NotificationActivity notifications = ProfileTest.open(NotificationActivity.class);
        RecyclerView list = notifications.findViewById(R.id.recycler);
        assertEquals("Complaint registered", text(row(list, 0), R.id.subject));
        assertEquals("Welcome to LearnApp", text(row(list, 1), R.id.subject));
        // The newest row carries the unread marker before anything is marked read.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.is_new).getVisibility());

        notifications.findViewById(R.id.mark_read).performClick();
        // The mark-read control hides once the request has been answered, which is the signal to
        // check the rows.
        TestServer.idleUntil(() -> notifications.findViewById(R.id.mark_read).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.is_new).getVisibility());
        // Pausing and resuming the home screen gives it the lifecycle pass after which the badge
        // is expected to read 0.
        home.pause().resume();
        TestServer.idleUntil(() -> "0".contentEquals(badge.getText()));
    }

    @Test
    public void eBookPdfDownloadsFromServerIntoFilesDirAndOpens() throws Exception {
        // A seeded account whose e-book list is known in advance.
        AppStartTest.signIn("asha@learnapp.example", "Asha@123");
        EBookActivity books = Robolectric.buildActivity(EBookActivity.class).setup().get();
        View book = row(books.findViewById(R.id.recycler), 0);
        assertEquals("CMA Budgeting Guide", text(book, R.id.title));
        book.performClick();

        PdfViewerActivity viewer = ProfileTest.open(PdfViewerActivity.class);
        // The progress bar hides when the download finishes.
        TestServer.idleUntil(() -> viewer.findViewById(R.id.linear_progress).getVisibility() == View.GONE);
        // The file is stored in the app's files dir under VGLD, named by the book title with no
        // extension.
        File pdf = new File(viewer.getFilesDir(), "VGLD/CMA Budgeting Guide");
        // A downloaded file starts with the PDF signature; ISO-8859-1 keeps each byte as one char
        // for the check.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        assertEquals("CMA Budgeting Guide", text(viewer.getWindow().getDecorView(), R.id.titleText));
        // The download button stays hidden when the file is already present.
        assertEquals(View.GONE, viewer.findViewById(R.id.downloadNow).getVisibility());
        PdfRendererView pdfView = viewer.findViewById(R.id.pdfView);
        assertNotNull(pdfView.recyclerView.getAdapter());
        // One page, as counted by ShadowPdfium from the downloaded file.
        assertEquals(1, pdfView.getTotalPageCount());
    }

    @Test
    public void failedDownloadIsNotReportedSavedAndOfflineListLeavesNoDialog() throws Exception {
        // Builds the viewer's intent by hand with a file name the server has no file for, so the
        // download fails.
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity.class)
                .putExtra("pdfUrl", String.format(ApiDataUrl.GET_E_BOOK_PDF, 601, "missing.pdf")).putExtra("title", "Missing");
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, missing).setup().get();
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Failed to download.", AppStartTest.toastText());
        viewer.findViewById(R.id.downloadNow).performClick();
        // The count is read straight after the click with no idling, so the retry shows its
        // failure toast during the click itself.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Failed to download.", AppStartTest.toastText());

        // A null active network makes the device look offline to the e-book screen.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(EBookActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Passes when no dialog was ever shown or the latest one is closed.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
