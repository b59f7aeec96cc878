/*
 * Shows the courses of a chosen category, lets the user add or remove them from a cart, apply a
 * promo code and enroll. onCreateView starts the profile, category and course requests and then
 * registers LiveData observers on RegisterCourseViewModel that drive the screen. Selecting a
 * category filters the full course list, rebuilds the RecyclerView adapter and reloads the cart,
 * whose totals fill the price panel. categoryIdSelection and PROMO_CODE are shared by every cart
 * and enroll URL. For categories 5 and 13, an add or remove posts each unregistered course in
 * turn, advanced by the change-cart observer.
 */
package com.ralvitix.vgld.Fragment.RegisterCourse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvitix.vgld.ActivityClass.networking.ApiRequest;
import com.ralvitix.vgld.Fragment.RegisterCourse.category.CategoryAdapter;
import com.ralvitix.vgld.Model.Activity.CourseDetail.CheckOutAndAddCourse.Adapter.AddCourseList;
import com.ralvitix.vgld.Model.Activity.CourseDetail.CheckOutAndAddCourse.CourseListener;
import com.ralvitix.vgld.Model.Activity.CourseDetail.CheckOutAndAddCourse.PriceDetailListener;
import com.ralvitix.vgld.Model.Activity.CourseDetail.CheckOutAndAddCourse.RegisterCourseViewModel;
import com.ralvitix.vgld.Model.Activity.RegisterInCourse.GetCartResponse;
import com.ralvitix.vgld.Model.Activity.RegisterInCourse.GetCategory;
import com.ralvitix.vgld.Model.Activity.RegisterInCourse.GetCoursesModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;
import com.ralvitix.vgld.databinding.FragmentRegisterInCourseBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so that the course adapter, which is given this fragment
 * twice, can call addCart, removeCart and priceListener.
 */
public class RegisterInCourseFragment extends Fragment implements CourseListener, PriceDetailListener {

    FragmentRegisterInCourseBinding binding;
    RegisterCourseViewModel registerCourseViewModel;
    MyPref preference;
    ProgressDialogClass dialogClass;
    /**
     * Tracks whether the price detail panel is expanded; popUp flips it together with the arrow
     * icon.
     */
    boolean isOpen = false;
    /**
     * isRemove and isAdd record which action started the current queue, so the change-cart
     * observer keeps posting to the matching URL.
     */
    boolean isRemove = false;
    boolean isAdd = false;
    /**
     * Empty until applyPromoCode runs; it is appended to every cart URL, so the applied code
     * persists across category changes.
     */
    String PROMO_CODE = "";
    /**
     * Stays 0 until categories arrive; filterCourse skips the cart fetch while it is not positive.
     */
    int categoryIdSelection;
    LinearLayoutManager layoutManager;
    AddCourseList adapter;
    /**
     * filterCourseList is cleared and refilled in place on each filter, while coursesModelList is
     * replaced by each course emission.
     */
    List<GetCoursesModel> filterCourseList = new ArrayList<>();
    List<GetCoursesModel> coursesModelList = new ArrayList<>();
    /**
     * noOfAttemptPost indexes noOfPost for the queued course being posted, and noOfRunApi counts
     * the queued entries; noOfPost is sized to the filtered list, so only its first noOfRunApi
     * slots are meaningful.
     */
    int noOfAttemptPost = 0;
    int noOfRunApi = 0;
    int[] noOfPost;

    public RegisterInCourseFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentRegisterInCourseBinding.inflate(inflater, container, false);

