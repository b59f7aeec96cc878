/*
 * Displays a PDF named by the launching intent, caches it in an internal VGLD folder so later
 * openings skip the network, and can copy it to the public Downloads folder. onCreate reads the
 * extras, sends non-PDF links to another app, then either shows the cached file or starts a
 * RemotePDFViewPager download whose listener copies the result into the cache and shows it. Paths
 * are built from title, and isInside gates every copy so those paths stay inside their folder. The
 * progress bar's visibility doubles as the in-progress flag for the download button.
 */
package com.ralvitix.vgld.ActivityClass.PdfViewer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.NetworkDetection.NetworkUtil;
import com.ralvitix.vgld.databinding.ActivityPdfViewerBinding;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class PdfViewerActivity extends AppCompatActivity {

    ActivityPdfViewerBinding binding;
    Uri notesUri;
    String title;
    boolean isDownloadEnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPdfViewerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.backBtn.setOnClickListener(v -> onBackPressed());

        // isDownloadEnable defaults to true when the extra is absent; title names both the cached
        // file and the exported file.
        isDownloadEnable = getIntent().getBooleanExtra("isDownloadEnable",true);
        title= getIntent().getStringExtra("title");
        String pdfUrl_ = getIntent().getStringExtra("pdfUrl");
        // A non-empty URL that does not end in .pdf, compared case-insensitively, is opened in
        // another app and the activity finishes; return stops onCreate from wiring views for a
        // closed screen.
        if (pdfUrl_ != null && !pdfUrl_.isEmpty() && !pdfUrl_.toLowerCase().endsWith(".pdf")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl_));
            startActivity(intent);
            finish(); 
            return;    
        }

        binding.titleText.setText(title);
        binding.downloadNow.setVisibility(isDownloadEnable ? View.VISIBLE: View.GONE);
        binding.downloadNow.setOnClickListener(v -> {
            if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                // A visible progress bar means a download is still running, so the copy is refused
                // until it ends.
                if (binding.linearProgress.getVisibility() == View.VISIBLE){
                    CustomToastHelper.showCustomToast(getApplicationContext(), "Please Complete downloading.");
                }else {
                    downloadNow();
                }
            }else{
                CustomToastHelper.showCustomToast(getApplicationContext(), "Please check your internet " +
                        "connection and try again.");
            }
        });

        File destinationFile = getDestinationFile();
        // Cache hit: the file already exists under VGLD, so it is shown at once and no download
        // starts.
        if (isInside(new File(getFilesDir(), "VGLD"), destinationFile) && destinationFile.exists()) {
            showPdf(destinationFile);
            notesUri = Uri.fromFile(destinationFile);
            binding.linearProgress.setVisibility(View.GONE);
        } else {
            if (pdfUrl_ != null) {
                new RemotePDFViewPager(this, pdfUrl_, new DownloadFile.Listener() {
                    @Override
                    public void onSuccess(String url, String destinationPath) {
                        // destinationPath is where the library saved the download; copying it to
                        // getDestinationFile lets the next launch take the cache branch.
                        File sourceFile = new File(destinationPath);
                        File destinationFile1 = getDestinationFile();
                        if (!isInside(new File(getFilesDir(), "VGLD"), destinationFile1)) {
                            binding.linearProgress.setVisibility(View.GONE);
                            CustomToastHelper.showCustomToast(PdfViewerActivity.this,"Failed to download.");
                            return;
                        }
                        copyFile(sourceFile, destinationFile1);
                        showPdf(destinationFile1);
                        binding.linearProgress.setVisibility(View.GONE);
                        notesUri = Uri.fromFile(destinationFile1);
                        Log.d("File Provider", "onSuccess: "+notesUri);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        binding.linearProgress.setVisibility(View.GONE);
                        CustomToastHelper.showCustomToast(PdfViewerActivity.this,"Failed to download.");
                    }

                    @Override
                    public void onProgressUpdate(int progress, int total) {
                        // Integer percentage: 512 of 2048 gives 51200 / 2048 = 25. The first
                        // update also shows the bar if it was hidden, and negative results are not
                        // passed to it.
                        int percentage = progress * 100 / total;
                        Log.d("TAG", "onProgressUpdate: "+percentage);
                        // Update the progress bar with the percentage
                        if (View.GONE == binding.linearProgress.getVisibility()){
                            binding.linearProgress.setVisibility(View.VISIBLE);
                        }
                        if (percentage >= 0) {
                            binding.linearProgress.setProgress(percentage, true);
                        }
                    }
                });
            }
        }
    }

    void downloadNow(){

        // Export copies the cached file, not the network source, to Downloads/<title>.pdf, so if
        // no cached file exists copyFile fails and the failure toast is shown.
        File sourceFile = getDestinationFile();
        File downloadsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File destinationFile=new File(downloadsDirectory, String.format("/%s.pdf",title));
        // Both ends must resolve inside their folders; a title such as ../x would land outside and
        // is refused.
        if (!isInside(new File(getFilesDir(), "VGLD"), sourceFile) || !isInside(downloadsDirectory, destinationFile)) {
            CustomToastHelper.showCustomToast(getApplicationContext(), "Failed to download.");
            return;
        }
        if (!copyFile(sourceFile,destinationFile)) {
            CustomToastHelper.showCustomToast(getApplicationContext(), "Failed to download.");
            return;
        }
        Log.d("pass","uri: "+notesUri);

        CustomToastHelper.showCustomToast(getApplicationContext(),"Document saved successfully. " +
                "Please check your Files/Downloads directory.");
    }

    private void showPdf(File file) {
        binding.pdfView.initWithFile(file);
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links, so /base/../other
     * fails. The added trailing separator keeps a sibling such as /base2/f from passing as inside
     * /base, and any IOException while resolving counts as outside.
     */
    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Creates the VGLD folder if it is missing and returns VGLD/<title> without creating the file;
     * callers check it exists or write to it.
     */
    private File getDestinationFile() {
        File rootDirectory = new File(getFilesDir(), "VGLD");
        File locatedDirectory;
        if (!rootDirectory.exists()){
            rootDirectory.mkdir();
        }
        locatedDirectory = new File(getFilesDir(), "VGLD/"+title);
        return locatedDirectory;
    }

    /**
     * Copies the bytes through file channels with one transferTo from offset 0, truncating any
     * existing destination; any exception is logged and reported as false.
     */
    private boolean copyFile(File sourceFile, File destinationFile) {
        try {
            FileInputStream inputStream = new FileInputStream(sourceFile);
            FileOutputStream outputStream = new FileOutputStream(destinationFile);

            FileChannel sourceChannel = inputStream.getChannel();
            FileChannel destinationChannel = outputStream.getChannel();

            sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);

            inputStream.close();
            outputStream.close();
            return true;
        } catch (Exception e) {
            Log.e("TAG", "copyFile: ", e);
            return false;
        }
    }
}
