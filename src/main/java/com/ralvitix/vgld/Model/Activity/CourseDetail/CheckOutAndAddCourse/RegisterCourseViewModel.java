/*
 * Holds LiveData for categories, courses, the cart and the raw result of a cart change, and fills
 * each one from network calls made through two repositories. Several methods chain a second
 * request inside the first one's callback, so the second runs only after the first returns. The
 * LiveData objects are created lazily by their getters, while the fetch methods call setValue on
 * the fields directly. So the matching getter must be called before a fetch whose callback writes
 * to that field. LiveData.setValue must run on the main thread.
 */
package com.ralvitix.vgld.Model.Activity.CourseDetail.CheckOutAndAddCourse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvitix.vgld.ActivityClass.OrderPayment.OrderActivity;
import com.ralvitix.vgld.Model.Activity.RegisterInCourse.GetCartResponse;
import com.ralvitix.vgld.Model.Activity.RegisterInCourse.GetCategory;
import com.ralvitix.vgld.Model.Activity.RegisterInCourse.GetCoursesModel;
import com.ralvitix.vgld.Repository.RepositoryArrayData;
import com.ralvitix.vgld.Repository.RepositoryClass;
import com.ralvitix.vgld.Utilities.CustomToastHelper;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class RegisterCourseViewModel extends AndroidViewModel {

    MutableLiveData<List<GetCategory>> categoryLiveData;
    MutableLiveData<List<GetCoursesModel>> course;
    MutableLiveData<GetCartResponse> cartData;
    MutableLiveData<String> ChangeCartData;
    /**
     * repositoryArrayData serves the two list requests in getCategoryId. repositoryClass serves
     * the cart, promo and enrol requests. Both are built from the Application context when the
     * ViewModel is created.
     */
    RepositoryArrayData repositoryArrayData = new RepositoryArrayData(getApplication());
    RepositoryClass repositoryClass = new RepositoryClass(getApplication());

    public RegisterCourseViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<String> getChangeCartData() {
        if (ChangeCartData == null) {
            ChangeCartData = new MutableLiveData<>();
        }
        return ChangeCartData;
    }

    public MutableLiveData<GetCartResponse> getCartData() {
        if (cartData == null) {
            cartData = new MutableLiveData<>();
        }
        return cartData;
    }

    public MutableLiveData<List<GetCategory>> getCategory() {
        if (categoryLiveData == null) {
            categoryLiveData = new MutableLiveData<>();
        }
        return categoryLiveData;
    }

    public MutableLiveData<List<GetCoursesModel>> getCourse() {
        if (course == null) {
            course = new MutableLiveData<>();
        }
        return course;
    }

    /**
     * Loads categories first and requests courses only inside the category callback, reusing the
     * same jsonObject for both. Requires getCategory() and getCourse() to have been called first.
     */
    public void getCategoryId(int id, int id2, String url, String url2, JSONObject jsonObject, Activity activity) {
        repositoryArrayData.fetchData(id, url, jsonObject, result -> {

            Type categoryList = new TypeToken<List<GetCategory>>() {
            }.getType();
            List<GetCategory> posts = new Gson().fromJson(result, categoryList);
            categoryLiveData.setValue(posts);
            repositoryArrayData.fetchData(id2, url2, jsonObject, result2 -> {
                Type courseList = new TypeToken<List<GetCoursesModel>>() {
                }.getType();
                List<GetCoursesModel> coursePosts = new Gson().fromJson(result2, courseList);
                course.setValue(coursePosts);
            }, activity, true);

        }, activity, true);

    }

    /**
     * Sends a cart change and publishes its result as a string. When isCartData is true, it then
     * reloads the cart into cartData. The bool flag decides whether the repository receives the
     * activity, and it is also passed as fetchData's last argument.
     */
    public void postOption(int id, int id2, String url, String url2, JSONObject object, JSONObject jsonObject,
                           Activity activity, boolean bool, boolean isCartData) {

        if (bool) {
            repositoryClass.getActivity(activity);
        }
        Log.d("RegisterInCourseViewModel", "postCartOption: " + url);
        repositoryClass.fetchData(id, url, object, result ->
        {
            // String.valueOf turns a null result into the text "null" rather than throwing.
            ChangeCartData.setValue(String.valueOf(result));


            if (isCartData) {
                repositoryClass.fetchData(id2, url2, jsonObject, result2 -> {
                    // A null cart response leaves the previous cartData value in place.
                    if (result2 != null)
                    {
                        GetCartResponse posts = new Gson().fromJson(result2.toString(), GetCartResponse.class);
                        cartData.setValue(posts);
                    }

                }, false);
            }

        }, bool);
    }

    /**
     * Does the same as postOption with both flags true: it always hands over the activity and
     * always reloads the cart after the change.
     */
    public void postCartOption(int id, int id2, String url, String url2, JSONObject object, JSONObject jsonObject,
                               Activity activity) {
        repositoryClass.getActivity(activity);
        Log.d("RegisterInCourseViewModel", "postCartOption: " + url);
        repositoryClass.fetchData(id, url, object, result ->
        {
            ChangeCartData.setValue(String.valueOf(result));
            repositoryClass.fetchData(id2, url2, jsonObject, result2 -> {
                if (result2 != null) {
                    GetCartResponse posts = new Gson().fromJson(result2.toString(), GetCartResponse.class);
                    cartData.setValue(posts);
                }
            }, false);
        }, true);
    }

    /**
     * Publishes the parsed cart. A null result leaves cartData unchanged, so observers keep the
     * last cart they saw.
     */
    public void getCartDetail(int id, String url, JSONObject param, Activity activity) {
        repositoryClass.getActivity(activity);
        repositoryClass.fetchData(id, url, param, result -> {
            if (result != null) {
                GetCartResponse posts = new Gson().fromJson(result.toString(), GetCartResponse.class);
                cartData.setValue(posts);
            }

        }, false);
    }

    /**
     * After the promo request returns, it shows a toast and reloads the cart from cartUrl with id
     * 0 and no parameters, so cartData gets the updated totals. This needs getCartData() to have
     * been called first.
     */
    public void applyPromoCode(int id, String url, JSONObject param, Activity activity, String cartUrl) {
        repositoryClass.fetchData(id, url, param, result -> {
            CustomToastHelper.showCustomToast(activity.getApplication(), "Success");
            getCartDetail(0, cartUrl, null, activity);

        }, activity);
    }


    /**
     * On a result, it opens OrderActivity with the "isTrue" extra set to true and finishes the
     * current activity, so pressing back does not return to it.
     */
    public void enrollNow(int id, String url, JSONObject param, Activity activity) {
        repositoryClass.fetchData(id, url, param, result -> {
            CustomToastHelper.showCustomToast(activity.getApplication(), "Successfully Applied");

            Intent intent = new Intent(activity, OrderActivity.class);
            intent.putExtra("isTrue", true);
            activity.startActivity(intent);
            activity.finish();

        }, activity);
    }


}
