/*
 * Binds e-book entries to grid cells and opens the PDF viewer when a cell is tapped. Each bind
 * sets the title, loads the cover image with Picasso from a URL built from the entry's id and
 * image name, and attaches a click listener. That listener builds the PDF URL from the same id and
 * the attachment name and starts PdfViewerActivity with the URL, the title and downloading turned
 * off.
 */
package com.ralvitix.vgld.ActivityClass.EBook;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.ActivityClass.PdfViewer.PdfViewerActivity;
import com.ralvitix.vgld.Model.ebook.Data;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.databinding.EbookItemsBinding;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EBookAdapter extends RecyclerView.Adapter<EBookAdapter.ViewHolder> {

    List<Data> model;
    Context context;
    MyPref preference;

    /**
     * The list is kept by reference, not copied, so getItemCount and binding always read the
     * caller's list.
     */
    public EBookAdapter(List<Data> model, Context context) {
        this.model = model;
        this.context = context;
        preference = MyPref.getInstance(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ebook_items, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String title = model.get(position).getTitle();
        int id = model.get(position).getId();
        String attachment = model.get(position).getAttachment();
        holder.binding.title.setText(title);
        // GET_E_BOOK_IMAGE is a format template: the id fills its first placeholder and the image
        // name its second, so the argument order must match the template.
        final String url = String.format(ApiDataUrl.GET_E_BOOK_IMAGE, model.get(position).getId(), model.get(position).getImages());
        Picasso.get().load(url).into(holder.binding.image);


        // id, title and attachment are captured when the cell is bound, so a tap always opens the
        // entry that was bound to that holder.
        holder.binding.getRoot().setOnClickListener(v -> {
            String downloadFile = String.format(ApiDataUrl.GET_E_BOOK_PDF, id, attachment);

            Intent intent = new Intent(context, PdfViewerActivity.class);
            intent.putExtra("pdfUrl", downloadFile);
            intent.putExtra("title", title);
            // PdfViewerActivity receives isDownloadEnable as false, so e-books opened from this
            // list are marked view-only.
            intent.putExtra("isDownloadEnable", false);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored context is not
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);


        });

    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        EbookItemsBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = EbookItemsBinding.bind(itemView);
        }
    }
}