        preference = MyPref.getInstance(getContext());
        registerCourseViewModel = new ViewModelProvider(this).get(RegisterCourseViewModel.class);
        dialogClass = new ProgressDialogClass(getActivity());
        getProfileData();
        callCategoryApi();
        setButtonCalls();
        callObservers();
        return binding.getRoot();
    }

    private void getProfileData() {
        // Method 0 requests the profile and stores the raw "Data" string in preferences; a
        // response without "Data" is ignored and a parse failure is rethrown unchecked.
        ApiRequest.createObjectRequest(0, ApiDataUrl.profile_url, response -> {
            if (response.has("Data")) {
                try {
                    String userData = response.getString("Data");
                    MyPref.getInstance(getContext()).saveUserProfile(userData);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private void callObservers() {
        registerCourseViewModel.getCategory().observe(getViewLifecycleOwner(), new Observer<List<GetCategory>>() {
            @Override
            public void onChanged(List<GetCategory> list) {
                if (list != null && !list.isEmpty()) {
                    // Defaults the selection to the first category, so a category id exists before
                    // the user touches the spinner.
                    categoryIdSelection = list.get(0).getCategoryID();
                    CategoryAdapter categoryAdapter = new CategoryAdapter(requireContext(), (ArrayList<GetCategory>) list);
                    binding.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The position indexes the same list the CategoryAdapter displays, so
                            // it maps straight to a category id.
                            categoryIdSelection = list.get(position).getCategoryID();
                            filterCourse();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    binding.spinner.setAdapter(categoryAdapter);
                }
            }

        });
        registerCourseViewModel.getCourse().observe(getViewLifecycleOwner(), getCourse -> {
            if (getCourse != null && !getCourse.isEmpty()) {
                // Keeps the full list so a later category change re-filters locally without
                // another course request.
                coursesModelList = getCourse;
                filterCourse();
                // filterCourse already requests the cart when the category id is positive, so in
                // that case the cart is requested twice.
                getCartData();
            }
        });
        registerCourseViewModel.getCartData().observe(getViewLifecycleOwner(), getCartResponse -> {
                    if (getCartResponse != null) {
                        setCartDetail(getCartResponse);
                    }
                }
        );
        // Each emission advances the post queue by one. Example with three queued ids [a, b, c]:
        // postCartData sends a, the next emission raises noOfAttemptPost to 1 and sends b, the
        // next raises it to 2 and sends c with the final flag true, and the one after that resets
        // the queue.
        registerCourseViewModel.getChangeCartData().observe(getViewLifecycleOwner(), aBoolean -> {
            JSONObject params = new JSONObject();
            String removeUrl = ApiDataUrl.REMOVE_CART;
            String addUrl = ApiDataUrl.ADD_CART;
            String url = ApiDataUrl.GET_CART + "promocode=" + PROMO_CODE + "&categoryid=" + categoryIdSelection;
            // Incremented before branching because index 0 was already posted by postCartData.
            noOfAttemptPost += 1;

            try {
                // Categories other than 5 and 13 post one course per tap, so only the adapter
                // state needs refreshing here.
                if (categoryIdSelection != 5 && categoryIdSelection != 13) {
                    adapter.updateAdapterElement(true, false);
                } else {
                    // Categories 5 and 13 post the queued courses one request at a time
                    if (isRemove || isAdd) {
                        // Entries before the last pass false as the final argument; only the last
                        // queued course (index noOfRunApi - 1) passes true.
                        if(noOfAttemptPost < (noOfRunApi - 1)) {
                            if (isRemove) {
                                params.put("courseid", noOfPost[noOfAttemptPost]);
                                registerCourseViewModel.postOption(1, 0,
                                        removeUrl, url, params, null, getActivity(), false, false);
                            } else {
                                params.put("courseid", noOfPost[noOfAttemptPost]);
                                registerCourseViewModel.postOption(1,
                                        0, addUrl, url, params, null,
                                        getActivity(), false, false);
                            }
                        } else if(noOfAttemptPost == (noOfRunApi - 1)){
                            if (isRemove) {
                                params.put("courseid", noOfPost[noOfAttemptPost]);
                                registerCourseViewModel.postOption(1, 0,
                                        removeUrl, url, params, null, getActivity(), false, true);
                            } else {
                                params.put("courseid", noOfPost[noOfAttemptPost]);
                                registerCourseViewModel.postOption(1,
                                        0, addUrl, url, params, null,
                                        getActivity(), false, true);
                            }
                        } else {
                            // Reached once the last post has produced an emission; resetting
                            // noOfRunApi makes any further emission fall through here again.
                            noOfRunApi = 0;
                            adapter.updateAdapterElement(true, true);
                        }
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        });
    }

    private void setButtonCalls() {
        binding.popUp.setOnClickListener(view -> popUp());
        binding.Apply.setOnClickListener(view -> applyPromoCode());
        binding.enroll.setOnClickListener(view -> enrollNow());
    }

    public void popUp() {
        if (isOpen) {
            binding.wantToShow.setVisibility(View.GONE);
            binding.popUp.setImageResource(R.drawable.baseline_keyboard_arrow_down_24);
            isOpen = false;
        } else {
            binding.wantToShow.setVisibility(View.VISIBLE);
            binding.popUp.setImageResource(R.drawable.baseline_keyboard_arrow_up_24);
            isOpen = true;
        }
    }

    private void setCartDetail(GetCartResponse response) {
        // The cart panel is shown only for a positive total, so an empty cart hides it.
        if(response.getTotal() > 0){
            binding.constraint.setVisibility(View.VISIBLE);
        } else {
            binding.constraint.setVisibility(View.GONE);
        }
        binding.total.setText(String.valueOf(response.getTotal()));
        binding.discount.setText(String.format("%s", response.getDiscount()));
        binding.totalAmount.setText(String.format("%s", response.getSubtotal()));
        binding.rupees.setText(String.format("%s", response.getSubtotal()));
    }

    private void filterCourse() {
        // Linear pass that keeps only courses whose category id equals the selection, then
        // rebuilds the adapter from the result.
        filterCourseList.clear();
        for (int i = 0; i < coursesModelList.size(); i++) {
            if (coursesModelList.get(i).getCategoryID() == categoryIdSelection) {
                filterCourseList.add(coursesModelList.get(i));
            }
        }
        setAdapter(filterCourseList);
        // Skips the cart request while no category has been chosen, when the id is still 0.
        if (categoryIdSelection > 0) {
            getCartData();
        }
    }

    public void enrollNow() {
        // Sends the current promo code and category as query parameters with method 1.
        String url = ApiDataUrl.ENROLL_NOW + "?promocode=" + PROMO_CODE + "&categoryid" +
                "=" + categoryIdSelection;
        registerCourseViewModel.enrollNow(1, url, null, getActivity());
    }

    public void applyPromoCode() {
        // Stored before the emptiness check, so submitting blank text also clears the code used by
        // later cart URLs.
        PROMO_CODE = binding.promoCodeText.getText().toString();
        if (!PROMO_CODE.isEmpty()) {
            String url = ApiDataUrl.APPLY_PROMO_CODE;
            JSONObject object = new JSONObject();
            try {
                object.put("code", PROMO_CODE);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            // Passes the cart URL built with the new code alongside the apply request.
            registerCourseViewModel.applyPromoCode(1, url, object, getActivity(),
                    ApiDataUrl.GET_CART + "promocode=" + PROMO_CODE + "&categoryid=" + categoryIdSelection);
        } else {
            CustomToastHelper.showCustomToast(getContext(), "Promo Code is required");
        }
    }

    private void getCartData() {
        String url = ApiDataUrl.GET_CART + "promocode=" + PROMO_CODE + "&categoryid=" + categoryIdSelection;
        registerCourseViewModel.getCartDetail(0, url, null, getActivity());
    }

    private void callCategoryApi() {
        String url = ApiDataUrl.GET_CATEGORY;
        String getCourseUrl = ApiDataUrl.GET_COURSE;
        registerCourseViewModel.getCategoryId(0,
                0, url, getCourseUrl, null, getActivity());
    }

    public void setAdapter(List<GetCoursesModel> getCourses) {
        // Builds a fresh layout manager and adapter on every filter rather than updating the
        // existing adapter.
        layoutManager = new LinearLayoutManager(getActivity());
        binding.recycler.setLayoutManager(layoutManager);
        adapter = new AddCourseList(getActivity(), getCourses, this, this);
        binding.recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void addCart(int courseId) {
        // Flags are set before posting so the change-cart observer knows which URL to continue
        // with.
        isAdd = true;
        isRemove = false;
        String url = ApiDataUrl.ADD_CART;
        postCartData(url, courseId);
    }

    @Override
    public void removeCart(int courseId) {
        isAdd = false;
        isRemove = true;
        String url = ApiDataUrl.REMOVE_CART;
        postCartData(url, courseId);
    }

    private void postCartData(String url, int courseId) {
        JSONObject object = new JSONObject();
        String updatedUrl = ApiDataUrl.GET_CART + "promocode=" + PROMO_CODE + "&categoryid=" + categoryIdSelection;

        try {
            // Outside categories 5 and 13 only the tapped course is posted.
            if (categoryIdSelection != 5 && categoryIdSelection != 13) {
                object.put("courseid", courseId);
                registerCourseViewModel.postCartOption(1, 0, url, updatedUrl, object, null, getActivity());
            } else {
                // Queue every unregistered course of the category
                noOfPost = new int[filterCourseList.size()];
                noOfRunApi = 0;
                for (int i = 0; i < filterCourseList.size(); i++) {
                    if (filterCourseList.get(i).getIsRegistered() == false) {
                        noOfPost[noOfRunApi] = filterCourseList.get(i).getCourseID();
                        noOfAttemptPost = 0;
                        noOfRunApi++;
                    }
                }
                // In this branch the tapped courseId is not used; posting starts at the first
                // queued course.
                object.put("courseid", noOfPost[noOfAttemptPost]);
                // A single queued course goes through postCartOption like the other categories;
                // otherwise postOption starts the chain and the observer sends the remaining
                // entries.
                if(noOfRunApi == 1){
                    registerCourseViewModel.postCartOption(1, 0, url, updatedUrl, object, null, getActivity());
                } else {
                    adapter.updateAdapterElement(true, true);
                    registerCourseViewModel.postOption(1,
                            0, url, updatedUrl, object, null,
                            getActivity(), true, false);
                }

            }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void priceListener(int total, int discount, int Amount) {
        // Unlike setCartDetail, which puts the subtotal in rupees, this callback shows the total
        // there.
        binding.total.setText(String.format("%d", total));
        binding.discount.setText(String.format("%d", discount));
        binding.totalAmount.setText(String.format("%d", Amount));
        binding.rupees.setText(String.format("%d", total));
    }
}
