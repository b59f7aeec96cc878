/*
 * Shows a list of courses, each with an image, name, price and one button whose label and colour
 * come from the course's registered and in-cart flags. A tap on an unregistered course stores its
 * position in pendingPosition and asks the CourseListener to add or remove that course by ID. The
 * host then reports the outcome through updateAdapterElement, which flips the cart flags in the
 * shared model list and redraws. The adapter changes the same GetCoursesModel objects the caller
 * passed in, so the caller sees the new cart flags as well.
 */
package com.ralvitix.vgld.Model.Activity.CourseDetail.CheckOutAndAddCourse.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.Model.Activity.CourseDetail.CheckOutAndAddCourse.CourseListener;
import com.ralvitix.vgld.Model.Activity.CourseDetail.CheckOutAndAddCourse.PriceDetailListener;
import com.ralvitix.vgld.Model.Activity.RegisterInCourse.GetCoursesModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.databinding.RegisterCourseLayoutBinding;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AddCourseList extends RecyclerView.Adapter<AddCourseList.ViewHolder> {

    Context context;
    CourseListener listener;
    PriceDetailListener priceDetailListener;
    List<GetCoursesModel> getCoursesModels;
    MyPref preference;
    int total = 0, discount = 0, amount = 0;
    /**
     * Static, so one value is shared by every instance of this adapter; each holds the last flags
     * passed to updateAdapterElement.
     */
    static boolean isSelectCourse,isSuccessApi;
    /**
     * Position of the course whose add or remove request is waiting for a result, or -1 when none
     * is waiting. A failed result leaves it set until another tap replaces it.
     */
    int pendingPosition = -1;

    public AddCourseList(Context context, List<GetCoursesModel> getCoursesModels,
                         CourseListener listener, PriceDetailListener priceDetailListener) {
        this.preference = MyPref.getInstance(context);
        this.getCoursesModels = getCoursesModels;
        this.context = context;
        this.listener = listener;
        this.priceDetailListener = priceDetailListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.register_course_layout, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        GetCoursesModel instance = getCoursesModels.get(position);
        // The format string takes the course ID, then the image name, then the course ID again, in
        // that order.
        String imageUrl = String.format(ApiDataUrl.REGISTER_COURSE_IMAGE,
                instance.getCourseID(), instance.getCourseImage(), instance.getCourseID());
        Picasso.get().load(imageUrl).into(holder.binding.image);
        holder.binding.title.setText(getCoursesModels.get(position).getCourseName());
        holder.binding.rupees.setText("" + getCoursesModels.get(position).getCoursePrice());

        // Registered wins over the cart flag. A registered course always shows the green
        // "Registered" label, and only unregistered courses show red "Remove" or themed "Add".
        if (!getCoursesModels.get(position).getIsRegistered()) {
            if (getCoursesModels.get(position).getIsCart()) {
                holder.binding.button.setText("Remove");
                holder.binding.button.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
            } else {
                holder.binding.button.setText("Add");
                holder.binding.button.setBackgroundColor(ContextCompat.getColor(context, R.color.background_theme));
            }
        } else {
            holder.binding.button.setText("Registered");
            holder.binding.button.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
        }

        // The lambda keeps the position from bind time. Taps on registered courses do nothing, and
        // the model is not changed here.
        holder.binding.button.setOnClickListener(view -> {
            if (!getCoursesModels.get(position).getIsRegistered()) {
                // The label flips in updateAdapterElement once the add/remove call has succeeded
                pendingPosition = position;
                if (getCoursesModels.get(position).getIsCart()) {
                    listener.removeCart(getCoursesModels.get(position).getCourseID());
                } else {
                    listener.addCart(getCoursesModels.get(position).getCourseID());
                }
            }
        });
    }

    /**
     * Applies the result of the last add or remove request. On success, the new cart state is the
     * opposite of the tapped course's flag. With isSelectAllItem it goes to every unregistered
     * course, otherwise only to the tapped one. For example, if course 2 was not in the cart and
     * courses 0, 1 and 2 are unregistered while 3 is registered, select-all sets the flag to true
     * on 0, 1 and 2 and leaves 3 alone. On failure, only the static flags change.
     */
    public void updateAdapterElement(boolean isSuccess, boolean isSelectAllItem) {
        isSuccessApi = isSuccess;
        isSelectCourse = isSelectAllItem;
        if (isSuccess && pendingPosition >= 0) {
            // When courses are selected together, every unregistered course changes with it
            boolean inCart = !getCoursesModels.get(pendingPosition).getIsCart();
            for (int i = 0; i < getCoursesModels.size(); i++) {
                if (isSelectAllItem ? !getCoursesModels.get(i).getIsRegistered() : i == pendingPosition) {
                    getCoursesModels.get(i).setIsCart(inCart);
                }
            }
            pendingPosition = -1;
            // A full refresh is used because with select-all any number of rows may have changed.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return getCoursesModels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Binding for the item view, created once per holder so bind calls reuse its views.
         */
        RegisterCourseLayoutBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = RegisterCourseLayoutBinding.bind(itemView);
        }
    }
}
